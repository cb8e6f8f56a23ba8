package sun.jws.html;

/**
 * This command removes the enclosing tag with the specified name at
 * the given tag position.  It is not clear when you would want to do
 * this as opposed to deleting the selection.
 */

class CmdPageRemoveEnclosingTag extends CmdPageOp {

    public CmdPageRemoveEnclosingTag(Page p, String name,
				     boolean atomic) {
	super(p, atomic);
	// cursorPos was set by its field initializer, which runs after super(), so here it holds the
	// page's cursor and may be null.
	if (cursorPos != null) {
	    cursorPos = (CursorPos)cursorPos.clone();
	}
	tagPos = (cursorPos != null) ? cursorPos.getTagPos() : null;
	tagName = new String(name);
	doc = page.getDocument();
    }

    private Selection selection = getSelection();
    private CursorPos cursorPos = page.getCursorPos();
    private TagPos tagPos;
    private String tagName;
    private Document doc;

    /**
     * This method is the preferred place to process this command.
     * It is called from doIt; meaning that it may be delayed until
     * an associated atom (t) completes.  All tag insertion Cmds
     * return a CanonifySpecifierSet describing the portion of the
     * document that was dirtied by tag insertion. This specifier
     * should be "canonified" after all Cmds for a given document
     * have been executed to allow the Document and Viewables to
     * rebuild their data structures.
     */
    protected void performCommand() {
	boolean hadSelection = false;
	if (selection != null) {
		if (selection.isEmpty()) {
		    removeSelection();
		} else {
		  hadSelection = true;
		  CmdTagRemoveEnclosingTag cmd = new CmdTagRemoveEnclosingTag(selection, tagName, false);
		  canonifySpecifierSet.merge(cmd.doIt());
		}
	}
	// A non-empty selection has already been handled by the selection form of the command. The
	// cursor path runs only without one.
	if (hadSelection || (tagPos == null) || (tagPos.tag == null)) {
	    return;
	}
	// Walk up from the cursor's tag to the nearest ancestor whose name matches, ignoring case. If
	// none matches, nothing changes.
	Tag enclosingTag = (Tag)tagPos.tag.parent;
	while ((enclosingTag != null) &&
	    !enclosingTag.name.equalsIgnoreCase(tagName)) {
	    enclosingTag = (Tag)enclosingTag.parent;
	}
	if (enclosingTag == null) {
	  return;
	}

	// Here is where I create a TagSet object.
	TagPos firstPos = new TagPos((Tag)enclosingTag.child, 0);
	TagPos lastPos = new TagPos((Tag)enclosingTag.child, 0);
	while (lastPos.tag.sibling != null) {
	    lastPos.tag = (Tag) lastPos.tag.sibling;
	}
	lastPos.offset = lastPos.tag.getLength();
	TagSet tagSet = new TagSet(new TagRange(firstPos, lastPos));

	CmdTagRemoveEnclosingTag cmd =
	    new CmdTagRemoveEnclosingTag(tagSet, tagName, false);
	canonifySpecifierSet.merge(cmd.doIt());
    }
}
