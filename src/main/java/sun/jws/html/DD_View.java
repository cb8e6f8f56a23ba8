package sun.jws.html;

/**
 * The definition of a term, set in by 40 pixels. The next DD closes it; a DT cannot go inside,
 * so it closes it too.
 */
class DD_View extends Paragraph {

    public int getLeftMargin() { return 40 + super.getLeftMargin(); }

    private static final String[] canContain = {"text", "flow", "block"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }

    /** "DD" lets it go into an A, which names DD among its contents. */
    private static final String[] canAppearIn = {"DL", "DD"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }

    private static final String[] isClosedBy = {"DD"};
    protected String[] getIsClosedByStrings(int contentsMode) {
	return isClosedBy;
    }
}
