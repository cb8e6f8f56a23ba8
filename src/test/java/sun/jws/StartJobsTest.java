/*
 * A JUnit suite that walks a new user's start-up windows inside one shared session built once in
 * session(), mirroring the start steps in order: exit trap, temporary user home, splash, settings,
 * license data, registries, dispatchers, console and registration prompt. The tests share static
 * state: the registered dispatchers, the console frame and RegistrationDialog.globalWin, which
 * several tests show, fill and hide again. UI work goes through edt, press posts old-style action
 * events, find walks component trees, and waitFor polls with Gui.settle. done() unregisters the
 * dispatchers and restores the streams and security manager.
 */
package sun.jws;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.base.*;
import sun.jws.env.*;
import sun.jws.html.VisitedCache;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;

/**
 * The start's windows for a new user, set up as Main sets them up: the license window (the check
 * itself is Main's), the license and registration commands, the Java console, and a second
 * instance handing its command over through IPC; under Xvfb. No IDE window is made here.
 */
public class StartJobsTest {
    /**
     * Temporary directory used as the user home in the session, as jws.home in the splash test and
     * as user.home for the child JVM.
     */
    static File home;
    /**
     * Streams in place before setup, put back in done so a redirection made during the session
     * does not outlast the class.
     */
    static PrintStream out, err;
    /**
     * Built in session on the main thread; its frame parents the registration dialog and is the
     * event source for menu commands.
     */
    static ConsoleReceiver console;
    static LicRegHandler lic = new LicRegHandler();
    static MenuInitHandler menuInit = new MenuInitHandler();

    /** Turns System.exit into an exception that names the status. */
    static class ExitTrap extends SecurityManager {
        /**
         * An empty override allows every other check, so only exits are refused.
         */
        public void checkPermission(java.security.Permission p) {}
        public void checkExit(int status) {
            // The decline test compares this message, "exit 0", after invokeAndWait wraps it in an
            // InvocationTargetException.
            throw new SecurityException("exit " + status);
        }
    }

    @BeforeClass
    public static void session() throws Exception {
        out = System.out;
        err = System.err;
        // Installed before any step that might call System.exit, so an exit becomes an exception
        // instead of ending the test JVM.
        System.setSecurityManager(new ExitTrap());
        home = Files.createTempDirectory("home").toFile();
        // Pointing the home at a fresh directory gives the new-user case: no stored serial number,
        // registration or settings.
        Platform.host.setUserHome(home.getPath());
        // Created up front so files written under the config directory have a parent.
        new File(Platform.host.getConfigDir()).mkdirs();
        WaitFrame.showIt();
        Session.setFactory(new DCFactoryImpl());
        Globals.loadUserProps();
        LicenseUtils.loadGLic();
        Session.setPropertyEditor();
        Session.setRegistries();
        Session.register(lic, "jws.lic.");
        Session.register(menuInit, "jws.menuinit.");
        VisitedCache.load();
        // A frame that is never shown, registered as both an application and a user frame.
        Frame keeper = new Frame();
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
        // Set before the console receiver is built; the console test hides the frame and then
        // expects output to show it again.
        I18N.putProperty("jws.console.popup.state", "true");
        // Main's console step, on the main thread as in Main; the first window hides the splash
        console = new ConsoleReceiver();
        Session.register(console, "jws.java-console.");
        // A new user is unregistered, so the dialog comes up here with the console frame as parent
        // and is later reached as RegistrationDialog.globalWin.
        if (!I18N.getBoolean("registrationdialog.registered", false))
            RegistrationDialog.show(console.getFrame(), null);
    }

    @AfterClass
    public static void done() {
        // Undoes the three register calls made in session.
        for (DeveloperDispatch d : new DeveloperDispatch[] {lic, menuInit, console})
            Session.getRegistry().unregister(d);
        System.setOut(out);
        System.setErr(err);
        System.setSecurityManager(null);
    }

