/*
 * Drives the help window and the preferences dialogs through their own dispatch, action and key
 * methods, then checks the HTML shown in the help viewport and the properties the dialogs store.
 * One session is started for the whole class in a temporary home. Each test gets the help browser
 * from the session by dispatching a show command, so tests share the session and whatever settings
 * earlier tests stored. The helpers run GUI calls on the AWT event queue and then poll with
 * waitFor until the window reaches the expected state.
 */
package sun.jws.env;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserTextField;
import sun.jws.base.KeyAction;
import sun.jws.base.KeyBind;
import sun.jws.base.Session;
import sun.jws.IdeSession;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;

/** The help window and the preferences dialogs, started as Main starts them, under Xvfb. */
public class HelpAndPreferencesTest {
    /**
     * Temporary home directory given to the session; it is set once, before any test runs.
     */
    static File home;

    @BeforeClass
    public static void session() throws Exception {
        home = Files.createTempDirectory("home").toFile();
        IdeSession.start(home);
        Frame keeper = new Frame();   // the session ends when its last window closes
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
    }

    /**
     * Polls c and lets the GUI settle between checks. A condition that is already true returns at
     * once. Otherwise the test fails with "timed out: " plus what once 15000 ms pass without c
     * turning true.
     */
    static void waitFor(BooleanSupplier c, String what) {
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Gui.settle();
        }
    }

    /**
     * Writes the viewport's current document to a string and removes whitespace before each '<',
     * so "\n  <TITLE>" becomes "<TITLE>" and tags can be matched whatever the line breaks. If the
     * write fails, the exception text is returned instead, so a contains check fails and the
     * message shows the error.
     */
    static String html(HelpFrame f) {
        java.io.StringWriter o = new java.io.StringWriter();
        try {
            f.viewport.getDocument().write(o);
        } catch (Exception e) {
            return e.toString();
        }
        return o.toString().replaceAll("\\s+<", "<");
    }

    /**
     * Asserts that cmd was handled, then casts the session's help browser to HelpFrame, which
     * fails if it is another type, and waits until it is showing.
     */
    static HelpFrame help(String cmd) throws Exception {
        assertTrue(EnvDispatch.dispatch(cmd));
        HelpFrame f = (HelpFrame) Session.getHelpBrowser();
        waitFor(f::isShowing, "help window shown");
        return f;
    }

    @Test
    public void jwshelpOpensTheHomePageAndSearchesTheIndex() throws Exception {
        HelpFrame f = help("jws.showwin.jwshelp");
        waitFor(() -> html(f).contains("Help Home</TITLE>"), "home page");
        UserTextField field = f.searchField;
        field.setText("editor");
        // The search is started by posting an ACTION_EVENT from the search field itself, on the
        // event thread.
        EventQueue.invokeLater(() -> field.postEvent(new Event(field, Event.ACTION_EVENT, "editor")));
        waitFor(() -> html(f).contains("b.html?editor\">Building Projects</A>"), "hits");
        assertTrue(html(f), html(f).contains("<TITLE>Search for &quot;editor&quot;</TITLE>"));
        assertTrue(html(f), html(f).contains("HREF=\"jdoc:/lib/html/help/a.html?editor\">Editing Source Files</A>"));
        // Esc is sent only after the search thread has ended, so the stop item is checked once no
        // search is running.
        waitFor(() -> !f.helpSearch.isAlive(), "the search ended");
        // Esc stops a search: the stop item goes back to its loading label
        f.keyUp(new Event(f, Event.KEY_RELEASE, null), Event.ESCAPE);
        assertEquals(f.stopLoadingLabel, f.stopItem.getLabel());
    }

    /** The help pages the help window's search finds for query, in the order listed. */
    static String hits(HelpFrame f, String query) throws Exception {
        // Calls action directly on the event thread with the query as argument. It then waits
        // until the search thread is done and the viewport holds that search's own document, so
        // the previous query's page is never read.
        f.searchField.setText(query);
        EventQueue.invokeAndWait(() -> f.action(query, new Event(f.searchField, Event.ACTION_EVENT, query)));
        waitFor(() -> !f.helpSearch.isAlive() && f.viewport.getDocument() == f.helpSearch.document, "the page of " + query);
        java.util.List<String> names = new ArrayList<>();
        // Each link of the form help/NAME.html? adds NAME; for example
        // HREF="jdoc:/lib/html/help/a.html?editor" gives a. The returned value is printed like
        // "[a, c]".
        Matcher m = Pattern.compile("help/(\\w+)\\.html\\?").matcher(html(f));
        while (m.find())
            names.add(m.group(1));
        return names.toString();
    }

    /**
     * Turns "[c, a]" into "[a, c]" by dropping the brackets, splitting on ", " and sorting, for
     * results whose order the test does not fix. "[]" splits into one empty string, which prints
     * as "[]" again.
     */
    static String sorted(String list) {
        String[] s = list.substring(1, list.length() - 1).split(", ");
        Arrays.sort(s);
        return Arrays.toString(s);
    }

    /** Through the help index of lib/html/help (a.html editing, b.html building, c.html debugging...). */
    @Test
    public void searchWordsCombineByAndOrNotNearPhraseAndPrefix() throws Exception {
        HelpFrame f = help("jws.showwin.jwshelp");
        waitFor(() -> html(f).contains("Help Home</TITLE>"), "home page");
        assertEquals("[a, calculator]", sorted(hits(f, "source and editor")));
        assertEquals("[b, c, calculator]", sorted(hits(f, "debugger or build")));
        assertEquals("[c]", hits(f, "source not editor"));
        assertEquals("[b]", hits(f, "debugger or java not source"));   // left to right

        // Two words with no operator are expected to find the same page as the NEAR query below.
        assertEquals("[c]", hits(f, "debugger line"));
        assertEquals("[c]", hits(f, "debugger near line"));
        assertEquals("[]", hits(f, "calculator near build"));   // 21 words and more apart
        assertEquals("[]", hits(f, "java near debugger"));   // in different documents
        assertEquals("[c]", hits(f, "\"step over\""));
        assertEquals("[]", hits(f, "\"step line\""));
        assertEquals("[]", hits(f, "editor \"step over\""));   // a word, then a phrase: NEAR joins them
        assertEquals("[c]", hits(f, "step adj over"));

        // Without a star only the whole word matches; edit* is expected to add pages with longer
        // words that start with edit.
        assertEquals("[a]", hits(f, "edit"));
        assertEquals("[a, b, calculator]", sorted(hits(f, "edit*")));
        assertEquals("[c]", hits(f, "debug*"));
        assertEquals("[]", hits(f, "zebra*"));
    }

    @Test
    public void jshelpOpensTheHelpHomeUrl() throws Exception {
        HelpFrame f = help("jws.showwin.jshelp");
        waitFor(() -> html(f).contains("Help Home</TITLE>"), "home page");
    }

    @Test
    public void contentsIndexAndTutorialButtonsOpenTheirPages() throws Exception {
        HelpFrame f = help("jws.showwin.jwshelp");
        for (String[] b : new String[][] {{"contents", "Help Contents"}, {"index", "Help Index"},
                                          {"tutorial", "The Calculator Example"}}) {
            // Each button is found by its name under jws.main.helpbrowser. It must be showing
            // before its action is queued, and its page is recognised by its TITLE.
            sun.jws.awt.UserImageButton button = sun.jws.awt.UserImageButton.lookup("jws.main.helpbrowser." + b[0]);
            assertTrue(b[0], button.isShowing());
            EventQueue.invokeLater(button::action);
            waitFor(() -> html(f).contains(b[1] + "</TITLE>"), b[0]);
        }
    }

    /**
     * Asks the help window for the dialog of cat on the event thread. The dialog is then found in
     * PropertiesWindow.globalWindows under a key made of the help frame's hashCode digits followed
     * by cat.
     */
    static PropertiesWindow prefs(String cat) throws Exception {
        HelpFrame f = help("jws.showwin.jwshelp");
        EventQueue.invokeAndWait(() -> f.action("properties." + cat, null));
        PropertiesWindow w = (PropertiesWindow) PropertiesWindow.globalWindows.get(f.hashCode() + cat);
        waitFor(w::isShowing, cat + " dialog shown");
        return w;
    }

    /**
     * Builds an ACTION_EVENT whose target is a new Button and whose arg is name, and calls the
     * window's action directly on the event thread, so the window handles it as a press of the
     * button named name.
     */
    static void press(PropertiesWindow w, String name) throws Exception {
        EventQueue.invokeAndWait(() -> {
            Event e = new Event(w, Event.ACTION_EVENT, name);
            e.target = new Button();
            e.arg = name;
            w.action(e, name);
        });
    }

    /**
     * Takes the first component of the dialog's card panel as its properties panel; the caller's
     * cast fails for any other type.
     */
    static PropsPanel card(PropertiesWindow w) {
        return (PropsPanel) w.cardPanel.getComponent(0);
    }

    @Test
    public void proxiesShowAndApplyTheHttpProxy() throws Exception {
        // The proxy host is stored before the dialog opens, so the panel must show it as its
        // current value.
        I18N.putProperty("http.proxyHost", "old.example");
        PropertiesWindow w = prefs("proxies");
        ProxyPanel p = (ProxyPanel) card(w);
        assertEquals("old.example", p.httpProxyName.getText());
        p.httpProxyName.setText("localhost");
        p.httpProxyPort.setText("8080");
        press(w, "jws.apply");
        assertEquals("localhost", I18N.getNonLocalizedString("http.proxyHost"));
        w.hide();
    }

    @Test
    public void everyOtherCardOpensAndApplies() throws Exception {
        // Each category must show its tab text in the title, stay open on Apply and close on OK.
        for (String cat : new String[] {"webBrowser", "change", "editor", "console", "compiler"}) {
            PropertiesWindow w = prefs(cat);
            assertTrue(cat, w.getTitle().contains(I18N.getNonLocalizedString("tab." + cat + ".text")));
            if (cat.equals("webBrowser")) {   // the current value is shown, Apply stores the edit
                WebBrowserPanel p = (WebBrowserPanel) card(w);
                assertEquals(I18N.getNonLocalizedString("browserframe.home.url"), p.homePage.getText());
                p.homePage.setText("jdoc:/lib/html/help/a.html");
            }
            if (cat.equals("editor"))    // the last style, Bold Italic
                ((EditorPanel) card(w)).fontstyle.select(3);
            press(w, "jws.apply");
            assertTrue(cat + " stays open on Apply", w.isShowing());
            press(w, "jws.ok");
            assertFalse(cat, w.isShowing());
        }
        // The home page edited on the webBrowser card must now be the stored value.
        assertEquals("jdoc:/lib/html/help/a.html", I18N.getNonLocalizedString("browserframe.home.url"));
        Session.setPropertyEditor();    // the next start reads the stored style
        assertEquals(Font.BOLD | Font.ITALIC, Session.getPropertyEditor().textFont().getStyle());
    }

    /** A click on a box of the console card. */
    static void click(Checkbox b) throws Exception {
        // setState alone does not post an event, so an action event carrying TRUE is posted from
        // the box as well, both on the event thread.
        EventQueue.invokeAndWait(() -> {
            b.setState(true);
            b.postEvent(new Event(b, Event.ACTION_EVENT, Boolean.TRUE));
        });
    }

    @Test
    public void consoleCancelShowsTheStoredModeAgain() throws Exception {
        PropertiesWindow w = prefs("console");
        ConsolePanel p = (ConsolePanel) card(w);
        // Char mode is applied, then line mode is chosen and cancelled. Reopening must show the
        // stored char mode with includePrompt disabled.
        click(p.charMode);
        press(w, "jws.apply");
        click(p.lineAtATime);
        press(w, "jws.cancel");
        // The returned dialog is ignored and p from the first opening is still checked, so this
        // relies on the same window and panel being shown again.
        prefs("console");
        assertTrue(p.charMode.getState() && !p.lineAtATime.getState() && !p.includePrompt.isEnabled());
        // This time line mode is stored with OK, and a later cancelled char mode must leave line
        // mode shown with includePrompt enabled.
        click(p.lineAtATime);
        press(w, "jws.ok");
        prefs("console");
        click(p.charMode);
        press(w, "jws.cancel");
        prefs("console");
        assertTrue(p.lineAtATime.getState() && !p.charMode.getState() && p.includePrompt.isEnabled());
        w.hide();
    }

    @Test
    public void keyboardRebindsAnActionAndWritesKeyProperties() throws Exception {
        PropertiesWindow w = prefs("keyboard");
        KeyboardPanel p = (KeyboardPanel) card(w);
        KeyAction ka = p.currentAction();
        assertNotNull(ka);
        // Encodes Ctrl+F9, a KEY_ACTION key, into the int that bindings store.
        int key = KeyBind.keyEncode(new Event(p.keyField, 0, Event.KEY_ACTION, 0, 0, Event.F9, Event.CTRL_MASK), Event.F9);
        // Sets the pending key and adds it to the panel's current action on the event thread,
        // before Apply writes it.
        EventQueue.invokeAndWait(() -> { p.newKey = key; p.addKey(); });
        press(w, "jws.apply");
        File keys = new File(Platform.host.getConfigDirWithSeparator() + "key.properties");
        assertTrue(keys.exists());
        String name = ka.getActionName();
        KeyAction now = p.currentAction();
        assertEquals(name, now.getActionName());
        boolean bound = false;
        for (int i = 0; i < now.getBindingCount(); i++)
            bound |= now.getBindingAt(i) == key;
        assertTrue(bound);
        // The first word of the decoded key text must appear in key.properties.
        assertTrue(new String(Files.readAllBytes(keys.toPath())).contains(KeyBind.keyDecode(key).split(" ")[0]));
        w.hide();
    }
}
