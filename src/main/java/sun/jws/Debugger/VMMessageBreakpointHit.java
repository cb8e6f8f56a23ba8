package sun.jws.Debugger;

/**
 * A thread has reached a breakpoint at pc.
 */
class VMMessageBreakpointHit extends VMMessage {
    Thread	thread;
    int		pc;
    BreakpointHandler	handler;

    VMMessageBreakpointHit(Thread t, int pc, BreakpointHandler handler) {
	thread = t;
	this.pc = pc;
	this.handler = handler;
    }

    void process() {
	handler.breakpointHit(thread, pc);
    }
}
