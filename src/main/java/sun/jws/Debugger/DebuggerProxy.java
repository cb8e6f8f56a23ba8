/*
 * Turns each DebuggerEvent callback into one framed message on the socket's buffered output
 * stream, so the debugger side can replay it as the same call. Each method that sends a message is
 * synchronized on the proxy and flushes at its end, so one thread's message is complete in the
 * stream before another's starts, and nothing is left waiting in the buffer. The constructor must
 * run first, because it writes the version int that comes before every message. Several messages
 * share the nested records laid out by writeThreadInfo and writeFieldInfo, so a change to either
 * changes every message that embeds it, and the reader must change to match.
 */
package sun.jws.Debugger;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Sends the Agent's messages to the debugger, in the form DebuggerMessage reads: the id byte, the
 * fields, then the id byte again (a quit is the id alone). Messages that answer no request carry
 * -1 in place of the routing id. A null string goes out as "". Write errors are ignored, like
 * those of AgentProxy: a broken connection fails silently.
 *
 * @see sun.jws.Debugger.AgentProxy
 */
class DebuggerProxy implements DebuggerEvent, MessageId {

    /**
     * Kept only so that shutdown can close the connection.
     */
    Socket		socket;
    /**
     * Buffered, so bytes reach the socket only on flush; every sending method flushes after its
     * closing id byte.
     */
    DataOutputStream	out;

/**
 * Opens the stream with the protocol version.
 * @exception IOException When the socket's output stream can't be opened.
 */
    DebuggerProxy(Socket s) throws IOException {
	socket = s;
	out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	// The flush sends the version at once, so the reader can check it before any message arrives.
	out.writeInt(1);
	out.flush();
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
	// The reader cannot tell null from an empty string, because both arrive as "". writeUTF takes
	// at most 65535 encoded bytes per string.
	out.writeUTF(s == null ? "" : s);
    }

    /**
     * The record that DebuggerMessage.readFieldInfo reads; the sub-fields are not part of it.
     */
    static void writeFieldInfo(DataOutputStream out, FieldInfo info) throws IOException {
	// Four strings, then four ints, in exactly the order readFieldInfo reads them. Any nested
	// fields are not written here; fieldInfo sends them one level deep.
	writeString(out, info.name);
	writeString(out, info.value);
	writeString(out, info.className);
	writeString(out, info.filename);
	out.writeInt(info.line_number);
	out.writeInt(info.typeCode);
	out.writeInt(info.typeCodeIfArray);
	out.writeInt(info.objectId);
    }

    /**
     * The record that DebuggerMessage.readThreadInfo reads: the thread, its group id and its
     * stack frames.
     */
    private void writeThreadInfo(ThreadInfo t) throws IOException {
	out.writeInt(t.thread_id);
	writeString(out, t.className);
	writeString(out, t.threadName);
	out.writeInt(t.threadState);
	out.writeBoolean(t.systemThread);
	out.writeInt(t.priority);
	// Only the group's id is sent, not the group record, so a thread and its group never write
	// each other in a loop.
	out.writeInt(t.group == null ? -1 : t.group.id);
	// Null frames go out as a count of 0, and the reader then gets no frame records.
	int n = (t.frames == null) ? 0 : t.frames.length;
	out.writeInt(n);
	for (int i = 0; i < n; i++) {
	    StackFrameInfo f = t.frames[i];
	    // Each frame has seven values. Its variables are not included; stackFrame sends the chosen
	    // frame's variables after the thread record.
	    out.writeInt(f.id);
	    out.writeInt(f.thread_id);
	    writeString(out, f.className);
	    writeString(out, f.method);
	    writeString(out, f.sourceFilename);
	    out.writeInt(f.lineNumber);
	    out.writeInt(f.pc);
	}
    }

