/*
 * Runs RCS and SCCS on a temporary A.java through CMrcs and CMsccs, with jws.bin pointed at the
 * bin folder of the working directory. cycle takes one file through check-in of a new file,
 * check-out, check-in through the dialog, undone check-out and a failed check-in. At each step it
 * checks the status number and the owner's write permission.
 */
package sun.jws.change;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;
import sun.jws.base.Session;
import sun.jws.util.ChangeManager;
import sun.jws.util.FileName;

/** RCS and SCCS driven through bin/jws_execp, as the editor and FileName.writable() drive them. */
public class VersionControlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File file;

    @Before
    public void setUp() throws Exception {
        // The path is resolved against the working directory, so the tests must run from the
        // folder that holds bin.
        I18N.putProperty("jws.bin", new File("bin").getAbsolutePath());
        file = new File(tmp.getRoot(), "A.java");
        Files.writeString(file.toPath(), "class A {}\n");
    }

    static boolean writable(File f) throws Exception {
        return Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OWNER_WRITE);
    }

    /** Check in with a comment through the check-in dialog; the result goes to the target. */
    static String checkin(ChangeManager cm, File f, String comment) {
        // The dialog is given no manager of its own, so the one under test is set in the session
        // before the dialog is made.
        Session.setChangeManager(cm);
        String[] result = new String[1];
        // The frame is passed to the dialog as its target and keeps the arg of the event the
        // dialog posts to it: "in" or "failed", the two strings handed to the dialog.
        Frame target = new Frame() {
            public boolean postEvent(Event e) {
                result[0] = (String) e.arg;
                return true;
            }
        };
        CheckinDialog d = new CheckinDialog(target, f.getPath(), "in", "failed", target, false);
        d.commentArea.setText(comment);
        d.action(new Event(d, Event.ACTION_EVENT, "jws.change.checkin"), "jws.change.checkin");
        return result[0];
    }

    void cycle(ChangeManager cm, String archive) throws Exception {
        String name = file.getPath();
        // Status numbers as used here are 1 with no archive yet, 2 checked in and 3 checked out.
        // Checked-in files are read-only and checked-out files writable.
        assertEquals(1, cm.fileStatus(name, null));
        assertEquals(0, cm.checkinNew(name));
        assertEquals(2, cm.fileStatus(name, null));
        assertFalse(writable(file));
        assertEquals(0, cm.checkout(name));
        assertEquals(3, cm.fileStatus(name, null));
        assertTrue(writable(file));
        Files.writeString(file.toPath(), "class A { int x; }\n");
        assertEquals("in", checkin(cm, file, "added x"));
        assertEquals(2, cm.fileStatus(name, null));
        assertFalse(writable(file));
        // The archive path differs per system (RCS/A.java,v or SCCS/s.A.java) and must hold the
        // check-in comment.
        assertTrue(Files.readString(new File(tmp.getRoot(), archive).toPath()).contains("added x"));
        assertEquals(0, cm.checkout(name));
        assertEquals(0, cm.uncheckout(name));
        assertEquals(2, cm.fileStatus(name, null));
        assertFalse(writable(file));
        // After uncheckout the file is checked in again, so a second check-in has nothing to take
        // and the dialog reports the failure string.
        assertEquals("failed", checkin(cm, file, "not out"));
    }

    @Test
    public void rcsChecksInOutAndBack() throws Exception {
        cycle(new CMrcs(), "RCS/A.java,v");
    }

    @Test
    public void sccsChecksInOutAndBack() throws Exception {
        cycle(new CMsccs(), "SCCS/s.A.java");
    }

    @Test
    public void writableChecksOutACheckedInFile() throws Exception {
        ChangeManager cm = new CMrcs();
        assertEquals(0, cm.checkinNew(file.getPath()));
        FileName.setChangeManager(cm);
        try {
            // writable() on the read-only checked-in file checks it out through the manager set on
            // FileName, moving its status to 3. finally clears the manager so other tests meet
            // none.
            assertTrue(FileName.writable(file.getPath()));
            assertEquals(3, cm.fileStatus(file.getPath(), null));
        } finally {
            FileName.setChangeManager(null);
        }
    }
}
