package sun.jws.Debugger;

import java.util.Hashtable;
import java.util.Vector;

import sun.jws.javac.JavaCompiler;

/**
 * Keeps the breakpoints and the exception table of the agent, and takes the events of the VM from
 * the VMQueue one at a time: a thread that is to stop stops all the others with it and is
 * reported to the debugger; any other goes on.
 * <p>
 * A breakpoint set at a pc holds one BreakpointCondition for each condition set there (null for
 * none); it stops when one of them holds, from its stopAfter-th hit on.
 */
class BreakpointHandler extends Thread {
    Agent		agent;
    VMQueue		vmQueue;
    Debuggee		debuggee;
    DebuggerEvent	debugger;
    SingleStep		singleStep;
    /** Set to -1 by Agent.setBrowser when the debuggee is the IDE's own browser. */
    int			browserProbes;

    /** pc (Integer) to BreakpointSet, and to the VM's request. */
    Hashtable		breakpoints = new Hashtable();
    Hashtable		vmRequests = new Hashtable();
    /** ExceptionInfo of the exceptions given a mode; others stop only when uncaught. */
    Vector		exceptions = new Vector();

    BreakpointHandler(Agent agent) {
	super("Debugger breakpoints");
	setDaemon(true);
	this.agent = agent;
    }

    void setBrowserProbes(int n) {
	browserProbes = n;
    }

    void setVMQueue(VMQueue q) {
	vmQueue = q;
    }

    void setDebuggee(Debuggee d) {
	debuggee = d;
    }

    void setDebuggerEvent(DebuggerEvent d) {
	debugger = d;
    }

    void setSingleStep(SingleStep s) {
	singleStep = s;
    }

    public void run() {
	while (true) {
	    VMMessage msg = vmQueue.getNextMessage();
	    synchronized (debuggee) {
		try {
		    msg.process();
		} catch (RuntimeException e) {
		    Agent.error(agent.exceptionStackTrace(e));
		}
	    }
	}
    }

    //************************* breakpoints *************************

    private static String condition(String c) {
	return (c == null || c.length() == 0) ? null : c;
    }

    /**
     * Adds a condition to the breakpoint at pc, setting the breakpoint if there is none yet. A
     * condition that is there already gets the new stopAfter.
     * @exception Exception When pc is no place in the code.
     */
    synchronized BreakpointSet addBreakpoint(Class clazz, int pc, int type, String cond,
					     int stopAfter) throws Exception {
	Integer key = Integer.valueOf(pc);
	BreakpointSet bp = (BreakpointSet) breakpoints.get(key);
	if (bp == null) {
	    vmRequests.put(key, AgentVM.setBreakpoint(pc));
	    bp = new BreakpointSet();
	    bp.clazz = clazz;
	    bp.pc = pc;
	    bp.type = type;
	    breakpoints.put(key, bp);
	}
	BreakpointCondition c = find(bp, cond);
	if (c == null)
	    bp.conditions.addElement(new BreakpointCondition(stopAfter, cond));
	else
	    c.stopAfter = stopAfter;
	return bp;
    }

    private static BreakpointCondition find(BreakpointSet bp, String cond) {
	cond = condition(cond);
	for (int i = 0; i < bp.conditions.size(); i++) {
	    BreakpointCondition c = (BreakpointCondition) bp.conditions.elementAt(i);
	    if (cond == null ? c.condition == null : cond.equals(c.condition))
		return c;
	}
	return null;
    }

    /**
     * Removes the condition from the breakpoint at pc, and the breakpoint with its last condition.
     * @return Whether there was such a condition.
     */
    synchronized boolean deleteBreakpoint(int pc, String cond) {
	Integer key = Integer.valueOf(pc);
	BreakpointSet bp = (BreakpointSet) breakpoints.get(key);
	BreakpointCondition c = (bp == null) ? null : find(bp, cond);
	if (c == null)
	    return false;
	bp.conditions.removeElement(c);
	if (bp.conditions.isEmpty()) {
	    breakpoints.remove(key);
	    AgentVM.clearBreakpoint((com.sun.jdi.request.BreakpointRequest) vmRequests.remove(key));
	}
	return true;
    }

    /** Clears every breakpoint, as when the debugger that set them has gone. */
    synchronized void clearBreakpoints() {
	for (java.util.Enumeration e = vmRequests.elements(); e.hasMoreElements(); )
	    AgentVM.clearBreakpoint((com.sun.jdi.request.BreakpointRequest) e.nextElement());
	vmRequests.clear();
	breakpoints.clear();
    }

    synchronized BreakpointSet getBreakpoint(int pc) {
	return (BreakpointSet) breakpoints.get(Integer.valueOf(pc));
    }

    /** The opcode at pc; JDI sets its breakpoints without patching the code. */
    int getByteCodeAtPC(int pc) {
	return AgentVM.byteCodeAt(pc);
    }

