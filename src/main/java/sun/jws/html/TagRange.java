/*
 * Holds a start and an end position in a tag tree and walks the tags between them. Positions are
 * cloned when stored, and the getters return adjusted clones: a position at or past its tag's
 * length, or on a deleted tag, slides to offset 0 of the next live tag in tree order. The first,
 * next, last, previous and leaf walkers build on those adjusted ends and skip deleted tags by
 * recursing. orderStartEnd walks the document in tree order and swaps the ends when the end comes
 * first.
 */
package sun.jws.html;

/** Contains a range of tags that lie between two tags.
	orderStartEnd puts the startTagPos before the endTagPos.
 */
class TagRange implements Cloneable {
	
	public TagRange() {
		endPos = null;
		startPos = null;
	}

	public TagRange(TagPos start, TagPos end) {
		// Both arguments must be non-null, since each is cloned.
		startPos = (TagPos)start.clone();
		endPos = (TagPos)end.clone();
	}

	public TagRange(TagRange range) {
		copy(range);
	}

	public Object clone() {
		return new TagRange(this);
	}

	/**
	 * The source range must have both positions set, because each one is cloned.
	 */
	public void copy(TagRange range) {
		startPos = (TagPos)range.startPos.clone();
		endPos = (TagPos)range.endPos.clone();
	}

	/**
	 * Two unset positions count as equal; set positions compare tag identity and offset.
	 */
	public boolean equals(TagRange range) {
		if (startPos == null && range.startPos != null || 
			startPos != null && range.startPos == null || 
			startPos != null && !startPos.equals(range.startPos)) {
			return false;
		}
		if (endPos == null && range.endPos != null || 
			endPos != null && range.endPos == null ||
			endPos != null && !endPos.equals(range.endPos)) {
			return false;
		}
		return true;
	}

	public String toString() {
		return (new StringBuffer("TagRange, startPos:{")).append(startPos).append("}, endPos:{").append(endPos).append("}").toString();
	}

	/** Is a valid, non empty range specified? */
	public boolean isEmpty() {
		// Emptiness is judged on the adjusted positions, so a range whose start slides onto its
		// end counts as empty.
		TagPos start = getStartTagPos();
		TagPos end = getEndTagPos();
		return start == null || start.tag == null ||
			end == null || end.tag == null ||
			start.equals(end);
	}

	public void orderStartEnd() {
		if (!(startPos == null || startPos.tag == null || 
			endPos == null || endPos.tag == null || 
			startPos.equals(endPos))) {
			// Unset or identical ends are left as they are. For different tags, the walk starts at
			// the document and follows tree order. If the end tag is met first, the ends are
			// swapped. For tree order A, B with start on B and end on A, visiting A swaps them.
			// Visiting B then matches the new end, and the walk stops.
			boolean startFound = false;
			boolean endFound = false;
			if (startPos.tag != endPos.tag) {
				for (Tag tag = startPos.tag.getDocument(); tag != null; tag = (Tag)tag.getNextInTree()) {
					if (tag == startPos.tag) {
						startFound = true;
						if (endFound) {
							break;
						}
					}
					if (tag == endPos.tag) {
						if (!startFound) {
							TagPos temp = startPos;
							startPos = endPos;
							endPos = temp;
							startFound = true;
						} else {
							endFound = true;
						}
						if (startFound && endFound) {
							break;
						}
					}
				}
			} else {
				// Within one tag, order is decided by offset alone.
				if (startPos.offset > endPos.offset) {
					TagPos temp = startPos;
					startPos = endPos;
					endPos = temp;
				}
				endFound = true;
				startFound = true;
			}
			// If either tag is not reached from the document, both positions are cleared, which
			// leaves the range empty.
			if (!startFound || !endFound) {
				Debug.g.println(new StringBuffer("TagRange.orderStartEnd: TAG NOT FOUND! startFound=").
					append(startFound).append(" endFound=").append(endFound).append(" startPos={").append(startPos).
					append("} endPos={").append(endPos).append("}.").toString());
	
				endPos = null;
				startPos = null;
			}
		}
	}

	public TagPos getStartTagPos() {
		Tag nextTag;
		TagPos newTagPos;
		
		// A start at or past the end of its tag, or on a deleted tag, moves to offset 0 of the
		// next live tag in tree order. If there is no next tag, the stored start is kept. An unset
		// startPos gives null.
		if (startPos != null && startPos.tag != null 
				 && (startPos.offset >= startPos.tag.getLength() || startPos.tag.deleted())) {
			nextTag = (Tag)startPos.tag.getNextInTree();
			// This local shadows the field and holds the adjusted end, which bounds the scan
			// below.
			TagPos endPos = getEndTagPos();
			// The scan stops early on a deleted tag that is also the end tag. A start that would
			// slide onto a deleted end yields null instead of a position past the end.
			for (;nextTag != null && (nextTag.deleted() && nextTag != endPos.tag);
				nextTag = (Tag)nextTag.getNextInTree());
				
			if (nextTag == null) {
				newTagPos = (TagPos)startPos.clone();
			} else if (nextTag.deleted() && nextTag == endPos.tag) {
				newTagPos = null;
			} else {
				newTagPos = new TagPos(nextTag, 0);
			}
		} else {
			newTagPos = startPos == null ? null : (TagPos)startPos.clone();
		}

		return newTagPos;
	}

