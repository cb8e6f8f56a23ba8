package sun.jws.project;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.awt.Wizard;
import sun.jws.base.*;
import sun.jws.env.*;
import sun.jws.html.VisitedCache;
import sun.jws.pce.FileEditor;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;

/**
 * The project and portfolio commands, posted to the IDE window as its menus post them, with the
 * receivers registered as IDEForwardRefs registers them; under Xvfb.
 */
public class ProjectJobsTest {
    static File home;
    static IDEFrame ide;
    static DocumentController dc;
    static Vector notices = new Vector();

    @BeforeClass
    public static void session() throws Exception {
        home = Files.createTempDirectory("home").toFile();
        Platform.host.setUserHome(home.getPath());
        new File(Platform.host.getConfigDir()).mkdirs();
        Session.setFactory(new DCFactoryImpl());
        Session.setPropertyEditor();
        Session.setRegistries();
        VisitedCache.load();
        Frame keeper = new Frame();
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
        I18N.putProperty("jws.defaultProjectDirectory", new File(home, "jws").getPath());
        I18N.putProperty("jwsstartupframe.noteverytimecb.state", "true");
        I18N.putProperty("jdk.bin", System.getProperty("java.home") + File.separator + "bin");
        I18N.putProperty("sun.jws.default.jdk.classpath", new File("target/classes").getAbsolutePath());
        IDEFrame.setForwardRefs(new ForwardRefs() {
            public boolean forwardRefs(DocumentController c) {
                new BrowserMenuFactoryImpl().createBrowserMenus(c);
                IDEFrame f = (IDEFrame) c.getSuperAppletContext().getFrame();
                c.initMasterPortfolios();
                Session.register(new PortfolioReceiver(c, c.getSuperAppletContext(), f), "jws.portfolio.");
                Session.register(new ProjectReceiver(c, f, "jws.project"), "jws.project.");
                return true;
            }
            public void postCreation() {}
            public sun.jws.html.SuperApplet getEditorPanel() { return new FileEditor(); }
        });
        assertTrue(EnvDispatch.dispatch("jws.showwin.mainide"));
        ide = (IDEFrame) Session.getMainIDE();
        dc = ide.getDocumentController();
        EventQueue.invokeAndWait(() -> ide.show());
        Session.getProjectRegistry().register((ProjectNotice) (a, pi, pl) -> notices.add(a + " " + (pi == null ? null : pi.getName())));
        Session.getPortfolioRegistry().register((PortfolioNotice) (a, pl) -> notices.add(a + " " + pl.getName()));
    }

    @AfterClass
    public static void done() throws Exception {
        I18N.removeProperty("jws.defaultProjectDirectory");
        EventQueue.invokeAndWait(() -> ide.hide());   // with the dialogs it owns
    }

