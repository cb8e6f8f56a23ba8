package sun.jws.html;

import java.awt.Color;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.TagProperties;

/**
 * Lays out the contents of a HTML &lt;BODY&gt; tag. All text is just laid out
 * left to right, top to bottom.
 *
 */
class BODY_View extends Paragraph {

    // If body tag attributes specify one or more colors, these
    // are set. They're used to set page background and text color
 
    protected Color bgColorFromAtt;
    protected Color txtColor;
    protected Color unvisitedLinkColor;
    protected Color visitedLinkColor;
    protected Color selectedLinkColor;

    public BODY_View() {
	super();
	setUseParentBackgroundPainting(true);
    }

    // Reset the colors and background image from the tag's attributes.

    public void initialize() {
	super.initialize();

	// Clear before reading, because the BGCOLOR reader assigns only when the attribute is present.
	// Otherwise a removed attribute would keep its old color.
	bgColorFromAtt = null;
	getBgColorFromTagAttr();
	txtColor = null;
	getTextColFromTagAttr();  

	// Link colors are taken from the LINK, VLINK and ALINK attributes.
	selectedLinkColor = null;
	visitedLinkColor = null;
	unvisitedLinkColor = null;
	getLinkColors();

	getBgImageFromTagAttr();
    }

    /**
     * Body view is site of anchor color style. So specify our anchor colors here.
     */
    public void getLinkStyle(LinkStyle style) {
	super.getLinkStyle(style);

	// Only colors given by LINK, VLINK or ALINK override what the superclass set; absent ones
	// leave the inherited style alone.
	if (visitedLinkColor != null)  	style.visitedColor = visitedLinkColor;
	if (unvisitedLinkColor != null)	style.unvisitedColor = unvisitedLinkColor;
	if (selectedLinkColor != null) 	style.selectedColor = selectedLinkColor;

    }

    // Get the style that represents the background color of the page.

    public void getPageStyle(PageStyle style) {
	super.getPageStyle(style);
	if (bgColorFromAtt != null) {
	    style.bgColor = bgColorFromAtt;
	}
    }

    // Get the style that represents the default text color of the page

    public void getTextStyle(TextStyle style) {
	super.getTextStyle(style);
	if (txtColor != null) {
	    style.setTextColor(txtColor);
	}
    }

    // Look at Body tag attributes to see if there is a background color.

    private void getBgColorFromTagAttr(){
	Page page = getPage();
	String colorStr = null;
	if (tag != null && tag.attributes != null) {
	    colorStr = (String)tag.attributes.get("BGCOLOR");
	}
	if (colorStr != null) {
	    bgColorFromAtt = TagView.colorFromStr(colorStr);
	}
	// This is pushed to the page even when null, so a body without BGCOLOR clears a color left by
	// an earlier initialize.
	if (page != null)
	    page.setBackgroundColor(bgColorFromAtt);
    }

    // Set the page's background image from the BACKGROUND attribute of the
    // <body> tag. If the attribute is not specified, nothing is changed.

    private void getBgImageFromTagAttr() {
	Page page = getPage();
	if(page == null)
	    return;

	Image bgImage = null;
	URL imgUrl = null;

	// Get null or URL string specified in BODY tag background attribute
	//
	String srcStr = null;
	if (tag != null && tag.attributes != null) {
	    srcStr = (String)tag.attributes.get("BACKGROUND");
	}
	// With no BACKGROUND attribute the page keeps whatever background image it already has.
	if (srcStr == null){
	    return;
        }
        
    	try {
	    imgUrl = new URL(this.getPage().getDocument().getURL(true), srcStr);
	} catch (MalformedURLException m) {
	    imgUrl = null;
	}
	catch (NullPointerException np) {
	    imgUrl = null;
	}
	    
	if (imgUrl != null) {
	    // Try to get bits via cache
	    bgImage = ImageCache.getImage(imgUrl);
	    page.setBackgroundImage(bgImage);
	}
	else {
	    page.setBackgroundImage(null);
	}
    }

