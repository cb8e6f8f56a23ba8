/*
 * Drives a TextEditor shown in a real Frame with robot key presses, clicks and drags, then checks
 * the buffer's text, the selection, painted pixels, and the status strings the editor sends up to
 * its frame as action commands. Before each test, setUp points the user home at a temporary folder
 * and installs a fresh property editor and key bindings. Each test calls open first, which writes
 * the file, loads it into a FileBuffer, shows the editor and clicks its first character, so typing
 * starts at the top left. The helpers keys, type and onEdt end with Gui.settle before the next
 * assertion runs, and last reads back the newest status string with a given prefix.
 */
package sun.jws.pce;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jpro.i18n.I18N;
import sun.jws.base.PropertyEdit;
import sun.jws.base.Session;
import sun.jws.source.SourceText;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;

/** The source editor's view: keys, mouse, find/replace, go to line, colouring, key bindings. */
public class TextEditorTest {
    /**
     * A new folder for each test; it serves as the user home and holds the edited files, and JUnit
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * The home before setUp, put back in tearDown so the rest of the JVM sees the real one again.
     */
    private String oldHome;
    private Frame frame;
    private TextEditor ed;
    /**
     * ed and buf are set only by open, so every helper that reads them needs open to have run
     * first.
     */
    private FileBuffer buf;
    /** The commands that come up out of the editor. */
    private final Vector<String> commands = new Vector<String>();

    @Before
    public void setUp() {
        oldHome = Platform.host.getUserHome();
        Platform.host.setUserHome(dir.getRoot().getPath());
        // The config directory must exist under the temporary home;
        // keyBindingsComeFromKeyProperties writes key.properties into it.
        new File(Platform.host.getConfigDir()).mkdirs();
        Session.setPropertyEditor();
        Session.setKeyBindings(Session.newKeyBindings());
        // Matches open, which writes each file's bytes as UTF-8.
        SourceText.setSourceFileEncoding("UTF-8");
    }

    @After
    public void tearDown() {
        // Disposes every window, find/replace forms included, so a later test's replaceForm cannot
        // pick up one left showing.
        for (Window w : Window.getWindows())
            w.dispose();
        Platform.host.setUserHome(oldHome);
    }

