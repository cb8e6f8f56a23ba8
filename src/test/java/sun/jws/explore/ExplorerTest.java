/*
 * Creates files and folders in a temporary folder, wraps them with ExplorableFactory.fromFile and
 * checks the items that expand yields, each printed as name:type. It covers directories, anchors,
 * images and links in HTML pages, hidden files, unknown extensions, items deleted after wrapping,
 * and the debug level of ExplorableLog.
 */
package sun.jws.explore;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The explorer model: directories and HTML documents expanded into their items. */
public class ExplorerTest {
    /**
     * Gives each test a new, empty folder.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes text as UTF-8, replacing any file of that name.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** "name:type" of each item, in order. */
    private static String list(ExplorableEnumeration ee) {
        // The enumeration is used up, so callers that need the items again must expand once more.
        StringBuffer sb = new StringBuffer();
        while (ee.hasMoreElements()) {
            Explorable e = ee.nextElement();
            sb.append(sb.length() > 0 ? " " : "").append(e.getName(false)).append(':').append(e.getTypeName());
        }
        return sb.toString();
    }

    @Test
    public void directoryExpandsToSortedItemsAndHtmlToAnchorsAndImages() throws Exception {
        write("b.txt", "text");
        write("a.html", "<html><body><a name=\"top\">Top</a>\n"
              + "<img src=\"pic.gif\"> <a href=\"b.txt\">b</a></body></html>");
        write("Makefile", "all:");
        dir.newFolder("sub");

        Explorable root = ExplorableFactory.fromFile(null, dir.getRoot());
        assertEquals("dir", root.getTypeName());
        assertTrue(root.doesExpand(false));
        // Expected order: Makefile before a.html; a file without an extension gets type file and a
        // folder gets type dir.
        assertEquals("Makefile:file a.html:html b.txt:txt sub:dir", list(root.expand(false)));

        // The first enumeration was used up by list, so expand is called again; skipping Makefile
        // leaves a.html second.
        ExplorableEnumeration items = root.expand(false);
        items.nextElement();
        Explorable html = items.nextElement();
        assertTrue(html.doesExpand(false));
        assertEquals("top:anch pic.gif:imag b.txt:txt", list(html.expand(false)));
    }

    @Test
    public void hiddenFilesShowOnlyWhenAllAreAsked() throws Exception {
        write(".hidden", "");
        Explorable root = ExplorableFactory.fromFile(null, dir.getRoot());
        // With false the hidden file is left out, so the folder yields nothing and does not count
        // as expandable.
        assertEquals("", list(root.expand(false)));
        assertFalse(root.doesExpand(false));
        assertEquals(".hidden:unkn", list(root.expand(true)));
    }

    @Test
    public void linksBecomeTheItemsTheyName() throws Exception {
        File page = write("p.htm", "<A HREF=\"#top\">t</A><a href=\"mailto:x@y\">m</a>"
                          + "<a>none</a><a name=\"n\" href=\"b.txt\">both</a><img alt=\"no src\">");
        Explorable html = ExplorableFactory.fromFile(null, page);
        // Expected: a local #top link becomes aref and mailto becomes mlto. An anchor with both
        // name and href yields only its name, while an anchor without attributes and an image
        // without src yield nothing.
        assertEquals("#top:aref mailto:x@y:mlto n:anch", list(html.expand(false)));
    }

    @Test
    public void unknownExtensionsGiveUnknownItemsEveryTime() throws Exception {
        File f = write("x.zzz", "?");
        // The second pass checks that asking again for the same file gives the same unknown,
        // unexpandable item.
        for (int i = 0; i < 2; i++) {
            Explorable e = ExplorableFactory.fromFile(null, f);
            assertEquals("unkn", e.getTypeName());
            assertFalse(e.doesExpand(true));
        }
    }

    @Test
    public void itemsGoneFromDiskCannotExpand() throws Exception {
        File sub = dir.newFolder("gone");
        File page = write("gone.html", "<a name=\"x\">");
        Explorable d = ExplorableFactory.fromFile(null, sub);
        Explorable html = ExplorableFactory.fromFile(null, page);
        // Both items are wrapped before their files are removed, so expand must throw
        // CannotExpandException rather than return an empty list.
        sub.delete();
        page.delete();
        try {
            d.expand(false);
            fail("expanded a removed directory");
        } catch (CannotExpandException e) {
        }
        try {
            html.expand(false);
            fail("expanded a removed page");
        } catch (CannotExpandException e) {
        }
    }

    @Test
    public void debugOutputFollowsTheLevel() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is captured to check the log output and is restored in finally, even if an
        // assertion fails.
        System.setOut(new PrintStream(buf, true));
        try {
            assertFalse(ExplorableLog.at(1));
            ExplorableLog.setDebugLevel(3);
            assertTrue(ExplorableLog.at(3));
            assertFalse(ExplorableLog.at(4));
            Log.debug("on");
            ExplorableLog.setDebugLevel(0);
            // at(n) is true only for n from 1 up to the level, so at level 0 even at(0) is false
            // and "off" is not printed.
            assertFalse(ExplorableLog.at(0));
            Log.debug("off");
        } finally {
            ExplorableLog.setDebugLevel(0);
            System.setOut(out);
        }
        // Only the message logged at level 3 appears, with the "Ex: " prefix.
        assertEquals("Ex: on\n", buf.toString());
    }
}
