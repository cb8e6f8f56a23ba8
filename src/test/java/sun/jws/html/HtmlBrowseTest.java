/*
 * Exercises the HTML browser component by placing a DocumentWindow in a Win frame and loading
 * pages written to a per-test temporary folder, or served from a loopback socket. Checks read the
 * resulting view tree (positions and sizes of TagViews), screen pixels captured with the robot,
 * the AWT components built for forms, the clipboard, written HTML and a log of status
 * notifications. Win logs the window's observer notifications. Its await polls until the shown
 * page has the expected URL ending, status 5, workDone 4 and a stopped parser. find walks the view
 * tree by tag name or by text, and pixels and painted map a view onto the screen through the
 * panel's location and the page's view area.
 */
package sun.jws.html;

import static org.junit.Assert.*;
import static sun.jws.html.HtmlEditTest.html;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.function.*;
import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import sun.jws.base.Session;
import sun.jws.util.Tree;
import sunw.kfc.beans.Gui;

/** The browser jobs: a DocumentWindow in a frame, used as HTMLFrame and ViewerFrame use it. */
public class HtmlBrowseTest {
    /**
     * A rule, not a class rule, so each test writes into a folder of its own.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void session() {
	Session.setRegistries();
	// A frame registered as both an application frame and a user frame before any browser window
	// is made.
	Frame keeper = new Frame();
	Session.addApplicationFrame(keeper);
	Session.addUserFrame(keeper);
    }

    /** As HTMLFrame: the window's frame and observer. */
    static class Win extends Frame implements DocumentWindowObserver {
	/**
	 * A Vector, whose synchronized methods let the test read the log while notifications are added
	 * to it.
	 */
	final Vector<String> log = new Vector<>();
	final DocumentWindow dw = new DocumentWindow(this);
	Win(int w, int h) { Gui.show(this, dw, w, h); }
	/**
	 * Records status messages as "msg:" plus the text and status changes as "status:" plus the
	 * number. It always returns DOCWIN_CONTINUE.
	 */
	public int docwinNotify(DocumentWindowEvent e) {
	    if (e instanceof DocumentWindowStatusMessageEvent)
		log.add("msg:" + ((DocumentWindowStatusMessageEvent) e).getStatusMessage());
	    if (e instanceof DocumentWindowStatusEvent)
		log.add("status:" + ((DocumentWindowStatusEvent) e).getStatus());
	    return DOCWIN_CONTINUE;
	}
	/**
	 * Sends a command such as "copy", "find" or "find.again" as an old-style ACTION_EVENT whose
	 * argument is the command string.
	 */
	void command(String cmd) { dw.postEvent(new Event(this, Event.ACTION_EVENT, cmd)); }
	Page page() { return dw.getPage(); }
	PagePanel panel() { return (PagePanel) dw.getInnerPanel(); }
	Page await(String end) {
	    // A page counts as shown only when its URL ends with end, its status is 5, workDone is 4
	    // and its document's parser has stopped.
	    waitFor(() -> page() != null && page().getURL().toExternalForm().endsWith(end) && page().getStatus() == 5
		&& page().workDone == 4 && !page().getDocument().parserIsRunning(), () -> "shown: " + end + " " + page());
	    return page();
	}
	/**
	 * Waits for the last path segment with its slash, e.g. a file URL ending in /tmp/x/page.html
	 * waits for "/page.html". Anchored and query URLs are awaited through await itself.
	 */
	Page load(URL u) { dw.push(u.toExternalForm()); return await(u.getFile().substring(u.getFile().lastIndexOf('/'))); }
    }

    URL file(String name, String html) throws IOException {
	File f = new File(tmp.getRoot(), name);
	// Written as ISO-8859-1 bytes, so any non-Latin-1 page must be written by the test itself, as
	// the Greek one is.
	Files.write(f.toPath(), html.getBytes("ISO-8859-1"));
	return f.toURI().toURL();
    }

    /** The first view of the tag named name, or of the text holding s for name "'s". */
    static TagView find(TagView v, String name) {
	// A name starting with a quote matches a Text tag whose contents contain the rest of the name;
	// any other name matches the tag's name exactly.
	if (v.tag != null && (v.tag.name.equals(name) || v.tag instanceof Text && name.startsWith("'")
	    && text(v).contains(name.substring(1))))
	    return v;
	TagView r = null;
	// Pre-order over the view itself, then its children from first to last sibling, stopping at
	// the first match; null when none.
	for (Tree t = v.child; r == null && t != null; t = t.sibling) r = find((TagView) t, name);
	return r;
    }

    /**
     * Valid only for views of Text tags; other views fail the cast.
     */
    static String text(TagView v) { return new String(((Text) v.tag).contents); }

