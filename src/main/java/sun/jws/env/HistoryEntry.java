package sun.jws.env;

import sun.jws.html.DocumentWindowState;
import sun.jws.util.FastVector;

    /**
     *  Since the history entities are the documentwindowstate objects, we
     *  need a way to store and manipulate extensions to the history on
     *  entries base on frame history and so on.
     */

public class HistoryEntry extends DocumentWindowState implements Cloneable {

    /**
     * Created lazily on the first frame step. currentFrameEntry is the last applied step; -1 means
     * none is applied.
     */
    FastVector frameHistory;
    int currentFrameEntry = -1;

    protected HistoryEntry(DocumentWindowState state) {
	super(state);
    }

    protected HistoryEntry(HistoryEntry that) {
	super(that);
    }

    public Object clone() {
	return new HistoryEntry(this);
    }

    protected String getTitle() {
	// Fall back to the URL when there is no document title
	String title = super.getDocumentTitle();
	if (title == null) {
	    title = super.getURLStr();
	}
	return title;
    }

    protected void truncateFrameHistory() {
	if (frameHistory != null) {
	    // Example: with 5 steps and currentFrameEntry 1, the size becomes 2 and steps 2 to 4 are
	    // dropped.
	    frameHistory.setSize(currentFrameEntry + 1);
	}
    }

    protected void appendFrameState(
			DocumentWindowState prevState, 
			DocumentWindowState newState) {
	if (frameHistory == null) {
	    frameHistory = new FastVector();
	}
	truncateFrameHistory();
	frameHistory.addElement(new HistoryFrameEntry(prevState, newState));
	currentFrameEntry = frameHistory.size() - 1;
    }

    /**
     * Restores the prevState of the current step, then moves down. Returns false at -1, so History
     * moves to the previous entry instead.
     */
    protected boolean backFrame(History history) {
	if (currentFrameEntry >= 0) {
	    HistoryFrameEntry e = (HistoryFrameEntry)frameHistory.elementAt(currentFrameEntry);
	    currentFrameEntry--;
	    history.gotoEntry(e.prevState);
	    return true;
	}
	else return false;
    }

    /**
     * Moves up first, then restores that step's newState.
     */
    protected boolean forwardFrame(History history) {
	if ((frameHistory != null) &&
	    (currentFrameEntry < frameHistory.size() - 1)) {
	    currentFrameEntry++;
	    HistoryFrameEntry e = (HistoryFrameEntry)frameHistory.elementAt(currentFrameEntry);
	    history.gotoEntry(e.newState);
	    return true;
	}
	else return false;
    }

    protected boolean canBack() {
	return (currentFrameEntry >= 0);
    }

    protected boolean canForward() {
	return (frameHistory != null) &&
	    (currentFrameEntry < frameHistory.size() - 1);
    }
}
