package sun.jws.html;

import java.awt.Event;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

/**
 * Carries one AWT Event through a PagePanelQueue.
 */
class PagePanelEvent extends ThreadedQueueEvent {

    Event queuedEvent;

    /**
         * Converts this <code>PagePanelEvent</code> to a <code>String</code>
         * representation.
         * @return the string representation of this <code>PagePanelEvent</code>.
         */
    public String toString() {
	return "PagePanelEvent[ "+ super.toString() +
	" ], event={" + queuedEvent + "}";
    }

    PagePanelEvent(Event event) {
	queuedEvent = event;
    }

    /**
     * Runs on the queue's thread; the owner must be a PagePanelQueue.
     */
    public void fire(ThreadedQueue owner) {
	((PagePanelQueue) owner).owner.handleQueuedEvent(queuedEvent);
    }

}
