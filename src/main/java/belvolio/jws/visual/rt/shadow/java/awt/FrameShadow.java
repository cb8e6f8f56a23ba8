package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowEvent;

import belvolio.jws.visual.rt.awt.GBLayout;
import belvolio.jws.visual.rt.awt.RootWindow;

/**
 * Stands for a java.awt.Frame. The events of its components go to its group.
 */
public class FrameShadow extends WindowShadow {
    protected Component makeBody() {
	Frame f = new Body();
	f.setLayout(new GBLayout());
	return f;
    }

    /** The frame, a top-level window of its design. */
    static class Body extends Frame implements RootWindow {
	public boolean handleEvent(Event evt) {
	    return postToGroup(evt) || super.handleEvent(evt);
	}

	protected void processWindowEvent(WindowEvent e) {
	    super.processWindowEvent(e);
	    postClosing(this, e);
	}

	public void paint(Graphics g) {
	    WindowShadow.paint(this, g);
	    super.paint(g);
	}
    }
}
