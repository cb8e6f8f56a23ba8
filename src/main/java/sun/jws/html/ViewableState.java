package sun.jws.html;

import java.awt.Rectangle;

/**
 * Snapshot of the bounds of a Viewable, taken when it is painted. Comparing a later snapshot
 * with equals tells whether the area painted before must be cleared.
 */
class ViewableState implements Cloneable {
    private Rectangle bounds;

    /**
     * A null viewable, or one not laid out yet, gives null bounds.
     */
    public ViewableState(Viewable v) {
	if (v != null) {
	    bounds = v.bounds();
	}
    }

    public ViewableState(ViewableState vs) {
	copy(vs);
    }

    public Object clone() {
	return new ViewableState(this);
    }

    public void copy(ViewableState vs) {
	Rectangle r = vs.bounds;
	bounds = (r == null) ? null : new Rectangle(r.x, r.y, r.width, r.height);
    }

    /**
     * Null bounds on both sides count as equal.
     */
    public boolean equals(ViewableState vs) {
	return (vs != null &&
		((bounds == null && vs.bounds == null) ||
		 (bounds != null && bounds.equals(vs.bounds))));
    }

    /**
     * Returns a copy, so callers cannot change the stored bounds.
     */
    public Rectangle bounds() {
	if (bounds == null) return null;
	return new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public String toString() {
	return "ViewableState[bounds=" + bounds + "]";
    }
}
