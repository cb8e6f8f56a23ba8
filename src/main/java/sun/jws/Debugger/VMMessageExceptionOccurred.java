package sun.jws.Debugger;

/**
 * A thread has thrown an exception at pc. catchPC is where it is caught and catchFrame the id of
 * that frame, both -1 when it is not caught.
 */
class VMMessageExceptionOccurred extends VMMessage {
    Thread	thread;
    int		pc;
    Throwable	exception;
    int		catchPC;
    int		catchFrame;
    BreakpointHandler	handler;

    VMMessageExceptionOccurred(Thread t, int pc, Throwable exception, int catchPC, int catchFrame,
			       BreakpointHandler handler) {
	thread = t;
	this.pc = pc;
	this.exception = exception;
	this.catchPC = catchPC;
	this.catchFrame = catchFrame;
	this.handler = handler;
    }

    void process() {
	handler.exceptionOccurred(thread, exception, catchPC);
    }
}
