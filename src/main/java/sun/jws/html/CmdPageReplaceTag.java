package sun.jws.html;

import sun.jws.util.TagProperties;

/**
 *  Replaces a paragraph tag of a page by one of another name, keeping
 *  its contents (e.g. P becomes H1).
 */
class CmdPageReplaceTag extends CmdPageOp {

    /**
     *  @param paraTagName the name of the new tag
     *  @param attrs the attributes of the new tag; when null, an ALIGN
     *  attribute is made from alignX
     */
    public CmdPageReplaceTag(Page p, Tag t, String paraTagName,
			     TagProperties attrs, float alignX,
			     boolean atomic) {
	super(p, atomic);
	tag = t;
	tagName = paraTagName;
	attributes = attrs;
	alignmentX = alignX;
    }

    private Tag tag;
    private String tagName;
    private TagProperties attributes;
    private float alignmentX;

    protected void performCommand() {
	Cmd cmd = new CmdTagReplace(tag, tagName, attributes, alignmentX, false);
	canonifySpecifierSet.merge(cmd.doIt());
    }
}
