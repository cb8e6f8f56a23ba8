package sun.jws.html;

import java.awt.TextArea;

import sun.jws.util.Tree;

/**
 * TEXTAREA field: a TextArea of ROWS lines and COLS columns that starts with the text inside the
 * tag. That text is also what the form's reset puts back.
 */
class TEXTAREA_View extends FormView {
    int rows;
    int cols;

    public TEXTAREA_View() {
	setDefaultShapeValue();
    }

    public void initialize() {
	if (tag.attributes != null) {
	    name = (String) tag.attributes.get("NAME");
	    rows = getNumber("ROWS");
	    cols = getNumber("COLS");
	}
    }

    /** A missing or non-numeric attribute gives 0, which leaves the size to the TextArea. */
    private int getNumber(String attrName) {
	try {
	    return Integer.parseInt((String) tag.attributes.get(attrName));
	} catch (NumberFormatException e) {
	    return 0;
	}
    }

    /** The text of the Text children of the tag. */
    private String getText() {
	StringBuffer text = new StringBuffer();
	for (Tree t = tag.child; t != null; t = t.sibling) {
	    if (t instanceof Text) {
		text.append(((Text) t).contents);
	    }
	}
	return text.toString();
    }

    public void bake() {
	if (formElemComponent == null) {
	    value = getText();
	    formElemComponent = new TextArea(value, rows, cols);
	    updateFormElemComponent();
	}
	fullyBaked = true;
    }

    /**
     * The whole text is known now; a TextArea baked before this gets it too.
     */
    public void tagClosed(Tag t) {
	Object tagSynchObj = (t == null) ? getSynchObj() : t.getSynchObj();
	synchronized (tagSynchObj) {
	    synchronized (getSynchObj()) {
		value = getText();
		if (formElemComponent != null) {
		    resetView();
		}
		super.tagClosed(t);
	    }
	}
    }

    public String getValue() {
	return ((TextArea) formElemComponent).getText();
    }

    public void resetView() {
	((TextArea) formElemComponent).setText(value);
    }

    /** Kept when empty: an empty TEXTAREA is still a field. */
    protected boolean shouldDeleteIfEmpty() {
	return false;
    }

    private static final String[] canContain = {"text"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }
}
