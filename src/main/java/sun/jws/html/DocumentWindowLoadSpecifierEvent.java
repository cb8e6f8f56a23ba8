/*
 * Carries a document source specifier through the queue; firing asks the target window to load
 * from it through asynchLoadFromSpecifier.
 */
package sun.jws.html;

import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowLoadSpecifierEvent extends ThreadedQueueEvent {
    private DocumentSourceSpecifier sourceSpec;

    DocumentWindowLoadSpecifierEvent(DocumentSourceSpecifier spec) {
        sourceSpec = spec;
    }

    public void
    fire(ThreadedQueue queue) {
        ((DocumentWindowQueue)queue).target.asynchLoadFromSpecifier(sourceSpec);
    }
}