    private void open(String name, String content) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        buf = new FileBuffer(8);
        buf.includeFile(f.getPath());
        ed = new TextEditor(new ContextDoc(f.getPath(), buf));
        // The anonymous frame collects every string command the editor sends up, which last and
        // the save check read; the cast assumes each arg is a String.
        frame = Gui.show(new Frame() {
            public boolean action(Event e, Object arg) {
                commands.addElement((String)arg);
                return true;
            }
        }, ed, 500, 300);
        click(0, 0);
    }

    /** Clicks the left half of the char at line, column. */
    private void click(int line, int col) {
        Gui.click(ed.text, ed.xOf(col) + 1, y(line), 1);
    }

    private int y(int line) {
        return TextEditor.TOP_MARGIN + line * ed.lineHeight + ed.lineHeight / 2;
    }

    /**
     * All keys go down in order and come up in reverse, so keys(VK_CONTROL, VK_X) holds Control
     * across X as a chord.
     */
    private static void keys(int... codes) {
        for (int c : codes)
            Gui.robot.keyPress(c);
        for (int i = codes.length - 1; i >= 0; i--)
            Gui.robot.keyRelease(codes[i]);
        Gui.settle();
    }

    /**
     * One unshifted key per character, so only characters typed without Shift come out as written;
     * '*' is pressed as Shift+8 below for that reason.
     */
    private static void type(String s) {
        for (char c : s.toCharArray())
            keys(KeyEvent.getExtendedKeyCodeForChar(c));
    }

    /**
     * Reads the whole buffer: the value seek(0, 2) returns is the count extracted after seeking
     * back to 0, and the final character is cut so the result matches the file as written, "x\n"
     * in and "x\n" back.
     */
    private String text() {
        int n = buf.seek(0, 2);
        buf.seek(0, 0);
        String s = buf.extract(n);
        return s.substring(0, s.length() - 1);
    }

    private String last(String prefix) {
        String found = null;
        for (String c : commands)
            if (c.startsWith(prefix))
                found = c.substring(prefix.length());
        return found;
    }

    /**
     * Runs r on the event thread, waits for it, then settles, for calls on the editor's AWT
     * components from the test thread.
     */
    private static void onEdt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
        Gui.settle();
    }

    /**
     * Gives the first ReplaceForm still showing, or null when none is.
     */
    private static ReplaceForm replaceForm() {
        for (Window w : Window.getWindows())
            if (w instanceof ReplaceForm && w.isShowing())
                return (ReplaceForm)w;
        return null;
    }

    @Test
    public void typeSelectCutPasteUndoRedo() throws Exception {
        open("A.java", "alpha\nbeta\n");
        type("xy");
        // Each Shift+Right extends the selection by one character from the caret after "xy".
        keys(KeyEvent.VK_SHIFT, KeyEvent.VK_RIGHT);
        keys(KeyEvent.VK_SHIFT, KeyEvent.VK_RIGHT);
        assertEquals("al", ed.getSelectionString());
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_X);
        assertEquals("xypha\nbeta\n", text());
        // Down keeps column 2, so the caret moves between "be" and "ta" and the paste gives
        // "bealta".
        keys(KeyEvent.VK_DOWN);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
        assertEquals("xypha\nbealta\n", text());
        // Columns count from 1: the caret after "beal" is at index 4, shown as Col 5.
        assertEquals("Line 2, Col 5", last("jws.linecolumn.message:"));
        // The first undo removes the paste and the second restores the cut "al".
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
        assertEquals("xyalpha\nbeta\n", text());
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Y);
        assertEquals("xypha\nbeta\n", text());
        // saving is the panel's: the key goes up as its menu command
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_S);
        assertEquals("jws.pce.save", commands.lastElement());
    }

    @Test
    public void typingUndoesByRunsThatAMoveOrAnotherKindOfEditBreaks() throws Exception {
        open("A.java", "x\n");
        // All three characters form one run, so a single undo removes them.
        type("abc");
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
        assertEquals("x\n", text());
        type("ab");
        // The Left move ends the "ab" run, and the backspace is another kind of edit, so each step
        // below undoes separately.
        keys(KeyEvent.VK_LEFT);
        type("c");
        keys(KeyEvent.VK_BACK_SPACE);
        assertEquals("abx\n", text());
        for (String before : new String[] {"acbx\n", "abx\n", "x\n"}) {
            keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
            assertEquals(before, text());
        }
    }

    @Test
    public void aSerifSettingKeepsTheCaretOnTheGlyphs() throws Exception {
        // The font is set through I18N properties before the property editor is rebuilt; finally
        // removes them so later tests get the default font.
        I18N.putProperty("pce.fontname", "Serif");
        I18N.putProperty("pce.fontstyle", "Plain");
        try {
            Session.setPropertyEditor();
            open("A.java", "mill\n");
            keys(KeyEvent.VK_END);
            java.awt.FontMetrics fm = ed.text.getFontMetrics(ed.font);
            // After End the caret column is 5, so xOf(4) must equal the margin plus the measured
            // width of "mill" in the Serif font.
            assertEquals(TextEditor.LEFT_MARGIN + fm.stringWidth("mill"), ed.xOf(ed.getCurrentCol() - 1));
        } finally {
            I18N.removeProperty("pce.fontname");
            I18N.removeProperty("pce.fontstyle");
        }
    }

    @Test
    public void mouseDragSelectsAcrossLines() throws Exception {
        open("A.java", "alpha\nbeta\n");
        Gui.drag(ed.text, ed.xOf(1) + 1, y(0), ed.xOf(3) + 1, y(1));
        assertEquals("lpha\nbet", ed.getSelectionString());
        keys(KeyEvent.VK_DELETE);
        assertEquals("aa\n", text());
    }

    @Test
    public void findFindAgainAndReplaceAll() throws Exception {
        open("A.java", "int a = 1;\nint b = a + a;\n");
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F);
        ReplaceForm form = replaceForm();
        assertNotNull(form);
        // findString is static and may still hold earlier text; it is cleared because type appends
        // to it.
        onEdt(() -> PCEFindReplaceDialog.findString.setText(""));
        type("a");
        keys(KeyEvent.VK_ENTER);
        // The caret lands after the match: "a" ends at index 5 of "int a = 1;", shown as Col 6.
        assertEquals("Line 1, Col 6", last("jws.linecolumn.message:"));
        assertEquals("a", ed.getSelectionString());
        keys(KeyEvent.VK_ESCAPE);
        assertFalse(form.isShowing());

        ed.requestFocus();
        Gui.settle();
        keys(KeyEvent.VK_F3);
        // F3 searches on from there to the "a" ending at index 9 of "int b = a + a;", Col 10.
        assertEquals("Line 2, Col 10", last("jws.linecolumn.message:"));

        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F);
        ReplaceForm form2 = replaceForm();
        onEdt(() -> {
            PCEFindReplaceDialog.replaceString.setText("xx");
            form2.replacerestBtnPress(null, null);
        });
        assertEquals("int xx = 1;\nint b = xx + xx;\n", text());
        assertEquals("3" + I18N.getMsg("jws.pce.more.occurences.replaced"),
                     last("jws.footer.message:"));
    }

    @Test
    public void replaceAllStopsWhenTheSearchComesRound() throws Exception {
        for (boolean backward : new boolean[] {false, true}) {
            open("A.java", "a b a\n");
            click(0, 2);    // it comes round on the caret's line: its own "aa" is not replaced again
            keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F);
            ReplaceForm form = replaceForm();
            onEdt(() -> {
                form.findBackwardBox.setState(backward);
                PCEFindReplaceDialog.findString.setText("a");
                PCEFindReplaceDialog.replaceString.setText("aa");
                form.replacerestBtnPress(null, null);
                // Closing the form matters because the next pass reopens it, and replaceForm takes
                // the first one still showing.
                form.cancelBtnPress(null, null);
            });
            assertEquals("aa b aa\n", text());
            assertEquals("2" + I18N.getMsg("jws.pce.more.occurences.replaced"),
                         last("jws.footer.message:"));
        }
    }

    @Test
    public void goToLineShowsTheLine() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 100; i++)
            sb.append("line ").append(i).append('\n');
        open("A.txt", sb.toString());
        onEdt(() -> ed.gotoLocation(80, 1));
        assertEquals("Line 80, Col 1", last("jws.linecolumn.message:"));
        assertTrue(ed.topLine <= 79 && 79 < ed.topLine + ed.visibleLines());
        onEdt(() -> ed.gotoLocation(500, 1));
        assertEquals("Line 101, Col 1", last("jws.linecolumn.message:"));
    }

    /**
     * Checks whether any pixel in the box spanning columns col1 to col2 - 1 and one line height
     * around the line's centre has exactly colour c; it stops at the first match.
     */
    private boolean has(BufferedImage img, int col1, int col2, int line, Color c) {
        for (int x = ed.xOf(col1); x < ed.xOf(col2); x++)
            for (int y = y(line) - ed.lineHeight / 2; y < y(line) + ed.lineHeight / 2; y++)
                if (img.getRGB(x, y) == c.getRGB())
                    return true;
        return false;
    }

    /** What the canvas paints, painted on the event thread as the canvas is. */
    private BufferedImage paint() throws Exception {
        BufferedImage img = new BufferedImage(ed.text.size().width, ed.text.size().height,
                                              BufferedImage.TYPE_INT_RGB);
        onEdt(() -> ed.text.paint(img.getGraphics()));
        return img;
    }

    @Test
    public void colouringFollowsTheEditorProperties() throws Exception {
        PropertyEdit pe = Session.getPropertyEditor();
        pe.setSyntaxStyle(3);
        open("A.java", "int x; // note\n/* a\n b */ y\nnew z;\n");
        BufferedImage img = paint();
        assertTrue(has(img, 0, 3, 0, pe.colKeywords()));
        assertTrue(has(img, 0, 3, 3, pe.colKeywords()));   // new, whose hash is that of for
        assertFalse(has(img, 0, 3, 0, pe.colDefaultText()));
        assertTrue(has(img, 7, 14, 0, pe.colComments()));
        assertTrue(has(img, 0, 2, 2, pe.colComments()));   // inside the block comment
        assertFalse(has(img, 6, 7, 2, pe.colComments()));  // after it
        assertFalse(has(img, 7, 14, 0, pe.colDefaultText()));

        // With colouring off and properties reloaded, the comment is painted in the default text
        // colour.
        pe.setSyntaxColoring(false);
        onEdt(() -> ed.reloadProperties());
        img = paint();
        assertTrue(has(img, 7, 14, 0, pe.colDefaultText()));
        assertFalse(has(img, 7, 14, 0, pe.colComments()));
    }

    @Test
    public void typingTheEndOfACommentColoursTheLinesAfterItAsCode() throws Exception {
        PropertyEdit pe = Session.getPropertyEditor();
        open("A.java", "/*\nint a;\nint b;\nint c;\n");
        assertTrue(has(paint(), 0, 3, 2, pe.colComments()));
        click(1, 0);
        keys(KeyEvent.VK_END);
        // Shift+8 gives the '*' that type cannot press, since it sends no Shift.
        keys(KeyEvent.VK_SHIFT, KeyEvent.VK_8);
        type("/");
        assertEquals("/*\nint a;*/\nint b;\nint c;\n", text());
        BufferedImage img = paint();
        assertTrue(has(img, 0, 3, 2, pe.colKeywords()));
        assertFalse(has(img, 0, 3, 2, pe.colComments()));
        // and deleting that line leaves the rest in the comment again
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_K);
        assertEquals("/*\nint b;\nint c;\n", text());
        assertTrue(has(paint(), 0, 3, 2, pe.colComments()));
    }

    @Test
    public void keyBindingsComeFromKeyProperties() throws Exception {
        // key.properties maps undo to Ctrl+U, and reloadKeyBindings reads it before the editor
        // opens.
        Files.write(new File(Platform.host.getConfigDir(), "key.properties").toPath(),
                    "key.edit.undo=Ctrl+U\n".getBytes());
        Session.reloadKeyBindings();
        open("A.java", "abc\n");
        type("q");
        // Ctrl+Z no longer undoes, so the binding from the file replaces the default one rather
        // than adding to it.
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_Z);
        assertEquals("qabc\n", text());
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_U);
        assertEquals("abc\n", text());
    }

    @Test
    public void crlfIsOneStepAndOneDeletion() throws Exception {
        open("A.java", "ab\r\ncd\r\n");
        keys(KeyEvent.VK_END);
        keys(KeyEvent.VK_RIGHT);
        assertEquals("Line 2, Col 1", last("jws.linecolumn.message:"));
        keys(KeyEvent.VK_BACK_SPACE);
        assertEquals("abcd\r\n", text());
    }

    @Test
    public void enterKeepsTheIndent() throws Exception {
        open("A.java", "\tif (x)\n");
        keys(KeyEvent.VK_END);
        keys(KeyEvent.VK_ENTER);
        type("y");
        assertEquals("\tif (x)\n\ty\n", text());
        // Col 10 comes from the tab counted as 8 columns, plus the y, plus 1 because columns count
        // from 1.
        assertEquals("Line 2, Col 10", last("jws.linecolumn.message:"));
    }
}
