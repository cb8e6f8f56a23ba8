/*
 * Drives the HTML page editor through mouse clicks, robot key strokes, menu commands and dialogs,
 * then checks the tree each edit left by writing it out as HTML. Each test builds its page with
 * edit(), which writes a temporary file, loads it into a Win and turns edit mode on. Keys,
 * commands and dialogs are handled on event queues, so every check polls with waitFor until the
 * written HTML or the caret matches. Debug is rebuilt before and after the class, and the static
 * missing list gathers what unlabelled reports for every dialog opened.
 */
package sun.jws.html;

import static org.junit.Assert.*;
import static sun.jws.html.HtmlBrowseTest.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.io.*;
import java.util.*;
import java.util.List;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import belvolio.jws.visual.designer.awt.*;
import sunw.kfc.beans.Gui;

/** The editing jobs, in edit mode as the code offers it: the debug switch and Debug.EditMode.Toggle. */
public class HtmlEditTest {
    /**
     * A fresh folder per test, so each call of edit() can create "e.html" again without the name
     * clashing with an earlier test's file.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once before any test: the property is set before Debug is rebuilt, because the new
     * Debug reads the switch only when it is constructed.
     */
    @BeforeClass
    public static void debugOn() {
	HtmlBrowseTest.session();
	System.setProperty("debug.sun.jws.html", "true");
	Debug.g = new Debug(); // reads the switch, as at a start with -Ddebug.sun.jws.html=true
    }

    /**
     * Clears the switch and rebuilds Debug again, so test classes run later in the same JVM see
     * debug off.
     */
    @AfterClass
    public static void debugOff() {
	System.clearProperty("debug.sun.jws.html");
	Debug.g = new Debug();
    }

    /** What Tag.write gives, without line breaks and indents, read under the lock a command holds while it changes the tree. */
    static String html(Tag t) {
	StringWriter w = new StringWriter();
	try {
	    synchronized (t.getSynchObj()) { // else a half-done merge may be read: "last para" beside its " para"
		t.write(w);
	    }
	} catch (IOException e) {
	    throw new UncheckedIOException(e);
	}
	// Whitespace before each tag is dropped, so "<P>\n  <B>" becomes "<P><B>"; this also drops
	// real spaces and tabs in the text that stand right before a tag, which is why the expected
	// strings below lack them.
	return w.toString().replaceAll("\\s+<", "<");
    }

    /**
     * The body is appended after an opening BODY tag with no closing tags, so the parser must
     * close them. The caller owns the returned window and disposes of it.
     */
    Win edit(String body) throws IOException {
	File f = tmp.newFile("e.html");
	java.nio.file.Files.write(f.toPath(), ("<HTML><HEAD><TITLE>E</TITLE></HEAD><BODY>" + body).getBytes());
	Win w = new Win(450, 350);
	Page p = w.load(f.toURI().toURL());
	w.panel().postEvent(new Event(w.panel(), Event.ACTION_EVENT, "Debug.EditMode.Toggle")); // as ViewerFrame
	// Edit mode alone is not enough: typing needs a caret, so the wait also requires a cursor
	// position.
	waitFor(() -> p.editMode() && p.getCursorPos() != null, () -> "edit mode");
	return w;
    }

    /**
     * Each key is released before the next is pressed, so the codes never combine. Callers that
     * need a modifier hold it with keyPress around the call, as for Ctrl+End and Shift+End.
     */
    static void key(int... codes) {
	for (int c : codes) {
	    Gui.robot.keyPress(c);
	    Gui.robot.keyRelease(c);
	}
	Gui.settle();
    }

