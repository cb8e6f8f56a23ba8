package sun.jws.html;

import sun.jpro.i18n.I18N;

/**
 * Inline character style. The tags B, I, U, TT, STRIKE, SUB, SUP, EM, STRONG, DFN, SAMP, KBD, VAR
 * and CITE all use this class (through their _View.class settings); the style is the one
 * CharacterStyles numbers the tag name with. FONT_View and CODE_View extend it.
 * It also holds the font size scale: HTML sizes 1 to 7 are HeadingView.sizes[2..8], 4 being the
 * normal 14 points.
 */
class FontView extends FlowView {

    public static int getAbsoluteFontSize(int htmlSize) {
	return HeadingView.sizes[Math.max(1, Math.min(7, htmlSize)) + 1];
    }

    /**
     * Moves delta steps along the scale from the largest size not above basePoints.
     */
    public static int getRelativeFontSize(int basePoints, int delta) {
	int[] sizes = HeadingView.sizes;
	int i = 0;
	while (i < sizes.length - 1 && sizes[i + 1] <= basePoints) i++;
	return sizes[Math.max(0, Math.min(sizes.length - 1, i + delta))];
    }

    /**
     * The HTML size (1 to 7) of the largest scale size not above points.
     */
    public static int getHtmlFontSize(int points) {
	if (points <= 0) return 0;	// no size set: the dialogs' "Default"
	int htmlSize = 1;
	while (htmlSize < 7 && getAbsoluteFontSize(htmlSize + 1) <= points) htmlSize++;
	return htmlSize;
    }

    /**
     * The CharacterStyles number of this view's tag, or -1 (FONT).
     */
    private int getStyleNumber() {
	for (int i = 0; i < 24; i++) {
	    if (tag.name.equals(CharacterStyles.getTagNameFromCharacterStyle(i))) return i;
	}
	return -1;
    }

    public void getTextStyle(TextStyle style) {
	super.getTextStyle(style);
	// Relative FONT sizes count from the size in effect where the outermost inline style starts.
	if (style.getBaseFontSize() == 0) style.setBaseFontSize(style.getFontSize());
	switch (getStyleNumber()) {
	case 0: case 17:				// B, STRONG
	    style.setIsBold(true); break;
	case 1: case 16: case 18: case 22: case 23:	// I, EM, DFN, VAR, CITE
	    style.setIsItalic(true); break;
	case 2: case 19: case 20: case 21:		// TT, CODE, SAMP, KBD
	    style.setFontName(I18N.getMsg("sun.jws.html.CODE_View.Monospaced")); break;
	case 3: style.setIsUnderlined(true); break;
	case 4: style.setIsStrikethrough(true); break;
	case 5: style.setIsSuperscript(true); break;
	case 6: style.setIsSubscript(true); break;
	}
    }

    public void getCharacterStyle(CharacterStyles style) {
	super.getCharacterStyle(style);
	if (style.getBaseFontSize() == 0) style.setBaseFontSize(style.getFontSize());
	int n = getStyleNumber();
	if (n >= 0) style.setCharacterStyle(n);
    }

    /** Text runs on across inline styles (find, selection). */
    public boolean isDelimiter() {
	return false;
    }

    private static final String[] canContain = {"text", "flow"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }
}
