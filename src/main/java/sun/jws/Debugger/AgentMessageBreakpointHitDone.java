package sun.jws.Debugger;

/**
 * Command 132: the debugger has taken in a breakpoint hit.
 */
class AgentMessageBreakpointHitDone extends AgentMessage {
    AgentMessageBreakpointHitDone(AgentEvent handler) {
	super(handler);
    }

    void dispatch() {
	handler.breakpointHitDone(routing_id);
    }
}
