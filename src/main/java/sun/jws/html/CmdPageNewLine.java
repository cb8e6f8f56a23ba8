package sun.jws.html;

import sun.jws.util.InvalidTreeException;

/**
 *  This class takes the action of the user pressing <CODE>Return</CODE>.
 */

class CmdPageNewLine extends CmdPageOp {

public CmdPageNewLine(Page p, CursorPos cPos,
		      boolean atomic) {
	super(p, atomic);
	// The cursor position is cloned so that later cursor moves on the page do not change where the
	// new line goes.
	cursorPos = (CursorPos)cPos.clone();
	tagPos = cursorPos.getTagPos();
	doc = page.getDocument();
    }

/**
 *   Copy of the page selection taken when the command is created.
 */
    private Selection selection = getSelection();
    private CursorPos cursorPos;
    private TagPos tagPos;
    private Document doc;
    private TagPos newCursorTagPos; // Cursor set in finishAtomicCommand

    /**
    *  Replaces any selection, inserts a new line at the cursor and
    *  moves the cursor to the new position.
    */
    protected void performCommand() {
	// If there is a selection, this insert of text will replace it.
	if (selection != null) {
		// An empty selection is only cleared. A non-empty one is deleted and canonified first, so
		// the new line is inserted into the rebuilt tree.
		if (selection.isEmpty()) {
		    removeSelection();
		} else {
		    CmdPageSelDelete delCmd = new CmdPageSelDelete(page, false);
		    CanonifySpecifierSet delSet = delCmd.doIt();
		    try {
			delSet.canonify();
		    } catch (InvalidTreeException exception) {
			Debug.g.println("ERROR: invalidTreeException occurred in performCommand()");
			Debug.g.println("   CanonifySpecifierSet={" + delSet + "}");
			delSet.print(Debug.g);
			Debug.g.println(exception);
			if (Debug.g.on()) {
			    exception.printStackTrace();
			}
		    }
		}
	}

	if ((cursorPos == null) || (tagPos == null) || (tagPos.tag == null))
	    return;
	TagView tagView = cursorPos.viewable.getTagView();
	if (tagView == null)
	    // This can/should happen if the user selects a paragraph
	    // format without using a mouse click to place the cursor
	    // first.
	    return;
	// User can't insert when cursor is sitting on the page,
	// it should already be inside a DIV.
	if (cursorPos.viewable == page)
	    return;
	// insertNewLine adds the parts it dirtied to canonifySpecifierSet. A null result leaves the
	// cursor where it is. The new paragraph has no view until the tree is canonified.
	newCursorTagPos = tagView.insertNewLine(tagPos, canonifySpecifierSet);
    }

    /**
     * Move the cursor to the start of the new line, once the tree is canonified.
     */
    protected CanonifySpecifierSet finishAtomicCommand() {
	CanonifySpecifierSet set = super.finishAtomicCommand();
	if (newCursorTagPos != null)
	    moveCursor(newCursorTagPos);
	return set;
    }
}
