/*
 * Checks the editor's FileBuffer text model end to end. Each test writes a UTF-8 file into a fresh
 * temporary folder, loads it with a chosen tab width, and edits it through seek,
 * startNewOperation, insert and deleteText. It then checks the text, line count, undo and redo,
 * saving, search, comment scanning, tab columns, mark tracking and the ContextDoc wrapper. The
 * text helper reads the whole buffer back by seeking to its end for the length, then rewinding.
 */
package sun.jws.pce;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.jws.base.Session;
import sun.jws.source.EditorMark;
import sun.jws.source.EditorMarkType;
import sun.jws.source.SourceFile;
import sun.jws.source.SourceText;

/** The editor's text model: FileBuffer, its lines, undo records and document. */
public class TextModelTest {
    /**
     * Each test gets its own empty directory, which is removed afterwards, so files from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void setUpEditor() {
        Session.setPropertyEditor();   // undo and redo read the coloring switch
        // The files are written as UTF-8 below, so the non-ASCII Å read back through this setting
        // must match the string it came from.
        SourceText.setSourceFileEncoding("UTF-8");
    }

    private File write(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private FileBuffer load(File f, int tabSize) throws Exception {
        FileBuffer b = new FileBuffer(tabSize);
        b.includeFile(f.getPath());
        return b;
    }

    /** The whole text, without the end of file char. */
    private static String text(TextBuffer b) {
        // Seeking with whence 2 returns the end offset, which serves as the char count; the seek
        // back to 0 is needed because extract reads from the current position.
        int n = b.seek(0, 2);
        b.seek(0, 0);
        String s = b.extract(n);
        // Dropping the last char leaves only the file's own text.
        return s.substring(0, s.length() - 1);
    }

    private static void insert(FileBuffer b, int location, String s) {
        b.seek(location, 0);
        // Starting a new operation first makes this insert a separate undo step, instead of
        // joining the previous edit.
        b.startNewOperation(true);
        b.insert(s.toCharArray(), 0, s.length());
    }

