package sun.jws.Debugger;

/**
 * The debuggee as the agent's commands see it: they are carried out one at a time, and never
 * while the breakpoint handler processes an event of the VM (it holds the same lock).
 */
class Debuggee {
    synchronized void dispatch(AgentMessage msg) {
	msg.dispatch();
    }
}
