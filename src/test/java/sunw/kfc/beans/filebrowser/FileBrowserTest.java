/*
 * Drives a FileBrowserPanel by typing paths into its text field with the Robot and checks that
 * each Enter reports a directory and file pair to the listener. When only a file name is typed,
 * the last directory is kept. It also samples two pixels of a HorizontalSeparator placed below the
 * panel to check its etched look.
 */
package sunw.kfc.beans.filebrowser;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.util.Vector;

import org.junit.Test;

import sunw.kfc.beans.Gui;
import sunw.kfc.beans.separator.HorizontalSeparator;

public class FileBrowserTest {

    /**
     * Presses and releases the key for each character, then Enter; the test's events arrive only
     * after that Enter.
     */
    static void type(String s) {
        for (char c : (s + "\n").toCharArray()) {
            int k = KeyEvent.getExtendedKeyCodeForChar(c);
            Gui.robot.keyPress(k);
            Gui.robot.keyRelease(k);
        }
        Gui.settle();
    }

    @Test
    public void typedPathIsReportedAndSeparatorShows() {
        FileBrowserPanel fb = new FileBrowserPanel("Jar:", "...");
        Vector got = new Vector();
        fb.addFileBrowserListener(e -> got.addElement(e.getDir() + "|" + e.getFile()));
        Panel p = new Panel(new BorderLayout());
        HorizontalSeparator sep = new HorizontalSeparator(6);
        p.add("North", fb);
        p.add("South", sep);
        Frame f = Gui.show(new Frame(), p, 350, 120);
        try {
            // The text field is the panel's second child.
            TextField tf = (TextField) fb.getComponent(1);
            Gui.click(tf, 10, 5, 1);
            type("/tmp/x/a.jar");
            tf.setText("");
            type("b.jar");   // no directory: the last one is kept
            // The first path is split after its last slash into "/tmp/x/" and "a.jar".
            assertEquals("[/tmp/x/|a.jar, /tmp/x/|b.jar]", got.toString());

            // etched in: dark above, light below
            assertTrue(Gui.pixel(sep, 5, 1).getRed() < Gui.pixel(sep, 5, 4).getRed());
        } finally {
            f.dispose();
        }
    }
}
