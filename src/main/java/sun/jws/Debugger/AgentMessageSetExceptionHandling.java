/*
 * Reads an exception class name and an int status, and passes both with the routing id to the
 * handler's setExceptionHandling.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 119: set the mode of an exception class.
 */
class AgentMessageSetExceptionHandling extends AgentMessage {
    String	exception;
    int	new_status;

    AgentMessageSetExceptionHandling(AgentEvent handler) {
	super(handler);
	// Immediate, so a mode change is dispatched at once instead of waiting in the queue.
	immediate = true;
    }

    void readFields(DataInputStream in) throws IOException {
	exception = in.readUTF();
	new_status = in.readInt();
    }

    void dispatch() {
	handler.setExceptionHandling(routing_id, exception, new_status);
    }
}
