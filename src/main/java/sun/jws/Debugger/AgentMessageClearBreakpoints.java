/*
 * Reads a class name, line and condition, and hands them with the routing id to the handler's
 * clear.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 103: clear the breakpoint at a line of a class.
 */
class AgentMessageClearBreakpoints extends AgentMessage {
    String	className;
    int	line;
    String	condition;

    AgentMessageClearBreakpoints(AgentEvent handler) {
	super(handler);
	// Immediate: it is dispatched as soon as it is read, even while other commands wait in the
	// queue.
	immediate = true;
    }

    void readFields(DataInputStream in) throws IOException {
	className = in.readUTF();
	line = in.readInt();
	condition = in.readUTF();
    }

    void dispatch() {
	handler.clear(routing_id, className, line, condition);
    }
}
