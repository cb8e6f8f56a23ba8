/*
 * Drives the IDE's project and portfolio commands end to end in one live IDE session, posting
 * action events to the IDE window and then checking the files, notices and toolbar text that
 * result. The session is opened once before any test. It supplies the window, its document
 * controller and the starting portfolio. Listeners registered then append project, portfolio and
 * build notices as strings to one shared vector, which tests clear and then poll. Helpers write
 * projects to disk by hand, compile them with the system Java compiler, find visible components in
 * dialogs, and click controls by building AWT 1.0 events. All tests share this static state and
 * the portfolios they create.
 */
package sun.jws.project;

import static org.junit.Assert.*;
import static sun.jws.IdeSession.waitFor;
import static sun.jws.IdeSession.window;

import java.awt.*;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.jws.awt.Wizard;
import sun.jws.base.*;
import sun.jws.env.*;
import sun.jws.IdeSession;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;

/**
 * The project and portfolio commands, posted to the IDE window as its menus and the project
 * manager post them, in the IDE window of IdeSession; under Xvfb.
 */
public class ProjectJobsTest {
    /**
     * The session's home directory: hand-written projects go under its "p" subdirectory and added
     * portfolio files under "other".
     */
    static File home;
    static IDEFrame ide;
    static DocumentController dc;
    /**
     * Raw Vector shared by the three listeners. Each entry is a notice's action code, a space and
     * a name; build notices are prefixed "build ", as in "build 3 Args". Tests clear it just
     * before the command whose notices they check.
     */
    static Vector notices = new Vector();
    static ProjectList personal;   // the new user's portfolio, current at the start

    /**
     * Runs once before any test, so every test may rely on ide, home, dc, personal and the
     * registered listeners.
     */
    @BeforeClass
    public static void session() throws Exception {
        ide = IdeSession.open();
        home = IdeSession.home;
        dc = ide.getDocumentController();
        // Captured before any test can change the current portfolio, so the Blink test can switch
        // back to it.
        personal = ProjectContext.getCurrentPortfolio();
        // A project notice may carry a null item, in which case the entry ends in "null";
        // otherwise it reads like "17 Ed2".
        Session.getProjectRegistry().register((ProjectNotice) (a, pi, pl) -> notices.add(a + " " + (pi == null ? null : pi.getName())));
        // Portfolio notices read like "3 work", the action code followed by the portfolio's name.
        Session.getPortfolioRegistry().register((PortfolioNotice) (a, pl) -> notices.add(a + " " + pl.getName()));
        // Build notices carry the project's name; the build helper treats code 3 as success and
        // stops waiting on 2 or 3.
        Session.getBuildRegistry().register((BuildNotice) (a, pi) -> notices.add("build " + a + " " + pi.getName()));
    }

    @AfterClass
    public static void done() throws Exception {
        EventQueue.invokeAndWait(() -> ide.hide());   // with the dialogs it owns
    }

    /**
     * Runs r on the AWT event thread and blocks until it ends, so the assertions that follow see
     * its effects; an exception thrown in r surfaces as an InvocationTargetException.
     */
    static void edt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** Posts a command to the IDE window, as a menu item does. */
    static void cmd(String c) {
        // Posted with invokeLater rather than invokeAndWait, so cmd returns even when the command
        // opens a modal dialog that would keep the event thread busy.
        EventQueue.invokeLater(() -> ide.postEvent(new Event(ide, Event.ACTION_EVENT, c)));
        Gui.settle();
    }

    /**
     * Depth-first search in component order for the first visible instance of c. A component is
     * tested before its children, and a hidden match is passed over while its children are still
     * searched. When a subtree holds a match, the search of that subtree runs a second time to
     * return it. Returns null when nothing matches.
     */
    static <T> T find(Container root, Class<T> c) {
        for (Component k : root.getComponents()) {
            if (c.isInstance(k) && k.isVisible())
                return c.cast(k);
            if (k instanceof Container && find((Container) k, c) != null)
                return find((Container) k, c);
        }
        return null;
    }

    /**
     * setState alone fires no event, so an ACTION_EVENT with Boolean.TRUE is also posted, as an
     * AWT 1.0 click delivers it; without it the panel's handler would never see the choice.
     */
    static void check(Checkbox cb) {
        cb.setState(true);
        cb.postEvent(new Event(cb, Event.ACTION_EVENT, Boolean.TRUE));
    }

    /**
     * Calls the component's action handler directly with an event whose target is a new
     * UserTextButton labelled with the command, so the handler takes it as coming from a button of
     * that label; returns what the handler returns.
     */
    static boolean press(Component c, String button) {
        return c.action(new Event(new sun.jws.awt.UserTextButton(button), Event.ACTION_EVENT, button), button);
    }