    @Test
    public void typeBackspaceEnterUndoRedo() throws Exception {
	Win w = edit("<P>hello world</P>");
	Document d = w.page().getDocument();
	click(w, find(w.page(), "'hello"), 1, 1); // before the h
	// The backspace removes the c, so the text becomes "abhello world" with the caret after "ab".
	key(KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_C, KeyEvent.VK_BACK_SPACE);
	waitFor(() -> html(d).contains("<P>abhello world</P>"), () -> "typed: " + html(d));
	// Enter splits the paragraph at the caret, between "ab" and "hello".
	key(KeyEvent.VK_ENTER);
	waitFor(() -> html(d).contains("<P>ab</P><P>hello world</P>"), () -> "a new paragraph: " + html(d));
	// Each undo takes back one action: the first undoes the split, the second undoes the backspace
	// and brings back the c.
	w.command("undo");
	waitFor(() -> html(d).contains("<P>abhello world</P>"), () -> "undone: " + html(d));
	w.command("undo");
	waitFor(() -> html(d).contains("<P>abchello world</P>"), () -> "backspace undone: " + html(d));
	// The two redos replay the backspace and then the split, in that order, ending with the split
	// text again.
	w.command("redo");
	w.command("redo");
	waitFor(() -> html(d).contains("<P>ab</P><P>hello world</P>"), () -> "redone: " + html(d));
	w.dispose();
    }

    @Test
    public void clickRightOfTheLineEnd() throws Exception {
	Win w = edit("<P>gamma</P>");
	Document d = w.page().getDocument();
	TagView t = find(w.page(), "'gamma");
	// Clicking 30 pixels past the last glyph must still put the caret at the end of the text, so q
	// is appended.
	click(w, t, fm(t).stringWidth("gamma") + 30, 1);
	key(KeyEvent.VK_Q);
	waitFor(() -> html(d).contains("<P>gammaq</P>"), () -> "typed after the text: " + html(d));
	w.dispose();
    }

    @Test
    public void ctrlEndInsertsNothing() throws Exception {
	Win w = edit("<P>hello</P>");
	Document d = w.page().getDocument();
	click(w, find(w.page(), "'hello"), 1, 1);
	Gui.robot.keyPress(KeyEvent.VK_CONTROL);
	key(KeyEvent.VK_END);
	Gui.robot.keyRelease(KeyEvent.VK_CONTROL);
	key(KeyEvent.VK_X); // on the same queue, after Ctrl+End
	// The expected text shows that Ctrl+End left the caret before the h and added no character of
	// its own.
	waitFor(() -> html(d).contains("<P>xhello</P>"), () -> "only x typed: " + html(d));
	w.dispose();
    }

    @Test
    public void pasteAtTheStartOfAText() throws Exception {
	Win w = edit("<P>word</P><P>target run</P>");
	clip(); // X11 data transfer set up first here (see selectCopyAndFind)
	Page p = w.page();
	select(w, find(p, "'word"), "word");
	w.command("copy");
	TagView target = find(p, "'target");
	click(w, target, 1, 1); // before the t
	// Copying must not move the caret: the paste only runs once the caret sits at offset 0 of the
	// target text.
	waitFor(() -> p.getCursorTagPos().equals(new TagPos(target.tag, 0)), () -> "before target: " + p.getCursorTagPos());
	w.command("paste");
	waitFor(() -> html(p.getDocument()).contains("<P>wordtarget run</P>"), () -> "pasted before: " + html(p.getDocument()));
	w.dispose();
    }

    @Test
    public void clickInATabsSpace() throws Exception {
	Win w = edit("<PRE>pre\ttab</PRE>");
	TagView t = find(w.page(), "'pre");
	TagView pre = (TagView) t.parent;
	// The tab is expanded to blanks, so "pre  " ends inside the tab's space; the click lands
	// there, not on a letter.
	click(w, t, fm(t).stringWidth("pre  ") + 2, 1); // in the tab's blank space, before "tab"
	// The black pixels of the PRE are counted before typing, so the later wait can tell that the
	// new letter was painted.
	long ink = pixels(w, pre, Color.black);
	key(KeyEvent.VK_Q);
	// A click inside the tab may put the caret on either side of it, so both orders are accepted.
	waitFor(() -> html(t.tag).matches("pre(q\t|\tq)tab"), () -> "typed at the tab: " + html(t.tag));
	waitFor(() -> pixels(w, pre, Color.black) > ink, () -> "q shown");
	w.dispose();
    }

