package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A command from the debugger, read by AgentMessageHandler and carried out by dispatch, which
 * makes the AgentEvent call that AgentProxy sent on the Agent's handler. An immediate message is
 * dispatched as soon as it is read; the others wait in the handler's queue while dispatching is
 * off (while the debuggee runs).
 */
abstract class AgentMessage {
    AgentMessage	next;
    boolean		immediate;
    AgentEvent		handler;
    int			routing_id;

    AgentMessage(AgentEvent handler) {
	this.handler = handler;
    }

    /**
     * Reads what follows the id byte: the routing id, the fields and the trailer, which must be id
     * again.
     * @exception IOException When the stream fails or the trailer is not id.
     */
    void readRestOfMsg(DataInputStream in, int id) throws IOException {
	routing_id = in.readInt();
	readFields(in);
	int c_ender = in.read();
	if (c_ender != id) {
	    throw new IOException("message " + id + " ends with " + c_ender);
	}
    }

    /**
     * Reads the fields of the message; a message without fields reads nothing.
     */
    void readFields(DataInputStream in) throws IOException {
    }

    abstract void dispatch();
}
