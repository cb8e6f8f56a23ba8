/*
 * Has no fields, so readFields reads nothing; it is not immediate and waits in the queue.
 */
package sun.jws.Debugger;

/**
 * Command 106: restart the debuggee.
 */
class AgentMessageRestart extends AgentMessage {
    AgentMessageRestart(AgentEvent handler) {
	super(handler);
    }

    void dispatch() {
	handler.restart(routing_id);
    }
}
