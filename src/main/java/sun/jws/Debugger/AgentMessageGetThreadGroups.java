package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 105: list the thread groups. The debugger says whether it is immediate.
 */
class AgentMessageGetThreadGroups extends AgentMessage {
    AgentMessageGetThreadGroups(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	immediate = in.readBoolean();
    }

    void dispatch() {
	handler.getThreadGroups(routing_id, immediate);
    }
}
