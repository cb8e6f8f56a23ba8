package sunw.kfc.beans.outliner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Lays the nodes of an outliner out as an indented list, top to bottom: the
 * top node, then the children of each expanded folder INDENT pixels further
 * right. A line runs down from each folder's plus/minus box and across to
 * each of its children.
 *
 * @see Outliner
 */
class OutlinerPainter implements OutlinerNodePainter {
    private static final int MARGIN = 2;
    private static final int INDENT = 16;

    private Outliner outliner;
    /** The nodes of the last layout, top to bottom. */
    private Vector nodes = new Vector();
    private Color lineColor = Color.gray;
    private Color textColor = Color.black;

    OutlinerPainter(Outliner outliner) {
	this.outliner = outliner;
    }

    public Dimension layoutNodes() {
	nodes.removeAllElements();
	Dimension d = new Dimension(0, MARGIN);
	OutlinerNode top = outliner.getTopNode();
	if (top != null)
	    layout(top, null, MARGIN, d);
	return d;
    }

    /**
     * Places node at x and below the nodes placed so far (d.height), then its
     * shown children; d grows to hold them. Hidden nodes and their children
     * are left out.
     */
    private void layout(OutlinerNode node, OutlinerNode parent, int x,
			Dimension d) {
	if (!node.isVisible())
	    return;
	Insets in = node.insets();
	node.setLineTo(parent);
	node.setLocation(new Point(x + in.left, d.height + in.top));
	Dimension size = node.getSize();
	d.width = Math.max(d.width, x + in.left + size.width + in.right);
	d.height += in.top + size.height + in.bottom;
	nodes.addElement(node);

	if (node instanceof Expandable && ((Expandable) node).isExpanded()) {
	    for (Enumeration e = ((FolderNode) node).elements();
		 e.hasMoreElements();) {
		layout((OutlinerNode) e.nextElement(), node, x + INDENT, d);
	    }
	}
    }

    public void paintNodes() {
	Graphics g = outliner.getImageGraphics();
	if (g == null)
	    return;
	Dimension d = outliner.getInnerPanel().size();
	g.setColor(outliner.getViewportBackground());
	g.fillRect(0, 0, d.width, d.height);

	g.setColor(lineColor);
	for (int i = 0; i < nodes.size(); i++) {
	    OutlinerNode n = (OutlinerNode) nodes.elementAt(i);
	    OutlinerFolder p = (OutlinerFolder) n.getLineTo();
	    if (p != null) {
		int x = p.getLocation().x + p.expandControlSize().width / 2;
		int y = n.lineY();
		g.drawLine(x, p.lineY(), x, y);
		g.drawLine(x, y, n.getLocation().x, y);
	    }
	}
	for (int i = 0; i < nodes.size(); i++)
	    ((OutlinerNode) nodes.elementAt(i)).paint();
    }

    public OutlinerNode nodeAt(int x, int y) {
	Point p = new Point(x, y);
	for (int i = 0; i < nodes.size(); i++) {
	    OutlinerNode n = (OutlinerNode) nodes.elementAt(i);
	    if (n.isInside(p))
		return n;
	}
	return null;
    }

    public Vector intersectingNodes(Rectangle rect) {
	Vector v = new Vector();
	for (int i = 0; i < nodes.size(); i++) {
	    OutlinerNode n = (OutlinerNode) nodes.elementAt(i);
	    if (n.intersects(rect))
		v.addElement(n);
	}
	return v;
    }

    public void setLineColor(Color color) {
	lineColor = color;
    }

    public Color getLineColor() {
	return lineColor;
    }

    public void setTextColor(Color color) {
	textColor = color;
    }

    public Color getTextColor() {
	return textColor;
    }
}
