/*
 * Carries a saved DocumentWindowState through the queue; firing asks the target window to restore
 * it through asynchRestoreState, and toString leaves the state out.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowRestoreStateEvent extends ThreadedQueueEvent {
    DocumentWindowState state;

    DocumentWindowRestoreStateEvent(DocumentWindowState state) {
      	this.state = state;
    }

    public String
    toString() {
      	return "DocumentWindowRestoreStateEvent[]";
    }

    public void
    fire(ThreadedQueue queue) {
        ((DocumentWindowQueue)queue).target.asynchRestoreState(state);
    }
}
