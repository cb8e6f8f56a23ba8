/*
 * Builds a label styled from resource properties keyed by its name; the font, colors and text keep
 * their defaults when their key is missing.
 */
package sun.jws.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;

import sun.jpro.i18n.I18N;

public class UserLabel extends Label {

    String name;

    public UserLabel(String name) {
	this(name, LEFT);
    }

    public UserLabel(String name, int fallbackAlignment) {
	super();
	this.name = name;
	Font f = I18N.getFont(name + ".font");
	if (f != null)
	    setFont(f);
	Color c = I18N.getColor(name + ".background");
	if (c != null)
	    setBackground(c);
	c = I18N.getColor(name + ".foreground");
	if (c != null)
	    setForeground(c);
	String txt = I18N.getMessage(name + ".text");
	if (txt != null)
	    setText(txt);
	// With no name.alignment entry, the caller's alignment is used, which is LEFT through the
	// one-argument constructor.
	setAlignment(I18N.getInt(name + ".alignment", fallbackAlignment));
    }


}