    static void waitFor(BooleanSupplier c, String what) {
        // Twenty-second deadline; the assertion message carries what, so a timeout names the
        // condition that never held.
        long end = System.currentTimeMillis() + 20000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Gui.settle();
        }
    }

    static void edt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** A button press, as AWT passes it on: an action event with the button's label. */
    static void press(Button b) throws Exception {
        // invokeAndWait returns only after the handler ran, so callers can check results at once,
        // and a handler's exception comes back wrapped.
        edt(() -> b.postEvent(new Event(b, Event.ACTION_EVENT, b.getLabel())));
    }

    /**
     * Depth-first search for the first showing component of the type; label is compared only with
     * a Button's label, so a non-null label never matches other kinds, e.g. find(w, Button.class,
     * "Enter").
     */
    static <T> T find(Container c, Class<T> type, String label) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && k.isShowing() && (label == null
                    || label.equals(k instanceof Button ? ((Button) k).getLabel() : null)))
                return type.cast(k);
            T t = k instanceof Container ? find((Container) k, type, label) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    @Test
    public void licenseWindowRefusesTheTrialAndDeclineEndsTheSession() throws Exception {
        assertFalse(LicenseUtils.checkSerialNo());
        License.showAgreement = false;    // as in a new session
        License w = new License("jws.showwin.mainide");    // as Main shows it
        w.show();
        waitFor(w::isShowing, "license window");
        // No TextArea is showing yet, so the license text is not displayed until asked for.
        assertNull(find(w, TextArea.class, null));    // at the start only the prompt

        // The trial is refused: the footer shows the sorry message and the serial field stays
        // empty, so Enter then reports a missing number.
        press(w.trialButton);
        assertEquals(I18N.getMsg("sun.jws.License.Sorry,__product__versi.8"), w.footer.getText());
        assertEquals("", w.serialNoField.getText());
        press(find(w, Button.class, "Enter"));
        assertEquals(I18N.getMsg("sun.jws.License.Please__enter__a__valid.4"), w.footer.getText());
        edt(() -> w.serialNoField.setText("abc"));
        press(find(w, Button.class, "Enter"));
        assertEquals(I18N.getMsg("sun.jws.License.Invalid__Serial__Numbe.6"), w.footer.getText());
        assertFalse(LicenseUtils.checkSerialNo());

        // Decline calls System.exit on the event thread; ExitTrap turns it into a
        // SecurityException, which invokeAndWait rethrows as the cause of an
        // InvocationTargetException.
        try {
            press(find(w, Button.class, "Decline"));
            fail("no exit");
        } catch (java.lang.reflect.InvocationTargetException e) {
            assertEquals("exit 0", e.getCause().getMessage());
        }
        assertFalse(w.isShowing());
    }

    @Test
    public void menuCommandsShowTheLicenseTextAndTheRegistration() throws Exception {
        Frame f = console.getFrame();
        // The command is dispatched through the registry as a menu would, with the console frame
        // as source.
        edt(() -> Session.getRegistry().action("jws.lic.show", new Event(f, Event.ACTION_EVENT, "jws.lic.show")));
        License w = null;
        // The License window is found among all windows; if several are showing, the last one
        // found is kept.
        for (Window x : Window.getWindows())
            if (x instanceof License && x.isShowing())
                w = (License) x;
        assertNotNull(w);
        assertTrue(w.t.getText().startsWith("LICENSE AGREEMENT - the text of the license you accepted"));
        press(find(w, Button.class, "Cancel"));
        assertFalse(w.isShowing());

        RegistrationDialog d = RegistrationDialog.globalWin;
        // Hidden first so that the wait below proves the command showed it.
        edt(() -> d.hide());
        edt(() -> Session.getRegistry().action("jws.lic.regis.show", new Event(f, Event.ACTION_EVENT, "jws.lic.regis.show")));
        waitFor(d::isShowing, "registration");
    }

    /** One HTTP exchange on 127.0.0.1: returns the request body, answers with reply. */
    static Thread serve(ServerSocket ss, String reply, String[] body) {
        Thread t = new Thread(() -> {
            try (Socket s = ss.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                int len = 0;
                // Headers are read up to the blank line; "content-length:" is 15 characters, so
                // substring(15) leaves the number.
                for (String h; (h = in.readLine()) != null && h.length() > 0; )
                    if (h.toLowerCase().startsWith("content-length:"))
                        len = Integer.parseInt(h.substring(15).trim());
                char[] b = new char[len];
                // read may return fewer characters than asked, so it loops until len are in;
                // ISO-8859-1 maps each byte to one char, so the byte count equals the char count.
                for (int n = 0; n < len; )
                    n += in.read(b, n, len - n);
                body[0] = new String(b);
                s.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + reply + "\n").getBytes("ISO-8859-1"));
            } catch (IOException e) {
                // On failure the body holds the exception text, which then shows in the failing
                // assertion.
                body[0] = e.toString();
            }
        });
        t.start();
        return t;
    }

    /** The required fields of the form. */
    static void fill(RegistrationDialog d) throws Exception {
        // The field numbers reappear as keys in the submitted form, e.g. f201 as 201=Ann.
        edt(() -> {
            d.f201.setText("Ann");
            d.f203.setText("Lee");
            d.f213.setText("1 Main St");
            d.f215.setText("Town");
            d.f216.setText("ST");
            d.f218.setText("Land");
            d.f217.setText("12345");
            d.f207.setText("555 0100");
        });
    }

    @Test
    public void registrationPostsTheFormAndIsStored() throws Exception {
        RegistrationDialog d = RegistrationDialog.globalWin;
        edt(() -> RegistrationDialog.show(console.getFrame(), null));
        waitFor(d::isShowing, "registration");

        // a field stops at its length
        edt(() -> {
            d.f202.setText("ABC");
            // A key press at the field's length, a change to "ABCD", then the release: the dialog
            // puts the text back to "ABC", so f202 takes three characters.
            d.f202.postEvent(new Event(d.f202, 0, Event.KEY_PRESS, 0, 0, 'D', 0));
            d.f202.setText("ABCD");
            d.f202.postEvent(new Event(d.f202, 0, Event.KEY_RELEASE, 0, 0, 'D', 0));
        });
        assertEquals("ABC", d.f202.getText());

        // With f201 empty the dialog refuses and names that field's label in the footer.
        press(d.regButton);
        assertEquals(I18N.fmtMsg("registrationdialog.status.mustFillInField",
            I18N.getMessage("registrationdialog.label.f201.text")), d.footer.getText());

        // Port 0 takes a free port on loopback with a backlog of one; the registration URL is
        // pointed at it.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            I18N.putProperty("registrationdialog.url", "http://127.0.0.1:" + ss.getLocalPort() + "/register");
            String[] body = new String[1];
            Thread server = serve(ss, "OK", body);
            fill(d);
            press(d.regButton);
            server.join(20000);
            // The form is URL-encoded: "1 Main St" becomes "1+Main+St", and fields follow the
            // "[REGISTER]" marker.
            assertTrue(body[0], body[0].startsWith("[REGISTER]&1501=sun40401&1434=&203=Lee&201=Ann&202=ABC&"));
            assertTrue(body[0], body[0].contains("&213=1+Main+St&"));
            waitFor(() -> !d.isShowing(), "registration done");
        }
        assertTrue(I18N.getBoolean("registrationdialog.registered", false));
        // The registered flag is written to the user properties file named by Globals.getSource,
        // not only held in memory.
        String saved = new String(Files.readAllBytes(Globals.getSource().toPath()));
        assertTrue(saved, saved.contains("registrationdialog.registered=true"));
    }

    @Test
    public void registrationByMailSendsTheFormToTheMailHost() throws Exception {
        RegistrationDialog d = RegistrationDialog.globalWin;
        edt(() -> RegistrationDialog.show(console.getFrame(), null));
        waitFor(d::isShowing, "registration");
        fill(d);
        edt(() -> {    // a click on Mail
            // Clearing f1500 makes the mail path fail its required-field check; the checkbox event
            // is the one AWT posts on a click.
            d.f1500.setText("");
            d.regViaEMailCb.setState(true);
            d.regViaEMailCb.postEvent(new Event(d.regViaEMailCb, Event.ACTION_EVENT, Boolean.TRUE));
        });
        press(d.regButton);
        assertEquals(I18N.fmtMsg("registrationdialog.status.mustFillInField",
            I18N.getMessage("registrationdialog.label.f1500.text")), d.footer.getText());

        try (ServerSocket ss = new ServerSocket(25, 1, InetAddress.getByName("127.0.0.1"))) {
            I18N.putProperty("mail.host", "127.0.0.1");    // the mail server setting
            StringBuffer mail = IdeSession.smtp(ss);
            edt(() -> d.f1500.setText("ann@example.org"));
            press(d.regButton);
            // A line holding only "." ends an SMTP message body, so the whole mail has arrived.
            waitFor(() -> mail.toString().contains("\n.\n"), "the mail");
            String m = mail.toString();
            assertTrue(m, m.contains("From: ann@example.org\n"));
            assertTrue(m, m.contains("[REGISTER]\n") && m.contains("\n 201=Ann\n"));
            waitFor(() -> !d.isShowing(), "registration done");
        }
        // Restores an empty f201 and the web option, so the posting test's first press again hits
        // the f201 check and posts over HTTP.
        edt(() -> {    // as registrationPostsTheFormAndIsStored begins
            d.f201.setText("");
            d.regViaWWWCb.setState(true);
        });
    }

    @Test(timeout = 20000)
    public void splashWhoseImageFailsToLoadLetsTheStartGoOn() {
        String installed = System.getProperty("jws.home");
        // This directory has no splash image; showIt must still return, and the timeout fails the
        // test if it hangs.
        System.setProperty("jws.home", home.getPath());    // no lib/images/splashhd.gif there
        try {
            WaitFrame.showIt();
        } finally {
            // The property is restored and the cascade frame hidden even if showIt throws.
            System.setProperty("jws.home", installed);
            sun.jws.awt.UserFrame.hideCascadeFrame();
        }
    }

    @Test
    public void consoleShowsTheOutputOfARunProgram() throws Exception {
        ConsoleFrame f = console.getFrame();
        edt(() -> f.hide());
        // 'x' then 3000 times U+00E9 in UTF-8: a character straddles the 4096th byte of the output
        new Launcher(new CmdLine(new String[] {"sh", "-c",
            "echo ready; printf 'x%s\\n' \"$(printf '\\303\\251%.0s' $(seq 3000))\"; sleep 1"})).launch();
        waitFor(() -> f.getDisplay().getText().contains("ready\n") && f.isShowing(), "program output shown");
        // The full string matches only if each two-byte character around the 4096th byte was
        // decoded whole.
        waitFor(() -> f.getDisplay().getText().contains("x" + "\u00e9".repeat(3000) + "\n"), "its characters whole");
    }

    @Test
    public void versionsAllPrintsTheVersionAndExits() throws Exception {
        // A child JVM with this JVM's arguments and class path, the temporary home and no start
        // command runs Main with versions=all.
        java.util.List<String> cmd = new java.util.ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.addAll(java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.addAll(java.util.Arrays.asList("-Duser.home=" + home, "-Djws.startcmd=jws.batch.none",
            "-Dversions=all", "-cp", System.getProperty("java.class.path"), "sun.jws.Main"));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe.
        String printed = new String(p.getInputStream().readAllBytes());
        assertEquals(printed, 0, p.waitFor());
        assertTrue(printed, printed.endsWith(I18N.getMessage("jws.versionInfo") + "\n"));
    }

    @Test
    public void secondInstanceHandsItsCommandToTheRunningOne() throws Exception {
        // the running instance: no other one answers, so it takes the lock and listens
        assertFalse(IPC.send("jws.showwin.jwshelp"));
        IPC.lock();
        IpcListener listener = new IpcListener();
        listener.setDaemon(true);
        listener.start();
        // TIMED_WAITING is taken as the listener having started its polling loop.
        waitFor(() -> listener.getState() == Thread.State.TIMED_WAITING, "listener polling");

        // a second start with jws.userendezvous
        assertTrue(IPC.send("jws.showwin.jwshelp"));
        // The running instance replies; for the test command below the reply is "Ok".
        assertNotNull(IPC.completed());
        waitFor(() -> Session.helpBrowserCreated() && Session.getHelpBrowser().isShowing(), "help window");

        // a test harness command goes to the running session's receivers
        edt(() -> console.getFrame().hide());
        // The "jws.test." prefix carries a registered command, jws.java-console.show, to the
        // console receiver.
        assertTrue(IPC.send("jws.test.jws.java-console.show"));
        assertEquals("Ok", IPC.completed());
        waitFor(() -> console.getFrame().isShowing(), "console shown");
    }
}
