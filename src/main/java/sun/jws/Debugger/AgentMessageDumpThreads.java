package sun.jws.Debugger;

/**
 * Command 128: print the threads of the debuggee.
 */
class AgentMessageDumpThreads extends AgentMessage {
    AgentMessageDumpThreads(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    void dispatch() {
	handler.dumpThreads(routing_id);
    }
}
