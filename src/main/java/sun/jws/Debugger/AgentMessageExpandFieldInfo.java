package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 127: the fields or elements of an object or array. The debugger says whether it is immediate.
 */
class AgentMessageExpandFieldInfo extends AgentMessage {
    FieldInfo	info;
    String	key;

    AgentMessageExpandFieldInfo(AgentEvent handler) {
	super(handler);
    }

    void readFields(DataInputStream in) throws IOException {
	info = new FieldInfo();
	DebuggerMessage.readFieldInfo(in, info);
	key = in.readUTF();
	immediate = in.readBoolean();
    }

    void dispatch() {
	handler.expandFieldInfo(routing_id, info, key, immediate);
    }
}
