package sun.jws.html;

import java.awt.Button;
import java.awt.Event;

/**
 * The button of an INPUT TYPE=RESET. Pressing it posts "reset.elements" up the view tree from its
 * INPUT view, so the enclosing FORM_View resets its elements.
 */
class ResetButton extends Button {
    INPUT_View inputView;

    ResetButton(INPUT_View view, String label) {
	super(label);
	inputView = view;
    }

    public boolean action(Event evt, Object what) {
	inputView.postEvent("reset.elements", evt);
	return true;
    }
}
