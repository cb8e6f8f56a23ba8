package sunw.kfc.beans.outliner;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import sunw.kfc.beans.shared.MouseController;

/**
 * Takes the mouse actions on an outliner's nodes: a press on a node goes to
 * that node. Where marqueeing is allowed, and the selector allows it, a drag
 * from a free spot draws a marquee, and its release selects just the nodes
 * the marquee touches.
 *
 * @see Outliner
 */
public class OutlinerController implements MouseController {
    private Outliner outliner;
    private boolean marqueeingAllowed;
    /** The marquee while one is dragged, else null. */
    private Rectangle marquee;
    private int startx;
    private int starty;

    OutlinerController(Outliner outliner) {
	this.outliner = outliner;
    }

    public void setMarqueeingAllowed(boolean allowed) {
	marqueeingAllowed = allowed;
    }

    public boolean mouseDown(Event event, int x, int y) {
	OutlinerNode node = outliner.getPainter().nodeAt(x, y);
	if (node != null) {
	    node.mouseDown(event, x, y);
	} else if (marqueeingAllowed &&
		   outliner.getSelector().isMarqueeingAllowed()) {
	    startx = x;
	    starty = y;
	    marquee = new Rectangle(x, y, 0, 0);
	}
	return true;
    }

    /**
     * The marquee is drawn in XOR, so drawing the old one again erases it.
     */
    public boolean mouseDrag(Event event, int x, int y) {
	if (marquee != null) {
	    Graphics g = outliner.getInnerPanel().getGraphics();
	    g.setColor(outliner.getLineColor());
	    g.setXORMode(outliner.getViewportBackground());
	    g.drawRect(marquee.x, marquee.y, marquee.width, marquee.height);
	    marquee = new Rectangle(Math.min(x, startx), Math.min(y, starty),
				    Math.abs(x - startx), Math.abs(y - starty));
	    g.drawRect(marquee.x, marquee.y, marquee.width, marquee.height);
	    g.dispose();
	}
	return true;
    }

    public boolean mouseUp(Event event, int x, int y) {
	if (marquee != null) {
	    Selector selector = outliner.getSelector();
	    Vector v = outliner.getPainter().intersectingNodes(marquee);
	    marquee = null;
	    selector.deselectAll();
	    for (int i = 0; i < v.size(); i++)
		selector.select((Selectable) v.elementAt(i));
	    outliner.repaint();
	}
	return true;
    }
}
