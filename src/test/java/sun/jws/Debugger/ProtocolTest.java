/*
 * Checks that the debugger's calls survive the socket: each command made on the IDE side and each
 * reply made on the agent side must reach the other end as the same method with equal arguments.
 * connect builds a loopback socket pair for each test, with DebuggerProxy writing replies on the
 * agent end and AgentProxy reading them on the IDE end into a recording DebuggerEvent that fills
 * received. The recorder proxy logs a call as a string and then forwards it, so a test logs what
 * it sends on one queue, collects what arrives on received, and compares the two in order. call
 * and dump turn calls into comparable text, so info objects compare field by field rather than by
 * identity.
 */
package sun.jws.Debugger;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The debugger's wire protocol over a loopback socket pair: commands from AgentProxy to the
 * AgentMessages of the Agent, replies from DebuggerProxy to DebuggerMessage.
 */
public class ProtocolTest {

    private ServerSocket server;
    private Socket ideSide, agentSide;
    private DebuggerProxy replies;
    private AgentProxy commands;
    /**
     * Calls that reached a receiving end, as strings from call; tests poll it with a timeout so
     * that a call that never arrives fails the comparison instead of blocking.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    /** The call as a string, objects field by field, so that sent and received calls compare. */
    private static String call(String name, Object[] args) throws Exception {
        // Builds "name(arg, arg)" from the method name and the dumped arguments; Proxy passes null
        // args for a method without parameters, which the loop guard turns into "name()", so
        // quitDebuggee() records as "quitDebuggee()" and restart(6) as "restart(6)".
        StringBuilder b = new StringBuilder(name).append('(');
        for (int i = 0; args != null && i < args.length; i++)
            b.append(i > 0 ? ", " : "").append(dump(args[i]));
        return b.append(')').toString();
    }

