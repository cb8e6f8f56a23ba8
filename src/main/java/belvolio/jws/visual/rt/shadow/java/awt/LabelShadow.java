/*
 * Makes a java.awt.Label body and pushes "text" and "alignment" onto it at create and on each
 * later set; both defaults are non-null, so a new label starts as "label", left-aligned.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.Label;

import belvolio.jws.visual.rt.type.AlignmentEnum;

/**
 * Stands for a java.awt.Label: its "text" and "alignment".
 */
public class LabelShadow extends ComponentShadow {
    public LabelShadow() {
	attributes.add("text", "java.lang.String", "label");
	attributes.add("alignment", "belvolio.jws.visual.rt.type.AlignmentEnum",
		       new AlignmentEnum("left"));
    }

    protected Component makeBody() {
	return new Label();
    }

    protected void setOnBody(String key, Object value) {
	// Alignment goes on as its int, so "center" gives Label.CENTER.
	if (key.equals("text")) {
	    ((Label) body).setText((String) value);
	} else if (key.equals("alignment")) {
	    ((Label) body).setAlignment(((AlignmentEnum) value).intValue());
	} else {
	    super.setOnBody(key, value);
	}
    }
}
