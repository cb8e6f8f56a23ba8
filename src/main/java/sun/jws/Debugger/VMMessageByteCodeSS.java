/*
 * A queued single-step event: process passes the thread and pc to
 * BreakpointHandler.byteCodeStepped when the queue reaches it.
 */
package sun.jws.Debugger;

/**
 * A single-stepped thread has reached pc.
 */
class VMMessageByteCodeSS extends VMMessage {
    Thread	thread;
    int		pc;
    BreakpointHandler	handler;

    VMMessageByteCodeSS(Thread t, int pc, BreakpointHandler handler) {
	thread = t;
	this.pc = pc;
	this.handler = handler;
    }

    void process() {
	handler.byteCodeStepped(thread, pc);
    }
}
