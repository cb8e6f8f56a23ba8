package sunw.kfc.beans.raisedpanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel that looks raised: a BORDER pixel bevel, light on the top and left,
 * dark on the bottom and right, drawn in shades of its background. The
 * components inside keep MARGIN pixels away from its edges.
 */

public class RaisedPanel extends Panel {
    private static final int BORDER = 2;
    private static final int MARGIN = BORDER + 3;

    public Insets insets() {
	return new Insets(MARGIN, MARGIN, MARGIN, MARGIN);
    }

    public void paint(Graphics g) {
	Dimension d = size();
	Color light = getBackground().brighter();
	Color dark = getBackground().darker();
	for (int i = 0; i < BORDER; i++) {
	    int right = d.width - 1 - i;
	    int bottom = d.height - 1 - i;
	    g.setColor(light);
	    g.drawLine(i, i, right, i);
	    g.drawLine(i, i, i, bottom);
	    g.setColor(dark);
	    g.drawLine(i, bottom, right, bottom);
	    g.drawLine(right, i, right, bottom);
	}
    }
}
