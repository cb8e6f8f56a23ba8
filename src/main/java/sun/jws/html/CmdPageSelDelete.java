package sun.jws.html;

import sun.jws.util.InvalidTreeException;

/**
 * This command deletes all selected content from the document.
 * For paired tags where only the open or close tag is deleted,
 * the paired tag would be deleted as well.
 */

class CmdPageSelDelete extends CmdPageOp {
    public CmdPageSelDelete(Page p, boolean atomic) {
	super(p, atomic);
    }

	/**
	 *  Get current selection object.
	 */
    private Selection selection = getSelection();

    /**
     * This method is the preferred place to process this command. It is called from doIt;
     * meaning that it may be delayed until an associated atom (t) completes.
     * All tag insertion Cmds return a CanonifySpecifierSet describing the portion
     * of the document that was dirtied by tag insertion. This specifier should
     * be "canonified" after all Cmds for a given document have been executed
     * to allow the Document and Viewables to rebuild their data structures.
     */
    protected void performCommand() {
	if ((selection == null) || selection.isEmpty()) {
	    // Nothing is selected.
	    return;
	}

	// Create the tag set in this Command so it won't be shared
	// after we clear the selection, which would make the ranges
	// undefined.
	TagSet selectSet = new TagSet(selection);
	// Clear the selection so the display isn't wrong if we
	// generate exceptions before the deletion happens.
	removeSelection();
	// The caret goes where the selection began, after the text before it in the same block.
	TagPos caret = new TagPos(selectSet.getFirstTagRange().getStartTagPos());
	Tag prev = (Tag) caret.tag.getPreviousLeaf();
	TagView prevView = (prev == null) ? null : page.findViewForTag(prev);
	if (caret.offset == 0 && prevView != null
	    && prevView.getLayoutManager() == page.findViewForTag(caret.tag).getLayoutManager()) {
	    caret = new TagPos(prev, prev.getLength());
	}
	// Each range is only marked for deletion here. The marked tags are removed when the document
	// is canonified below.
	for (TagRange tagRange = selectSet.getFirstTagRange();
	     tagRange != null;
	     tagRange = selectSet.getNextTagRange(tagRange))
	{
		TagPos start = tagRange.getStartTagPos();
		TagPos end = tagRange.getEndTagPos();
		CmdTagDelete tagDel = new CmdTagDelete(start.tag, start.offset, end.tag, end.offset, false);
		tagDel.markTagDelete();
	}
	try {
	    // A tree error is printed, and the changes are still committed afterwards.
	    document.canonify();
	} catch (InvalidTreeException exception) {
	    Debug.g.println(exception);
	    exception.printStackTrace();
	}

	// Force update in case repaint is queued.
	page.tag.getDocument().commitChanges(false);
	if (caret.offset > 0) {
	    moveCursor(caret);
	}
    }
}
