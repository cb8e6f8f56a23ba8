/*
 * Queues a request to add or remove one document-window observer, so the change is made by the
 * queue's target window when the event fires rather than by the caller.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowAddOrRemoveObserverEvent extends ThreadedQueueEvent {
	DocumentWindowObserver observer;
	boolean			       addIt = false;

  public String
  toString() {
    return new StringBuffer("DocumentWindowAddOrRemoveObserverEvent[ ").append(
      super.toString()).append(" ], observer={").append(observer).append(
      "}").toString();
  }

	DocumentWindowAddOrRemoveObserverEvent(
      DocumentWindowObserver docwinObserver, boolean doAdd) {
		super();
	    observer = docwinObserver;
	    addIt = doAdd;
	}

	public void
	fire(ThreadedQueue queue) {
	    // addIt picks the branch: true calls asynchAddObserver, false calls asynchRemoveObserver,
	    // each with the same observer.
	    if (addIt) {
          ((DocumentWindowQueue)queue).target.asynchAddObserver(observer);
        } else {
          ((DocumentWindowQueue)queue).target.asynchRemoveObserver(observer);
        }
	}
}
