/*
 * Horizontal divider drawn as two stacked bands, light and dark, whose order the Separator base
 * picks from the etching; its height is the thickness and its width the preferred width.
 */
package sunw.kfc.beans.separator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import sunw.kfc.beans.shared.ETCHING;

/**
 * a horizontal divider.
 */

public
class HorizontalSeparator extends Separator {
private static final String sccs_id = "@(#)HorizontalSeparator.java 1.7 96/10/02 SMI"; 

    public HorizontalSeparator() {
	this(2, Separator._defaultEtching);
    }

    public HorizontalSeparator(int thickness) {
	this(thickness, Separator._defaultEtching);
    }

    public HorizontalSeparator(ETCHING etching) {
	this(2, etching);
    }

    public HorizontalSeparator(int thickness, ETCHING etching) {
	super(etching);
	resize(preferredSize().width, thickness);
    }

    @Override
    public void paint(Graphics g, Rectangle r, Color topLeft, Color btmRight) {
	// With a height of 2 the top row gets topLeft and the second row btmRight; each band is height
	// / 2 rows tall.
	int height_2 = r.height / 2;
	g.setColor(topLeft);
	g.fillRect(0, 0, r.width, height_2);
	g.setColor(btmRight);
	g.fillRect(0, height_2, r.width, height_2);
    }

    public String getClassVersion() {
        return "@(#)HorizontalSeparator.java 1.7 96/10/02 SMI";
    }
}
