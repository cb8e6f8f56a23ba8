package sun.jws.html;

/**
 * A division of the body: holds what the body holds, aligned by its ALIGN attribute.
 */
class DIV_View extends Paragraph {

    private static final String[] canContain = {"body.content", "block", "text"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }

    private static final String[] canAppearIn = {"block"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }
}
