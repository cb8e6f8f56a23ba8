/*
 * Marks a position as a tag plus an integer offset; copies share the same Tag reference, and
 * equality compares tag identity and offset.
 */
package sun.jws.html;

class TagPos implements Cloneable {
	
	public TagPos() {
		tag = null;
		offset = 0;
	}

	public TagPos(Tag newTag, int newOffset) {
		tag = newTag;
		offset = newOffset;
	}

	public TagPos(TagPos tpos) {
		tag = tpos.tag;
		offset = tpos.offset;
	}

	public Object clone() {
		return new TagPos(this);
	}

	public void copy(TagPos tpos) {
		tag = tpos.tag;
		offset = tpos.offset;
	}

	/**
	 * This overloads rather than overrides Object.equals, so code that calls equals(Object) gets
	 * identity comparison instead.
	 */
	public boolean equals(TagPos tpos) {
		return tag == tpos.tag && offset == tpos.offset; 
	}

	public String toString() {
		return (new StringBuffer("TagPos, Tag:")).append(tag).append(" Offset:").append(offset).toString();
	}

	public Tag tag;
	public int offset;
}
