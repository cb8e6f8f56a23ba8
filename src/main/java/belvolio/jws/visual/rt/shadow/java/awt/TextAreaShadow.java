/*
 * Makes a TextArea body; "text" is pushed onto the area and, while it exists, read back from it,
 * and "editable" is pushed on at create and on each set.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.TextArea;

/**
 * Stands for a java.awt.TextArea: its "text", as typed, and whether it is "editable".
 */
public class TextAreaShadow extends ComponentShadow {
    public TextAreaShadow() {
	attributes.add("text", "java.lang.String", "");
	attributes.add("editable", "java.lang.Boolean", Boolean.TRUE);
    }

    protected Component makeBody() {
	return new TextArea();
    }

    protected Object getOnBody(String key) {
	// Typing changes only the body, so get returns what the user typed; before create it returns
	// the stored text.
	if (key.equals("text")) {
	    return ((TextArea) body).getText();
	}
	return super.getOnBody(key);
    }

    protected void setOnBody(String key, Object value) {
	if (key.equals("text")) {
	    ((TextArea) body).setText((String) value);
	} else if (key.equals("editable")) {
	    ((TextArea) body).setEditable(((Boolean) value).booleanValue());
	} else {
	    super.setOnBody(key, value);
	}
    }
}