    static FontMetrics fm(TagView v) {
	// Works only on TextViews; the metrics let tests measure text widths in the font actually
	// used.
	return Toolkit.getDefaultToolkit().getFontMetrics(((TextView) v).getTextStyle().getFont());
    }

    static void waitFor(BooleanSupplier c, Supplier<String> what) {
	// Up to 200 checks 50 ms apart, about 10 s, then one last check that decides the assertion;
	// the message is built only then.
	for (int i = 0; i < 200 && !c.getAsBoolean(); i++) Gui.robot.delay(50);
	assertTrue(what.get(), c.getAsBoolean());
	Gui.robot.delay(100); // not waitForIdle: under Xvfb it may wait 10 s while a dialog shows
    }

    static List<Component> parts(Container c, List<Component> all) {
	// Pre-order, so the list order follows the container nesting.
	for (Component k : c.getComponents()) {
	    all.add(k);
	    if (k instanceof Container) parts((Container) k, all);
	}
	return all;
    }

    static <T> T part(Container c, Class<T> type, int i) {
	// The i-th component of that type, counting from 0 in pre-order; get throws when fewer exist.
	return type.cast(parts(c, new ArrayList<>()).stream().filter(type::isInstance).skip(i).findFirst().get());
    }

    static boolean blank(String s) { return s == null || s.isEmpty(); }

    /** The title, buttons, boxes and keyed labels of d without text: keys missing from the bundle. */
    static List<String> unlabelled(Window d) {
	List<String> r = new ArrayList<>();
	String name = d.getClass().getSimpleName();
	// A frame or dialog with a blank title is reported.
	if (blank(d instanceof Frame ? ((Frame) d).getTitle() : ((Dialog) d).getTitle())) r.add(name + ":title");
	for (Component k : parts(d, new ArrayList<>()))
	    if (k instanceof Button && blank(((Button) k).getLabel()) || k instanceof Checkbox && blank(((Checkbox) k).getLabel())
		|| k instanceof Label && (((Label) k).getText() == null || k instanceof sun.jws.awt.UserLabel && blank(((Label) k).getText())))
		r.add(name + ":" + k.getClass().getSimpleName() + "@" + k.getX() + "," + k.getY());
	return r;
    }

