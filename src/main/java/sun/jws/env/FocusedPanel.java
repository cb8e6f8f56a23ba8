/*
 * Panel that passes any focus it receives on to the component set by setDefaultFocus, and consumes
 * the focus event even when none is set.
 */
package sun.jws.env;

import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;

class FocusedPanel extends Panel {
    Component df;

    public void setDefaultFocus(Component c) {
	df = c;
    }

    public boolean gotFocus(Event e, Object obj) {
	if (df != null) {
	    df.requestFocus();
	}
	return true;
    }
}
