package sun.jws.html;

import sun.jws.util.TagProperties;

/**
 *  Turns a paragraph tag of a page into an item of a list (UL, OL,
 *  DT, DD, MENU or DIR), putting it inside the list tag it needs.
 */
class CmdPageReplaceList extends CmdPageOp {

    /**
     *  @param paraTagName the paragraph tag the item contents go in
     *  ("P" or "" for none)
     *  @param listTagName the kind of list
     */
    public CmdPageReplaceList(Page p, Tag t, String paraTagName,
			      String listTagName, TagProperties attrs,
			      float alignX, boolean atomic) {
	super(p, atomic);
	tag = t;
	paraName = paraTagName;
	listName = listTagName;
	attributes = attrs;
	alignmentX = alignX;
    }

    private Tag tag;
    private String paraName;
    private String listName;
    private TagProperties attributes;
    private float alignmentX;

    protected void performCommand() {
	Cmd cmd = new CmdTagReplaceList(tag, paraName, listName, attributes,
					alignmentX, false);
	canonifySpecifierSet.merge(cmd.doIt());
    }
}
