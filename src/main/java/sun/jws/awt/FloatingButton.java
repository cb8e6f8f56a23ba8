package sun.jws.awt;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

/**
 * A flat toolbar button: a UserImageButton whose 3-D edge shows only while the mouse is over it
 * (raised) or it is pressed (sunken).
 */
public class FloatingButton extends UserImageButton {
    boolean mouseOver;

    public FloatingButton(String name) {
	super(name);
    }

    public void update(Graphics g) {
	super.update(g);
	if (!mouseOver && !depressed) {
	    // Paint over the edge ImageButton drew, on the same rectangles
	    Dimension d = size();
	    g.setColor(getBackground());
	    for (int i = 0; i < border3D; i++)
		g.drawRect((d.width - minWidth) / 2 - 1 + i, i,
			   minWidth + 2 * border3D - i * 2 - 1,
			   minHeight + 2 * border3D - i * 2 - 1);
	}
    }

    public boolean mouseEnter(Event evt, int x, int y) {
	setMouseOver(true);
	return super.mouseEnter(evt, x, y);
    }

    public boolean mouseExit(Event evt, int x, int y) {
	setMouseOver(false);
	return super.mouseExit(evt, x, y);
    }

    public boolean mouseDrag(Event evt, int x, int y) {
	setMouseOver(inside(x, y));
	return super.mouseDrag(evt, x, y);
    }

    public void disable() {
	// A disabled button gets no mouseExit
	mouseOver = false;
	super.disable();
    }

    private void setMouseOver(boolean over) {
	if (mouseOver != over) {
	    mouseOver = over;
	    repaint();
	}
    }
}
