/*
 * Queues notice that a child window was added or removed, and on firing calls the matching asynch
 * method of the target window.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowSubwindowEvent extends ThreadedQueueEvent {
    int	eventType = 0;
    DocumentWindow	subwin;

    public String
    toString() {
    	return "DocumentWindowSubwindow[]";
    }

    DocumentWindowSubwindowEvent(int eventType, DocumentWindow subwin) {
        super();
        this.eventType = eventType;
        this.subwin = subwin;
    }

    public void
    fire(ThreadedQueue queue) {
        DocumentWindow docwin = ((DocumentWindowQueue)queue).target;
	// Code 1 means added and code 2 removed; any other code makes fire do nothing.
	switch (eventType) {
          case 1: // subwindow added
		docwin.asynchSubwindowAdded(subwin);
		break;
	  case 2: // subwindow removed
		docwin.asynchSubwindowRemoved(subwin);
		break;
          default:
                break;
        }
    }
}
