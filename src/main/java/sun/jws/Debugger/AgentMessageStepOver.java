/*
 * Reads one thread id and passes it with the routing id to the handler's stepOver; not immediate,
 * so it is queued while dispatching is off.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 115: step a thread over calls.
 */
class AgentMessageStepOver extends AgentMessage {
    int	thread_id;

    AgentMessageStepOver(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	thread_id = in.readInt();
    }

    void dispatch() {
	handler.stepOver(routing_id, thread_id);
    }
}
