/*
 * Queues a request to bring one observer up to date; firing calls the target window's
 * asynchUpdateObserver with it, and toString shows the base description plus the observer.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowUpdateObserverEvent extends ThreadedQueueEvent {
    DocumentWindowObserver	observer;

    public String
    toString() {
      return new StringBuffer("DocumentWindowUpdateObserverEvent[ ").append(
        super.toString()).append(" ], observer={").append(observer).append(
        "}").toString();
    }

    DocumentWindowUpdateObserverEvent(DocumentWindowObserver obs) {
        super();
        observer = obs;
    }

    public void
    fire(ThreadedQueue queue) {
        ((DocumentWindowQueue)queue).target.asynchUpdateObserver(observer);
    }
}
