package sun.jws.env;

import java.util.Vector;

import sun.jws.base.FontChangeNotice;
import sun.jws.base.Session;
import sun.jws.html.DocumentWindow;
import sun.jws.html.DocumentWindowContentPushedEvent;
import sun.jws.html.DocumentWindowEvent;
import sun.jws.html.DocumentWindowObserver;
import sun.jws.html.DocumentWindowState;
import sun.jws.html.DocumentWindowTitleEvent;

/**
 * Linear page history; currentEntry marks the position, and each entry can also hold its own list
 * of frame-level steps.
 */
public class History implements DocumentWindowObserver, FontChangeNotice {

    HistoryWindow viewer;
    HistoryMenu menu;
    HTMLFrame frame; // The HTMLFrame which is the observer of  the history

    private Vector historyVector = new Vector();
    private HistoryEntry currentEntry;
    private DocumentWindowState entryBeingRestored;

    public History(HTMLFrame parent) {
	frame = parent;
	parent.addWindowView(this);
	Session.getFontChangeRegistry().register(this);
    }

    /**
     * Copies the entry list so the two histories grow independently, but the entries themselves
     * are shared; no restore is pending in the copy.
     */
    public History(History that) {
	viewer = that.viewer;
	menu = that.menu;
	frame = that.frame;
	historyVector = null;
	if (that.historyVector != null)
	    historyVector = (Vector)that.historyVector.clone();
	currentEntry = that.currentEntry;
	entryBeingRestored = null;
    }

    public Object clone() {
	return new History(this);
    }

    /**
     * Drops every entry after currentEntry. A dropped page is deleted from the viewport only when
     * no kept entry and not newState show the same document. Does nothing when there is no current
     * entry.
     */
    private void truncateHistory(DocumentWindowState newState) {
	if (currentEntry != null) {
	    int oldsize = historyVector.size();
	    int newsize = historyVector.indexOf(currentEntry) + 1;
	    for (int i = newsize; i < oldsize; i++) {
		HistoryEntry e = (HistoryEntry)historyVector.elementAt(i);
		boolean found = false;
		for (int j = 0; j < newsize; j++) {
		    HistoryEntry e2 = (HistoryEntry)historyVector.elementAt(j);
		    if (e.isSameDocument(e2)) {
			found = true;
			break;
		    }
		}
		if ((newState != null) && newState.isSameDocument(e)) {
		    found = true;
		}
		if (!found) {
		    frame.viewport.deletePage(e);
		}
	    }
	    historyVector.setSize(newsize);
	    // Also discards frame steps beyond the current frame position.
	    currentEntry.truncateFrameHistory();
	}
    }

    public int docwinNotify(DocumentWindowEvent docwinEvent) {
	DocumentWindow srcDocWin = docwinEvent.getSourceDocumentWindow();
	// Type 2 events are handled as content-pushed events; see the cast below.
	if (docwinEvent.getType() == 2) {
	    DocumentWindowContentPushedEvent pushEvent = (DocumentWindowContentPushedEvent)docwinEvent;
	    DocumentWindowState newState = pushEvent.getDocumentWindowState();
	    DocumentWindowState prevState = pushEvent.getPreviousDocumentWindowState();
	    // A push from a window other than the source is recorded as a frame step inside the
	    // current entry. This is skipped when the URL (#ref included) is unchanged or the push is
	    // the restore we requested.
	    if (docwinEvent.getDocumentWindow() != srcDocWin) {
		if ((prevState != null)
		    && (!java.util.Objects.equals(newState.getURLStr(), prevState.getURLStr())) &&
		    ((entryBeingRestored == null)
		    || (!entryBeingRestored.isSameURL(newState)))) {
		    truncateHistory(newState);
		    currentEntry.appendFrameState(prevState, newState);
		    if (frame != null) frame.historyChanged();
		}
		// Cleared after every push, so one restore suppresses only one push.
		entryBeingRestored = null;
		return 1;
	    }
	    // Replace the current entry with a fresh copy of the previous state
	    if (currentEntry != null && prevState != null) {
		int oldPos = historyVector.indexOf(currentEntry);
		if (oldPos >= 0) {
		    HistoryEntry newOldEntry = new HistoryEntry(prevState);
		    if (!currentEntry.equals(newOldEntry)) {
			historyVector.setElementAt(newOldEntry, oldPos);
			currentEntry = newOldEntry;
		    }
		}
	    }
	    boolean ignore = false;
	    // A push that completes a gotoEntry restore makes the restored entry current instead of
	    // appending a new one.
	    if ((entryBeingRestored != null) &&
		(entryBeingRestored instanceof HistoryEntry) &&
		(entryBeingRestored.isSameURL(newState))) {
		ignore = true;
		currentEntry = (HistoryEntry)entryBeingRestored;
		if (viewer != null) viewer.updateSelection(historyVector.indexOf(currentEntry));
	    }
	    entryBeingRestored = null;
	    // do not duplicate entries: the same state, or a new page on the URL shown (#ref included).
	    if ((currentEntry != null)  && (currentEntry.equals(newState) || (newState.getURLStr() != null
		&& newState.getURLStr().equals(currentEntry.getURLStr()))))
		ignore = true;
	    if (!ignore) {
		HistoryEntry newEntry = new HistoryEntry(newState);
		// Entries without a title are not added to the history
		if (newEntry.getTitle() != null) {
		    // Truncating before appending means visiting a new page discards all forward entries.
		    truncateHistory(newState);
		    currentEntry = newEntry;
		    historyVector.addElement(newEntry);
		    int i = historyVector.indexOf(currentEntry);
		    if (viewer != null) viewer.updateSelection(i);
		    if (menu != null) menu.updateSelection(i);
		}
	    }
	    if (frame != null)
		frame.historyChanged();
	} else if (docwinEvent.getType() == 3) {
	    // Type 3 events are title events; every entry showing the current document gets its title
	    // refreshed.
	    if (docwinEvent.getDocumentWindow() != srcDocWin) return 1;
	    DocumentWindowTitleEvent titleEvent = (DocumentWindowTitleEvent) docwinEvent;
	    titleEvent.getTitle();
	    int entryIndex = historyVector.indexOf(currentEntry);
	    if (viewer != null) viewer.updateSelection(entryIndex);
	    if (menu != null) menu.updateSelection(entryIndex);
	    int numEntries = size();
	    HistoryEntry entry = null;
	    String entryTitle = null;
	    for (int i = 0; i < numEntries; i++) {
		entry = elementAt(i);
		if (entry.isSameDocument(currentEntry)) {
		    entryTitle = entry.getTitle();
		    if (viewer != null) viewer.updateTitle(entryTitle, i);
		    if (menu != null) menu.updateTitle(entryTitle, i);
		}
	    }
	}
	return 1;
    }


