/*
 * Reads one thread id and passes it with the routing id to the handler's resume; not immediate, so
 * it is queued while dispatching is off.
 */
package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 113: resume a thread.
 */
class AgentMessageResumeThread extends AgentMessage {
    int	thread_id;

    AgentMessageResumeThread(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	thread_id = in.readInt();
    }

    void dispatch() {
	handler.resume(routing_id, thread_id);
    }
}
