/*
 * Queues a page, its URL and a top position for the target window, which installs them through
 * asynchSetPage when the event fires.
 */
package sun.jws.html;

import java.net.URL;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowSetPageEvent extends ThreadedQueueEvent {
    private Page	page;
    private URL	url;
    private int top = -1;

    DocumentWindowSetPageEvent(Page dpage, URL u, int top) {
        page = dpage;
        url = u;
	this.top = top;
    }

    public void
    fire(ThreadedQueue queue) {
        ((DocumentWindowQueue)queue).target.asynchSetPage(page, url, top);
    }
}
