package sun.jws.html;

/**
  * Data structure for portable representation of TagPos. TagPos contain object
  * references to specific Tag instances in a tag tree, meaning that once the
  * tree has been flushed, and a new one built, the TagPos object will be 
  * invalid. PortableTagPos permits migration of TagPos's between tag trees.
  */
class PortableTagPos implements Cloneable {

    /**
     * A reference to the containing document
     */
    protected Tag document;

    /**
     * The path through the document tree to the tag
     * The elements of the array represent the index of the
     * tag in the linked list of sibling tags in a parent Tag.
     * A tag not embedded in another is considered a "child"
     * of the containing document.
     * (last element of array is the tag element)
     */
    protected int[] pathToTag;

    /**
     * Length of the pathToTag array.
     */
    protected int pathLen;

    /**
     * Offset in the identified tag document.
     */
    public int offset;

    /**
     * Create an empty PortableTagPos that is NOT associated with any tag tree.
     */
    public PortableTagPos()
    {
	document = null;
	pathToTag = null;
	pathLen = 0;
	offset = 0;
    }

    /**
     * Create a PortableTagPos that is associated with the document of
     * newTag. The path it keeps is relative to the top of that tag tree.
     *
     * @param newTag a tag within the document tree of interest
     */
    public PortableTagPos(Tag newTag, int newOffset)
    {
	init(newTag, newOffset);
    }

    /**
     * Constructs a PortableTagPos from an instance of TagPos.
     *
     * @param newTagPos the TagPos to be used for construction
     */
    public PortableTagPos(TagPos newTagPos)
    {
	init(newTagPos.tag, newTagPos.offset);
    }

    /**
     * Initializes this PortableTagPos to reflect a specific TagPos.
     * Relies on the fact that each tag contains a pointer back to its
     * parent. If the newTag is already a document itself, pathToTag
     * is set to null and document is set to be newTag.
     */
    public void init(Tag newTag, int newOffset)
    {
	Tag tag;

	/* First, count steps back up the tree so we can size the pathToTag
	 * array right when we create it.
	 */
	pathLen = 0;
	// First pass only counts ancestors, so the array can be sized exactly. For a doc child,
	// pathLen is 1.
	tag = (Tag) newTag.parent;
	while (tag != null) {
	    pathLen ++;
	    tag = (Tag) tag.parent;
	}
	// A non-zero depth means newTag has a parent. This branch leaves document as it was.
	if (pathLen != 0) {
	    /* Create the pathToTag array. Walk the parents again, this time
	     * computing the index of the tag within the parent's child Tag list.
	     */
	    pathToTag = new int[pathLen];
	    Tag childTag = newTag;
	    // Filled from the end because the walk goes from the tag up to the root. Example: the
	    // doc's first child holds the target as its third child, giving {0, 2}.
	    int pathEntry = pathLen - 1, childIndex;
	    while (childTag.parent != null) {
		/* Walk the child list of childTag parent and count its index
		 * in the parent's child list.
		 */
		childIndex = 0;
		tag = (Tag) childTag.parent.child;
		// Assumes childTag is in its parent's child list. Otherwise this walk ends on a null
		// sibling and throws.
		while (tag != childTag) {
		    tag = (Tag) tag.sibling;
		    childIndex++;
		}
		pathToTag[pathEntry] = childIndex;
		childTag = (Tag) childTag.parent;
		pathEntry --;
	    }
	}
	else {
	    // newTag is the top-level document... 
	    pathToTag = null;
	    document = newTag;
	}
	offset = newOffset;
    }

    /**
     * Creates a PortableTagPos from another PortableTagPos.
     */
    public PortableTagPos(PortableTagPos tpos)
    {
	copy(tpos);
    }

    /**
     * Return a memberwise copy of this PortableTagPos.
     */
    public Object clone()
    {
	return new PortableTagPos(this);
    }

    /**
     * Replace this instance with a memberwise copy of another PortableTagPos.
     */
    public void copy(PortableTagPos tpos)
    {
	document = tpos.document;
	// Always a new array, even for length 0, so copies never share the path with the source.
	pathToTag = new int[tpos.pathLen];
	if (tpos.pathToTag != null)
	    System.arraycopy(tpos.pathToTag, 0, pathToTag, 0, tpos.pathLen);
	pathLen = tpos.pathLen;
	offset = tpos.offset;
    }

    /**
     * Compare two PortableTagPos's for equality. Returns true if all
     * the members are equal.
     *
     * @param tpos PortableTagPos instance to be compared to this one.
     * @return Is tpos equivalent to this object?
     */
    public boolean equals(PortableTagPos tpos)
    {
	// Documents are compared by reference. The path is then checked element by element.
	if (document != tpos.document || offset != tpos.offset ||
	    pathLen != tpos.pathLen)
	    return false;
	int i = 0;
	while (i < pathLen) {
	    if (pathToTag[i] != tpos.pathToTag[i])
		break;
	    else
		i ++;
	}
	return i >= pathLen;
    }

    public String toString()
    {
	String retStr = "PortableTagPos, Doc:" + document + " <";
	if (pathLen >= 1)
	    retStr += pathToTag[0];
	for (int i=1; i<pathLen; i++)
	    retStr += "," + pathToTag[i];
	retStr += "> Offset:" + offset;
	return retStr;
    }

    /**
     * Return a TagPos reflecting this PortableTagPos. Uses the reference to
     * the document tag tree associated with this PortableTagPos instance.
     */
    public TagPos getTagPos()
    {
	return getTagPos(document);
    }

    /**
     * Return a TagPos reflecting this PortableTagPos embedded in a tag tree
     * described by the "doc" parameter. That is, walks the pathToTag back
     * from the doc, picking out the Tag based on the documented pathToTag.
     * If the path does not match the documented "doc", then null will be
     * returned.
     *
     * @param doc the document tag "root" of a Tag tree
     * @return a TagPos pointing into the tree
     */
    public TagPos getTagPos(Tag doc)
    {
	Tag tag = doc;
	int level = 0;
	// With pathLen 0 the loop is skipped and the result points at doc itself.
	while (level < pathLen) {
	    tag = (Tag) tag.child;
	    if (tag == null)
		return null;
	    // Each path entry counts sibling hops from the first child. Entry 2 moves two siblings
	    // past the first child.
	    int node = pathToTag[level] - 1;
	    while (node >= 0) {
		tag = (Tag) tag.sibling;
		// A path deeper or wider than the current tree gives null, not a partial position.
		if (tag == null)
		    return null;
		node --;
	    }
	    level ++;
	}
	return new TagPos(tag, offset);
    }

}
