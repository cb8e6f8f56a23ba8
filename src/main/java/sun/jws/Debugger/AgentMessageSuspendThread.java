/*
 * Reads one thread id and passes it with the routing id to the handler's suspend; immediate, so it
 * never waits in the queue.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 112: suspend a thread.
 */
class AgentMessageSuspendThread extends AgentMessage {
    int	thread_id;

    AgentMessageSuspendThread(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    void readFields(DataInputStream in) throws IOException {
	thread_id = in.readInt();
    }

    void dispatch() {
	handler.suspend(routing_id, thread_id);
    }
}
