package sun.jws.html;

/**
 * An insertion point in a tag tree, for building the tree one tag at a
 * time.  The parser puts every tag it reads here; paste and the code that
 * builds pages put tags and whole subtrees.
 * <p>
 * Each tag goes at the current location if the tag there may hold it.
 * Otherwise the location climbs: it moves out of a tag that cannot be
 * the parent of the new one, that the new one closes (a new LI closes
 * the open LI), or, when containers are opened, that has been closed.
 * <p>
 * When containers are opened, as for parsing, a tag that can be a parent
 * and is not closed becomes the new location, so the tags that follow go
 * into it until it is closed (by Tag.closeTag, or by a tag it cannot
 * hold); the tags climbed out of are closed.  Otherwise every tag put is
 * taken as complete and the next one goes after it; a tag climbed out of
 * is split there, so what followed the location still follows the new tag;
 * but a block, or a tag that may not go at the location, whose children
 * all may, as a piece of a paragraph pasted into another or into a list
 * item or a cell, is replaced by them.
 */
public class PutTagContext {

    private PutTagLocation location;
    private int contentsMode;		// Tag.CONTENTS_STRICT or Tag.CONTENTS_LAX
    private boolean openContainers;

    /**
     * Puts the following tags after last, or at the end of last's children
     * when it is the root or (with openContainers) an open container.
     *
     * @param last the tag to put the following tags after or into
     * @param contentsMode Tag.CONTENTS_STRICT or Tag.CONTENTS_LAX
     * @param openContainers true to put the following tags into each container put
     */
    public PutTagContext(Tag last, int contentsMode, boolean openContainers) {
	this.contentsMode = contentsMode;
	this.openContainers = openContainers;
	if (last.parent == null || (openContainers && isOpenContainer(last))) {
	    location = new PutTagLocation(last, (Tag) last.getLastChild());
	} else {
	    location = new PutTagLocation((Tag) last.parent, last);
	}
    }

    /**
     * Puts the following tags, each taken as complete, before next.
     */
    public PutTagContext(Tag next, int contentsMode) {
	this.contentsMode = contentsMode;
	location = new PutTagLocation((Tag) next.parent, (Tag) next.getLeftSibling());
    }

    private boolean isOpenContainer(Tag t) {
	return !t.isClosed && t.canBeParent(contentsMode);
    }

    /**
     * A closed root still takes tags, as there is nowhere else to go.
     */
    private boolean accepts(Tag parent, Tag t) {
	if (openContainers && parent.isClosed && parent.parent != null) {
	    return false;
	}
	return !parent.isClosedByTag(t.name, contentsMode)
	    && parent.canBeParentOf(t, contentsMode);
    }

    private boolean acceptsChildren(Tag parent, Tag t) {
	for (Tag k = (Tag) t.child; k != null; k = (Tag) k.sibling) {
	    if (!accepts(parent, k)) {
		return false;
	    }
	}
	return true;
    }

    /**
     * Puts t into the tree at the current location, or higher up where it
     * may go, and moves the location on.
     *
     * @return false, with nothing changed, when no tag up to the root may hold t.
     */
    public boolean putTag(Tag t) {
	synchronized (location.getParent().getSynchObj()) {
	    Tag parent = location.getParent();
	    if (!openContainers && t.child != null && (!accepts(parent, t) || t.isLayoutManager())
		&& acceptsChildren(parent, t)) {
		// Part of a paragraph pasted into text: its contents go in, not its tag.
		while (t.child != null && putTag((Tag) t.child)) {
		}
		return true;
	    }
	    while (!accepts(parent, t)) {
		if (parent.parent == null) {
		    return false;
		}
		parent = (Tag) parent.parent;
	    }

	    // Leave the tags climbed out of.
	    Tag leftSibling = location.getLeftSibling();
	    for (Tag p = location.getParent(); p != parent; p = (Tag) p.parent) {
		if (openContainers) {
		    if (!p.isClosed) {
			p.closeTag();
		    }
		} else if (leftSibling == null) {
		    // At the start of p nothing is split: the tag goes before p.
		    leftSibling = (Tag) p.getLeftSibling();
		    continue;
		} else if (leftSibling.sibling != null) {
		    // What follows the location in p moves into a copy of p put after it,
		    // so the contents keep their order around the new tag.
		    Tag rest = (Tag) p.cloneSelf();
		    p.insertSiblingRight(rest);
		    Tag moved = null;
		    while (leftSibling.sibling != null) {
			Tag next = (Tag) leftSibling.sibling;
			next.reparent(rest, moved);
			moved = next;
		    }
		}
		leftSibling = p;
	    }

	    t.reparent(parent, leftSibling);

	    if (openContainers && isOpenContainer(t)) {
		location = new PutTagLocation(t, (Tag) t.getLastChild());
	    } else {
		location = new PutTagLocation(parent, t);
	    }
	    return true;
	}
    }
}
