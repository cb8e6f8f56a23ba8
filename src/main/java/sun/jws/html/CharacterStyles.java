package sun.jws.html;

import sun.jpro.i18n.I18N;

/**
 * The character styles of a piece of text: the text style (font size, text color) together with
 * the HTML character tags in effect. Physical styles are numbered 0..6 in the order of
 * TextStyle's flags (B, I, TT, U, STRIKE, SUP, SUB); logical styles are 16..23 (EM, STRONG,
 * DFN, CODE, SAMP, KBD, VAR, CITE).
 */
class CharacterStyles extends TextStyle {

    private static final String[] physicalTags = {
	"B", "I", "TT", "U", "STRIKE", "SUP", "SUB" };
    private static final String[] logicalTags = {
	"EM", "STRONG", "DFN", "CODE", "SAMP", "KBD", "VAR", "CITE" };
    private static final String[] physicalNameKeys = {
	"sun.jws.html.CharacterStyles.Bold",
	"sun.jws.html.CharacterStyles.Italic",
	"sun.jws.html.CharacterStyles.Teletype",
	"sun.jws.html.CharacterStyles.Underline",
	"sun.jws.html.CharacterStyles.Strikethrough",
	"sun.jws.html.CharacterStyles.Superscript",
	"sun.jws.html.CharacterStyles.Subscript" };
    private static final String[] logicalNameKeys = {
	"sun.jws.html.CharacterStyles.Emphasis",
	"sun.jws.html.CharacterStyles.Strong",
	"sun.jws.html.CharacterStyles.Definition",
	"sun.jws.html.CharacterStyles.Code",
	"sun.jws.html.CharacterStyles.Sample",
	"sun.jws.html.CharacterStyles.Keyboard",
	"sun.jws.html.CharacterStyles.Variable",
	"sun.jws.html.CharacterStyles.Citation" };

    /**
     * Bit n is style n.
     */
    private int styles;

    public CharacterStyles() {
	super();
    }

    /**
     * Copies the styles and every text style setting.
     */
    public CharacterStyles(CharacterStyles cloneFrom) {
	super();
	styles = cloneFrom.styles;
	fontName = cloneFrom.fontName;
	fontSize = cloneFrom.fontSize;
	baseFontSize = cloneFrom.baseFontSize;
	textColor = cloneFrom.textColor;
	backgroundColor = cloneFrom.backgroundColor;
	selectColor = cloneFrom.selectColor;
	bold = cloneFrom.bold;
	italic = cloneFrom.italic;
	monospace = cloneFrom.monospace;
	underline = cloneFrom.underline;
	strikethrough = cloneFrom.strikethrough;
	superscript = cloneFrom.superscript;
	subscript = cloneFrom.subscript;
	breakAllowed = cloneFrom.breakAllowed;
    }

    /**
     * style must be in 0..6 or 16..23.
     */
    public void setCharacterStyle(int style) {
	styles |= (1 << style);
    }

    public void clearCharacterStyle(int style) {
	styles &= ~(1 << style);
    }

    public boolean getCharacterStyle(int style) {
	return (styles & (1 << style)) != 0;
    }

    public void clearAllCharacterStyles() {
	styles = 0;
    }

    public void setAllCharacterStyles() {
	for (int i = 0; i < physicalTags.length; i++) {
	    styles |= (1 << i);
	}
	for (int i = 0; i < logicalTags.length; i++) {
	    styles |= (1 << (16 + i));
	}
    }

    /**
     * The name shown to the user for a style, or null for a number that is no style.
     */
    public static String getCharacterStyleNameFromValue(int style) {
	if (style >= 0 && style < physicalTags.length) {
	    return I18N.getMsg(physicalNameKeys[style]);
	} else if (style >= 16 && style < 16 + logicalTags.length) {
	    return I18N.getMsg(logicalNameKeys[style - 16]);
	}
	return null;
    }

    /**
     * The HTML tag of a style, or null for a number that is no style.
     */
    public static String getTagNameFromCharacterStyle(int style) {
	if (style >= 0 && style < physicalTags.length) {
	    return physicalTags[style];
	} else if (style >= 16 && style < 16 + logicalTags.length) {
	    return logicalTags[style - 16];
	}
	return null;
    }

    /**
     * Names of styles 0..6, in order.
     */
    public static String[] getPhysicalStyleNames() {
	String[] names = new String[physicalTags.length];
	for (int i = 0; i < names.length; i++) {
	    names[i] = getCharacterStyleNameFromValue(i);
	}
	return names;
    }

    /**
     * Names of styles 16..23, in order.
     */
    public static String[] getLogicalStyleNames() {
	String[] names = new String[logicalTags.length];
	for (int i = 0; i < names.length; i++) {
	    names[i] = getCharacterStyleNameFromValue(16 + i);
	}
	return names;
    }
}
