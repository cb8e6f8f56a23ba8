/*
 * Starts or connects to the debugger Agent and sends it request messages over a socket. launch
 * builds a command line for the session type and either runs the Agent locally through a Launcher,
 * taking its process and socket, or opens a socket to a remote host; it then constructs the proxy.
 * The constructor wraps the socket's output in a buffered data stream and starts a thread running
 * a DebuggerMessage reader on the same socket. Each send method is synchronized on the proxy,
 * writes one framed message, flushes, and ignores IOException. shutdown closes the reader and
 * socket only on its first call and forcibly destroys a locally started Agent process.
 */
package sun.jws.Debugger;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import sun.jpro.i18n.I18N;
import sun.jws.base.CmdLine;
import sun.jws.base.Launcher;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;
import sun.jws.util.Platform;

/**
 * Sends messages to the debugging Agent.  It knows how to launch the
 * Agent, and how to send messages to it.
 *
 * @see sun.jws.Debugger.DebuggerProxy
 */

class AgentProxy implements AgentEvent, MessageId {

    /**
     * Session types accepted by launch. RD_BROWSER builds a command for the jws executable under
     * jws.bin. RD_APPLET_VIEWER and RD_STAND_ALONE share one branch that starts from the project
     * item's command line and adds debugging and JDWP options.
     */
    public static final int RD_STAND_ALONE = 1;
    public static final int RD_APPLET_VIEWER = 2;
    public static final int RD_BROWSER = 3;

    /**
     * Passed to the DebuggerMessage reader, which is built on the same socket.
     */
    DebuggerEvent 	client;
    Socket 		socket;
    DataOutputStream 	out;
    /**
     * Null when launch connected to a remote host, so shutdown then destroys no process.
     */
    Process 		debuggerProcess;
    DebuggerMessage 	reader;
    Thread 		stdoutThread;
    Thread 		stderrThread;
    Thread 		readerThread;
    
/**
 * @exception IOException When trying to open sockets.
 */

    AgentProxy(Process p, Socket s, DebuggerEvent client)
		throws IOException
    {
	super();
    	debuggerProcess = p;
	socket = s;
	this.client = client;
	// Buffered, so nothing reaches the Agent until the flush that ends each send method; all
	// senders share this one stream, and synchronizing them keeps their frames from interleaving.
	out = new DataOutputStream(
		    new BufferedOutputStream(socket.getOutputStream()));
	reader = new DebuggerMessage(s, client);
	// The reader starts on its own named thread before launch returns the proxy, so replies are
	// read while the caller is still sending.
	readerThread = new Thread(reader, I18N.getMsg("sun.jws.Debugger.AgentProxy.New__Agent__input"));
	readerThread.start();
    }


/**
 * Create and return a Debugger-agent proxy.
 * @param pi Project Item for the debuggee
 * @param sessionType The type of debugging session.  This is one of:
 *    RD_STAND_ALONE, RD_APPLET_VIEWER, RD_BROWSER.
 * @param client Object to notify of asynchronous messages.
 * @param remoteHost A remote host to connect to.
 * @return A debugger Proxy
 * @exception IOException When trying to open the debugger
 */