    // Get the colors specified for unvisited, visited and selected links.
    // Each is null if not specified.
 
    private void getLinkColors() {
	unvisitedLinkColor = getATagColorFromAttr("LINK");
	visitedLinkColor   = getATagColorFromAttr("VLINK");
	selectedLinkColor  = getATagColorFromAttr("ALINK");
    }

    private Color getATagColorFromAttr(String attrName) {
	Color col = null;

	if (tag != null && tag.attributes != null) {
	    String colorStr = (String)tag.attributes.get(attrName);
	    if (colorStr != null) {
		col = TagView.colorFromStr(colorStr);
	    }
	}
	return col;
    }

    // Get the color specified for text. If it's not specified,
    // use a color specified in .properties or Color.black.

    private void getTextColFromTagAttr() {
	// Text color always gets a value: this default stands unless a TEXT attribute is present.
	txtColor = I18N.getColor("html.default.textcolor", Color.black); // default. May be changed in: TEXT=#xxxxxx
	if (tag != null && tag.attributes != null) {
	    String colorStr = (String)tag.attributes.get("TEXT");
	    if (colorStr != null) {
		txtColor = TagView.colorFromStr(colorStr);
	    }
	}
    }

    static private final String[] canContainStrings = {
	"body.content", 
	"heading", 
	"text", 
	"block", 
	"BASE"
    };

    /**
     * The same list serves every contents mode.
     */
    protected String[] getCanContainStrings(int contentsMode) {
	return canContainStrings;
    }

    static private final String[] canAppearInStrings = { "html.content" };

    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearInStrings;
    }

    /**
     *  BODY tag cannot be deleted when its contents are empty.
     */
    public boolean shouldDeleteIfEmpty() {
	return false;
    }

    // The body is never deleted on backspace.
    //
    protected boolean shouldDeleteOnBackspace() { 
	return false; 
    }

    /**
     * Adjacent body views are merged.
     */
    public boolean mergeIfTogether()
    {
	return true;
    }

    // Make a list of attribute specs for this tag
    //
    public Vector attributeList() {
	Vector attrlist = new Vector();
	TagAttribute attr = null;
	attrlist.addElement(new TextAttribute("BACKGROUND", true, null));
        
	// BGCOLOR is reported from the view's background color.
	//
	Color col = backgroundColor;
	attrlist.addElement(new TextAttribute("BGCOLOR", true, TagView.colorToStr(col)));

	col = txtColor;
	attrlist.addElement(new TextAttribute("TEXT", true, TagView.colorToStr(col)));

	col = unvisitedLinkColor;
	attrlist.addElement(new TextAttribute("LINK", true, TagView.colorToStr(col)));

	col = visitedLinkColor;
	attrlist.addElement(new TextAttribute("VLINK", true, TagView.colorToStr(col)));

	col = selectedLinkColor;
	attr = new TextAttribute("ALINK", true, TagView.colorToStr(col));
	// ALINK is parsed and listed, but flagged as not implemented.
	attr.setIsImplemented(false);
	attrlist.addElement(attr);

	return attrlist;
    }

    // Called when the tag's attributes change; also broadcasts the link colors.
    //
    public void tagAttrChanged(Tag tag, TagProperties oldAttrs) {
	// The lock order is the tag's lock first, then the view's, the same as in BR_View.imageUpdate.
	// With no tag, the view's lock is taken twice, which Java monitors allow.
	Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();

        synchronized(tagSynchObj) {
    	    synchronized(getSynchObj()) {
		super.tagAttrChanged(tag, oldAttrs);
		// Listeners get the link colors only after the superclass has handled the change, while
		// both locks are still held.
		sendLinkColChange();
    	    }
    	}
    }

    void sendLinkColChange() {
	broadcastEvent("new.link.col",  unvisitedLinkColor);
	broadcastEvent("new.alink.col", selectedLinkColor);
	broadcastEvent("new.vlink.col", visitedLinkColor);
    }

    // The body tag is never replaced.
    //
    public boolean canBeReplaced() {
	return false;
    }
}
