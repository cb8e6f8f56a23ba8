package sun.jws.Debugger;

/**
 * Command 109: list the exceptions and their modes.
 */
class AgentMessageGetExceptions extends AgentMessage {
    AgentMessageGetExceptions(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    void dispatch() {
	handler.getExceptions(routing_id);
    }
}
