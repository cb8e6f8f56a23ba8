package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 116: the local variables of a stack frame. The debugger says whether it is immediate.
 */
class AgentMessageExpandFrame extends AgentMessage {
    int	thread_id;
    int	frame_index;

    AgentMessageExpandFrame(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	thread_id = in.readInt();
	frame_index = in.readInt();
	immediate = in.readBoolean();
    }

    void dispatch() {
	handler.expandFrame(routing_id, thread_id, frame_index, immediate);
    }
}
