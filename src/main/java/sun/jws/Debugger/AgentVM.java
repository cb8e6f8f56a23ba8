package sun.jws.Debugger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.sun.jdi.*;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.*;
import com.sun.jdi.request.*;

/**
 * The agent's access to its own VM, written in Java on JDI in place of the native library of the
 * first version. The debuggee runs with a JDWP agent listening on loopback (AgentProxy adds the
 * option) and this class attaches to it. Every suspend and resume goes through JDI; the threads
 * of the agent and of JDI are never suspended.
 * <p>
 * A pc is an int that encodes a method and a bytecode index: (method slot + 1) << 16 | index. A
 * method slot, like a field slot, numbers the methods (fields) in the order they are met.
 */
public class AgentVM {
    static VirtualMachine	vm;
    static EventRequestManager	requests;

    /** An object handed between the Java side and the JDI side, under the lock of this class. */
    private static volatile Object bridge;
    private static ClassType	bridgeType;
    private static com.sun.jdi.Field bridgeField;

    private static final Vector	methods = new Vector();
    private static final Hashtable	methodSlots = new Hashtable();
    private static final Vector	fields = new Vector();
    private static final Hashtable	fieldSlots = new Hashtable();
    private static final Vector	systemThreads = new Vector();
    private static final Vector	systemMirrors = new Vector();
    private static ThreadGroup	jdiGroup;
    private static final Hashtable	steps = new Hashtable();
    private static final IdentityHashMap	objectIds = new IdentityHashMap();
    private static ExceptionRequest	exceptions;