    public static AgentProxy launch(ProjectItem pi, 
		int sessionType,
		DebuggerEvent client,
		String remoteHost,
		String remotePassword)
		throws IOException, SocketException {

	CmdLine cmd = null;
	String args;
	switch (sessionType) {
	    case RD_BROWSER:
		cmd = new CmdLine(I18N.getNonLocalizedString("jws.bin") +
				  File.separatorChar + "jws" + 
				  Platform.host.getExecutableSuffix());
		cmd.append("-debug");
		break;
	    case RD_APPLET_VIEWER:
	    case RD_STAND_ALONE:
		// Command line from the project item; a null result makes launch return null rather than
		// throw, so callers must check for it.
		cmd = pi.getCmdLine(2);
		if (cmd == null)
		    return null;
		cmd.append("-debug");

		// the Agent attaches to its own VM through JDWP on loopback
		cmd.append("-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,quiet=y,address=localhost:0");
		// Opens the jdk.internal.vm package of java.base to unnamed-module code in the Agent's VM.
		cmd.append("--add-exports=java.base/jdk.internal.vm=ALL-UNNAMED");

		cmd.append("-ms3m");
		/* 
		 * profileDebuggee runs the Agent with profiling enabled.
		 */
		boolean profileDebuggee = 
		    I18N.getBoolean("sun.jws.Debugger.profileDebuggee", false);
		// Off unless the property is true; then the -prof option and a matching system property
		// are added.
		if (profileDebuggee) {
		    cmd.append("-prof:Agent.prof");	
		    cmd.append("-Dsun.jws.Debugger.profileDebuggee=true");
		}
		cmd.append("-Dsun.jws.debuggee=true");
		cmd.append("-Dsun.jws.debugging.in.appletviewer=true");
		break;
	    default:
		// Any session type other than the three constants is rejected before anything is launched.
		throw new NullPointerException(
				    I18N.getMsg("sun.jws.Debugger.AgentProxy.Incorrect__session__ty.27"));
	}

    	String maxstring = I18N.getNonLocalizedString("jws.debug.arraymaxdisplay");
	// Appended after the switch, so it reaches the browser command line too, not only the two VM
	// session types.
	if (maxstring != null) {
	    cmd.append("-Djws.debug.arraymaxdisplay=" + maxstring);
	}

	Process debuggerProcess;
	Socket sock;

	if (remoteHost == null) {
		args = pi.getString("sun.jws.javaArguments");
	    // Checked by substring, so any occurrence of -Djws.home in the project's Java arguments,
	    // even inside a longer option, suppresses this default.
	    if((args == null) || (args.indexOf("-Djws.home") == -1)) {
		String tmpStr = I18N.getNonLocalizedString("jws.home");
		cmd.append( "-Djws.home=" + tmpStr);
		}
	    if((args == null) || (args.indexOf("-Djws.bin") == -1)) {
		String tmpStr = I18N.getNonLocalizedString("jws.bin");
		cmd.append( "-Djws.bin=" + tmpStr);
	    }
	    // The Agent class name goes after every option appended above.
	    cmd.append("sun.jws.Debugger.Agent");
	    String s = I18N.getNonLocalizedString("sun.jws.show.debug");
	    // Any non-null value of sun.jws.show.debug turns on printing of the command line.
	    if(s != null) {
		System.out.println("Launcher('" + cmd + "');");
	    }

	    Launcher launcher = new Launcher(cmd, true);
	    // Registered with the IDE frame before launching, whether or not the launch succeeds.
	    IDEFrame.getFrame().setLauncher(launcher);
	    try {
		// Any exception from launching is printed with the command line and replaced by an
		// IOException that carries no message or cause.
		launcher.launch();
		} catch (Exception e) {
			System.out.println(I18N.getMsg("sun.jws.Debugger.AgentProxy.Failed-co-__launch('") +
				       cmd + "');");
			throw new IOException();
	    }

	    debuggerProcess = launcher.getProcess();
	    sock = launcher.getSocket();
	    // A launched Agent that produced no socket ends launch with the launcher's stored
	    // exception.
	    if (sock == null)
			throw launcher.getSocketException();
	} else {
		debuggerProcess = null;
		// The port number is whatever Launcher.decryptPassword returns for remotePassword; the
		// remote Agent is not started here.
		sock = new Socket(remoteHost, Launcher.decryptPassword(remotePassword));
	}

	AgentProxy writer = new AgentProxy(debuggerProcess, sock, client);

	return writer;
    }

/**
 * Shutdown the debugger agent.
 */
    public synchronized void shutdown() {
    	// Nulling reader makes a repeated shutdown skip closing it again; destroy is still called
    	// each time. Closing the socket ends the connection, so that a remote Agent takes the next
    	// one. The debuggee is killed: a thread suspended at a stop may hold a lock its exit needs.
    	if (reader != null) {
    		reader.close(readerThread);
    		reader = null;
    		try {
    		    // A failure to close is ignored; the process below is still destroyed.
    		    socket.close();
    		} catch (IOException e) {
    		}
		}
		if (debuggerProcess != null) {
			debuggerProcess.destroyForcibly();
		}
    }

/**
 * Ask the Agent for the system's threadgroups.
 */

