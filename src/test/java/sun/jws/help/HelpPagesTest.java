/*
 * Drives the running help window end to end, with one session and one window shared by every test.
 * The class setup starts an IDE session in a temporary home, opens the help window through the
 * command dispatcher and waits for its home page. The tests then reach the window's pages, applets
 * and search field through the static frame f. waitFor polls a condition and settles the GUI
 * between checks. find and field walk the component tree depth first. contents opens the table of
 * contents and waits for a newly created tree applet. entry and at find a tree entry by probing
 * the applet's drawn area, then point at or click it. A test leaves the window on whatever page it
 * ended on, so each test opens the contents itself.
 */
package sun.jws.help;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.DebugGraphics;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BorderedPanel;
import sun.jws.awt.FindDialog;
import sun.jws.awt.IndentedListItem;
import sun.jws.awt.UserImageButton;
import sun.jws.IdeSession;
import sun.jws.base.Session;
import sun.jws.env.EnvDispatch;
import sun.jws.env.HelpFrame;
import sun.jws.env.HistoryEntry;
import sun.jws.html.DocumentWindow;
import sunw.kfc.beans.Gui;

/** The help window's pages and applets, begun as Main begins them after the licence check. */
public class HelpPagesTest {
    /**
     * Temporary home given to IdeSession.start; the calculator page's default destination lies
     * under it.
     */
    static File home;
    /**
     * The help window, set once by session and used by every test and helper.
     */
    static HelpFrame f;

    @BeforeClass
    public static void session() throws Exception {
        home = Files.createTempDirectory("home").toFile();
        // The session must be started on this home before the dispatcher or Session lookups below
        // are used.
        IdeSession.start(home);
        // One frame registered both as an application frame and as a user frame before the help
        // window is opened.
        Frame keeper = new Frame();
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
        // dispatch must report the command as handled, or the whole class fails here before any
        // test runs.
        assertTrue(EnvDispatch.dispatch("jws.showwin.jwshelp"));
        // The cast holds only while the session's help browser is a HelpFrame.
        f = (HelpFrame) Session.getHelpBrowser();
        // Waiting for the home page's title means every test starts from a loaded page, not from a
        // frame still reading its first page.
        waitFor(() -> f.isShowing() && f.getTitle().endsWith("Help Home"), "help home page");
    }

