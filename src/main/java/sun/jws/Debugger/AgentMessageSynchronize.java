package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 131: answer with a synchronized message once the commands before it are done. The debugger says whether it is immediate.
 */
class AgentMessageSynchronize extends AgentMessage {
    String	clientData;

    AgentMessageSynchronize(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	clientData = in.readUTF();
	immediate = in.readBoolean();
    }

    void dispatch() {
	handler.synchronizeMessage(routing_id, clientData, immediate);
    }
}
