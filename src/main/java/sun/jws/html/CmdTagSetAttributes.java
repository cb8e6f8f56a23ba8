package sun.jws.html;

import sun.jws.util.TagProperties;

class CmdTagSetAttributes extends Cmd {

	private Tag tag;
	private TagProperties newAttrs;
	private TagProperties oldAttrs;

	/*
	 * Constructor
	 *
	 * @param tag       The tag to set the new attributes for.
	 * @param newAttrs  The new set of attributes.
	 */
	public CmdTagSetAttributes(Tag tag, TagProperties newAttrs, boolean atomic) {
		super(tag.getDocument(), atomic);
		this.tag = tag;
		this.newAttrs = newAttrs;
	}

	protected void performCommand() {
		canonifySpecifierSet.add(new CanonifySpecifier(tag, 1));
		// Keep the previous attributes so unDoCommand can put them back.
		oldAttrs = tag.attributes;
		tag.setAttrs(newAttrs);
	}

	protected void unDoCommand() {
		tag.setAttrs(oldAttrs);
	}
}
