/*
 * Makes a MultiLineLabel as the body and pushes "text" and "alignment" onto it at create and on
 * each later set; reads return the stored values.
 */
package belvolio.jws.visual.rt.shadow;

import java.awt.Component;

import belvolio.jws.visual.rt.awt.MultiLineLabel;
import belvolio.jws.visual.rt.shadow.java.awt.ComponentShadow;
import belvolio.jws.visual.rt.type.AlignmentEnum;

/**
 * Stands for a MultiLineLabel: its "text" and "alignment".
 */
public class MultiLineLabelShadow extends ComponentShadow {
    public MultiLineLabelShadow() {
	// Both defaults are non-null, so create always gives a new label this text and alignment.
	attributes.add("text", "java.lang.String", "label");
	// "left" is the first name in AlignmentEnum, so intValue gives Label.LEFT.
	attributes.add("alignment", "belvolio.jws.visual.rt.type.AlignmentEnum",
		       new AlignmentEnum("left"));
    }

    protected Component makeBody() {
	return new MultiLineLabel();
    }

    protected void setOnBody(String key, Object value) {
	if (key.equals("text")) {
	    ((MultiLineLabel) body).setText((String) value);
	} else if (key.equals("alignment")) {
	    ((MultiLineLabel) body).setAlignment(((AlignmentEnum) value).intValue());
	} else {
	    // Other keys, such as visible, font or the constraints, are handled by the component
	    // shadow.
	    super.setOnBody(key, value);
	}
    }
}
