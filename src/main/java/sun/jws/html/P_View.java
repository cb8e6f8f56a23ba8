package sun.jws.html;

/**
 * A paragraph of text and inline elements, set off by a gap above. A new P closes it.
 */
class P_View extends Paragraph {

    public int getTopMargin() { return 10; }

    /** A newline splits the paragraph in two. */
    protected TagPos insertNewLine(TagPos where, CanonifySpecifierSet set) {
	return insertParagraphNewLine(where, set);
    }

    private static final String[] canContain = {"text", "flow"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }

    /** "P" lets it go where lists name P (UL, DL). */
    private static final String[] canAppearIn = {"block", "P"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }

    private static final String[] isClosedBy = {"P"};
    protected String[] getIsClosedByStrings(int contentsMode) {
	return isClosedBy;
    }
}
