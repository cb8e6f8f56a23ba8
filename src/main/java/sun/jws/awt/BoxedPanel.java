package sun.jws.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel inside an etched box whose title sits on the top line of the box. The title is drawn in
 * the title font, the components inside use the body font (either may be null: the panel's font is
 * used).
 */
public class BoxedPanel extends Panel {
    private static final int PAD = 4;	  // between the box and the components
    private static final int TITLE_X = 8;  // from the left edge to the title

    String title;
    Font titleFont;

    public BoxedPanel(String title, Font titleFont, Font bodyFont) {
	this.title = title;
	this.titleFont = titleFont;
	if (bodyFont != null)
	    setFont(bodyFont);
    }

    private FontMetrics titleMetrics() {
	Font f = titleFont != null ? titleFont : getFont();
	if (f == null)
	    f = new Font("Dialog", Font.PLAIN, 12);
	return getFontMetrics(f);
    }

    private boolean hasTitle() {
	return title != null && title.length() > 0;
    }

    /**
     * The height of the title line; the box's top line runs through its middle.
     */
    private int titleHeight() {
	FontMetrics fm = titleMetrics();
	return hasTitle() ? fm.getAscent() + fm.getDescent() : 2;
    }

    public Insets insets() {
	int side = 2 + PAD;
	return new Insets(titleHeight() + PAD, side, side, side);
    }

    public Dimension preferredSize() {
	Dimension d = super.preferredSize();
	if (hasTitle())
	    d.width = Math.max(d.width, titleMetrics().stringWidth(title) + 2 * TITLE_X + 4);
	return d;
    }

    public void paint(Graphics g) {
	Dimension d = size();
	int top = titleHeight() / 2;
	int w = d.width - 2;
	int h = d.height - top - 2;
	// An etched box: a dark rectangle with a light one one pixel below and to the right
	g.setColor(getBackground().darker());
	g.drawRect(0, top, w, h);
	g.setColor(Color.white);
	g.drawRect(1, top + 1, w, h);
	if (hasTitle()) {
	    FontMetrics fm = titleMetrics();
	    g.setFont(fm.getFont());
	    int tw = fm.stringWidth(title);
	    g.setColor(getBackground());
	    g.fillRect(TITLE_X - 2, 0, tw + 4, fm.getAscent() + fm.getDescent());
	    g.setColor(getForeground());
	    g.drawString(title, TITLE_X, fm.getAscent());
	}
	super.paint(g);
    }
}
