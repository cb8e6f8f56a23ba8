/*
 * Queues delivery of one document-window event to a given array of observers; firing passes both
 * to the static DocumentWindow.deliverEvent and does not use the queue's target window.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowObserverEvent extends ThreadedQueueEvent {
    private Object[]		observerList;
    private DocumentWindowEvent event;

    DocumentWindowObserverEvent(Object[] observers, DocumentWindowEvent evt) {
        super();
        observerList = observers;
        event        = evt;
    }

    public void
    fire(ThreadedQueue queue) {
        DocumentWindow.deliverEvent(observerList, event);
    }
}
