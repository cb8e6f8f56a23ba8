/*
 * Reads a thread id, frame index, line, expression and new value, then hands them with the routing
 * id to the handler's assign; it is not immediate.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 118: assign a value to a variable in a stack frame.
 */
class AgentMessageAssign extends AgentMessage {
    int	thread_id;
    int	frame_index;
    int	line;
    String	expression;
    String	new_value;

    AgentMessageAssign(AgentEvent handler) {
	super(handler);
    }

    /**
     * The reads follow the wire order, so a change here shifts every later field and the trailer
     * check.
     */
    void readFields(DataInputStream in) throws IOException {
	thread_id = in.readInt();
	frame_index = in.readInt();
	line = in.readInt();
	expression = in.readUTF();
	new_value = in.readUTF();
    }

    void dispatch() {
	handler.assign(routing_id, thread_id, frame_index, line, expression, new_value);
    }
}
