/*
 * Queues a change of the target window's edit mode, applied through asynchSetEditMode when fired;
 * toString shows the requested mode, as in DocumentWindowSetEditModeEvent[true].
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowSetEditModeEvent extends ThreadedQueueEvent {
    boolean	newMode = false;

    DocumentWindowSetEditModeEvent(boolean mode) {
        newMode = mode;
    }

    public String
    toString() {
      return new StringBuffer("DocumentWindowSetEditModeEvent[").append(
        newMode).append("]").toString();
    }

    public void
    fire(ThreadedQueue queue) {
        ((DocumentWindowQueue)queue).target.asynchSetEditMode(newMode);
    }
}
