/*
 * Holds a named event and up to two arguments for a page and, when fired, forwards them to the
 * static DocumentWindow.asynchSendEventToPage without using the queue's target window.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowPageEvent extends ThreadedQueueEvent {
    private Page	page;
    private String	eventName;
    private Object	arg1;
    private Object	arg2;

    DocumentWindowPageEvent(Page page, String eventName, Object arg1,
        Object arg2) {
        super();
        this.page	   = page;
        this.eventName = eventName;
        this.arg1	   = arg1;
        this.arg2	   = arg2;
    }

    public void
    fire(ThreadedQueue queue) {
        DocumentWindow.asynchSendEventToPage(page, eventName, arg1, arg2);
    }
}
