package sun.jws.Debugger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import sun.jpro.i18n.I18N;

/**
 * This class reads messages from the Agent and does one of two things
 * with them:
 *    1. If a message is immediate, then dispatch it immediately.
 *    2. Otherwise, queue it up.
 * Queued messages are dispatched in order for as long as dispatching
 * is allowed (see setDispatchable).
 */
public class AgentMessageHandler implements MessageId{

    private Socket 		    socket;
    private AgentHandler	    handler;
    private DataInputStream	    in;
    private DebuggerEvent	    debugger;
    private Debuggee		    debuggee;

    /**
     * Static, so this state is shared by every handler; each new handler empties the queue and
     * turns dispatching back on.
     */
    private static AgentMessage	    queue;
    private static AgentMessage	    lastInQueue;
    private static volatile boolean dispatchable;

/**
 * Create a new AgentMessageHandler.
 * @exception IOException When the socket's input stream can't be opened.
 */

    AgentMessageHandler(Socket s, AgentHandler a, DebuggerEvent db, Debuggee dbee)
				    throws IOException
    {

	socket = s;
	handler = a;
	in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	debugger = db;
	debuggee = dbee;

	queue = null;
	lastInQueue = null;
	dispatchable = true;
    }

/**
 * The message-reading loop of the agent-message-handler.
 */

    public void run()
    {
	while (true) {
	    AgentMessage msg = null;
	    int c_ender = -1;
	    int c = -1;
	    try {
		c = in.read();
		switch (c) {
		    case -1:
			return;
		    case 100:
			msg = new AgentMessageShutdown(handler);
			break;
		    case 101:
			msg = new AgentMessageStopAt(handler);
			break;
		    case 102:
			msg = new AgentMessageStopIn(handler);
			break;
		    case 103:
			msg = new AgentMessageClearBreakpoints(handler);
			break;
		    case 104:
			msg = new AgentMessageStopAtSource(handler);
			break;
		    case 105:
			msg = new AgentMessageGetThreadGroups(handler);
			break;
		    case 106:
			msg = new AgentMessageRestart(handler);
			break;
		    case 107:
			msg = new AgentMessageResumeAll(handler);
			break;
		    case 108:
			msg = new AgentMessageSuspendAll(handler);
			break;
		    case 109:
			msg = new AgentMessageGetExceptions(handler);
			break;
		    case 111:
			msg = new AgentMessageExpandThread(handler);
			break;
		    case 112:
			msg = new AgentMessageSuspendThread(handler);
			break;
		    case 113:
			msg = new AgentMessageResumeThread(handler);
			break;
		    case 114:
			msg = new AgentMessageStepInto(handler);
			break;
		    case 115:
			msg = new AgentMessageStepOver(handler);
			break;
		    case 116:
			msg = new AgentMessageExpandFrame(handler);
			break;
		    case 117:
			msg = new AgentMessageEvaluate(handler);
			break;
		    case 118:
			msg = new AgentMessageAssign(handler);
			break;
		    case 119:
			msg = new AgentMessageSetExceptionHandling(handler);
			break;
		    case 122:
			msg = new AgentMessageLoadClass(handler);
			break;
		    case 123:
			msg = new AgentMessageRun(handler);
			break;
		    case 124:
			msg = new AgentMessageLoadExceptionClass(handler);
			break;
		    case 125:
			msg = new AgentMessageExpandThreadGroup(handler);
			break;
		    case 127:
			msg = new AgentMessageExpandFieldInfo(handler);
			break;
		    case 128:
			msg = new AgentMessageDumpThreads(handler);
			break;
		    case 131:
			msg = new AgentMessageSynchronize(handler);
			break;
		    case 132:
			msg = new AgentMessageBreakpointHitDone(handler);
			break;
		}

		if (msg == null)
		    continue;	// drop the message
		msg.readRestOfMsg(in, c);
	    } catch (IOException e) {
		// The id read so far is appended to the report; c is still -1 when the read itself failed.
		// After any I/O error the reading loop ends.
		debugger.debuggeeMessage(-1, I18N.getMsg("sun.jws.Debugger.AgentMessageHandler.Agent__side__protocol__.26") + c);
		return;
	    }
	    // Immediate messages skip the queue and are dispatched even while dispatching is turned
	    // off.
	    if (msg.immediate) {
		debuggee.dispatch(msg);
	    } else if (queue == null) {
		queue = msg;
		lastInQueue = msg;
	    } else {
		lastInQueue.next = msg;
		lastInQueue = msg;
	    }

	    // Drains in arrival order. This loop runs only after a message is read, so after
	    // dispatching is turned back on the queue waits for the next incoming message. Clearing
	    // next keeps a dispatched message from holding on to the rest of the chain.
	    while(dispatchable && queue != null) {
		msg = queue;
		queue = msg.next;
		msg.next = null;
		debuggee.dispatch(msg);
	    }
	}
    }

/**
 * Set dispatchablility.
 * @param val True if queued messages can be dispatched.
 * @see #flushQueue
 */

    public static void setDispatchable(boolean val)
    {
		dispatchable = val;
    }

/**
 * Flush the queue.
 */

    public static void flushQueue()
    {
	// lastInQueue is left pointing at the old tail; the next append sees queue == null and resets
	// it.
	queue = null;
    }
}
