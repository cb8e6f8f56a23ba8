/*
 * Drives the main IDE window through AWT the way a user would, checking the menus, toolbar,
 * editor, build, run, preferences and browser windows. session prepares one home for the whole
 * class. Before IdeSession.open shows the window, it writes plug-in toolbar files, a compiled
 * PlugIn class and a kept encoding into the config directory. It also registers a console
 * receiver, whose display later tests read for program output. Tests find components by class,
 * choose menu items by command through ACTION_EVENTs posted on the event queue, click toolbar
 * buttons and press keys with Gui.robot, then wait with waitFor for the effect; private IDE state
 * is read by reflection. The window, its open files and its settings carry over between tests, so
 * the tests run in name order and some put back what they changed.
 */
package sun.jws;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sun.jws.awt.UserImageButton;
import sun.jws.base.*;
import sun.jws.util.Platform;
import sun.jpro.i18n.I18N;
import sun.jws.env.*;
import sun.jws.links.LinkWindow;
import sun.jws.pce.FileEditor;
import sun.jws.pce.TextEditor;
import sun.jws.source.SourceText;
import sun.jws.source.UnsavedFileDialog;
import sunw.kfc.beans.Gui;

/**
 * The main IDE window, opened as Main opens it after the license check (its setup, the IDE forward
 * references, then EnvDispatch.dispatch("jws.showwin.mainide")); under Xvfb. One window for all;
 * the close test leaves an edit behind, so the order is fixed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IdeWindowTest {
    /**
     * The session's user home, shared with IdeSession, so files written here are in place before
     * the window opens.
     */
    static File home;
    /**
     * The standard streams as they were before the session, put back in done.
     */
    static PrintStream out, err;
    static IDEFrame ide;
    /**
     * Receives the "jws.java-console." commands; its frame's display holds the output of the
     * programs the tests run.
     */
    static ConsoleReceiver console;

    @BeforeClass
    public static void session() throws Exception {
        out = System.out;
        err = System.err;
        home = IdeSession.home();
        // plug-in tool buttons: a program that ends at once with an error, a PlugIn class of PlugIns/classes, a class that is not there
        File plugIns = new File(Platform.host.getConfigDir(), "PlugIns");
        // The three properties files written here become the three ExternalToolButtons that the
        // plug-in test counts.
        new File(plugIns, "toolbar").mkdirs();
        // touch creates "touched" in home but fails on no/such, a path under a directory that does
        // not exist, so the program ends with an error status.
        Files.writeString(new File(plugIns, "toolbar/Touch.properties").toPath(),
            "label=Touch\naction=touch " + new File(home, "touched") + " " + new File(home, "no/such") + "\n");
        Files.writeString(new File(plugIns, "toolbar/Hello.properties").toPath(), "label=Hello\naction=instance Hello\n");
        Files.writeString(new File(plugIns, "toolbar/NoSuch.properties").toPath(), "label=NoSuch\naction=instance NoSuch\n");
        File src = new File(home, "Hello.java");
        // The PlugIn's startUp sets the hello.started property, which the plug-in test waits for
        // as proof that the class ran.
        Files.writeString(src.toPath(), "public class Hello implements sun.jws.base.PlugIn { public void startUp("
            + "sun.jws.base.Project p, sun.jws.base.PlugInSession s) { System.setProperty(\"hello.started\", \"yes\"); } }");
        // Compiles Hello into PlugIns/classes against the IDE's classes in target/classes; a
        // nonzero javac status stops the session here.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/javac", "-cp", "target/classes",
            "-d", new File(plugIns, "classes").getPath(), src.getPath()).inheritIO().start().waitFor());
        // the editor's encoding as an earlier session kept it
        Files.writeString(new File(Platform.host.getConfigDir(), "jws.properties").toPath(), "ide.encoding=8859_1\n");
        // Opened only after all the files above exist, so the first session already finds the
        // plug-ins and the kept encoding.
        ide = IdeSession.open();
        console = new ConsoleReceiver();
        // Registered under the console command prefix, so the console's commands reach this
        // receiver.
        Session.register(console, "jws.java-console.");
    }

    @AfterClass
    public static void done() throws Exception {
        // The console is unregistered and the streams restored before the window is hidden;
        // invokeAndWait lets the hide finish on the event thread before done returns.
        Session.getRegistry().unregister(console);
        System.setOut(out);
        System.setErr(err);
        EventQueue.invokeAndWait(() -> ide.hide());
    }

    static void waitFor(BooleanSupplier c, String what) {
        IdeSession.waitFor(c, what);
    }

    /**
     * Depth-first search for the first showing component of the class, checking each component
     * before its children; it returns null when none is showing, so callers that use the result
     * fail on a missing part.
     */
    static <T> T find(Container root, Class<T> c) {
        for (Component k : root.getComponents()) {
            if (c.isInstance(k) && k.isShowing())
                return c.cast(k);
            T t = k instanceof Container ? find((Container) k, c) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    static <T extends Window> T window(Class<T> c) {
        return IdeSession.window(c);
    }

    /** A click on the IDE toolbar's button of that name. */
    static void click(String name) throws Exception {
        // The button must be showing and must sit inside the IDE toolbar, so a button of that name
        // elsewhere fails here; its action runs later on the event thread.
        sun.jws.awt.UserImageButton b = sun.jws.awt.UserImageButton.lookup(name);
        assertTrue(name, b.isShowing() && ide.getToolBar().isAncestorOf(b));
        EventQueue.invokeLater(b::action);
        Gui.settle();
    }

    /** A project of the source text, made current. */
    static ProjectItem project(String name, String source) throws Exception {
        // The source goes to p/<name>/<name>.java under home. The project lists that one file,
        // names the class of the same name, and is written and made current through IdeSession; a
        // repeated name overwrites the source.
        File dir = new File(home, "p/" + name);
        dir.mkdirs();
        File src = new File(dir, name + ".java");
        Files.writeString(src.toPath(), source);
        ProjectItem pi = new ProjectItem(dir.getPath(), name);
        pi.setString("sun.jws.type", "standalone");
        pi.setString("sun.jws.classname", name);
        Vector files = new Vector();
        files.add(src.getPath());
        pi.setPathlist("sun.jws.files", files);
        return IdeSession.makeCurrent(pi);
    }

    static void keys(int... codes) {
        // Keys go down in the given order and come up in reverse, so keys(VK_CONTROL, VK_S) types
        // Ctrl+S.
        for (int c : codes)
            Gui.robot.keyPress(c);
        for (int i = codes.length - 1; i >= 0; i--)
            Gui.robot.keyRelease(codes[i]);
        Gui.settle();
    }

    @Test
    public void aCompileFileWithNoFileOrADeletedFileInTheEditorStartsNoBuild() throws Exception {
        waitFor(ide::isShowing, "IDE window");    // first: no test has opened a file in the editor yet
        // With no file in the editor, the build only reports jws.build.BR.SNH in the console, and
        // the tools output must keep the default cursor.
        choose("jws.build.file");
        String said = I18N.getMessage("jws.build.BR.SNH");
        waitFor(() -> console.getFrame().getDisplay().getText().contains(said), "no file in the editor");
        assertEquals(Cursor.DEFAULT_CURSOR, ide.getToolsOutput().getCursor().getType());
        assertEquals(0, building());    // not building: Run, Debug and Profile ask no question
        // a file deleted after it was opened: its error is shown, and the build is over too
        File f = new File(home, "Deleted.java");
        Files.writeString(f.toPath(), "class Deleted {}\n");
        EventQueue.invokeAndWait(() -> SourceText.launch(ide.getDocumentController(), f.getPath()));
        // Deleted after launch, so the editor holds a file that is gone when the build reads it.
        f.delete();
        choose("jws.build.file");
        Window e = window(sun.jws.awt.ErrorDialog.class);
        // The error dialog's button must close it, and state must be back at 0 afterwards.
        Button ok = StartJobsTest.find(e, Button.class, null);
        EventQueue.invokeAndWait(() -> ok.postEvent(new Event(ok, Event.ACTION_EVENT, null)));
        waitFor(() -> !e.isShowing(), "error dismissed");
        assertEquals(0, building());
    }

    @Test
    public void aFileOpenedInTheWindowTakesKeysAndIsSavedByCtrlSAndTheFileMenu() throws Exception {
        waitFor(ide::isShowing, "IDE window");
        File f = new File(home, "Typed.java");
        Files.writeString(f.toPath(), "class Typed {}\n");
        EventQueue.invokeAndWait(() -> SourceText.launch(ide.getDocumentController(), f.getPath()));
        FileEditor e = find(ide, FileEditor.class);
        // The opened file must be the one shown in the IDE window's own editor.
        assertEquals(f.getPath(), e.getFileName());
        Canvas text = find(find(e, TextEditor.class), Canvas.class);
        // the end of the first line, right of the startup assistant
        Gui.click(text, text.getWidth() - 20, 5, 1);
        waitFor(text::hasFocus, "focus in the text");
        // x lands at the end of the first line, before its newline, and Ctrl+S writes it at once;
        // y, then File > Save, appends after it.
        keys(KeyEvent.VK_X);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_S);
        assertEquals("class Typed {}x\n", Files.readString(f.toPath()));
        keys(KeyEvent.VK_Y);
        MenuItem save = ide.getUserMenuBar().getMenuItem("jws.pce.save");
        EventQueue.invokeAndWait(() -> save.postEvent(new Event(save, Event.ACTION_EVENT, null)));
        assertEquals("class Typed {}xy\n", Files.readString(f.toPath()));
        // another file shown: the footer gives its caret's place, not the last file's
        File o = new File(home, "Other.java");
        Files.writeString(o.toPath(), "\tclass Other {}\n");
        EventQueue.invokeAndWait(() -> SourceText.launch(ide.getDocumentController(), o.getPath()));
        // The footer's line and column label is private, so it is read by reflection.
        java.lang.reflect.Field lineCol = IDEFrame.class.getDeclaredField("lineCol");
        lineCol.setAccessible(true);
        assertEquals("Line 1, Col 1", ((Label) lineCol.get(ide)).getText());
        // a tab size applied in the preferences moves the caret's column, and the footer with it
        EventQueue.invokeAndWait(() -> find(ide, TextEditor.class).gotoLocation(1, 2));    // after the tab
        // One tab at tab size 8 puts the caret at column 9; once the tab size is set to 4 below,
        // the same place reads column 5.
        assertEquals("Line 1, Col 9", ((Label) lineCol.get(ide)).getText());
        choose("properties.editor");
        PropertiesWindow w = window(PropertiesWindow.class);
        // EditorPanel is found by name and its private tabsize field is set directly, as typing
        // into it would; OK then applies it.
        Object card = StartJobsTest.find(w, Class.forName("sun.jws.env.EditorPanel"), null);
        java.lang.reflect.Field tab = card.getClass().getDeclaredField("tabsize");
        tab.setAccessible(true);
        ((TextField) tab.get(card)).setText("4");
        Button ok = StartJobsTest.find(w, Button.class, I18N.getMessage("jws.ok.button.text"));
        EventQueue.invokeAndWait(() -> ok.postEvent(new Event(ok, Event.ACTION_EVENT, null)));
        // The footer must follow as soon as OK is pressed, without the caret moving.
        assertEquals("Line 1, Col 5", ((Label) lineCol.get(ide)).getText());
    }

    @Test
    public void mainideShowsTheWindowWithItsPartsAndTheStartupAssistant() throws Exception {
        waitFor(ide::isShowing, "IDE window");
        assertNotNull(find(ide, FileEditor.class));
        ToolsOutput tools = ide.getToolsOutput();
        assertTrue(tools.isShowing());
        assertNotNull(tools.getBuildTab());
        assertNotNull(tools.getDebugTab());
        assertNotNull(tools.getSearchTab());
        assertTrue(ide.getToolBar().isShowing());
        assertTrue(window(JWSStartupFrame.class).isShowing());
    }

    @Test
    public void buildListsTheErrorsAsLinksThatOpenTheEditorAtTheLine() throws Exception {
        project("Broken", "public class Broken {\n\n    int x = nothing;\n}\n");
        Canvas text = find(find(ide, TextEditor.class), Canvas.class);
        Gui.click(text, text.getWidth() - 20, 5, 1);
        waitFor(text::hasFocus, "focus in the text");
        keys(KeyEvent.VK_F7);    // the IDE's keys: F7 builds, F4 goes to the next error
        LinkWindow tab = ide.getToolsOutput().getBuildTab();
        // Waits until the build tab holds at least one error link.
        waitFor(() -> linkCount(tab) > 0, "error link");
        FileEditor e = find(ide, FileEditor.class);
        TextEditor t = find(e, TextEditor.class);
        String file = new File(home, "p/Broken/Broken.java").getPath();
        // the build's end shows the first error, the caret on the symbol javac marks; Next Error
        // then passes the last link and wraps to the first
        waitFor(() -> file.equals(e.getFileName()) && t.getCurrentLine() == 3, "the first error");
        assertEquals(13, t.getCurrentCol());
        EventQueue.invokeAndWait(() -> t.gotoLocation(1, 1));
        waitFor(text::hasFocus, "focus in the text");
        keys(KeyEvent.VK_F4);
        keys(KeyEvent.VK_F4);
        assertEquals(file, e.getFileName());
        assertEquals(3, t.getCurrentLine());
    }

    static int building() {
        try {
            // IDEFrame's private state is read by reflection, and 0 is taken as not building; any
            // reflection failure fails the test.
            java.lang.reflect.Field state = IDEFrame.class.getDeclaredField("state");
            state.setAccessible(true);
            return state.getInt(ide);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void buildAsksAgainToSaveANewWindowAfterTheSaveDialogWasCancelled() throws Exception {
        project("Unnamed", "public class Unnamed {}\n");
        // Counted first, so the wait can see the new window appear.
        int before = sourceWindows();
        choose("jws.showwin.pce:");
        waitFor(() -> sourceWindows() > before, "source window");
        Frame w = null;
        // The new window is the showing frame, other than the IDE, whose editor has no file name;
        // if several match, the last one found wins.
        for (Frame f : Frame.getFrames())
            if (f != ide && f.isShowing() && find(f, FileEditor.class) != null && find(f, FileEditor.class).getFileName() == null)
                w = f;
        Canvas text = find(find(w, TextEditor.class), Canvas.class);
        Gui.click(text, 30, 10, 1);
        waitFor(text::hasFocus, "focus in the text");
        keys(KeyEvent.VK_X);
        File saved = new File(home, "Unnamed.txt");
        // In the first round a null file cancels the save dialog the build raises; in the second
        // the file name saves the window, so the build must ask again after a cancel.
        for (String name : new String[] {null, saved.getName()}) {    // cancelled, then saved by the next build
            choose("jws.build.build");
            FileDialog d = window(FileDialog.class);
            EventQueue.invokeAndWait(() -> {
                // Setting the directory and file and then hiding the dialog on the event thread
                // answers it as the user would; the directory is home with a trailing separator.
                d.setDirectory(home.getPath() + File.separator);
                d.setFile(name);
                d.hide();
            });
            Gui.settle();
            // Each round must end with Stop Build disabled and state 0 before the next build
            // starts.
            waitFor(() -> !item(ide, "jws.build.stopbuild").isEnabled() && building() == 0, "build done");
        }
        // The saved file holds the single typed x.
        assertEquals("x", Files.readString(saved.toPath()).trim());
        // The extra source window is closed through its own menu.
        choose(w, "closewin");
    }

    @Test
    public void nextErrorLeavesAFileNotEditedInTheIdeAsItIsOnDisk() throws Exception {
        project("Stale", "public class Stale {\n    int x = nothing;\n}\n");
        click("jws.main.build");
        FileEditor e = find(ide, FileEditor.class);
        String file = new File(home, "p/Stale/Stale.java").getPath();
        waitFor(() -> file.equals(e.getFileName()) && find(e, TextEditor.class).getCurrentLine() == 2, "first error");
        Files.writeString(new File(file).toPath(), "public class Stale {}\n");    // mended outside the IDE
        // Next Error must move on without writing the IDE's copy back over the file mended outside
        // the IDE.
        choose("jws.build.next");
        assertEquals("public class Stale {}\n", Files.readString(new File(file).toPath()));
    }

    static int linkCount(LinkWindow w) {
        try {
            // The build tab's private vector of links; its size counts the error links.
            java.lang.reflect.Field f = LinkWindow.class.getDeclaredField("links");
            f.setAccessible(true);
            return ((Vector) f.get(w)).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The menu item of that command, in a menu of the bar or in a submenu. */
    static MenuItem item(Menu m, String cmd) {
        // Looks up the command in this menu first, then depth-first in its submenus until it is
        // found; each menu searched is cast to UserMenu, and null means no menu holds the command.
        MenuItem it = ((sun.jws.awt.UserMenu) m).getItem(cmd);
        for (int i = 0; it == null && i < m.getItemCount(); i++)
            if (m.getItem(i) instanceof Menu)
                it = item((Menu) m.getItem(i), cmd);
        return it;
    }

    /** The menu item of that command in the frame's menu bar. */
    static MenuItem item(Frame f, String cmd) {
        MenuBar mb = f.getMenuBar();
        MenuItem it = null;
        // Searches the bar's menus in order and asserts that the command exists, so a wrong
        // command fails with its name as the message.
        for (int i = 0; it == null && i < mb.getMenuCount(); i++)
            it = item(mb.getMenu(i), cmd);
        assertNotNull(cmd, it);
        return it;
    }

    /** Chooses the IDE menu item of that command, as AWT passes the choice on. */
    static void choose(String cmd) throws Exception {
        choose(ide, cmd);
    }

    /** Chooses the menu item of that command in the frame's menus (a check box item toggles first). */
    static void choose(Frame f, String cmd) throws Exception {
        MenuItem chosen = item(f, cmd);
        // The check box toggles before the event is posted, and both happen on the event thread,
        // so the handler sees the new state.
        EventQueue.invokeLater(() -> {
            if (chosen instanceof CheckboxMenuItem)
                ((CheckboxMenuItem) chosen).setState(!((CheckboxMenuItem) chosen).getState());
            chosen.postEvent(new Event(chosen, Event.ACTION_EVENT, chosen.getLabel()));
        });
        Gui.settle();
    }

    @Test
    public void menusReachThePreferencesTheWindowsBrowseAndHelp() throws Exception {
        // Each category opens the preferences window on its card: its title must name the card's
        // tab, and its Help button must bring up that card's help URL in the help window.
        for (String cat : new String[] {"editor", "keyboard", "console", "compiler", "change", "proxies", "webBrowser"}) {
            choose("properties." + cat);
            PropertiesWindow w = window(PropertiesWindow.class);
            assertTrue(cat, w.getTitle().contains(I18N.getNonLocalizedString("tab." + cat + ".text")));
            Button help = StartJobsTest.find(w, Button.class, I18N.getMessage("jws.help.button.text"));
            EventQueue.invokeAndWait(() -> help.postEvent(new Event(help, Event.ACTION_EVENT, null)));
            waitFor(() -> {    // the card's help page in the help window
                // The help browser may not exist yet, so the page is looked up only once
                // helpBrowserCreated is true.
                sun.jws.html.DocumentWindow page = Session.helpBrowserCreated() ? find(Session.getHelpBrowser(), sun.jws.html.DocumentWindow.class) : null;
                return page != null && page.getDocument() != null && String.valueOf(page.getDocument().getURL(false))
                    .equals(I18N.getNonLocalizedString("propswin." + cat + ".help.url"));
            }, cat + " help page");
            if (cat.equals("webBrowser"))    // the IDE window shows no page to take as the home page
                assertFalse(StartJobsTest.find(w, Button.class, I18N.getMessage("propswin.homepage.current.button.text")).isEnabled());
            // Hidden before the next category is chosen, so each round waits for the window to be
            // shown again.
            EventQueue.invokeAndWait(w::hide);
        }
        choose("jws.java-console.show");
        waitFor(() -> console.getFrame().isShowing(), "console");
        choose("jws.showwin.jwshelp");
        waitFor(() -> Session.helpBrowserCreated() && Session.getHelpBrowser().isShowing(), "help window");
        assertEquals(Cursor.DEFAULT_CURSOR, ide.getCursor().getType());    // not left busy
        // Hidden so that the Help menu's item must show it again.
        EventQueue.invokeAndWait(() -> Session.getHelpBrowser().hide());
        choose("help");
        waitFor(() -> Session.getHelpBrowser().isShowing(), "help from the Help menu");
        choose("jws.sbrowser.find");
        // Browse > Find must show a BrowseDialog.
        window(sun.jws.browse.BrowseDialog.class);
    }

    @Test
    public void plugInButtonsRunTheirProgramAndTheirClass() throws Exception {
        // Only showing ExternalToolButtons in the toolbar count, one for each properties file
        // written in session.
        Vector<ExternalToolButton> buttons = new Vector<>();
        for (Component c : ide.getToolBar().getComponents())
            if (c instanceof ExternalToolButton && c.isShowing())
                buttons.add((ExternalToolButton) c);
        assertEquals(3, buttons.size());
        java.lang.reflect.Field label = ExternalToolButton.class.getDeclaredField("label");
        label.setAccessible(true);
        // NoSuch is expected first, or else third, of the three; it is taken out so that only
        // Touch and Hello are pressed now.
        ExternalToolButton noSuch = buttons.remove(label.get(buttons.get(0)).equals("NoSuch") ? 0 : 2);
        for (ExternalToolButton b : buttons)
            EventQueue.invokeLater(b::action);
        // Touch makes "touched" and Hello's startUp sets hello.started; neither may raise an error
        // dialog, even though Touch exits with an error.
        waitFor(() -> new File(home, "touched").exists(), "program run");
        waitFor(() -> "yes".equals(System.getProperty("hello.started")), "PlugIn.startUp");
        for (Window w : Window.getWindows())
            assertFalse(w instanceof sun.jws.awt.ErrorDialog && w.isShowing());
        // a class that cannot be had: its error shows, and the status does not tell of a start
        EventQueue.invokeLater(noSuch::action);
        sun.jws.awt.ErrorDialog e = window(sun.jws.awt.ErrorDialog.class);
        EventQueue.invokeAndWait(() -> e.hide());
        Gui.settle();
        assertFalse(ide.getStatusMsg(), ide.getStatusMsg().contains("NoSuch"));
        // the program's error end is told in the status, also when it comes before the press is over
        String told = I18N.fmtMsg("jws.toolbar.external.badexitstatus", "Touch");
        // Only the Touch button is pressed, up to 150 times, and each press waits up to 5 s for
        // the bad-exit status; the repeats give many runs in which the exit may come before the
        // press is over, and each must still be reported.
        for (ExternalToolButton b : buttons)
            for (int i = 0; label.get(b).equals("Touch") && i < 150; i++) {
                EventQueue.invokeAndWait(b::action);
                for (long end = System.currentTimeMillis() + 5000; !told.equals(ide.getStatusMsg()) && System.currentTimeMillis() < end; )
                    Thread.sleep(1);
                assertEquals(told, ide.getStatusMsg());
            }
    }

    /** Builds the current project with a compiler that runs until the file "go" is made; returns that file. */
    static File slowBuild() throws Exception {
        // Both marker files are removed first, so files left by an earlier call do not count; the
        // script touches started and then checks every 0.1 s until go exists.
        File javac = new File(home, "slowjavac"), started = new File(home, "started"), go = new File(home, "go");
        started.delete();
        go.delete();
        Files.writeString(javac.toPath(), "#!/bin/sh\ntouch " + started + "\nwhile [ ! -e " + go + " ]; do sleep 0.1; done\n");
        javac.setExecutable(true);
        // Every later build uses this script until the path is reset with setAltPath(null), which
        // the callers do in finally.
        JavacInfo.setAltPath(javac.getPath());
        click("jws.main.build");
        waitFor(started::exists, "compiler started");
        return go;
    }

    /** Chooses Run in the toolbar; the question it asks, answered by its button of that index. */
    static Dialog run(int answer) throws Exception {
        click("jws.main.run");
        // The dialog class is loaded by name; its second component holds the buttons, and answer
        // picks one by index.
        Dialog d = window((Class<Dialog>) Class.forName("sun.jws.env.CanWeDialog"));
        Component b = ((Container) d.getComponent(1)).getComponent(answer);
        EventQueue.invokeLater(() -> b.postEvent(new Event(b, Event.ACTION_EVENT, null)));
        waitFor(() -> !d.isShowing(), "dialog answered");
        return d;
    }

    @Test
    public void runAnsweredDuringABuildRunsTheProgramAndStopProgramEndsIt() throws Exception {
        ProjectItem pi = project("Sleeper", "public class Sleeper { public static void main(String[] a) throws Exception {"
            + " System.out.println(\"awake\"); Thread.sleep(600000); } }");
        // Compiled ahead of time into the project directory, so the program can run even after the
        // build is stopped.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/javac", "-d", pi.getDir(),
            new File(pi.getDir(), "Sleeper.java").getPath()).start().waitFor());
        // Time 0 makes the class older than its source, so the build compiles and the slow
        // compiler runs.
        new File(pi.getDir(), "Sleeper.class").setLastModified(0);    // older than its source: the build compiles
        try {
            try {
                slowBuild();
                // Answer 0 stops the build and starts the program; "awake" in the console shows
                // that it started.
                run(0);    // the build stops and the program starts
                waitFor(() -> !item(ide, "jws.build.stopbuild").isEnabled(), "build stopped");
                waitFor(() -> console.getFrame().getDisplay().getText().contains("awake"), "program output");
            } finally {
                JavacInfo.setAltPath(null);
            }
            // Kept so the check below can see that Stop Program ends this very process.
            Process p = ide.getLauncher().getProcess();
            // A second Run while the program runs asks again; answer 1 leaves it running, and the
            // label must say so.
            Dialog d = run(1);    // asked again, and left running
            assertEquals(I18N.getMessage("jws.env.currently-running.text"),
                ((Label) ((Container) d.getComponent(0)).getComponent(1)).getText());
            choose("jws.project.stop");
            waitFor(() -> !p.isAlive(), "program ended");
        } finally {
            ide.stopProgram();    // Sleeper sleeps 600 s
        }
    }

    @Test
    public void runDuringABuildAsksWhetherToStopTheBuild() throws Exception {
        project("Slow", "public class Slow {}\n");
        try {
            // Answered with the second button; the dialog's title, its text lines and its first
            // button's label are then checked against the run messages.
            File go = slowBuild();
            Dialog d = run(1);
            Container text = (Container) d.getComponent(0), buttons = (Container) d.getComponent(1);
            assertEquals(I18N.getMessage("jws.env.run.title"), d.getTitle());
            assertEquals(I18N.getMessage("jws.env.currently-building.text"), ((Label) text.getComponent(1)).getText());
            assertEquals(I18N.getMessage("jws.env.build-to-run.text"), ((Label) text.getComponent(2)).getText());
            assertEquals(I18N.getMessage("jws.env.run-it.button.text"), ((Button) buttons.getComponent(0)).getLabel());
            // Creating go lets the slow compiler end, so the build finishes before the next test.
            go.createNewFile();
            waitFor(() -> !item(ide, "jws.build.stopbuild").isEnabled(), "build done");
        } finally {
            JavacInfo.setAltPath(null);
        }
    }

    @Test
    public void runShowsTheOutputInTheConsoleAndTypedInputReachesTheProgram() throws Exception {
        ProjectItem pi = project("Echo", "public class Echo { public static void main(String[] a) throws Exception {"
            + " java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));"
            + " System.out.println(\"name?\"); System.out.println(\"hello \" + in.readLine());"
            + " System.out.print(\"age? \"); System.out.flush(); System.out.println(\"got \" + in.readLine()); } }");
        // Compiled ahead of time, so Run can start the program at once.
        Process javac = new ProcessBuilder(System.getProperty("java.home") + "/bin/javac", "-d", pi.getDir(),
            new File(pi.getDir(), "Echo.java").getPath()).start();
        assertEquals(0, javac.waitFor());
        click("jws.main.run");
        TextArea display = console.getFrame().getDisplay();
        waitFor(() -> display.getText().contains("name?"), "program output");
        assertTrue(console.getFrame().isShowing());
        I18N.putProperty("console.includeprompt", "true");    // Preferences > Console > Include the prompt
        try {    // keys typed in the console: the line sent begins with the prompt, the output follows the answer
            // The click focuses the console display, and Ctrl+End puts the caret after the output,
            // where typed input goes.
            Gui.click(display, 20, 20, 1);
            keys(KeyEvent.VK_CONTROL, KeyEvent.VK_END);
            // "ann" and Enter are sent with no prompt before them, since "name?" ended its own
            // line.
            for (int k : new int[] {KeyEvent.VK_A, KeyEvent.VK_N, KeyEvent.VK_N, KeyEvent.VK_ENTER})
                keys(k);
            waitFor(() -> display.getText().endsWith("age? "), "prompt");
            waitFor(display::isFocusOwner, "the console keeps the keys");
            keys(KeyEvent.VK_4);
            keys(KeyEvent.VK_ENTER);
            waitFor(() -> display.getText().contains("got "), "answer");
            // Traced: the line "ann" comes back as "hello ann"; then "age? " is on the line when 4
            // is typed, so the line sent is "age? 4" and the program prints "got age? 4".
            assertTrue(display.getText(), display.getText().endsWith("ann\nhello ann\nage? 4\ngot age? 4\n"));
        } finally {
            // Reset so that later runs send typed lines without the prompt.
            I18N.putProperty("console.includeprompt", "false");
        }
    }

    @Test
    public void closingTheWindowAsksAboutUnsavedFiles() throws Exception {
        Canvas text = find(find(ide, TextEditor.class), Canvas.class);
        // An old-style KEY_PRESS of x goes straight to the editor's canvas and leaves an unsaved
        // edit, which stays after this test.
        EventQueue.invokeAndWait(() -> text.postEvent(new Event(text, 0, Event.KEY_PRESS, 0, 0, 'x', 0)));
        Gui.settle();
        assertTrue(SourceText.hasUnsavedEdits());
        EventQueue.invokeLater(() -> ide.postEvent(new Event(ide, Event.ACTION_EVENT, "closewin")));
        UnsavedFileDialog d = window(UnsavedFileDialog.class);
        // Cancel in the unsaved-files dialog must keep the window open.
        EventQueue.invokeLater(() -> d.action(new Event(d, Event.ACTION_EVENT, "jws.cancel"), "jws.cancel"));
        waitFor(() -> !d.isShowing(), "question answered");
        assertTrue(ide.isShowing());
    }

    static int sourceWindows() {
        // Counts the showing frames, other than the IDE, that hold a file editor.
        int n = 0;
        for (Frame f : Frame.getFrames())
            if (f != ide && f.isShowing() && find(f, FileEditor.class) != null)
                n++;
        return n;
    }

    @Test
    public void newSourceWindowOpensOneWindow() throws Exception {
        int before = sourceWindows();
        choose("jws.showwin.pce:");
        waitFor(() -> sourceWindows() > before, "source window");
        // Settles again after the first new window appears, so a second window would be counted.
        Gui.settle();
        assertEquals(before + 1, sourceWindows());
    }

    static boolean checked(String cmd) {
        // Whether the check box item of that command is checked.
        return ((CheckboxMenuItem) item(ide, cmd)).getState();
    }

    @Test
    public void viewMenuHidesTheToolbarAndTheLabelsAndSwitchesTheEncodingAlsoForTheNextStart() throws Exception {
        // 8859_1 comes from the jws.properties written in session.
        assertEquals("8859_1", SourceText.getSourceFileEncoding());
        assertTrue(checked("codeset.8859_1?"));
        Component bar = ide.getToolBar(), help = UserImageButton.lookup("jws.pce.help");
        // Labels make the editor's help button taller, so its height shows whether they are on.
        int height = help.getHeight();
        choose("toolbar.show?");
        waitFor(() -> !bar.isShowing(), "toolbar hidden");
        choose("imagelabels.show?");
        waitFor(() -> help.getHeight() > height, "the editor's buttons labelled");
        choose("codeset.SJIS?");
        assertEquals("SJIS", SourceText.getSourceFileEncoding());
        assertTrue(checked("codeset.SJIS?") && !checked("codeset.8859_1?"));
        choose("codeset.setdefault");
        // onExit must return true, and it saves the settings to Globals' source file, which is
        // read next.
        assertTrue(ide.onExit());    // as the session's end saves the settings
        String saved = Files.readString(Globals.getSource().toPath());
        for (String kept : new String[] {"ide.toolbar.show=false", "imagebutton.showlabels=true", "ide.encoding=SJIS"})
            assertTrue(saved, saved.contains(kept));

        // The toolbar, the labels and the encoding are put back for later tests.
        choose("toolbar.show?");
        waitFor(bar::isShowing, "toolbar shown");
        choose("imagelabels.show?");
        waitFor(() -> help.getHeight() == height, "the editor's buttons without labels");
        choose("codeset.8859_1?");
    }

    @Test
    public void editorHelpButtonOpensAHelpPage() throws Exception {
        // Hidden first, so the wait below must see this button show it.
        if (Session.helpBrowserCreated())
            EventQueue.invokeAndWait(() -> Session.getHelpBrowser().hide());
        UserImageButton b = UserImageButton.lookup("jws.pce.help");
        assertTrue(b.isShowing() && ide.isAncestorOf(b));
        EventQueue.invokeLater(b::action);
        waitFor(() -> Session.helpBrowserCreated() && Session.getHelpBrowser().isShowing(), "help window");
        sun.jws.html.DocumentWindow w = find(Session.getHelpBrowser(), sun.jws.html.DocumentWindow.class);
        waitFor(() -> w.getDocument() != null && String.valueOf(w.getDocument().getURL(false))
                .equals(I18N.getNonLocalizedString("button.jws.main.help.url")), "help page");
    }

    @Test
    public void webBrowserEncodingMenuShowsTheDefaultEncodingOnceChecked() throws Exception {
        choose("jws.showwin.mainbrowser:");    // in its default encoding, file.encoding (UTF-8 here)
        waitFor(() -> Session.getMainBrowser() != null && Session.getMainBrowser().isShowing(), "web browser");
        Menu m = (Menu) item(Session.getMainBrowser(), "encodingmenu");
        Vector<String> labels = new Vector<>();
        String checked = null;
        for (int i = 0; i < m.getItemCount(); i++) {
            labels.add(m.getItem(i).getLabel());
            if (m.getItem(i) instanceof CheckboxMenuItem && ((CheckboxMenuItem) m.getItem(i)).getState())
                checked = m.getItem(i).getLabel();
        }
        // The checked label must appear exactly once among all labels; with nothing checked,
        // checked stays null and its count is 0, which fails.
        assertEquals(labels.toString(), 1, java.util.Collections.frequency(labels, checked));
    }

    @Test
    public void webBrowserNewWindowChecksTheItemOfAnotherDefaultEncodingAndLabelsAnItemItAdds() throws Exception {
        choose("jws.showwin.mainbrowser:");
        waitFor(() -> Session.getMainBrowser() != null && Session.getMainBrowser().isShowing(), "web browser");
        // the default of -Dfile.encoding=ISO-8859-1, and of a C locale, as a browser window reads it
        String[][] defaults = {{"ISO-8859-1", I18N.getMessage("codeset.8859_1")}, {"ANSI_X3.4-1968", "ANSI_X3.4-1968"}};
        try {
            for (String[] d : defaults) {
                // Each default is tried in turn through this property, which the new browser
                // window reads.
                I18N.putProperty("file.encoding", d[0]);
                // The frames open beforehand, so the new BrowserFrame is the showing one not in
                // this list.
                java.util.List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
                choose(Session.getMainBrowser(), "newwin");
                Frame[] w = new Frame[1];
                waitFor(() -> {
                    for (Frame f : Frame.getFrames())
                        if (f instanceof BrowserFrame && f.isShowing() && !before.contains(f))
                            w[0] = f;
                    return w[0] != null;
                }, "new browser window");
                Menu m = (Menu) item(w[0], "encodingmenu");
                Vector<String> checked = new Vector<>();
                for (int i = 0; i < m.getItemCount(); i++)
                    if (m.getItem(i) instanceof CheckboxMenuItem && ((CheckboxMenuItem) m.getItem(i)).getState())
                        checked.add(m.getItem(i).getLabel());
                // Exactly one item may be checked, with the expected label; for ANSI_X3.4-1968 the
                // expected label is the encoding name itself.
                assertEquals(d[0], java.util.List.of(d[1]), checked);
                choose(w[0], "closewin");
            }
        } finally {
            // Removed so that the property does not carry into later tests.
            I18N.removeProperty("file.encoding");
        }
    }

    @Test
    public void windowsMenuOpensTheWebBrowserAndTheBrowserAndHelpWindowsOpenTheIde() throws Exception {
        choose("jws.showwin.mainbrowser:");
        waitFor(() -> Session.getMainBrowser() != null && Session.getMainBrowser().isShowing(), "web browser");
        choose("jws.showwin.jwshelp");
        waitFor(() -> Session.helpBrowserCreated() && Session.getHelpBrowser().isShowing(), "help window");
        String[] items = {"jws.main.browser.ide", "jws.main.helpbrowser.ide"};
        Frame[] from = {Session.getMainBrowser(), Session.getHelpBrowser()};
        for (int i = 0; i < from.length; i++) {
            // The IDE is hidden before each choice, so only that item can bring it back.
            EventQueue.invokeAndWait(ide::hide);
            choose(from[i], items[i]);
            waitFor(ide::isShowing, "IDE window from " + items[i]);
        }
    }
}