	public void setStartTagPos(TagPos startPos) {
		this.startPos = (TagPos)startPos.clone();
	}

	public TagPos getEndTagPos() {
		Tag nextTag;
		TagPos newTagPos;
		
		// Same adjustment as the start, but every deleted tag is skipped. An unset endPos gives null.
		if (endPos != null && endPos.tag != null && (endPos.offset >= endPos.tag.getLength() || endPos.tag.deleted())) {
			for (nextTag = (Tag)endPos.tag.getNextInTree(); 
				nextTag != null && nextTag.deleted(); 
				nextTag = (Tag)nextTag.getNextInTree());
			// With no live tag after it, the original end is returned unchanged, even if its tag
			// is deleted or its offset is past the length.
			if (nextTag == null) {
				newTagPos = (TagPos)endPos.clone();
			} else {
				newTagPos = new TagPos(nextTag, 0);
			}
		} else {
			newTagPos = endPos == null ? null : (TagPos)endPos.clone();
		}
		return newTagPos;
	}

	public void setEndTagPos(TagPos endPos) {
		this.endPos = (TagPos)endPos.clone();
	}

	public Tag getFirstTag() {
		Tag newTag = null;
		
		if (!isEmpty()) {
			TagPos pos = getStartTagPos();

			if (pos != null) {
				newTag = pos.tag;
			}
		}
		// A deleted tag can survive the adjustment only when no tag follows it, so the walk then
		// moves on from it.
		if (newTag != null && newTag.deleted()) {
			return getNextTag(newTag);
		} else {
			return newTag;
		}
	}

	public Tag getNextTag(Tag curTag) {
//
// REVIEW
// This class wrongly assumes endPos to be to the right of startPos	
//
		TagPos end = getEndTagPos();

		// The end bounds the walk. Null is returned once curTag is the end tag, or when the end
		// sits at offset 0 of the next tag, because that tag contributes nothing. For example,
		// with the end at (C, 0), asking for the tag after B, whose next is C, gives null. Deleted
		// tags are skipped by recursion, and each recursive step checks the bound again.
		Tag nextTag = (Tag)curTag.getNextInTree();
		if (curTag != end.tag && nextTag != null) {
			if (end.tag == nextTag && end.offset == 0) {
				return null;
			}
			if (nextTag != null && nextTag.deleted()) {
				return getNextTag(nextTag);
			} else {
				return nextTag;
			}
		} else {
			return null;
		}
	}

	public Tag getLastTag() {
		Tag newTag = null;
		
		if (!isEmpty()) {
			TagPos pos = getEndTagPos();

			if (pos != null) {
				// An end at offset 0 covers none of its tag, so the last tag is the one before it
				// in tree order.
				if (pos.offset == 0) {
					newTag = (Tag)pos.tag.getPreviousInTree();
				} else {
					newTag = pos.tag;
				}
			}
		}
		if (newTag != null && newTag.deleted()) {
			return getPreviousTag(newTag);
		} else {
			return newTag;
		}
	}

	public Tag getPreviousTag(Tag curTag) {
//
// REVIEW
// This class wrongly assumes endPos to be to the right of startPos	
//
		TagPos end = getStartTagPos();

		Tag previousTag = (Tag)curTag.getPreviousInTree();
		if (curTag != end.tag && previousTag != null) {
			if (previousTag != null && previousTag.deleted()) {
				return getPreviousTag(previousTag);
			} else {
				return previousTag;
			}
		} else {
			return null;
		}
	}

	public Tag getFirstLeafTag() {
		Tag newTag = null;
		
		if (!isEmpty()) {
			TagPos pos = getStartTagPos();

			if (pos != null) {
				// Leaf walks begin at the leftmost leaf under the start tag.
				newTag = (Tag)pos.tag.getLeftLeaf();
			}
		}
		if (newTag != null && newTag.deleted()) {
			return getNextLeafTag(newTag);
		} else {
			return newTag;
		}
	}

	public Tag getNextLeafTag(Tag curTag) {
		Tag newTag;
		
		// Tags with a child are passed over, so only leaves inside the range are returned.
		for (newTag = getNextTag(curTag); 
			newTag != null && newTag.child != null; 
			newTag = getNextTag(newTag));
		if (newTag != null && newTag.deleted()) {
			return getNextLeafTag(newTag);
		} else {
			return newTag;
		}
	}

	public Tag getLastLeafTag() {
		// Each step walks forward from the first leaf, so the cost grows with the number of leaves
		// in the range.
		Tag newTag = getFirstLeafTag();
		
		if (newTag != null) {
			Tag nextLeaf = null;
			while ((nextLeaf = getNextLeafTag(newTag)) != null) {
				newTag = nextLeaf;
			}
			return newTag;
		} else {
			return newTag;
		}
	}

	public Tag getPreviousLeafTag(Tag curTag) {
		Tag newTag;
		
		for (newTag = getPreviousTag(curTag); 
			newTag != null && newTag.child != null; 
			newTag = getPreviousTag(newTag));
		if (newTag != null && newTag.deleted()) {
			return getPreviousLeafTag(newTag);
		} else {
			return newTag;
		}
	}

	private TagPos startPos;
	
	private TagPos endPos;

}
