package sun.jws;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserMenu;
import sun.jws.base.*;
import sun.jws.env.*;
import sun.jws.html.VisitedCache;
import sun.jws.pce.PCEFileLoader;
import sun.jws.project.ReferenceProject;
import sun.jws.source.SourceText;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;

import belvolio.jws.visual.designer.base.Designer;

/**
 * The main IDE window, opened once per JVM as Main opens it after the license check (its setup,
 * the IDE forward references, then EnvDispatch.dispatch("jws.showwin.mainide")); under Xvfb.
 */
public class IdeSession {
    public static File home;
    public static IDEFrame ide;

    public static synchronized IDEFrame open() throws Exception {
        if (ide != null)
            return ide;
        System.setProperty("jws.startcmd", "jws.showwin.mainide");    // as bin/jws starts Main: the IDE's key table
        start(home());
        I18N.putProperty("jws.defaultProjectDirectory", new File(home, "jws").getPath());
        I18N.putProperty("jdk.bin", System.getProperty("java.home") + File.separator + "bin");
        I18N.putProperty("sun.jws.default.jdk.classpath", new File("target/classes").getAbsolutePath());
        Frame keeper = new Frame();    // hiding the last application frame ends the session
        Session.addApplicationFrame(keeper);
        assertTrue(EnvDispatch.dispatch("jws.showwin.mainide"));
        ide = (IDEFrame) Session.getMainIDE();
        return ide;
    }

    /** Main's steps after the license check, for the user of that home. */
    public static void start(File home) throws Exception {
        Platform.host.setUserHome(home.getPath());
        new File(Platform.host.getConfigDir()).mkdirs();
        Session.setFactory(new DCFactoryImpl());
        Globals.loadUserProps();
        Session.setPropertyEditor();
        Session.setRegistries();
        Session.register(new LicRegHandler(), "jws.lic.");
        Session.register(new MenuInitHandler(), "jws.menuinit.");
        VisitedCache.load();
        SourceText.registerLoader(new PCEFileLoader());
        IDEFrame.setForwardRefs(new IDEForwardRefs());
    }

    /** The session's new user home, made before the window so that a test may put files there first. */
    public static synchronized File home() throws Exception {
        if (home == null) {
            home = Files.createTempDirectory("home").toFile();
            Platform.host.setUserHome(home.getPath());
            new File(Platform.host.getConfigDir()).mkdirs();
        }
        return home;
    }

    public static void waitFor(BooleanSupplier c, String what) {
        long end = System.currentTimeMillis() + 30000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Gui.settle();
        }
    }

    public static <T extends Window> T window(Class<T> c) {
        Window[] w = new Window[1];
        waitFor(() -> {
            for (Window x : Window.getWindows())
                if (c.isInstance(x) && x.isShowing())
                    w[0] = x;
            return w[0] != null;
        }, c.getName() + " shown");
        return c.cast(w[0]);
    }

    /** Writes the project and adds it to the current portfolio, as Import by reference does; returns its item there. */
    public static ProjectItem add(ProjectItem pi) {
        assertTrue(pi.write());
        assertNull(new ReferenceProject(ide, pi.getFilename(), null).create());
        return ProjectContext.getPortfolios().projectLookup(pi.getFilename());
    }

    /** Writes the project, adds it to the current portfolio and makes it the current project. */
    public static ProjectItem makeCurrent(ProjectItem pi) {
        pi = add(pi);
        Vector v = new Vector();
        v.add(pi);
        ProjectContext.setCurrentProject(v);
        return pi;
    }

    /** The designer, opened from the IDE window's visual menu. */
    public static Designer designer() throws Exception {
        open();
        pick("jws.visual.visualmenu", "jws.visual.options.mainwindow");
        waitFor(() -> Designer.getDesigner() != null
                && Designer.getDesigner().getPaletteGroup().getPalette().isShowing(), "designer window");
        return Designer.getDesigner();
    }

    /** Picks the enabled item of the IDE window's menu, as AWT delivers a menu pick. */
    public static void pick(String menu, String item) throws Exception {
        UserMenu m = (UserMenu) ide.getDeveloperContext().getMenu(menu);
        MenuItem mi = m.getItem(item);
        assertTrue(item, mi.isEnabled());
        EventQueue.invokeLater(() -> mi.postEvent(new Event(mi, Event.ACTION_EVENT, mi.getLabel())));
        Gui.settle();
    }

    /** Answers one SMTP session on the socket (SmtpClient's port 25 of 127.0.0.1): the lines it was sent. */
    public static StringBuffer smtp(ServerSocket server) {
        StringBuffer mail = new StringBuffer();
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintStream out = new PrintStream(s.getOutputStream(), true);
                out.print("220 test\r\n");
                boolean data = false;
                for (String l; (l = in.readLine()) != null; ) {
                    mail.append(l).append('\n');
                    if (!data && l.equalsIgnoreCase("data")) {
                        data = true;
                        out.print("354 go\r\n");
                    } else if (!data || l.equals(".")) {
                        data = false;
                        out.print(l.equalsIgnoreCase("quit") ? "221 bye\r\n" : "250 ok\r\n");
                    }
                }
            } catch (IOException e) {
            }
        }).start();
        return mail;
    }
}
