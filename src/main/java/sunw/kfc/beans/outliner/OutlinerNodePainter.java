package sunw.kfc.beans.outliner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A painter whose job it is to render the line-to structure from
 * OutlinerNodes and provide convenience functions for OutlinerNodes, like
 * mapping from coordinates to nodes, etc.
 * <p>
 * Strategy pattern--encapsulates a particular display strategy
 *
 * @see OutlinerNode
 */

public interface OutlinerNodePainter {
    // Phase 1: Layout. You must call layoutNodes() before paintNodes()
    // is used.
    // Returns the dimension which precisely fits the painting area.
    public Dimension layoutNodes();

    // Phase 2: Painting.
    public void paintNodes();

    // Convenience implementation for detecting mouse actions:
    // what node lies at given point?
    public OutlinerNode nodeAt(int x, int y);

    // returns all the node that intersects with give rectangle.
    public Vector intersectingNodes(Rectangle rect);

    // Set/Get Line color
    public void setLineColor(Color color);

    /**
     * Pairs with setLineColor, which sets the color used for the line-to structure.
     */
    public Color getLineColor();

    /**
     * The painter holds its own text color, separate from the per-node color set through
     * OutlinerNode.setTextColor.
     */
    public void setTextColor(Color color);

    public Color getTextColor();
}
