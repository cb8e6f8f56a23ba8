/*
 * Threaded queue tied to one document window; each queued event's fire method casts the queue to
 * this type and reaches that window through the target field.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowQueue extends ThreadedQueue {
    protected DocumentWindow target;

    DocumentWindowQueue(DocumentWindow docwin)
    {
	target = docwin;
    }

    protected void addPageDrawEventToQueue(DocumentWindowPageDrawEvent event) {
	ThreadedQueueEvent	eventToAdd = null;
	ThreadedQueueEvent	e;

	for (e = getFirst(); e != null; e = getNext(e)) {
	    if (e instanceof DocumentWindowPageDrawEvent) {
	        eventToAdd = null;
		break;
	    }
	}
	addToQueue((eventToAdd != null) ? eventToAdd : event);
    }
}