    /** Opens the page of a PRE and selects from its "b" to the end with a click and Shift+End. */
    private Win selectFromTheB(String page, String selected) throws Exception {
	Win w = edit(page);
	clip(); // X11 data transfer set up first here (see selectCopyAndFind)
	Page p = w.page();
	TagView t = find(p, "'pre");
	// tabbedContents holds the text with its tabs expanded, as drawn, so the width of its prefix
	// gives the x where "b" starts.
	String shown = new String(((Text) t.tag).tabbedContents);
	click(w, t, fm(t).stringWidth(shown.substring(0, shown.indexOf("b"))) + 1, 1); // between "ta" and "b"
	Gui.robot.keyPress(KeyEvent.VK_SHIFT);
	key(KeyEvent.VK_END);
	Gui.robot.keyRelease(KeyEvent.VK_SHIFT);
	// The wait also fails the test if Shift+End selected anything other than the expected text.
	waitFor(() -> selects(p, selected, null), () -> selected + " selected: " + p.getSelection().getAllSelectionText());
	return w;
    }

    @Test
    public void copyAfterATab() throws Exception {
	Win w = selectFromTheB("<PRE>pre\tab\tcd</PRE>", "b\tcd"); // the b in column 9, the next tab's stop at 16
	Page p = w.page();
	TagView t = find(p, "'pre");
	w.command("copy");
	// The copy must leave the selection's end as the caret, so the paste goes at the end of the
	// line: "cd" is followed by the copied "b\tcd".
	w.command("paste"); // at the end, where Shift+End left the caret
	waitFor(() -> text(t).equals("pre\tab\tcdb\tcd"), () -> "b, the tab and cd copied and pasted: " + html(p.getDocument()));
	w.dispose();
    }

    @Test
    public void cutAndPasteAfterATab() throws Exception {
	Win w = selectFromTheB("<PRE>pre\ttab end\nline two</PRE>", "b end");
	Page p = w.page();
	// Taken before the cut; the cut only removes text after "ta", so the columns of "ta" used
	// below stay the same.
	String shown = new String(((Text) find(p, "'pre").tag).tabbedContents);
	w.command("cut");
	// Cutting "b end" leaves "ta" at the end of the first line, and the second line is untouched.
	waitFor(() -> html(p.getDocument()).contains("<PRE>pre\tta\nline two</PRE>"), () -> "cut: " + html(p.getDocument()));
	key(KeyEvent.VK_Z);
	// z appears where the cut text was, so the caret stayed at the cut point.
	waitFor(() -> html(p.getDocument()).contains("<PRE>pre\ttaz\nline two</PRE>"), () -> "typed where the cut was: " + html(p.getDocument()));
	TagView cut = find(p, "'pre");
	// The offset is counted in the expanded text: one past the start of "ta", that is, between the
	// t and the a.
	int at = shown.indexOf("ta") + 1;
	click(w, cut, fm(cut).stringWidth(shown.substring(0, at)) + 1, 1); // between "t" and "a"
	waitFor(() -> p.getCursorTagPos().equals(new TagPos(cut.tag, at)), () -> "after t: " + p.getCursorTagPos());
	w.command("paste");
	// The clipboard still holds "b end" after z was typed, and it goes between t and a: "t" + "b
	// end" + "az".
	waitFor(() -> html(p.getDocument()).contains("<PRE>pre\ttb endaz\nline two</PRE>"), () -> "pasted: " + html(p.getDocument()));
	key(KeyEvent.VK_Y);
	// y lands right after the pasted text, so the paste leaves the caret at its end.
	waitFor(() -> html(p.getDocument()).contains("<PRE>pre\ttb endyaz\nline two</PRE>"), () -> "typed after the paste: " + html(p.getDocument()));
	w.dispose();
    }

