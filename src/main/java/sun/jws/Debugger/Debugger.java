package sun.jws.Debugger;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.MessageDialog;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.SuperAppletContext;
import sun.jws.env.IDEFrame;
import sun.jws.source.EditorMark;
import sun.jws.source.EditorMarkType;
import sun.jws.source.EditorMarker;
import sun.jws.source.SourceText;

import sunw.kfc.beans.outliner.Outliner;
import sunw.kfc.beans.outliner.OutlinerFolder;
import sunw.kfc.beans.outliner.OutlinerItem;
import sunw.kfc.beans.outliner.OutlinerNode;

/**
 * The debugger of the IDE. It takes the debugger's commands ("jws.debug." from the IDE window and
 * its editor, "jws.debug-threads." from the Threads window), starts or attaches to the Agent in
 * the debuggee through an AgentProxy, and routes the Agent's replies to the editor's marks, the
 * Threads and Exceptions windows and the Debug tab of the IDE's output area. Replies are
 * addressed with the routing id of the IDE window (context.getRoutingId()).
 */
public class Debugger implements DeveloperDispatch, DebuggerEvent {
    /** The editor commands that need a session; restart and stopat work without one. */
    static final String[] sessionActions = { "jws.debug.cont", "jws.debug.step-over",
	"jws.debug.step-into", "jws.debug.evaluate", "jws.debug.runtohere",
	"jws.debug.upFrame", "jws.debug.downFrame" };

    DocumentController dc;
    SuperAppletContext context;
    IDEFrame frame;
    /** The Agent of the session, null while none runs. */
    AgentEvent debuggee;
    ProjectItem project;
    DebuggerClassMaps classMaps;
    ThreadsFrame threadsFrame;
    ExceptionsFrame exceptionsFrame;
    /** The breakpoints: each EditorMark with the file it marks. */
    Hashtable breakpoints = new Hashtable();
    /** The class the Agent set a breakpoint in, by mark; none while it is not set. */
    Hashtable classOf = new Hashtable();
    /** The marks sent by class name at the start of the session. */
    Hashtable sent = new Hashtable();
    /** The class and arguments to run once the Agent has loaded the class. */
    String runClass;
    String[] runArgs;
    EditorMarker currentLine = new EditorMarker(new EditorMarkType("current"));
    /** The stopped thread with its frames; currentFrameIndex is the frame shown. */
    ThreadInfo current;
    /** The Threads window's folders, by key. */
    Hashtable folders = new Hashtable();
    TextArea output;

    public Debugger(DocumentController dc, SuperAppletContext context) {
	this.dc = dc;
	this.context = context;
	frame = (IDEFrame)context.getFrame();
	output = new TextArea(5, 60);
	output.setEditable(false);
	frame.getToolsOutput().getDebugTab().add("Center", output);
	context.register(this, "jws.debug.");
	SourceText.enable("jws.debug.restart");
	SourceText.enable("jws.debug.stopat");
    }

    int id() {
	return context.getRoutingId();
    }

    //************************* commands *************************

    public boolean action(String cmd, Event evt) {
	if (cmd.startsWith("jws.debug-threads.")) {
	    threadsAction(cmd);
	    return true;
	}
	if (!cmd.startsWith("jws.debug.")) {
	    return false;
	}
	String c = cmd.substring(10);
	if (c.equals("restart")) {
	    stop();
	    start(null, null);
	} else if (c.equals("remote")) {
	    RemoteDialog d = new RemoteDialog(frame, this);
	    if (d.getStatus().equals("jws.ok")) {
		stop();
		start(d.getHost(), d.getPassword());
	    }
	} else if (c.equals("stop-debugging")) {
	    stop();
	} else if (c.equals("stopat")) {
	    toggleBreakpoint();
	} else if (c.equals("threads")) {
	    showThreads();
	} else if (c.equals("exceptions")) {
	    exceptions().show();
	    if (debuggee != null) {
		exceptionsFrame.update();
	    }
	} else if (debuggee == null) {
	    showMessage(I18N.getMsg("sun.jws.Debugger.Debugger.NoSession"));
	} else if (c.equals("cont")) {
	    cont();
	} else if (c.equals("runtohere")) {
	    String file = editorFile();
	    if (file != null) {
		sendBreakpoint(file, SourceText.getSourceFile(file).editor.getCurrentLine(), true);
		cont();
	    }
	} else if (c.equals("evaluate")) {
	    evaluate();
	} else if (current == null) {
	    showMessage(I18N.getMsg("sun.jws.Debugger.Debugger.NotStopped"));
	} else if (c.equals("step-over") || c.equals("step-into")) {
	    int t = current.thread_id;
	    current = null;
	    currentLine.remove();
	    if (c.equals("step-over")) {
		debuggee.stepOver(id(), t);
	    } else {
		debuggee.stepInto(id(), t);
	    }
	} else if (c.equals("upFrame") || c.equals("downFrame")) {
	    int i = current.findNextJavaFrame(c.equals("upFrame") ? 1 : -1);
	    if (i != -1) {
		current.currentFrameIndex = i;
		showCurrent();
	    }
	} else {
	    return false;
	}
	return true;
    }

