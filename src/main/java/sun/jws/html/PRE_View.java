package sun.jws.html;

import sun.jpro.i18n.I18N;

/**
 * Preformatted text: a monospaced font, and TextView keeps the spaces and breaks lines only at
 * the newlines of monospace text.
 */
class PRE_View extends Paragraph {

    public void getTextStyle(TextStyle style) {
	super.getTextStyle(style);
	style.setFontName(I18N.getMsg("sun.jws.html.CODE_View.Monospaced"));
	style.setIsMonospace(true);
    }

    private static final String[] canContain = {"pre.content", "flow"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }

    private static final String[] canAppearIn = {"block"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }
}
