package sun.jws.Debugger;

import static org.junit.Assert.*;
import static sun.jws.IdeSession.waitFor;
import static sun.jws.IdeSession.window;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.awt.IndentedListItem;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.IdeSession;
import sun.jws.base.*;
import sun.jws.env.*;
import sun.jws.pce.TextEditor;
import sun.jws.source.SourceText;
import sun.jws.util.Platform;
import sunw.kfc.beans.Gui;
import sunw.kfc.beans.outliner.OutlinerFolder;
import sunw.kfc.beans.outliner.OutlinerNode;

/**
 * The debugger's commands, posted to the IDE window of IdeSession as its editor's buttons post
 * them, with the Debugger that IDEForwardRefs registers; under Xvfb. Debug > Start runs the project
 * under the Agent; the remote dialog attaches to a stand-in agent started by hand, which reads the
 * commands as the Agent's AgentMessages and answers through a DebuggerProxy, or to an Agent started
 * by hand.
 */
public class DebuggerJobsTest {
    static IDEFrame ide;
    static Debugger debugger;
    static File source;
    static ProjectItem project;
    /**
     * An incoming command's id byte minus 100 indexes this table, whose entry names the
     * AgentMessage subclass that reads that command; null marks ids given no name here.
     */
    static final String[] commands = { "Shutdown", "StopAt", "StopIn", "ClearBreakpoints",
        "StopAtSource", "GetThreadGroups", "Restart", "ResumeAll", "SuspendAll", "GetExceptions",
        null, "ExpandThread", "SuspendThread", "ResumeThread", "StepInto", "StepOver", "ExpandFrame",
        "Evaluate", "Assign", "SetExceptionHandling", null, null, "LoadClass", "Run",
        "LoadExceptionClass", "ExpandThreadGroup", null, "ExpandFieldInfo", "DumpThreads", null, null,
        "Synchronize", "BreakpointHitDone" };

    ServerSocket server;
    /**
     * Written by the reader thread for each accepted connection, so after reattach it answers on
     * the new connection.
     */
    DebuggerProxy reply;
    /**
     * next drains got, while seen keeps every command for contains checks.
     */
    BlockingQueue<String> got = new LinkedBlockingQueue<String>();
    /** Every command the agent got in the session. */
    Vector<String> seen = new Vector<String>();

    @BeforeClass
    public static void session() throws Exception {
        ide = IdeSession.open();
        // getReceiver("jws.debug.") returns the Debugger that commands with that prefix go to.
        debugger = (Debugger) ide.registry.getReceiver("jws.debug.");

        File dir = new File(IdeSession.home, "Fib");
        dir.mkdirs();
        source = new File(dir, "Fib.java");
        // The tests rely on these lines of Fib: 3 computes fib, 4 returns it, 7 sets count, 8
        // prints fib(10) = 55, 10 doubles count in a two-pass loop, 11 calls Helper.twice, 12
        // prints, 13 closes main and 15 is twice's body.
        Files.writeString(source.toPath(), "public class Fib {\n"
            + "    static int fib(int n) {\n"
            + "        int r = n < 2 ? n : fib(n - 1) + fib(n - 2);\n"
            + "        return r;\n"
            + "    }\n"
            + "    public static void main(String[] a) {\n"
            + "        int count = 10;\n"
            + "        System.out.println(fib(count));\n"
            + "        for (int i = 0; i < 2; i++)\n"
            + "            count = twice(count);\n"
            + "        count = Helper.twice(count);\n"
            + "        System.out.println(count);\n"
            + "    }\n"
            + "    static int twice(int n) {\n"
            + "        return 2 * n;\n"
            + "    }\n"
            + "}\n");
        File helper = new File(dir, "Helper.java");
        Files.writeString(helper.toPath(), "class Helper {\n    static int twice(int n) {\n        return 2 * n;\n    }\n}\n");
        // Without -g, javac still writes line numbers and the source file name, but no local
        // variable tables.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath(), helper.getPath()));
        // Helper without line numbers
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g:none", "-d", dir.getPath(), helper.getPath()));
        I18N.putProperty("jws.classes", new File("target/classes").getAbsolutePath());
        project = new ProjectItem(dir.getPath(), "Fib");
        project.setString("sun.jws.type", "standalone");
        project.setString("sun.jws.classname", "Fib");
        Vector files = new Vector();
        files.add(source.getPath());
        project.setPathlist("sun.jws.files", files);
        // The item makeCurrent returns is the one kept as project from here on.
        project = IdeSession.makeCurrent(project);
        EventQueue.invokeAndWait(() -> SourceText.loadFile(ide.getDocumentController(), source.getPath()));
        // loadFile runs on the event thread, and the test waits for the file's editor, since later
        // steps read it and move its cursor.
        waitFor(() -> SourceText.getSourceFile(source.getPath()).editor != null, "Fib.java in the editor");
    }

    @After
    public void stop() throws Exception {
        // Closing the server makes accept throw, which the reader thread catches; its loop then
        // sees the socket closed and ends.
        if (server != null)
            server.close();
        // Runs after every test, so a session a test left open ends before the next test starts.
        cmd("jws.debug.stop-debugging");
    }