    /**
     * The actions of a QuestionDialog's buttons.
     */
    public boolean execute(String action, Object arg) {
	return action(action, null);
    }

    /**
     * Starts the current project under the Agent, or attaches to the Agent on host, then sends
     * the exception modes and the breakpoints and runs the project's class.
     */
    synchronized void start(String host, String password) {
	ProjectItem pi = ProjectContext.getCurrentProject();
	if (pi == null) {
	    showMessage(I18N.getMsg("sun.jws.Debugger.Debugger.NoProject"));
	    return;
	}
	if (!frame.canWeDebug()) {
	    return;
	}
	boolean applet = "applet".equals(pi.getString("sun.jws.type"));
	try {
	    debuggee = AgentProxy.launch(pi, applet ? AgentProxy.RD_APPLET_VIEWER
					 : AgentProxy.RD_STAND_ALONE, this, host, password);
	} catch (IOException e) {
	    frame.debugDone();
	    if (host == null && e instanceof SocketException) {
		new NoTcpipDialog(frame).show();
	    } else {
		showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.CannotStart", String.valueOf(e)));
	    }
	    return;
	}
	if (debuggee == null) {
	    frame.debugDone();
	    return;
	}
	project = pi;
	classMaps = new DebuggerClassMaps(pi, dc, frame);
	frame.getToolsOutput().showDebug();
	showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.Started", pi.getName()));
	for (int i = 0; i < sessionActions.length; i++) {
	    SourceText.enable(sessionActions[i], true);
	}
	exceptions().enable();
	exceptionsFrame.syncDebuggee();
	// breakpoints that a class map places go now; the others when the Agent has their class
	for (Enumeration e = breakpoints.keys(); e.hasMoreElements(); ) {
	    EditorMark m = (EditorMark)e.nextElement();
	    if (classMaps.getClassName((String)breakpoints.get(m), m.curlineno) != null) {
		sent.put(m, m);
		sendBreakpoint((String)breakpoints.get(m), m.curlineno, false);
	    }
	}

	Vector argv = new Vector();
	String className;
	if (applet) {
	    className = "sun.applet.AppletViewer";
	    argv.addElement(className);
	    String url = pi.getDemoURL();
	    argv.addElement((url != null && url.length() > 0) ? url : pi.createURL());
	} else {
	    className = pi.getClassname();
	    argv.addElement(className);
	    String args = pi.getString("sun.jws.arguments");
	    if (args != null) {
		for (StringTokenizer st = new StringTokenizer(args); st.hasMoreTokens(); ) {
		    argv.addElement(st.nextToken());
		}
	    }
	}
	runArgs = new String[argv.size()];
	argv.copyInto(runArgs);
	runClass = className;
	debuggee.loadClass(id(), className);
    }

    /**
     * Ends the session: the debuggee started here is killed, and the IDE's state returns to none.
     */
    synchronized void stop() {
	if (debuggee == null) {
	    return;
	}
	debuggee.shutdown();
	debuggee = null;
	current = null;
	currentLine.remove();
	classOf.clear();
	sent.clear();
	runClass = null;
	for (int i = 0; i < sessionActions.length; i++) {
	    SourceText.enable(sessionActions[i], false);
	}
	if (exceptionsFrame != null) {
	    exceptionsFrame.disable();
	}
	if (threadsFrame != null) {
	    threadsFrame.clearList();
	    threadsFrame.disableAllButtons();
	}
	frame.debugDone();
	showMessage(I18N.getMsg("sun.jws.Debugger.Debugger.Ended"));
    }

