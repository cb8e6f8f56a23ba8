/*
 * Makes a java.awt.Button as the body; "text" becomes its label at create and on each later set,
 * while reads return the stored text.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Button;
import java.awt.Component;

/**
 * Stands for a java.awt.Button; "text" is its label.
 */
public class ButtonShadow extends ComponentShadow {
    public ButtonShadow() {
	attributes.add("text", "java.lang.String", "button");
    }

    protected Component makeBody() {
	return new Button();
    }

    protected void setOnBody(String key, Object value) {
	if (key.equals("text")) {
	    ((Button) body).setLabel((String) value);
	} else {
	    super.setOnBody(key, value);
	}
    }
}