    @Test
    public void caretWhereTheClickWasOnEachLineOfAPre() throws Exception {
	Win w = edit("<PRE>pre\ttab\nline two\nline three</PRE>");
	Page p = w.page();
	TagView t = find(p, "'pre");
	String[] lines = new String(((Text) t.tag).tabbedContents).split("\n");
	int h = fm(t).getHeight();
	Rectangle va = p.getViewArea();
	int x = 0, y = 0;
	// For each line, x is the width of the line minus its last letter. The click one pixel right
	// of x must draw the caret exactly at x, on that line's row.
	for (int l = 0; l < lines.length; l++) {
	    x = t.x + fm(t).stringWidth(lines[l].substring(0, lines[l].length() - 1));
	    y = t.y + l * h + h / 2;
	    // A pause before each click, so consecutive clicks are taken one at a time rather than as
	    // a double click.
	    Gui.robot.delay(400);
	    Gui.click(w.panel(), x + 1 - va.x, y - va.y, 1); // before the line's last letter
	    caretAt(p, x, y);
	}
	key(KeyEvent.VK_Q);
	// The caret is left on the last line, before its final e, so q goes there: "line thre" + "q" +
	// "e".
	waitFor(() -> text(t).equals("pre\ttab\nline two\nline threqe"), () -> "typed: " + text(t));
	// After typing, the caret is drawn one q-width further right; backspace then deletes the q
	// again.
	caretAt(p, x + fm(t).charWidth('q'), y);
	key(KeyEvent.VK_BACK_SPACE);
	waitFor(() -> text(t).equals("pre\ttab\nline two\nline three"), () -> "q deleted: " + text(t));
	w.dispose();
    }

    /** Waits for the caret to be drawn at x on the row holding y. */
    static void caretAt(Page p, int x, int y) {
	// The caret is matched by its drawn rectangle: the left edge must equal x, and y must fall
	// within the rectangle's height.
	waitFor(() -> { CursorPos c = p.getCursorPos(); Rectangle r = c.viewable.getCursorRect(c);
		return r.x == x && r.y <= y && y < r.y + r.height; },
	    () -> "caret at " + x + "," + y + ": " + p.getCursorPos().viewable.getCursorRect(p.getCursorPos()));
    }

    @Test
    public void enterInAPre() throws Exception {
	Win w = edit("<PRE>line one</PRE>");
	TagView t = find(w.page(), "'line");
	click(w, t, fm(t).stringWidth("line") + 1, 1);
	// Enter in a PRE adds a newline inside the same text rather than a new paragraph, and q
	// follows it.
	key(KeyEvent.VK_ENTER, KeyEvent.VK_Q);
	waitFor(() -> html(w.page().getDocument()).contains("<PRE>line\nq one</PRE>"), () -> "a new line: " + html(w.page().getDocument()));
	w.dispose();
    }

    /** Double-clicks word in text view t. */
    static void select(Win w, TagView t, String word) {
	// The expanded text is used when the text has tabs, so widths match what is drawn. For "hello"
	// in "hello world" the click lands at the width of "he" (index 0 plus 5/2), inside the word.
	String shown = ((Text) t.tag).tabbedContents != null ? new String(((Text) t.tag).tabbedContents) : text(t);
	click(w, t, fm(t).stringWidth(shown.substring(0, shown.indexOf(word) + word.length() / 2)), 2);
	waitFor(() -> selects(w.page(), word, null), () -> word);
    }

    /**
     * Static and shared by every test; each dialog opened adds its entries, and the dialog test
     * asserts the list is empty.
     */
    static List<String> missing = new ArrayList<>(); // texts of the dialogs

