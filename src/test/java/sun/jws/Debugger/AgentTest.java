/*
 * Starts the sample program Fib under the debugger's agent for each test and drives it through
 * AgentProxy, checking the agent's replies. FIB is compiled once with -g, and the numbers in its
 * trailing comments are the lines that breakpoints and frames name. A dynamic proxy stands in for
 * the debugger's DebuggerEvent client and queues each callback's name and arguments. await takes
 * from that queue in order and drops replies it passes over, so each test asks for replies in the
 * order the agent sends them. @Before launches a fresh debuggee and @After shuts the agent down.
 */
package sun.jws.Debugger;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;

/**
 * The agent inside a debuggee, driven through AgentProxy as the debugger drives it: a sample
 * program started with AgentProxy.launch, one debuggee for each test.
 */
public class AgentTest {
    static final String FIB =
        "public class Fib {\n" +                                // 1
        "    int calls;\n" +                                    // 2
        "    static boolean done;\n" +                          // 3
        "    int fib(int n) {\n" +                              // 4
        "        calls++;\n" +                                  // 5
        "        if (n < 2) return n;\n" +                      // 6
        "        return fib(n - 1) + fib(n - 2);\n" +           // 7
        "    }\n" +                                             // 8
        "    public static void main(String[] args) throws Exception {\n" + // 9
        "        Fib f = new Fib();\n" +                        // 10
        "        int r = f.fib(5);\n" +                         // 11
        "        try {\n" +                                     // 12
        "            Object o = null; o.hashCode();\n" +        // 13
        "        } catch (NullPointerException e) {\n" +        // 14
        "            r++;\n" +                                  // 15
        "        }\n" +                                         // 16
        "        System.out.println(\"r=\" + r);\n" +           // 17
        "        if (args.length > 0) {\n" +                    // 18
        "            int[] a = new int[2];\n" +                 // 19
        "            a[r] = 1;\n" +                             // 20
        "        }\n" +                                         // 21
        "        while (!done)\n" +                             // 22
        "            Thread.sleep(10);\n" +                     // 23
        "    }\n" +                                             // 24
        "}\n";                                                  // 25

    static ProjectItem project;
    AgentProxy agent;
    /**
     * Filled by the client proxy on the agent's threads and drained by await on the test thread;
     * the blocking queue lets the test wait for a reply.
     */
    final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();

    @BeforeClass
    public static void sample() throws Exception {
        File dir = Files.createTempDirectory("fib").toFile();
        File src = new File(dir, "Fib.java");
        Files.write(src.toPath(), FIB.getBytes());
        // -g compiles in local variable tables as well as line numbers, which the tests that read
        // locals need.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.getPath(), src.getPath()));
        // jdk.bin and jws.classes are set through I18N to this JVM's bin directory and the
        // compiled classes.
        I18N.putProperty("jdk.bin", System.getProperty("java.home") + File.separator + "bin");
        I18N.putProperty("jws.classes", new File("target/classes").getAbsolutePath());
        project = new ProjectItem(dir.getPath(), "fib");
        project.setString("sun.jws.type", "standalone");
        // launch hands its Launcher to the IDE window: an instance never constructed nor shown
        // takes it (the class needs a display to load)
        java.lang.reflect.Field u = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        u.setAccessible(true);
        java.lang.reflect.Field f = IDEFrame.class.getDeclaredField("IDEFrame");
        f.setAccessible(true);
        f.set(null, ((sun.misc.Unsafe) u.get(null)).allocateInstance(IDEFrame.class));
    }

    @Before
    public void launch() throws Exception {
        DebuggerEvent client = (DebuggerEvent) Proxy.newProxyInstance(DebuggerEvent.class.getClassLoader(),
            new Class[] { DebuggerEvent.class }, (p, m, args) -> {
                // Records the method name and its arguments; Proxy passes null as args for a
                // method without parameters.
                replies.add(new Object[] { m.getName(), args });
                return null;
            });
        agent = AgentProxy.launch(project, AgentProxy.RD_STAND_ALONE, client, null, null);
    }

    @After
    public void shutdown() {
        agent.shutdown();
    }

