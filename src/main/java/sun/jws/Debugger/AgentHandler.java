package sun.jws.Debugger;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import sun.jpro.i18n.I18N;

/**
 * Carries out the debugger's commands inside the debuggee, on the Agent and its breakpoint
 * handler, and answers them through the DebuggerProxy with the command's routing id. A command
 * that fails is answered with a message of that routing id.
 */
class AgentHandler implements AgentEvent {
    Socket		socket;
    Agent		agent;
    DebuggerEvent	debugger;
    Debuggee		debuggee;

    AgentHandler(Socket s, Agent agent, DebuggerEvent debugger, Debuggee debuggee) {
	socket = s;
	this.agent = agent;
	this.debugger = debugger;
	this.debuggee = debuggee;
    }

    /**
     * Reads and carries out commands until the debugger closes the connection; then the debuggee
     * runs on as before a debugger attached: its breakpoints are cleared and its threads resumed.
     * @exception IOException When the socket's input stream can't be opened.
     */
    void readSocket() throws IOException {
	new AgentMessageHandler(socket, this, debugger, debuggee).run();
	synchronized (debuggee) {
	    agent.bkptHandler.setDebuggerEvent(null);
	    agent.bkptHandler.clearBreakpoints();
	    agent.resumeAllThreads();
	}
    }

