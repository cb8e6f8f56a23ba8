/*
 * Reads a class name, method name, condition and stop count, and passes them with the routing id
 * to the handler's stopIn.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 102: set a breakpoint at the start of a method.
 */
class AgentMessageStopIn extends AgentMessage {
    String	className;
    String	method;
    String	condition;
    int	stopAfter;

    AgentMessageStopIn(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    /**
     * The reads follow the wire order, with the stop count last before the trailer.
     */
    void readFields(DataInputStream in) throws IOException {
	className = in.readUTF();
	method = in.readUTF();
	condition = in.readUTF();
	stopAfter = in.readInt();
    }

    void dispatch() {
	handler.stopIn(routing_id, className, method, condition, stopAfter);
    }
}
