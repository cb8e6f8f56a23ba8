package sun.jws.html;

/**
 * One choice of a SELECT. SELECT_View reads these fields when it builds its list and when the
 * form is submitted.
 */
class OPTION_View extends TagView {
    boolean optionSelected;	// SELECTED is present
    String value;		// the VALUE attribute; null sends the option's text

    public void initialize() {
	super.initialize();
	if (tag.attributes != null) {
	    optionSelected = (tag.attributes.get("SELECTED") != null);
	    value = (String) tag.attributes.get("VALUE");
	}
    }

    private static final String[] canContain = {"text"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }

    private static final String[] canAppearIn = {"SELECT", "select_content"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }
}
