/*
 * Replaces one tag with another. A new tag is inserted relative to the old one, every child of the
 * old tag is moved under the new tag in the same order, and then the old tag is deleted.
 */
package sun.jws.html;

import sun.jws.util.TagProperties;

class CmdTagReplace extends CmdTagOp {
	protected Tag    refTag, newTag;
	protected String paraTagName;
	protected float alignmentX = -1.0f;
	protected TagProperties attr;
	protected boolean addAttr = true;

	public CmdTagReplace(Tag tag, String ptn, TagProperties tagAttr, float alignX, boolean atomic) {
		super(tag.getDocument(), atomic);
		refTag = tag;
		paraTagName = new String(ptn);
		attr = tagAttr;
		alignmentX = alignX;
		newTag = null;
	}
	public CmdTagReplace(Tag old_tag, Tag new_tag, float alignX, boolean atomic) {
		super(old_tag.getDocument(), atomic);
		refTag = old_tag;
		alignmentX = alignX;
		newTag = new_tag;
	}
	public CmdTagReplace(Tag old_tag, Tag new_tag, boolean atomic) {
		super(old_tag.getDocument(), atomic);
		refTag = old_tag;
		newTag = new_tag;
		addAttr = false;
	}

	protected void performCommand() {
		// Without given attributes, only an alignmentX of exactly 0, 0.5 or 1.0 yields an ALIGN
		// value. Any other value, including the default -1, leaves the attribute set empty.
		if (attr == null) {
			attr = new TagProperties();
			if (alignmentX == 0.0f) {
				attr.put("ALIGN", "LEFT");
			}
			else if (alignmentX == 0.5f) {
				attr.put("ALIGN", "CENTER");
			}
			else if (alignmentX == 1.0f) {
				attr.put("ALIGN", "RIGHT");
			}
		}

		if (newTag == null) {
			if (addAttr) {
				newTag = new Tag(paraTagName, attr);
			}
			else {
				newTag = new Tag(paraTagName);
			}
		}
		Cmd cmd = new CmdTagInsert(refTag, 0, newTag, 0, false);
		cmd.doIt();

		Tag prevChild = null, curChild = null, tmpChild;
		// The next sibling is read before reparent moves curChild, because the move relinks it.
		// Passing prevChild keeps the children in their old order.
		for (curChild = (Tag) refTag.child; curChild != null; curChild = tmpChild) {
			tmpChild = (Tag) curChild.sibling;
			curChild.reparent(newTag, prevChild);
			prevChild = curChild;
		}
		refTag.delete();
	}
}
