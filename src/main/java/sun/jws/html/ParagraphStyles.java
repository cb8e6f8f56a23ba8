/*
 * Holds one paragraph's style as indexes into two fixed tables, where each row pairs a localized
 * display name with an HTML tag name, plus horizontal and vertical alignment values. Static
 * helpers expose the display names for list boxes and apply a style through a
 * CmdPageSetParagraphStyles command. The index setters ignore out-of-range values, so the getters
 * that index the tables stay within bounds.
 */
package sun.jws.html;

import sun.jpro.i18n.I18N;

class ParagraphStyles {

    /**
     * Row 0 has an empty tag name and stands for leaving the paragraph as it is; the dialog's
     * paragraph box leaves this row out.
     */
    private static final String[][] paraStyleNames = { 
	{I18N.getMsg("sun.jws.html.ParagraphStyles.AsIs"), ""},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Normal"), "P"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Address"), "ADDRESS"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Blockquote"), "BLOCKQUOTE"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Formatted"), "PRE"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Heading__1"), "H1"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Heading__2"), "H2"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Heading__3"), "H3"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Heading__4"), "H4"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Heading__5"), "H5"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Heading__6"), "H6"}};
    
    /**
     * Row 0, with an empty tag, means no list.
     */
    private static final String[][] listStyleNames = {
	{I18N.getMsg("sun.jws.html.ParagraphStyles.None"), ""},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Bulleted__List"), "UL"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Ordered__List"), "OL"},
	{I18N.getMsg("sun.jws.html.ParagraphStyles.Definition__Term"), "DT"},
        {I18N.getMsg("sun.jws.html.ParagraphStyles.Definition__Data"), "DD"},
        {I18N.getMsg("sun.jws.html.ParagraphStyles.Menu__List"), "MENU"},
        {I18N.getMsg("sun.jws.html.ParagraphStyles.Directory__List"), "DIR"}};

    private int paraIndex;
    private int listIndex;
    /**
     * Both the no-argument and the copy constructor overwrite these initial values.
     */
    private float alignmentX = (float) -1.0;
    private float alignmentY = (float) -1.0;


    private static String[] getStyleNames(String[][] styleNames) {
	int length = styleNames.length;
	// Copies column 0 only, one entry per row, so the result matches the table's length: 11
	// paragraph names and 7 list names.
	String[] retStrArray = new String[length];

	for (int i=0; i<length; i++)
	    retStrArray[i] = new String(styleNames[i][0]);
	return retStrArray;
    }

    public String toString() {
	String retStr = "ParagraphStyles: paragraph style=<" + 
			paraStyleNames[paraIndex][0] + ">, list style=<" +
			listStyleNames[listIndex][0] + ">, alignment=";
	retStr += ",alignX=" + alignmentX;
	retStr += ",alignY=" + alignmentY;
	return retStr;
    }

    public static String[] getParaStyleName() {
	return getStyleNames(paraStyleNames);
    }

    public static String[] getListStyleName() {
	return getStyleNames(listStyleNames);
    }

    public static void setParagraphStyle(ParagraphStyles psStyle) {
	Cmd cmd = null;
	Selection sel;
	CursorPos cp;

	// With a missing or empty selection the style goes to the page at the cursor position; with no
	// cursor either, nothing is done.
	if (((sel = StyleTracker.getSelection()) == null) ||
		(sel.isEmpty())) {
	    if (((cp = StyleTracker.getCursorPos()) != null)) {
		cmd = new CmdPageSetParagraphStyles(
				cp.viewable.getTagView().getPage(), cp, 
			        psStyle, true);
	    }
	} else {
	    cmd = new CmdPageSetParagraphStyles(sel.getPage(), sel, 
						psStyle, true);
	}
	if (cmd != null) {
	    cmd.doIt();
	}
    }


    public ParagraphStyles(ParagraphStyles cloneFrom) {
	paraIndex = cloneFrom.getParaTypeIndex();
	listIndex = cloneFrom.getListTypeIndex();
	alignmentX = cloneFrom.getAlignmentX();
	alignmentY = cloneFrom.getAlignmentY();
    }

    public ParagraphStyles() {
	init();
    }

    private void init() {
	paraIndex = 0;
	listIndex = 0;
	alignmentX = (float) 0.0;
	alignmentY = (float) 0.0;
    }

    public void setParaTypeIndex(int index) {
	int length = paraStyleNames.length;
	// An out-of-range index is ignored and the previous value kept; for example, 11 or -1 changes
	// nothing.
	if ((index >= 0) && (index < length)) {
	    paraIndex = index;
	}
    }

    public void setParaTypeIndex(String tagName) {
	for (int i=0; i<paraStyleNames.length; i++) {
	    // Matches on the tag name column: an empty string selects row 0, an unknown tag leaves the
	    // index unchanged, and a null tag throws NullPointerException.
	    if (tagName.equals(paraStyleNames[i][1])) {
		paraIndex = i;
		return;
	    }
	}
    }
    public int getParaTypeIndex() {
	return paraIndex;
    }

    public String getParaTypeName() {
	return paraStyleNames[paraIndex][0];
    }

    public String getParaTypeTagName() {
	return paraStyleNames[paraIndex][1];
    }

    public void setListTypeIndex(int index) {
	int length = listStyleNames.length;
	if ((index >= 0) && (index < length)) {
	    listIndex = index;
	}
    }

    public void setListTypeIndex(String tagName) {
	for (int i=0; i<listStyleNames.length; i++) {
	    if (tagName.equals(listStyleNames[i][1])) {
		listIndex = i;
		return;
	    }
	}
    }

    public int getListTypeIndex() {
	return listIndex;
    }

    public String getListTypeName() {
	return listStyleNames[listIndex][0];
    }

    public String getListTypeTagName() {
	return listStyleNames[listIndex][1];
    }

    /**
     * No range check is made here; the dialog only passes 0, 0.5 or 1.0.
     */
    public void setAlignmentX(float alignX) {
	alignmentX = alignX;
    }

    public float getAlignmentX() {
	return alignmentX;
    }

    public void setAlignmentY(float alignY) {
	alignmentY = alignY;
    }


    public float getAlignmentY() {
	return alignmentY;
    }


    /**
     * Returns a new instance built by the copy constructor rather than by Object.clone.
     */
    public Object clone() {
	return new ParagraphStyles(this);
    }
}