    /** The arguments of the next reply of that name; other replies are passed over. */
    Object[] await(String name) throws Exception {
        // One 20-second deadline spans every poll; each poll waits only for the time left, and a
        // null from poll means the deadline passed.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Object[] r = replies.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            assertNotNull("no " + name, r);
            // Other replies are dropped, except debuggeeMessage, which is printed; a reply dropped
            // here cannot be awaited later.
            if (r[0].equals(name))
                return (Object[]) r[1];
            if (r[0].equals("debuggeeMessage"))
                System.out.println("debuggee message: " + ((Object[]) r[1])[1]);
        }
    }

    ThreadInfo hit(int line) throws Exception {
        // The first argument of breakpointHit is the stopped thread; frame 0 is the top of its
        // stack.
        ThreadInfo t = (ThreadInfo) await("breakpointHit")[0];
        assertEquals("Fib", t.frames[0].className);
        assertEquals(line, t.frames[0].lineNumber);
        return t;
    }

    @Test
    public void launchConnectsAndListsThreadGroups() throws Exception {
        // The first argument of each command is a request id, which the agent hands back as the
        // first reply argument (conditionsAtOneLineShareItsBreakpoint checks 4 coming back).
        agent.getThreadGroups(1, true);
        ThreadGroupInfo[] groups = (ThreadGroupInfo[]) await("threadGroups")[1];
        assertEquals("main", groups[0].name);
    }

    @Test
    public void breakpointsStopAtTheirLineOnTheirConditionAndCount() throws Exception {
        agent.stopAt(1, "Fib", 11, "", 0, false);
        // An empty condition with count 0; the breakpointSet reply's second argument is the
        // BreakpointInfo.
        assertEquals(11, ((BreakpointInfo) await("breakpointSet")[1]).lineno);
        agent.stopIn(2, "Fib", "fib", "n == 1", 2);
        BreakpointInfo in = (BreakpointInfo) await("breakpointSet")[1];
        assertEquals("fib", in.methodname);
        assertEquals(5, in.lineno);
        agent.run(3, "Fib", new String[] { "Fib" });
        hit(11);
        agent.clear(4, "Fib", 11, "");
        // The cleared reply carries the line as its third argument.
        assertEquals(11, await("breakpointCleared")[2]);
        // resumeAll lets the thread go on, and breakpointHitDone ends the hit; the next stop is
        // the stopIn breakpoint.
        agent.resumeAll(5);
        agent.breakpointHitDone(6);
        // fib(1) is the 5th call, 5 deep, and the 7th, 4 deep (from fib(3)): the second stops
        ThreadInfo t = hit(5);
        int depth = 0;
        for (StackFrameInfo f : t.frames)
            depth += f.method.equals("fib") ? 1 : 0;
        assertEquals(4, depth);
    }

    @Test
    public void conditionsAtOneLineShareItsBreakpoint() throws Exception {
        agent.stopAt(1, "Fib", 15, "r == 99", 0, false);
        agent.stopAt(2, "Fib", 15, "", 0, false);
        agent.stopAt(3, "Fib", 17, "", 0, false);
        agent.clear(4, "Fib", 15, "");
        assertEquals(4, await("breakpointCleared")[0]);
        agent.run(5, "Fib", new String[] { "Fib" });
        hit(17);
    }

    /** The frame of the stopped thread, with its locals, as Threads shows them. */
    StackFrameInfo frame(ThreadInfo t) throws Exception {
        // The stackFrame reply gives the thread and, as its third argument, the index of the
        // expanded frame in it.
        agent.expandFrame(10, t.thread_id, t.frames[0].id, true);
        Object[] r = await("stackFrame");
        return ((ThreadInfo) r[1]).frames[(Integer) r[2]];
    }

    @Test
    public void framesShowTheirLocalsAndObjectsTheirFields() throws Exception {
        agent.stopAt(1, "Fib", 17, "", 0, false);
        agent.run(2, "Fib", new String[] { "Fib" });
        ThreadInfo t = hit(17);
        assertEquals("main", t.frames[0].method);
        agent.expandThreadGroup(3, t.group.id, true);
        ThreadGroupInfo g = (ThreadGroupInfo) await("threadGroupInfo")[1];
        // The debuggee's main thread runs in a thread group named Fib.
        assertEquals("Fib", g.name);
        assertEquals("main", g.threads[0].threadName);
        StackFrameInfo f = frame(t);
        StringBuilder locals = new StringBuilder();
        FieldInfo fib = null;
        for (StackDataInfo v : f.variables) {
            if (v.inScope)
                locals.append(v).append("; ");
            if (v.name.equals("f"))
                fib = v;
        }
        assertEquals("args[0] = <...>; f = instanceof Fib; r = 6; ", locals.toString());
        // Expanding the local f lists its fields: calls (15 by the count above), then the static
        // done.
        agent.expandFieldInfo(4, fib, "key", true);
        Object[] r = await("fieldInfo");
        FieldInfo[] fields = ((FieldInfo) r[1]).fields;
        assertEquals("calls = 15", fields[0].toString());
        assertEquals("done = false", fields[1].toString());
    }

    @Test
    public void stepIntoAndOverMoveToTheirLines() throws Exception {
        agent.stopAt(1, "Fib", 11, "", 0, false);
        agent.run(2, "Fib", new String[] { "Fib" });
        ThreadInfo t = hit(11);
        agent.stepInto(3, t.thread_id);
        assertEquals(2, await("breakpointHit")[1]);
        agent.expandThread(4, t.thread_id, true);
        t = (ThreadInfo) await("stackDump")[1];
        assertEquals("fib", t.frames[0].method);
        assertEquals(5, t.frames[0].lineNumber);
        assertEquals(0, t.frames[0].pc);
        agent.stepOver(5, t.thread_id);
        hit(6);
        agent.stepOver(6, t.thread_id);
        hit(7);
    }

    /** Each Step Over sent as soon as the stop before it is reported, as the debugger may. */
    @Test
    public void stepOversAnsweredAtOnceEachStopOnTheirLine() throws Exception {
        agent.stopAt(1, "Fib", 22, "", 0, false);
        agent.run(2, "Fib", new String[] { "Fib" });
        ThreadInfo t = hit(22);
        // Starting at 22, the stops alternate: after an even number of steps the next one stops at
        // 23 (the sleep), after an odd number back at 22.
        for (int i = 0; i < 150; i++) {
            agent.stepOver(3, t.thread_id);
            hit(i % 2 == 0 ? 23 : 22);
        }
    }

    /**
     * Returns the first thread of group Fib, or null while the debuggee has not made that group
     * yet.
     */
    ThreadInfo mainThread() throws Exception {
        agent.getThreadGroups(1, true);
        for (ThreadGroupInfo g : (ThreadGroupInfo[]) await("threadGroups")[1])
            if (g.name.equals("Fib")) {
                agent.expandThreadGroup(2, g.id, true);
                return ((ThreadGroupInfo) await("threadGroupInfo")[1]).threads[0];
            }
        return null;
    }

    @Test
    public void threadsSuspendAndResume() throws Exception {
        agent.run(1, "Fib", new String[] { "Fib" });
        ThreadInfo t = null;
        // main may not be listed right after run, so the lookup repeats every 100 ms for up to 20
        // seconds.
        for (long end = System.currentTimeMillis() + 20000; t == null; Thread.sleep(100)) {
            assertTrue(System.currentTimeMillis() < end);
            t = mainThread();
        }
        agent.suspend(3, t.thread_id);
        agent.expandThread(4, t.thread_id, true);
        ThreadInfo s = (ThreadInfo) await("stackDump")[1];
        assertEquals(ThreadInfo.THR_STATUS_SUSPENDED, s.threadState);
        String methods = "";
        for (StackFrameInfo f : s.frames)
            methods += f.className + "." + f.method + " ";
        // A suspended thread is dumped with its stack, which includes Fib.main.
        assertTrue(methods, methods.contains("Fib.main "));
        agent.resume(5, t.thread_id);
        agent.expandThread(6, t.thread_id, true);
        s = (ThreadInfo) await("stackDump")[1];
        assertNotEquals(ThreadInfo.THR_STATUS_SUSPENDED, s.threadState);
        // A running thread is dumped with no frames.
        assertEquals(0, s.frames.length);
    }

    @Test
    public void exceptionsStopByTheirMode() throws Exception {
        agent.loadExceptionClass(1, "java.lang.NullPointerException");
        // Loading the NullPointerException class reports its mode, 1 at first.
        assertEquals(1, ((ExceptionInfo) await("debuggeeExceptionMessage")[1]).mode);
        agent.run(2, "Fib", new String[] { "Fib", "x" });
        Object[] caught = await("exceptionThrown");
        assertEquals(false, caught[0]);
        assertEquals(13, ((ThreadInfo) caught[1]).frames[0].lineNumber);
        agent.resumeAll(3);
        agent.breakpointHitDone(4);
        Object[] uncaught = await("exceptionThrown");
        assertEquals(true, uncaught[0]);
        assertEquals(20, ((ThreadInfo) uncaught[1]).frames[0].lineNumber);
        assertTrue((String) uncaught[2], ((String) uncaught[2]).startsWith("java.lang.ArrayIndexOutOfBoundsException"));
        // The list then reports the mode set here.
        agent.setExceptionHandling(5, "java.lang.NullPointerException", 2);
        agent.getExceptions(6);
        assertEquals(2, ((ExceptionInfo[]) await("exceptionsList")[1])[0].mode);
    }

    FieldInfo evaluate(ThreadInfo t, String expr) throws Exception {
        // Evaluates in the top frame, at that frame's own line.
        agent.evaluate(7, t.thread_id, t.frames[0].id, t.frames[0].lineNumber, expr);
        Object[] r = await("evaluation");
        // Status 0 means the expression was evaluated; each refusal below comes back with 14.
        assertEquals(expr, 0, r[2]);
        return (FieldInfo) r[1];
    }

    @Test
    public void evaluateLocalsAndFieldPathsAndAssign() throws Exception {
        agent.stopAt(1, "Fib", 17, "", 0, false);
        agent.run(2, "Fib", new String[] { "Fib" });
        ThreadInfo t = hit(17);
        assertEquals("6", evaluate(t, "r").value);
        // f.calls is 15 and r is 6, so 15 * 2 + 6 = 36.
        assertEquals("36", evaluate(t, "f.calls * 2 + r").value);
        // the operand of || or && that can't change the result is left unevaluated
        assertEquals("true", evaluate(t, "r > 0 || nothing").value);
        // args is empty in this run, so args.length > 0 is false and args[0] is never read.
        assertEquals("false", evaluate(t, "args.length > 0 && args[0] == null").value);
        // a sum is no place to assign, and main has no this to read calls from
        agent.evaluate(8, t.thread_id, t.frames[0].id, 17, "r + r = 3");
        assertEquals(14, await("evaluation")[2]);
        // The refused assignment left r at 6.
        assertEquals("6", evaluate(t, "r").value);
        agent.evaluate(9, t.thread_id, t.frames[0].id, 17, "calls");
        assertEquals(14, await("evaluation")[2]);
        // assign answers through evaluation with the new value, and a later read sees it.
        agent.assign(3, t.thread_id, t.frames[0].id, 17, "f.calls", "41");
        assertEquals("41", ((FieldInfo) await("evaluation")[1]).value);
        assertEquals("41", evaluate(t, "f.calls").value);
        // An unknown name is refused with 14 as well.
        agent.evaluate(4, t.thread_id, t.frames[0].id, 17, "nothing");
        assertEquals(14, await("evaluation")[2]);
        agent.evaluate(5, t.thread_id, t.frames[0].id, 17, "f");
        Object[] r = await("fieldInfo");
        // Evaluating an object answers with fieldInfo tagged AutoExpand and lists its fields;
        // calls is 41 after the assignment.
        assertEquals("AutoExpand", r[2]);
        assertEquals("f = instanceof Fib", r[1].toString());
        assertEquals("calls = 41", ((FieldInfo) r[1]).fields[0].toString());
    }

    @Test
    public void theDebuggeesExitEndsTheSession() throws Exception {
        agent.stopAt(1, "Fib", 22, "", 0, false);
        agent.run(2, "Fib", new String[] { "Fib" });
        ThreadInfo t = hit(22);
        agent.assign(3, t.thread_id, t.frames[0].id, 22, "done", "true");
        assertEquals("true", ((FieldInfo) await("evaluation")[1]).value);
        agent.resumeAll(4);
        await("quitDebuggee");
    }
}