    void cont() {
	current = null;
	currentLine.remove();
	AgentEvent d = debuggee;
	if (d != null) {
	    d.resumeAll(id());
	}
    }

    /**
     * Evaluates the editor's selection in the frame shown; with no thread stopped there is no
     * frame to evaluate in.
     */
    void evaluate() {
	String expr = SourceText.getSelectionString();
	if (expr == null || expr.trim().length() == 0) {
	    showMessage(I18N.getMsg("sun.jws.Debugger.Debugger.NoSelection"));
	    return;
	}
	if (current == null) {
	    showMessage(I18N.getMsg("sun.jws.Debugger.Debugger.NotStopped"));
	} else {
	    StackFrameInfo f = current.frames[current.currentFrameIndex];
	    debuggee.evaluate(id(), current.thread_id, f.id, f.lineNumber, expr.trim());
	}
    }

    //************************* breakpoints *************************

    /**
     * The file of the editor, or null after a message when no editor shows one.
     */
    String editorFile() {
	String file = SourceText.getCurrentFile();
	if (file == null || SourceText.getSourceFile(file).editor == null) {
	    showMessage(I18N.getMsg("sun.jws.Debugger.Debugger.NoFile"));
	    return null;
	}
	return file;
    }

    /**
     * Sets a breakpoint on the editor's line, or clears the one that is there.
     */
    void toggleBreakpoint() {
	String file = editorFile();
	if (file == null) {
	    return;
	}
	int line = SourceText.getSourceFile(file).editor.getCurrentLine();
	for (Enumeration e = breakpoints.keys(); e.hasMoreElements(); ) {
	    EditorMark m = (EditorMark)e.nextElement();
	    if (m.curlineno == line && file.equals(breakpoints.get(m))) {
		breakpoints.remove(m);
		m.delete();
		String className = (String)classOf.remove(m);
		if (debuggee != null && className != null) {
		    debuggee.clear(id(), className, line, "");
		}
		return;
	    }
	}
	EditorMark m = SourceText.addMark(file, line, 0, new EditorMarkType("breakpoint"), null);
	breakpoints.put(m, file);
	if (debuggee != null) {
	    sendBreakpoint(file, line, false);
	}
    }

    /**
     * By the class that the project's class maps give for the line, else by the source file.
     */
    void sendBreakpoint(String file, int line, boolean oneShot) {
	String className = classMaps.getClassName(file, line);
	if (className != null) {
	    debuggee.stopAt(id(), className, line, "", 0, oneShot);
	} else {
	    debuggee.stopAtSource(id(), file, line, oneShot);
	}
    }

    //************************* the stopped thread *************************

