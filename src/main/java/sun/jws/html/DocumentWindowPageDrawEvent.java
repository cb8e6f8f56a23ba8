/*
 * Queued request to draw a page no earlier than a given time; firing draws the page, then tells
 * the target window that the draw has completed.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowPageDrawEvent extends ThreadedQueueEvent {
    private Page	page;
    private long	fireTime;

    DocumentWindowPageDrawEvent(Page  page, long fireTime) {
	this.page = page;
	this.fireTime = fireTime;
    }

    public void
    fire(ThreadedQueue queue) {
	page.asynchPageDraw();
	((DocumentWindowQueue)queue).target.pageDrawCompleted();
    }

    protected DocumentWindowPageDrawEvent
    coalesce(DocumentWindowPageDrawEvent nextEvent) {
        // Two draws of the same page merge into one that keeps the later time, so times 100 and
        // 250 give 250; draws of different pages give null.
        if (page == nextEvent.page) {
            return new DocumentWindowPageDrawEvent(page,
                    (this.fireTime > nextEvent.fireTime) ?
                        this.fireTime : nextEvent.fireTime);
        } else {
            return null;
        }
    }

    public long
    getEarliestTimeToFire() {
        return fireTime;
    }
}
