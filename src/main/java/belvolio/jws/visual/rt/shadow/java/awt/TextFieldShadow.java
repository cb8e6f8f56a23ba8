/*
 * Makes a TextField body; "text" and "numColumns" are pushed on at create and on each set, and
 * while the field exists get reads "text" from it.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.TextField;

/**
 * Stands for a java.awt.TextField: its "text", as typed, and its width in "numColumns".
 */
public class TextFieldShadow extends ComponentShadow {
    public TextFieldShadow() {
	attributes.add("text", "java.lang.String", "");
	// Non-null, so create always sets the new field to ten columns.
	attributes.add("numColumns", "java.lang.Integer", new Integer(10));
    }

    protected Component makeBody() {
	return new TextField();
    }

    protected Object getOnBody(String key) {
	// Typing changes only the body, so the field is asked rather than the stored value.
	if (key.equals("text")) {
	    return ((TextField) body).getText();
	}
	return super.getOnBody(key);
    }

    protected void setOnBody(String key, Object value) {
	if (key.equals("text")) {
	    ((TextField) body).setText((String) value);
	} else if (key.equals("numColumns")) {
	    ((TextField) body).setColumns(((Integer) value).intValue());
	} else {
	    super.setOnBody(key, value);
	}
    }
}
