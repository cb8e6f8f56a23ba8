package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 111: the stack of a thread. The debugger says whether it is immediate.
 */
class AgentMessageExpandThread extends AgentMessage {
    int	thread_id;

    AgentMessageExpandThread(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	thread_id = in.readInt();
	immediate = in.readBoolean();
    }

    void dispatch() {
	handler.expandThread(routing_id, thread_id, immediate);
    }
}
