/*
 * Records a TABLE_View's painted border size and bounds on top of ViewableState, with a copy
 * constructor, clone and field-by-field equality.
 */
package sun.jws.html;

import java.awt.Rectangle;

class TableState extends ViewableState implements Cloneable {
    private int borderSize;
    private Rectangle tableBounds;

    public TableState(TABLE_View table) {
	super(table);
	// A null table leaves borderSize at 0 and tableBounds null.
	if (table != null) {
	    borderSize = table.getPaintedBorderSize();
	    tableBounds = table.bounds();
	}
    }

    public TableState(TableState ts) {
	super(ts);
	copy(ts);
    }

    public Object clone() {
	return new TableState(this);
    }

    public void copy(TableState ts) {
	super.copy(ts);
	borderSize = ts.borderSize;

	// Cleared first so a source without bounds also clears any earlier ones; bounds() hands back a
	// new Rectangle.
	tableBounds = null;
	if (ts.tableBounds != null)
	    tableBounds = ts.bounds();
    }

    public boolean equals(TableState ts) {
	return (ts != null && 
		super.equals(ts) &&
		borderSize == ts.borderSize &&
		(((tableBounds == null && ts.tableBounds == null) ||	
		  (tableBounds != null && tableBounds.equals(ts.tableBounds)))));
    }

    public int getBorderSize() { return borderSize; }

    public Rectangle bounds() {
	if (tableBounds == null) return null;
	// Returns a fresh Rectangle on each call, so callers cannot change the stored bounds.
	return new Rectangle(tableBounds.x, tableBounds.y, 
			     tableBounds.width, tableBounds.height);
    }

    public String toString() {
	return (super.toString() +
		", borderSize=" + borderSize +
		", tableBounds=" + tableBounds);
    }

}
