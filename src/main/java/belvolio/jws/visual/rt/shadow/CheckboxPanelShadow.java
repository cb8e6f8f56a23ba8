package belvolio.jws.visual.rt.shadow;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.util.Enumeration;

import belvolio.jws.visual.rt.shadow.java.awt.CheckboxShadow;

/**
 * A grid bag panel whose check boxes are one group: checking one clears the others.
 */
public class CheckboxPanelShadow extends GBPanelShadow {
    private CheckboxGroup group = new CheckboxGroup();

    public void create() {
	super.create();
	for (Enumeration e = getChildList(); e.hasMoreElements();) {
	    Object child = e.nextElement();
	    if (child instanceof CheckboxShadow) {
		((Checkbox) ((CheckboxShadow) child).getBody()).setCheckboxGroup(group);
	    }
	}
    }
}
