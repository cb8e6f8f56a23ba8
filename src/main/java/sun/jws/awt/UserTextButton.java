/*
 * A button whose look comes from name.button.* properties and whose action events are passed to
 * its parent with the button's name as the argument.
 */
package sun.jws.awt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;

import sun.jpro.i18n.I18N;

public class UserTextButton extends Button {

    String name;

    public UserTextButton(String name) {
	super();
	this.name = name;
	Font f = I18N.getFont(name + ".button.font");
	if (f != null)
	    setFont(f);
	Color c = I18N.getColor(name + ".button.background");
	if (c != null)
	    setBackground(c);
	c = I18N.getColor(name + ".button.foreground");
	if (c != null)
	    setForeground(c);
	setLabel(name);
    }

    /**
     * Without a name.button.text entry, the current label is kept; the stored name never changes
     * here.
     */
    public void setLabel(String name) {
	String lbl = I18N.getMessage(name + ".button.text");
	if (lbl != null)
	    super.setLabel(lbl);
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT) {
	    Component p = getParent();
	    evt.arg = name;
	    p.postEvent(evt);
	    return true;
	}
	return false;
    }

}
