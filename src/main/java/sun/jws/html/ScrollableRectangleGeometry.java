/*
 * Geometry backed by an AWT container: getGraphics returns the container's Graphics only for
 * rectangles overlapping the window that starts at xoffset, yoffset and has the container's size,
 * and widths and heights are the container's size. Without a container every query gives null or
 * 0.
 */
package sun.jws.html;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

class ScrollableRectangleGeometry extends RectangleGeometry {
    Container container;

    int xoffset;
    int yoffset;

    public ScrollableRectangleGeometry() {
	xoffset = 0;
	yoffset = 0;
	container = null;
    }

    public void setContainer(Container c) {
	container = c;
    }

    public Graphics getGraphics(int x, int y, int width, int height) {
	if (container == null)
	    return null;

	Dimension d = container.size();

	// horizontal 
	if (x < xoffset) {
	    // With xoffset 0, a box at x -50 and width 40 ends at -10 and is not visible.
	    if (x + width <= xoffset)
		return null;
	}
	else if (x >= xoffset + d.width)
	    return null;

	// vertical
	if (y < yoffset) {
	    if (y + height > yoffset)
		return container.getGraphics();
	}
	else if (y < yoffset + d.height)
	    return container.getGraphics();

	return null;
    }

    public int getWidth(int y1, int y2) {
	if (container == null)
	    return 0;

	return container.size().width;
    }

    public int getHeight() {
	if (container == null)
	    return 0;

	return container.size().height;
    }

    public void updateSizes(int width, int height) {
    }
}
