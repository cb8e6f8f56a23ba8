/*
 * Pairs a tag view with the per-axis distance from a point to its bounds, zero within the span, or
 * Integer.MAX_VALUE on both axes when the view has no bounds.
 */
package sun.jws.html;

import java.awt.Point;
import java.awt.Rectangle;

class TagChildDistance {
    public Point distance;
    public TagView tagView;

    protected TagChildDistance(TagView tv, Point pt) {
	Rectangle r;
	distance = new Point(0, 0);
	r = tv.bounds();
	if (r == null) {
	    distance.x = Integer.MAX_VALUE;
	    distance.y = Integer.MAX_VALUE;
	} else {
	    if (r.y > pt.y)
		distance.y = r.y - pt.y;
	    else if ((r.y + r.height - 1) < pt.y)
		distance.y = pt.y - (r.y + r.height - 1);
	    else
		distance.y = 0;
	    // The right edge is inclusive: x 10 and width 5 span 10 to 14, so pt.x 20 gives 6 and pt.x
	    // 3 gives 7.
	    if (r.x > pt.x)
		distance.x = r.x - pt.x;
	    else if ((r.x + r.width - 1) < pt.x)
		distance.x = pt.x - (r.x + r.width - 1);
	    else
		distance.x = 0;
	}
	tagView = tv;
    }
}
