package sun.jws.html;

/**
 * Receives notice of changes to the characters of a Text tag.
 */
interface TextObserver {

/** length characters were inserted at firstCharPos. */
	void textInserted(Tag tag, int firstCharPos, int length);

/** count characters were deleted at firstCharPos; wasForward tells a forward delete. */
	void textDeleted(Tag tag, int firstCharPos, int count, boolean wasForward);
}