    /** Posts a command to the IDE window, as a menu item or an editor button does. */
    static void cmd(String c) {
        // Posted from the event thread as a menu item's action would be; cmd then waits with
        // Gui.settle before returning.
        EventQueue.invokeLater(() -> ide.postEvent(new Event(ide, Event.ACTION_EVENT, c)));
        Gui.settle();
    }

    static int editorLine() {
        return SourceText.getSourceFile(source.getPath()).editor.getCurrentLine();
    }

    static <T extends Component> Vector<T> all(Container root, Class<T> c, Vector<T> found) {
        // Depth first, in each container's component order; callers that take get(0) or get(1)
        // depend on that order.
        for (Component k : root.getComponents()) {
            if (c.isInstance(k))
                found.add(c.cast(k));
            if (k instanceof Container)
                all((Container) k, c, found);
        }
        return found;
    }

    /** The next command the agent got, as name[arguments]. */
    String next() throws Exception {
        // Waits up to 20 seconds; a null from poll fails the test.
        String s = got.poll(20, TimeUnit.SECONDS);
        assertNotNull("no command", s);
        return s;
    }

    /** Skips commands up to the first that starts with prefix. */
    String next(String prefix) throws Exception {
        String s;
        // Commands before the match are discarded from got but stay in seen.
        while (!(s = next()).startsWith(prefix))
            ;
        return s;
    }

    /** The port of the agent as Agent.makePassword scrambles it (Launcher.decryptPassword reverses it). */
    static String password(int port) {
        long cookie = 0;
        for (int i = 0; i < 8; i++)
            cookie |= (long) ((port >> (2 * i)) & 3) << (3 * i + 1);
        String chars = "23456789abcdefghijkmnpqrstuvwxyz", s = "";
        // Written in base 32 over the 32-character alphabet, most significant digit first; the
        // do-while writes one digit even for 0. Cookie 18 is the single digit at index 18, k.
        do {
            s = chars.charAt((int) (cookie % 32)) + s;
            cookie /= 32;
        } while (cookie > 0);
        return s;
    }

    /** Starts the stand-in agent, then attaches with the remote dialog, as a user does. */
    void attach() throws Exception {
        // Port 0 picks a free port on the loopback address, with a backlog of one.
        ServerSocket agent = server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        AgentEvent recorder = (AgentEvent) Proxy.newProxyInstance(AgentEvent.class.getClassLoader(),
            new Class[] { AgentEvent.class }, (p, m, args) -> {
                // Each decoded command is recorded as name[arguments] in both seen and got.
                seen.add(m.getName() + Arrays.deepToString(args));
                got.add(m.getName() + Arrays.deepToString(args));
                return null;
            });
        new Thread(() -> {
            // as the Agent: a connection is read to its end, then the next is taken
            while (!agent.isClosed())
            try (Socket s = agent.accept()) {
                reply = new DebuggerProxy(s);
                DataInputStream in = new DataInputStream(s.getInputStream());
                // read returns -1 at the end of the connection. Any other byte is a command id:
                // readRestOfMsg reads that command's arguments and dispatch calls the recorder. An
                // exception ends the connection, and the loop accepts the next while the server is
                // open.
                for (int id; (id = in.read()) != -1; ) {
                    AgentMessage msg = (AgentMessage) Class.forName("sun.jws.Debugger.AgentMessage" + commands[id - 100])
                        .getDeclaredConstructor(AgentEvent.class).newInstance(recorder);
                    msg.readRestOfMsg(in, id);
                    msg.dispatch();
                }
            } catch (Exception e) {
            }
        }).start();
        reattach();
    }

    /** Attaches to the running stand-in agent with the remote dialog. */
    void reattach() throws Exception {
        // The password is the listening port scrambled as password does it.
        remote(password(server.getLocalPort()));
        // the agent loads the class, the debugger sends the breakpoints of its source, then runs it
        assertEquals("loadClass[" + ide.getRoutingId() + ", Fib]", next("loadClass"));
        reply.resendBreakpoints("Fib.java");
        assertEquals("run[" + ide.getRoutingId() + ", Fib, [Fib]]", next("run"));
    }

    /** Attaches to the agent on this host with the remote dialog, as a user does. */
    static void remote(String password) {
        cmd("jws.debug.remote");
        // window returns the dialog once it is shown; the first text field takes the host, the
        // second the password, and the first button is OK.
        RemoteDialog d = window(RemoteDialog.class);
        Vector<UserTextField> fields = all(d, UserTextField.class, new Vector<>());
        UserTextButton ok = all(d, UserTextButton.class, new Vector<>()).get(0);
        // Both fields are filled and OK is posted in one event-thread task, so OK finds both set.
        EventQueue.invokeLater(() -> {
            fields.get(0).setText("127.0.0.1");
            fields.get(1).setText(password);
            ok.postEvent(new Event(ok, Event.ACTION_EVENT, ok.getLabel()));
        });
    }

