package sun.jws.html;

/**
 * A term of a definition list. The next DT closes it; a DD cannot go inside, so it closes it too.
 */
class DT_View extends Paragraph {

    private static final String[] canContain = {"text", "flow"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }

    /** "DT" lets it go into an A, which names DT among its contents. */
    private static final String[] canAppearIn = {"DL", "DT"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }

    private static final String[] isClosedBy = {"DT"};
    protected String[] getIsClosedByStrings(int contentsMode) {
	return isClosedBy;
    }
}
