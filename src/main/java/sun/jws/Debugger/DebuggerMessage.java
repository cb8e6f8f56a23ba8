/*
 * Reads the debugger's wire protocol from a socket and turns each message into a call on a
 * DebuggerEvent client. The constructor reads a version number first; run then loops on the reader
 * thread, reading one type byte, the message body and a trailing byte that must repeat the type.
 * Only when that trailing byte matches is the client called; otherwise a protocol error is
 * reported through debuggeeMessage. The loop ends on a quit message, end of stream, an I/O error
 * or a call to close, and the input stream is closed on the way out.
 */
package sun.jws.Debugger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import sun.jpro.i18n.I18N;

/**
  * Reads messages from the debuggee over a socket and passes them to the debugger client.
  *
  * @see DebuggerEvent
  */
class DebuggerMessage implements Runnable, MessageId {
    Socket        socket;
    DebuggerEvent client;   // client gets quitDebuggee()
    DataInputStream in;
    /**
     * False when the protocol version did not match; run then shuts the client down without
     * reading messages.
     */
    boolean ok;

    DebuggerMessage(Socket sock, DebuggerEvent client) 
        throws IOException {
        this.socket = sock ;
        this.client = client ;

	in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	// The version is read here in the constructor, before run starts; any value but 1 is reported
	// to the client with the expected and received numbers.
	int version = in.readInt();
	if (version != 1) {
	    client.debuggeeMessage(-1,
				   I18N.fmtMsg("sun.jws.Debugger.DebuggerMessage.FMT.1", new Integer(1), new Integer(version)));
	    ok = false;
	} else{
	    ok = true;
        }
    }

    /**
     * Volatile because close sets it from another thread while run reads it on the reader thread.
     */
    private volatile boolean isRunnable = true;

    /**
     * A negative count throws IOException, which run treats as a broken stream and leaves the loop
     * quietly.
     */
    private int readCount() throws IOException {
	int n = in.readInt();
	if (n < 0) {
	    throw new IOException("negative count: " + n);
	}
	return n;
    }

    /**
     * Stops the loop after the current message. The reader thread is interrupted only when another
     * thread calls this, so the caller never interrupts itself. A quit or end of stream read after
     * this is not passed on: the client ended that session and may have started another.
     */
    public void close(Thread readerThread) {
	isRunnable = false;
	if (readerThread != Thread.currentThread()) {
	    readerThread.interrupt();
	}
    }

    /**
     * Reads a thread as id, class name, thread name, state, system flag and priority, then its
     * group id and a counted list of stack frames; the field order must match what the debuggee
     * writes.
     */
    public ThreadInfo readThreadInfo() throws IOException {
        ThreadInfo thread = new ThreadInfo();
        thread.thread_id = in.readInt();
	thread.className = in.readUTF();
	thread.threadName = in.readUTF();
	thread.threadState = in.readInt();
	thread.systemThread = in.readBoolean();
	thread.priority = in.readInt();
	// Only the group's id is on the wire here, so its name and thread list stay unset.
	thread.group = new ThreadGroupInfo();
	thread.group.id = in.readInt();
        int n = readCount();                             // number of stack frames

	Vector items = new Vector();
	for (int i=0 ; i<n ; ++i) {
	    StackFrameInfo frame = new StackFrameInfo();
	    frame.id = in.readInt();
	    frame.thread_id = in.readInt();
	    frame.className = in.readUTF();
	    frame.method = in.readUTF();
	    frame.sourceFilename = in.readUTF();
	    frame.lineNumber = in.readInt();
	    frame.pc = in.readInt();
	    items.addElement(frame);
	}
	StackFrameInfo[] frames = new StackFrameInfo[items.size()];
	items.copyInto(frames);
	thread.frames = frames;
	return thread;
    }
    /**
     * Static so it can read any DataInputStream; it reads exactly name, value, class name, file
     * name, line, type code, array type code and object id, in that order.
     */
    static
    public void readFieldInfo(DataInputStream in, FieldInfo info) 
        throws IOException
    {
	info.name = in.readUTF();
	info.value = in.readUTF();
	info.className = in.readUTF();
	info.filename = in.readUTF();
	info.line_number = in.readInt();
	info.typeCode = in.readInt();
	info.typeCodeIfArray = in.readInt();
	info.objectId = in.readInt();
	// Nested fields are never part of this record; callers that receive them fill this in
	// afterwards.
	info.fields = null; 
    }

