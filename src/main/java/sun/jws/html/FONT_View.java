package sun.jws.html;

import java.awt.Color;

class FONT_View extends FontView {
    
    Color color;
    int HTMLsize = 4;    // 4 is "normal size"
    boolean relativeSize = false;
    String sizeAttrStr;
    
    public void initialize(){
	super.initialize();
	// Without attributes, no size or color is set and the inherited style is used unchanged.
	if (tag.attributes!=null) {
	    setFontSize();
	    color = colorAttr("COLOR");
	}
    }
    
    private void setFontSize() {
	// Reads the HTML SIZE attribute. A plain integer is an absolute
	// size; a leading "+" or "-" makes it relative to the base size.
	// An unparsable value falls back to normal size (4).
	if ((sizeAttrStr = (String)tag.attributes.get("SIZE")) != 
		null) {
	    // "+2" becomes relative with HTMLsize 2, and "-1" parses to -1 and is relative. "7" is
	    // absolute 7, and "abc" is absolute 4.
	    if (sizeAttrStr.startsWith("+")) {
		relativeSize = true;
		sizeAttrStr = sizeAttrStr.substring(1, 
		    sizeAttrStr.length());
	    }
	    try {
		HTMLsize = Integer.parseInt(sizeAttrStr);
	    }
	    catch (NumberFormatException e) {
		HTMLsize = 4;
	    }
	    if (HTMLsize < 0) {	
		// a leading "-" gives a negative value, which is relative
		relativeSize = true;
	   }
	}
    }
    
    
    public void getTextStyle(TextStyle s){
	super.getTextStyle(s);
	if (color!=null) {
	    s.setTextColor(color);
	}
	// A size is applied only when the tag has a SIZE attribute, so the default 4 never overrides
	// the inherited size.
	if (sizeAttrStr != null) // a size was given
	    if (relativeSize) // we are setting a relative size
		s.setFontSize(
		    FontView.getRelativeFontSize(s.getBaseFontSize(),
		        HTMLsize));
	    else // we are setting an absolute size
		s.setFontSize(FontView.getAbsoluteFontSize(HTMLsize));
    }
    
    public void getCharacterStyle(CharacterStyles s){
	super.getCharacterStyle(s);
	if (color!=null) {
	    s.setTextColor(color);
	}
	if (sizeAttrStr != null) // a size was given
	    if (relativeSize) // we are setting a relative size
		s.setFontSize
		    (FontView.getRelativeFontSize(s.getBaseFontSize(),
		        HTMLsize));
		        	// we are setting an absolute size
	    else s.setFontSize(FontView.getAbsoluteFontSize(HTMLsize));
    }

    public boolean isDelimiter(){
	return false;
    }
}
