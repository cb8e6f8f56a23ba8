/*
 * Has no fields and is not immediate, so it waits in the queue while dispatching is off.
 */
package sun.jws.Debugger;

/**
 * Command 107: resume all threads.
 */
class AgentMessageResumeAll extends AgentMessage {
    AgentMessageResumeAll(AgentEvent handler) {
	super(handler);
    }

    void dispatch() {
	handler.resumeAll(routing_id);
    }
}
