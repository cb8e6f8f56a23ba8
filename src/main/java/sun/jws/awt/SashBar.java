package sun.jws.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The divider of a SashedPanel: a hilight band followed by a shadow band, running across the
 * panel between components stacked in a COLUMN, or down it between components side by side in a
 * ROW.
 */
class SashBar extends Canvas {
    Color hilight;
    Color shadow;
    int hilightSize;
    int shadowSize;
    int layoutStyle;

    SashBar(Color hilight, Color shadow, int hilightSize, int shadowSize, int layoutStyle) {
	this.hilight = hilight;
	this.shadow = shadow;
	this.hilightSize = hilightSize;
	this.shadowSize = shadowSize;
	this.layoutStyle = layoutStyle;
    }

    public Dimension preferredSize() {
	int thickness = hilightSize + shadowSize;
	return layoutStyle == SashedPanel.ROW ? new Dimension(thickness, 0)
					      : new Dimension(0, thickness);
    }

    public Dimension minimumSize() {
	return preferredSize();
    }

    public void paint(Graphics g) {
	update(g);
    }

    public void update(Graphics g) {
	Dimension d = size();
	g.setColor(hilight);
	if (layoutStyle == SashedPanel.ROW) {
	    g.fillRect(0, 0, hilightSize, d.height);
	    g.setColor(shadow);
	    g.fillRect(hilightSize, 0, d.width - hilightSize, d.height);
	} else {
	    g.fillRect(0, 0, d.width, hilightSize);
	    g.setColor(shadow);
	    g.fillRect(0, hilightSize, d.width, d.height - hilightSize);
	}
    }
}
