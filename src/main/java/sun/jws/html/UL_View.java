/*
 * Provides the view for the UL tag: a paragraph indented 50 more on the left, with margins of 10
 * above and below, that is kept on backspace and counts as a layout item. Fixed lists allow LH,
 * LI, UL, OL, P and text inside it, and allow it inside block, UL and OL in every contents mode.
 */
package sun.jws.html;

import java.awt.Insets;

/**
 * The view corresponding to the UL tag.
 */
class UL_View extends Paragraph {
    public UL_View() {
        Insets insets = super.getInsets();
        insets.left += 50;
        setInsets(insets);
    }

    public int getTopMargin() { return 10; }
    public int getBottomMargin() { return 10; }
    protected boolean shouldDeleteOnBackspace() { return false; }

    private static final String[] canContain =
            new String[] {"LH", "LI", "UL", "text", "OL", "P"};
    protected String[] getCanContainStrings(int contentsMode) { return canContain; }

    /**
     * The Tag/Component types that can contain this component.
     */
    private static final String[] canAppearIn = new String[]{"block", "UL", "OL"};
    protected String[] getCanAppearInStrings(int contentsMode) { return canAppearIn; }

    public boolean isLayoutItem() { return true; }
}