    static void waitFor(BooleanSupplier c, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Gui.settle();
        }
    }

    static void edt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** Posts a command to the IDE window, as a menu item does. */
    static void cmd(String c) {
        EventQueue.invokeLater(() -> ide.postEvent(new Event(ide, Event.ACTION_EVENT, c)));
        Gui.settle();
    }

    static <T extends Window> T window(Class<T> c) {
        Window[] w = new Window[1];
        waitFor(() -> {
            for (Window x : Window.getWindows())
                if (c.isInstance(x) && x.isShowing())
                    w[0] = x;
            return w[0] != null;
        }, c.getName() + " shown");
        return c.cast(w[0]);
    }

    static <T> T find(Container root, Class<T> c) {
        for (Component k : root.getComponents()) {
            if (c.isInstance(k) && k.isVisible())
                return c.cast(k);
            if (k instanceof Container && find((Container) k, c) != null)
                return find((Container) k, c);
        }
        return null;
    }

    static void check(Checkbox cb) {
        cb.setState(true);
        cb.postEvent(new Event(cb, Event.ACTION_EVENT, Boolean.TRUE));
    }

    static boolean press(Component c, String button) {
        return c.action(new Event(new Button(), Event.ACTION_EVENT, button), button);
    }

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

    /** Runs the batch build (sun.jws.build.BatchBuilder, as Main's batch path does) on prj. */
    static String build(File prj) throws Exception {
        Vector<String> cmd = new Vector<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.addAll(java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-Djdk.bin=" + System.getProperty("java.home") + "/bin");
        cmd.add("-Duser.home=" + home);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("sun.jws.build.BatchBuilder");
        cmd.add(prj.getPath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        return p.waitFor() + " " + out;
    }

    /** A project of the given type written by hand, in the current portfolio. */
    static ProjectItem project(String name, String type, String source) throws Exception {
        File dir = new File(home, "p/" + name);
        dir.mkdirs();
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
        assertTrue(pi.write());
        ProjectList pl = ProjectContext.getCurrentPortfolio();
        pi = ProjectContext.getPortfolios().newProject(pi, pl);
        assertTrue(pl.addProject(pi));
        return pi;
    }

    static void makeCurrent(ProjectItem pi) {
        Vector v = new Vector();
        v.add(pi);
        ProjectContext.setCurrentProject(v);
    }

    @Test
    public void createWritesTheProjectAndItsTemplatesWhichCompile() throws Exception {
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
        File dir = new File(home, "jws/Hello");
        ProjectItem pi = new ProjectItem(new File(dir, "Hello.prj").getPath());
        assertTrue(pi.read());
        assertEquals("standalone", pi.getString("sun.jws.type"));
        assertEquals("Hello", pi.getClassname());
        String out = build(new File(dir, "Hello.prj"));
        assertTrue(out, out.startsWith("0 ") && new File(dir, "Hello.class").exists());
        assertTrue(ProjectContext.getCurrentPortfolio().projectExist("Hello", dir.getPath()));

        // a bean project: package, a bean with its BeanInfo and Customizer
        cmd("jws.project.create");
        Wizard b = window(Wizard.class);
        TypeCard bt = find(b, TypeCard.class);
        edt(() -> {
            bt.projectTF.setText("Beans");
            check(bt.beansCB);
            b.applyNextButton();
            PackageWizardCard1 p1 = find(b, PackageWizardCard1.class);
            p1.packageTF.setText("demo.beans");
            b.applyNextButton();
            PackageWizardCard3 p3 = find(b, PackageWizardCard3.class);
            p3.newBeanPanel.setName("Lamp");
            p3.newBeanPanel.setBeanInfo(true);
            p3.newBeanPanel.setCustomizer(true);
            p3.addCallback();
            b.applyDoneButton();
        });
        dir = new File(home, "jws/Beans");
        pi = new ProjectItem(new File(dir, "Beans.prj").getPath());
        assertTrue(pi.read());
        assertEquals("[Lamp.java]", pi.getList("sun.jws.beanfiles").toString());
        assertEquals("demo.beans", pi.getString("sun.jws.package"));
        out = build(new File(dir, "Beans.prj"));
        assertTrue(out, out.startsWith("0 ") && new File(dir, "demo/beans/LampCustomizer.class").exists());
        try (java.util.jar.JarFile jar = new java.util.jar.JarFile(new File(dir, "Beans.jar"))) {
            assertNotNull(jar.getEntry("demo/beans/Lamp.class"));
        }
        assertFalse(b.isShowing());
    }

    @Test
    public void runShowsTheOutputAndStopEndsTheProgram() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            makeCurrent(project("Sleeper", "standalone",
                "public class Sleeper { public static void main(String[] a) throws Exception {"
                + " System.out.println(\"sleeper up\"); Thread.sleep(60000); } }"));
            for (String c : new String[] {"jws.project.run", "jws.project.profile"}) {
                out.reset();
                cmd(c);
                waitFor(() -> out.toString().contains("sleeper up"), c + " output");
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
            for (long end = System.currentTimeMillis() + 60000; !prof.isFile() && System.currentTimeMillis() < end; )
                Gui.settle();   // the recorder's start and the profile's writing take a while on a busy machine
            assertTrue("profile written", prof.isFile());

            // an applet runs from its run page in the applet viewer stand-in, with its params
            ProjectItem ap = project("Blinker", "applet",
                "public class Blinker extends java.applet.Applet { public void start() {"
                + " System.out.println(\"applet says \" + getParameter(\"word\")); } }");
            Vector params = new Vector();
            params.add("word=hi");
            ap.setList("sun.jws.params", params);
            assertTrue(ap.write());
            makeCurrent(ap);
            cmd("jws.project.run");
            waitFor(() -> out.toString().contains("applet says hi"), "applet output");
            assertTrue(new File(ap.getDir(), "Blinker.run.html").exists());
            cmd("jws.project.stop");
            waitFor(() -> ide.getLauncher() == null, "applet stopped");
            cmd("jws.project.copy");   // the applet tag, for a page
            String tag = (String) ide.getToolkit().getSystemClipboard()
                .getData(java.awt.datatransfer.DataFlavor.stringFlavor);
            assertTrue(tag, tag.startsWith("<applet") && tag.contains("code=\"Blinker\""));
        } finally {
            System.setOut(old);
        }
    }

    @Test
    public void editRenamesRetypesReordersAndAsksBeforeDroppingEdits() throws Exception {
        ProjectItem a = project("IncA", "package", null), b = project("IncB", "package", null);
        ProjectItem ed = project("Ed", "standalone", "public class Ed {}");
        Vector inc = new Vector();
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
            check(g.beanscb);
            g.name.setText("Ed2");
            g.pkg.setText("demo");
            g.includedProjs.select(1);
            press(g, "jws.totop");
            SourceTable.Rows rows = g.sourceTable.rows;
            rows.list.postEvent(new Event(rows.list, Event.ACTION_EVENT, rows.list.getItem(0)));
            press(g, "jws.ok");
        });
        assertFalse(d.isShowing());
        File dir = new File(ed.getDir());
        assertFalse(new File(dir, "Ed.prj").exists());
        ProjectItem back = new ProjectItem(new File(dir, "Ed2.prj").getPath());
        assertTrue(back.read());
        assertEquals("beans", back.getString("sun.jws.type"));
        assertEquals("demo", back.getString("sun.jws.package"));
        assertEquals("[Ed.java]", back.getList("sun.jws.beanfiles").toString());
        String incs = back.getList("sun.jws.includes").toString();
        assertTrue(incs, incs.indexOf("IncB.prj") < incs.indexOf("IncA.prj"));
        assertTrue(notices.toString(), notices.contains("17 Ed2") && notices.contains("7 Ed2"));
        Vector projs = new Vector();
        new IncludedProjectsGUI(ide).getProjects(ed, dc, projs);
        assertEquals(2, projs.size());
        assertEquals("IncB", ((ProjectItem) projs.get(0)).getName());

        // Cancel with edits asks; its Cancel keeps the dialog, Don't Save drops the edits
        cmd("jws.project.edit");
        EditProjectDialog d2 = window(EditProjectDialog.class);
        GeneralPanel g2 = find(d2, GeneralPanel.class);
        edt(() -> {
            g2.name.setText("Other");
            g2.name.postEvent(new Event(g2.name, Event.KEY_RELEASE, null));
        });
        EventQueue.invokeLater(() -> press(g2, "jws.cancel"));
        UnsavedProjectEdits u = window(UnsavedProjectEdits.class);
        EventQueue.invokeLater(() -> u.action(new Event(u.neither, Event.ACTION_EVENT, null), null));
        waitFor(() -> !u.isShowing(), "question answered");
        assertTrue(d2.isShowing());
        EventQueue.invokeLater(() -> press(g2, "jws.cancel"));
        UnsavedProjectEdits u2 = window(UnsavedProjectEdits.class);
        EventQueue.invokeLater(() -> u2.action(new Event(u2.nosave, Event.ACTION_EVENT, null), null));
        waitFor(() -> !d2.isShowing(), "edit dialog closed");
        assertEquals("Ed2", g2.name.getText());
        assertFalse(new File(dir, "Other.prj").exists());
    }

    static String toolbar(String field) throws Exception {
        java.lang.reflect.Field f = ToolBar.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(ide.getToolBar());
    }

    @Test
    public void portfoliosAreCreatedImportedFilledAndChosen() throws Exception {
        cmd("jws.portfolio.create");
        CreatePortfolioDisplay c = window(CreatePortfolioDisplay.class);
        edt(() -> {
            c.folio.setText("work");
            c.action(new Event(c.doitButton, Event.ACTION_EVENT, null), null);
        });
        assertEquals("work", ProjectContext.getCurrentPortfolio().getName());
        assertTrue(notices.contains("3 work"));
        assertTrue(toolbar("portfolio").endsWith("work"));
        String master = Files.readString(new File(Platform.host.getConfigDir(), "portfolios").toPath());
        assertTrue(master, master.matches("(?s).*\\(default\\)[^\n]*work\\.psf.*"));

        File team = new File(home, "other/team.psf");
        team.getParentFile().mkdirs();
        Files.writeString(team.toPath(), "sun.jws.version2\n");
        cmd("jws.portfolio.import");
        ImportPortfolioDisplay i = window(ImportPortfolioDisplay.class);
        edt(() -> {
            i.portfolioTF.setText(team.getPath());
            i.action(new Event(i.doitButton, Event.ACTION_EVENT, null), null);
        });
        assertNotNull(ProjectContext.getPortfolios().getPortfolio("team"));
        assertEquals("work", ProjectContext.getCurrentPortfolio().getName());

        // a project added by reference, then as a copy with its sources
        File ref = new File(home, "ext/Ref");
        ref.mkdirs();
        Files.writeString(new File(ref, "Ref.java").toPath(), "class Ref {}");
        Files.writeString(new File(ref, "Ref.prj").toPath(),
            "sun.jws.version.2\nsun.jws.type=standalone\nsun.jws.files=List\nRef.java\nEndOfList\n");
        cmd("jws.project.import");
        Wizard w = window(Wizard.class);
        ImportCard ic = find(w, ImportCard.class);
        edt(() -> {
            ic.projectTF.setText(new File(ref, "Ref.prj").getPath());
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
            m.projects.select(1);
            press(m, "jws.projectmanager.current");
        });
        assertEquals("RefCopy", ProjectContext.getCurrentProject().getName());
        assertTrue(notices.contains("2 RefCopy"));
        assertTrue(toolbar("project").endsWith("RefCopy"));
        edt(() -> {
            m.portfolios.select("team");
            m.action(new Event(m.portfolios, Event.ACTION_EVENT, "team"), "team");
            press(m, "jws.projectmanager.current");
        });
        assertEquals("team", ProjectContext.getCurrentPortfolio().getName());
        assertTrue(toolbar("portfolio").endsWith("team"));
    }
}
