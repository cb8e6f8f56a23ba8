package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 104: set a breakpoint at a line of a source file.
 */
class AgentMessageStopAtSource extends AgentMessage {
    String	sourceName;
    int	line;
    boolean	oneShot;

    AgentMessageStopAtSource(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    void readFields(DataInputStream in) throws IOException {
	sourceName = in.readUTF();
	line = in.readInt();
	oneShot = in.readBoolean();
    }

    void dispatch() {
	handler.stopAtSource(routing_id, sourceName, line, oneShot);
    }
}
