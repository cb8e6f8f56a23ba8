/*
 * Wraps an AWT Event so it can wait in the document window's threaded queue, then hands it to the
 * target window's handleQueuedEvent when the queue fires it.
 */
package sun.jws.html;

import java.awt.Event;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowAWTEvent extends ThreadedQueueEvent {
	Event		queuedEvent;

  public String
  toString() {
    return new StringBuffer("DocumentWindowEvent[ ").append(
      super.toString()).append(" ], event={").append(queuedEvent).append(
      "}").toString();
  }

	DocumentWindowAWTEvent(Event evt) {
		super();
	    queuedEvent = evt;
	}

	public void
	fire(ThreadedQueue queue) {
        ((DocumentWindowQueue)queue).target.handleQueuedEvent(queuedEvent);
	}
}
