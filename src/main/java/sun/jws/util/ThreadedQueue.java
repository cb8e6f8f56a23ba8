package sun.jws.util;

/**
 * Thread that fires queued events once they are due.
 */

public
class ThreadedQueue
    extends Thread
{

private static int nextQueueNumber = 0;
private ThreadedQueueEvent head;
private ThreadedQueueEvent tail;

public
ThreadedQueue()
{
    // Names are numbered from 0 in the order queues are built.
    super("ThreadedQueue-"+nextQueueNumber);
    nextQueueNumber++;
    head = null;
    tail = null;
}

public
String
toString()
{
    return "ThreadedQueue[" + super.toString() + "]";
}

protected
ThreadedQueueEvent
getFirst()
{
    synchronized(this) {
	return head;
    }
}

protected
ThreadedQueueEvent
getNext(ThreadedQueueEvent event)
{
    synchronized(this) {
	return event.nextInQueue;
    }
}

public
void
addToQueue(ThreadedQueueEvent event)
{
    synchronized (this) {
	// Either end being null counts as an empty queue, and the event becomes both head and tail.
	if (head == null || tail == null) {
	    head = event;
	    tail = event;
	} else {
	    tail.nextInQueue = event;
	    tail = event;
	}
	// Cuts any old link so that a reused event does not bring a stale chain with it.
	tail.nextInQueue = null;
	// Wake up the thread
	notifyAll();
    }
}

protected
void
removeFromQueue(ThreadedQueueEvent event)
{
    synchronized(this) {
	ThreadedQueueEvent priorEvent = null;
	ThreadedQueueEvent curEvent = null;
	for (curEvent = head; 
	     curEvent != null && curEvent != event;
	     curEvent = curEvent.nextInQueue) {
	    priorEvent = curEvent;
	}
	if (curEvent != null) {
	    // Means we found it
	    if (priorEvent == null) {
		// It's first on list!
		head = head.nextInQueue;
		if (head == null) {
		    // Watch out for empty list!
		    tail = null;
		}
	    } else {
		priorEvent.nextInQueue = curEvent.nextInQueue;
		if (curEvent == tail) {
		    tail = priorEvent;
		}
	    }
	} else {
	    // Not found: ignore
	}
    }
}

public
void
run() {
    ThreadedQueueEvent event = null;
    ThreadedQueueEvent previous = null;
    long now;

    while (true) {
	// Fire loop
	while (true) {
	    event = null;
	    previous = null;

	    // Get next event ready to fire
	    synchronized(this) {
		// Takes the first due event in queue order, not the one with the earliest time.
		event = head;
		now = System.currentTimeMillis();
		while (event != null && event.getEarliestTimeToFire() > now) {
		    previous = event;
		    event = event.nextInQueue;
		}
		if (event != null && event == head) {
		    // ready at head of queue, pull from queue
		    head = head.nextInQueue;
		    if (head == null) {
			tail = null;
		    }
		} else if (event != null) {
		    // ready later on queue, pull by asking previous to
 		    // skip us
		    if (event.nextInQueue == null) {
			tail = previous;
		    }
		    previous.nextInQueue = event.nextInQueue;
		} else {
		    // Done: nothing more ready to fire
		    break;
		}
	    }
	    // got one, fire it
	    try {
		// Fired outside the lock, so the event may add or remove queue events itself. Its
		// exceptions are swallowed, unless debug is on and "debug.exit.on.error" is "true", in
		// which case the VM exits.
		event.fire(this);
	    }
	    catch (Exception ex) {
		if (DebugImpl.g.on()) {
		    ex.printStackTrace();
		    String debugExitString = System.getProperty("debug.exit.on.error");
		    if (debugExitString != null && debugExitString.equals("true")) {
			System.exit(1);
		    }
		}
	    }
	}
	// Sleep until next event
	ThreadedQueueEvent nextEvent = null;
	// Long.MAX_VALUE is left only when the queue is empty, which means wait until addToQueue
	// notifies the thread.
	long earliestTimeToFire = Long.MAX_VALUE;
	synchronized(this) {
	    // find the earliest fire time of all queued events
	    nextEvent = head;
	    while (nextEvent != null) {
		long fireTime = nextEvent.getEarliestTimeToFire();
		if (fireTime < earliestTimeToFire) {
		    earliestTimeToFire = fireTime;
		}
		nextEvent = nextEvent.nextInQueue;
	    }
	    now = System.currentTimeMillis();
	    // Waits under the lock of the scan, so an event added since cannot be missed: addToQueue
	    // notifies the thread, which then checks the new event at once. Already due: no wait.
	    if (earliestTimeToFire > now) {
		try {
		    wait(earliestTimeToFire == Long.MAX_VALUE ? 0 : earliestTimeToFire - now);
		} catch (InterruptedException e) {
		}
	    }
	}
    }
}
}
