/*
 * Creates a checkbox menu item whose font is looked up by name, then by two shared keys, and whose
 * events carry its name.
 */
package sun.jws.awt;

import java.awt.CheckboxMenuItem;
import java.awt.Event;
import java.awt.Font;

import sun.jpro.i18n.I18N;

/**
 * Name prefixes: '*' disables the item, '!' (after any '*') checks it.
 * The prefixes are stripped from the stored name.
 */
public class UserCheckboxMenuItem extends CheckboxMenuItem {
    String name;

    public UserCheckboxMenuItem(String name, String label) {
        super(label);
	Font f = I18N.getFont(name + ".font");
	if (f == null) {
	    f = I18N.getFont("checkboxmenuitem.font");
	}
	if (f == null) {
	    f = I18N.getFont("menuitem.font");
	}
	if (f != null) {
	    setFont(f);
	}
	if (name.startsWith("*")) {
	    disable();
	    name = name.substring(1);
	}
	// Checked after the '*' strip, so "*!x" is disabled and checked, while "!*x" is only checked
	// and keeps the name "*x".
	if (name.startsWith("!")) {
	    setState(true);
	    name = name.substring(1);
	}
	this.name = name;
    }

    public boolean postEvent(Event evt) {
	// Overwrites any argument with the stripped name.
	evt.arg = name;
	return super.postEvent(evt);
    }

    public String getName() {
        return name;
    }
}