    /**
     * null prints as null, and arrays print each element followed by a space, so int[] {1, 2}
     * gives "[1 2 ]"; strings are quoted so that "5" and 5 differ. Classes outside this package
     * print by toString, while objects of this package print every non-static field, recursing
     * into nested objects and arrays.
     */
    private static String dump(Object o) throws Exception {
        if (o == null)
            return "null";
        if (o.getClass().isArray()) {
            StringBuilder b = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(o); i++)
                b.append(dump(Array.get(o, i))).append(' ');
            return b.append(']').toString();
        }
        if (o instanceof String)
            return '"' + (String) o + '"';
        // Wrappers such as Integer and Boolean, like any class outside sun.jws.Debugger, are
        // compared by their toString.
        if (!o.getClass().getName().startsWith("sun.jws.Debugger."))
            return o.toString();
        StringBuilder b = new StringBuilder(o.getClass().getSimpleName()).append('{');
        // Walks up to Object so that inherited fields count too: a StackDataInfo, which field()
        // shows to be a FieldInfo, prints its FieldInfo fields as well as its own.
        for (Class c = o.getClass(); c != Object.class; c = c.getSuperclass())
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers())) {
                    // Needed to read fields that are not public from this test class.
                    f.setAccessible(true);
                    b.append(f.getName()).append('=').append(dump(f.get(o))).append(' ');
                }
        return b.append('}').toString();
    }

    /** An implementation of the interface that records each call, and passes it on to target. */
    private static <T> T recorder(Class<T> type, BlockingQueue<String> calls, Object target) {
        // With a target, the call is logged before it is forwarded, so the queue keeps the call
        // order; with a null target the call is only logged and null is returned.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
                (proxy, m, args) -> {
                    calls.add(call(m.getName(), args));
                    return target == null ? null : m.invoke(target, args);
                }));
    }

    @Before
    public void connect() throws IOException {
        // Port 0 takes any free port, and binding to the loopback address keeps the pair on this
        // host; a backlog of one is enough for the single connection.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ideSide = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        // The client connect above completes into the backlog, so accept returns here without
        // another thread.
        agentSide = server.accept();
        // the Agent opens its stream with the protocol version, which DebuggerMessage reads first
        replies = new DebuggerProxy(agentSide);
        // The IDE side gets a recorder with no target as its DebuggerEvent, so each reply that
        // arrives is logged into received and nothing more happens to it.
        commands = new AgentProxy(null, ideSide, recorder(DebuggerEvent.class, received, null));
    }

    @After
    public void close() throws IOException {
        // The command proxy is shut down first, then both socket ends and the server, so each test
        // starts from a new connection made in connect.
        commands.shutdown();
        ideSide.close();
        agentSide.close();
        server.close();
    }

    @Test
    public void everyCommandArrivesAsTheSameCall() throws Exception {
        // Commands as called on the IDE side, in call order.
        BlockingQueue<String> sent = new LinkedBlockingQueue<String>();
        // Logs each command into sent, then forwards it to the real AgentProxy, which writes it to
        // the IDE socket.
        AgentEvent debuggee = recorder(AgentEvent.class, sent, commands);
        // Takes the place of the agent's handler: a command that arrives is logged into received
        // but not carried out.
        AgentEvent agent = recorder(AgentEvent.class, received, null);
        // the Agent's reader makes each command into its message, which the debuggee carries out
        Debuggee dispatcher = new Debuggee() {
            // Each message decoded from the socket is pointed at the recording agent before
            // dispatch, so the decoding is checked through the call it makes.
            void dispatch(AgentMessage m) {
                m.handler = agent;
                m.dispatch();
            }
        };
        // The handler reads the agent socket on its own thread, so the test can send and then
        // poll; an IOException just ends that thread.
        new Thread(() -> {
            try {
                new AgentMessageHandler(agentSide, null, replies, dispatcher).run();
            } catch (IOException e) {
            }
        }).start();
        // An argument object with its values filled in, so that its fields are compared after the
        // trip through expandFieldInfo.
        FieldInfo field = new FieldInfo();
        field.name = "a";
        field.value = "[3] = <...>";
        field.className = "[I";
        field.filename = "p.Fib.java";
        field.line_number = 12;
        field.typeCode = 9;
        field.typeCodeIfArray = 4;
        field.objectId = 77;

        debuggee.stopAt(1, "p.Fib", 12, "n > 2", 3, true);
        debuggee.stopIn(2, "p.Fib", "fib", "", 0);
        debuggee.clear(3, "p.Fib", 12, "n > 2");
        debuggee.stopAtSource(4, "/src/p/Fib.java", 20, false);
        debuggee.getThreadGroups(5, true);
        debuggee.restart(6);
        debuggee.resumeAll(7);
        debuggee.suspendAll(8);
        // A negative request id must make the trip as well.
        debuggee.getExceptions(-2);
        debuggee.expandThread(11, 4, false);
        debuggee.suspend(12, 4);
        debuggee.resume(13, 4);
        debuggee.stepInto(14, 4);
        debuggee.stepOver(15, 4);
        debuggee.expandFrame(16, 4, 2, true);
        debuggee.evaluate(17, 4, 2, 12, "n.length");
        debuggee.assign(18, 4, 2, 12, "n", "5");
        debuggee.setExceptionHandling(19, "java.lang.NullPointerException", 3);
        debuggee.loadClass(22, "p.Fib");
        // A string array with an element that contains a space is compared element by element
        // through dump.
        debuggee.run(23, "p.Fib", new String[] { "p.Fib", "10", "a b" });
        debuggee.loadExceptionClass(24, "p.FibException");
        debuggee.expandThreadGroup(25, 1, false);
        debuggee.expandFieldInfo(27, field, "key", true);
        debuggee.dumpThreads(28);
        debuggee.synchronizeMessage(31, "exceptions-list-synced", false);
        debuggee.breakpointHitDone(32);

        List<String> in = new ArrayList<String>(), out = new ArrayList<String>();
        sent.drainTo(out);
        // One arrival is polled per sent call, waiting up to 10 s each; a lost command yields
        // null, so the lists differ instead of the test hanging.
        for (int i = 0; i < out.size(); i++)
            in.add(received.poll(10, TimeUnit.SECONDS));
        // Twenty-six calls are made above; the count guards against a call missing from sent,
        // which would shrink both lists alike.
        assertEquals(26, out.size());
        // Equal lists mean every command arrived, in the order it was sent, with equal arguments.
        assertEquals(out, in);
    }

    @Test
    public void aCommandWithAWrongTrailerIsRejected() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A body framed by type byte 112 at the start and byte 113 at the end, with two int values
        // between them; for type 112 the closing byte must match, and here it does not.
        out.write(112);
        out.writeInt(1);
        out.writeInt(4);
        out.write(113);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Takes the type byte off first, as a reader does before handing the stream to the
        // message, so readRestOfMsg starts at the body.
        in.read();
        try {
            // Must throw IOException on reaching trailer 113; returning normally fails the test.
            new AgentMessageSuspendThread(null).readRestOfMsg(in, 112);
            fail("trailer 113 accepted for message 112");
        } catch (IOException expected) {
        }
    }

    private static ThreadInfo thread(boolean withFrames) {
        ThreadInfo t = new ThreadInfo();
        t.thread_id = 4;
        t.className = "java.lang.Thread";
        t.threadName = "main";
        t.threadState = ThreadInfo.THR_STATUS_BREAK;
        t.priority = 5;
        if (!withFrames)
            return t;
        t.group = new ThreadGroupInfo();
        t.group.id = 1;
        t.frames = new StackFrameInfo[2];
        for (int i = 0; i < 2; i++) {
            StackFrameInfo f = t.frames[i] = new StackFrameInfo();
            f.id = 7 - i;
            f.thread_id = 4;
            f.className = "p.Fib";
            f.method = i == 0 ? "fib" : "main";
            f.sourceFilename = "p.Fib.java";
            f.lineNumber = 12 + i;
            f.pc = 30 + i;
        }
        return t;
    }

    /**
     * Fills the FieldInfo values that the replies compare. typeCode 10 gets class p.Fib and object
     * id 9, any other code gets an empty class name and id 0, and the line number is always -1.
     */
    private static <T extends FieldInfo> T field(T f, String name, int typeCode, String value) {
        f.name = name;
        f.value = value;
        f.className = typeCode == 10 ? "p.Fib" : "";
        f.filename = "p.Fib.java";
        f.line_number = -1;
        f.typeCode = typeCode;
        f.objectId = typeCode == 10 ? 9 : 0;
        return f;
    }

    @Test
    public void everyReplyArrivesAsTheSameCall() throws Exception {
        BlockingQueue<String> sent = new LinkedBlockingQueue<String>();
        // Logs each reply into sent and forwards it to the DebuggerProxy on the agent socket; the
        // IDE side's recorder from connect logs the arrivals into received.
        DebuggerEvent agent = recorder(DebuggerEvent.class, sent, replies);

        BreakpointInfo bp = new BreakpointInfo();
        bp.filename = "p.Fib.java";
        bp.classname = "p.Fib";
        bp.methodname = "fib";
        bp.lineno = 12;
        bp.condition = "n > 2";
        bp.stopAfter = 3;
        bp.oneShot = true;
        ThreadGroupInfo group = new ThreadGroupInfo();
        group.name = "main";
        group.id = 1;
        group.threads = new ThreadInfo[] { thread(false) };
        // the list of groups carries names and ids only
        ThreadGroupInfo system = new ThreadGroupInfo(), main = new ThreadGroupInfo();
        system.name = "system";
        main.name = "main";
        main.id = 1;
        ThreadInfo dump = thread(true);
        // setSelected is set only on the dump thread, so the flag's true value also makes the
        // trip.
        dump.setSelected = true;
        ThreadInfo frame = thread(true);
        frame.frames[1].variables = new StackDataInfo[] {
            field(new StackDataInfo(), "n", 4, "10"), field(new StackDataInfo(), "f", 10, "p.Fib") };
        // Only the first variable is in scope, so both values of inScope are compared.
        frame.frames[1].variables[0].inScope = true;
        ExceptionInfo npe = new ExceptionInfo();
        npe.classname = "java.lang.NullPointerException";
        npe.filename = "";
        npe.mode = 3;
        ExceptionInfo ae = new ExceptionInfo();
        ae.classname = "java.lang.ArithmeticException";
        ae.filename = "";
        ae.mode = 1;
        FieldInfo object = field(new FieldInfo(), "f", 10, "instanceof p.Fib");
        // A nested FieldInfo array checks that an object's fields travel inside it.
        object.fields = new FieldInfo[] { field(new FieldInfo(), "count", 4, "3") };

        agent.breakpointHit(thread(true), 1);
        agent.breakpointSet(1, bp, 1);
        agent.breakpointCleared(3, "p.Fib", 12, "fib", 1);
        agent.debuggeeMessage(0, "loaded p.Fib");
        agent.exceptionThrown(true, thread(true), "java.lang.NullPointerException");
        agent.threadDeath(thread(true));
        agent.threadGroupInfo(25, group);
        agent.stackDump(11, dump);
        agent.stackFrame(16, frame, 1);
        agent.evaluation(17, field(new FieldInfo(), "n", 4, "10"), 0);
        agent.threadGroups(5, new ThreadGroupInfo[] { system, main });
        agent.exceptionsList(-2, new ExceptionInfo[] { npe, ae });
        agent.debuggeeExceptionMessage(24, npe, 124);
        agent.fieldInfo(17, object, "AutoExpand");
        agent.synchronizedMessage(-2, "exceptions-list-synced");
        agent.debuggeeMessagePopup(0, "stopped");
        agent.resendBreakpoints("p.Fib.java");
        // Sent last; no further call may arrive after it.
        agent.quitDebuggee();

        List<String> out = new ArrayList<String>();
        sent.drainTo(out);
        // Each sent reply is matched with the next arrival in order, waiting up to 10 s for each.
        for (String expected : out)
            assertEquals(expected, received.poll(10, TimeUnit.SECONDS));
        // A short 200 ms wait catches a stray extra call after quit.
        assertNull("nothing after quit", received.poll(200, TimeUnit.MILLISECONDS));
    }

    /** The failed evaluation reply has no class or file name; it still goes out, and in step. */
    @Test
    public void nullStringsGoOutEmpty() throws Exception {
        // className and filename stay null here, and the reply goes out directly on replies rather
        // than through a recorder.
        FieldInfo failed = new FieldInfo();
        failed.name = "m";
        failed.value = "<null>";
        replies.evaluation(17, failed, 13);
        // A second reply after the one with null strings shows that the stream is still in step.
        replies.synchronizedMessage(3, "done");

        // Set only after sending: the expected call carries empty strings where the sent object
        // had null.
        failed.className = "";
        failed.filename = "";
        assertEquals(call("evaluation", new Object[] { 17, failed, 13 }),
                received.poll(10, TimeUnit.SECONDS));
        assertEquals(call("synchronizedMessage", new Object[] { 3, "done" }),
                received.poll(10, TimeUnit.SECONDS));
    }
}
