package sun.jws.html;

import sun.jws.util.TagProperties;

/**
 * Receives notice of changes to a Tag. Every callback takes the affected tag first; where a second
 * tag is involved (new child, replacement, split-off part), it is passed after it.
 */
interface TagObserver {

/** The tag's <code>commitChanges</code> method was called. */
	void tagCommitChanges(Tag tag, boolean moved);

/** The tag has received a new child. */
	void tagChildAdded(Tag ptag, Tag tag);

/** The tag's <code>close</code> method was called. */
	void tagClosed(Tag tag);

/** The tag's parent has been changed to something else. */
	void tagReparented(Tag tag, Tag formerParent);

/** The tag has been deleted. */
	void tagDeleted(Tag tag );

/** The tag has been replaced with a new tag. */
	void tagReplaced(Tag tag, Tag new_tag);

/** The tag's attributes have changed. */
	void tagAttrChanged(Tag tag, TagProperties newAttributes);

/** The tag has been changed in some other unspecific manner. */
	void tagModified(Tag tag);

/** The status text for the tag changed. */
	void tagShowStatus(Tag tag, String status);

/** The tag was split while being modified. (startOffset and endOffset will be 0 for a 
	complete split of the tag). */
	void tagWasSplit(Tag tag, int startOffset, int endOffset, Tag new_tag);

/** scroll to view tag */
	void scrollToTag(Tag tag);
}
