/*
 * Has no fields and is immediate; unlike the other commands, dispatch passes no routing id to the
 * handler's shutdown.
 */
package sun.jws.Debugger;

/**
 * Command 100: end the debuggee.
 */
class AgentMessageShutdown extends AgentMessage {
    AgentMessageShutdown(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    void dispatch() {
	handler.shutdown();
    }
}
