package sun.jws.env;

import sun.jws.html.DocumentWindowState;

/**
 * One frame-level step inside a history entry: the state a frame showed before a push into it,
 * and the state after. Back restores prevState, forward restores newState.
 */
class HistoryFrameEntry {
    DocumentWindowState prevState;
    DocumentWindowState newState;

    HistoryFrameEntry(DocumentWindowState prevState, DocumentWindowState newState) {
	this.prevState = prevState;
	this.newState = newState;
    }
}
