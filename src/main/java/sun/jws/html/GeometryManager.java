package sun.jws.html;

import java.awt.Container;
import java.awt.Graphics;

/**
  * The shape of the space a ColumnView lays out and paints in, and the
  * container that shows it.
  */
abstract class GeometryManager {

    /**
     * Sets the container whose area is described and painted into.
     */
    public abstract void setContainer(Container c);

    /**
     * Graphics to paint the given rectangle with, or null when none of it
     * can be seen.
     */
    public abstract Graphics getGraphics(int x, int y, int width, int height);

    /**
     * Width available for the band between y1 and y2.
     */
    public abstract int getWidth(int y1, int y2);

    public abstract int getHeight();

    /**
     * Tells the geometry the size of what is laid out in it.
     */
    public abstract void updateSizes(int width, int height);

    /**
     * True when the left and right sides are vertical at y.
     */
    public abstract boolean hasFixedVerticalSides(int y);

    /**
     * True when a change of context (such as the column width) changes
     * this geometry, so that what is laid out in it must be laid out again.
     */
    public abstract boolean invalidates();
}
