package sun.jws.html;

import sun.jws.util.InvalidTreeException;

/**
 *  Inserts a tag (with any children it has) at the cursor position,
 *  e.g. a new image or table.  A selection is replaced by the tag.
 */
class CmdPageTagInsert extends CmdPageOp {

    /**
     *  @param t the tag to insert; it must not be in a tree yet
     *  @param pos where the tag goes when the cursor is not at the
     *  start of its tag: Cmd.AFTER_TAG, BEFORE_TAG or CHILD_OF_TAG
     */
    public CmdPageTagInsert(Page p, Tag t, int pos, boolean atomic) {
	super(p, atomic);
	// cursorPos was set by its field initializer; the copy keeps later
	// cursor moves from changing where this command inserts.
	if (cursorPos != null) {
	    cursorPos = (CursorPos)cursorPos.clone();
	    tagPos = cursorPos.getTagPos();
	}
	insertTag = t;
	insertPos = pos;
    }

    private Selection selection = getSelection();
    private CursorPos cursorPos = page.getCursorPos();
    private TagPos tagPos;
    private Tag insertTag;
    private int insertPos;

    protected void performCommand() {
	// If there is a selection, this insert will replace it.
	if (selection != null) {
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
		// The deleted text took the old position with it.
		cursorPos = getCurrentCursorPos();
		tagPos = (cursorPos != null) ? cursorPos.getTagPos() : null;
	    }
	}
	if (cursorPos == null)
	    return;

	Cmd cmd;
	if (cursorPos.viewable == page) {
	    // The cursor sits on the page itself: the tag goes at the end
	    // of the HTML/BODY part of the document.
	    Tag html = getChildTag(document, "HTML");
	    Tag body = getChildTag(html, "BODY");
	    cmd = new CmdTagInsert(body, 0, insertTag, CHILD_OF_TAG, false);
	} else {
	    if ((tagPos == null) || (tagPos.tag == null))
		return;
	    // At the start of a tag the new one goes before it; otherwise a
	    // Text is split at the cursor (its offset mapped into the text, as it
	    // counts the tabs expanded) and the tag goes after the first part.
	    cmd = new CmdTagInsert(tagPos.tag, splitIndex(tagPos.tag, tagPos.offset), insertTag,
				   (tagPos.offset == 0) ? BEFORE_TAG : insertPos,
				   false);
	}
	canonifySpecifierSet.merge(cmd.doIt());
    }

    /**
     *  Returns the first child of parent named name (any case),
     *  appending a new one when there is none.
     */
    private Tag getChildTag(Tag parent, String name) {
	Tag curTag = (Tag)parent.child;
	while ((curTag != null) && !curTag.name.equalsIgnoreCase(name)) {
	    curTag = (Tag)curTag.sibling;
	}
	if (curTag == null) {
	    curTag = new Tag(name);
	    Cmd cmd = new CmdTagInsert(parent, 0, curTag, CHILD_OF_TAG, false);
	    canonifySpecifierSet.merge(cmd.doIt());
	}
	return curTag;
    }
}