    /** A button press as AWT delivers it (a new dialog may still move). */
    static void press(Button b) {
	// The ActionEvent goes straight to the button on the event thread, so no mouse position on
	// screen is involved.
	EventQueue.invokeLater(() -> b.dispatchEvent(new java.awt.event.ActionEvent(b, java.awt.event.ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    static void click(Win w, TagView v, int dx, int clicks) {
	Rectangle va = w.page().getViewArea();
	Gui.robot.delay(400); // apart from the click before
	// View coordinates are page coordinates; subtracting the view area's origin gives panel
	// coordinates. The point is dx right of the view's left edge, at half its height.
	Gui.click(w.panel(), v.x - va.x + dx, v.y - va.y + v.height / 2, clicks);
    }

    @Test
    public void showPageAndWrap() throws Exception {
	BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
	// Fills all 1200 = 40 × 30 pixels, column i % 40 and row i / 40.
	for (int i = 0; i < 1200; i++) red.setRGB(i % 40, i / 40, Color.red.getRGB());
	ImageIO.write(red, "gif", new File(tmp.getRoot(), "red.gif"));
	Win w = new Win(500, 500);
	Page p = w.load(file("page.html", "<HTML><HEAD><TITLE>Test Page</TITLE></HEAD><BODY><H1>Heading One</H1>"
	    + "<P>The <B>bold</B> and <I>italic</I> words of a paragraph long enough to wrap when the window narrows."
	    + "<UL><LI>first item<LI>second item</UL><TABLE BORDER=1><TR><TD>a1<TD BGCOLOR=#0000ff>b1<TR><TD>a2<TD>b2</TABLE>"
	    + "<IMG SRC=red.gif WIDTH=40 HEIGHT=30><PRE>pre  line 1\npre  line 2</PRE><A HREF=other.html>a link</A>"
	    + "<FORM ACTION=result.html><INPUT NAME=q VALUE=x><INPUT TYPE=submit VALUE=Go></FORM></BODY></HTML>"));
	int y = 0;
	// Each block's top may not be above the previous block's last row, and every block must have
	// height.
	for (String name : "H1 P UL TABLE IMG PRE A FORM".split(" ")) {
	    TagView v = find(p, name);
	    assertTrue(name + " below the one before: " + v, v.y >= y && v.height > 0);
	    // The last row of this block, one above its bottom edge.
	    y = v.y + v.height - 1;
	}
	TagView a1 = find(p, "'a1"), b1 = find(p, "'b1"), a2 = find(p, "'a2"), pre = find(p, "'pre");
	// Cells of one row share a y and go left to right; cells of one column share an x.
	assertTrue("cells in rows and columns", a1.y == b1.y && a1.x < b1.x && a2.x == a1.x && a2.y > a1.y);
	assertTrue("PRE keeps its lines", find(p, "PRE").height >= 2 * pre.height);
	// In a fixed-width font W and i have the same width.
	assertEquals("PRE in a fixed-width font", fm(pre).charWidth('W'), fm(pre).charWidth('i'));
	TagView img = find(p, "IMG");
	// Every one of the 1200 image pixels must show exactly red on screen.
	waitFor(() -> pixels(w, img, Color.red) == 1200, () -> "the image is drawn: " + pixels(w, img, Color.red));
	// b1's cell must show its BGCOLOR blue in more than half its pixels.
	waitFor(() -> painted(w, b1, Color.blue), () -> "the cell's BGCOLOR is painted");

	TagView para = find(p, "P");
	int high = para.height;
	// Halving the width must wrap the paragraph into more rows; the wait also needs workDone back
	// at 4 after the new layout.
	w.setSize(250, 500);
	w.validate();
	waitFor(() -> para.height > high && p.workDone == 4, () -> "more rows after narrowing");
	w.dispose();
    }

    @Test
    public void aCharsetDeclaredAfterAScriptDecodesThePageAndSpacesRunTogether() throws Exception {
	// Greek text with two spaces in the middle.
	String greek = "\u0391\u03b8\u03ae\u03bd\u03b1  \u03c0\u03cc\u03bb\u03b7";
	File f = new File(tmp.getRoot(), "greek.html");
	// The bytes are in windows-1253, and the charset is only declared in a META tag after a
	// SCRIPT.
	Files.write(f.toPath(), ("<HTML><HEAD><SCRIPT></SCRIPT><META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; "
	    + "charset=windows-1253\"></HEAD><BODY><P>" + greek + "</P></BODY></HTML>").getBytes("windows-1253"));
	Win w = new Win(400, 200);
	Page p = w.load(f.toURI().toURL());
	// The P's first child view holds the text, decoded with the declared charset and the two
	// spaces shown as one.
	assertEquals("decoded as declared, the two spaces shown as one", greek.replace("  ", " "), text((TagView) find(p, "P").child));
	w.dispose();
    }

    @Test
    public void numbersThatAreNotPlainIntegersLeaveThePageShown() throws Exception {
	Win w = new Win(400, 300);
	// SIZE with spaces, a START that is a word, VALUE "2.", a circle with two coordinates and a
	// rectangle with a letter among its coordinates. None of these may stop the page from being
	// laid out.
	Page p = w.load(file("loose.html", "<FORM><INPUT NAME=a SIZE=\" 20\"><SELECT NAME=s SIZE=\"2 \"><OPTION>x</SELECT></FORM>"
	    + "<OL START=one><LI VALUE=\"2.\">item</OL><IMG SRC=none.gif WIDTH=20 HEIGHT=20 USEMAP=#m>"
	    + "<MAP NAME=m><AREA SHAPE=circle COORDS=1,2 HREF=a.html><AREA SHAPE=rect COORDS=a,0,5,5 HREF=b.html></MAP><P>end"));
	for (String name : "INPUT SELECT 'item 'end".split(" "))
	    assertTrue(name + " laid out", find(p, name).height > 0);
	w.dispose();
    }

    /** The pixels of view v that show colour c on screen. */
    static long pixels(Win w, TagView v, Color c) {
	Rectangle va = w.page().getViewArea();
	Point at = w.panel().getLocationOnScreen();
	// The view's rectangle on screen: the panel's screen location plus the view's page position,
	// minus the view area's origin.
	BufferedImage shot = Gui.robot.createScreenCapture(new Rectangle(at.x + v.x - va.x, at.y + v.y - va.y, v.width, v.height));
	// Only pixels whose RGB equals c's exactly are counted.
	return Arrays.stream(shot.getRGB(0, 0, v.width, v.height, null, 0, v.width)).filter(x -> x == c.getRGB()).count();
    }

    /** Whether the cell of text view t shows colour c in more than half its pixels. */
    static boolean painted(Win w, TagView t, Color c) {
	// The parent of the text view is its table cell.
	TagView v = (TagView) t.parent;
	// Integer halving: a 40 × 20 cell needs more than 400 pixels of the colour.
	return pixels(w, v, c) > v.width * v.height / 2;
    }

    @Test
    public void aCellOverRowsAndColumnsKeepsItsPlaceInTheRowsBelow() throws Exception {
	Win w = new Win(400, 200);
	// big takes columns 0 and 1 in rows 2 and 3, so r2 is in column 2. r3 in row 3 must skip the
	// spanned columns and land there as well.
	Page p = w.load(file("span.html", "<TABLE><TR><TD>a<TD>b<TD>c<TR><TD ROWSPAN=2 COLSPAN=2>big<TD>r2<TR><TD>r3</TABLE>"));
	assertEquals("the cell below r2 is in r2's column", find(p, "'r2").x, find(p, "'r3").x);
	w.dispose();
    }

    @Test
    public void cellColourOverTheRow() throws Exception {
	Win w = new Win(300, 200);
	// Row colour cyan with one cell overriding it in magenta; an orange cell in a row that has
	// ALIGN but no colour; and a nested table whose yellow row sits inside a cyan row.
	Page p = w.load(file("cells.html", "<BODY><TABLE><TR BGCOLOR=#00ffff><TD BGCOLOR=#ff00ff>own<TD>row"
	    + "<TR ALIGN=right><TD BGCOLOR=#ffc800>orange"
	    + "<TR BGCOLOR=#00ffff><TD><TABLE><TR BGCOLOR=#ffff00><TD>nested</TABLE></TABLE></BODY>"));
	TagView own = find(p, "'own"), row = find(p, "'row"), orange = find(p, "'orange");
	waitFor(() -> painted(w, find(p, "'nested"), Color.yellow), () -> "a nested cell keeps its own row's colour");
	waitFor(() -> painted(w, own, Color.magenta), () -> "a cell's own colour in a coloured row");
	waitFor(() -> painted(w, row, Color.cyan), () -> "the row's colour");
	waitFor(() -> painted(w, orange, Color.orange), () -> "a cell's colour in a row with ALIGN");
	w.dispose();
    }

    @Test
    public void followLinkAnchorAndVisitedColour() throws Exception {
	// Sixty filler paragraphs push the end anchor below the first screen, so following #end must
	// scroll.
	file("other.html", "<BODY><A HREF=#end>to the end</A> <A HREF=start.html>back</A> <A HREF=never.html>never</A>"
	    + "<P>filler".repeat(60) + "<A NAME=end>finish</A></BODY>");
	Win w = new Win(400, 300);
	Page p = w.load(file("start.html", "<BODY><P>go <A HREF=other.html>there</A></BODY>"));
	TagView there = find(p, "A");
	Point at = w.panel().getLocationOnScreen();
	// Only moving the mouse over the link must bring its URL to the status messages, with no
	// click.
	Gui.robot.mouseMove(at.x + there.x + 5, at.y + there.y + 5);
	waitFor(() -> w.log.toString().contains("other.html"), () -> "the status line shows the link: " + w.log);
	click(w, there, 5, 1);
	Page o = w.await("other.html");
	TextView back = (TextView) find(o, "'back"), never = (TextView) find(o, "'never");
	// The visited colour is read from the link's own style, so the check does not depend on its
	// value.
	Color visited = ((A_View) back.parent).linkStyle.visitedColor;
	assertEquals("a link to a page seen has the visited colour", visited, back.getTextStyle().getTextColor());
	// never.html was never loaded, so its link must keep a different colour.
	assertNotEquals(visited, never.getTextStyle().getTextColor());

	// The first link of other.html is #end.
	click(w, find(o, "A"), 5, 1);
	Page e = w.await("other.html#end");
	TagView end = find(e, "'finish");
	// The view area must have scrolled down (y above 0) and contain the anchor's text.
	waitFor(() -> e.getViewArea().y > 0 && e.getViewArea().contains(end.x, end.y), () -> "at #end: " + e.getViewArea());
	w.dispose();
    }

    @Test
    public void aNohrefAreaIsAHoleInTheAreaUnderIt() throws Exception {
	ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "gif", new File(tmp.getRoot(), "map.gif"));
	file("under.html", "<P>under");
	Win w = new Win(400, 300);
	// The NOHREF area covers x 0 to 50, inside the later area that covers the whole image.
	Page p = w.load(file("map.html", "<IMG SRC=map.gif WIDTH=200 HEIGHT=100 USEMAP=#m><MAP NAME=m>"
	    + "<AREA SHAPE=rect COORDS=0,0,50,100 NOHREF><AREA SHAPE=rect COORDS=0,0,200,100 HREF=under.html></MAP>"));
	TagView img = find(p, "IMG");
	click(w, img, 25, 1);
	// A second for any navigation to begin before checking that none did.
	Gui.robot.delay(1000);
	// The earlier NOHREF area wins at x 25, and the click goes nowhere.
	assertSame("a click in the NOHREF area goes nowhere: " + w.page().getURL(), p, w.page());
	// At x 150 only the later area applies, and it opens under.html.
	click(w, img, 150, 1);
	w.await("under.html");
	w.dispose();
    }

    @Test
    public void aClickOnAnIsmapImageOfAScrolledPageSendsItsPoint() throws Exception {
	file("res.html", "<P>res");
	Win w = new Win(400, 300);
	// Forty filler paragraphs on each side of the image, so following #m scrolls the page.
	Page p = w.load(file("ismap.html", "<A HREF=#m>down</A>" + "<P>filler".repeat(40)
	    + "<P><A NAME=m HREF=res.html><IMG SRC=none.gif WIDTH=200 HEIGHT=100 ISMAP></A>" + "<P>filler".repeat(40)));
	click(w, find(p, "A"), 5, 1);
	Page e = w.await("ismap.html#m");
	// 50 px right of the image's left edge, at half its 100 px height, so the point sent is 50,50,
	// counted from the image and not from the scrolled page.
	click(w, find(e, "IMG"), 50, 1);
	w.await("res.html?50,50");
	w.dispose();
    }

    @Test
    public void framesSideBySideAndGetForm() throws Exception {
	file("left.html", "<BODY><P>left side</BODY>");
	file("right.html", "<BODY><FORM ACTION=result.html><INPUT NAME=q><INPUT TYPE=submit VALUE=Go><TEXTAREA NAME=t>a\nb</TEXTAREA></FORM></BODY>");
	file("result.html", "<BODY>result</BODY>");
	Win w = new Win(600, 300);
	// COLS of 50% each split the 600 px window, so each frame must be wider than 250 px.
	w.load(file("frames.html", "<HTML><FRAMESET COLS=\"50%,50%\"><FRAME SRC=left.html><FRAME SRC=right.html></FRAMESET></HTML>"));
	waitFor(() -> w.dw.getSubwindows().length == 2, () -> "two frames");
	DocumentWindow[] f = w.dw.getSubwindows();
	// Sorted by x so the left frame comes first, whatever order getSubwindows returns.
	Arrays.sort(f, Comparator.comparingInt(Component::getX));
	Rectangle l = f[0].getBounds(), r = f[1].getBounds();
	assertTrue("side by side: " + l + r, l.y == r.y && l.x + l.width <= r.x && l.width > 250 && r.width > 250);
	assertTrue("within the window: " + l + w.panel().getSize(), l.y + l.height <= w.panel().getHeight());
	waitFor(() -> f[1].getPage() != null && f[1].getPage().workDone == 4, () -> "frame");
	assertNotNull(find(f[0].getPage(), "'left side"));

	// q's view is followed by the Go button's view as its sibling.
	FormView q = (FormView) find(f[1].getPage(), "INPUT");
	((TextField) q.formElemComponent).setText("hello world");
	waitFor(() -> ((FormView) q.sibling).formElemComponent.isShowing(), () -> "the Go button");
	Gui.click(((FormView) q.sibling).formElemComponent, 5, 5, 1);
	// The space is sent as +, the textarea's newline as %0D%0A, and each pair ends with &. The
	// result loads in the right frame, not in the top window.
	waitFor(() -> String.valueOf(f[1].getPage().getURL()).endsWith("/result.html?q=hello+world&t=a%0D%0Ab&"),
	    () -> "the query URL, in the form's frame: " + f[1].getPage().getURL());
	w.dispose();
    }

    @Test
    public void resetPutsTheFieldsBackAsThePageGaveThem() throws Exception {
	Win w = new Win(300, 200);
	Page p = w.load(file("reset.html", "<FORM><INPUT NAME=t VALUE=a><INPUT TYPE=checkbox NAME=c CHECKED>"
	    + "<INPUT TYPE=checkbox NAME=d VALUE=true><INPUT TYPE=radio NAME=r CHECKED><INPUT TYPE=reset VALUE=Reset></FORM>"));
	Component[] f = new Component[5];    // the fields in the page's order
	TagView v = find(p, "INPUT");
	// The five INPUT views are siblings in page order, starting at the first.
	for (int i = 0; i < 5; i++, v = (TagView) v.sibling) f[i] = ((FormView) v).formElemComponent;
	TextField t = (TextField) f[0];
	Checkbox c = (Checkbox) f[1], d = (Checkbox) f[2], r = (Checkbox) f[3];
	// All four fields change on the event thread before the reset is pressed.
	EventQueue.invokeAndWait(() -> { t.setText("typed"); c.setState(false); d.setState(true); r.setState(false); });
	press((Button) f[4]);
	// Back to the page's values: text "a", c checked, d unchecked, r checked.
	waitFor(() -> t.getText().equals("a") && c.getState() && !d.getState() && r.getState(),
	    () -> "reset: " + t.getText() + " " + c.getState() + " " + d.getState() + " " + r.getState());
	w.dispose();
    }

    @Test
    public void selectShowsItsOptions() throws Exception {
	Win w = new Win(400, 200); // a long list: the page is laid out while its options are read
	// 3000 options named one plus two, which is SELECTED, make the 3001 items checked below.
	Page p = w.load(file("select.html", "<FORM><SELECT NAME=s>" + "<OPTION>one".repeat(3000) + "<OPTION SELECTED>two</SELECT></FORM>"));
	Choice c = (Choice) ((FormView) find(p, "SELECT")).formElemComponent;
	assertEquals("the options, the SELECTED one chosen", "3001 two", c.getItemCount() + " " + c.getSelectedItem());
	waitFor(() -> c.isShowing(), () -> "the field shows on the first visit");
	w.dispose();
    }

    @Test
    public void aMultipleSelectSendsEachPickedItem() throws Exception {
	file("result.html", "<BODY>result</BODY>");
	Win w = new Win(400, 300);
	Page p = w.load(file("multi.html", "<FORM ACTION=result.html><SELECT NAME=s MULTIPLE><OPTION VALUE=v1>one<OPTION>two<OPTION>three</SELECT>"
	    + "<INPUT TYPE=submit VALUE=Go></FORM>"));
	java.awt.List l = (java.awt.List) ((FormView) find(p, "SELECT")).formElemComponent;
	// Picks the first two items.
	EventQueue.invokeAndWait(() -> { l.select(0); l.select(1); });
	press(part(w, Button.class, 0));
	w.await("/result.html?s=v1&s=two&"); // the VALUE, else the text, of each
	w.dispose();
    }

    @Test
    public void selectOfAPageSeenBeforeShows() throws Exception {
	Win w = new Win(400, 200);
	URL u = file("again.html", "<FORM><SELECT NAME=s><OPTION>one</SELECT></FORM>");
	w.load(u);
	w.load(file("other.html", "<P>other"));
	// The third load returns to the page seen before, and its SELECT field must still show.
	Component c = ((FormView) find(w.load(u), "SELECT")).formElemComponent;
	waitFor(() -> c != null && c.isShowing(), () -> "the field shows: " + c);
	w.dispose();
    }

    @Test
    public void reloadStopEncodingAndSave() throws Exception {
	Win w = new Win(400, 300);
	// Latin-1 is set before the first load, so the reload below decodes with it.
	w.dw.setEncoding("8859_1");
	URL u = file("enc.html", "<BODY><P>version one</BODY>");
	w.load(u);
	// The file is rewritten in UTF-8, so é becomes two bytes.
	Files.write(new File(u.toURI()).toPath(), "<BODY><P>caf\u00e9 two</BODY>".getBytes("UTF-8"));
	w.dw.reload();
	// Read as Latin-1, those two bytes show as two characters.
	waitFor(() -> html(w.page().getDocument()).contains("caf\u00c3\u00a9 two"), () -> "reloaded as Latin-1: " + html(w.page().getDocument()));
	// Changing the encoding reads the page again, and é shows as one character.
	w.dw.setEncoding("UTF8");
	waitFor(() -> html(w.page().getDocument()).contains("caf\u00e9 two"), () -> "read again as UTF-8: " + html(w.page().getDocument()));
	File saved = new File(tmp.getRoot(), "saved.html");
	w.dw.writeDocument(saved.getPath());
	// The saved file must equal the file's bytes on disk.
	assertArrayEquals(Files.readAllBytes(new File(u.toURI()).toPath()), Files.readAllBytes(saved.toPath()));

	ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); // a page that never ends
	new Thread(() -> {
	    try (Socket s = server.accept()) {
		// Headers and part of a body, then the connection is held open for 10 s with no more data.
		s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n<P>part".getBytes());
		Thread.sleep(10000);
	    } catch (Exception e) {
	    }
	}).start();
	w.dw.push("http://127.0.0.1:" + server.getLocalPort() + "/slow.html");
	// Waits for the slow page to be current and the last logged status to be 1.
	waitFor(() -> w.page().getURL().getFile().equals("/slow.html") && w.log.lastElement().equals("status:1"), () -> "" + w.log);
	w.dw.stop();
	// After stop the last logged status must become 4.
	waitFor(() -> w.log.lastElement().equals("status:4"), () -> "stopped " + w.log);
	server.close();
	w.dispose();
    }

    @Test
    public void aPageCutOffWhileReadShowsTheError() throws Exception {
	ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	new Thread(() -> {
	    try (Socket s = server.accept()) { // a chunk of 0x40 bytes announced, 7 sent, then the connection closed
		s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nTransfer-Encoding: chunked\r\n\r\n40\r\n<P>part".getBytes());
	    } catch (IOException e) {
	    }
	}).start();
	Win w = new Win(400, 300);
	Page p = w.load(new URL("http://127.0.0.1:" + server.getLocalPort() + "/cut.html"));
	// The document is replaced by an error page that shows the exception.
	assertTrue(html(p.getDocument()), html(p.getDocument()).contains("<H1>IO Exception:<BR></BR>java.io.IOException: Premature EOF</H1>"));
	server.close();
	w.dispose();
    }

    static String clip() {
	try {
	    // The clipboard's text, or null when it cannot be read as a string.
	    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor);
	} catch (Exception e) {
	    return null;
	}
    }

    /** Whether p's selection is text, from tag start if not null; read once: the old one is dropped before a new one is set. */
    static boolean selects(Page p, String text, Tag start) {
	Selection s = p.getSelection();
	// start is compared by identity with the tag where the selection begins.
	return s != null && text.equals(s.getAllSelectionText()) && (start == null || s.getStartPos().tag == start);
    }

    @Test
    public void selectCopyAndFind() throws Exception {
	Win w = new Win(400, 300);
	Page p = w.load(file("find.html", "<BODY><P>alpha beta gamma<P>delta beta epsilon</BODY>"));
	clip(); // first use here: X11 data transfer set up by two threads at once deadlocks
	TagView first = find(p, "'alpha");
	int y = first.y + first.height / 2;
	Gui.robot.delay(400);
	// A drag from one pixel into "alpha" to the width of "alpha beta" measured in the text's own
	// font.
	Gui.drag(w.panel(), first.x + 1, y, first.x + fm(first).stringWidth("alpha beta"), y);
	w.command("copy");
	waitFor(() -> "alpha beta".equals(clip()), () -> "copied: " + clip());

	w.command("find");
	waitFor(() -> w.dw.getFindDialog() != null && w.dw.getFindDialog().isShowing(), () -> "the find dialog");
	HtmlFindDialog d = w.dw.getFindDialog();
	d.setFindString("beta");
	Button next = part(d, Button.class, 0);
	// First in the first paragraph, then in the second, then back at the first after the search
	// wraps past the end.
	Tag[] hits = {first.tag, find(p, "'delta").tag, first.tag};
	for (int i = 0; i < 3; i++) {
	    Tag hit = hits[i];
	    // The first search goes through the dialog's first button, the next two through the
	    // find.again command.
	    if (i == 0) press(next); else w.command("find.again");
	    waitFor(() -> selects(p, "beta", hit), () -> "found, found again, wrapped: " + w.log);
	}
	// The end-of-document message must have been logged as a status message.
	assertTrue("the end reported: " + w.log, w.log.contains("msg:" + sun.jpro.i18n.I18N.getMessage("html.find.msg.eof.text")));
	// The find dialog must have a title and text on each of its buttons, checkboxes and labels.
	assertEquals("[]", unlabelled(d).toString());
	d.dispose();
	w.dispose();
    }

    /** The pieces getLayoutSegment cuts t into for lines of width ("/": break after). */
    static String pieces(TagView t, int width) {
	LayoutConstraints c = new LayoutConstraints();
	StringBuilder b = new StringBuilder();
	// Starts at offset 0, marked as a line start only there; each next piece starts one past the
	// last piece's endOffset, and the loop ends when getLayoutSegment returns false. With width
	// 100, "alpha beta gamma delta" gives "[alpha beta ][gamma delta]".
	for (int off = 0; t.getLayoutSegment(off, off == 0, width, c); off = c.endOffset + 1)
	    b.append('[').append(text(t), c.startOffset, c.endOffset + 1).append(c.wantBreakAfter ? "]/" : "]");
	return b.toString();
    }

    @Test
    public void layoutBreaksAtWordsNewlinesAndBlocks() throws Exception {
	Win w = new Win(300, 300);
	Page p = w.load(file("lay.html", "<P>alpha beta gamma delta</P><PRE>ab cd\nef\n</PRE><P>x<BR>y</P><P>x<BR>\n  z"));
	TagView t = find(p, "'alpha"), pre = find(p, "'ab");
	assertEquals("[alpha beta ][gamma delta]", pieces(t, 100));
	// Width 5 is narrower than any word, so each word becomes a piece with its trailing space.
	assertEquals("a word wider than the line stays whole", "[alpha ][beta ][gamma ][delta]", pieces(t, 5));
	// The width is ignored; a break follows each newline.
	assertEquals("preformatted text breaks at newlines only", "[ab cd]/[ef]/", pieces(pre, 5));
	LayoutConstraints c = new LayoutConstraints();
	// An offset at the text's end yields no segment.
	assertFalse("nothing past the end", pre.getLayoutSegment(text(pre).length(), false, 100, c));
	// BR asks for a break after it but not before; P asks for both.
	assertTrue(find(p, "BR").getLayoutSegment(0, false, 100, c) && c.wantBreakAfter && !c.wantBreakBefore);
	assertTrue(find(p, "P").getLayoutSegment(0, false, 100, c) && c.wantBreakAfter && c.wantBreakBefore);
	// The newline and leading spaces after a BR are dropped.
	assertEquals("a line after BR starts without a space", "z", text(find(p, "'z")));
	w.dispose();
    }

    @Test
    public void spaceBetweenInlineTags() throws Exception {
	Win w = new Win(400, 200);
	Page p = w.load(file("inline.html", "<BODY><P><B>a</B> <I>b</I> <A HREF=x>c</A> <A HREF=y>d</A></P></BODY>"));
	StringBuilder shown = new StringBuilder();
	// A pre-order walk from the P to the end of the tree, joining the text of every text view.
	for (Tree t = find(p, "P"); t != null; t = t.getNextInTree())
	    if (t instanceof TextView) shown.append(text((TagView) t));
	// A space between inline tags stays as one space between their words.
	assertEquals("a b c d", shown.toString());
	w.dispose();
    }

    @Test
    public void orderedListNumbers() throws Exception {
	Win w = new Win(300, 400);
	Page p = w.load(file("ol.html", "<BODY><OL START=3><LI>x<LI>x<LI>x</OL><OL><LI>x<LI>x<LI>x</OL></BODY>"));
	BufferedImage shot = Gui.robot.createScreenCapture(new Rectangle(w.panel().getLocationOnScreen(), w.panel().getSize()));
	Rectangle va = p.getViewArea();
	List<String> markers = new ArrayList<>(); // the pixels left of each item's text
	for (Tree t = p; t != null; t = t.getNextInTree())
	    if (t instanceof LI_View) {
		TagView li = (TagView) t;
		// The strip runs from 40 px left of the item through its left inset, where the marker is
		// drawn.
		int width = 40 + li.getInsets().left;
		markers.add(Arrays.toString(shot.getRGB(li.x - va.x - 40, li.y - va.y, width, li.height, null, 0, width)));
	    }
	assertEquals(6, markers.size());
	// The first list's three markers must differ from each other.
	assertEquals("each item of a list has its own number", 3, new HashSet<>(markers.subList(0, 3)).size());
	// With START=3 the first item shows the same marker as the other list's third item, index 5.
	assertEquals("START=3: the first item has the number of the other list's third", markers.get(5), markers.get(0));
	w.dispose();
    }

    @Test
    public void nestedCellsKeepTheirCellsOrTablesColour() throws Exception {
	Win w = new Win(300, 200);
	// The plain nested table is in an orange cell of a cyan row; the grey table has its own
	// BGCOLOR.
	Page p = w.load(file("nest.html", "<BODY><TABLE><TR BGCOLOR=#00ffff><TD BGCOLOR=#ffc800><TABLE><TR><TD>plain</TABLE>"
	    + "<TD><TABLE BGCOLOR=#cccccc><TR><TD>grey</TABLE></TABLE></BODY>"));
	waitFor(() -> painted(w, find(p, "'plain"), Color.orange), () -> "a nested plain cell shows its cell's colour");
	waitFor(() -> painted(w, find(p, "'grey"), new Color(0xcccccc)), () -> "a nested table's cells show its colour");
	// the cell holding a table not laid out again yet (as while the parser moves tags) renews its background
	TagView grey = (TagView) find(p, "'grey").parent.parent.parent, cell = (TagView) grey.parent;
	// Under the page's lock, the nested table is marked as not yet laid out again, and the outer
	// cell's background is invalidated.
	synchronized (p.getSynchObj()) {
	    grey.workDone = 1;
	    cell.invalidateBackground(new Rectangle(cell.x, cell.y, cell.width, cell.height));
	}
	// Asks for the table's layout again after the lock is released.
	grey.invalidate(1);
	waitFor(() -> painted(w, find(p, "'grey"), new Color(0xcccccc)), () -> "the nested table painted again");
	w.dispose();
    }

    @Test
    public void aFormPostedToAMailtoSendsTheMailAndEndsThere() throws Exception {
	Win w = new Win(300, 200);
	// METHOD=POST with a mailto ACTION.
	w.load(file("mail.html", "<FORM ACTION=mailto:ann@example.org METHOD=POST><INPUT NAME=q VALUE=hi><INPUT TYPE=submit></FORM>"));
	try (ServerSocket ss = new ServerSocket(25, 1, InetAddress.getByName("127.0.0.1"))) {   // SmtpClient's port
	    sun.jpro.i18n.I18N.putProperty("mail.host", "127.0.0.1");
	    StringBuffer mail = sun.jws.IdeSession.smtp(ss);
	    press(part(w, Button.class, 0));
	    // The recipient from the ACTION, then data, the form's fields as q=hi& and the closing
	    // dot.
	    waitFor(() -> mail.toString().endsWith("rcpt to: <ann@example.org>\ndata\nq=hi&\n.\n"), () -> "the mail: " + mail);
	}
	w.dw.setStatusMessage("after the post");    // queued behind the post
	waitFor(() -> w.log.contains("msg:after the post"), () -> "the post done: " + w.log);
	// The post must not have logged a "Cannot post" message.
	assertFalse(w.log.toString(), w.log.toString().contains("Cannot post"));
	w.dispose();
    }
}