    /**
     * Compiles each .java file directly in dir, but not in its subdirectories, with classes
     * written into dir itself and warnings off. The null streams leave javac on the standard
     * streams; true only when the compiler exits with 0.
     */
    static boolean compiles(File dir) {
        Vector<String> args = new Vector<>();
        args.add("-nowarn");
        args.add("-d");
        args.add(dir.getPath());
        for (File f : dir.listFiles())
            if (f.getName().endsWith(".java"))
                args.add(f.getPath());
        return ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) == 0;
    }

    /** A project of the given type written by hand, in the current portfolio. */
    static ProjectItem project(String name, String type, String source) throws Exception {
        // For example, name "Sleeper" gives home/p/Sleeper.
        File dir = new File(home, "p/" + name);
        dir.mkdirs();
        // The type and class name are set in memory. With a source, the file is written, listed in
        // sun.jws.files and compiled, so a .class sits beside it before the IDE sees the project.
        ProjectItem pi = new ProjectItem(dir.getPath(), name);
        pi.setString("sun.jws.type", type);
        pi.setString("sun.jws.classname", name);
        if (source != null) {
            Files.writeString(new File(dir, name + ".java").toPath(), source);
            Vector files = new Vector();
            files.add(new File(dir, name + ".java").getPath());
            pi.setPathlist("sun.jws.files", files);
            assertTrue(compiles(dir));
        }
        return IdeSession.add(pi);
    }

    /**
     * setCurrentProject takes a vector, so a one-element vector makes pi the only current project.
     */
    static void makeCurrent(ProjectItem pi) {
        Vector v = new Vector();
        v.add(pi);
        ProjectContext.setCurrentProject(v);
    }

    /** Posts a build of the current project and waits for its end; true if it succeeded. */
    static boolean build(String name) {
        // Cleared first so that a notice left over from an earlier build of a project with the
        // same name cannot end the wait at once.
        notices.clear();
        cmd("jws.build.build");
        // Waits for code 2 or 3 for this name. The result is true when a 3 arrived, so a build
        // that ends with only a 2 returns false.
        waitFor(() -> notices.contains("build 2 " + name) || notices.contains("build 3 " + name), "build");
        return notices.contains("build 3 " + name);
    }

    @Test
    public void createWritesTheProjectAndItsTemplates() throws Exception {
        // First wizard run: a standalone project with the no-GUI box checked. After Next, the card
        // shown must be AppletWizardCard1.
        cmd("jws.project.create");
        Wizard w = window(Wizard.class);
        TypeCard t = find(w, TypeCard.class);
        edt(() -> {
            t.projectTF.setText("Hello");
            check(t.saCB);
            check(t.noguiCB);
            w.applyNextButton();
        });
        assertNotNull(find(w, AppletWizardCard1.class));
        edt(w::applyDoneButton);
        // DefaultNames.getDir(null) is the directory under which the wizard is expected to have
        // made the new project's directory.
        File dir = new File(DefaultNames.getDir(null), "Hello");
        // Read back from disk, so the assertions check what the wizard wrote, not only what it
        // holds in memory.
        ProjectItem pi = new ProjectItem(new File(dir, "Hello.prj").getPath());
        assertTrue(pi.read());
        assertEquals("standalone", pi.getString("sun.jws.type"));
        assertEquals("Hello", pi.getClassname());
        assertTrue(new File(dir, "Hello.java").exists());
        assertTrue(ProjectContext.getCurrentPortfolio().projectExist("Hello", dir.getPath()));

        // package clicked, then applet again: the visual design still chosen is made
        cmd("jws.project.create");
        Wizard v = window(Wizard.class);
        edt(() -> {
            TypeCard vt = find(v, TypeCard.class);
            vt.projectTF.setText("Vis");
            // Package is clicked first, then applet, in that order; the written .prj must still
            // record useVisual=true.
            for (Checkbox type : new Checkbox[] {vt.pkgCB, vt.appCB})
                check(type);
            // Next and Done in one event-thread task, with nothing set on the following card.
            v.applyNextButton();
            v.applyDoneButton();
        });
        assertTrue(Files.readString(new File(DefaultNames.getDir(null), "Vis/Vis.prj").toPath()).contains("useVisual=true"));

        // a bean project: package (changed after going back), a bean with its BeanInfo and Customizer
        cmd("jws.project.create");
        Wizard b = window(Wizard.class);
        TypeCard bt = find(b, TypeCard.class);
        edt(() -> {
            bt.projectTF.setText("Beans");
            check(bt.beansCB);
            b.applyNextButton();
            // This card is looked up before the first Next from it and reused after Back, so the
            // later setText goes to the same field.
            PackageWizardCard1 p1 = find(b, PackageWizardCard1.class);
            p1.packageTF.setText("demo.lamps");
            b.applyNextButton();
            b.applyBackButton();
            // The package is changed after going back; the files must carry demo.beans, not the
            // first entry demo.lamps.
            p1.packageTF.setText("demo.beans");
            b.applyNextButton();
            PackageWizardCard3 p3 = find(b, PackageWizardCard3.class);
            p3.newBeanPanel.setName("Lamp");
            p3.newBeanPanel.setBeanInfo(true);
            p3.newBeanPanel.setCustomizer(true);
            // Adds the bean as named. With BeanInfo and Customizer both chosen, three sources are
            // expected in sun.jws.files, while sun.jws.beanfiles lists only Lamp.java.
            p3.addCallback();
            b.applyDoneButton();
        });
        dir = new File(DefaultNames.getDir(null), "Beans");
        pi = new ProjectItem(new File(dir, "Beans.prj").getPath());
        assertTrue(pi.read());
        assertEquals("[Lamp.java]", pi.getList("sun.jws.beanfiles").toString());
        assertEquals("demo.beans", pi.getString("sun.jws.package"));
        assertEquals(3, pi.getList("sun.jws.files").size());
        assertTrue(Files.readString(new File(dir, "LampCustomizer.java").toPath()).contains("package demo.beans;"));
        // Done must also close the wizard.
        assertFalse(b.isShowing());

        // a bean named by its path two new directories down in the new project's directory
        cmd("jws.project.create");
        Wizard n = window(Wizard.class);
        File nest = new File(DefaultNames.getDir(null), "Nest");
        edt(() -> {
            TypeCard nt = find(n, TypeCard.class);
            nt.projectTF.setText("Nest");
            check(nt.beansCB);
            n.applyNextButton();
            find(n, PackageWizardCard1.class).packageTF.setText("demo.nest");
            n.applyNextButton();
        });
        // Posted without waiting and followed by a poll until the wizard closes, so the test does
        // not depend on Done finishing inside a single blocking event-thread task.
        EventQueue.invokeLater(() -> {
            PackageWizardCard3 p3 = find(n, PackageWizardCard3.class);
            // The bean is named by an absolute path whose util/sub directories do not exist yet;
            // Lamp.java is expected to be created inside them.
            p3.newBeanPanel.setName(new File(nest, "util/sub/Lamp").getPath());
            p3.addCallback();
            n.applyDoneButton();
        });
        waitFor(() -> !n.isShowing(), "bean wizard done");
        assertTrue(Files.readString(new File(nest, "util/sub/Lamp.java").toPath()).contains("class Lamp"));
    }

    @Test
    public void runShowsTheOutputAndStopEndsTheProgram() throws Exception {
        // The test expects the IDE to copy a launched program's output to System.out, so a buffer
        // replaces it; the finally block puts the old stream back even when a wait fails.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // Sleeper prints once and then sleeps a minute, so it is still alive when Stop is
            // sent.
            makeCurrent(project("Sleeper", "standalone",
                "public class Sleeper { public static void main(String[] a) throws Exception {"
                + " System.out.println(\"sleeper up\"); Thread.sleep(60000); } }"));
            // Run and Profile must each show the program's output and end when stopped.
            for (String c : new String[] {"jws.project.run", "jws.project.profile"}) {
                // Reset so each command's wait matches only the output of its own launch.
                out.reset();
                cmd(c);
                waitFor(() -> out.toString().contains("sleeper up"), c + " output");
                // The process is taken before Stop, because after Stop the launcher is expected to
                // be null.
                Process p = ide.getLauncher().getProcess();
                cmd("jws.project.stop");
                waitFor(() -> !p.isAlive(), "program stopped");
                assertNull(ide.getLauncher());
            }
            // a profiled run that ends leaves its profile file for the viewer
            ProjectItem qp = project("Quick", "standalone",
                "public class Quick { public static void main(String[] a) { } }");
            makeCurrent(qp);
            cmd("jws.project.profile");
            File prof = new File(qp.getDir(), "Quick.prof");
            // Polls for up to 60 seconds and leaves as soon as the file appears.
            for (long end = System.currentTimeMillis() + 60000; !prof.isFile() && System.currentTimeMillis() < end; )
                Gui.settle();   // the recorder's start and the profile's writing take a while on a busy machine
            assertTrue("profile written: " + out, prof.isFile());

            // an applet runs from its run page in the applet viewer stand-in, with its params
            ProjectItem ap = project("Blinker", "applet",
                "public class Blinker extends java.applet.Applet { public void start() {"
                + " System.out.println(\"applet says \" + getParameter(\"word\")); } }");
            // Each parameter is a name=value string; the run page must hand word=hi to the
            // applet's getParameter.
            Vector params = new Vector();
            params.add("word=hi");
            ap.setList("sun.jws.params", params);
            // Written so the project file on disk holds the parameter list as well as the item in
            // memory.
            assertTrue(ap.write());
            makeCurrent(ap);
            cmd("jws.project.run");
            waitFor(() -> out.toString().contains("applet says hi"), "applet output");
            // The run page is generated in the project's directory, named after the class with
            // .run.html.
            assertTrue(new File(ap.getDir(), "Blinker.run.html").exists());
            cmd("jws.project.stop");
            waitFor(() -> ide.getLauncher() == null, "applet stopped");
            cmd("jws.project.copy");   // the applet tag, for a page
            // Reads the copied text from the system clipboard as a string; it must open an applet
            // tag that names the class in its code attribute.
            String tag = (String) ide.getToolkit().getSystemClipboard()
                .getData(java.awt.datatransfer.DataFlavor.stringFlavor);
            assertTrue(tag, tag.startsWith("<applet") && tag.contains("code=\"Blinker\""));
        } finally {
            System.setOut(old);
        }
    }

    @Test
    public void editRenamesRetypesReordersAndAsksBeforeDroppingEdits() throws Exception {
        // Two package projects without sources, used only as included projects.
        ProjectItem a = project("IncA", "package", null), b = project("IncB", "package", null);
        ProjectItem ed = project("Ed", "standalone", "public class Ed {}");
        Vector inc = new Vector();
        // Cuts the first five characters of getFilename, leaving what the ProjectItem constructor
        // takes as a path, as when a file is read back in aFileIsAddedToAndRemovedFromAProject.
        inc.add(a.getFilename().substring(5));
        inc.add(b.getFilename().substring(5));
        ed.setPathlist("sun.jws.includes", inc);
        assertTrue(ed.write());
        makeCurrent(ed);
        notices.clear();

        cmd("jws.project.edit");
        EditProjectDialog d = window(EditProjectDialog.class);
        GeneralPanel g = find(d, GeneralPanel.class);
        edt(() -> {
            // Beans is clicked before the name is changed.
            check(g.beanscb);
            g.name.setText("Ed2");
            g.pkg.setText("demo");
            // Selects the second included project, IncB, and Totop moves it to the head; the
            // written list must have IncB before IncA.
            g.includedProjs.select(1);
            press(g, "jws.totop");
            SourceTable.Rows rows = g.sourceTable.rows;
            // Posts an action event for the first source row, as a double-click does; afterwards
            // Ed.java must be the project's only bean file.
            rows.list.postEvent(new Event(rows.list, Event.ACTION_EVENT, rows.list.getItem(0)));
            press(g, "jws.ok");
        });
        assertFalse(d.isShowing());
        File dir = new File(ed.getDir());
        // The rename replaces Ed.prj with Ed2.prj in the same directory.
        assertFalse(new File(dir, "Ed.prj").exists());
        ProjectItem back = new ProjectItem(new File(dir, "Ed2.prj").getPath());
        assertTrue(back.read());
        assertEquals("beans", back.getString("sun.jws.type"));
        assertEquals("demo", back.getString("sun.jws.package"));
        assertEquals("[Ed.java]", back.getList("sun.jws.beanfiles").toString());
        String incs = back.getList("sun.jws.includes").toString();
        assertTrue(incs, incs.indexOf("IncB.prj") < incs.indexOf("IncA.prj"));
        // Both the notice with code 17 and the one with code 7 must name the new name Ed2.
        assertTrue(notices.toString(), notices.contains("17 Ed2") && notices.contains("7 Ed2"));
        assertTrue(toolbar("project").endsWith("Ed2"));
        Vector projs = new Vector();
        // getProjects fills projs with the included projects in their stored order, so after Totop
        // the first one must be IncB.
        new IncludedProjectsGUI(ide).getProjects(ed, dc, projs);
        assertEquals(2, projs.size());
        assertEquals("IncB", ((ProjectItem) projs.get(0)).getName());

        // Cancel with edits asks; its Cancel keeps the dialog, Don't Save drops the edits
        cmd("jws.project.edit");
        EditProjectDialog d2 = window(EditProjectDialog.class);
        GeneralPanel g2 = find(d2, GeneralPanel.class);
        edt(() -> {
            g2.name.setText("Other");
            // A KEY_RELEASE is posted because setText alone fires no event, and the dialog is
            // expected to learn of the edit from key events.
            g2.name.postEvent(new Event(g2.name, Event.KEY_RELEASE, null));
        });
        // Posted without waiting, since Cancel with edits opens a modal question that would block
        // the event thread.
        EventQueue.invokeLater(() -> press(g2, "jws.cancel"));
        UnsavedProjectEdits u = window(UnsavedProjectEdits.class);
        // The question's neither button works as its Cancel: the question closes and the edit
        // dialog must stay open.
        EventQueue.invokeLater(() -> u.action(new Event(u.neither, Event.ACTION_EVENT, null), null));
        waitFor(() -> !u.isShowing(), "question answered");
        assertTrue(d2.isShowing());
        EventQueue.invokeLater(() -> press(g2, "jws.cancel"));
        UnsavedProjectEdits u2 = window(UnsavedProjectEdits.class);
        // Don't Save closes the dialog without writing: the name field shows Ed2 again and no
        // Other.prj exists.
        EventQueue.invokeLater(() -> u2.action(new Event(u2.nosave, Event.ACTION_EVENT, null), null));
        waitFor(() -> !d2.isShowing(), "edit dialog closed");
        assertEquals("Ed2", g2.name.getText());
        assertFalse(new File(dir, "Other.prj").exists());
    }

    @Test
    public void editOpensForAProjectWithoutFiles() throws Exception {
        makeCurrent(project("Bare", "package", null));
        cmd("jws.project.edit");
        EditProjectDialog d = window(EditProjectDialog.class);
        // A project with no files must open with an empty file list in its build tab.
        assertEquals(0, ((SettingsPanel) find(d, EditProject.class).buildPanel).files.getItemCount());
        GeneralPanel g = find(d, GeneralPanel.class);
        edt(() -> check(g.sacb));   // a type clicked, then dropped
        EventQueue.invokeLater(() -> press(g, "jws.cancel"));
        UnsavedProjectEdits u = window(UnsavedProjectEdits.class);
        EventQueue.invokeLater(() -> u.action(new Event(u.nosave, Event.ACTION_EVENT, null), null));
        waitFor(() -> !d.isShowing(), "edit dialog closed");
        // The discarded type click leaves the current project's type as it was.
        assertEquals("package", ProjectContext.getCurrentProject().getString("sun.jws.type"));
        cmd("jws.project.edit");
        GeneralPanel g2 = find(window(EditProjectDialog.class), GeneralPanel.class);
        // Retyped to standalone and saved, after which the Project menu's Run item must be
        // enabled.
        edt(() -> {   // retyped to standalone, it may be run
            check(g2.sacb);
            press(g2, "jws.ok");
        });
        assertTrue(((sun.jws.awt.UserMenu) ide.getDeveloperContext().getMenu("ide.projectmenu")).getItem("jws.project.run").isEnabled());
    }

    @Test
    public void aNameTypedBeforeBeansIsClickedIsKept() throws Exception {
        ProjectItem pi = project("Pend", "standalone", "public class Pend {}");
        makeCurrent(pi);
        cmd("jws.project.edit");
        GeneralPanel g = find(window(EditProjectDialog.class), GeneralPanel.class);
        edt(() -> {
            // The name is typed first and Beans clicked after it; the rename to Pend2 must survive
            // the type change.
            g.name.setText("Pend2");
            check(g.beanscb);
            press(g, "jws.ok");
        });
        assertTrue(new File(pi.getDir(), "Pend2.prj").exists());
    }

    @Test
    public void aNewBeanInADirectoryNamedLikeASourceGetsItsBeanInfoBesideIt() throws Exception {
        // The parent directory's name ends in .java; the BeanInfo must still land in the project
        // directory beside the bean.
        File dir = new File(home, "lamps.java/Nb");
        dir.mkdirs();
        ProjectItem pi = new ProjectItem(dir.getPath(), "Nb");
        pi.setString("sun.jws.type", "beans");
        makeCurrent(IdeSession.add(pi));
        cmd("jws.project.newbean");
        NewBeanDialog d = window(NewBeanDialog.class);
        edt(() -> {
            d.getNewBeanPanel().setName("Lamp");
            d.getNewBeanPanel().setBeanInfo(true);
            // The event's target is the first component of the dialog's second child, the control
            // the dialog acts on to create the bean.
            d.action(new Event(((Container) d.getComponent(1)).getComponent(0), Event.ACTION_EVENT, null), null);
        });
        assertTrue(new File(dir, "LampBeanInfo.java").exists());
    }

    @Test
    public void aPackageProjectBuiltWithWarningsStaysNotRunnable() throws Exception {
        // new Integer is deprecated for removal, so compiling this source gives a warning, yet the
        // build still succeeds.
        ProjectItem pi = project("Warned", "package", "public class Warned { Object o = new Integer(1); }");
        assertTrue(new File(pi.getDir(), "Warned.class").delete());   // built by the IDE, with its removal warning
        makeCurrent(pi);
        assertTrue(build("Warned"));
        String src = new File(pi.getDir(), "Warned.java").getPath();
        // Waits until a FileEditor shows Warned.java, a sign that the warning display has run,
        // before the menu state is read.
        waitFor(() -> src.equals(find(ide, sun.jws.pce.FileEditor.class).getFileName()), "the warning shown, after the menus");
        assertFalse(((sun.jws.awt.UserMenu) ide.getDeveloperContext().getMenu("ide.projectmenu")).getItem("jws.project.run").isEnabled());
    }

    /**
     * Reads a private String field of the IDE's ToolBar by reflection, such as "project" or
     * "portfolio", whose text ends with the current name.
     */
    static String toolbar(String field) throws Exception {
        java.lang.reflect.Field f = ToolBar.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(ide.getToolBar());
    }

    /** Adds an empty portfolio file of that name with Add Portfolio. */
    static void addPortfolio(String name) throws Exception {
        // The file goes under home/other and holds only the version line, so the portfolio it
        // describes is empty.
        File psf = new File(home, "other/" + name + ".psf");
        psf.getParentFile().mkdirs();
        Files.writeString(psf.toPath(), "sun.jws.version2\n");
        cmd("jws.portfolio.import");
        ImportPortfolioDisplay i = window(ImportPortfolioDisplay.class);
        edt(() -> {
            i.portfolioTF.setText(psf.getPath());
            // Acts as a click on the display's do-it button, through its action handler.
            i.action(new Event(i.doitButton, Event.ACTION_EVENT, null), null);
        });
    }

    @Test
    public void portfoliosAreCreatedImportedFilledAndChosen() throws Exception {
        cmd("jws.portfolio.create");
        CreatePortfolioDisplay c = window(CreatePortfolioDisplay.class);
        // Creating the portfolio must make it current, send notice code 3 for work and show work
        // on the toolbar.
        edt(() -> {
            c.folio.setText("work");
            c.action(new Event(c.doitButton, Event.ACTION_EVENT, null), null);
        });
        assertEquals("work", ProjectContext.getCurrentPortfolio().getName());
        assertTrue(notices.contains("3 work"));
        assertTrue(toolbar("portfolio").endsWith("work"));
        String master = Files.readString(new File(Platform.host.getConfigDir(), "portfolios").toPath());
        // In DOTALL mode the pattern needs "(default)" and work.psf on the same line of the master
        // portfolios file, because [^\n]* cannot cross a line break.
        assertTrue(master, master.matches("(?s).*\\(default\\)[^\n]*work\\.psf.*"));

        addPortfolio("team");
        assertNotNull(ProjectContext.getPortfolios().getPortfolio("team"));
        // a relative name is looked for where New Portfolio put work.psf
        Files.copy(new File(Portfolios.getProjectDir(), "work.psf").toPath(), new File(Portfolios.getProjectDir(), "rel.psf").toPath());
        cmd("jws.portfolio.import");
        ImportPortfolioDisplay i = window(ImportPortfolioDisplay.class);
        edt(() -> {
            i.portfolioTF.setText("rel");
            i.action(new Event(i.doitButton, Event.ACTION_EVENT, null), null);
        });
        // The footer message is the failure text, so a refused import shows its reason.
        assertNotNull(i.footerMessage.getText(), ProjectContext.getPortfolios().getPortfolio("rel"));
        // Adding a portfolio must leave the current one, work, unchanged.
        assertEquals("work", ProjectContext.getCurrentPortfolio().getName());

        // a project added by reference, then as a copy with its sources
        File ref = new File(home, "ext/Ref");
        ref.mkdirs();
        Files.writeString(new File(ref, "Ref.java").toPath(), "class Ref {}");
        // The list value is written as "List", one file per line, and "EndOfList".
        Files.writeString(new File(ref, "Ref.prj").toPath(),
            "sun.jws.version.2\nsun.jws.type=standalone\nsun.jws.files=List\nRef.java\nEndOfList\n");
        cmd("jws.project.import");
        Wizard w = window(Wizard.class);
        ImportCard ic = find(w, ImportCard.class);
        edt(() -> {
            ic.projectTF.setText(new File(ref, "Ref.prj").getPath());
            // With the reference box checked, the project is added where it stands in ext/Ref,
            // with no copy made.
            check(ic.referenceCB);
            w.applyDoneButton();
        });
        ProjectList work = ProjectContext.getCurrentPortfolio();
        assertTrue(work.projectExist("Ref", ref.getPath()));
        cmd("jws.project.import");
        Wizard w2 = window(Wizard.class);
        ImportCard ic2 = find(w2, ImportCard.class);
        File copy = new File(home, "jws/RefCopy");
        edt(() -> {
            ic2.projectTF.setText(new File(ref, "Ref.prj").getPath());
            // Without the reference box, Next leads to Card2, where the copy's directory and name
            // are given; Done must copy both the .prj and its source.
            w2.applyNextButton();
            Card2 c2 = find(w2, Card2.class);
            c2.dirTF.setText(copy.getPath());
            c2.nameTF.setText("RefCopy");
            w2.applyDoneButton();
        });
        assertTrue(new File(copy, "RefCopy.prj").exists() && new File(copy, "Ref.java").exists());
        assertTrue(work.projectExist("RefCopy", copy.getPath()));

        // the project manager makes a project, then another portfolio, current
        cmd("jws.portfolio.update");
        ProjectManager m = window(ProjectManager.class);
        edt(() -> {
            // The second row is expected to be RefCopy; making it current must send notice code 2
            // and update the toolbar.
            m.projects.select(1);
            press(m, "jws.projectmanager.current");
        });
        assertEquals("RefCopy", ProjectContext.getCurrentProject().getName());
        assertTrue(notices.contains("2 RefCopy"));
        assertTrue(toolbar("project").endsWith("RefCopy"));
        edt(() -> {
            m.portfolios.select("team");
            // An action event on the portfolio choice makes the manager switch to team before
            // Current is pressed.
            m.action(new Event(m.portfolios, Event.ACTION_EVENT, "team"), "team");
            press(m, "jws.projectmanager.current");
        });
        assertEquals("team", ProjectContext.getCurrentPortfolio().getName());
        assertTrue(toolbar("portfolio").endsWith("team"));
    }

    /** Types text into the field of the tab that edits key, as a user does. */
    static void type(EditTabPanel tab, String key, String text) {
        // keys and fields are parallel arrays; a key not in keys gives index -1, and the array
        // access then throws.
        SettingsPanel p = (SettingsPanel) tab;
        TextComponent f = p.fields[java.util.Arrays.asList(p.keys).indexOf(key)];
        f.setText(text);
        // KEY_RELEASE as in a user's typing, since setText alone fires no event for the panel to
        // record.
        f.postEvent(new Event(f, Event.KEY_RELEASE, null));
    }

    @Test
    public void editTabsSetTheOptionsClassPathAndArgumentsThatBuildAndRunUse() throws Exception {
        File lib = new File(home, "lib");
        lib.mkdirs();
        Files.writeString(new File(lib, "Lib.java").toPath(), "public class Lib { public static String hi() { return \"lib says hi\"; } }");
        assertTrue(compiles(lib));
        ProjectItem pi = project("Args", "standalone", null);
        File src = new File(pi.getDir(), "Args.java");
        Files.writeString(src.toPath(), "public class Args { public static void main(String[] a) {"
            + " System.out.println(Lib.hi() + \" \" + a[0]); } }");
        Vector files = new Vector();
        files.add(src.getPath());
        // Two files of one subdirectory, so that directory, s, should be listed once among the
        // source path entries.
        for (String n : new String[] {"s/A.java", "s/B.java"}) {   // two files of one subdirectory
            Files.createDirectories(new File(pi.getDir(), "s").toPath());
            // charAt(2) of "s/A.java" is 'A', so each file declares the class its name says.
            Files.writeString(new File(pi.getDir(), n).toPath(), "class " + n.charAt(2) + " {}");
            files.add(new File(pi.getDir(), n).getPath());
        }
        pi.setPathlist("sun.jws.files", files);
        assertTrue(pi.write());
        makeCurrent(pi);
        cmd("jws.project.edit");
        EditProject ep = find(window(EditProjectDialog.class), EditProject.class);
        edt(() -> {
            type(ep.buildPanel, "sun.jws.options", "-g:none");
            type(ep.buildPanel, "sun.jws.classpath", lib.getPath());
            type(ep.runPanel, "sun.jws.arguments", "there");
            // Two source path entries, one per line.
            type(ep.debugPanel, "sun.jws.sourcepath", "src1\nsrc2");
            press(ep.runPanel, "jws.ok");
        });
        cmd("jws.project.sourcepath");
        SourcepathFrame sp = window(SourcepathFrame.class);
        // Component 0 is the heading and component 1 holds one label per entry.
        Container entries = (Container) sp.getComponent(1);
        // Waits until layout has given the heading a size and the entries their full preferred
        // height, so the labels are read only once shown.
        waitFor(() -> sp.getComponent(0).getHeight() > 0
            && entries.getHeight() >= entries.getPreferredSize().height, "heading and every entry shown");
        // The relative entry src2 appears resolved against the project directory, as the second
        // label. The last two labels must be the project directory and its s subdirectory.
        assertEquals(new File(pi.getDir(), "src2").getPath(), ((Label) entries.getComponent(1)).getText());
        assertEquals(pi.getDir(), ((Label) entries.getComponent(entries.getComponentCount() - 2)).getText());
        assertEquals(new File(pi.getDir(), "s").getPath(), ((Label) entries.getComponent(entries.getComponentCount() - 1)).getText());
        assertTrue(build("Args"));
        // -g:none leaves out debug tables, so no LineNumberTable name appears. ISO-8859-1 maps
        // each byte to one char, so the class bytes can be searched as text.
        assertFalse(Files.readString(new File(pi.getDir(), "Args.class").toPath(),
            java.nio.charset.StandardCharsets.ISO_8859_1).contains("LineNumberTable"));
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            cmd("jws.project.run");
            // The output proves both that Lib was found on the class path typed into the build tab
            // and that "there" was passed as an argument.
            waitFor(() -> out.toString().contains("lib says hi there"), "program output");
        } finally {
            System.setOut(old);
        }
    }

    @Test
    public void aFileIsAddedToAndRemovedFromAProject() throws Exception {
        ProjectItem pi = project("Two", "standalone", "public class Two {}");
        Files.writeString(new File(pi.getDir(), "More.java").toPath(), "class More {}");
        makeCurrent(pi);
        cmd("jws.project.edit");
        EditProject ep = find(window(EditProjectDialog.class), EditProject.class);
        SettingsPanel b = (SettingsPanel) ep.buildPanel;
        edt(() -> {
            assertEquals("Two.java", b.files.getItem(0));
            // Added straight to the list, as the Add button's file dialog does; then row 0,
            // Two.java, is deleted before OK.
            b.files.add("More.java");   // as the Add button's file dialog does
            b.files.select(0);
            press(b, "jws.delete");
            press(b, "jws.ok");
        });
        // Read back from disk, using the same five-character cut of getFilename.
        ProjectItem back = new ProjectItem(pi.getFilename().substring(5));
        assertTrue(back.read());
        assertEquals("[More.java]", back.getList("sun.jws.files").toString());
    }

    @Test
    public void theManagerRemovesAProjectAndAPortfolioAndFollowsAnAddedOne() throws Exception {
        cmd("jws.portfolio.update");
        ProjectManager m = window(ProjectManager.class);
        addPortfolio("old");
        // The open manager must list the portfolio added while it is showing.
        waitFor(() -> contains(m.portfolios, "old"), "added portfolio listed");

        ProjectItem gone = project("Gone", "package", null);
        ProjectList pl = ProjectContext.getCurrentPortfolio();
        edt(() -> {
            m.fill(pl);
            // The last row is Gone, the project just added.
            m.projects.select(m.projects.getItemCount() - 1);
            press(m, "jws.project.remove");
        });
        waitFor(() -> !contains(m.projects, "Gone"), "project gone from the list");
        assertFalse(pl.projectExist(gone.getName(), gone.getDir()));
        // The removed project must also be gone from the portfolio's .psf file.
        assertFalse(Files.readString(new File(pl.getDir(), pl.getName() + ".psf").toPath()).contains("Gone"));
        // Gone was made current to be removed: Build refuses, and ends as a build that is over
        cmd("jws.build.build");
        sun.jws.awt.ErrorDialog e = window(sun.jws.awt.ErrorDialog.class);
        edt(() -> press(e, "jws.ok"));
        Gui.settle();
        // Read by reflection: the IDE's private state field must be 0 after the refused build, and
        // the output pane's cursor must be the default one again.
        java.lang.reflect.Field state = IDEFrame.class.getDeclaredField("state");
        state.setAccessible(true);
        assertEquals(0, state.getInt(ide));
        assertEquals(Cursor.DEFAULT_CURSOR, ide.getToolsOutput().getCursor().getType());

        edt(() -> {
            m.portfolios.select("old");
            m.action(new Event(m.portfolios, Event.ACTION_EVENT, "old"), "old");
            press(m, "jws.portfolio.delete");
        });
        waitFor(() -> !contains(m.portfolios, "old"), "portfolio gone from the list");
        assertNull(ProjectContext.getPortfolios().getPortfolio("old"));
        // Deleting the current portfolio must leave another one current and drop old.psf from the
        // master file.
        assertNotEquals("old", ProjectContext.getCurrentPortfolio().getName());
        assertFalse(Files.readString(new File(Platform.host.getConfigDir(), "portfolios").toPath()).contains("old.psf"));

        // Remove Portfolio until none is left: then none is current, as at a start without one; the
        // default project of the next (Kept) is not written into the removed spare, nor none into it
        ProjectList current = ProjectContext.getCurrentPortfolio();
        makeCurrent(project("Kept", "package", null));
        addPortfolio("spare");
        assertTrue(ProjectContext.setCurrentPortfolio(ProjectContext.getPortfolios().getPortfolio("spare")));
        // A clone, so the loop count stays fixed while the deletes shrink the portfolio list; one
        // Remove Portfolio is sent per portfolio.
        Vector left = (Vector) ProjectContext.getPortfolios().getPortfolios().clone();
        // The .psfaux contents before the deletes, compared afterwards to show that nothing was
        // written into the removed portfolios.
        String aux = auxFiles(left);
        for (int i = 0; i < left.size(); i++)
            cmd("jws.portfolio.delete");
        assertNull(ProjectContext.getCurrentPortfolio());
        assertEquals(aux, auxFiles(left));    // no default project written into a removed portfolio
        // With no portfolio current, the toolbar text ends in ": " with no name after it.
        assertTrue(toolbar("portfolio").endsWith(": "));
        // Add Project then takes a relative name in the project directory, and says none is current
        cmd("jws.project.import");
        Wizard w = window(Wizard.class);
        ImportCard ic = find(w, ImportCard.class);
        edt(() -> {
            // A relative project name, expected to be looked for in the project directory.
            ic.projectTF.setText("Blink/Blink.prj");
            check(ic.referenceCB);
        });
        // Posted without waiting, since Done opens a modal error dialog.
        EventQueue.invokeLater(w::applyDoneButton);
        sun.jws.awt.ErrorDialog none = window(sun.jws.awt.ErrorDialog.class);
        // The error must be the localized "no current portfolio" message, looked up by the same
        // key.
        assertEquals(sun.jpro.i18n.I18N.getMsg("sun.jws.project.CreateProject.No__current__portfolio.31"),
            find(none, Label.class).getText());
        edt(() -> {
            press(none, "jws.ok");
            w.hide();
        });
        // Restores every removed portfolio and the one current before, so later tests find the
        // portfolios they expect.
        for (Object p : left)
            assertTrue(ProjectContext.getPortfolios().addPortfolio((ProjectList) p));
        assertTrue(ProjectContext.setCurrentPortfolio(current));
    }

    /** The .psfaux files of the portfolios, where each keeps its default project. */
    static String auxFiles(Vector portfolios) throws Exception {
        // Concatenates the files in portfolio order; a missing file adds "none\n", so the
        // comparison also checks which portfolios have one.
        String s = "";
        for (Object o : portfolios) {
            File f = new File(((ProjectList) o).getDir(), ((ProjectList) o).getName() + ".psfaux");
            s += f.exists() ? Files.readString(f.toPath()) : "none\n";
        }
        return s;
    }

    /** The thread dump of the program's VM, as jcmd prints it; none before the VM catches jcmd's SIGQUIT. */
    static String threads(Process p) {
        try {
            // Reads the Linux /proc status of the process. SigCgt is the hex mask of caught
            // signals, where the bit of value 4 stands for SIGQUIT, the signal jcmd sends to
            // attach.
            String status = Files.readString(new File("/proc/" + p.pid() + "/status").toPath());
            // The regex keeps only the hex digits after "SigCgt:", which are parsed in base 16.
            if ((Long.parseUnsignedLong(status.replaceAll("(?s).*SigCgt:\\s*(\\w+).*", "$1"), 16) & 4) == 0)
                return "";   // a SIGQUIT this early would end the VM
            // Runs jcmd from the test's own Java home and reads stdout and stderr merged until
            // jcmd exits.
            return new String(new ProcessBuilder(System.getProperty("java.home") + "/bin/jcmd", "" + p.pid(),
                "Thread.print").redirectErrorStream(true).start().getInputStream().readAllBytes());
        } catch (java.io.IOException e) {
            // Wrapped as unchecked, so threads can be called inside a waitFor condition.
            throw new RuntimeException(e);
        }
    }

    static boolean contains(ItemSelectable list, String item) {
        // A List gives its items directly; any other ItemSelectable is cast to Choice, whose items
        // are copied out.
        return java.util.Arrays.asList(list instanceof List ? ((List) list).getItems()
            : items((Choice) list)).contains(item);
    }

    static String[] items(Choice c) {
        String[] s = new String[c.getItemCount()];
        for (int i = 0; i < s.length; i++)
            s[i] = c.getItem(i);
        return s;
    }

    @Test
    public void aSubprojectIsCreatedUnderTheSelectedProjectAndBuiltWithIt() throws Exception {
        ProjectItem top = project("Top", "standalone", "public class Top { public static void main(String[] a) {} }");
        makeCurrent(top);
        cmd("jws.portfolio.update");
        ProjectManager m = window(ProjectManager.class);
        edt(() -> {
            m.fill(ProjectContext.getCurrentPortfolio());
            m.projects.select(m.projects.getItemCount() - 1);
            // Create Subproject runs for the selected row, the last one, Top.
            press(m, "jws.project.createsub");
        });
        Wizard w = window(Wizard.class);
        TypeCard t = find(w, TypeCard.class);
        edt(() -> {
            t.projectTF.setText("Sub");
            check(t.saCB);
            check(t.noguiCB);
            w.applyNextButton();
            w.applyDoneButton();
        });
        // The Top item held by the test must list Sub.prj among its includes.
        assertTrue(top.getList("sun.jws.includes").toString().contains("Sub.prj"));
        makeCurrent(top);
        assertTrue(build("Top"));
        File sub = new File(top.getDir(), "Sub");
        // Sub is made in a subdirectory of Top, and building Top must also compile Sub's class
        // there.
        assertTrue(new File(sub, "Sub.class").exists());
    }

    @Test
    public void aNewUsersPersonalPortfolioHoldsBlinkWhichBuildsAndRuns() throws Exception {
        assertEquals("personal", personal.getName());
        // Switches back to the portfolio current at the start; its current project must be Blink.
        assertTrue(ProjectContext.setCurrentPortfolio(personal));
        ProjectItem blink = ProjectContext.getCurrentProject();
        assertEquals("Blink", blink.getName());
        assertTrue(build("Blink"));
        assertTrue(new File(home, "jws/Blink/Blink.class").exists());
        cmd("jws.project.run");
        waitFor(() -> ide.getLauncher() != null, "Blink running");
        Process p = ide.getLauncher().getProcess();
        // Polls the program's thread dump until a frame in Blink.run appears, which shows the
        // applet has started in the viewer.
        waitFor(() -> threads(p).contains("at Blink.run("), "Blink's applet started in the viewer");
        cmd("jws.project.stop");
        waitFor(() -> !p.isAlive(), "Blink stopped");
    }

    @Test
    public void aProjectWithoutATypeRunsItsCommandLine() throws Exception {
        ProjectItem pi = project("Untyped", "standalone", null);
        pi.setString("sun.jws.type", null);   // a project file with no sun.jws.type line
        assertTrue(pi.write());
        makeCurrent(pi);
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // stderr is captured because the VM prints its usage there; the finally block restores it.
        System.setErr(new PrintStream(err, true));
        try {
            cmd("jws.project.run");
            // the VM runs with no class appended and says how it is used
            waitFor(() -> err.toString().contains("Usage: java"), "the VM's usage: " + err);
            // After printing its usage the VM exits, and the IDE must then drop its launcher.
            waitFor(() -> ide.getLauncher() == null, "run ended");
        } finally {
            System.setErr(old);
        }
    }
}
