package sun.jws.html;

import java.awt.Insets;

/**
 * Ordered list, laid out as a UL. It is not a UL_View: LI_View draws a bullet in a UL_View and
 * a number in an OL_View (from its START attribute, or 1).
 */
class OL_View extends Paragraph {

    public OL_View() {
	Insets insets = getInsets();
	insets.left += 50;
	setInsets(insets);
    }

    public int getTopMargin() { return 10; }
    public int getBottomMargin() { return 10; }
    protected boolean shouldDeleteOnBackspace() { return false; }
    public boolean isLayoutItem() { return true; }

    private static final String[] canContain = {"LH", "LI", "UL", "text", "OL", "P"};
    protected String[] getCanContainStrings(int contentsMode) { return canContain; }

    private static final String[] canAppearIn = {"block", "UL", "OL"};
    protected String[] getCanAppearInStrings(int contentsMode) { return canAppearIn; }
}
