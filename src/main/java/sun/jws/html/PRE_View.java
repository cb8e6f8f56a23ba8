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

    /**
     * A newline in preformatted text starts a new line of it: the text gets a newline character,
     * where TextView breaks it. Answers the place after that newline.
     */
    protected TagPos insertNewLine(TagPos where, CanonifySpecifierSet set) {
	if (!(where.tag instanceof Text))
	    return super.insertNewLine(where, set);
	Text text = (Text)where.tag;
	int pos = text.getNonTabIndex(where.offset);
	try {
	    text.textInsert(pos, '\n');
	} catch (DocumentException e) {
	    return null;
	}
	return new TagPos(text, text.getTabIndex(pos + 1));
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