    /**
     * The code holds no breakpoint opcode to lift: JDI reports a step and a breakpoint at the same
     * place together, and the step is taken.
     */
    void temporarilyLiftBreakpoint(int pc) {
    }

    //************************* events *************************

    /**
     * Stops every thread but the agent's, ends the step of t and tells the debugger that t has
     * stopped. Dispatching is on before the report goes out, as the debugger may answer it at once.
     */
    void stop(Thread t, int cause) {
	agent.suspendAllThreads();
	agent.setSingleStep(t, false);
	AgentMessageHandler.setDispatchable(true);
	debugger.breakpointHit(agent.marshallThreadInfo(t), cause);
    }

    /** Whether the condition holds in the top frame of t; one that can't be evaluated holds. */
    boolean holds(Thread t, int pc, String cond) {
	try {
	    Object r = JavaCompiler.evaluate(t, AgentVM.countStackFrames(t) - 1, pc, cond);
	    return !(r instanceof Boolean) || ((Boolean) r).booleanValue();
	} catch (RuntimeException e) {
	    return true;
	}
    }

    /** Cause 1: a breakpoint. */
    void breakpointHit(Thread t, int pc) {
	BreakpointSet bp = getBreakpoint(pc);
	boolean stop = false;
	if (bp != null && (singleStep == null || singleStep.isRightThread(bp, t))) {
	    for (int i = 0; i < bp.conditions.size(); i++) {
		BreakpointCondition c = (BreakpointCondition) bp.conditions.elementAt(i);
		if (c.condition != null && !holds(t, pc, c.condition))
		    continue;
		c.nHits++;
		if (c.nHits >= c.stopAfter)
		    stop = true;
	    }
	}
	if (!stop) {
	    agent.resumeThread(t);
	    return;
	}
	if (bp.type == 2) {
	    if (singleStep != null)
		singleStep.deleteOneshot();
	    deleteBreakpoint(pc, "");
	}
	stop(t, 1);
    }

    /**
     * Cause 2: a single step has left its line. A step ends in no frame without line numbers: it
     * goes on from there as a step over, to the next line that has one.
     */
    void byteCodeStepped(Thread t, int pc) {
	if (AgentVM.pc2lineno(pc) == -1) {
	    AgentVM.traceFlow(1, pc);
	    agent.setSingleStep(t, true);
	    agent.resumeThread(t);
	} else if (singleStep != null && singleStep.contSingleStep(t, pc))
	    agent.resumeThread(t);
	else
	    stop(t, 2);
    }

    //************************* exceptions *************************

    synchronized ExceptionInfo getException(String classname) {
	for (int i = 0; i < exceptions.size(); i++) {
	    ExceptionInfo e = (ExceptionInfo) exceptions.elementAt(i);
	    if (e.classname.equals(classname))
		return e;
	}
	return null;
    }

    /** Gives the exception class a mode (1 always, 2 ignore, 3 when uncaught). */
    synchronized ExceptionInfo setException(Class c, int mode) {
	ExceptionInfo e = getException(c.getName());
	if (e == null) {
	    e = new ExceptionInfo();
	    e.classname = c.getName();
	    e.filename = agent.getSourceFilename(c);
	    exceptions.addElement(e);
	}
	e.mode = mode;
	boolean caught = false;
	for (int i = 0; i < exceptions.size(); i++)
	    caught |= ((ExceptionInfo) exceptions.elementAt(i)).mode == 1;
	AgentVM.setExceptionModes(caught);
	return e;
    }

    synchronized ExceptionInfo[] getExceptions() {
	ExceptionInfo[] r = new ExceptionInfo[exceptions.size()];
	exceptions.copyInto(r);
	return r;
    }

    /** The mode of the exception's class or of its nearest superclass in the table; else 3. */
    int mode(Throwable exception) {
	for (Class c = exception.getClass(); c != null; c = c.getSuperclass()) {
	    ExceptionInfo e = getException(c.getName());
	    if (e != null)
		return e.mode;
	}
	return 3;
    }

    void exceptionOccurred(Thread t, Throwable exception, int catchPC) {
	int mode = (exception == null) ? 3 : mode(exception);
	boolean uncaught = (catchPC == -1);
	// before a debugger attaches (to the browser of bin/jws -debug) and after it has gone
	// there is none to stop for
	if (debugger != null && (mode == 1 || (mode == 3 && uncaught))) {
	    agent.suspendAllThreads();
	    agent.setSingleStep(t, false);
	    AgentMessageHandler.setDispatchable(true);
	    debugger.exceptionThrown(uncaught, agent.marshallThreadInfo(t), String.valueOf(exception));
	} else {
	    agent.resumeThread(t);
	}
    }
}
