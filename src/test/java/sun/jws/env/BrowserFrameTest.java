/*
 * Drives the IDE's browser windows in a session started in a temporary directory. Pages are
 * written there as HTML files, opened by dispatching start commands or through document
 * controllers, and steered by posting the action commands the menus and buttons post. Pages load
 * in the background, so helpers poll conditions and walk a window's components to find its parts.
 * The tests share the session the class setup starts. main and runSession run a session of their
 * own in a second JVM to check that it ends with its last window. Some tests serve pages from a
 * local socket to hold a load open.
 */
package sun.jws.env;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.base.*;
import sun.jws.IdeSession;
import sun.jws.html.DocumentWindow;
import sunw.kfc.beans.Gui;

/** The browser frame jobs, begun as Main begins them after the licence check. */
public class BrowserFrameTest {
    /**
     * The session's directory, set by start, where page also writes the HTML files.
     */
    static File dir;

    @BeforeClass
    public static void session() throws Exception {
        start();
        // A session ends with its last window, as the child-JVM test checks. This hidden frame,
        // added as both application and user frame, keeps the shared session alive while tests
        // close their windows.
        Frame keeper = new Frame();
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
    }

    /** Main's steps after the licence check. */
    static void start() throws Exception {
        dir = Files.createTempDirectory("bft").toFile();
        IdeSession.start(dir);
    }

