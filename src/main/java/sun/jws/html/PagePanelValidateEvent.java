package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

/**
 * A validate of a PagePanel, run on its queue's thread.
 */
class PagePanelValidateEvent extends ThreadedQueueEvent {

    PagePanelValidateEvent() {
    }

    /**
     * The owner must be a PagePanelQueue.
     */
    public void fire(ThreadedQueue owner) {
	((PagePanelQueue) owner).owner.asynchValidate();
    }
}
