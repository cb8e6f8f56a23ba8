package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 125: the threads of a thread group. The debugger says whether it is immediate.
 */
class AgentMessageExpandThreadGroup extends AgentMessage {
    int	group_id;

    AgentMessageExpandThreadGroup(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	group_id = in.readInt();
	immediate = in.readBoolean();
    }

    void dispatch() {
	handler.expandThreadGroup(routing_id, group_id, immediate);
    }
}