    /**
     * Checks the condition first, so a condition that already holds returns at once without
     * settling. Otherwise it calls Gui.settle between checks, and fails with "timed out: " plus
     * what once 15000 ms have passed since the call.
     */
    static void waitFor(BooleanSupplier c, String what) {
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Gui.settle();
        }
    }

    /** The first component of the type on screen, depth first. */
    static <T> T find(Container c, Class<T> type) {
        // Pre-order: a showing match returns before its later siblings are seen. A match that is
        // not showing is still searched inside, and null comes back when nothing matches.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && k.isShowing())
                return type.cast(k);
            T t = k instanceof Container ? find((Container) k, type) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    static String url() {
        HistoryEntry e = f.getHistory().getCurrentEntry();
        // Gives an empty string instead of null, so the endsWith checks on it just stay false
        // while a page is still loading.
        return e == null || e.getURLStr() == null ? "" : e.getURLStr();   // none until its page has its URL
    }

    /** F1 in the help window: the contents page with a new tree applet. */
    static TableofContents contents() {
        // An old-style AWT KEY_ACTION event for F1, posted to the frame as if typed there;
        // contents runs it on the event thread.
        return contents(() -> f.postEvent(new Event(f, 0, Event.KEY_ACTION, 0, 0, Event.F1, 0)));
    }

    /** The contents page with a new tree applet, once open has run on the event thread. */
    static TableofContents contents(Runnable open) {
        // Taken before opening, so an applet left from an earlier visit to the contents is not
        // taken for the new one.
        TableofContents old = find(f, TableofContents.class);
        EventQueue.invokeLater(open);
        // Needs both the contents URL and a tree applet other than old; find runs twice because
        // the applet can be replaced between calls.
        waitFor(() -> url().endsWith("/toc.html") && find(f, TableofContents.class) != null
                      && find(f, TableofContents.class) != old, "contents");
        return find(f, TableofContents.class);
    }

    /** The text field that follows the label in its panel. */
    static TextField field(Container c, String label) {
        Component[] k = c.getComponents();
        for (int i = 0; i < k.length; i++) {
            // The label text must match exactly, colon included, and the text field must be the
            // very next component in the same container.
            if (k[i] instanceof Label && ((Label) k[i]).getText().equals(label) && k[i + 1] instanceof TextField)
                return (TextField) k[i + 1];
            TextField t = k[i] instanceof Container ? field((Container) k[i], label) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /** Points at the entry for page, after opening its book; clicks it when asked. */
    static void entry(TableofContents toc, String page, boolean click) {
        // The entry is looked up by its page name in the first level of the tree; its parent is
        // the book that holds it.
        IndentedListItem item = toc.level[0].find(page);
        IndentedListItem book = (IndentedListItem) item.getParent();
        // A collapsed book does not draw its entries, so its glyph is clicked first to make the
        // item findable on screen.
        if (!book.isExpanded()) {
            Point p = at(toc, book, true);
            Gui.click(toc, p.x, p.y, 1);
        }
        Point p = at(toc, item, false);
        // When click is false the count is 0. The first test uses this to point at an entry and
        // read its URL from the status line without opening it.
        Gui.click(toc, p.x, p.y, click ? 1 : 0);
    }

    /** A point of the item's label (or its book glyph) once the tree has drawn it. */
    static Point at(TableofContents toc, IndentedListItem item, boolean glyph) {
        // A one-element array lets the polling lambda hand the found point back.
        Point[] p = new Point[1];
        waitFor(() -> {
            // Probes every second pixel, rows over the applet's whole height but only columns 0 to
            // 198. locateExpanded hits the book glyph, locate the label, and the check repeats
            // through waitFor until the tree has drawn the item.
            for (int y = 0; y < toc.getSize().height; y += 2)
                for (int x = 0; x < 200; x += 2)
                    if ((glyph ? toc.level[0].locateExpanded(x, y) : toc.level[0].locate(x, y)) == item) {
                        // One pixel right of and below the first hit, so the click lands inside
                        // the hit area rather than on its edge.
                        p[0] = new Point(x + 1, y + 1);
                        return true;
                    }
            return false;
        }, "drawn: " + item);
        return p[0];
    }

    @Test
    public void f1ShowsTheTreeWhoseEntriesShowTheirUrlAndOpenTheirPage() throws Exception {
        TableofContents toc = contents();
        entry(toc, "b.html", false);
        // Pointing at the entry shows its page's jdoc URL in the window's status line.
        waitFor(() -> "jdoc:/lib/html/help/b.html".equals(f.getStatusMsg()), "hover: " + f.getStatusMsg());
        entry(toc, "b.html", true);
        // Clicking opens b.html, whose title ends in "Building Projects".
        waitFor(() -> url().endsWith("/b.html") && f.getTitle().endsWith("Building Projects"), "b.html");
        // back on the contents, the tree opens at the help page seen last
        IndentedListItem b = contents().level[0].find("b.html");
        assertTrue(b.isSelected());
        assertTrue(((IndentedListItem) b.getParent()).isExpanded());
    }

    @Test
    public void helpOfTheFindDialogOpensTheContents() throws Exception {
        // The find button's action runs on the event thread; the dialog it opens is then fetched
        // from the session.
        EventQueue.invokeLater(UserImageButton.lookup("jws.main.helpbrowser.find")::action);
        FindDialog d = IdeSession.window(FindDialog.class);
        Button help = (Button) find(d, BorderedPanel.class).getComponent(2);   // after Find Next and Cancel
        // The Help button's press is sent as an ActionEvent on the event thread. contents passes
        // only once the contents page and a new tree applet are shown.
        contents(() -> help.dispatchEvent(new ActionEvent(help, ActionEvent.ACTION_PERFORMED, help.getLabel())));
        // Hidden on the event thread so the dialog does not stay open for the later tests.
        EventQueue.invokeAndWait(d::hide);
    }

    @Test
    public void searchFindsTheWordsOfTheHelpPages() throws Exception {
        TextField search = field(f, "Search:");
        // The text is set first and then an old-style ACTION_EVENT is posted, as pressing Enter in
        // the field would send it.
        search.setText("calculator");
        EventQueue.invokeLater(() -> search.postEvent(new Event(search, Event.ACTION_EVENT, "calculator")));
        StringWriter page = new StringWriter();
        waitFor(() -> {
            // The buffer is emptied on each poll, so a page written partway through an earlier
            // check is not counted.
            page.getBuffer().setLength(0);
            try {
                // Failures while the result document is missing or still being built are
                // swallowed, and the next poll tries again.
                find(f, DocumentWindow.class).getDocument().write(page);
            } catch (Exception e) {
            }
            return page.toString().contains("calculator.html?calculator");
        }, "search hits");
        // Whitespace before each tag is removed so the assertions do not depend on how the written
        // HTML breaks its lines.
        String hits = page.toString().replaceAll("\\s+<", "<");
        assertTrue(hits, hits.contains("calculator.html?calculator\">The Calculator Example</A>"));
        // The query must not match the about page, so that page is not listed.
        assertFalse(hits, hits.contains("about.html"));
    }

    @Test
    public void aboutShowsTheVersionAndNoSerialWithoutALicence() throws Exception {
        entry(contents(), "about.html", true);
        waitFor(() -> find(f, About.class) != null, "about");
        // DebugGraphics with LOG_OPTION writes a line for each drawing call to its static log
        // stream; painting About through it records every string drawn.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        DebugGraphics.setLogStream(new PrintStream(log, true));
        DebugGraphics g = new DebugGraphics(find(f, About.class).getGraphics());
        g.setDebugOptions(DebugGraphics.LOG_OPTION);
        find(f, About.class).paint(g);
        // The first pattern turns each "Drawing string" line into its text in brackets, the second
        // drops every other line, and the newlines are then removed. The expected text has the
        // label "Serial No.:" with no number after it, then the Java version label and this JVM's
        // java.version.
        String drawn = log.toString().replaceAll("(?m)^.*Drawing string: \"(.*)\" at.*$", "[$1]")
                                     .replaceAll("(?m)^[^\\[].*\n", "").replace("\n", "");
        assertEquals("[JWS 2.0 2.0][Serial No.:][Java Version:][" + System.getProperty("java.version") + "]", drawn);
    }

    @Test
    public void commentsAreMailedToTheMailHost() throws Exception {
        ServerSocket server = new ServerSocket(25, 1, InetAddress.getByName("127.0.0.1"));   // SmtpClient's port
        // The returned buffer collects what the SMTP exchange on server receives.
        StringBuffer mail = IdeSession.smtp(server);
        try {
            I18N.putProperty("mail.host", "127.0.0.1");   // the e-mail server setting of the proxies panel
            entry(contents(), "comments.html", true);
            waitFor(() -> find(f, CommentsBox.class) != null, "comments");
            CommentsBox c = find(f, CommentsBox.class);
            // A comment of two lines; t1 is the CommentsBox's text area.
            c.t1.setText("The help works.\nThanks.");
            Gui.click(find(c, Button.class), 5, 5, 1);
            // The session must end with the lone dot that closes the message, then QUIT.
            waitFor(() -> mail.toString().endsWith("\n.\nQUIT\n"), "the mail and its end");
            waitFor(() -> c.t1.getText().isEmpty(), "comment cleared once sent");
        } finally {
            // Closed in finally so port 25 is freed even when a wait times out.
            server.close();
        }
        String m = mail.toString();
        assertTrue(m, m.contains("rcpt to: <feedback@mailhost.example>\n"));
        // The subject is the comment's lines joined by one space.
        assertTrue(m, m.contains("Subject: The help works. Thanks.\n"));
        assertTrue(m, m.endsWith("\nThe help works.\nThanks.\n.\nQUIT\n"));
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // "\ndata\n". For example "x\ndata\ny" splits into 2 pieces, which is 1 DATA command, the
        // only count accepted.
        assertEquals(m, 1, m.split("\ndata\n", -1).length - 1);
    }

    @Test
    public void calculatorCopyWritesTheExampleSource() throws Exception {
        entry(contents(), "calculator.html", true);
        waitFor(() -> find(f, CopyCalculatorSource.class) != null, "calculator page");
        CopyCalculatorSource c = find(f, CopyCalculatorSource.class);
        File dest = new File(c.tf.getText());   // the default: <home>/jws/Calculator/Calculator.java
        // The parent directory does not exist beforehand, so the copy must create the directories
        // as well as the file.
        assertFalse(dest.getParentFile().exists());
        Gui.click(find(c, Button.class), 5, 5, 1);
        // A length above zero shows the file has been written; the status line is checked
        // separately after that.
        waitFor(() -> dest.length() > 0, "copy");
        waitFor(() -> c.status.getText().startsWith("Copied"), "status");
        // Compared byte for byte with the example source, read relative to the working directory.
        assertArrayEquals(Files.readAllBytes(new File("lib/html/help/jws/start/visual/Calculator.java").toPath()),
                          Files.readAllBytes(dest.toPath()));
    }
}
