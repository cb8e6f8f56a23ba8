package sun.jws.html;

import java.awt.Insets;

/**
 A view that is responsible for implementing LH.
 */
class LH_View extends Paragraph {
    /**
     * List header view: a paragraph reporting itself as a list item, holding flow, text or block
     * content, and appearing in LH or body content.
     */
    public LH_View() {
	Insets insets = super.getInsets();
	setInsets(insets);
    }
    
    TextStyle style = new TextStyle();
    
    private static String[] canContain = { "flow", "text", "block" };
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }
    
    private static String[] canAppearIn = { "LH", "body.content" };
    
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }
    
    public boolean isListItem() { 
        return true; 
    }
}
