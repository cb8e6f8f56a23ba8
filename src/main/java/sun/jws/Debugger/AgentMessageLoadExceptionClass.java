/*
 * Reads one UTF class name and passes it with the routing id to the handler's loadExceptionClass.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 124: load an exception class and list it.
 */
class AgentMessageLoadExceptionClass extends AgentMessage {
    String	className;

    AgentMessageLoadExceptionClass(AgentEvent handler) {
	super(handler);
	// Immediate, so the load is dispatched at once rather than waiting in the queue while
	// dispatching is off.
	immediate = true;
    }

    void readFields(DataInputStream in) throws IOException {
	className = in.readUTF();
    }

    void dispatch() {
	handler.loadExceptionClass(routing_id, className);
    }
}
