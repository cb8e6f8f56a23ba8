package sun.jws.html;

import java.util.Vector;

/**
 * Table caption paragraph, centred and bold. captionAlign records whether it sits above or below
 * the table.
 */
class CAPTION_View extends Paragraph {
    protected static final String ALIGN_DEFAULT = "TOP";

    public CAPTION_View() {
	super();
	setAlignmentX(0.5f); // center
    }
    /** 1 for a caption on top, 2 for one at the bottom. */
    public int captionAlign = 1;

    /** Captions are drawn in bold. */
    public void getTextStyle(TextStyle style) {
	super.getTextStyle(style);
	style.setIsBold( true );
    }


    /** <B>Public API override</B>.  Do the last things after an
     *  editor's tag observer has been added to the tag (and actually
     *  connected to the view.)
     *  Implements
     *  <A HREF=TagView.html>TagView</A>.
     *  <A HREF=TagView.html#initialize()>initialize()</A>.
     */
    public void initialize() {
        // Same lock order as BlockView: the tag's lock first, then the view's.
        Object tagSynchObj = (tag==null ? getSynchObj() : tag.getSynchObj());
        synchronized (tagSynchObj) {
          synchronized (getSynchObj()) {
 
	    initializeChildren();
	    setAttributes();
          }
        }
    }
    public void setAttributes() {
	// Reset first, so a caption whose ALIGN has been removed goes back to the top.
	captionAlign = 1;
	if (tag.attributes != null) {
            String attributeString = tag.attributes.getProperty("ALIGN", null);
            if (attributeString != null) {
                // Trimmed and compared case-insensitively. Any value other than "top", including
                // unknown ones, puts the caption at the bottom.
                String capAlign = attributeString.trim().toLowerCase();
		if (capAlign.equals("top")) {
		    captionAlign = 1;
		} else {
		    captionAlign = 2;
		}
            }
	}
    }

    Vector attributeList() {
	Vector attrlist = new Vector();
	Vector choices = null;
	TagAttribute attr = null;


	// Create a choice attribute
	choices = new Vector();
	choices.addElement("TOP");
	choices.addElement("BOTTOM");
	attr = new UniqueChoiceAttribute("ALIGN", true,
					 "TOP", choices);
	// ALIGN is offered in the attribute list but marked as not implemented.
	attr.setIsImplemented( false );
	attrlist.addElement( attr );
	return attrlist;
    }


    /**
     * @returns false disabling our usual the backspace = "rollup" behavior.
     */
    protected boolean shouldDeleteOnBackspace() {
	return false;
    }
    /**
     * Shared arrays are returned for every contentsMode; callers must not change them.
     */
    private static final String[] canContain = { "body.content", "flow", "block", "text" };
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }
    private static final String[] canAppearIn = {"TABLE", "table_content"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }
}
