/*
 * Reads a class name, line, condition, stop count and oneShot flag, and passes them with the
 * routing id to the handler's stopAt.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 101: set a breakpoint at a line of a class.
 */
class AgentMessageStopAt extends AgentMessage {
    String	className;
    int	line;
    String	condition;
    int	stopAfter;
    boolean	oneShot;

    AgentMessageStopAt(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    /**
     * The stop count and oneShot flag follow the condition on the wire; this order must match what
     * the debugger writes.
     */
    void readFields(DataInputStream in) throws IOException {
	className = in.readUTF();
	line = in.readInt();
	condition = in.readUTF();
	stopAfter = in.readInt();
	oneShot = in.readBoolean();
    }

    void dispatch() {
	handler.stopAt(routing_id, className, line, condition, stopAfter, oneShot);
    }
}