    public void run () {
        try {
            if (!ok) {
                // With a bad version the loop below is skipped and only the stream is closed.
                client.shutdown();
                isRunnable = false;
            }

	    int msgType;
	    int c_ender;
	    int lastc = 0;

            while (isRunnable) {
                // read() gives the next byte as 0 to 255, or -1 at end of stream.
                msgType = in.read();
                c_ender = -1;

                // each message ends with its own type byte
                switch (msgType) {
                // c_ender stays -1, equal to msgType, so end of stream is not reported as a
                // protocol error.
                case -1:
		    // end of stream, the debuggee is gone
		    if (isRunnable)
			client.quitDebuggee();
		    isRunnable = false;
		    break;

                case 1: // quit
		    if (isRunnable)
			client.quitDebuggee();
		    // A quit has no body or trailing byte, so c_ender is set to the type itself to pass
		    // the check below.
		    c_ender = msgType;
		    isRunnable = false;
		    break;
                    
                case 2: { // breakpoint hit
		    // The leading int is read only to keep the stream aligned; its value is not used.
		    in.readInt();
		    ThreadInfo thread = readThreadInfo();
		    byte cause = in.readByte();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.breakpointHit(thread, cause);
		    }
		    break;
                }	
                case 3: { // breakpoint set
		    int requestID = in.readInt();
		    BreakpointInfo info = new BreakpointInfo();
		    info.filename = in.readUTF();
		    info.classname = in.readUTF();
		    info.methodname = in.readUTF();
		    info.lineno = in.readInt();
		    info.condition = in.readUTF();
		    info.stopAfter = in.readInt();
		    info.oneShot = in.readBoolean();
		    info.appletClass = in.readBoolean();
		    int type = in.readInt();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.breakpointSet(requestID, info, type);
		    }
		    break;
		}
                case 4: { // breakpoint cleared
		    int requestID = in.readInt();
		    String className = in.readUTF();
		    int lineno = in.readInt();
		    String methodName = in.readUTF();
		    int type = in.readInt();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.breakpointCleared(requestID, className, lineno, methodName, type);
		    }
		    break;
		}
                case 5: { // debuggee message
		    int kind = in.readInt();
		    String desc = in.readUTF();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.debuggeeMessage(kind, desc);
		    }
		    break;
		}
                case 6: { // exception thrown
		    boolean uncaught;
		    String notify;
		    in.readInt();
		    uncaught = in.readBoolean();
		    notify = in.readUTF();
		    ThreadInfo thread = readThreadInfo();
		    c_ender = in.read();

                    if (c_ender == msgType) {
			client.exceptionThrown(uncaught, thread, notify);
		    }
		    break;
		}
                case 7: { // thread death
		    in.readInt();
		    ThreadInfo thread = readThreadInfo();
                    c_ender = in.read();
                    if (msgType == c_ender) {
			client.threadDeath(thread);
		    }
		    break;
		}
		
