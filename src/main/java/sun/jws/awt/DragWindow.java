package sun.jws.awt;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

/**
 * The dark bar that follows the mouse while the sash of a SashedPanel is dragged: a borderless
 * window of w by h pixels that never takes the focus.
 */
class DragWindow extends Window {

    DragWindow(int w, int h, Frame owner) {
	super(owner);
	setSize(w, h);
	setBackground(Color.darkGray);
	setFocusableWindowState(false);
    }

    public void paint(Graphics g) {
	g.setColor(getBackground());
	g.fillRect(0, 0, getWidth(), getHeight());
    }
}
