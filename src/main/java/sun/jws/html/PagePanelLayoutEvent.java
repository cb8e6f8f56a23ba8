package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

/**
 * A layout of a PagePanel, run on its queue's thread.
 */
class PagePanelLayoutEvent extends ThreadedQueueEvent {

    PagePanelLayoutEvent() {
    }

    /**
     * The owner must be a PagePanelQueue.
     */
    public void fire(ThreadedQueue owner) {
	((PagePanelQueue) owner).owner.asynchLayout();
    }
}