    /**
     * Adds the specified view to the list of views.
     */
    public synchronized void addObserver(Object o) {
	// Any observer that is not a HistoryWindow is cast to HistoryMenu, so other types throw
	// ClassCastException.
	if (o instanceof HistoryWindow) {
	    this.viewer = (HistoryWindow)o;
	} else {
	    this.menu = (HistoryMenu)o;
	}
    }

    /**
     * Can we go back?
     */
    public boolean canBack() {
	// True when the current entry is not the first, or when it still has frame steps to undo.
	return (((currentEntry != null) &&
		 (historyVector.contains(currentEntry))) &&
		(((currentEntry != historyVector.firstElement()) ||
		  currentEntry.canBack())));
    }

    /**
     * Can we forward?
     */
    public boolean canForward() {
	return (((currentEntry != null) &&
		 (historyVector.contains(currentEntry))) &&
		(((currentEntry != historyVector.lastElement()) ||
		  currentEntry.canForward())));
    }
    
    /**
     * Used by viewers to go back one step in the history.
     */
    public void back() {
	// Step back in the frame history first, otherwise to the previous entry
	if (canBack()) {
	    if (!currentEntry.backFrame(this)) {
		gotoEntry(historyVector.indexOf(currentEntry) - 1);
	    }
	}
    }

    /**
     * Used by viewers to go forward one step in the history.
     */
    public void forward() {
	if (canForward()) {
	    if (!currentEntry.forwardFrame(this)) {
		gotoEntry(historyVector.indexOf(currentEntry) + 1);
	    }
	}
    }

    /*
     * Goto the selected item
     */
    public void gotoEntry(int index) {
	// The index must be in range; Vector.elementAt throws otherwise.
	gotoEntry(elementAt(index));
    }

    protected void gotoEntry(DocumentWindowState e) {
	// Set before restoreState so that the resulting push event is recognised and not added as a
	// new entry.
	entryBeingRestored = e;
	frame.viewport.restoreState(entryBeingRestored);
	frame.historyChanged();
    }

    public HistoryEntry getCurrentEntry() {
	// Returns a new HistoryEntry built from the current one, not the stored object.
	if (currentEntry == null) return null;
	return (HistoryEntry)currentEntry.clone();
    }

    public int getCurrentIndex() {
	// Returns -1 when there is no current entry or it is no longer in the list.
	return historyVector.indexOf(currentEntry);
    }

    protected synchronized Vector getHistoryEntries() {
	Vector v = new Vector();
	int n = size();
	for (int i = 0 ; i < n; i++) {
	    v.addElement(elementAt(i).clone());
	}
	return v;
    }


    public String getURLStr(int i) {
	return elementAt(i).getURLStr();
    }

    public int size() {
	return historyVector.size();
    }

    private void appendEntry(HistoryEntry newEntry) {
	historyVector.addElement(newEntry);
    }

    private HistoryEntry elementAt(int i) {
	return (HistoryEntry)historyVector.elementAt(i);
    }

    /**
     *  Public API to get history entries
     */
    
    public HistoryEntry getEntry(int i) {
	// Unlike elementAt, an out-of-range index yields null.
	if ((i < 0) || (i >= size()))
	    return null;
	return elementAt(i);
    }

    public void fontChangeNoticeEvent() {
    }

}