    @Test
    public void editUndoRedoAndSaveWithBackup() throws Exception {
        // Offset 11 is just past the \r\n, the start of "\tint x;", because Å counts as one char
        // and \r\n as two.
        String orig = "class Å {\r\n\tint x;\n}\n";
        File f = write("A.java", orig);
        byte[] origBytes = Files.readAllBytes(f.toPath());
        FileBuffer b = load(f, 8);
        assertEquals(orig, text(b));
        // Three line ends give four lines, counting the empty line after the last \n.
        assertEquals(4, b.lineCount());

        insert(b, 11, "// hi\n");
        b.seek(0, 0);
        b.startNewOperation(true);
        // Removes the six chars of "class " at offset 0, as its own undo step.
        b.deleteText(6);
        String edited = "Å {\r\n// hi\n\tint x;\n}\n";
        assertEquals(edited, text(b));
        assertEquals(5, b.lineCount());

        // Each undo returns a position: 6 is the end of the six chars put back at 0, and 11 is
        // where the removed insert began; -1 means no history is left.
        assertEquals(6, b.undo());
        assertEquals(11, b.undo());
        assertEquals(orig, text(b));
        assertEquals(-1, b.undo());
        b.redo();
        b.redo();
        assertEquals(edited, text(b));

        // Saving with the backup flag gives 0, clears the changed flag, and leaves the previous
        // file bytes in the path plus ".bak".
        assertEquals(0, b.save(f.getPath(), true));
        assertFalse(b.hasChanged());
        assertEquals(edited, new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        assertArrayEquals(origBytes, Files.readAllBytes(new File(f.getPath() + ".bak").toPath()));

        b.undo();
        b.undo();
        b.save(f.getPath(), true);
        // Byte-for-byte equality shows that the \r\n and the UTF-8 Å survive a load, edit and save
        // cycle.
        assertArrayEquals(origBytes, Files.readAllBytes(f.toPath()));
        // An empty path does not save and returns -2, not 0.
        assertEquals(-2, b.save("", true));
    }

    @Test
    public void undoTakesAnOperationAsOneStepAndANewEditDropsRedo() throws Exception {
        FileBuffer b = load(write("B.java", "int a;\nint b;\n"), 8);
        // a replace is a delete and an insert in one operation
        b.seek(7, 0);
        b.startNewOperation(true);
        b.deleteText(3);
        b.insert("long".toCharArray(), 0, 4);
        assertEquals("int a;\nlong b;\n", text(b));
        // The operation holds two edits, a delete and an insert, so it is not single, and one undo
        // reverses both.
        assertFalse(b.lastEventSingle());
        b.undo();
        assertEquals("int a;\nint b;\n", text(b));
        assertFalse(b.moreUndo());

        assertTrue(b.moreRedo());
        insert(b, 0, "x");
        // A new edit after an undo discards the redo history.
        assertFalse(b.moreRedo());
        assertTrue(b.lastEventWasInsert());
    }

    @Test
    public void undoRecordKeepsItsOwnCopyOfTheText() throws Exception {
        FileBuffer b = load(write("C.java", "z\n"), 8);
        char[] typed = "ab".toCharArray();
        b.seek(0, 0);
        b.startNewOperation(true);
        b.insert(typed, 0, 2);
        // Changing the caller's array after the insert must not reach the undo record; the redo
        // below puts back "ab", not "Qb".
        typed[0] = 'Q';
        b.undo();
        b.redo();
        assertEquals("abz\n", text(b));
    }

    @Test
    public void searchFindsWithCaseBackwardAndWraps() throws Exception {
        FileBuffer b = load(write("D.java", "int a;\nString Int;\nint b;\n"), 8);
        // As the results show, the first flag ignores case and the second searches backward; this
        // pattern is case-sensitive and forward, so from 1 it skips "Int" and finds 19.
        SearchPattern sp = new SearchPattern("int", false, false);
        b.seek(1, 0);
        b.initSearch(0, 1);
        FileRange r = b.search(sp);
        assertEquals(19, r.location);
        assertEquals(3, r.length);
        assertFalse(r.wrapped);

        // From 22 nothing matches before the end, so the search wraps and finds 0, flagging the
        // result as wrapped.
        b.seek(22, 0);
        r = b.search(sp);
        assertEquals(0, r.location);
        assertTrue(r.wrapped);
        assertFalse(b.loopDetected());
        b.seek(3, 0);
        b.search(sp);
        // After the wrap, a search from 3 reaches 19 again, the first match of this series, and
        // only then is a loop reported.
        assertTrue(b.loopDetected());

        b.seek(1, 0);
        b.initSearch(0, 1);
        // Ignoring case, "Int" at 14 is the next match after 1.
        assertEquals(14, b.search(new SearchPattern("int", true, false)).location);
        b.seek(19, 0);
        assertEquals(14, b.search(new SearchPattern("INT", true, true)).location);
        b.seek(19, 0);
        // Backward and case-sensitive, the search from 19 passes "Int" and finds 0.
        assertEquals(0, b.search(new SearchPattern("int", false, true)).location);
        // With no match anywhere, even after wrapping, the result is null.
        assertNull(b.search(new SearchPattern("long", false, false)));
        b.seek(8, 0);    // just after the only S, which starts its line: the search wraps round to it
        assertEquals(7, b.search(new SearchPattern("S", false, false)).location);
    }

    @Test
    public void commentScanMarksTheLinesInsideAComment() throws Exception {
        FileBuffer b = load(write("E.java",
                "int a;\n/* start\n  inside\n  end */ int b;\nint c; /* one */\nint d;\n"), 8);
        boolean[] full = { false, false, true, false, false, false };
        for (int i = 0; i < full.length; i++)
            assertEquals("line " + i, full[i], b.isFullComment(i, TextEditor.JAVA));
        assertTrue(b.isPartComment(3));
        assertFalse(b.isPartComment(4));
        assertTrue(b.containsComment(4));
        assertFalse(b.containsComment(5));

        // delete the "/*" that opens the comment, then rescan as the editor does
        b.seek(7, 0);
        b.deleteText(2);
        b.markRescan(1);
        assertFalse(b.isFullComment(2, TextEditor.JAVA));
    }

    @Test
    public void commentScanSkipsStringsAndLineComments() throws Exception {
        FileBuffer b = load(write("F.java",
                "s = \"/*\";\nx = 1;\n// no /* here\ny = 2;\n/* a */ b /* c\nd\n"), 8);
        assertFalse(b.isFullComment(1, TextEditor.JAVA));
        assertFalse(b.isFullComment(3, TextEditor.JAVA));
        assertTrue(b.isFullComment(5, TextEditor.JAVA));
    }

    @Test
    public void tabsExpandToTabStops() throws Exception {
        // With tab width 4: the first tab fills columns 0 to 3, "ab" takes 4 and 5, the second tab
        // fills 6 and 7, and "c" is at 8, giving width 9.
        FileBuffer b = load(write("G.java", "\tab\tc\n"), 4);
        assertEquals(9, b.lineWidthInColumn(0));
        assertEquals(9, b.columnCount());
        // Char index 4 is "c"; with the flag it starts at column 8 after expanding both tabs, and
        // without the flag each char counts as one column, giving 4.
        assertEquals(8, b.getStartingColumn(0, 4, true));
        assertEquals(4, b.getStartingColumn(0, 4, false));
        // a column inside a tab gives the tab; one past the end gives the end of the text
        assertEquals(3, b.adjustForTab(0, 6, 4));
        assertEquals(0, b.adjustForTab(0, 2, 4));
        assertEquals(5, b.adjustForTab(0, 40, 4));

        char[] buf = new char[20];
        short[] size = new short[20];
        // Tabs come out as spaces up to the next stop, so nine chars fill the nine columns.
        int n = b.fetchLineTabExpanded(0, 0, buf, size);
        assertEquals("    ab  c", new String(buf, 0, n));

        b.setTabSize(8);
        // With width 8 the second tab reaches column 16, so "c" ends the line at 17.
        assertEquals(17, b.lineWidthInColumn(0));
    }

    @Test
    public void wideCharsTakeTheirColumns() throws Exception {
        FileBuffer b = load(write("H.java", "a\u4e2db\tc\n"), 4);
        // The calculator is a static field shared by every line, so it is put back in the finally
        // block.
        ColumnCalculator old = TextLine.columnCalculator;
        TextLine.columnCalculator = new NonFixedWidthColumnCalculator();
        try {
            // The wide char takes columns 1 and 2, "b" takes 3, the tab fills 4 to 7, and "c" is
            // at 8, giving width 9.
            assertEquals(9, b.lineWidthInColumn(0));
            // Column 2 is the second half of the wide char, which is char 1.
            assertEquals(1, b.adjustForTab(0, 2, 4));
            char[] buf = new char[12];
            short[] size = new short[12];
            // Eight chars are a, the wide char, b, four spaces and c; the sizes array holds the
            // column width of each, 2 for the wide char.
            assertEquals(8, b.fetchLineTabExpanded(0, 0, buf, size));
            assertEquals(2, size[1]);
        } finally {
            TextLine.columnCalculator = old;
        }
        // With the default calculator back, every char is one column: the tab fills column 3, so
        // "c" is at 4 and the width is 5.
        assertEquals(5, b.lineWidthInColumn(0));
    }

    @Test
    public void marksFollowTheirLines() throws Exception {
        FileBuffer b = load(write("I.java", "a\nb\nc\nd\n"), 8);
        SourceFile sf = new SourceFile("I.java");
        // Mark lines are one-based: 3 is "c" and 4 is "d".
        EditorMark onC = new EditorMark(sf, 3, 0, new EditorMarkType("error"), "c");
        EditorMark onD = new EditorMark(sf, 4, 0, new EditorMarkType("error"), "d");
        assertEquals(0, b.manageMark(onC));
        assertEquals(0, b.manageMark(onD));

        insert(b, 0, "x\ny\n");
        assertEquals(5, onC.curlineno);
        assertTrue(b.hasEditorMark(4));

        // delete line "c": its mark stays, from a deleted line; "d" moves up
        b.seek(4, 3);
        b.deleteText(2);
        assertEquals(5, onD.curlineno);
        assertTrue(onC.fromDeletedLine());
        b.getLine(4);
        assertSame(onD, b.fetchFirstMark());

        // join "d" to the line above: its mark comes along
        b.seek(7, 0);
        b.deleteText(1);
        assertEquals(4, onD.curlineno);
        assertEquals(0, b.unmanageMark(onD));
        // A mark already unmanaged gives -1.
        assertEquals(-1, b.unmanageMark(onD));
    }

    @Test
    public void documentSavesReloadsAndTellsItsViews() throws Exception {
        File f = write("J.java", "one\n");
        FileBuffer b = load(f, 8);
        // Clearing the changed flag first makes the loaded text the document's unchanged state.
        b.clearChanged();
        ContextDoc doc = new ContextDoc(f.getPath(), b);
        b.setDisplayAttributes(0, 0, 7, 15);
        Vector seen = new Vector();
        // The listener records each change notice as type:from:to, so the checks below can look
        // for exact notices.
        doc.addObserver((o, arg) -> {
            ContextChangeDescriptor cd = (ContextChangeDescriptor)arg;
            seen.addElement(cd.type + ":" + cd.from + ":" + cd.to);
        });

        insert(b, 0, "zero\n");
        assertTrue(doc.hasChanges());
        assertTrue(seen.contains("259:28:45"));
        b.undo();
        // Undoing the only edit returns the buffer to its saved state, so the document reports no
        // changes.
        assertTrue(seen.contains("258:0:0"));
        assertFalse(doc.hasChanges());

        b.redo();
        doc.save();
        assertFalse(doc.hasChanges());
        assertEquals("zero\none\n", new String(Files.readAllBytes(f.toPath()), "UTF-8"));

        Files.write(f.toPath(), "two\n".getBytes("UTF-8"));
        // A reload reads the new disk text, leaves the document unchanged and discards the undo
        // history, so undo gives -1.
        doc.reload();
        assertEquals("two\n", text(b));
        assertFalse(doc.hasChanges());
        assertEquals(-1, b.undo());
    }
}