    /**
     * Writes a page titled with its file name, in ISO-8859-1, and returns its file URL. For
     * example, page("b.html", "<p>second</p>") gives a URL ending in b.html, which shows matches
     * by suffix.
     */
    static String page(String name, String body) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), ("<html><head><title>" + name + "</title></head><body>" + body
                                 + "</body></html>").getBytes("ISO-8859-1"));
        return f.toURI().toURL().toExternalForm();
    }

    /** The windows on screen (frames no longer shown may linger in Frame.getFrames). */
    static int showing() {
        // Counts only showing frames, because getFrames also returns frames already hidden.
        int n = 0;
        for (Frame w : Frame.getFrames())
            if (w.isShowing())
                n++;
        return n;
    }

    static void waitFor(BooleanSupplier ok, String what) {
        // Polls up to 100 times with 100 ms between checks, about ten seconds, then checks once
        // more inside the assertion so a timeout fails with the message.
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++)
            Gui.robot.delay(100);
        assertTrue(what, ok.getAsBoolean());
    }

    static void cmd(Frame f, String c) {
        // Posts the command as an old-style ACTION_EVENT from the calling thread, then waits on
        // Gui.settle. Page loads still need shows or waitFor afterwards.
        f.postEvent(new Event(f, Event.ACTION_EVENT, c));
        Gui.settle();
    }

    static void shows(BrowserFrame f, String end) {
        waitFor(() -> f.getURLString() != null && f.getURLString().endsWith(end), "shows " + end + ": " + f.getURLString());
    }

    /**
     * Returns the first showing window of the type, or null. It is used to find the dialogs a
     * command opens.
     */
    static Window top(Class<?> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return w;
        return null;
    }

    @Test
    public void mainBrowser() throws Exception {
        String b = page("b.html", "<p>second</p>");
        String a = page("a.html", "<a href=\"dev:test.link\">dev link</a> <a href=\"b.html\">b</a>");
        // The URL after the colon in the start command is the page the main browser opens.
        assertTrue(EnvDispatch.dispatch("jws.showwin.mainbrowser:" + a));
        BrowserFrame f = (BrowserFrame) Session.getMainBrowser();
        Gui.settle();
        assertTrue(f.isShowing());
        shows(f, "a.html");
        assertTrue(f.getTitle(), f.getTitle().contains(I18N.getMessage("browserframe.title")));
        MenuBar mb = f.getMenuBar();
        assertEquals(I18N.getMessage("browserframe.filemenu.title"), mb.getMenu(0).getLabel());
        // Menu 3 must be the Navigate menu, which fixes its place in the bar.
        assertEquals(I18N.getMessage("browserframe.navigatemenu.title"), mb.getMenu(3).getLabel());

        // go loads a URL and enables Back. back, forward and "history 0" then step between the two
        // entries, where entry 0 is a.html, the first one loaded.
        cmd(f, "go " + b);
        shows(f, "b.html");
        assertTrue(f.backButton.isEnabled());
        cmd(f, "back");
        shows(f, "a.html");
        cmd(f, "forward");
        shows(f, "b.html");
        cmd(f, "history");
        assertTrue(f.historyWindow.isShowing());
        assertTrue(f.historyMenu != null);
        f.historyWindow.hide();
        cmd(f, "history 0");
        shows(f, "a.html");

        BookmarkList bl = Session.getBookmarkList("browserframe");
        // Counts taken before the first addbookmark, so each change is checked as one more or one
        // fewer in both the list and the bookmark menu.
        int n = bl.itemCount(), items = f.bookmarkMenu.countItems();
        cmd(f, "addbookmark");
        assertEquals(n + 1, bl.itemCount());
        assertEquals(items + 1, f.bookmarkMenu.countItems());
        // The page is rewritten with a new title and reloaded. The second addbookmark then
        // rewrites the bookmark file, read here through the private filename field, which must
        // hold the URL line and then the new title.
        Files.writeString(new File(dir, "a.html").toPath(), "<html><head><title>A again</title></head><body>a</body></html>");
        cmd(f, "reload");
        waitFor(() -> f.getTitle().contains("A again"), "the new title");
        cmd(f, "addbookmark");    // the page's bookmark takes its new title, kept for a new start
        java.lang.reflect.Field file = BookmarkList.class.getDeclaredField("filename");
        file.setAccessible(true);
        assertTrue(Files.readString(new File((String) file.get(bl)).toPath()).contains("a.html\nA again\n"));
        cmd(f, "showbookmarks");
        assertTrue(f.bookmarkWindow.isShowing());
        // The second addbookmark updated the existing entry instead of adding one, so deleting
        // item n brings the list and the menu back to their first counts. The menu follows the
        // list.
        bl.deleteItem(n);
        Gui.settle();
        assertEquals(n, bl.itemCount());
        assertEquals(items, f.bookmarkMenu.countItems());
        f.bookmarkWindow.hide();

        // home shows home.html, and a reload followed at once by stop must leave that page shown.
        cmd(f, "home");
        shows(f, "home.html");
        cmd(f, "reload");
        cmd(f, "stop");
        shows(f, "home.html");

        // codeset.<name>? sets the frame's encoding directly. The full list instead needs a choice
        // in a dialog.
        cmd(f, "codeset.UTF8?");
        assertEquals("UTF8", f.currentEncoding);
        // the full list is a modal dialog: pick its third row (SJIS) and press OK
        new Thread(() -> cmd(f, "codeset.fullencodinglist")).start();
        // The modal dialog blocks the thread that posted the command, so that command runs on a
        // thread of its own. This thread finds the dialog, selects row 2 and posts OK's action to
        // it.
        waitFor(() -> top(ExtendedListDialog.class) != null, "full encoding list");
        Dialog d = (Dialog) top(ExtendedListDialog.class);
        java.awt.List list = (java.awt.List) d.getComponent(0);
        list.select(2);
        Button ok = (Button) ((Container) d.getComponent(1)).getComponent(0);
        d.postEvent(new Event(ok, Event.ACTION_EVENT, ok.getLabel()));
        waitFor(() -> "SJIS".equals(f.currentEncoding), "picked from the full list: " + f.currentEncoding);
        cmd(f, "fontsize.18?");
        // The font size is kept as the html.default.size property.
        assertEquals("18", I18N.getNonLocalizedString("html.default.size"));

        // a dev: link in a page reaches the frame's DevProtocolReceiver, which asks for help
        Vector<Object> got = new Vector<>();
        // This frame, set as the session's help browser, records the arg of each event posted to
        // it, so the test sees the help topic arrive.
        Session.setHelpBrowser(new Frame() {
            public boolean postEvent(Event e) { return got.add(e.arg); }
        });
        String c = page("c.html", "<a href=\"dev:help topic\">dev link</a>");
        cmd(f, "go " + c);
        shows(f, "c.html");
        // The dev: URL is entered as a click would follow it, and the help browser must receive
        // "help topic".
        cmd(f, "go dev:help topic");
        waitFor(() -> got.contains("help topic"), "dev: " + got);
        Session.setHelpBrowser(null);   // later tests get the real help window

        assertEquals("the browser's find only finds", "Find...", f.getUserMenuBar().getMenu("browserframe.viewmenu").getItem("find").getLabel());
        cmd(f, "find");
        Window find = top(Dialog.class);
        assertNotNull("find dialog", find);
        find.hide();
        // Showing-frame counts are taken before each command: source must add one window, and
        // newwin with clonewin two more.
        int frames = showing();
        cmd(f, "source");
        waitFor(() -> showing() > frames, "source view");
        int frames2 = showing();
        cmd(f, "newwin");
        cmd(f, "clonewin");
        waitFor(() -> showing() >= frames2 + 2, "new and clone window");
        Frame[] all = Frame.getFrames();
        Gui.robot.delay(1000);    // the home page is checked in the background
        // The last frame in getFrames is taken as the clone, which must show c.html, the page f
        // showed when cloned.
        shows((BrowserFrame) all[all.length - 1], "c.html");    // the clone shows the page cloned
    }

    /**
     * A session of its own, begun with the start command a[0] as Main begins it after the licence
     * check. It closes its window (for the browser, first a source window of the page) and waits
     * for the session to end.
     */
    public static void main(String[] a) throws Exception {
        try {
            // Runs in the child JVM started by runSession. The help start command opens the help
            // browser, and any other opens the main browser.
            start();
            EnvDispatch.dispatch(a[0]);
            Frame f = a[0].startsWith("jws.showwin.jwshelp") ? Session.getHelpBrowser() : Session.getMainBrowser();
            waitFor(f::isShowing, "window");
            if (f instanceof BrowserFrame) {
                shows((BrowserFrame) f, "home.html");
                cmd(f, "source");
                // Exactly two windows are showing, the browser and its source view, since this JVM
                // adds no hidden frame.
                waitFor(() -> showing() == 2, "source window");
                for (Frame w : Frame.getFrames())
                    if (w != f && w.isShowing())
                        EventQueue.invokeAndWait(() -> w.postEvent(new Event(w, Event.ACTION_EVENT, "closewin")));
                Gui.settle();
                System.out.println("source window closed, browser showing: " + f.isShowing());
            }
            EventQueue.invokeLater(() -> f.postEvent(new Event(f, Event.ACTION_EVENT, "closewin")));
            // The session has 20 seconds to end the JVM by itself. Otherwise finally exits with 3,
            // which runSession's check for status 0 rejects.
            Thread.sleep(20000);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            System.exit(3);    // the session outlived its last window, or failed
        }
    }

    /**
     * Starts this class's main in a new JVM with the same flags and class path, and returns its
     * standard output. Its standard error goes to this process's, and it must exit with 0.
     */
    static String runSession(String startCmd) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.addAll(java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.addAll(java.util.Arrays.asList("-cp", System.getProperty("java.class.path"),
            BrowserFrameTest.class.getName(), startCmd));
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void browserOrHelpSessionEndsWhenItsLastWindowCloses() throws Exception {
        // The browser run also prints whether the browser stayed up after its source window
        // closed. Closing one of two windows must not end the session.
        assertTrue(runSession("jws.showwin.mainbrowser:").contains("source window closed, browser showing: true"));
        runSession("jws.showwin.jwshelp");
    }

    @Test
    public void editCopyPutsTheTextSelectedWithTheMouseOnTheClipboard() throws Exception {
        // Reads the system clipboard as a string, and throws if it holds none.
        java.util.concurrent.Callable<Object> clip = () -> Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor);
        try { clip.call(); } catch (Exception e) { }    // first use here: X11 data transfer set up by two threads at once deadlocks
        assertTrue(EnvDispatch.dispatch("jws.showwin.mainbrowser:" + page("copy.html", "<p>alpha beta gamma</p>")));
        BrowserFrame f = (BrowserFrame) Session.getMainBrowser();
        shows(f, "copy.html");
        Gui.robot.delay(1000);
        MenuItem copy = f.getUserMenuBar().getMenu("browserframe.editmenu").getItem("copy");
        // Copy starts disabled. A drag from x 15 to 400 at height 20 selects the text, Copy is
        // posted on the event thread, and the clipboard is polled for the same words.
        assertFalse("Copy on with nothing selected", copy.isEnabled());
        Gui.drag(f.viewport.getInnerPanel(), 15, 20, 400, 20);
        EventQueue.invokeLater(() -> copy.postEvent(new Event(copy, Event.ACTION_EVENT, copy.getLabel())));
        waitFor(() -> { try { return "alpha beta gamma".equals(clip.call()); } catch (Exception e) { return false; } }, "copied");
    }

    @Test
    public void historyWindowSelectsThePageGoneBackTo() throws Exception {
        String a = page("h1.html", "<p>one</p>"), b = page("h2.html", "<p>two</p>");
        assertTrue(EnvDispatch.dispatch("jws.showwin.mainbrowser:" + a));
        BrowserFrame f = (BrowserFrame) Session.getMainBrowser();
        shows(f, "h1.html");
        cmd(f, "go " + b);
        shows(f, "h2.html");
        cmd(f, "history");
        cmd(f, "back");
        shows(f, "h1.html");
        // The history window opened before Back must move its selection to h1.html, the page now
        // shown.
        waitFor(() -> "h1.html".equals(f.historyWindow.scrollingList.getSelectedItem()),
                "the history window selects the page shown: " + f.historyWindow.scrollingList.getSelectedItem());
        f.historyWindow.hide();
        Gui.click(f.viewport.getInnerPanel(), 50, 50, 1);    // Ctrl-Right and Ctrl-Left in the page
        ctrl(java.awt.event.KeyEvent.VK_RIGHT);
        shows(f, "h2.html");
        ctrl(java.awt.event.KeyEvent.VK_LEFT);
        shows(f, "h1.html");
    }

    /**
     * Presses the key with Control held, releasing in reverse order so no key is left down.
     */
    static void ctrl(int key) {
        Gui.robot.keyPress(java.awt.event.KeyEvent.VK_CONTROL);
        Gui.robot.keyPress(key);
        Gui.robot.keyRelease(key);
        Gui.robot.keyRelease(java.awt.event.KeyEvent.VK_CONTROL);
    }

    @Test
    public void goingToThePageShownAddsNoHistoryEntry() throws Exception {
        String a = page("g1.html", "<p>one</p>"), b = page("g2.html", "<p>two</p>");
        DocumentController dc = Session.createDocumentController(a);    // a history of its own
        dc.pushInitialURL();
        dc.show();
        BrowserFrame f = (BrowserFrame) dc.getSuperAppletContext().getFrame();
        shows(f, "g1.html");
        // Going to the URL already shown must add no entry: after a, a again and b, the history
        // holds 2 entries, not 3.
        cmd(f, "go " + a);    // as a bookmark of the page shown
        cmd(f, "go " + b);
        // The size is only checked once b's entry is last, so its load has been recorded.
        waitFor(() -> f.history.getURLStr(f.history.size() - 1).endsWith("g2.html"), "g2 entered");
        assertEquals(2, f.history.size());
    }

    /** A browser window with a history of its own on a frameset of the two pages. */
    static BrowserFrame frameset(String name, String left, String right) throws Exception {
        // Two frames side by side at 50% each. The src names are relative, so the pages are loaded
        // from dir.
        File fs = new File(dir, name);
        Files.writeString(fs.toPath(), "<html><frameset cols=\"50%,50%\"><frame src=\"" + left + "\"><frame src=\"" + right + "\"></frameset></html>");
        DocumentController dc = Session.createDocumentController(fs.toURI().toString());
        dc.pushInitialURL();
        dc.show();
        return (BrowserFrame) dc.getSuperAppletContext().getFrame();
    }

    @Test
    public void backInAFrameWithoutAName() throws Exception {
        // Eighty filler paragraphs put the end anchor well below the link, so #end is a separate
        // place in the page.
        page("fl.html", "<a href=\"#end\">to end</a>" + "<p>filler".repeat(80) + "<a name=\"end\">end</a>");
        page("fl2.html", "<p>two</p>");
        BrowserFrame f = frameset("fback.html", "fl.html", "fl.html");
        // part walks depth first, so the DocumentWindow it returns is the left frame.
        waitFor(() -> part(f.viewport, DocumentWindow.class) != null, "the frames");
        DocumentWindow w = part(f.viewport, DocumentWindow.class);
        waitFor(() -> w.getState().getURLStr() != null, "the frame's page");
        w.push("fl2.html");    // as a link in the frame
        waitFor(() -> w.getState().getURLStr().endsWith("fl2.html") && f.backButton.isEnabled(), "fl2 in the frame, Back enabled");
        // Back must step inside the frame, back to fl.html, while the browser keeps fback.html as
        // its page.
        cmd(f, "back");
        waitFor(() -> w.getState().getURLStr().endsWith("fl.html") && f.getURLString().endsWith("fback.html"),
                "Back shows the frame's page before in the frame: " + w.getState().getURLStr() + " in " + f.getURLString());
        w.push("#end");    // its link to #end
        waitFor(() -> w.getState().getURLStr().endsWith("fl.html#end") && f.backButton.isEnabled(), "at #end, Back enabled");
        cmd(f, "back");
        waitFor(() -> w.getState().getURLStr().endsWith("fl.html"), "Back from #end in the frame: " + w.getState().getURLStr());
        w.push("fl2.html");    // the link again, then Reload: the frame keeps its name
        waitFor(() -> w.getState().getURLStr().endsWith("fl2.html"), "fl2 in the frame again");
        // Reload builds the frames anew, so the test waits for a DocumentWindow other than w that
        // shows a page. Back must then still step back in the new left frame.
        cmd(f, "reload");
        waitFor(() -> part(f.viewport, DocumentWindow.class) != null && part(f.viewport, DocumentWindow.class) != w
                && part(f.viewport, DocumentWindow.class).getState().getURLStr() != null, "the frames made again");
        DocumentWindow r = part(f.viewport, DocumentWindow.class);
        cmd(f, "back");
        waitFor(() -> r.getState().getURLStr().endsWith("fl.html") && f.getURLString().endsWith("fback.html"),
                "Back after Reload steps back in the frame");
    }

    @Test
    public void reloadKeepsThePagesTheFramesShowAndBackStepsInThem() throws Exception {
        for (String p : new String[] {"fl-a", "fl-b", "fr-a", "fr-b"})
            page(p + ".html", "<p>" + p + "</p>");
        BrowserFrame f = frameset("fkeep.html", "fl-a.html", "fr-a.html");
        // Frames are found as the children of the first DocumentWindow's parent, index 0 left and
        // 1 right. The function gives null until both exist.
        java.util.function.IntFunction<DocumentWindow> frame = i -> {    // the left (0) or right (1) frame
            DocumentWindow w = part(f.viewport, DocumentWindow.class);
            return w == null || w.getParent().getComponentCount() < 2 ? null : (DocumentWindow) w.getParent().getComponent(i);
        };
        java.util.function.Supplier<String> shown = () -> {    // also read while Reload builds the frames anew
            DocumentWindow l = frame.apply(0), r = frame.apply(1);
            return l == null || r == null ? "no frames" : l.getState().getURLStr() + " " + r.getState().getURLStr();
        };
        waitFor(() -> frame.apply(1) != null && shown.get().matches(".*fl-a.html .*fr-a.html"), "the frames");
        for (int i = 0; i < 2; i++) {    // a link in the left frame, then in the right, each in the history
            int n = i;
            frame.apply(i).push((i == 0 ? "fl" : "fr") + "-b.html");
            // n copies i for the lambda. Each link must become the current history entry with
            // currentFrameEntry set to that frame's index.
            waitFor(() -> f.history.getEntry(f.history.getCurrentIndex()).currentFrameEntry == n, "link " + n + " in the history");
        }
        DocumentWindow before = frame.apply(0);
        cmd(f, "reload");
        // Reload must keep fl-b and fr-b rather than the frameset's src pages. Back then undoes
        // the links in reverse order, first the right frame's and then the left's.
        waitFor(() -> frame.apply(0) != before && frame.apply(1) != null && shown.get().matches(".*fl-b.html .*fr-b.html"),
                "Reload keeps the frames' pages: " + shown.get());
        cmd(f, "back");
        waitFor(() -> shown.get().matches(".*fl-b.html .*fr-a.html"), "Back in the right frame: " + shown.get());
        cmd(f, "back");
        waitFor(() -> shown.get().matches(".*fl-a.html .*fr-a.html"), "Back in the left frame: " + shown.get());
    }

    @Test
    public void reloadOfAFramesetUnderTheMouseThrowsNothing() throws Exception {
        page("fr.html", "<p>frame</p>");
        File fs = new File(dir, "freload.html");
        Files.writeString(fs.toPath(), "<html><frameset cols=\"50%,50%\"><frame src=\"fr.html\"><frame src=\"fr.html\"></frameset></html>");
        assertTrue(EnvDispatch.dispatch("jws.showwin.mainbrowser:" + fs.toURI()));
        BrowserFrame f = (BrowserFrame) Session.getMainBrowser();
        waitFor(() -> part(f.viewport, DocumentWindow.class) != null && part(f.viewport, DocumentWindow.class).isShowing(), "the frames");
        Vector<Throwable> thrown = new Vector<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Records every uncaught throwable except ThreadDeath during three reloads with the mouse
        // over the left frame. The old handler comes back in finally, and the list must stay
        // empty.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { if (!(e instanceof ThreadDeath)) thrown.add(e); });    // a queue stopped
        try {
            for (int i = 0; i < 3; i++) {
                Point at = part(f.viewport, DocumentWindow.class).getLocationOnScreen();
                Gui.robot.mouseMove(at.x + 20, at.y + 20);
                cmd(f, "reload");
                Gui.robot.delay(500);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertEquals("[]", thrown.toString());
    }

    @Test
    public void aLoadedPageLeavesNoWaitCursor() throws Exception {
        page("fa.html", "<p>left</p>");
        page("fb.html", "<p>right</p>");
        File fs = new File(dir, "frames.html");
        Files.writeString(fs.toPath(), "<html><frameset cols=\"50%,50%\"><frame src=\"fa.html\"><frame src=\"fb.html\"></frameset></html>");
        assertTrue(EnvDispatch.dispatch("jws.showwin.mainbrowser:" + fs.toURI()));
        BrowserFrame f = (BrowserFrame) Session.getMainBrowser();
        shows(f, "frames.html");
        // The frameset page and both its frames must load and leave the default cursor.
        waitFor(() -> f.getCursor().getType() == Cursor.DEFAULT_CURSOR, "no wait cursor once the page and its frames have loaded");
    }

    @Test
    public void aServerThatNeverAnswersHoldsNoOtherWindowAndStopEndsTheLoad() throws Exception {
        String a = page("s1.html", "<p>one</p>"), b = page("s2.html", "<p>two</p>");
        // Loopback server with a backlog of 5. Its thread accepts connections and keeps them open
        // without answering, so the load of never.html hangs.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Vector<Socket> held = new Vector<>();
            new Thread(() -> { try { while (true) held.add(server.accept()); } catch (Exception e) { } }).start();
            DocumentController dc = Session.createDocumentController(a);    // a window of its own, as a _blank link opens
            dc.pushInitialURL();
            dc.show();
            BrowserFrame f = (BrowserFrame) dc.getSuperAppletContext().getFrame();
            shows(f, "s1.html");
            cmd(f, "go http://127.0.0.1:" + server.getLocalPort() + "/never.html");
            waitFor(() -> !held.isEmpty(), "connected");
            // While that load hangs, the help window must still get its page, and Stop must be
            // enabled. After stop, going to b must succeed.
            assertTrue(EnvDispatch.dispatch("jws.showwin.jwshelp"));
            HTMLFrame h = (HTMLFrame) Session.getHelpBrowser();
            waitFor(() -> h.getURLString() != null, "the help window shows its page while the browser waits");
            waitFor(() -> f.stopItem.isEnabled(), "Stop enabled while the page loads");
            cmd(f, "stop");
            cmd(f, "go " + b);
            shows(f, "s2.html");
            for (Socket s : held)
                s.close();
        }
    }

    @Test
    public void theWaitCursorLastsThroughASlowLoadAndEndsAtItsEndAndAtStop() throws Exception {
        String a = page("w1.html", "<p>one</p>");
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Vector<Socket> held = new Vector<>();
            // The thread reads only the request line. A path containing "slow" gets a small page
            // after 800 ms and then the socket is closed, while never.html is left unanswered.
            new Thread(() -> { try { while (true) {    // a page served after 0.8 s; never.html never
                Socket s = server.accept();
                held.add(s);
                if (new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream())).readLine().contains("slow")) {
                    Thread.sleep(800);
                    s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n<html><body>slow</body></html>".getBytes());
                    s.close();
                } } } catch (Exception e) { } }).start();
            DocumentController dc = Session.createDocumentController(a);
            dc.pushInitialURL();
            dc.show();
            BrowserFrame f = (BrowserFrame) dc.getSuperAppletContext().getFrame();
            shows(f, "w1.html");
            waitFor(() -> f.getCursor().getType() == Cursor.DEFAULT_CURSOR, "the first page loaded");
            // Nine loads: eight slow pages, each of which must show the wait cursor 200 ms in and
            // the default once shown, then never.html, stopped by hand, which must also end the
            // wait cursor.
            for (int i = 0; i < 9; i++) {    // the cursor ended as a load began about 1 time in 2
                int n = i;
                String page = i < 8 ? "slow" + i + ".html" : "never.html";
                cmd(f, "go http://127.0.0.1:" + server.getLocalPort() + "/" + page);
                // held grows by one per connection, so a size above n means request n has reached
                // the server.
                waitFor(() -> held.size() > n, "connected");
                Gui.robot.delay(200);
                assertEquals("the wait cursor while " + page + " loads", Cursor.WAIT_CURSOR, f.getCursor().getType());
                if (i == 8)
                    cmd(f, "stop");
                else
                    shows(f, page);
                waitFor(() -> f.getCursor().getType() == Cursor.DEFAULT_CURSOR, "no wait cursor once " + page + " loaded or stopped");
            }
            for (Socket s : held)
                s.close();
        }
    }

    @Test
    public void debuggeeBrowser() throws Exception {
        String a = page("d.html", "<p>debuggee</p>");
        // The debuggee controller's frame must be a DebugeeBrowserFrame. Here show comes before
        // pushInitialURL, the reverse of the other tests.
        DocumentController dc = Session.createDebugeeDocumentController(a);
        BrowserFrame f = (BrowserFrame) dc.getSuperAppletContext().getFrame();
        assertTrue(f instanceof DebugeeBrowserFrame);
        dc.show();
        dc.pushInitialURL();
        Gui.settle();
        shows(f, "d.html");
    }

    /**
     * Depth-first search returning the first component of the type. A container is searched inside
     * only when it is not itself a match, and the result is null when nothing matches.
     */
    static <T> T part(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            T u = type.isInstance(k) ? type.cast(k) : k instanceof Container ? part((Container) k, type) : null;
            if (u != null)
                return u;
        }
        return null;
    }

    @Test
    public void missingFileAndMalformedURL() throws Exception {
        // URL of a file never written, so the browser meets a missing file.
        String missing = new File(dir, "missing.html").toURI().toURL().toExternalForm();
        assertTrue(EnvDispatch.dispatch("jws.showwin.mainbrowser:" + missing));
        BrowserFrame f = (BrowserFrame) Session.getMainBrowser();
        UrlField field = part(f, UrlField.class);
        // Waits until the document has content and its parser has stopped. The Location field and
        // the frame's URL must then both still give the missing file's URL.
        waitFor(() -> f.viewport.getDocument() != null && f.viewport.getDocument().getFirstChild() != null
                && !f.viewport.getDocument().parserIsRunning(), "the File not found page");
        Gui.settle();
        assertEquals("the Location field shows the missing file", missing, field.getText());
        assertEquals(missing, f.getURLString());

        // The unclosed bracket makes the URL malformed. Entering it in the field must show a page
        // whose title contains Unknown URL.
        field.setText("http://[bad");
        field.postEvent(new Event(field, Event.ACTION_EVENT, field.getText()));
        waitFor(() -> f.getTitle().contains("Unknown URL"), "the unknown-URL page is shown");
    }
}