    /** The dialog the command opens, posted as EditorFrame posts its menu commands. */
    static <T extends Window> T dialog(Win w, String cmd, Class<T> type) {
	w.command(cmd);
	// Only a showing window of the exact type counts, since closed dialogs may still be listed by
	// Window.getWindows().
	waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(x -> type.isInstance(x) && x.isShowing()), () -> cmd);
	T d = type.cast(Arrays.stream(Window.getWindows()).filter(x -> type.isInstance(x) && x.isShowing()).findFirst().get());
	missing.addAll(unlabelled(d));
	return d;
    }

    static void ok(Window d, Document doc, String regex) {
	// The OK button is found by its label among all the dialog's components; get() throws if there
	// is none.
	press((Button) parts(d, new ArrayList<>()).stream().filter(k -> k instanceof Button && "OK".equals(((Button) k).getLabel())).findFirst().get());
	// The wait needs both the dialog closed and the tree changed; the regex is wrapped in ".*" so
	// it may match anywhere in the written page.
	waitFor(() -> !d.isShowing() && html(doc).matches(".*" + regex + ".*"), () -> d.getClass() + ": " + html(doc));
    }

    @Test
    public void styleLinkImageTableAndDocumentDialogs() throws Exception {
	Win w = edit("<P>hello world</P><P>second line</P>");
	Page p = w.page();
	Document d = p.getDocument();
	select(w, find(p, "'hello"), "hello");
	w.command("bold");
	waitFor(() -> html(d).contains("<P><B>hello</B> world</P>"), () -> "bold: " + html(d));
	select(w, find(p, "'hello"), "hello");
	CharStyleDialog cs = dialog(w, "charstyle", CharStyleDialog.class);
	part(cs, TriStateCheckbox.class, 1).setState(1); // Italic
	ok(cs, d, "<P><(B><I|I><B)>hello</(I></B|B></I)> world</P>");

	TagView second = find(p, "'second");
	click(w, second, 5, 1);
	waitFor(() -> p.getCursorTagPos().tag == second.tag, () -> "in second: " + p.getCursorTagPos()); // the dialog is on the window's queue
	ParagraphStyleDialog ps = dialog(w, "parastyle", ParagraphStyleDialog.class);
	part(ps, DropDownComboBox.class, 0).itemSelected(4); // Heading 1
	ok(ps, d, "<H1[^>]*>second line</H1>");

	select(w, find(p, "'world"), "world");
	LinkEditor le = dialog(w, "create.link", LinkEditor.class);
	part(le, TextField.class, 0).setText("http://127.0.0.1/x.html");
	ok(le, d, "<A HREF=\"http://127.0.0.1/x.html\">world</A></P>");

	ImageAttributeDialog im = dialog(w, "create.image", ImageAttributeDialog.class);
	part(im, TextField.class, 0).setText("red.gif");
	ok(im, d, "<IMG[^>]* SRC=\"red.gif\"");

	CreateTableDialog ct = dialog(w, "create.table", CreateTableDialog.class);
	part(ct, TextField.class, 0).setText("2");
	part(ct, TextField.class, 1).setText("2");
	ok(ct, d, "<TABLE[^>]*>(<TR><TD>.*?</TD><TD>.*?</TD></TR>){2}</TABLE>");

	DocumentPropertiesEditor dp = dialog(w, "properties.document", DocumentPropertiesEditor.class);
	// The title field is the text field still showing "E", the title that edit() wrote.
	parts(dp, new ArrayList<>()).stream().filter(k -> k instanceof TextField && "E".equals(((TextField) k).getText()))
	    .forEach(k -> ((TextField) k).setText("New Title"));
	ok(dp, d, "<TITLE>New Title</TITLE>");
	assertEquals("[]", missing.toString());
	w.dispose();
    }

    /** Selects from after the first word of text view t to the end of its line, with shift+End. */
    static void selectToEnd(Win w, TagView t, String expect) {
	// The click lands one pixel after the first word, so the caret sits before the space and the
	// selection includes it: " para" for "first para".
	click(w, t, fm(t).stringWidth(text(t).split(" ")[0]) + 1, 1);
	Gui.robot.keyPress(KeyEvent.VK_SHIFT);
	key(KeyEvent.VK_END);
	Gui.robot.keyRelease(KeyEvent.VK_SHIFT);
	waitFor(() -> selects(w.page(), expect, null), () -> expect);
    }

    @Test
    public void copyCutAndPasteInline() throws Exception {
	Win w = edit("<P>first para</P><P>last line</P>");
	clip(); // X11 data transfer set up first here (see selectCopyAndFind)
	Page p = w.page();
	Document d = p.getDocument();
	selectToEnd(w, find(p, "'first"), " para");
	w.command("copy");
	TagView last = find(p, "'last");
	click(w, last, fm(last).stringWidth("last"), 1);
	waitFor(() -> p.getCursorTagPos().equals(new TagPos(last.tag, 4)), () -> "after last: " + p.getCursorTagPos()); // as at the End below
	w.command("paste");
	// The copy is inline: " para" joins the text of the existing paragraph rather than forming a
	// new one.
	waitFor(() -> html(d).contains("<P>first para</P><P>last para line</P></BODY>"), () -> "pasted inline: " + html(d));

	selectToEnd(w, find(p, "'first"), " para");
	w.command("cut");
	waitFor(() -> html(d).contains("<P>first</P>"), () -> "cut: " + html(d));
	// The clipboard must hold the cut part detached from the tree.
	assertNull("the cut part stands alone", ((Tag) sun.jws.base.Session.getClipBoard().get()).parent);
	TagView line = find(p, "'last");
	click(w, line, 1, 1);
	key(KeyEvent.VK_END); // on the panel's queue, the paste on the window's: the paste waits for the caret
	waitFor(() -> p.getCursorTagPos().equals(new TagPos(line.tag, text(line).length())), () -> "at the end: " + p.getCursorTagPos());
	w.command("paste");
	waitFor(() -> html(d).contains("<P>first</P><P>last para line para</P></BODY>"), () -> "pasted again: " + html(d));
	Gui.settle(); // a paste doubled by a second insertion would have matched in between
	// The check is repeated after settling, so a second insertion that arrives late fails the
	// test.
	assertTrue("pasted once: " + html(d), html(d).contains("<P>first</P><P>last para line para</P></BODY>"));
	w.dispose();
    }

    @Test
    public void boldOrALinkTakenOffAWordStaysOnTheRest() throws Exception {
	Win w = edit("<P><B>one two three</B></P><P><A HREF=\"x.html\">four five six</A></P>"); // html() drops the space before a <
	Page p = w.page();
	Document d = p.getDocument();
	select(w, find(p, "'one"), "two");
	w.command("bold");
	// Only two loses the bold; one and three keep their own B elements. The space after "one" is
	// inside the first B but dropped by html().
	waitFor(() -> html(d).contains("<P><B>one</B>two<B> three</B></P>"), () -> "bold off for two only: " + html(d));
	select(w, find(p, "'five"), "five");
	w.command("delete.link");
	// Removing the link from five splits the anchor into two, each keeping the same HREF.
	waitFor(() -> html(d).contains("<P><A HREF=\"x.html\">four</A>five<A HREF=\"x.html\"> six</A></P>"), () -> "the link off five only: " + html(d));
	w.dispose();
    }

    /** Clicks after word, at the start of its text, and waits for the caret there. */
    static void clickAfter(Win w, String word) {
	TagView t = find(w.page(), "'" + word);
	click(w, t, fm(t).stringWidth(word), 1);
	// The caret must land at the end of the word, at offset word.length() in that text.
	waitFor(() -> w.page().getCursorTagPos().equals(new TagPos(t.tag, word.length())), () -> "after " + word + ": " + w.page().getCursorTagPos());
    }

    @Test
    public void enterPutsTheCaretInTheNewParagraph() throws Exception {
	Win w = edit("<P>helloXY</P><P><B>bold</B> world</P>");
	Document d = w.page().getDocument();
	clickAfter(w, "hello");
	key(KeyEvent.VK_ENTER, KeyEvent.VK_Z);
	// Enter after "hello" moves "XY" into a new paragraph with the caret at its start, so z goes
	// before X.
	waitFor(() -> html(d).contains("<P>hello</P><P>zXY</P>"), () -> "typed in the new paragraph: " + html(d));
	// The first backspace deletes z and the second joins the paragraphs again; the next paragraph
	// must come out unchanged.
	key(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
	waitFor(() -> html(d).contains("<P>helloXY</P><P><B>bold</B> world</P>"), () -> "joined again: " + html(d));
	w.dispose();
    }

    @Test
    public void deleteAtAParagraphsEndJoinsTheNext() throws Exception {
	Win w = edit("<P>hello</P><P>world</P>");
	clickAfter(w, "hello");
	key(KeyEvent.VK_DELETE, KeyEvent.VK_Q);
	Document d = w.page().getDocument();
	// Delete at the end of "hello" pulls "world" into it, and q goes at the join.
	waitFor(() -> html(d).contains("<P>helloqworld</P></BODY>"), () -> "joined, the caret at the join: " + html(d));
	w.dispose();
    }

    @Test
    public void wordPastedIntoAListItemGoesInline() throws Exception {
	clip(); // X11 data transfer set up first here (see selectCopyAndFind)
	Win w = edit("<P>word</P><UL><LI>item text</UL>");
	select(w, find(w.page(), "'word"), "word");
	w.command("copy");
	clickAfter(w, "item");
	w.command("paste");
	Document d = w.page().getDocument();
	// A single copied word is pasted inline into the list item's text, not as a paragraph of its
	// own.
	waitFor(() -> html(d).contains("<LI>itemword text</LI>"), () -> "pasted inline: " + html(d));
	w.dispose();
    }

    @Test
    public void backspaceAfterATableChangesNothing() throws Exception {
	Win w = edit("<TABLE BORDER><TR><TD>cell</TD></TR></TABLE><P>after</P>");
	TagView after = find(w.page(), "'after");
	click(w, after, 1, 1); // before the a
	waitFor(() -> w.page().getCursorTagPos().equals(new TagPos(after.tag, 0)), () -> "before after: " + w.page().getCursorTagPos());
	key(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_Q);
	Document d = w.page().getDocument();
	// Backspace at the start of the paragraph after a table must not merge into the table, so only
	// q is added.
	waitFor(() -> html(d).contains("</TABLE><P>qafter</P>"), () -> "only q typed: " + html(d));
	w.dispose();
    }

    @Test
    public void lettersTypedAtATextsEndFollowOneAnother() throws Exception {
	Win w = edit("<P>after para</P>");
	clickAfter(w, "after para");
	key(KeyEvent.VK_M, KeyEvent.VK_O);
	Document d = w.page().getDocument();
	// m then o must appear in typing order: each letter moves the caret past itself.
	waitFor(() -> html(d).contains("<P>after paramo</P>"), () -> "typed in order: " + html(d));
	w.dispose();
    }

    @Test
    public void typingOverASelection() throws Exception {
	Win w = edit("<P>copy <B>word</B> here</P>");
	Page p = w.page();
	select(w, find(p, "'word"), "word");
	key(KeyEvent.VK_Q);
	// Typing replaces the whole selection, and the B element that held it is removed too.
	waitFor(() -> html(p.getDocument()).contains("<P>copy q here</P>"), () -> "typed over word: " + html(p.getDocument()));
	w.dispose();
    }

    @Test
    public void joinAfterAnImageNotBeforeATable() throws Exception {
	Win w = edit("<P>x<IMG SRC=\"red.gif\"></P><P>after</P><P>first para</P><TABLE BORDER><TR><TD>cell</TD></TR></TABLE><P>end</P>");
	Document d = w.page().getDocument();
	clickAfter(w, "after");
	// Home puts the caret at the start of "after"; backspace joins that paragraph onto the one
	// ending with the image, and k then l are typed at the join.
	key(KeyEvent.VK_HOME, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_K, KeyEvent.VK_L);
	waitFor(() -> html(d).contains("<P>x<IMG SRC=\"red.gif\"></IMG>klafter</P><P>first"), () -> "joined after the image, typed at the join: " + html(d));
	clickAfter(w, "first para");
	key(KeyEvent.VK_DELETE, KeyEvent.VK_Q);
	// Delete at the end of a paragraph followed by a table does not join, so only q is added.
	waitFor(() -> html(d).contains("<P>first paraq</P><TABLE"), () -> "only q typed: " + html(d));
	w.dispose();
    }

    @Test
    public void imageInsertedAfterATab() throws Exception {
	Win w = edit("<PRE>pre\ttab</PRE>");
	Page p = w.page();
	TagView t = find(p, "'pre");
	String shown = new String(((Text) t.tag).tabbedContents);
	click(w, t, fm(t).stringWidth(shown.substring(0, shown.indexOf("tab"))) + 1, 1); // right after the tab
	// The expected offset is counted in the expanded text, as shown: the index of "tab" there.
	waitFor(() -> p.getCursorTagPos().equals(new TagPos(t.tag, shown.indexOf("tab"))), () -> "after the tab: " + p.getCursorTagPos());
	ImageAttributeDialog im = dialog(w, "create.image", ImageAttributeDialog.class);
	part(im, TextField.class, 0).setText("red.gif");
	ok(im, p.getDocument(), "<PRE>pre<IMG[^>]*>(</IMG>)?tab</PRE>"); // html() drops the tab before the <
	// The image splits the text: the view found before the insert keeps "pre" and the tab, and
	// "tab" follows the image.
	assertEquals("pre\t", text(t));
	w.dispose();
    }

    @Test
    public void doubleClickAfterATab() throws Exception {
	Win w = edit("<PRE>pre\ttab end</PRE>");
	// select() itself fails unless the double click selects exactly "tab", so no further check is
	// needed.
	select(w, find(w.page(), "'pre"), "tab");
	w.dispose();
    }

    @Test
    public void tabStopsEveryEightColumnsOnEachLine() throws Exception {
	Win w = edit("<PRE>pre\ttab\nabcdefg\tc</PRE>");
	TagView t = find(w.page(), "'pre");
	int h = fm(t).getHeight();
	Rectangle va = w.page().getViewArea();
	String[] typed = {"pre\tqtab\nabcdefg\tc", "pre\tqtab\nabcdefg\tqc"};
	for (int l = 0; l < 2; l++) {
	    Gui.robot.delay(400);
	    Gui.click(w.panel(), t.x + 8 * fm(t).charWidth('x') + 1 - va.x, t.y + l * h + h / 2 - va.y, 1); // column 8: the letter after the tab
	    key(KeyEvent.VK_Q);
	    String want = typed[l];
	    waitFor(() -> text(t).equals(want), () -> "typed before the letter after the tab: " + text(t));
	}
	w.dispose();
    }

    @Test
    public void aRuleGoesAtTheCursorAtTheEndAndInsideOfAText() throws Exception {
	Win w = edit("hello<P>next</P>");
	Page p = w.page();
	Document d = p.getDocument();
	// Offset 5 is the end of "hello", so the rule goes after the whole text.
	p.moveCursor(new TagPos(find(p, "'hello").tag, 5)); // after the o
	w.command("insert.horizontal.line");
	waitFor(() -> html(d).contains("<BODY>hello<HR>"), () -> "after the text: " + html(d));
	// The tree changed, so the text view is looked up again only after a new layout has been done.
	waitFor(() -> find(p, "'hello") != null && p.workDone == 4, () -> "laid out");
	p.moveCursor(new TagPos(find(p, "'hello").tag, 2)); // between "he" and "llo"
	w.command("insert.horizontal.line");
	// At offset 2 the text is split around the new rule, and the first rule stays after "llo".
	waitFor(() -> html(d).contains("<BODY>he<HR>llo<HR><P>next</P>"), () -> "inside the text: " + html(d));
	w.dispose();
    }

    @Test
    public void columnAndRowInsertedBesideARowspan() throws Exception {
	Win w = edit("<TABLE BORDER><TR><TD ROWSPAN=2>one</TD><TD>two</TD></TR><TR><TD>three</TD></TR></TABLE>");
	Page p = w.page();
	Document d = p.getDocument();
	p.moveCursor(new TagPos(find(p, "'one").tag, 1));
	InsertColumnWindow ic = dialog(w, "table.insert.column", InsertColumnWindow.class);
	// The new column goes after the ROWSPAN cell, and the second row, which that cell also covers,
	// gets a new cell too.
	ok(ic, d, "<TR><TD ROWSPAN=2>one</TD><TD>JWS Editor</TD><TD>two</TD></TR><TR><TD>JWS Editor</TD><TD>three</TD></TR>");
	// The table's grid is checked after layout: three columns, while the row count stays two.
	waitFor(() -> p.workDone == 4 && ((TABLE_View) find(p, "TABLE")).numberOfColumns == 3, () -> "3 columns in the grid");
	assertEquals(2, ((TABLE_View) find(p, "TABLE")).numberOfRows);
	p.moveCursor(new TagPos(find(p, "'three").tag, 1));
	// The new row follows the row of "three" and has one cell for each of the grid's three
	// columns.
	ok(dialog(w, "table.insert.row", InsertRowWindow.class), d,
	   "<TD>three</TD></TR><TR><TD>JWS Editor</TD><TD>JWS Editor</TD><TD>JWS Editor</TD></TR></TABLE>");
	w.dispose();
    }
}
