/*
 * Makes a Checkbox body whose label follows "text" and whose "state" goes both ways: a set pushes
 * it onto the box, and get reads the live state.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Checkbox;
import java.awt.Component;

/**
 * Stands for a java.awt.Checkbox: its "text" and its "state", as the user sets it.
 */
public class CheckboxShadow extends ComponentShadow {
    public CheckboxShadow() {
	attributes.add("text", "java.lang.String", "checkbox");
	attributes.add("state", "java.lang.Boolean", Boolean.FALSE);
    }

    protected Component makeBody() {
	return new Checkbox();
    }

    protected Object getOnBody(String key) {
	// A user's click changes only the body, so the stored Boolean may be stale; the box's own
	// state is read instead.
	if (key.equals("state")) {
	    return Boolean.valueOf(((Checkbox) body).getState());
	}
	return super.getOnBody(key);
    }

    protected void setOnBody(String key, Object value) {
	if (key.equals("text")) {
	    ((Checkbox) body).setLabel((String) value);
	} else if (key.equals("state")) {
	    ((Checkbox) body).setState(((Boolean) value).booleanValue());
	} else {
	    super.setOnBody(key, value);
	}
    }
}