    static ThreadInfo mainStoppedInFib() {
        ThreadInfo t = new ThreadInfo();
        t.thread_id = 4;
        t.className = "java.lang.Thread";
        t.threadName = "main";
        t.threadState = ThreadInfo.THR_STATUS_BREAK;
        t.priority = 5;
        t.group = new ThreadGroupInfo();
        t.group.id = 1;
        String[][] f = { { "fib", "3" }, { "main", "8" } };
        t.frames = new StackFrameInfo[f.length];
        for (int i = 0; i < f.length; i++) {
            StackFrameInfo s = t.frames[i] = new StackFrameInfo();
            s.id = f.length - i;
            s.thread_id = 4;
            s.className = "Fib";
            s.method = f[i][0];
            s.sourceFilename = "Fib.java";
            s.lineNumber = Integer.parseInt(f[i][1]);
        }
        return t;
    }

    /** The labels of the children of the Threads window's folder of the key. */
    static String children(String key) {
        OutlinerFolder f = (OutlinerFolder) debugger.folders.get(key);
        StringBuilder b = new StringBuilder();
        // A folder not yet made gives an empty string; each label is followed by |.
        for (int i = 0; f != null && i < f.numChildren(); i++)
            b.append(((OutlinerNode) f.nodeAt(i)).getString()).append('|');
        return b.toString();
    }

    /** The window's Help button shows the debugger's help page (the help window shows its home page before). */
    static void helpShowsTheDebuggersPage(Window w) throws Exception {
        // The help browser goes home first, so the later title change shows it was the button that
        // moved it.
        EventQueue.invokeAndWait(() -> Session.showHelp("jws.help.home.url"));
        waitFor(() -> Session.getHelpBrowser().getTitle().endsWith("Help Home"), "help home");
        for (UserTextButton b : all(w, UserTextButton.class, new Vector<>()))
            if (b.getLabel().equals(I18N.getMsg("jws.debug-dialog.help.button.text")))
                EventQueue.invokeLater(() -> b.postEvent(new Event(b, Event.ACTION_EVENT, b.getLabel())));
        waitFor(() -> Session.getHelpBrowser().getTitle().endsWith("Debugging Applets"), "the debugger's help page");
    }

    /** The agent tells that it set a breakpoint in Fib.fib at the line. */
    void breakpointSetInFib(int line) {
        BreakpointInfo set = new BreakpointInfo();
        set.filename = "Fib.java";
        set.classname = "Fib";
        set.methodname = "fib";
        set.lineno = line;
        // Answers as the agent does after setting a breakpoint, with request id 1.
        reply.breakpointSet(ide.getRoutingId(), set, 1);
    }

    @Test
    public void aBreakpointSetFromTheEditorGoesToTheAgentByClassMapOrBySource() throws Exception {
        EventQueue.invokeAndWait(() -> SourceText.getSourceFile(source.getPath()).editor.gotoLocation(3, 1));
        cmd("jws.debug.stopat");
        // The debugger holds the breakpoint before any agent is attached and sends it at attach.
        assertEquals(1, debugger.breakpoints.size());
        attach();
        // no class map: the agent finds the class by the source file
        assertTrue(seen.toString(), seen.contains("stopAtSource[" + ide.getRoutingId() + ", " + source + ", 3, false]"));
        stop();
        seen.clear();

        // The map names class Fib for Fib.java, so the next attach sends stopAt by class instead
        // of stopAtSource.
        Files.writeString(new File(source.getParent(), "Fib.map").toPath(), "Fib.java,1,10,Fib\n");
        attach();
        assertTrue(seen.toString(), seen.contains("stopAt[" + ide.getRoutingId() + ", Fib, 3, , 0, false]"));
        breakpointSetInFib(3);
        // classOf gets its entry when the agent's breakpointSet answer arrives.
        waitFor(() -> debugger.classOf.size() == 1, "breakpoint set");

        // the same button on the same line clears it, in the editor and in the agent
        cmd("jws.debug.stopat");
        assertEquals("clear[" + ide.getRoutingId() + ", Fib, 3, ]", next("clear"));
        assertEquals(0, debugger.breakpoints.size());
        // The map is deleted so later attaches go by the source file again.
        new File(source.getParent(), "Fib.map").delete();
    }

    @Test(timeout = 60000)
    public void remoteDebuggingAgainAfterStopDebuggingAttachesToTheSameAgentAndStopsThere() throws Exception {
        attach();
        cmd("jws.debug.stop-debugging");
        reattach();
        reply.breakpointHit(mainStoppedInFib(), 1);
        waitFor(() -> debugger.current != null, "stopped");
        cmd("jws.debug.cont");
        assertEquals("resumeAll[" + ide.getRoutingId() + "]", next("resumeAll"));
    }

