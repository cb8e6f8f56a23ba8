/*
 * Vertical divider drawn as two side-by-side bands; its width is the thickness, default 2, and its
 * height is the preferred height.
 */
package sunw.kfc.beans.separator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import sunw.kfc.beans.shared.ETCHING;

/**
 * a vertical divider.
 */

public
class VerticalSeparator extends Separator {
private static final String sccs_id = "@(#)VerticalSeparator.java 1.7 96/10/02 SMI"; 

    public VerticalSeparator() {
	 this(2, _defaultEtching);
    }

    public VerticalSeparator(ETCHING etching) {
	this(2, etching);
    }

    public VerticalSeparator(int thickness) {
	this(thickness, _defaultEtching);
    }

    public VerticalSeparator(int thickness, ETCHING etching) {
	super(etching);

	resize(thickness, preferredSize().height);
    }

    public void paint(Graphics g, Rectangle r, Color topLeft, Color btmRight) {
	// Separator.paint passes the darker color as topLeft for IN etching, so a width of 2 gives a
	// dark left column and a light right column.
	int width_2 = r.width / 2;
	g.setColor(topLeft);
	g.fillRect(0, 0, width_2, r.height);
	g.setColor(btmRight);
	g.fillRect(width_2, 0, width_2, r.height);
    }

    public String getClassVersion() {
        return "@(#)VerticalSeparator.java 1.7 96/10/02 SMI";
    }
}
