package belvolio.jws.visual.designer.edit;

import belvolio.jws.visual.designer.dialog.EmptyDialog;

/**
 * Stand-in for the designer's attribute editor window, which the first commit does not hold:
 * an empty frame.
 */
public class AttributeEditor extends EmptyDialog {
    public AttributeEditor() {
	super(true);
    }
}
