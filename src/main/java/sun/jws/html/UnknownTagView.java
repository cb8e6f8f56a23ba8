package sun.jws.html;

/**
 * The view of every tag without a view class of its own (HTML, HEAD, META, SCRIPT, NOFRAMES...).
 * One prototype answers for all of these names, so nothing here depends on the tag name: the tag
 * may hold anything and go anywhere, and its contents flow into the enclosing paragraph.
 */
class UnknownTagView extends FlowView {
    private static final String[] anything = {"*"};

    protected String[] getCanContainStrings(int contentsMode) {
	return anything;
    }

    protected String[] getCanAppearInStrings(int contentsMode) {
	return anything;
    }

    protected boolean shouldDeleteIfEmpty() {
	return false;
    }
}
