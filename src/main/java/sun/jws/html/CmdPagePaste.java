package sun.jws.html;

import java.util.Vector;

import sun.jws.base.Session;
import sun.jws.util.InvalidTreeException;

/**
 * This command pastes the tag on the clipboard at the cursor
 * position of a document.
 */

class CmdPagePaste extends CmdPageOp {

    public CmdPagePaste(Page page, boolean atomic) {
		super(page, atomic);
	}

    /**
     * This method is the preferred place to process this command. It is called from doIt;
     * meaning that it may be delayed until an associated atom (t) completes.
     * All tag insertion Cmds return a CanonifySpecifierSet describing the portion
     * of the document that was dirtied by tag insertion. This specifier should
     * be "canonified" after all Cmds for a given document have been executed
     * to allow the Document and Viewables to rebuild their data structures.
     */
    protected void performCommand() {

		if (debug) {
			Debug.g.println("CmdPagePaste.performCommand()");
		}
		// Tree checks run only when debug output is on. An InvalidTreeException is ignored, so the
		// paste still happens.
		if (Debug.g.on()) {
		    try {
				page.tag.verify();
			} catch (InvalidTreeException e) {
			}
		}

		Tag srcRoot = null;			// Paste tag or contents as we traverse the set.
		// Only a Tag on the clipboard can be pasted. Null or any other object ends the command
		// without a change.
		Object tmpObj = Session.getClipBoard().get();
		if (tmpObj == null) {
			return;
		}
		if (tmpObj instanceof Tag) {
			// A clone is pasted, so the clipboard keeps its tag and the same content can be pasted
			// again.
			srcRoot = (Tag)((Tag)tmpObj).clone();
		} else {
			return;
		}

		Tag destTag = null;
		int destOffset = 0;
		TagPos tagPos = getCurrentCursorTagPos();
		if (tagPos != null) {
			destTag = tagPos.tag;
			destOffset = tagPos.offset;
		}
		if (destTag == null) {
			return;
		}
		if (debug) {
			Debug.g.println("CmdPagePaste offset=" + destOffset + ", destTag=" + destTag);
		}
		if (debug) {
			Debug.g.println("Pasting: ");
			srcRoot.display();
		}

		// Need to split the text object if inserting into the middle of object.
		int destLength = destTag.getLength();
		// The tag is split only when the offset lies inside it. At or past the end there is
		// nothing to the right to separate.
		if (destOffset < destLength) {
			destTag.split(splitIndex(destTag, destOffset));
		}

		// At offset 0 the paste goes before the tag, elsewhere after it (or after its left part);
		// into the root, at its end.
		PutTagContext context = (destOffset == 0 && destTag.parent != null) ? new PutTagContext(destTag, 0)
		    : new PutTagContext(destTag, 0, false);
		Tag end = (Tag) srcRoot.getRightLeaf();
		// A container is unwrapped and its children are pasted without it. All children are listed
		// before any is put, so the walk over sibling links finishes before putTag runs.
		if (srcRoot instanceof HTMLContainer) {
			Vector kids = new Vector();
			// We're pulling out all tags but don't break them out of their
			// association so we don't need to reparent them.
			Tag kid = (Tag) srcRoot.child;
			while (kid != null) {
			    kids.addElement(kid);
			    kid = (Tag) kid.sibling;
			}
			int numKids = kids.size();
			for (int kidIndex = 0; kidIndex < numKids; kidIndex++) {
			    kid = (Tag) kids.elementAt(kidIndex);
			    context.putTag(kid);
			}
		} else {
			context.putTag(srcRoot);
		}
		// The caret goes after the pasted text, counted from the first of the texts that
		// canonify merges with it.
		caretTag = end;
		caretOffset = (end instanceof Text) ? ((Text) end).contents.length : end.getLength();
		while (caretTag instanceof Text && caretTag.getLeftSibling() instanceof Text) {
			caretTag = (Tag) caretTag.getLeftSibling();
			caretOffset += ((Text) caretTag).contents.length;
		}

		if (debug) {
			Debug.g.println();
			Debug.g.println("------------- AFTER PASTE ------------------");
			Tag tmpTag = (destTag.parent == null) ? destTag : (Tag) destTag.parent;
			tmpTag.display();
			Debug.g.println("--------------------------------------------");
			Debug.g.println();
		}

		if (Debug.g.on()) {
		    try {
				page.tag.verify();
			} catch (InvalidTreeException e) {
			}
		}
	}

	private Tag caretTag;
	private int caretOffset;

	/**
	 * Moves the cursor after the pasted text once canonify has merged it.
	 */
	protected CanonifySpecifierSet finishAtomicCommand() {
		CanonifySpecifierSet set = super.finishAtomicCommand();
		if (caretTag != null) {
			moveCursor(new TagPos(caretTag, caretTag instanceof Text
			    ? ((Text) caretTag).getTabIndex(caretOffset) : caretOffset));
		}
		return set;
	}
}