    /**
     * Marks the line of the frame shown and tells where the thread stopped.
     */
    void showCurrent() {
	StackFrameInfo f = current.frames[current.currentFrameIndex];
	showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.Stopped",
	    current.threadName, f.className, f.method, f.sourceFilename, new Integer(f.lineNumber)));
	String file = findSource(f.className, f.sourceFilename);
	if (file != null) {
	    currentLine.show(dc, file, f.lineNumber, 0);
	} else {
	    currentLine.remove();
	}
    }

    /**
     * The source file of a class: among the project's files, else in its source path, in the
     * directory of the class's package.
     */
    String findSource(String className, String sourceName) {
	if (project == null || sourceName == null || sourceName.length() == 0) {
	    return null;
	}
	String tail = File.separator + sourcePath(sourceName);
	Vector files = project.getFilesInProject();
	for (int j = 0; files != null && j < files.size(); j++) {
	    String f = (String)files.elementAt(j);
	    if ((File.separator + f).endsWith(tail)) {
		return f;
	    }
	}
	StringTokenizer st = new StringTokenizer(project.getDefaultSourcepath(), File.pathSeparator);
	while (st.hasMoreTokens()) {
	    File f = new File(st.nextToken(), sourcePath(sourceName));
	    if (f.isFile()) {
		return f.getPath();
	    }
	}
	return null;
    }

    /**
     * The path of a source file that the Agent names with its class's package, e.g. pk.Name.java
     * for pk/Name.java.
     */
    static String sourcePath(String sourceName) {
	int dot = sourceName.lastIndexOf('.');
	return (dot == -1) ? sourceName
	    : sourceName.substring(0, dot).replace('.', File.separatorChar) + sourceName.substring(dot);
    }

    public void listSource(ExceptionInfo ei) {
	String file = findSource(ei.classname, ei.filename);
	if (file != null) {
	    SourceText.loadFile(dc, file);
	} else {
	    showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.NoSource", ei.classname));
	}
    }

    public void showMessage(String s) {
	output.append(s + "\n");
    }

    //************************* windows *************************

    ExceptionsFrame exceptions() {
	if (exceptionsFrame == null) {
	    exceptionsFrame = new ExceptionsFrame(this, frame, dc);
	    if (debuggee == null) {
		exceptionsFrame.disable();
	    }
	}
	return exceptionsFrame;
    }

    void showThreads() {
	if (threadsFrame == null) {
	    if (ProjectContext.getCurrentProject() == null) {
		showMessage(I18N.getMsg("sun.jws.Debugger.Debugger.NoProject"));
		return;
	    }
	    threadsFrame = new ThreadsFrame(this, frame, dc);
	}
	threadsFrame.show();
	refreshThreads();
    }

    /**
     * Asks the Agent for the thread groups again, when the Threads window is open.
     */
    void refreshThreads() {
	if (threadsFrame == null || !threadsFrame.isShowing() || debuggee == null) {
	    return;
	}
	Outliner list = threadsFrame.getList();
	OutlinerFolder root = (OutlinerFolder)list.getTopNode();
	root.removeAllNodes();
	folders.clear();
	expand(root);
    }

    void expand(OutlinerFolder f) {
	f.expand();
	threadsFrame.getList().nodeExpanded(f);
    }

    void threadsAction(String cmd) {
	Vector sel = threadsFrame.getList().getSelectedNodes();
	if (sel.size() == 0 || debuggee == null) {
	    return;
	}
	OutlinerNode node = (OutlinerNode)sel.elementAt(0);
	Object o = node.getObject();
	if (o instanceof ThreadInfo && cmd.equals("jws.debug-threads.suspend-thread")) {
	    debuggee.suspend(id(), ((ThreadInfo)o).thread_id);
	    refreshThreads();
	} else if (o instanceof ThreadInfo && cmd.equals("jws.debug-threads.resume-thread")) {
	    if (current != null && current.thread_id == ((ThreadInfo)o).thread_id) {
		current = null;
		currentLine.remove();
	    }
	    debuggee.resume(id(), ((ThreadInfo)o).thread_id);
	    refreshThreads();
	} else if (o instanceof StackFrameInfo) {
	    ThreadInfo t = (ThreadInfo)((OutlinerFolder)node.getParent()).getObject();
	    for (int i = 0; i < t.frames.length; i++) {
		if (t.frames[i] == o) {
		    t.currentFrameIndex = i;
		}
	    }
	    current = t;
	    showCurrent();
	}
    }

    /**
     * A folder of the Threads window was opened: ask the Agent for what it holds.
     */
    public void expandItem(Event evt, Outliner list, OutlinerFolder of) {
	if (debuggee == null) {
	    return;
	}
	Object o = of.getObject();
	if (o == null) {
	    debuggee.getThreadGroups(id(), true);
	} else if (o instanceof ThreadGroupInfo) {
	    debuggee.expandThreadGroup(id(), ((ThreadGroupInfo)o).id, true);
	} else if (o instanceof ThreadInfo) {
	    debuggee.expandThread(id(), ((ThreadInfo)o).thread_id, true);
	} else if (o instanceof StackFrameInfo) {
	    StackFrameInfo f = (StackFrameInfo)o;
	    debuggee.expandFrame(id(), f.thread_id, f.id, true);
	} else if (o instanceof FieldInfo) {
	    debuggee.expandFieldInfo(id(), (FieldInfo)o, of.getKey(), true);
	}
    }

    /**
     * Empties the folder of the key and gives it a child for each object; objects and arrays
     * become folders, other values leaves. Null when the window does not show the key.
     */
    OutlinerFolder fill(String key, Object[] objects, String[] labels, String[] keys) {
	OutlinerFolder f = (OutlinerFolder)(key == null ? null : folders.get(key));
	if (threadsFrame == null || (f == null && key != null)) {
	    return null;
	}
	Outliner list = threadsFrame.getList();
	if (f == null) {
	    f = (OutlinerFolder)list.getTopNode();
	}
	f.removeAllNodes();
	for (int i = 0; i < objects.length; i++) {
	    Object o = objects[i];
	    boolean leaf = (o instanceof FieldInfo) && !(((FieldInfo)o).typeCode == 9
		|| ((FieldInfo)o).typeCode == 10 && ((FieldInfo)o).objectId != 0);
	    if (leaf) {
		f.append(new OutlinerItem(list, labels[i], o, keys[i]));
	    } else {
		OutlinerFolder child = new OutlinerFolder(list, labels[i], null, null, o, keys[i]);
		folders.put(keys[i], child);
		f.append(child);
	    }
	}
	list.dataChanged();
	return f;
    }

    void fillFields(String key, FieldInfo[] fields) {
	if (fields == null) {
	    return;
	}
	String[] labels = new String[fields.length];
	String[] keys = new String[fields.length];
	for (int i = 0; i < fields.length; i++) {
	    labels[i] = fields[i].toString();
	    keys[i] = key + "/" + fields[i].name;
	}
	fill(key, fields, labels, keys);
    }

    //************************* replies of the Agent *************************

    public void quitDebuggee() {
	stop();
    }

    public void shutdown() {
	stop();
    }

    public void breakpointHit(ThreadInfo thread, int cause) {
	stopped(thread);
	AgentEvent d = debuggee;
	if (d != null) {
	    d.breakpointHitDone(id());
	}
    }

    /**
     * A thread stopped: show its first frame with a line.
     */
    void stopped(ThreadInfo thread) {
	if (thread.frames == null || thread.frames.length == 0) {
	    return;
	}
	thread.currentFrameIndex = 0;
	if (thread.frames[0].lineNumber == -1 && thread.findNextJavaFrame(1) != -1) {
	    thread.currentFrameIndex = thread.findNextJavaFrame(1);
	}
	current = thread;
	showCurrent();
	refreshThreads();
    }

    public void exceptionThrown(boolean uncaught, final ThreadInfo thread, final String notify) {
	showMessage(notify);
	stopped(thread);
	EventQueue.invokeLater(new Runnable() {
	    public void run() {
		new QuestionDialog(frame, Debugger.this,
		    I18N.fmtMsg("sun.jws.Debugger.Debugger.Exception", notify, thread.threadName),
		    "jws.debug.cont", null, I18N.getMsg("sun.jws.Debugger.Debugger.ExceptionTitle")).show();
	    }
	});
	AgentEvent d = debuggee;
	if (d != null) {
	    d.breakpointHitDone(id());
	}
    }

    public void breakpointSet(int requestID, BreakpointInfo info, int type) {
	// the mark of the breakpoint: in the file of that name, the nearest line at or above
	EditorMark best = null;
	for (Enumeration e = breakpoints.keys(); type != 2 && e.hasMoreElements(); ) {
	    EditorMark m = (EditorMark)e.nextElement();
	    String file = (String)breakpoints.get(m);
	    if (file.endsWith(File.separator + sourcePath(info.filename)) && m.curlineno <= info.lineno
		&& !classOf.containsKey(m) && (best == null || m.curlineno > best.curlineno)) {
		best = m;
	    }
	}
	if (best != null) {
	    classOf.put(best, info.classname);
	}
	showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.BreakpointSet",
				info.classname, info.methodname, new Integer(info.lineno)));
    }

    public void breakpointCleared(int requestID, String className, int lineno, String methodName, int type) {
	showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.BreakpointCleared",
				className, methodName, new Integer(lineno)));
    }

    public void debuggeeMessage(int kind, String desc) {
	showMessage(desc);
    }

    public void debuggeeMessagePopup(int requestID, String text) {
	showMessage(text);
	new MessageDialog(frame, I18N.getMsg("sun.jws.Debugger.Debugger.PopupTitle"), text);
    }

    public void threadDeath(ThreadInfo thread) {
	showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.ThreadDeath", thread.threadName));
    }

    public void threadGroups(int requestID, ThreadGroupInfo[] groups) {
	String[] labels = new String[groups.length];
	String[] keys = new String[groups.length];
	for (int i = 0; i < groups.length; i++) {
	    labels[i] = groups[i].name;
	    keys[i] = "G" + groups[i].id;
	}
	fill(null, groups, labels, keys);
	for (int i = 0; threadsFrame != null && i < keys.length; i++) {
	    expand((OutlinerFolder)folders.get(keys[i]));
	}
    }

    public void threadGroupInfo(int requestID, ThreadGroupInfo info) {
	String[] labels = new String[info.threads.length];
	String[] keys = new String[info.threads.length];
	for (int i = 0; i < labels.length; i++) {
	    labels[i] = info.threads[i].getLabel();
	    keys[i] = "T" + info.threads[i].thread_id;
	}
	if (fill("G" + info.id, info.threads, labels, keys) != null && current != null) {
	    OutlinerFolder t = (OutlinerFolder)folders.get("T" + current.thread_id);
	    if (t != null) {
		expand(t);
	    }
	}
    }

    public void stackDump(int requestID, ThreadInfo thread) {
	OutlinerFolder t = (OutlinerFolder)folders.get("T" + thread.thread_id);
	if (t == null) {
	    return;
	}
	t.setObject(thread);
	String[] labels = new String[thread.frames.length];
	String[] keys = new String[labels.length];
	for (int i = 0; i < labels.length; i++) {
	    labels[i] = thread.frames[i].method + "  " + thread.frames[i].scopeString();
	    keys[i] = "F" + thread.frames[i].getKey(i);
	}
	fill("T" + thread.thread_id, thread.frames, labels, keys);
    }

    public void stackFrame(int requestID, ThreadInfo thread, int frame_index) {
	if (frame_index >= 0 && frame_index < thread.frames.length) {
	    fillFields("F" + thread.frames[frame_index].getKey(frame_index),
		       thread.frames[frame_index].variables);
	}
    }

    public void evaluation(int requestID, FieldInfo info, int eval_action) {
	if (eval_action == 0) {
	    showMessage(info.toString());
	} else if (info.value != null && !info.value.equals("<null>")) {
	    // the evaluator's reason
	    showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.EvalReason", info.name,
				    new Integer(eval_action), info.value));
	} else {
	    showMessage(I18N.fmtMsg("sun.jws.Debugger.Debugger.EvalError", info.name,
				    new Integer(eval_action)));
	}
    }

    /**
     * The fields of an object: of an evaluated one (key "AutoExpand") in the Debug tab, else in
     * the Threads window's folder of the key.
     */
    public void fieldInfo(int requestID, FieldInfo info, String key) {
	if (key.equals("AutoExpand")) {
	    showMessage(info.toString());
	    for (int i = 0; info.fields != null && i < info.fields.length; i++) {
		showMessage("    " + info.fields[i]);
	    }
	} else {
	    fillFields(key, info.fields);
	}
    }

    public void exceptionsList(int requestID, ExceptionInfo[] list) {
	if (exceptionsFrame != null) {
	    exceptionsFrame.updateDisplay(list);
	}
    }

    public void debuggeeExceptionMessage(int requestID, ExceptionInfo info, int request) {
	if (exceptionsFrame != null) {
	    exceptionsFrame.addExceptionToDisplay(info);
	}
    }

    public void synchronizedMessage(int requestID, String text) {
	if (exceptionsFrame != null && text.equals("exceptions-list-synced")) {
	    exceptionsFrame.listSynced();
	}
    }

    /**
     * A class of the file was loaded: the breakpoints of the file that are not set go to the
     * Agent. The first time, the class of the project is loaded, and it runs after them.
     */
    public synchronized void resendBreakpoints(String filename) {
	if (debuggee == null) {
	    return;
	}
	for (Enumeration e = breakpoints.keys(); e.hasMoreElements(); ) {
	    EditorMark m = (EditorMark)e.nextElement();
	    String file = (String)breakpoints.get(m);
	    if (!classOf.containsKey(m) && !sent.containsKey(m) && (file.equals(filename)
					   || file.endsWith(File.separator + sourcePath(filename)))) {
		sendBreakpoint(file, m.curlineno, false);
	    }
	}
	if (runClass != null) {
	    debuggee.run(id(), runClass, runArgs);
	    runClass = null;
	}
    }
}
