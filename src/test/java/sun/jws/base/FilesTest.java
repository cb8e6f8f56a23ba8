/*
 * Checks that ClassMap and BookmarkList write their files and read them back. For each test a
 * TemporaryFolder becomes the user home and the previous home is restored afterwards, so the
 * config folder the bookmark list is saved in lies inside the throwaway folder.
 */
package sun.jws.base;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jws.util.Platform;

/** The small files of the base layer: class maps and bookmark lists. */
public class FilesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private String oldHome;

    @Before
    public void setUp() {
        oldHome = Platform.host.getUserHome();
        Platform.host.setUserHome(dir.getRoot().getPath());
    }

    @After
    public void tearDown() {
        Platform.host.setUserHome(oldHome);
    }

    @Test
    public void classMapWritesAndReadsItsFile() throws Exception {
        String map = new File(dir.getRoot(), "demo.map").getPath();
        ClassMap cm = new ClassMap(map);
        cm.openForWrite();
        // Records hold source, first line, last line and class file, and a record with a space
        // after the outer class name reads back as the nested name p.A$Inner.
        assertTrue(cm.updateClassInfo("src/p/A.java,1,40,p.A.class"));
        assertTrue(cm.updateClassInfo("src/p/A.java,10,20,p.A. Inner.class"));
        // A record with only three fields is refused.
        assertFalse(cm.updateClassInfo("src/p/A.java,10,p.B.class"));
        cm.close();

        ClassMap back = new ClassMap(map);
        back.cache();
        // The lookup uses the source path under the map's own folder, so the relative src/p/A.java
        // in the records is matched against it.
        String src = new File(dir.getRoot(), "src/p/A.java").getPath();
        assertEquals("p.A", back.getClassName(src, 5));
        // the narrowest class spanning the line wins
        assertEquals("p.A$Inner", back.getClassName(src, 15));
        assertEquals("p", back.getPackage(src));
        assertTrue(back.classInMap("p.A$Inner"));
        assertEquals(2, back.getClasses(src).size());
    }

    @Test
    public void bookmarksAreSavedAndLoaded() throws Exception {
        BookmarkList list = new BookmarkList("test");
        Vector events = new Vector();
        list.addWatcher((op, index, item) -> events.addElement(op + ":" + index + ":" + item.title));
        list.addItem("http://localhost/a", "A");
        list.addItem("http://localhost/b", "");
        list.addItem("http://localhost/a", "A2");
        list.moveupItem(1);
        // Each event is op:index:title. An empty title falls back to the URL. Adding an existing
        // URL again reports op 2 at index 0 with the new title A2 instead of a third entry. Moving
        // index 1 up reports op 4.
        assertEquals("[1:0:A, 1:1:http://localhost/b, 2:0:A2, 4:1:http://localhost/b]", events.toString());

        // A new list of the same name reads the saved file, in which b has been moved ahead of a.
        BookmarkList back = new BookmarkList("test");
        assertEquals(2, back.itemCount());
        assertEquals("http://localhost/b", back.getItem(0).url);
        assertEquals("A2", back.getItem(1).title);

        File f = new File(Platform.host.getConfigDir(), "test.bookmarks");
        // A file whose first line is not the expected header is read as an empty list.
        Files.write(f.toPath(), "other-version\nhttp://x\nX\n".getBytes());
        assertEquals(0, new BookmarkList("test").itemCount());
    }
}
