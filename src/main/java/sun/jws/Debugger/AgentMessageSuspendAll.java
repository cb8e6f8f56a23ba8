/*
 * Has no fields and is immediate, so it is dispatched even while other commands wait in the queue.
 */
package sun.jws.Debugger;

/**
 * Command 108: suspend all threads.
 */
class AgentMessageSuspendAll extends AgentMessage {
    AgentMessageSuspendAll(AgentEvent handler) {
	super(handler);
	immediate = true;
    }

    void dispatch() {
	handler.suspendAll(routing_id);
    }
}
