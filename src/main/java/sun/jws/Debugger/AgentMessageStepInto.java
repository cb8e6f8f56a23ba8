/*
 * Reads one thread id and passes it with the routing id to the handler's stepInto; not immediate,
 * so it is queued while dispatching is off.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 114: step a thread into calls.
 */
class AgentMessageStepInto extends AgentMessage {
    int	thread_id;

    AgentMessageStepInto(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	thread_id = in.readInt();
    }

    void dispatch() {
	handler.stepInto(routing_id, thread_id);
    }
}