                // Threads in a group come without frames or group, so their frames field is left
                // unset.
                case 8: { // thread group info
		    int requestID = in.readInt();

                    String strName = in.readUTF();
                    int grpID = in.readInt();

		    int n = readCount();
		    ThreadGroupInfo info = new ThreadGroupInfo();
		    info.name = strName;
		    info.id = grpID;
		    Vector items = new Vector();
		    for (int i=0 ; i<n ; ++i) {
			ThreadInfo t = new ThreadInfo();
			// threads are sent without their stack frames
			t.thread_id = in.readInt();
			t.className = in.readUTF();
			t.threadName = in.readUTF();
			t.threadState = in.readInt();
			t.systemThread = in.readBoolean();
			t.priority = in.readInt();
			items.addElement(t);
		    }
		    info.threads = new ThreadInfo[items.size()];
		    items.copyInto(info.threads);
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.threadGroupInfo(requestID, info);
		    }
		    break;
		}
                case 9: { // stack dump
		    int requestID = in.readInt();
		    ThreadInfo thread = readThreadInfo();
		    // The selection flag follows the thread record and is stored on it before the client
		    // sees it.
		    thread.setSelected = in.readBoolean();
		    c_ender = in.read();
		    if (msgType == c_ender)
			client.stackDump(requestID, thread);
		    break;
                }
                case 10: { // stack frame
		    int requestID = in.readInt();
		    ThreadInfo thread = readThreadInfo();
		    int frame_index = in.readInt();
		    int frame_size = readCount();

		    Vector items = new Vector();
		    for (int i=0 ; i<frame_size ; ++i) {
			StackDataInfo var = new StackDataInfo();
			readFieldInfo(in, var);
			var.inScope = in.readBoolean();
			items.addElement(var);
		    }
		    StackDataInfo[] variables = new StackDataInfo[items.size()];
		    items.copyInto(variables);
		    // Variables are attached only when the index names an existing frame; otherwise they
		    // are dropped, and the client is still called if the trailing byte matches.
		    if (thread.frames != null && frame_index >= 0 && frame_index < thread.frames.length) {
			thread.frames[frame_index].variables = variables;
		    }
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.stackFrame(requestID, thread, frame_index);
		    }
		    break;
                }

                case 11: { // evaluation
		    int requestID = in.readInt();
		    FieldInfo info = new FieldInfo();
		    readFieldInfo(in, info);
		    int eval_action = in.readInt();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.evaluation(requestID, info, eval_action);
		    }
		    break;
                }
                case 17: { // thread groups
		    int requestID = in.readInt();
		    int n = readCount();
		    Vector items = new Vector();
		    for (int i=0 ; i<n ; ++i) {
			ThreadGroupInfo group = new ThreadGroupInfo();
			group.name = in.readUTF();
			group.id = in.readInt();
			items.addElement(group);
		    }
		    ThreadGroupInfo[] groups = new ThreadGroupInfo[items.size()];
		    items.copyInto(groups);
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.threadGroups(requestID, groups);
		    }
		    break;
                }

                case 15 : { // exceptions list
		    int requestID = in.readInt();
		    int j = readCount();
		    Vector items = new Vector();

		    for (int i=0 ; i<j ; ++i) {
			ExceptionInfo exc = new ExceptionInfo();
			exc.classname = in.readUTF();
			exc.filename = in.readUTF();
			// In this list the mode is a single byte, while the exception request below reads it
			// as a four-byte int.
			exc.mode = in.readByte();
			items.addElement(exc);
		    }
                    ExceptionInfo[] list = new ExceptionInfo[items.size()];
		    items.copyInto(list);
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.exceptionsList(requestID, list);
		    }
		    break;
                }
                case 16: { // exception request
		    int requestID = in.readInt();
		    ExceptionInfo info = new ExceptionInfo();
		    info.classname = in.readUTF();
		    info.filename = in.readUTF();
		    info.mode = in.readInt();
		    int request = in.readInt();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.debuggeeExceptionMessage(requestID, info, request);
		    }
		    break;
                }

                case 20: { // field info
		    int requestID = in.readInt();
		    FieldInfo info = new FieldInfo();
		    readFieldInfo(in, info);
		    int n = readCount();
		    Vector items = new Vector();
		    for (int i=0 ; i<n ; ++i) {
			// Each field is read with readFieldInfo, so nesting goes one level deep and these
			// fields have fields set to null.
			FieldInfo field = new FieldInfo();
			readFieldInfo(in, field);
			items.addElement(field);
		    }
		    info.fields = new FieldInfo[items.size()];
		    items.copyInto(info.fields);
		    // The class name comes after the field list, just before the trailing byte.
		    String className = in.readUTF();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.fieldInfo(requestID, info, className);
		    }
		    break;
                }

		case 21: { // synchronized message
		    int numbre = in.readInt();
		    String text = in.readUTF();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.synchronizedMessage(numbre, text);
		    }
		    break;
                }

                case 22: { // debuggee message popup
		    int numbre = in.readInt();
		    String text = in.readUTF();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.debuggeeMessagePopup(numbre, text);
		    }
		    break;
                }

		case 23: { // resend breakpoints
		    String filename = in.readUTF();
		    c_ender = in.read();
		    if (msgType == c_ender) {
			client.resendBreakpoints(filename);
		    }
		    break;
		}

                default: {
                    // An unknown type reads nothing more; c_ender stays -1, so the check below
                    // reports it and the loop reads the next byte as a new type.
                    break;
                }
		}// switch
                // E.g. a breakpoint message (2) followed by byte 7 instead of 2 reports type 2,
                // c_ender 7 and the previous message type.
                if (msgType != c_ender) {
                    client.debuggeeMessage(-1, I18N.getMsg("sun.jws.Debugger.DebuggerMessage.Debugger__side__Protoc.60")+msgType+" c_ender="+c_ender+" last c="+lastc);
                }
		// Kept only so the next error report can show which message came before.
		lastc = msgType;
            } //while
        }
	catch (IOException e) {
	    // quietly exit
	}
	catch (Exception e) {
	    // Any other exception, such as one thrown by a client callback, is printed and ends the
	    // session through quitDebuggee.
	    e.printStackTrace();
	    client.quitDebuggee(); 
	}

        try {
            // Closing a socket's input stream also closes the socket, so the connection ends here
            // too.
            in.close();
        }
        catch (IOException e) { }
    } //run()
}
