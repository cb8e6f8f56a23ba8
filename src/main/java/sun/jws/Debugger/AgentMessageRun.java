package sun.jws.Debugger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Command 123: run the main method of a class.
 */
class AgentMessageRun extends AgentMessage {
    String	className;
    String[]	argv;

    AgentMessageRun(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    void readFields(DataInputStream in) throws IOException {
	className = in.readUTF();
	// argv[0] is not sent; the class name takes its place
	argv = new String[in.readInt() + 1];
	argv[0] = className;
	for (int i = 1; i < argv.length; i++)
	    argv[i] = in.readUTF();
    }

    void dispatch() {
	handler.run(routing_id, className, argv);
    }
}
