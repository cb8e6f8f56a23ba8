package sun.jws.html;

import sun.jws.util.InvalidTreeException;

/**
 *  Inserts an <CODE>HR</CODE> tag at the cursor position.
 */
class CmdPageInsertHorizontalRule extends CmdPageOp {
    
    /**
     * The cursor position is cloned so that later cursor moves on the page do not change where
     * this command inserts.
     */
    public CmdPageInsertHorizontalRule(Page p, CursorPos cPos,
				       boolean atomic) {
	super(p, atomic);
	cursorPos = (CursorPos)cPos.clone();
	tagPos = cursorPos.getTagPos();
	doc = page.getDocument();
    }

    /**
     * Field initializers run after the CmdPageOp constructor, so page is already set when the
     * selection is copied.
     */
    private Selection selection = getSelection();
    private CursorPos cursorPos;
    private TagPos tagPos;
    private Document doc;

    protected void performCommand() {
	// If there is a selection, this insert will replace it.
	if (selection != null) {
	    if (selection.isEmpty()) {
		removeSelection();
	    } else {
		CmdPageSelDelete delCmd
		    = new CmdPageSelDelete(page, false);
		CanonifySpecifierSet delSet = delCmd.doIt();
		try {
		    delSet.canonify();
		} catch (InvalidTreeException
			 exception) {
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
	// Without a tag under the cursor there is nothing to insert into, so the command ends.
	if ((cursorPos == null) || (tagPos == null) || (tagPos.tag == null))
	    return;
	TagView tagView = cursorPos.viewable.getTagView();
	if (tagView == null)
	    // This can/should happen if the user selects a paragraph
	    // format without using a mouse click to place the cursor
	    // first.
	    return;
	// User can't append when cursor is sitting on the page, it should
	// already be inside a DIV.
	if (cursorPos.viewable == page)
	    return;
	
	Tag newTag = new Tag("HR");
	int position = (tagPos.offset < tagPos.tag.getLength()) ? 0 : 1;
	CmdTagInsert cmd = new CmdTagInsert(tagPos.tag, tagPos.offset + 1, newTag, position, false);
	canonifySpecifierSet.merge(cmd.doIt());
    }
}
