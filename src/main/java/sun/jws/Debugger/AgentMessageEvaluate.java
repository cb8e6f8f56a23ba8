/*
 * Reads a thread id, frame index, line and expression, and passes them with the routing id to the
 * handler's evaluate.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 117: evaluate an expression in a stack frame.
 */
class AgentMessageEvaluate extends AgentMessage {
    int	thread_id;
    int	frame_index;
    int	line;
    String	expression;

    AgentMessageEvaluate(AgentEvent handler) {
	super(handler);
    }

    /**
     * The reads follow the wire order; reading a field out of place can make the trailer check in
     * readRestOfMsg fail.
     */
    void readFields(DataInputStream in) throws IOException {
	thread_id = in.readInt();
	frame_index = in.readInt();
	line = in.readInt();
	expression = in.readUTF();
    }

    void dispatch() {
	handler.evaluate(routing_id, thread_id, frame_index, line, expression);
    }
}
