package sun.jws.html;

/**
 *  Walks the tags of a TagSet, range by range, in document order
 *  forward (getFirst/getNext) or backward (getLast/getPrevious).
 *  After each step <CODE>tag</CODE> and <CODE>tagPos</CODE> hold the
 *  current place; both are null once the walk has run off either end.
 *
 *  The type says what one step is:
 *  0 - every tag of the ranges; tagPos is the first position of the
 *      tag inside its range (the last one when walking backward),
 *  1 - like 0, but only the leaf tags,
 *  2 - every position: one per offset of a Text inside its range,
 *      one for any other tag.
 *  The object should be discarded after use; it is not thread safe.
 */
class TagSetTraversal {

    public Tag tag;
    public TagPos tagPos;

    protected TagSet tagSet;
    protected int type;

    // The range the current tag lies in; null after the end.
    private TagRange range;

    public TagSetTraversal(TagSet set, int traversalType) {
	tagSet = set;
	type = traversalType;
    }

    public void getFirst() {
	range = (tagSet == null) ? null : tagSet.getFirstTagRange();
	forwardFrom((range == null) ? null : firstTag());
    }

    public void getNext() {
	if (tag == null)
	    return;
	// Positions inside the current tag come first.
	if (type == 2 && tagPos.offset + 1 < lastOffset(tag)) {
	    tagPos = new TagPos(tag, tagPos.offset + 1);
	    return;
	}
	forwardFrom(nextTag(tag));
    }

    public void getLast() {
	range = (tagSet == null) ? null : tagSet.getLastTagRange();
	backwardFrom((range == null) ? null : lastTag());
    }

    public void getPrevious() {
	if (tag == null)
	    return;
	if (type == 2 && tagPos.offset - 1 >= firstOffset(tag)) {
	    tagPos = new TagPos(tag, tagPos.offset - 1);
	    return;
	}
	backwardFrom(previousTag(tag));
    }

    /**
     *  The start of the range the current tag lies in.
     */
    public TagPos getStartOfCurrentRange() {
	return (range == null) ? null : range.getStartTagPos();
    }

    /**
     *  The end of the range the current tag lies in.
     */
    public TagPos getEndOfCurrentRange() {
	return (range == null) ? null : range.getEndTagPos();
    }

    /**
     *  The range the current tag lies in (the TagSet's own object).
     */
    public TagRange getTagRange() {
	return range;
    }

    // Stops on the first tag from t on that has a position, moving on
    // to the following ranges as each one runs out.
    private void forwardFrom(Tag t) {
	while (range != null) {
	    for (; t != null; t = nextTag(t)) {
		int first = firstOffset(t);
		if (type != 2 || first < lastOffset(t)) {
		    tag = t;
		    tagPos = new TagPos(t, first);
		    return;
		}
	    }
	    range = tagSet.getNextTagRange(range);
	    if (range != null)
		t = firstTag();
	}
	tag = null;
	tagPos = null;
    }

    private void backwardFrom(Tag t) {
	while (range != null) {
	    for (; t != null; t = previousTag(t)) {
		int last = lastOffset(t);
		if (type != 2 || firstOffset(t) < last) {
		    tag = t;
		    tagPos = new TagPos(t, last - 1);
		    return;
		}
	    }
	    range = tagSet.getPreviousTagRange(range);
	    if (range != null)
		t = lastTag();
	}
	tag = null;
	tagPos = null;
    }

    // The first offset of t inside the current range.
    private int firstOffset(Tag t) {
	TagPos start = range.getStartTagPos();
	return (start != null && start.tag == t) ? start.offset : 0;
    }

    // One past the last offset of t inside the current range.
    private int lastOffset(Tag t) {
	TagPos end = range.getEndTagPos();
	return (end != null && end.tag == t) ? end.offset : t.getLength();
    }

    private Tag firstTag() {
	return (type == 1) ? range.getFirstLeafTag() : range.getFirstTag();
    }

    private Tag lastTag() {
	return (type == 1) ? range.getLastLeafTag() : range.getLastTag();
    }

    private Tag nextTag(Tag t) {
	return (type == 1) ? range.getNextLeafTag(t) : range.getNextTag(t);
    }

    private Tag previousTag(Tag t) {
	return (type == 1) ? range.getPreviousLeafTag(t) : range.getPreviousTag(t);
    }
}
