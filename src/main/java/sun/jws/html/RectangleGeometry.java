package sun.jws.html;

import java.awt.Point;

/**
  * An extension of the GeometryManager class which assumes that we are
  * only concerned with rectangular shaped regions, utilizing a bounding
  * box methodology for identifying that location of the object in the
  * renderable coordinate space. For situations which are best described
  * within a bounding box, such as regions surrounding images or blocks of
  * text or anchors, this class provides default implementations of the
  * GeometryManager methods, as well as class members for size and special 
  * rendering information.
  */
abstract class RectangleGeometry extends GeometryManager {

    /**
     * The size of the bounding box, i.e. width & height.
     */
    Point size;
    /**
     * Is the object's height based on context variables, such as the
     * current column width?  Or is the height a fixed, intrinsic value?
     * If the height is based on context, then <code>expandableHeight</code>
     * should be true. If the height is intrinsic to the object, its
     * graphics or font characteristics, then <code>expandableHeight</code>
     * should be false.
     */
    boolean expandableHeight;
    /**
     * Is the object's width based on context variables, such as the
     * current column width?  Or is the width a fixed, intrinsic value?
     * If the width is based on context, then <code>expandableWidth</code>
     * should be true. If the width is intrinsic to the object, its
     * graphics or font characteristics, then <code>expandableWidth</code>
     * will be false.
     */
    boolean expandableWidth;

    /**
     * Since the bounding box must be a rectangle, then the default
     * implementation return true. Some optimizations only need to be aware
     * of views that have non-vertical left and right sides, so this method
     * permits the efficient identification of such views.
     */
    public boolean hasFixedVerticalSides(int y)
    {
	// True for every y because a bounding box always has vertical left and right sides.
	return true;
    }  

    /**
     * Rectangle views are invalidated if the are either horizontally or
     * vertically expandable.
     */
    public boolean invalidates()
    {
	// Geometry that depends on context in either direction must be recomputed when that context
	// changes. Intrinsic sizes in both directions never need it.
	return expandableHeight || expandableWidth;
    }

}