    private void fail(int routing_id, Exception e) {
	debugger.debuggeeMessage(routing_id, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    private Class classNamed(String className) throws Exception {
	Class c = agent.getClassFromName(className);
	if (c == null)
	    throw new Exception(I18N.fmtMsg("sun.jws.Debugger.AgentHandler.NoClass", className));
	return c;
    }

    /** The first pc of the line, or of the next line with code. */
    private int linePC(Class c, int line) throws Exception {
	int l = agent.linenoInClass(c, line);
	int pc = (l == -1) ? -1 : agent.lineno2firstpc(c, l);
	if (pc == -1)
	    throw new Exception(I18N.fmtMsg("sun.jws.Debugger.AgentHandler.NoCode", c.getName(), Integer.valueOf(line)));
	return pc;
    }

    private void breakpointSet(int routing_id, BreakpointSet bp, String cond, int stopAfter) {
	BreakpointInfo info = new BreakpointInfo();
	info.classname = bp.clazz.getName();
	info.filename = agent.getSourceFilename(bp.clazz);
	info.methodname = AgentVM.location(bp.pc).method().name();
	info.lineno = agent.pc2lineno(bp.clazz, bp.pc);
	info.condition = cond;
	info.stopAfter = stopAfter;
	info.oneShot = (bp.type == 2);
	info.appletClass = agent.isAppletClass(info.classname);
	debugger.breakpointSet(routing_id, info, bp.type);
    }

    //************************* breakpoints *************************

    public void stopAt(int routing_id, String className, int line, String condition,
		       int stopAfter, boolean oneShot) {
	try {
	    Class c = classNamed(className);
	    BreakpointSet bp = agent.bkptHandler.addBreakpoint(c, linePC(c, line), oneShot ? 2 : 1,
							       condition, stopAfter);
	    breakpointSet(routing_id, bp, condition, stopAfter);
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    public void stopIn(int routing_id, String className, String method, String condition,
		       int stopAfter) {
	try {
	    Class c = classNamed(className);
	    LineNumber ln = agent.method2pc(c, agent.getMethodSlot(c, method));
	    if (ln == null)
		throw new Exception(I18N.fmtMsg("sun.jws.Debugger.AgentHandler.NoMethod", className, method));
	    BreakpointSet bp = agent.bkptHandler.addBreakpoint(c, ln.startPC, 1, condition, stopAfter);
	    breakpointSet(routing_id, bp, condition, stopAfter);
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    /** Sets the breakpoint in the loaded class of the source file whose code is nearest the line. */
    public void stopAtSource(int routing_id, String sourceName, int line, boolean oneShot) {
	try {
	    String base = sourceName.substring(sourceName.lastIndexOf(File.separatorChar) + 1);
	    Class[] classes = agent.getClasses();
	    Class best = null;
	    int bestLine = -1;
	    for (int i = 0; i < classes.length; i++) {
		Class c = classes[i];
		if (!base.equals(agent.getClassSourceName(c)))
		    continue;
		if (c.getName().indexOf('.') >= 0 && !Agent.packagesMatch(c.getName(), sourceName))
		    continue;
		int l = agent.linenoInClass(c, line);
		if (l != -1 && (best == null || l < bestLine)) {
		    best = c;
		    bestLine = l;
		}
	    }
	    if (best == null)
		throw new Exception(I18N.fmtMsg("sun.jws.Debugger.AgentHandler.NoCode", sourceName, Integer.valueOf(line)));
	    BreakpointSet bp = agent.bkptHandler.addBreakpoint(best, linePC(best, line),
							       oneShot ? 2 : 1, "", 0);
	    breakpointSet(routing_id, bp, "", 0);
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    public void clear(int routing_id, String className, int line, String condition) {
	try {
	    Class c = classNamed(className);
	    int pc = linePC(c, line);
	    BreakpointSet bp = agent.bkptHandler.getBreakpoint(pc);
	    if (bp != null && agent.bkptHandler.deleteBreakpoint(pc, condition))
		debugger.breakpointCleared(routing_id, className, agent.pc2lineno(c, pc),
					   AgentVM.location(pc).method().name(), bp.type);
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    //************************* threads *************************

    public void getThreadGroups(int routing_id, boolean immediate) {
	try {
	    debugger.threadGroups(routing_id, agent.getThreadGroupInfo());
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    public void expandThreadGroup(int routing_id, int group_id, boolean immediate) {
	try {
	    debugger.threadGroupInfo(routing_id, agent.marshallThreadGroupInfo(agent.getThreadGroup(group_id)));
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    public void expandThread(int routing_id, int thread_id, boolean immediate) {
	try {
	    debugger.stackDump(routing_id, agent.marshallThreadInfo(thread_id));
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    /** frame_index is the frame's id. */
    public void expandFrame(int routing_id, int thread_id, int frame_index, boolean immediate) {
	try {
	    ThreadInfo info = agent.marshallThreadInfo(thread_id);
	    debugger.stackFrame(routing_id, info, agent.marshallStackFrame(info, frame_index));
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    public void expandFieldInfo(int routing_id, FieldInfo info, String key, boolean immediate) {
	try {
	    agent.marshallFieldInfo(info);
	    debugger.fieldInfo(routing_id, info, key);
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    public void dumpThreads(int routing_id) {
	Agent.DumpThreads();
    }

    public void suspend(int routing_id, int thread_id) {
	Thread t = agent.getThread(thread_id);
	if (t != null)
	    agent.suspendThread(t);
    }

    public void resume(int routing_id, int thread_id) {
	Thread t = agent.getThread(thread_id);
	if (t != null)
	    agent.resumeThread(t);
    }

    public void suspendAll(int routing_id) {
	agent.suspendAllThreads();
    }

    public void resumeAll(int routing_id) {
	agent.resumeAllThreads();
    }

    public void stepInto(int routing_id, int thread_id) {
	Thread t = agent.getThread(thread_id);
	if (t != null)
	    agent.stepInto(t);
    }

    public void stepOver(int routing_id, int thread_id) {
	Thread t = agent.getThread(thread_id);
	if (t != null)
	    agent.stepOver(t);
    }

    //************************* values *************************

    /**
     * What the evaluator can't evaluate, and a scope that is not there, come back as the
     * evaluation of the expression with code 14 (not found in the frame) or 5 (no such frame).
     */
    public void evaluate(int routing_id, int thread_id, int frame_index, int line, String expression) {
	try {
	    new EvaluationHandler(debugger, agent).evaluate(routing_id, thread_id, frame_index, line, expression);
	} catch (RuntimeException e) {
	    boolean noScope = (e instanceof NullPointerException);
	    debugger.evaluation(routing_id, agent.marshallFieldInfo(null, ' ', expression,
		noScope ? "<null>" : e.getMessage()), noScope ? 5 : 14);
	}
    }

    /** The evaluator assigns as Java does: the reply is the evaluation of the assignment. */
    public void assign(int routing_id, int thread_id, int frame_index, int line,
		       String expression, String new_value) {
	evaluate(routing_id, thread_id, frame_index, line, expression + " = " + new_value);
    }

    //************************* exceptions *************************

    public void getExceptions(int routing_id) {
	debugger.exceptionsList(routing_id, agent.bkptHandler.getExceptions());
    }

    public void setExceptionHandling(int routing_id, String exception, int new_status) {
	try {
	    ExceptionInfo info = agent.bkptHandler.setException(classNamed(exception), new_status);
	    debugger.debuggeeExceptionMessage(routing_id, info, new_status);
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    /** Puts the exception class in the table, to break always, unless it is there already. */
    public void loadExceptionClass(int routing_id, String className) {
	try {
	    Class c = classNamed(className);
	    ExceptionInfo info = agent.bkptHandler.getException(className);
	    if (info == null)
		info = agent.bkptHandler.setException(c, 1);
	    debugger.debuggeeExceptionMessage(routing_id, info, info.mode);
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    //************************* the program *************************

    /** Loads the class; the debugger then sends the breakpoints of its source again. */
    public void loadClass(int routing_id, String className) {
	try {
	    debugger.resendBreakpoints(agent.getSourceFilename(classNamed(className)));
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    /** argv[0] is the class name; main gets the rest. In the browser its program runs already. */
    public void run(int routing_id, String className, String[] argv) {
	if (Agent.browser != null) {
	    debugger.debuggeeMessage(routing_id, I18N.fmtMsg("sun.jws.Debugger.AgentHandler.Browser", className));
	    return;
	}
	try {
	    String[] args = new String[argv.length - 1];
	    System.arraycopy(argv, 1, args, 0, args.length);
	    agent.runMain(classNamed(className), args);
	} catch (Exception e) {
	    fail(routing_id, e);
	}
    }

    /** Ends the debuggee, which reports its exit as it ends. */
    public void restart(int routing_id) {
	System.exit(0);
    }

    public void synchronizeMessage(int routing_id, String clientData, boolean immediate) {
	debugger.synchronizedMessage(routing_id, clientData);
    }

    public void breakpointHitDone(int routing_id) {
	AgentMessageHandler.setDispatchable(true);
    }

    /** Ends the debuggee without reporting its exit. */
    public void shutdown() {
	agent.setExitNotification(false);
	System.exit(0);
    }
}
