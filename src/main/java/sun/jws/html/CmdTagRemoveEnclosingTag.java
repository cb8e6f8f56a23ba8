package sun.jws.html;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This command removes the *first* instance of the enclosingTagName going outwards from each
 * tag in the tag set.  At the same time, it splits up tags if necessary to assure that the
 * enclosingTagName is removed.  Splitting up tags in this fashion has the side effect of causing
 * the same tag name to be removed multiple times.
 */
class CmdTagRemoveEnclosingTag extends CmdTagOp {

	private boolean debug = false;

	protected TagSet affectedTags;
	protected String enclosingTagName;
	protected String opDescription;

	protected CmdTagRemoveEnclosingTag(TagSet affectedTags, String enclosingTagName, boolean newTransaction) {
		super(affectedTags.getDocument(), newTransaction);

		init(affectedTags, enclosingTagName, enclosingTagName + " Tag");
	}

	protected CmdTagRemoveEnclosingTag(TagSet affectedTags, String enclosingTagName, Document doc, boolean newTransaction) {
		super(doc, newTransaction);

		init(affectedTags, enclosingTagName, enclosingTagName + " Tag");
	}


	protected CmdTagRemoveEnclosingTag(TagSet affectedTags, String enclosingTagName, String description, boolean newTransaction) {
		super(affectedTags.getDocument(), newTransaction);

		init(affectedTags, enclosingTagName, description);
	}

	public String toString() {
		return "CmdTagRemoveEnclosingTag" + "[" + enclosingTagName + "]";
	}

	protected TagSet getAffectedTags() {
		// Callers get a clone of the held set, never the instance this command works on; a null
		// set is returned as null.
		return (affectedTags == null) ? affectedTags : (TagSet) affectedTags.clone();
	}

	private void init(TagSet affectedTags, String enclosingTagName, String opDescription) {
		if (!Debug.g.on()) {
			debug = false;
		}
		// The command keeps its own clone, not the caller's instance, so later edits to that
		// instance don't reach this command.
		this.affectedTags = (TagSet) affectedTags.clone();
		this.enclosingTagName = enclosingTagName;
		this.opDescription = opDescription;
	}

	protected void performCommand() {
		if (debug) {
			Debug.g.println("CmdTagRemoveEnclosingTag.performCommand(): " + ",tag=" + enclosingTagName);
		}

		//1. Get all leaf tags out of tagSet
		Vector tags = splitTags(affectedTags);

		Tag curTag = null, encloseTag = null, encloseParent = null, newEncloseParent = null;
		int i = 0;
		Vector tagsToReenclose = new Vector();
		boolean treeChanged = true;
		// Removing one enclosing tag can leave another instance further out, so passes repeat
		// until a pass changes nothing. The loop also ends when no tag is still enclosed.
		while (treeChanged) {
			treeChanged = false;

			// Use a clone because removeUnenclosedTags() and performUnencloseTags() modifies the
			// vector passed into it.
			Vector enclosedTags = (Vector) tags.clone();
			// Only tags that still have an enclosingTagName ancestor remain in enclosedTags.
			removeUnenclosedTags(enclosedTags);

			if (enclosedTags.size() > 0) {
				treeChanged = performUnencloseTags(enclosedTags, tagsToReenclose);
			}
		}
	}

	private void removeUnenclosedTags(Vector tags) {
		// Enumerate a clone because removing from the vector being enumerated would skip elements.
		Enumeration e = ((Vector) tags.clone()).elements();
		Tag curTag;
		while (e.hasMoreElements()) {
			curTag = (Tag) e.nextElement();
			if (!tagIsEnclosed(curTag, enclosingTagName)) {
				tags.removeElement(curTag);
			}
		}
		debugPrintTags("after split", tags, tags.size());
	}

