package sun.jws.html;

import java.awt.Button;
import java.awt.Event;

/**
 * The button of an INPUT TYPE=SUBMIT. Pressing it posts "submit.elements" up the view tree from
 * its INPUT view, so the enclosing FORM_View submits its elements.
 */
class SubmitButton extends Button {
    INPUT_View inputView;

    SubmitButton(INPUT_View view, String label) {
	super(label);
	inputView = view;
    }

    public boolean action(Event evt, Object what) {
	inputView.postEvent("submit.elements", evt);
	return true;
    }
}
