/*
 * Draws the image inside one 3D rectangle per pixel of lineWidth, raised when idle and sunk while
 * pressed. A press on an enabled button sets pressed; the release clears it and posts the action
 * only when the pointer is still inside, so dragging off cancels the click.
 */
package belvolio.jws.visual.rt.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A button that shows an image in a raised border of the line width; a click posts an
 * ACTION_EVENT with the button as target.
 */
public class ImageButton extends Canvas {
    private Image image;
    private int lineWidth = 2;
    private boolean pressed;

    public ImageButton(Image image) {
	this.image = image;
    }

    public void setLineWidth(int width) {
	lineWidth = width;
	repaint();
    }

    public Dimension preferredSize() {
	// Each side adds lineWidth plus a one-pixel gap, so a 16-pixel image with width 2 gives 16 + 4
	// + 2 = 22.
	return new Dimension(image.getWidth(this) + 2 * lineWidth + 2,
			     image.getHeight(this) + 2 * lineWidth + 2);
    }

    public Dimension minimumSize() {
	return preferredSize();
    }

    public void paint(Graphics g) {
	Dimension d = size();
	g.setColor(getBackground());
	for (int i = 0; i < lineWidth; i++) {
	    g.draw3DRect(i, i, d.width - 2 * i - 1, d.height - 2 * i - 1, !pressed);
	}
	// Shifting the image one pixel down and right while pressed makes it look pushed in.
	int off = pressed ? 1 : 0;
	g.drawImage(image, lineWidth + 1 + off, lineWidth + 1 + off, this);
    }

    public boolean mouseDown(Event evt, int x, int y) {
	if (isEnabled()) {
	    pressed = true;
	    repaint();
	}
	return true;
    }

    public boolean mouseUp(Event evt, int x, int y) {
	if (pressed) {
	    pressed = false;
	    repaint();
	    if (inside(x, y)) {
		postEvent(new Event(this, Event.ACTION_EVENT, null));
	    }
	}
	return true;
    }
}
