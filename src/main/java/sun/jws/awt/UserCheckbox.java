package sun.jws.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;

import sun.jpro.i18n.I18N;

/**
 * A double-state button that can be on or off, whose label, initial
 * state, font and colors are read from the properties file.
 *
 * @see CheckboxGroup
 */

public class UserCheckbox extends Checkbox {
    String name;

    /**
     * Create a checkbox that belongs to no group.
     *
     * @param name The name by which this element is known in the properties file
     */
    public UserCheckbox(String name) {
	  this(name, null);
    }

    /**
     * Create a Checkbox with the label found in the properties file.
     * Add this item to the checkbox group given.
     *
     * @param name The name by which this element is known in the properties file
     * @param group The checkbox group this Checkbox is to be added to.
     */
    public UserCheckbox(String name, CheckboxGroup group) {
        // The label comes from name + ".text" and the initial state from name + ".state", which
        // defaults to false.
        super(I18N.getMessage(name + ".text"),
              group,
              I18N.getBoolean(name + ".state", false));
	this.name = name;

        // Font and colors are optional; a missing key leaves the default.
        Font f = I18N.getFont(name + ".font");
	if (f != null) {
	    setFont(f);
	}
	Color c = I18N.getColor(name + ".background");
	if (c != null) {
	    setBackground(c);
	}
	c = I18N.getColor(name + ".foreground");
	if (c != null) {
	    setForeground(c);
	}
	if (group != null) {
	    setCheckboxGroup(group);
	}
    }

    /**
     * Overrides Component.getName to return the properties key given to the constructor.
     */
    public String getName() {
	return name;
    }
}
