package sun.jws.html;

/**
 *
 * Theory of Operation
 * 
 * The undo queue is a doubly-linked list with head and tail pointers
 * 
 * The head pointer is the oldest undo entry (ie the first that will 
 * disappear if too much memory is being consumed) and the tail pointer
 * is the newest entry. 
 *
 * The currentUndo pointer indicates where in the queue we are. 
 * The redo entries go from the currentUndo pointer to the tail.
 * The available undo entries go back from the currentUndo item
 * to the head.
 * 
 */ 

class UndoQueueEntry {
    /**
     * One node of the undo list. next and prev are kept by UndoQueue, and every call is passed to
     * the wrapped state.
     */
    protected UndoState undoState;
    protected UndoQueueEntry next;
    protected UndoQueueEntry prev;

    protected UndoQueueEntry(UndoState newUndoState) {

	this.undoState = newUndoState;
    	prev = next = null;
    }

    
    protected void undo(Document doc, TagPos newCursorTagPos) {
	undoState.undo(doc, newCursorTagPos);
    }


    protected void redo(Document doc) {
	undoState.redo(doc);
    }


    protected String getActionName() {
	return undoState.getActionName();
    }


    protected int getMemoryUsage() {
	return undoState.getMemoryUsage();
    }

}
