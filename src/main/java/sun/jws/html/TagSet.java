/*
 * Keeps an ordered list of TagRange objects in a growable array, with numTagRanges counting the
 * slots in use. Ranges are stored by reference when added or inserted, while copy and clone
 * duplicate each range. Neighbour lookups match ranges by identity, and the set's document comes
 * from the first tag of the first range.
 */
package sun.jws.html;

import sun.jws.util.DebugImpl;

/** Contains a set of TagRange objects. */
class TagSet implements Cloneable {
	
	public TagSet() {
		tagRanges = null;
		numTagRanges = 0;
	}

	public TagSet(TagSet tagSet) {
		copy(tagSet);
	}

	public TagSet(TagRange tagRange) {
		tagRanges = null;
		numTagRanges = 0;
		addTagRange(tagRange);
	}

	public Object clone() {
		return new TagSet(this);
	}

	/**
	 * A null source empties this set. Otherwise the array is sized exactly to the count, and each
	 * range is cloned so the two sets share no TagRange objects.
	 */
	public void copy(TagSet tagSet) {
		if (tagSet == null) {
			clear();
			return;
		}
		numTagRanges = tagSet.numTagRanges;
		if (numTagRanges != 0) {
			tagRanges = new TagRange[numTagRanges];
			for (int i = 0; i < numTagRanges; i++) {
				tagRanges[i] = (TagRange)tagSet.tagRanges[i].clone();
			}
		} else {
			tagRanges = null;
		}
	}

	/**
	 * The comparison depends on order: ranges are compared pairwise by position.
	 */
	public boolean equals(TagSet tagSet) {
		if (numTagRanges != tagSet.numTagRanges) {
			return false;
		}

		for (int i = 0; i < numTagRanges; i++) {
			if (!tagRanges[i].equals(tagSet.tagRanges[i])) {
				return false;
			}
		}

		return true;
	}

	public String toString() {
		// Only the array reference is appended here; dump prints each range.
		return (new StringBuffer("TagSet, numTagRanges=")).append(numTagRanges).append(
			", tagRanges={").append(tagRanges).append("}").toString();
	}

	public void dump(DebugImpl debug) {
		if (!debug.on()) {
			return;
		}

		debug.println((new StringBuffer("TagSet, numTagRanges = ")).append(numTagRanges).toString());
		debug.indent();
		for (int i = 0; i < numTagRanges; i++) {
			debug.println((new StringBuffer()).append(i).append(": ").append(tagRanges[i]).toString());
		}
		debug.unindent();
	}

	public Document getDocument() {
		Document doc = null;
		if (numTagRanges > 0) {
			Tag tag = tagRanges[0].getFirstTag();
			if (tag != null) {
				doc = tag.getDocument();
			}
		}
		return doc;
	}

	/**
	 * The array starts with one slot and doubles when full: adding a third range to a full
	 * two-slot array grows it to four. Duplicate ranges are allowed.
	 */
	public void addTagRange(TagRange tagRange) {
// REVIEW check for overlap with other ranges?
		numTagRanges++;
		if (tagRanges == null) {
			tagRanges = new TagRange[1];
			tagRanges[0] = tagRange;
		} else {
			if (tagRanges.length < numTagRanges) {
				TagRange newRanges[] = new TagRange[tagRanges.length * 2];
				System.arraycopy(tagRanges, 0, newRanges, 0, tagRanges.length);
				tagRanges = newRanges;
			}
		}
		tagRanges[numTagRanges - 1] = tagRange;
	}

	public void removeTagRange(TagRange tagRange) {
//
// REVIEW does this work for all types of overlapping repetitions, not sure
//
		for (int i = numTagRanges - 1; i >= 0; i--) {
			if (tagRanges[i] == tagRange) {
				// Delete the range from the array by shifting the other ranges
				if (numTagRanges > i + 1) {
					System.arraycopy(tagRanges, i + 1, tagRanges, i, numTagRanges - (i + 1));
				}
				numTagRanges--;
				// REVIEW Do we need to null out the last elt in the array?
				tagRanges[numTagRanges] = null;
			}
		}
		// Once the last range is removed, the array is dropped, so the next add starts again from
		// one slot.
		if (numTagRanges == 0) {
			tagRanges = null;
		}
	}

	public void clear() {
		numTagRanges = 0;
		tagRanges = null;
	}

	/**
	 * A set with no ranges, or with only empty ranges, is empty.
	 */
	public boolean isEmpty() {
		for (int i = 0; i < numTagRanges; i++) {
			if (!tagRanges[i].isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public TagRange getFirstTagRange() {
		if (numTagRanges == 0) {
			return null;
		} else {
			return tagRanges[0];
		}
	}

	/**
	 * The match is by identity. The result is null for the last range or for a range not in the
	 * set.
	 */
	public TagRange getNextTagRange(TagRange tagRange) {
		for (int i = 0; i < numTagRanges; i++) {
			if (tagRanges[i] == tagRange) {
				if (i + 1 < numTagRanges) {
					return tagRanges[i + 1];
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * The index must lie between 0 and numTagRanges, or arraycopy throws. When no array exists
	 * yet, the index is ignored and the range goes to slot 0.
	 */
	public void insertTagRange(TagRange tagRange, int index) {
//
// REVIEW check for overlap with other ranges?
//
		if (tagRanges == null) {
			tagRanges = new TagRange[1];
			tagRanges[0] = tagRange;
		} else {
			// Growth uses <= here because the count is incremented only after the insert.
			if (tagRanges.length <= numTagRanges) {
				TagRange newRanges[] = new TagRange[tagRanges.length * 2];
				System.arraycopy(tagRanges, 0, newRanges, 0, tagRanges.length);
				tagRanges = newRanges;
			}
			System.arraycopy(tagRanges, index, tagRanges, index + 1, numTagRanges - index);
			tagRanges[index] = tagRange;
		}
		numTagRanges++;
	}

	public TagRange getLastTagRange() {
		if (numTagRanges == 0) {
			return null;
		} else {
			return tagRanges[numTagRanges - 1];
		}
	}

	public TagRange getPreviousTagRange(TagRange range) {
		for (int i = numTagRanges - 1; i >= 0; i--) {
			if (tagRanges[i] == range) {
				if (i - 1 >= 0) {
					return tagRanges[i - 1];
				} else {
					return null;
				}
			}
		}
		return null;
	}

	private TagRange[] tagRanges;

	private int numTagRanges;
	
}
