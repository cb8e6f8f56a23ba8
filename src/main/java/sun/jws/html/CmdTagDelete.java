package sun.jws.html;

import java.util.Vector;

/**
 *  A command that deletes a whole tag, or the range of a document
 *  between two tag positions.  Tags are only marked for deletion;
 *  the canonify that follows the command takes them out of the tree.
 *  <p>
 *  In a range, every tag that lies wholly inside the range is deleted.
 *  A tag that holds only one end of the range has its start or its
 *  end tag in the range: it is deleted as well, but the part of its
 *  contents outside the range is kept in its place.
 */
class CmdTagDelete extends CmdTagOp {
    private Tag tag;		// the tag deleted whole, or null for a range
    private Tag startTag;
    private int startIndex;
    private Tag endTag;
    private int endIndex;
    private Tag canonRoot;	// the tag holding all that was marked

    /**
     *  Delete the range from (start, si) to (end, ei).
     */
    public CmdTagDelete(Tag start, int si, Tag end, int ei, boolean atomic) {
	super(start.getDocument(), atomic);
	startTag = start;
	startIndex = si;
	endTag = end;
	endIndex = ei;
    }

    /**
     *  Delete the tag of a view.
     */
    public CmdTagDelete(Page page, TagView tv, boolean atomic) {
	super(page.getDocument(), atomic);
	tag = tv.tag;
    }

    /**
     *  Delete a tag and everything in it.
     */
    public CmdTagDelete(Tag tag, boolean atomic) {
	super(tag.getDocument(), atomic);
	this.tag = tag;
    }

    /**
     *  Marks the tags for deletion without canonifying.
     */
    protected void markTagDelete() {
	if (tag != null) {
	    tag.markForDeletion(true);
	    canonRoot = (Tag) tag.parent;
	    return;
	}

	// Split the Texts at the ends of the range and collect its leaves.
	Vector leaves = new Vector();
	splitTagsInRange(new TagRange(new TagPos(startTag, startIndex),
				      new TagPos(endTag, endIndex)), leaves);
	if (leaves.isEmpty()) {
	    return;
	}
	Tag first = (Tag) leaves.firstElement();
	Tag last = (Tag) leaves.lastElement();
	canonRoot = (Tag) first.getCommonParent(first, last);
	if (canonRoot == first) {
	    canonRoot = (Tag) first.parent;
	}

	for (int i = 0; i < leaves.size(); i++) {
	    Tag leaf = (Tag) leaves.elementAt(i);
	    leaf.markForDeletion(true);
	    // The ancestors below canonRoot are in the range, at least in part. Once one is
	    // marked, all above it have been seen already.
	    for (Tag p = (Tag) leaf.parent;
		 p != null && p != canonRoot && !p.deleted();
		 p = (Tag) p.parent) {
		boolean whole = (!p.hasDescendant(first) || p.getLeftLeaf() == first)
		    && (!p.hasDescendant(last) || p.getRightLeaf() == last);
		p.markForDeletion(whole);
	    }
	}
    }

    protected void performCommand() {
	markTagDelete();
	if (canonRoot != null) {
	    canonifySpecifierSet.add(new CanonifySpecifier(canonRoot));
	}
    }
}
