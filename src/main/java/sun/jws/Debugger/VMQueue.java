/*
 * Holds debugger VM event messages in a first-in, first-out singly linked list chained through
 * each message's next field. The add methods wrap breakpoint, single-step and exception events
 * with the breakpoint handler and append them. getNextMessage takes them in arrival order,
 * blocking while the list is empty.
 */
package sun.jws.Debugger;

public class VMQueue implements AgentConstants  {

    public VMQueue(BreakpointHandler bh) {
	bkptHandler = bh;
	queue = null;
    }

    // 1 while waiting for a message, 0 otherwise
    int syncState = 0;

    BreakpointHandler bkptHandler;
    VMMessage queue;

    public synchronized VMMessage getNextMessage() {

	// The loop re-checks after every wakeup because an interrupt or spurious wakeup can leave the
	// queue still empty; interrupts are ignored.
	while (queue == null) {
	    syncState = 1;
	    try {
		this.wait();
	    }
	    catch (InterruptedException e) {
	    }
	}

	VMMessage vmMsg = queue;
	queue = vmMsg.next;

	syncState = 0;

	return vmMsg;
    }


    public synchronized VMMessage addBreakpointHit(Thread t, int  pc) {
	VMMessageBreakpointHit vmMsg = new VMMessageBreakpointHit( t, pc, bkptHandler );
	addMessage(vmMsg);
	return vmMsg;
    }

    public synchronized VMMessage addByteCodeSS(Thread t, int pc) {
	VMMessageByteCodeSS vmMsg = new VMMessageByteCodeSS( t, pc, bkptHandler );
	addMessage(vmMsg);
	return vmMsg;
    }

    public synchronized VMMessage addExceptionOccurred(Thread t, int pc,
						 Throwable exception, int catchPC, int catchFrame) {
	VMMessageExceptionOccurred vmMsg =
	    new VMMessageExceptionOccurred(t, pc, exception, catchPC, catchFrame, bkptHandler);
	addMessage(vmMsg);
	return vmMsg;
    }


    // appends the message to the end of the queue
    private void addMessage(VMMessage vmMsg) {

	if (queue != null) {
	    VMMessage msg;
	    // Walks to the tail so a new message lands after all earlier ones, keeping arrival order;
	    // each append costs time proportional to the queue length.
	    for (msg = queue; msg.next != null; msg = msg.next) {
	    }
	    msg.next = vmMsg;
	}
	else {
	    queue = vmMsg;
	}
    }
}