	private boolean performUnencloseTags(Vector tags, Vector tagsToReenclose) {
		if (debug) {
			Debug.g.println("#tags to UN-enclose: " + tags.size());
		}

		boolean treeChanged = false;
		Tag encloseTag = null, newEncloseTag = null, curTag=null;
		int i = 0;
		// Each pass takes the leading run of tags that share one enclosing tag. unencloseTagGroup
		// drops that run from the front, so the vector shrinks every pass.
		while (!tags.isEmpty()) {
			boolean foundSet = false;
			// Each group of tags is collected by its own enclosing tag.
			encloseTag = null;
			for (i = 0; !foundSet && i < tags.size(); i++) {
				curTag = (Tag) tags.elementAt(i);
				newEncloseTag = getEnclosingTag(curTag, enclosingTagName);
				if (debug) {
					Debug.g.println();
				}
				if (debug) {
					Debug.g.println("curTag: " + curTag);
				}
				if (debug) {
					Debug.g.println("encloseTag: " + encloseTag);
				}
				if (debug) {
					Debug.g.println("newEncloseTag: " + newEncloseTag);
				}
				if (encloseTag == null) {
					encloseTag = newEncloseTag;
				}

				if (encloseTag != newEncloseTag) {
					foundSet = true;
					// Step back so that, after the loop's i++, i equals the size of the group.
					// Example: tags A and B under X, then C under Y gives i = 2. With no mismatch,
					// i ends at tags.size().
					i--;
				}
			}

			if (i > 0) {
				if (debug) {
					Debug.g.println("UNenclosing " + i + " tags");
				}
				if (unencloseTagGroup(encloseTag, tags, i, tagsToReenclose)) {
					treeChanged = true;
				}
			}
		}
		return treeChanged;
	}

	private boolean unencloseTagGroup(Tag encloseTag, Vector tags, int numTags, Vector tagsToReenclose) {
		boolean treeChanged = false;
		Tag child = null;
		Tag encloseParent = (Tag) encloseTag.parent;
		boolean allChildrenMoved = true;
		int i = 0;
		Enumeration e = null;

		// An enclosing tag with no parent is left in place, but its group is still dropped below
		// so the outer loop ends.
		if (encloseParent != null) {
			getTagsNotInSet(encloseTag, tags, numTags, tagsToReenclose);

			// Snapshot the children first, because insertSiblingLeft unlinks each one from
			// encloseTag's child chain.
			Vector children = new Vector();
			for (child = (Tag) encloseTag.child; child != null; child = (Tag) child.sibling) {
				children.addElement(child);
			}

			e = children.elements();
			while (e.hasMoreElements()) {
				child = (Tag) e.nextElement();
				// A child the parent cannot hold stays inside, and then encloseTag is kept.
				if (encloseParent.canBeParentOf(child)) {
					treeChanged = true;
					encloseTag.insertSiblingLeft(child);
				}
				else {
					allChildrenMoved = false;
				}
			}

			// The leaves of encloseTag outside the set keep it: they go back into a copy of it,
			// attributes and all, taken before a delete marks it deleted.
			if (!tagsToReenclose.isEmpty()) {
				canonifySpecifierSet.merge(new CmdTagAddEnclosingTag(tagsToReenclose, (Tag) encloseTag.cloneSelf(), false).doIt());
				tagsToReenclose.removeAllElements();
			}

			// If all the children were moved out of the tag being removed,
			// delete it.
			if (allChildrenMoved) {
				encloseTag.delete();
			}
		}

		Tag tag = null;
		i = 0;
		// Drop the first numTags entries. The clone keeps the enumeration stable while removing.
		// numTags must not exceed tags.size().
		e = ((Vector) tags.clone()).elements();
		while (i < numTags) {
			tag = (Tag) e.nextElement();
			tags.removeElement(tag);
			i++;
		}
		return treeChanged;
	}

	private void getTagsNotInSet(Tag encloseTag, Vector tagList, int tagListSize, Vector tagsNotInListOut) {
		Tag contentTag = encloseTag;
		int tagIndex = 0;
		// Descend to the first leaf under encloseTag.
		while (contentTag.child != null) {
			contentTag = (Tag) contentTag.child;
		}

		// Walk leaves in document order while they are still inside encloseTag.
		while (contentTag != null &&
				(encloseTag == contentTag || encloseTag.hasDescendant(contentTag))) {
			tagIndex = tagList.indexOf(contentTag);
			// A leaf counts as in the set only if it lies in the group prefix (index <
			// tagListSize). A leaf already collected is not added twice.
			if ((tagIndex < 0 || tagIndex >= tagListSize) && !tagsNotInListOut.contains(contentTag)) {
				tagsNotInListOut.addElement(contentTag);
			}
			contentTag = (Tag) contentTag.getNextLeaf();
		}
	}

	protected void unDoCommand() {
	}

	private void debugPrintTags (String msg, Vector tags, int numTags) {
		if (!Debug.g.on()) {
			return;
		}
		if (!debug) {
			return;
		}
		if (msg != null && !msg.equals("")) {
			Debug.g.println(msg);
		}
		for (int i=0; i < numTags; i++) {
			Debug.g.println("    " + tags.elementAt(i));
		}
	}
}
