package sun.jws.html;

/**
 *
 * Theory of Operation
 * 
 * The undo state is a base class for a series of arbitrary commands. 
 *
 */ 

abstract class UndoState {

    public String toString() {
	return "UndoState[]";
    }

    /** Subclass should call doc.undoNotify(newCursorTagPos) to notify
     *   the editor that an undo has just been performed, and give it
     *   the newly-restored cursor position.
     */
    protected abstract void undo(Document doc, TagPos newCursorTagPos);

    /** Subclass should call doc.redoNotify(newCursorTagPos) to notify
     *   the editor that a redo function has just been completed. (optional)
     */
    protected abstract void redo(Document doc);

    /**
     * The name shown for the action.
     */
    protected abstract String getActionName();
    /**
     * Units compared against UndoQueue's limit of 1000, for example stored tree nodes or one per
     * character.
     */
    protected abstract int getMemoryUsage();
}
