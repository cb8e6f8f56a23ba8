package sunw.kfc.beans.outliner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * protocol implemented for every kind of Outliner node.
 * <p>
 * Display size is determined by the appearance characteristics of its object.
 */

public interface OutlinerNode extends Node, Selectable {
    /**
     * The two drag modes are distinct ints, 0 and 1. Compare against these names rather than the
     * literals.
     */
    public final static int DRAG_IS_MOVE = 0;
    public final static int DRAG_IS_COPY = 1;

    /**
     * The object the node stands for. The interface doc says the node's display size follows from
     * this object's appearance.
     */
    public void setObject(Object obj);

    public Object getObject();

    public void setTextColor(Color color);

    public Color getTextColor();

    public void setImage(Image image);

    public Image getImage();

    public void setString(String string);

    public String getString();

    /**
     * The key is kept apart from the display string, so both can be set and read on their own.
     */
    public void setKey(String key);

    public String getKey();

    public void setLocation(Point location);

    public Point getLocation();

    public void setGap(int gap);

    public int getGap();

    /**
     * There is only a getter, so the owning outliner cannot be set through this interface.
     */
    public Outliner getOutliner();

    // size of the node
    public Dimension getSize();

    // node the line is drawn to
    public OutlinerNode getLineTo();

    // line-to node for later setting
    public void setLineTo(OutlinerNode node);

    // vertical offset for line to
    public int lineY();

    // insets that space for the line
    public Insets insets();

    // select the node and invert feedback
    public void select();

    // deselect the node
    public void deselect();

    // toggle selection state
    public void toggleSelection();

    // is node selected?
    public boolean isSelected();

    // does node intersect point?
    public boolean isInside(Point point);

    // does node intersect with rectangle?
    public boolean intersects(Rectangle rect);

    // erase node from view
    public void erase();

    // invalidate node in view
    public void repaint();

    // display node
    public void paint();

    // deliver mouse events to symbol
    public void mouseDown(Event event, int clicks, int depressed);

    // deliver mouse press events
    public void mousePressed(MouseEvent event);

    // show symbol
    public void show();

    // hide symbol
    public void hide();

    // is symbol visible?
    public boolean isVisible();

    // does node accept drops
    public boolean accepts();

    // handle drag
    public void handleDrag(int modifier);

    // show that a node is droppable
    public void showDroppableFeedback(Graphics g);

    // remove droppability feedback
    public void removeDroppableFeedback(Graphics g);
}