    /**
     * Attaches to the JDWP agent of this VM, at the address it published when it started to listen.
     */
    static synchronized void attach() throws Exception {
	Object props = Class.forName("jdk.internal.vm.VMSupport").getMethod("getAgentProperties", new Class[0])
	    .invoke(null, new Object[0]);
	String address = ((java.util.Properties) props).getProperty("sun.jdwp.listenerAddress");
	if (address == null)
	    throw new IllegalStateException("no JDWP listener (-agentlib:jdwp=transport=dt_socket,server=y,...)");
	AttachingConnector c = null;
	List l = Bootstrap.virtualMachineManager().attachingConnectors();
	for (int i = 0; i < l.size(); i++)
	    if (((Connector) l.get(i)).name().equals("com.sun.jdi.SocketAttach"))
		c = (AttachingConnector) l.get(i);
	Map args = c.defaultArguments();
	((Connector.Argument) args.get("hostname")).setValue("localhost");
	((Connector.Argument) args.get("port")).setValue(address.substring(address.lastIndexOf(':') + 1));
	vm = c.attach(args);
	requests = vm.eventRequestManager();
	bridgeType = (ClassType) vm.classesByName(AgentVM.class.getName()).get(0);
	bridgeField = bridgeType.fieldByName("bridge");
	for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext(); ) {
	    Thread t = (Thread) i.next();
	    if (t.getName().startsWith("JDI "))
		jdiGroup = t.getThreadGroup();
	}
	setExceptionModes(false);
    }

    //************************* bridge *************************

    static synchronized Value mirror(Object o) {
	bridge = o;
	try {
	    return bridgeType.getValue(bridgeField);
	} finally {
	    bridge = null;
	}
    }

    public static synchronized Object object(Value v) {
	try {
	    bridgeType.setValue(bridgeField, v);
	    return bridge;
	} catch (Exception e) {
	    return null;
	} finally {
	    bridge = null;
	}
    }

    static ThreadReference thread(Thread t) {
	return (ThreadReference) mirror(t);
    }

    static ReferenceType type(Class c) {
	return c == null ? null : ((ClassObjectReference) mirror(c)).reflectedType();
    }

    static Class clazz(ReferenceType t) {
	return (Class) object(t.classObject());
    }

    //************************* threads *************************

    static boolean systemThread(Thread t) {
	return systemThreads.contains(t) || (jdiGroup != null && t.getThreadGroup() == jdiGroup);
    }

    static void addSystemThread(Thread t) {
	if (!systemThreads.contains(t)) {
	    systemThreads.addElement(t);
	    systemMirrors.addElement(thread(t));
	}
    }

    /** Tells the agent's and JDI's threads without the bridge, which a thread may hold. */
    private static boolean systemThread(ThreadReference r) {
	return systemMirrors.contains(r)
	    || (jdiGroup != null && r.threadGroup().name().equals(jdiGroup.getName()));
    }

    static void suspend(Thread t) {
	ThreadReference r = thread(t);
	if (r.suspendCount() == 0)
	    r.suspend();
    }

    static void resume(Thread t) {
	ThreadReference r = thread(t);
	// counted first: once resumed, the thread may stop again at its next event
	for (int n = r.suspendCount(); n > 0; n--)
	    r.resume();
    }

    static void suspendList(int count, Thread[] list) {
	for (int i = 0; i < count; i++)
	    if (list[i] != null && !systemThread(list[i]))
		suspend(list[i]);
    }

    /** ThreadInfo's states: the JDI status, or 5 suspended, 6 at a breakpoint. */
    static int threadStatus(Thread t) {
	ThreadReference r = thread(t);
	if (r.suspendCount() > 0)
	    return r.isAtBreakpoint() ? 6 : 5;
	int s = r.status();
	return s == ThreadReference.THREAD_STATUS_NOT_STARTED ? -1 : s;
    }

    /** The number of frames of a suspended thread; 0 when it runs. */
    public static int countStackFrames(Thread t) {
	try {
	    return thread(t).frameCount();
	} catch (IncompatibleThreadStateException e) {
	    return 0;
	}
    }

    /** Frame ids count from the bottom of the stack, so they stay while the top changes. */
    public static com.sun.jdi.StackFrame frame(Thread t, int id) {
	try {
	    ThreadReference r = thread(t);
	    return r.frame(r.frameCount() - 1 - id);
	} catch (Exception e) {
	    return null;
	}
    }

    static int frameIdToIndex(Thread t, int id) {
	return countStackFrames(t) - 1 - id;
    }

    static StackFrame stackFrame(Thread t, int index) {
	int n = countStackFrames(t);
	if (index < 0 || index >= n)
	    return null;
	return stackFrame(frame(t, n - 1 - index), n - 1 - index);
    }

    static StackFrame stackFrameById(Thread t, int id) {
	return stackFrame(frame(t, id), id);
    }

    private static StackFrame stackFrame(com.sun.jdi.StackFrame f, int id) {
	if (f == null)
	    return null;
	Location l = f.location();
	Method m = l.method();
	StackFrame sf = new StackFrame();
	sf.id = id;
	sf.className = l.declaringType().name();
	sf.methodName = m.name();
	sf.clazz = clazz(l.declaringType());
	sf.lineno = l.lineNumber();
	sf.pc = (int) l.codeIndex();
	sf.methodSlot = methodSlot(m);
	List vars = variables(m);
	int n = vars.size();
	ObjectReference self = f.thisObject();
	sf.localVariables = new LocalVariable[self == null ? n : n + 1];
	for (int i = 0; i < n; i++) {
	    com.sun.jdi.LocalVariable v = (com.sun.jdi.LocalVariable) vars.get(i);
	    LocalVariable lv = sf.localVariables[i] = new LocalVariable();
	    lv.name = v.name();
	    lv.signature = v.signature();
	    lv.slot = v.isVisible(f) ? i : -1;
	}
	if (self != null) {
	    // "this" is no local of JDI's; it takes the slot after the last one
	    LocalVariable lv = sf.localVariables[n] = new LocalVariable();
	    lv.name = "this";
	    lv.signature = self.referenceType().signature();
	    lv.slot = n;
	}
	return sf;
    }

    private static List variables(Method m) {
	try {
	    return m.variables();
	} catch (AbsentInformationException e) {
	    return new Vector();
	}
    }

    /** A local of the frame by slot, "this" after the last one; null when there is none. */
    static Value stackValue(Thread t, int id, int slot) {
	com.sun.jdi.StackFrame f = frame(t, id);
	if (f == null)
	    return null;
	List vars = variables(f.location().method());
	if (slot == vars.size())
	    return f.thisObject();
	return f.getValue((com.sun.jdi.LocalVariable) vars.get(slot));
    }

    //************************* classes, fields and values *************************

    static synchronized int methodSlot(Method m) {
	Integer i = (Integer) methodSlots.get(m);
	if (i == null) {
	    i = Integer.valueOf(methods.size());
	    methods.addElement(m);
	    methodSlots.put(m, i);
	}
	return i.intValue();
    }

    static synchronized int fieldSlot(com.sun.jdi.Field f) {
	Integer i = (Integer) fieldSlots.get(f);
	if (i == null) {
	    i = Integer.valueOf(fields.size());
	    fields.addElement(f);
	    fieldSlots.put(f, i);
	}
	return i.intValue();
    }

    static synchronized Method method(int slot) {
	return slot >= 0 && slot < methods.size() ? (Method) methods.elementAt(slot) : null;
    }

    static Field[] getMethods(Class c) {
	return toFields(type(c).methods(), false);
    }

    /** The fields of the class and of its superclasses. */
    static Field[] getFields(Class c) {
	return toFields(type(c).allFields(), true);
    }

    private static Field[] toFields(List list, boolean isField) {
	Field[] r = new Field[list.size()];
	for (int i = 0; i < r.length; i++) {
	    TypeComponent m = (TypeComponent) list.get(i);
	    r[i] = new Field();
	    r[i].name = m.name();
	    r[i].signature = m.signature();
	    r[i].access = m.modifiers();
	    r[i].clazz = clazz(m.declaringType());
	    r[i].slot = isField ? fieldSlot((com.sun.jdi.Field) m) : methodSlot((Method) m);
	}
	return r;
    }

    /** The value of the field in slot; obj is the object, or any object for a static field. */
    static Value slotValue(Object obj, int slot) {
	com.sun.jdi.Field f;
	synchronized (AgentVM.class) {
	    f = (com.sun.jdi.Field) fields.elementAt(slot);
	}
	if (f.isStatic())
	    return f.declaringType().getValue(f);
	return ((ObjectReference) mirror(obj)).getValue(f);
    }

    static long longValue(Value v) {
	if (v instanceof BooleanValue)
	    return ((BooleanValue) v).value() ? 1 : 0;
	if (v instanceof CharValue)
	    return ((CharValue) v).value();
	return v instanceof PrimitiveValue ? ((PrimitiveValue) v).longValue() : 0;
    }

    static double doubleValue(Value v) {
	return v instanceof PrimitiveValue && !(v instanceof BooleanValue)
	    ? ((PrimitiveValue) v).doubleValue() : 0;
    }

    static int arrayLength(Value v) {
	return v instanceof ArrayReference ? ((ArrayReference) v).length() : 0;
    }

    static Class[] getClasses() {
	List all = vm.allClasses();
	Vector r = new Vector();
	for (int i = 0; i < all.size(); i++) {
	    ReferenceType t = (ReferenceType) all.get(i);
	    if (t.isPrepared() && !(t instanceof ArrayType))
		r.addElement(clazz(t));
	}
	Class[] c = new Class[r.size()];
	r.copyInto(c);
	return c;
    }

    /** A loaded class of that name, of any class loader; null if there is none. */
    static Class loadedClass(String name) {
	List l = vm.classesByName(name);
	return l.isEmpty() ? null : clazz((ReferenceType) l.get(0));
    }

    static String sourceName(Class c) {
	try {
	    return type(c).sourceName();
	} catch (AbsentInformationException e) {
	    return null;
	}
    }

    static synchronized int objectId(Object o) {
	Integer i = (Integer) objectIds.get(o);
	if (i == null) {
	    i = Integer.valueOf(objectIds.size() + 1);
	    objectIds.put(o, i);
	}
	return i.intValue();
    }

    //************************* pcs and lines *************************

    static int pc(Location l) {
	return (methodSlot(l.method()) + 1) << 16 | (int) l.codeIndex();
    }

    static Location location(int pc) {
	Method m = method((pc >> 16) - 1);
	return m == null ? null : m.locationOfCodeIndex(pc & 0xffff);
    }

    /** The pc ranges of the line in the class, in order: one for each run of code of the line. */
    static Vector ranges(Class c, int lineno) {
	Vector r = new Vector();
	List ms = type(c).methods();
	for (int i = 0; i < ms.size(); i++) {
	    Method m = (Method) ms.get(i);
	    List ls;
	    try {
		ls = m.allLineLocations();
	    } catch (AbsentInformationException e) {
		continue;
	    }
	    for (int j = 0; j < ls.size(); j++) {
		Location l = (Location) ls.get(j);
		if (l.lineNumber() != lineno)
		    continue;
		long end = (j + 1 < ls.size()) ? ((Location) ls.get(j + 1)).codeIndex() - 1
		    : m.bytecodes().length - 1;
		LineNumber ln = new LineNumber();
		ln.startPC = pc(l);
		ln.endPC = ln.startPC + (int) (end - l.codeIndex());
		r.addElement(ln);
	    }
	}
	return r;
    }

    static void lineno2pc(Class c, int lineno, LineNumber[] table) {
	Vector r = ranges(c, lineno);
	for (int i = 0; i < table.length && i < r.size(); i++) {
	    table[i].startPC = ((LineNumber) r.elementAt(i)).startPC;
	    table[i].endPC = ((LineNumber) r.elementAt(i)).endPC;
	}
    }

    static int lineno2firstpc(Class c, int lineno) {
	Vector r = ranges(c, lineno);
	return r.size() == 0 ? -1 : ((LineNumber) r.elementAt(0)).startPC;
    }

    /** The first line at or after lineno that has code, within the lines of the class; else -1. */
    static int linenoInClass(Class c, int lineno) {
	int best = -1, first = Integer.MAX_VALUE;
	try {
	    List ls = type(c).allLineLocations();
	    for (int i = 0; i < ls.size(); i++) {
		int l = ((Location) ls.get(i)).lineNumber();
		first = Math.min(first, l);
		if (l >= lineno && (best == -1 || l < best))
		    best = l;
	    }
	} catch (AbsentInformationException e) {
	}
	return lineno < first ? -1 : best;
    }

    static int pc2lineno(int pc) {
	Location l = location(pc);
	return l == null ? -1 : l.lineNumber();
    }

    static LineNumber method2pc(int slot) {
	Method m = method(slot);
	if (m == null || m.isNative() || m.isAbstract())
	    return null;
	LineNumber ln = new LineNumber();
	ln.startPC = (slot + 1) << 16;
	ln.endPC = ln.startPC + m.bytecodes().length - 1;
	return ln;
    }

    static int byteCodeAt(int pc) {
	Location l = location(pc);
	return l == null ? -1 : l.method().bytecodes()[pc & 0xffff] & 0xff;
    }

    //************************* requests and events *************************

    static BreakpointRequest setBreakpoint(int pc) {
	Location l = location(pc);
	if (l == null)
	    throw new IllegalArgumentException("pc " + pc);
	BreakpointRequest r = requests.createBreakpointRequest(l);
	r.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
	r.enable();
	return r;
    }

    static void clearBreakpoint(BreakpointRequest r) {
	requests.deleteEventRequest(r);
    }

    private static int stepType;

    /**
     * SingleStep's choice between stepping bytecodes and a oneshot breakpoint: always the
     * bytecodes, at pc. The type, 1 over calls or 2 into them, is kept for setSingleStep.
     */
    static int traceFlow(int type, int pc) {
	stepType = type;
	return pc;
    }

    /** Steps t bytecode by bytecode, in the way traceFlow was last given. */
    static synchronized void setSingleStep(Thread t, boolean on) {
	int type = stepType;
	ThreadReference r = thread(t);
	StepRequest s = (StepRequest) steps.remove(r);
	if (s != null)
	    requests.deleteEventRequest(s);
	if (on) {
	    s = requests.createStepRequest(r, StepRequest.STEP_MIN,
					   type == 2 ? StepRequest.STEP_INTO : StepRequest.STEP_OVER);
	    // a step out of main goes on through runMain's reflection and the thread's exit to the
	    // program's end
	    s.addClassExclusionFilter("jdk.internal.reflect.*");
	    s.addClassExclusionFilter("java.lang.reflect.Method");
	    s.addClassExclusionFilter("sun.jws.Debugger.*");
	    s.addClassExclusionFilter("java.lang.Thread");
	    s.addClassExclusionFilter("java.lang.ThreadGroup");
	    s.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
	    s.enable();
	    steps.put(r, s);
	}
    }

    /** Exceptions stop their thread when uncaught, and also when caught if caught is set. */
    static synchronized void setExceptionModes(boolean caught) {
	if (exceptions != null)
	    requests.deleteEventRequest(exceptions);
	exceptions = requests.createExceptionRequest(null, caught, true);
	exceptions.addClassExclusionFilter("com.sun.tools.jdi.*");
	exceptions.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
	exceptions.enable();
    }

    /**
     * Starts the thread that turns JDI's events into VMQueue messages. The events leave their
     * thread suspended; a thread of the agent is resumed at once.
     */
    static void start(final VMQueue queue) {
	Thread t = new Thread("Debugger events") {
	    public void run() {
		try {
		    while (true) {
			EventSet set = vm.eventQueue().remove();
			Event step = null, hit = null;
			for (EventIterator i = set.eventIterator(); i.hasNext(); ) {
			    Event e = i.nextEvent();
			    if (e instanceof VMDisconnectEvent)
				return;
			    if (e instanceof StepEvent)
				step = e;
			    else if (e instanceof BreakpointEvent)
				hit = e;
			    else if (e instanceof ExceptionEvent)
				exception(queue, (ExceptionEvent) e);
			}
			Event e = (step != null) ? step : hit;
			if (e == null)
			    continue;
			ThreadReference r = ((LocatableEvent) e).thread();
			if (systemThread(r)) {
			    r.resume();
			    continue;
			}
			Thread th = (Thread) object(r);
			int pc = pc(((LocatableEvent) e).location());
			if (e == step)
			    queue.addByteCodeSS(th, pc);
			else
			    queue.addBreakpointHit(th, pc);
			wake(queue);
		    }
		} catch (InterruptedException e) {
		} catch (VMDisconnectedException e) {
		}
	    }
	};
	t.setDaemon(true);
	addSystemThread(t);
	t.start();
    }

    private static void exception(VMQueue queue, ExceptionEvent e) {
	if (systemThread(e.thread())) {
	    e.thread().resume();
	    return;
	}
	Thread th = (Thread) object(e.thread());
	Location c = e.catchLocation();
	int catchPC = -1, catchFrame = -1;
	if (c != null) {
	    catchPC = pc(c);
	    try {
		List fs = e.thread().frames();
		for (int i = 0; i < fs.size() && catchFrame == -1; i++)
		    if (((com.sun.jdi.StackFrame) fs.get(i)).location().method().equals(c.method()))
			catchFrame = fs.size() - 1 - i;
	    } catch (IncompatibleThreadStateException x) {
	    }
	}
	queue.addExceptionOccurred(th, pc(e.location()), (Throwable) object(e.exception()), catchPC, catchFrame);
	wake(queue);
    }

    /** Wakes the breakpoint handler, which waits (syncState 1) for the queue's next message. */
    private static void wake(VMQueue queue) {
	synchronized (queue) {
	    queue.notifyAll();
	}
    }

    //************************* the program *************************

    static String stackTrace(Throwable t) {
	StringWriter w = new StringWriter();
	t.printStackTrace(new PrintWriter(w));
	return w.toString();
    }

    static void dumpThreads() {
	Map all = Thread.getAllStackTraces();
	for (Iterator i = all.keySet().iterator(); i.hasNext(); ) {
	    Thread t = (Thread) i.next();
	    StackTraceElement[] s = (StackTraceElement[]) all.get(t);
	    System.out.println("\"" + t.getName() + "\" " + t.getState());
	    for (int j = 0; j < s.length; j++)
		System.out.println("\tat " + s[j]);
	}
    }

    /**
     * Runs main of the class in a thread of its own group, with no handler of the agent's on its
     * stack for the program's exceptions (the VM's reflection wraps them only when main has
     * returned), so that an exception main does not catch is uncaught: the thread's group then
     * reports it, as the VM would. When the program's threads have ended the VM exits; exit
     * reports to the debugger.
     */
    static void runMain(final Agent agent, Class c, final String[] args) throws Exception {
	final java.lang.reflect.Method main = c.getMethod("main", new Class[] {String[].class});
	if (!Modifier.isStatic(main.getModifiers()) || !Modifier.isPublic(c.getModifiers()))
	    throw new IllegalAccessException(c.getName() + ".main");
	if (!hooked) {
	    hooked = true;
	    Thread hook = new Thread() {
		public void run() {
		    try {
			agent.reportAppExit();
		    } catch (Exception e) {
		    }
		}
	    };
	    addSystemThread(hook);
	    Runtime.getRuntime().addShutdownHook(hook);
	}
	final ThreadGroup group = new ThreadGroup(c.getName());
	Thread user = new Thread(group, "main") {
	    public void run() {
		try {
		    main.invoke(null, new Object[] {args});
		} catch (InvocationTargetException e) {
		    group.uncaughtException(this, e.getTargetException());
		} catch (IllegalAccessException e) {
		    group.uncaughtException(this, e);
		}
	    }
	};
	user.setDaemon(false);
	Thread waiter = new Thread("Debugger exit") {
	    public void run() {
		while (true) {
		    Thread[] list = new Thread[Thread.activeCount() + 10];
		    int n = Thread.enumerate(list);
		    Thread live = null;
		    for (int i = 0; i < n && live == null; i++)
			if (!list[i].isDaemon() && list[i] != Agent.emptyAppThread && !systemThread(list[i]))
			    live = list[i];
		    if (live == null)
			System.exit(0);
		    try {
			live.join();
		    } catch (InterruptedException e) {
		    }
		}
	    }
	};
	waiter.setDaemon(true);
	addSystemThread(waiter);
	user.start();
	waiter.start();
    }

    private static boolean hooked;
}
