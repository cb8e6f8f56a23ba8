/*
 * Builds a BorderedPanel whose title is the message stored under the given key plus ".text".
 */
package sun.jws.awt;

import java.awt.Color;

import sun.jpro.i18n.I18N;

public class UserBorderedPanel extends BorderedPanel {

    public UserBorderedPanel(String title, int borderStyle, Color foreground) {
	// The title is drawn in the foreground color.
	this(title, borderStyle, foreground, foreground);
    }

    public UserBorderedPanel(String title, int borderStyle, Color foreground, Color titlecolor) {
	super(I18N.getMessage(title + ".text"), borderStyle, foreground, titlecolor);
    }
}
