package sun.jws.html;

import sun.jws.util.TagProperties;

/**
 *  Replaces the attributes of a tag on a page, e.g. the HREF of a
 *  link, the attributes of an image or of a table.
 */
class CmdPageSetTagAttributes extends CmdPageOp {

    public CmdPageSetTagAttributes(Page p, Tag t, TagProperties attrs,
				   boolean atomic) {
	super(p, atomic);
	tag = t;
	attributes = attrs;
    }

    private Tag tag;
    private TagProperties attributes;

    protected void performCommand() {
	Cmd cmd = new CmdTagSetAttributes(tag, attributes, false);
	canonifySpecifierSet.merge(cmd.doIt());
    }
}
