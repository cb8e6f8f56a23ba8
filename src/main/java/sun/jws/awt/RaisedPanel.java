package sun.jws.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with a one-pixel 3-D edge in shades of its background: RAISED (the default) for tool
 * and status bars, LOWERED for the sunken cells of a status bar. The components inside keep one
 * more pixel away from the edge.
 */
public class RaisedPanel extends Panel {
    public static final int RAISED = 0;
    public static final int LOWERED = 1;

    private static final int MARGIN = 2;

    int style;

    public RaisedPanel() {
	this(RAISED);
    }

    public RaisedPanel(int style) {
	this.style = style;
    }

    public Insets insets() {
	return new Insets(MARGIN, MARGIN, MARGIN, MARGIN);
    }

    public void paint(Graphics g) {
	Dimension d = size();
	g.setColor(getBackground());
	g.draw3DRect(0, 0, d.width - 1, d.height - 1, style != LOWERED);
	super.paint(g);
    }
}