    @Test(timeout = 90000)
    public void stopDebuggingAnAgentStoppedAtABreakpointLetsItsProgramRunOnToItsEnd() throws Exception {
        toggle(3);
        // an Agent started by hand, as AgentProxy starts one, with the project's classes
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,quiet=y,address=localhost:0",
            "--add-exports=java.base/jdk.internal.vm=ALL-UNNAMED", "-cp",
            "target/classes" + File.pathSeparator + source.getParent(), "sun.jws.Debugger.Agent").start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // The Agent prints its password on its first line of output.
            remote(out.readLine().substring("Agent password=".length()));
            assertEquals("fib:3", stopped());
            cmd("jws.debug.stop-debugging");
            assertTrue("the program ran on to its end", p.waitFor(30, TimeUnit.SECONDS));
            // Once debugging stops, the program prints fib(10) = 55 and exits.
            assertEquals("55", out.readLine());
        } finally {
            p.destroyForcibly();
            // Clears the line-3 breakpoint again, whatever happened above.
            toggle(3);
        }
    }

    @Test
    public void aHitShowsTheLineAndTheThreadsWindowShowsMainWithItsFramesAndLocals() throws Exception {
        attach();
        EventQueue.invokeAndWait(() -> SourceText.getSourceFile(source.getPath()).editor.gotoLocation(1, 1));
        reply.breakpointHit(mainStoppedInFib(), 1);
        // The debugger answers each hit with breakpointHitDone.
        assertEquals("breakpointHitDone[" + ide.getRoutingId() + "]", next("breakpointHitDone"));
        waitFor(() -> editorLine() == 3, "current line marked");
        String stopped = I18N.fmtMsg("sun.jws.Debugger.Debugger.Stopped", "main", "Fib", "fib", "Fib.java", 3);
        waitFor(() -> debugger.output.getText().contains(stopped), "where it stopped");
        // a line past 999 is told as it is numbered
        breakpointSetInFib(1027);
        waitFor(() -> debugger.output.getText().contains("Breakpoint set in Fib.fib at line 1027.\n"), "line 1027: " + debugger.output.getText());

        cmd("jws.debug.threads");
        // Opening the Threads window first asks the agent for the thread groups.
        assertTrue(next().startsWith("getThreadGroups"));
        ThreadGroupInfo system = new ThreadGroupInfo(), main = new ThreadGroupInfo();
        system.name = "system";
        main.name = "main";
        main.id = 1;
        reply.threadGroups(ide.getRoutingId(), new ThreadGroupInfo[] { system, main });
        // The debugger asks to expand group 1, main; the system group is not expanded.
        next("expandThreadGroup[" + ide.getRoutingId() + ", 1");
        ThreadInfo t = mainStoppedInFib();
        main.threads = new ThreadInfo[] { t };
        reply.threadGroupInfo(ide.getRoutingId(), main);
        assertEquals("expandThread[" + ide.getRoutingId() + ", 4, true]", next("expandThread"));
        reply.stackDump(ide.getRoutingId(), t);
        // Thread 4's frames show under folder T4, fib first then main, and G1 lists the thread of
        // group 1.
        waitFor(() -> children("T4").startsWith("fib") && children("T4").contains("|main"), "frames of main: " + children("T4"));
        assertTrue(children("G1").startsWith("main"));

        // F4J2 is frame 2 of thread 4, which is fib's frame.
        EventQueue.invokeAndWait(() -> debugger.expand((OutlinerFolder) debugger.folders.get("F4J2")));
        assertEquals("expandFrame[" + ide.getRoutingId() + ", 4, 2, true]", next());
        StackDataInfo n = new StackDataInfo();
        n.name = "n";
        n.value = "10";
        n.typeCode = 4;
        n.inScope = true;
        t.frames[0].variables = new StackDataInfo[] { n };
        reply.stackFrame(ide.getRoutingId(), t, 0);
        // The locals sent back become the folder's only child.
        waitFor(() -> children("F4J2").equals("n = 10|"), "locals of fib: " + children("F4J2"));

        // Resume on the stopped thread lets it run: no step goes to it after
        EventQueue.invokeAndWait(() -> debugger.threadsFrame.getList().select((MouseEvent) null, (OutlinerFolder) debugger.folders.get("T4")));
        // The second button of the Threads window sends resume for the selected thread 4.
        UserTextButton resume = all(debugger.threadsFrame, UserTextButton.class, new Vector<>()).get(1);
        EventQueue.invokeLater(() -> resume.postEvent(new Event(resume, Event.ACTION_EVENT, resume.getLabel())));
        assertEquals("resume[" + ide.getRoutingId() + ", 4]", next("resume"));
        cmd("jws.debug.step-over");
        // After resume no thread is stopped, so Step Over sends nothing and prints NotStopped.
        assertTrue(debugger.output.getText(), debugger.output.getText().endsWith(I18N.getMsg("sun.jws.Debugger.Debugger.NotStopped") + "\n"));
        helpShowsTheDebuggersPage(debugger.threadsFrame);
    }

    @Test
    public void evaluateStepAndContinueGoToTheStoppedThread() throws Exception {
        attach();
        reply.breakpointHit(mainStoppedInFib(), 1);
        next("breakpointHitDone");
        waitFor(() -> debugger.current != null, "stopped");
        TextEditor text = all(ide, TextEditor.class, new Vector<>()).get(0);
        // The selected text is the expression evaluated.
        EventQueue.invokeAndWait(() -> text.searchString("count", false, false));
        cmd("jws.debug.evaluate");
        assertEquals("evaluate[" + ide.getRoutingId() + ", 4, 2, 3, count]", next());
        FieldInfo value = new FieldInfo();
        value.name = "count";
        value.value = "10";
        value.typeCode = 4;
        reply.evaluation(ide.getRoutingId(), value, 0);
        waitFor(() -> debugger.output.getText().contains("count = 10\n"), "value printed");
        // what can't be evaluated comes back with the evaluator's reason
        value.name = "count+*2";
        value.value = I18N.fmtMsg("sun.jws.javac.JavaCompiler.Syntax", "*2");
        // With status 14 the output shows the value's text, here the syntax message.
        reply.evaluation(ide.getRoutingId(), value, 14);
        waitFor(() -> debugger.output.getText().contains(value.value), "reason printed");

        // up to the caller and back: the frame shown is the one evaluated in and stepped from
        cmd("jws.debug.upFrame");
        // upFrame moves to main's frame, whose line is 8.
        waitFor(() -> editorLine() == 8, "caller's line");
        cmd("jws.debug.downFrame");
        waitFor(() -> editorLine() == 3, "back in fib");
        cmd("jws.debug.step-over");
        assertEquals("stepOver[" + ide.getRoutingId() + ", 4]", next());
        cmd("jws.debug.step-over");
        // The first Step Over left the thread running until the next hit, so current is null and
        // the second Step Over sends nothing.
        assertNull(debugger.current);
        // This hit ends the step.
        reply.breakpointHit(mainStoppedInFib(), 1);
        next("breakpointHitDone");
        waitFor(() -> debugger.current != null, "stopped after the step");
        cmd("jws.debug.cont");
        assertEquals("resumeAll[" + ide.getRoutingId() + "]", next());
        assertTrue(debugger.output.getText().contains(I18N.getMsg("sun.jws.Debugger.Debugger.NotStopped")));
        // with no thread stopped there is no frame to evaluate in
        EventQueue.invokeAndWait(() -> text.searchString("count", false, false));
        cmd("jws.debug.evaluate");
        // With no thread stopped, Evaluate prints NotStopped at the end of the output.
        assertTrue(debugger.output.getText(), debugger.output.getText().endsWith(I18N.getMsg("sun.jws.Debugger.Debugger.NotStopped") + "\n"));
    }

    @Test(timeout = 60000)
    public void jwsDebugStartsTheAgentThenTheBrowserWhichEndsAtTheLicenceCheck() throws Exception {
        Process p = new ProcessBuilder("bin/jws", "-Duser.home=" + Platform.host.getUserHome(), "-debug",
            source.toURI().toString()).redirectErrorStream(true).start();
        // stderr is merged into stdout and read to its end.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, out.startsWith("Agent password="));
        // The output begins with the Agent's password line and ends with the no-licence message.
        assertTrue(out, out.endsWith(I18N.getMsg("sun.jws.Main.No__license__available.4") + "\n"));
    }

    @Test(timeout = 90000)
    public void startOnAnAppletProjectStopsAtABreakpointInTheAppletOfItsPage() throws Exception {
        File dir = new File(source.getParentFile().getParentFile(), "Tick");
        dir.mkdirs();
        File tick = new File(dir, "Tick.java"), page = new File(dir, "Tick.html");
        Files.writeString(tick.toPath(), "public class Tick extends java.applet.Applet implements Runnable {\n"
            + "    int ticks;\n"
            + "    public void start() {\n"
            + "        System.out.println(\"ticking\");\n"
            + "        new Thread(this).start();\n"
            + "    }\n"
            + "    public void run() {\n"
            + "        while (true) {\n"
            + "            ticks++;\n"
            + "            try { Thread.sleep(50); } catch (InterruptedException e) { return; }\n"
            + "        }\n"
            + "    }\n"
            + "}\n");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.getPath(), tick.getPath()));
        Files.writeString(page.toPath(), "<applet code=Tick.class width=100 height=40></applet>\n");
        // The map names class Tick for Tick.java.
        Files.writeString(new File(dir, "Tick.map").toPath(), "Tick.java,1,13,Tick\n");
        ProjectItem applet = new ProjectItem(dir.getPath(), "Tick");
        applet.setString("sun.jws.type", "applet");
        // demoURL is the page that holds the applet.
        applet.setString("sun.jws.demoURL", page.toURI().toString());
        Vector files = new Vector();
        files.add(tick.getPath());
        applet.setPathlist("sun.jws.files", files);
        IdeSession.makeCurrent(applet);
        EventQueue.invokeAndWait(() -> SourceText.loadFile(ide.getDocumentController(), tick.getPath()));
        waitFor(() -> SourceText.getSourceFile(tick.getPath()).editor != null, "Tick.java in the editor");
        EventQueue.invokeAndWait(() -> SourceText.getSourceFile(tick.getPath()).editor.gotoLocation(9, 1));
        cmd("jws.debug.stopat");
        try {
            // the Agent runs the applet viewer, whose class loader loads the applet of the page
            cmd("jws.debug.restart");
            waitFor(() -> debugger.current != null, "stopped in the applet");
            StackFrameInfo f = debugger.current.frames[debugger.current.currentFrameIndex];
            assertEquals("Tick.run:9", f.className + "." + f.method + ":" + f.lineNumber);
            // The launcher's process is taken before stop-debugging so the test can see it end.
            Process p = ide.getLauncher().getProcess();
            cmd("jws.debug.stop-debugging");
            waitFor(() -> !p.isAlive(), "the applet's debuggee ended");
        } finally {
            cmd("jws.debug.stop-debugging");
            // Clears the line-9 breakpoint and makes Fib current again, with its source in the
            // editor.
            EventQueue.invokeAndWait(() -> SourceText.getSourceFile(tick.getPath()).editor.gotoLocation(9, 1));
            cmd("jws.debug.stopat");
            ProjectContext.setCurrentProject(new Vector(Arrays.asList(project)));
            EventQueue.invokeAndWait(() -> SourceText.loadFile(ide.getDocumentController(), source.getPath()));
        }
    }

    /**
     * Makes the project of pk.Pk, whose loop prints at line 5 twice, current, with or without its
     * class map, and sets a breakpoint at line 5 with the editor's button; its source.
     */
    static ProjectItem pkItem;

    static File pkProject(boolean map) throws Exception {
        File dir = new File(source.getParentFile().getParentFile(), "Pk"), pk = new File(dir, "pk/Pk.java");
        pk.getParentFile().mkdirs();
        Files.writeString(pk.toPath(), "package pk;\npublic class Pk {\n    public static void main(String[] a) {\n"
            + "        for (int i = 0; i < 2; i++)\n            System.out.println(i);\n    }\n}\n");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.getPath(), pk.getPath()));
        // A map from an earlier call is removed, so only map true leaves one, naming class pk.Pk
        // for pk/Pk.java after a VERSION header.
        new File(dir, "Pk.map").delete();
        if (map)
            Files.writeString(new File(dir, "Pk.map").toPath(), "VERSION: 1\npk/Pk.java,2,7,pk.Pk\n");
        // The project is made and made current only once; later calls reuse it.
        if (pkItem == null) {
            pkItem = new ProjectItem(dir.getPath(), "Pk");
            pkItem.setString("sun.jws.type", "standalone");
            pkItem.setString("sun.jws.classname", "pk.Pk");
            pkItem = IdeSession.makeCurrent(pkItem);
        }
        ProjectContext.setCurrentProject(new Vector(Arrays.asList(pkItem)));
        toggle(pk, 5);
        EventQueue.invokeAndWait(() -> SourceText.getSourceFile(pk.getPath()).editor.gotoLocation(1, 1));
        return pk;
    }

    /** Shows the file in the editor and sets or clears the breakpoint at the line with the editor's button. */
    static void toggle(File f, int line) throws Exception {
        EventQueue.invokeAndWait(() -> SourceText.loadFile(ide.getDocumentController(), f.getPath()));
        waitFor(() -> SourceText.getSourceFile(f.getPath()).editor != null, f.getName() + " in the editor");
        EventQueue.invokeAndWait(() -> SourceText.getSourceFile(f.getPath()).editor.gotoLocation(line, 1));
        cmd("jws.debug.stopat");
    }

    /** Fib's project current again, its source in the editor. */
    static void backToFib() throws Exception {
        ProjectContext.setCurrentProject(new Vector(Arrays.asList(project)));
        EventQueue.invokeAndWait(() -> SourceText.loadFile(ide.getDocumentController(), source.getPath()));
    }

    @Test(timeout = 90000)
    public void aStopInAClassOfAPackageShowsItsLineAndItsBreakpointClears() throws Exception {
        File pk = pkProject(true);
        try {
            cmd("jws.debug.restart");
            assertEquals("main:5", stopped());
            waitFor(() -> SourceText.getSourceFile(pk.getPath()).editor.getCurrentLine() == 5, "current line marked");
            // cleared there, the breakpoint stops the loop no more
            cmd("jws.debug.stopat");
            cmd("jws.debug.cont");
            // debuggee becomes null once the program has ended.
            waitFor(() -> debugger.debuggee == null, "program ended");
        } finally {
            backToFib();
        }
    }

    @Test(timeout = 90000)
    public void withoutAClassMapABreakpointInAClassOfAPackageStopsThere() throws Exception {
        File pk = pkProject(false);
        try {
            cmd("jws.debug.restart");
            assertEquals("main:5", stopped());
        } finally {
            cmd("jws.debug.stop-debugging");
            toggle(pk, 5);
            backToFib();
        }
    }

    @Test(timeout = 90000)
    public void aStopInTheStaticInitialiserThenMainsArrayOfObjectsWithoutFieldsInTheThreadsWindowAndEvaluate() throws Exception {
        File dir = new File(source.getParentFile().getParentFile(), "Ps"), ps = new File(dir, "Ps.java");
        dir.mkdirs();
        Files.writeString(ps.toPath(), "class P {\n}\npublic class Ps {\n    static P[] ps = { new P() };\n"
            + "    public static void main(String[] a) {\n        P[] local = ps;\n        System.out.println(local[0]);\n    }\n}\n");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.getPath(), ps.getPath()));
        ProjectItem pi = new ProjectItem(dir.getPath(), "Ps");
        pi.setString("sun.jws.type", "standalone");
        pi.setString("sun.jws.classname", "Ps");
        IdeSession.makeCurrent(pi);
        toggle(ps, 4);
        try {
            cmd("jws.debug.restart");
            // The first stop is in <clinit> while Ps initialises, before main runs.
            assertEquals("<clinit>:4", stopped());
            // its array of objects of a class with a one-letter name opens in the Threads window
            toggle(ps, 7);
            cmd("jws.debug.cont");
            assertEquals("main:7", stopped());
            cmd("jws.debug.threads");
            // getKey(0) gives main's frame key, and the locals folder for local is that key
            // followed by /local.
            String local = "F" + debugger.current.frames[0].getKey(0) + "/local";
            waitFor(() -> debugger.folders.get(local.substring(0, local.indexOf('/'))) != null, "frame of main");
            EventQueue.invokeAndWait(() -> debugger.expand((OutlinerFolder) debugger.folders.get(local.substring(0, local.indexOf('/')))));
            waitFor(() -> debugger.folders.get(local) != null, "locals of main");
            EventQueue.invokeAndWait(() -> debugger.expand((OutlinerFolder) debugger.folders.get(local)));
            // The array's one element shows as an instance of P, with nothing to expand.
            waitFor(() -> children(local).equals("local[0] = instanceof P|"), "elements: " + children(local));
            // Evaluate names the class of an object without fields
            EventQueue.invokeAndWait(() -> all(ide, TextEditor.class, new Vector<>()).get(0).searchString("local[0]", false, false));
            cmd("jws.debug.evaluate");
            waitFor(() -> debugger.output.getText().endsWith("local[0] = instanceof P\n"), "evaluated: " + debugger.output.getText());
        } finally {
            cmd("jws.debug.stop-debugging");
            toggle(ps, 4);
            toggle(ps, 7);
            backToFib();
        }
    }

    @Test
    public void theExceptionsWindowSendsTheModeAndShowsTheAgentsList() throws Exception {
        attach();
        // at the start the window's defaults went to the agent, the synced message last
        assertTrue(seen.toString(), seen.contains("setExceptionHandling[-2, java.lang.NullPointerException, 1]"));
        assertTrue(seen.toString(), seen.contains("synchronizeMessage[-2, exceptions-list-synced, false]"));
        cmd("jws.debug.exceptions");
        ExceptionsFrame f = debugger.exceptionsFrame;
        waitFor(f::isShowing, "exceptions window");
        next("getExceptions");
        IndentedListItem npe = f.getList().getRootItem().findByKey("java.lang.NullPointerException");
        EventQueue.invokeAndWait(() -> {
            npe.select();
            // Break-on-uncaught on the selected item sends mode 3, and the window then asks for
            // the list again.
            f.action(new Event(f.uncaughtButton, Event.ACTION_EVENT, null), "jws.debug-exceptions.break-on-uncaught");
        });
        assertEquals("setExceptionHandling[" + ide.getRoutingId() + ", java.lang.NullPointerException, 3]", next());
        assertTrue(next().startsWith("getExceptions"));
        ExceptionInfo e = new ExceptionInfo();
        e.classname = "java.lang.NullPointerException";
        e.mode = 3;
        // The mode shown comes from the list the agent sends back.
        reply.exceptionsList(ide.getRoutingId(), new ExceptionInfo[] { e });
        waitFor(() -> {   // the list is refilled while this looks, so the item may be gone for a moment
            IndentedListItem it = f.getList().getRootItem().findByKey(e.classname);
            return it != null && it.toString().startsWith(ExceptionInfo.toModeString(3));
        }, "new mode shown");
        helpShowsTheDebuggersPage(f);
    }

    /** Sets or clears the breakpoints at the lines of Fib.java, as the editor's button does. */
    static void toggle(int... lines) throws Exception {
        for (int l : lines) {
            // Each call toggles, so calling it again with the same lines clears them; the tests do
            // that in finally.
            EventQueue.invokeAndWait(() -> SourceText.getSourceFile(source.getPath()).editor.gotoLocation(l, 1));
            cmd("jws.debug.stopat");
        }
    }

    /** Where the thread stopped, as method:line, once it has. */
    static String stopped() {
        waitFor(() -> debugger.current != null, "stopped");
        // The frame shown is the one at currentFrameIndex.
        StackFrameInfo f = debugger.current.frames[debugger.current.currentFrameIndex];
        return f.method + ":" + f.lineNumber;
    }

    @Test
    public void continueAfterABreakpointInASteppedOverCallStopsAtTheNextBreakpoint() throws Exception {
        // Breakpoints at 10, in main's loop, and at 15, in twice.
        toggle(10, 15);
        try {
            cmd("jws.debug.restart");
            assertEquals("main:10", stopped());
            cmd("jws.debug.step-over");
            // Step Over from 10 stops at the breakpoint inside the stepped-over call.
            assertEquals("twice:15", stopped());
            cmd("jws.debug.cont");
            // Continue stops at 10 again in the loop's second pass.
            assertEquals("main:10", stopped());
        } finally {
            toggle(10, 15);
        }
    }

    @Test
    public void runToStopsOnceAtItsLineInALoopAndContinueRunsOn() throws Exception {
        toggle(7);
        try {
            cmd("jws.debug.restart");
            assertEquals("main:7", stopped());
            EventQueue.invokeAndWait(() -> SourceText.getSourceFile(source.getPath()).editor.gotoLocation(10, 1));
            cmd("jws.debug.runtohere");
            // Run to here stops at 10 once; the loop passes 10 a second time without stopping, so
            // continue runs on to the end.
            assertEquals("main:10", stopped());
            cmd("jws.debug.cont");
            waitFor(() -> debugger.debuggee == null, "program ended");
        } finally {
            toggle(7);
        }
    }

    @Test
    public void stepIntoAMethodWithoutLineNumbersStopsAtTheCallersNextLineAndOverOrIntoTheEndOfMainEnds() throws Exception {
        toggle(11);
        try {
            // The end of main is checked once with step-over and once with step-into, restarting
            // each time.
            for (String end : new String[] { "jws.debug.step-over", "jws.debug.step-into" }) {
                cmd("jws.debug.restart");
                assertEquals("main:11", stopped());
                cmd("jws.debug.step-into");
                // Helper.twice has no line table, so Step Into stops at main's next line.
                assertEquals("main:12", stopped());
                cmd("jws.debug.step-over");
                assertEquals("main:13", stopped());
                // past the end of main the program runs to its end, stopping nowhere in the Agent's runMain or the thread's exit
                cmd(end);
                waitFor(() -> debugger.debuggee == null, end + ", program ended: " + debugger.output.getText());
            }
        } finally {
            toggle(11);
        }
    }

    @Test
    public void debugOfAProgramWhoseVMEndsAtOnceTellsWhyInItsDialogEachTime() throws Exception {
        // The java launcher rejects the unknown option -Xbogus, so the debuggee's VM ends at once.
        project.setString("sun.jws.javaArguments", "-Xbogus");
        try {
            // Five restarts check that the dialog gives the reason every time, not just the first.
            for (int i = 0; i < 5; i++) {
                cmd("jws.debug.restart");
                NoTcpipDialog d = window(NoTcpipDialog.class);
                Vector<Label> lines = all(d, Label.class, new Vector<Label>());
                // The dialog holds four labels, none of them empty.
                assertEquals(4, lines.size());
                for (Label l : lines)
                    assertFalse(l.getText().isEmpty());
                EventQueue.invokeAndWait(d::hide);
            }
        } finally {
            // Clears the bogus arguments for the tests that follow.
            project.setString("sun.jws.javaArguments", "");
        }
    }

    @Test
    public void debugDuringASessionStartsANewOneThatStopsAndGoesOn() throws Exception {
        toggle(15);
        try {
            cmd("jws.debug.restart");
            assertEquals("twice:15", stopped());
            // old is the first debuggee's process.
            Process old = ide.getLauncher().getProcess();
            cmd("jws.debug.restart");
            waitFor(() -> !old.isAlive(), "first debuggee ended");
            // Restarting during a session ends the old debuggee and stops the new one at 15.
            assertEquals("twice:15", stopped());
            cmd("jws.debug.cont");
            // Fib.twice is called once per loop pass, so continue stops at 15 again.
            assertEquals("twice:15", stopped());
            Process p = ide.getLauncher().getProcess();
            cmd("jws.debug.stop-debugging");
            waitFor(() -> !p.isAlive() && debugger.debuggee == null, "debuggee ended");
        } finally {
            toggle(15);
        }
    }

    @Test
    public void startStopsAtTheBreakpointAndStopEndsTheDebuggee() throws Exception {
        // IDEFrame's private state field, read reflectively: 3 during the session and 0 after it
        // ends.
        java.lang.reflect.Field state = IDEFrame.class.getDeclaredField("state");
        state.setAccessible(true);
        EventQueue.invokeAndWait(() -> SourceText.getSourceFile(source.getPath()).editor.gotoLocation(4, 1));
        cmd("jws.debug.stopat");
        // The two runs end the session differently: run 0 by clearing the breakpoint and
        // continuing, run 1 with stop-debugging.
        for (int run = 0; run < 2; run++) {
            cmd("jws.debug.restart");
            assertEquals(3, state.getInt(ide));
            String stopped = I18N.fmtMsg("sun.jws.Debugger.Debugger.Stopped", "main", "Fib", "fib", "Fib.java", 4);
            waitFor(() -> debugger.output.getText().contains(stopped), "stopped at the breakpoint");
            waitFor(() -> editorLine() == 4, "current line marked");
            Process p = ide.getLauncher().getProcess();
            if (run == 0) {
                // without the breakpoint the program runs to its end, and the session ends with it
                cmd("jws.debug.stopat");
                cmd("jws.debug.cont");
            } else {
                cmd("jws.debug.stop-debugging");
            }
            waitFor(() -> !p.isAlive() && debugger.debuggee == null, "debuggee ended");
            assertEquals(0, state.getInt(ide));
            cmd("jws.debug.stopat");
        }
    }
}
