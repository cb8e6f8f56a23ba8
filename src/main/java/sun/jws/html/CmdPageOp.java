package sun.jws.html;

/**
 *  This is a superclass for commands that operate directly
 *  on a page.  It provides convenience methods for retrieving
 *  information that is typically acted upon by Page commands.
 *  For example, the selection state for a page.
 */
abstract class CmdPageOp extends Cmd {
    /**
     *  This constructor simply initializes the class.
     */
    public CmdPageOp(Page p, boolean atomic) {
	// The base command is given the page's document as it is at construction.
	super(p.getDocument(), atomic);
	page = p;
    }

    protected Page page;

    /**
     *  Returns the default undo state for the page.
     */
    protected UndoState getUndoState() {
	return new UndoStateDefault(page, "");
    }

    /**
     *  Return a clone of the global selection.
     */
    protected Selection getSelection() {
	// A null page gives a null selection rather than an exception.
	Selection sel = null;
	if (page != null) {
	    sel = page.getSelection();
	}
	// Commands can't write to the selection directly since
	// other threads might be accessing it.  So we
	// only return a clone.
	if (sel != null) {
	    // Callers get their own copy, so clearing or changing it has no effect on the page's
	    // selection.
	    sel = (Selection)sel.clone();
	}
	return sel;
    }

    /**
     *  Doesn't return a clone, which might not always be safe.
     */
    protected CursorPos getCurrentCursorPos() {
	// Callers that keep this position until a delayed doIt should clone it, as the insert commands
	// do.
	return page.getCursorPos();
    }

    /**
     *  From the <CODE>Page</CODE> class: "Use this to get a pointer
     *  to the page tag that the user sees."
     */
    protected TagPos getCurrentCursorTagPos() {
	return page.getCursorTagPos();
    }

    /**
     *  From the <CODE>Page</CODE> class: "Takes a TagPos object, and
     *  returns a corresponding CursorPos object."
     */
    protected CursorPos getCursorPos(TagPos tagPos) {
	return page.getCursorPos(tagPos);
    }

    /**
     *  Delegates to the page.
     */
    protected void moveCursor(CursorPos cursorPos) {
        page.moveCursor(cursorPos);
    }

    /**
     *  Delegates to the page.
     */
    protected void moveCursor(TagPos tagPos) {
        page.moveCursor(tagPos);
    }

    /**
     *  Delegates to the page.
     */
    protected void removeSelection() {
	page.removeSelection();
    }
}