    public synchronized void getThreadGroups(int routing_id, boolean immediate) {

	try {
	    // Frame layout shared by every sender: id byte, routing id, arguments, id byte again. For
	    // getThreadGroups(7, true) that is 105, the four bytes of int 7, one byte 1, then 105:
	    // seven bytes in all. The ids match those AgentMessageHandler.run switches on.
	    out.write(105);
	    out.writeInt(routing_id);
	    out.writeBoolean(immediate);
	    out.write(105);
	    out.flush();
	} catch (IOException e) {
	}
    }

/**
 * Ask the Agent for the children of a Threadgroup.
 */

    public synchronized void expandThreadGroup(int routing_id, int group_id, boolean immediate) {
	try {
	    out.write(125);
	    out.writeInt(routing_id);
	    out.writeInt(group_id);
	    out.writeBoolean(immediate);
	    out.write(125);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void expandThread(int routing_id, int thread_id, boolean immediate) {
	try {
	    out.write(111);
	    out.writeInt(routing_id);
	    out.writeInt(thread_id);
	    out.writeBoolean(immediate);
	    out.write(111);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void expandFrame(int routing_id, 
		int thread_id, int frame_index, boolean immediate) {
	try {
	    out.write(116);
	    out.writeInt(routing_id);
	    out.writeInt(thread_id);
	    out.writeInt(frame_index);
	    out.writeBoolean(immediate);
	    out.write(116);
	    out.flush();
	} catch (IOException e) {
	}
    }


    public synchronized void expandFieldInfo(int routing_id, FieldInfo info, String key, boolean immediate) {
	try {
	    out.write(127);
	    out.writeInt(routing_id);
	    // The field info is serialized by DebuggerProxy between the routing id and the key.
	    DebuggerProxy.writeFieldInfo(out, info);
	    // writeUTF throws NullPointerException on a null string, which the IOException handler
	    // does not catch; a string too long to encode raises UTFDataFormatException, which is
	    // caught.
	    out.writeUTF(key);
	    out.writeBoolean(immediate);
	    out.write(127);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void dumpThreads(int routing_id) {
	try {
	    out.write(128);
	    out.writeInt(routing_id);
	    out.write(128);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void evaluate(int routing_id, 
		int thread_id, int frame_index, int line, String expression) {
	try {
	    out.write(117);
	    out.writeInt(routing_id);
	    out.writeInt(thread_id);
	    out.writeInt(frame_index);
	    // The line is sent after the frame index and before the expression; assign uses the same
	    // prefix followed by the new value.
	    out.writeInt(line);
	    out.writeUTF(expression);
	    out.write(117);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void assign(int routing_id, 
		int thread_id, int frame_index, int line, 
		String expression, String new_value) {
	try {
	    out.write(118);
	    out.writeInt(routing_id);
	    out.writeInt(thread_id);
	    out.writeInt(frame_index);
	    out.writeInt(line);
	    out.writeUTF(expression);
	    out.writeUTF(new_value);
	    out.write(118);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void stopAt(int routing_id, String className, int line, String condition, 
		int stopAfter, boolean oneShot) {
	try {
	    out.write(101);
	    out.writeInt(routing_id);
	    out.writeUTF(className);
	    out.writeInt(line);
	    out.writeUTF(condition);
	    // stopAfter and oneShot follow the condition; stopIn sends no oneShot, and stopAtSource
	    // sends neither a condition nor stopAfter.
	    out.writeInt(stopAfter);
	    out.writeBoolean(oneShot);
	    out.write(101);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void stopAtSource(int routing_id, String sourceName, int line, boolean oneShot) {
	try {
	    out.write(104);
	    out.writeInt(routing_id);
	    out.writeUTF(sourceName);
	    out.writeInt(line);
	    out.writeBoolean(oneShot);
	    out.write(104);
	    out.flush();
	} catch (IOException e) {
	}
    }


    public synchronized void stopIn(int routing_id, 
		String className, String method, String condition, int stopAfter) {
	try {
	    out.write(102);
	    out.writeInt(routing_id);
	    out.writeUTF(className);
	    out.writeUTF(method);
	    out.writeUTF(condition);
	    out.writeInt(stopAfter);
	    out.write(102);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void clear(int routing_id, String className, int line, String condition) {
	try {
	    out.write(103);
	    out.writeInt(routing_id);
	    out.writeUTF(className);
	    out.writeInt(line);
	    out.writeUTF(condition);
	    out.write(103);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void getExceptions(int routing_id) {
	try {
	    out.write(109);
	    out.writeInt(routing_id);
	    out.write(109);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void setExceptionHandling(int routing_id, String exception, int new_status) {
	try {
	    out.write(119);
	    out.writeInt(routing_id);
	    out.writeUTF(exception);
	    out.writeInt(new_status);
	    out.write(119);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void suspend(int routing_id, int thread_id) {
	try {
	    out.write(112);
	    out.writeInt(routing_id);
	    out.writeInt(thread_id);
	    out.write(112);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void resume(int routing_id, int thread_id) {
	try {
	    out.write(113);
	    out.writeInt(routing_id);
	    out.writeInt(thread_id);
	    out.write(113);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void suspendAll(int routing_id) {
	try {
	    out.write(108);
	    out.writeInt(routing_id);
	    out.write(108);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void resumeAll(int routing_id) {
	try {
	    out.write(107);
	    out.writeInt(routing_id);
	    out.write(107);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void stepInto(int routing_id, int thread_id) {
	try {
	    out.write(114);
	    out.writeInt(routing_id);
	    out.writeInt(thread_id);
	    out.write(114);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void stepOver(int routing_id, int thread_id) {
	try {
	    out.write(115);
	    out.writeInt(routing_id);
	    out.writeInt(thread_id);
	    out.write(115);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void restart(int routing_id) {
	try {
	    out.write(106);
	    out.writeInt(routing_id);
	    out.write(106);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void synchronizeMessage(int routing_id, String clientData, boolean immediate) {
	try {
	    out.write(131);
	    out.writeInt(routing_id);
	    out.writeUTF(clientData);
	    out.writeBoolean(immediate);
	    out.write(131);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void breakpointHitDone(int routing_id) {
	try {
	    out.write(132);
	    out.writeInt(routing_id);
	    out.write(132);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void loadClass(int routing_id, String className) {
	try {
	    out.write(122);
	    out.writeInt(routing_id);
	    out.writeUTF(className);
	    out.write(122);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void loadExceptionClass(int routing_id, String className) {
	try {
	    out.write(124);
	    out.writeInt(routing_id);
	    out.writeUTF(className);
	    out.write(124);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void run(int routing_id, String className, String [] argv) {
	try {
	    out.write(123);
	    out.writeInt(routing_id);
	    out.writeUTF(className);
	    // the first element of argv is not sent
	    out.writeInt(argv.length - 1);
	    // For argv {Main, a, b} the count is 2 and a, b are written; an empty argv sends -1 and no
	    // strings.
	    for (int i = 1; i < argv.length; i++)
		out.writeUTF(argv[i]);
	    out.write(123);
	    out.flush();
	} catch (IOException e) {
	}
    }
}