    public synchronized void quitDebuggee() {
	try {
	    // The only message with neither routing id nor trailer: the id byte alone marks the end of
	    // the debuggee.
	    out.write(1);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void breakpointHit(ThreadInfo thread, int cause) {
	try {
	    out.write(2);
	    // The hit was not requested, so -1 stands where a routing id would go.
	    out.writeInt(-1);
	    writeThreadInfo(thread);
	    // writeByte keeps only the low 8 bits of cause.
	    out.writeByte(cause);
	    out.write(2);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void breakpointSet(int requestID, BreakpointInfo info, int type) {
	try {
	    out.write(3);
	    out.writeInt(requestID);
	    // The field order must match the reader exactly. condition goes out as "" when it is null.
	    writeString(out, info.filename);
	    writeString(out, info.classname);
	    writeString(out, info.methodname);
	    out.writeInt(info.lineno);
	    writeString(out, info.condition);
	    out.writeInt(info.stopAfter);
	    out.writeBoolean(info.oneShot);
	    out.writeBoolean(info.appletClass);
	    out.writeInt(type);
	    out.write(3);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void breakpointCleared(int requestID, String className, int lineno,
					       String methodName, int type) {
	try {
	    out.write(4);
	    out.writeInt(requestID);
	    writeString(out, className);
	    out.writeInt(lineno);
	    writeString(out, methodName);
	    out.writeInt(type);
	    out.write(4);
	    out.flush();
	} catch (IOException e) {
	}
    }

    /**
     * No routing id is written; kind follows the id byte directly.
     */
    public synchronized void debuggeeMessage(int kind, String desc) {
	try {
	    out.write(5);
	    out.writeInt(kind);
	    writeString(out, desc);
	    out.write(5);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void exceptionThrown(boolean uncaught, ThreadInfo thread, String notify) {
	try {
	    out.write(6);
	    out.writeInt(-1);
	    // Unlike the other thread messages, the flag and the notify text come before the thread
	    // record.
	    out.writeBoolean(uncaught);
	    writeString(out, notify);
	    writeThreadInfo(thread);
	    out.write(6);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void threadDeath(ThreadInfo thread) {
	try {
	    out.write(7);
	    out.writeInt(-1);
	    writeThreadInfo(thread);
	    out.write(7);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void threadGroupInfo(int requestID, ThreadGroupInfo info) {
	try {
	    out.write(8);
	    out.writeInt(requestID);
	    writeString(out, info.name);
	    out.writeInt(info.id);
	    // A null thread array is sent as a count of 0.
	    int n = (info.threads == null) ? 0 : info.threads.length;
	    out.writeInt(n);
	    // threads go without their group and stack frames
	    for (int i = 0; i < n; i++) {
		ThreadInfo t = info.threads[i];
		out.writeInt(t.thread_id);
		writeString(out, t.className);
		writeString(out, t.threadName);
		out.writeInt(t.threadState);
		out.writeBoolean(t.systemThread);
		out.writeInt(t.priority);
	    }
	    out.write(8);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void stackDump(int requestID, ThreadInfo thread) {
	try {
	    out.write(9);
	    out.writeInt(requestID);
	    writeThreadInfo(thread);
	    // The flag follows the full thread record, frames included.
	    out.writeBoolean(thread.setSelected);
	    out.write(9);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void stackFrame(int requestID, ThreadInfo thread, int frame_index) {
	try {
	    out.write(10);
	    out.writeInt(requestID);
	    writeThreadInfo(thread);
	    out.writeInt(frame_index);
	    // An out-of-range index or null frames still produces a well-formed message with 0
	    // variables. For example, with 3 frames an index of 3 fails the check, so n is 0, while
	    // frame_index 3 is still sent.
	    StackDataInfo[] vars = null;
	    if (thread.frames != null && frame_index >= 0 && frame_index < thread.frames.length)
		vars = thread.frames[frame_index].variables;
	    int n = (vars == null) ? 0 : vars.length;
	    out.writeInt(n);
	    for (int i = 0; i < n; i++) {
		writeFieldInfo(out, vars[i]);
		// writeFieldInfo covers only the FieldInfo part, so the StackDataInfo flag follows each
		// record.
		out.writeBoolean(vars[i].inScope);
	    }
	    out.write(10);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void evaluation(int requestID, FieldInfo info, int eval_action) {
	try {
	    out.write(11);
	    out.writeInt(requestID);
	    writeFieldInfo(out, info);
	    out.writeInt(eval_action);
	    out.write(11);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void exceptionsList(int requestID, ExceptionInfo[] list) {
	try {
	    out.write(15);
	    out.writeInt(requestID);
	    int n = (list == null) ? 0 : list.length;
	    out.writeInt(n);
	    for (int i = 0; i < n; i++) {
		writeString(out, list[i].classname);
		writeString(out, list[i].filename);
		// Here mode is a single byte, but debuggeeExceptionMessage sends mode as an int; the
		// reader must use the matching width for each message.
		out.writeByte(list[i].mode);
	    }
	    out.write(15);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void debuggeeExceptionMessage(int requestID, ExceptionInfo info, int request) {
	try {
	    out.write(16);
	    out.writeInt(requestID);
	    writeString(out, info.classname);
	    writeString(out, info.filename);
	    out.writeInt(info.mode);
	    out.writeInt(request);
	    out.write(16);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void threadGroups(int requestID, ThreadGroupInfo[] groups) {
	try {
	    out.write(17);
	    out.writeInt(requestID);
	    // Each group sends only its name and id, not its threads; threadGroupInfo sends those for
	    // a single group.
	    int n = (groups == null) ? 0 : groups.length;
	    out.writeInt(n);
	    for (int i = 0; i < n; i++) {
		writeString(out, groups[i].name);
		out.writeInt(groups[i].id);
	    }
	    out.write(17);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void fieldInfo(int requestID, FieldInfo info, String className) {
	try {
	    out.write(20);
	    out.writeInt(requestID);
	    writeFieldInfo(out, info);
	    // Only the direct sub-fields are sent, as flat records, so a sub-field's own fields never
	    // travel.
	    int n = (info.fields == null) ? 0 : info.fields.length;
	    out.writeInt(n);
	    for (int i = 0; i < n; i++)
		writeFieldInfo(out, info.fields[i]);
	    // className comes last, after the sub-field records.
	    writeString(out, className);
	    out.write(20);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void synchronizedMessage(int requestID, String text) {
	try {
	    out.write(21);
	    out.writeInt(requestID);
	    writeString(out, text);
	    out.write(21);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void debuggeeMessagePopup(int requestID, String text) {
	try {
	    out.write(22);
	    out.writeInt(requestID);
	    writeString(out, text);
	    out.write(22);
	    out.flush();
	} catch (IOException e) {
	}
    }

    public synchronized void resendBreakpoints(String filename) {
	try {
	    out.write(23);
	    // There is no routing id; the file name follows the id byte directly.
	    writeString(out, filename);
	    out.write(23);
	    out.flush();
	} catch (IOException e) {
	}
    }

    /**
     * Closes the connection to the debugger.
     */
    public synchronized void shutdown() {
	try {
	    // Closing the socket closes its streams. Later sends then fail, at the latest on flush,
	    // and their catch blocks drop the error.
	    socket.close();
	} catch (IOException e) {
	}
    }
}
