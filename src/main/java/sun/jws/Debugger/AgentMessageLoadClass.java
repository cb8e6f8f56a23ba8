/*
 * Reads one UTF class name and passes it with the routing id to the handler's loadClass.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 122: load a class.
 */
class AgentMessageLoadClass extends AgentMessage {
    String	className;

    AgentMessageLoadClass(AgentEvent handler) {
	super(handler);
	// Immediate, so the load is not held in the queue while dispatching is off.
	immediate = true;
    }

    void readFields(DataInputStream in) throws IOException {
	className = in.readUTF();
    }

    void dispatch() {
	handler.loadClass(routing_id, className);
    }
}
