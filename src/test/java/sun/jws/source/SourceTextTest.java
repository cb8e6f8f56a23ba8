/*
 * Exercises SourceText's static registry of source files. It covers the recent-files pick list and
 * how it persists through the user properties, the marks each file keeps as a linked list, how
 * those marks are handed to a loaded document's buffer, and the browse and error markers. setUp
 * points the user home at a temporary folder and tearDown restores it, so properties saved by
 * Globals.save land there. Menu and Loader record the calls they receive, and Buffer records which
 * marks its document places on lines.
 */
package sun.jws.source;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Observable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;
import sun.jws.base.DocumentController;
import sun.jws.base.Globals;
import sun.jws.html.Document;
import sun.jws.util.Platform;

/** The editors' registry: the recent-files list and the marks of files. */
public class SourceTextTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    /**
     * Restored in tearDown so later tests see the real home again.
     */
    private String oldHome;

    @Before
    public void setUp() {
        oldHome = Platform.host.getUserHome();
        Platform.host.setUserHome(home.getRoot().getPath());
    }

    @After
    public void tearDown() {
        Platform.host.setUserHome(oldHome);
    }

    /**
     * Creates a real empty file, because the pick list keeps only names of files that exist.
     */
    private String file(String name) throws Exception {
        return home.newFile(name).getPath();
    }

    /**
     * Counts by walking the mark chain through next. The file must already be registered: findFile
     * returns null for an unknown name, as the last assertion of the marks test shows.
     */
    private static int marks(String filename) {
        int n = 0;
        for (EditorMark m = SourceText.findFile(filename).marks; m != null; m = m.next)
            n++;
        return n;
    }

    /** A recent-files menu: the most recent file last. */
    static class Menu implements FilePickListSubscriber {
        Vector names = new Vector();
        Vector events = new Vector();
        FilePickList list;

        public void update(Observable o, Object arg) {
            FilePickListItem item = (FilePickListItem)arg;
            events.addElement(item.getItemFlag() + ":" + new File(item.filename).getName());
            names.removeElement(item.filename);
            if (item.getItemFlag() == 0)
                names.addElement(item.filename);
        }

        public void setFilePickList(FilePickList list) {
            this.list = list;
        }
    }

    @Test
    public void recentFilesSurviveTheUserPropertiesAndClearMarksEmptiesAFile() throws Exception {
        String a = file("A.java"), b = file("B.java"), c = file("C.java");
        Globals.loadUserProps();
        SourceText.pushFileToPickList(a);
        SourceText.pushFileToPickList(b);
        SourceText.pushFileToPickList(c);
        // Pushing A again moves it from oldest to newest, so the saved order is B, C, A.
        SourceText.pushFileToPickList(a);
        SourceText.savePickList();
        assertTrue(Globals.save());

        // the next start reads the list from the properties file alone
        for (int i = 0; i < 3; i++)
            I18N.removeProperty("jws.pce.picklist.item." + i);
        // The in-memory count goes too, so loadPickList can only take its values from the reloaded
        // properties file.
        I18N.removeProperty("jws.pce.picklist.count");
        Globals.loadUserProps();
        FilePickList next = new FilePickList();
        next.loadPickList();
        Menu menu = new Menu();
        // Registering replays the existing items as flag-0 events and hands the list to the
        // subscriber through setFilePickList, which the next two assertions check.
        next.registerSubscriber(menu);
        assertEquals(Arrays.asList(b, c, a), menu.names);
        assertSame(next, menu.list);

        // Arguments are file, line, column and message; both marks chain onto the same SourceFile.
        SourceText.addMark(a, 3, 0, null, "';' expected");
        SourceText.addMark(a, 7, 2, null, "missing return statement");
        assertEquals(2, marks(a));
        SourceText.clearMarks(a);
        assertEquals(0, marks(a));
    }

    @Test
    public void pickListDropsItsOldestPastItsSizeAndListsOnlyExistingFiles() throws Exception {
        String a = file("A.java"), b = file("B.java"), c = file("C.java");
        // The size is read when the list is built, so removing the property right after still
        // leaves a list of two.
        I18N.putProperty("jws.pce.picklist.size", "2");
        FilePickList list = new FilePickList();
        I18N.removeProperty("jws.pce.picklist.size");
        Menu menu = new Menu();
        list.registerSubscriber(menu);

        list.pushFileToList(a);
        list.pushFileToList(b);
        list.pushFileToList(c);
        // A and B are added; pushing C drops the oldest, A, with a flag-1 event, and then adds C.
        assertEquals("[0:A.java, 0:B.java, 1:A.java, 0:C.java]", menu.events.toString());
        assertEquals(Arrays.asList(b, c), menu.names);

        // Neither a path that does not exist nor an empty name is added, and neither produces an
        // event.
        list.pushFileToList(new File(home.getRoot(), "gone.java").getPath());
        list.pushFileToList("");
        assertEquals(2, list.getListCount());
        // a listed file that has disappeared leaves the list when pushed again
        new File(c).delete();
        list.pushFileToList(c);
        // The deleted C is removed with a flag-1 event, giving the fifth event in all.
        assertEquals(1, list.getListCount());
        assertEquals(Arrays.asList(b), menu.names);

        // Unregistering calls setFilePickList(null) on the subscriber and stops its events, so the
        // count stays at 5.
        list.unregisterSubscriber(menu);
        assertNull(menu.list);
        list.pushFileToList(a);
        assertEquals(5, menu.events.size());
    }

    @Test
    public void marksBelongToTheFileOfTheirExactNameAndAreDeletedOnce() throws Exception {
        // Neither file is created: addMark registers a SourceFile by name alone.
        String upper = new File(home.getRoot(), "Util.java").getPath();
        String lower = new File(home.getRoot(), "util.java").getPath();
        EditorMark u = SourceText.addMark(upper, 1, 0, null, "x");
        EditorMark l = SourceText.addMark(lower, 2, 4, null, "y");
        // the host's file system tells the two names apart
        assertNotSame(u.getSourceFile(), l.getSourceFile());
        // The clone keeps the source file, line and column of l but takes the new type and
        // message.
        EditorMark copy = SourceText.cloneMark(l, new EditorMarkType("error"), "z");
        assertSame(l.getSourceFile(), copy.getSourceFile());
        assertEquals(2, copy.curlineno);
        assertEquals(4, copy.curcolumn);
        assertEquals(2, marks(lower));

        SourceText.clearMarks(lower);
        // the build window deletes its marks again when it is cleared
        l.delete();
        // Deleting l again after clearMarks leaves the count at 0, and the mark on the other name
        // is untouched.
        assertEquals(0, marks(lower));
        assertEquals(1, marks(upper));

        String unknown = new File(home.getRoot(), "Other.java").getPath();
        // Clearing an unknown name does not register it.
        SourceText.clearMarks(unknown);
        assertNull(SourceText.findFile(unknown));
    }

    /** The buffer of a loaded document: it counts the marks on its lines. */
    static class Buffer extends SourceBuffer {
        Vector onLines = new Vector();

        public int manageMark(EditorMark mark) { onLines.addElement(mark); return 0; }
        public int unmanageMark(EditorMark mark) { return onLines.removeElement(mark) ? 0 : -1; }
        public boolean canChange() { return true; }
        public boolean hasChanged() { return false; }
        public int includeFile(String filename) { return 0; }
        public void clearChanged() {}
        public void setChanged() {}
    }

    /**
     * Every document hook is empty, so only the buffer records anything about marks.
     */
    static class Doc extends SourceDoc {
        Doc(String name, SourceBuffer buffer) { super(name); setBuffer(buffer); }
        public void manageMark(EditorMark mark) {}
        public void unmanageMark(EditorMark mark) {}
        public void touchMark(EditorMark mark) {}
        public void registerChangeDescriptor(SourceDocChangeDescriptor change) {}
        public void reload() {}
        public void sizeChange(int charsAdded, int charsDeleted) {}
        public void save() {}
        public boolean hasChanges() { return false; }
    }

    @Test
    public void marksJoinAndLeaveTheLoadedDocument() throws Exception {
        String name = new File(home.getRoot(), "Loaded.java").getPath();
        EditorMark early = SourceText.addMark(name, 5, 0, null, "early");
        SourceFile f = SourceText.findFile(name);
        Buffer buffer = new Buffer();
        // The document is attached directly to the SourceFile; from then on, resetMarks passes the
        // file's marks to this buffer.
        f.srcDoc = new Doc(name, buffer);
        // after the buffer is filled, each mark goes on its line once, however often it is reset
        SourceText.resetMarks(name);
        SourceText.resetMarks(name);
        assertEquals(Arrays.asList(early), buffer.onLines);

        // After the line is flagged as deleted, a reset clears the flag and keeps the mark on the
        // buffer once; with the new late mark, the buffer holds two.
        early.markLineDeleted();
        EditorMark late = SourceText.addMark(name, 9, 0, null, "late");
        SourceText.resetMarks(name);
        assertFalse(early.fromDeletedLine());
        assertEquals(2, buffer.onLines.size());
        assertTrue(buffer.onLines.contains(late));

        // clearMarks also takes every mark off the loaded document's buffer.
        SourceText.clearMarks(name);
        assertEquals(0, buffer.onLines.size());
    }

    /** Opens no window: it notes what it was asked to open. */
    static class Loader implements SourceFileLoader {
        Vector launched = new Vector();

        public void launch(DocumentController dc, String filename, boolean reuse, FilePos cursor) {
            launched.addElement(new File(filename).getName() + (reuse ? " reuse" : ""));
        }
        public void launch(DocumentController dc, SourceDoc srcDoc, boolean reuse, FilePos cursor) {}
        public void launchDocument(DocumentController dc, Document doc, boolean reuse, FilePos cursor) {}
    }

    @Test
    public void browseAndErrorMarkersEachShowOnePlace() throws Exception {
        String a = new File(home.getRoot(), "Browse.java").getPath();
        String b = new File(home.getRoot(), "Error.java").getPath();
        Loader loader = new Loader();
        // From here on, SourceText opens files through this loader.
        SourceText.registerLoader(loader);

        MatchSource.getMarker().show(null, a, 4, 0);
        MatchSource.getMarker().show(null, a, 12, 0);
        // with no editor open on the file, the loader opens a reusable one each time
        assertEquals("[Browse.java reuse, Browse.java reuse]", loader.launched.toString());
        EditorMark shown = SourceText.findFile(a).marks;
        assertNull(shown.next);
        assertEquals(12, shown.curlineno);
        assertTrue(shown.markType.isType("browse"));

        EditorMark error = SourceText.addMark(b, 7, 3, null, "cannot find symbol");
        // warp adds a second mark of type error at the head of the file's chain.
        MatchError.warp(error);
        assertEquals(2, marks(b));
        assertTrue(SourceText.findFile(b).marks.markType.isType("error"));
        // Each removeHilite removes only its own marker, so the mark added with addMark stays on
        // Error.java.
        MatchSource.removeHilite();
        assertEquals(0, marks(a));
        MatchError.removeHilite();
        assertEquals(1, marks(b));
    }
}
