package sun.jws.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A colour swatch: the canvas filled with its colour inside a sunken edge. Painting goes through
 * update, which subclasses override to draw something else.
 */
public class ColorCanvas extends Canvas {
    private static final int DEFAULT_SIZE = 100;

    Color color;
    int width, height;

    public ColorCanvas() {
	this(DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * w and h give the preferred size.
     */
    public ColorCanvas(int w, int h) {
	width = w;
	height = h;
    }

    public void setColor(Color c) {
	color = c;
	repaint();
    }

    public Dimension preferredSize() {
	return new Dimension(width, height);
    }

    public Dimension minimumSize() {
	return preferredSize();
    }

    public void paint(Graphics g) {
	update(g);
    }

    public void update(Graphics g) {
	Dimension d = size();
	g.setColor(color != null ? color : getBackground());
	g.fillRect(1, 1, d.width - 2, d.height - 2);
	g.setColor(getBackground());
	g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
    }
}
