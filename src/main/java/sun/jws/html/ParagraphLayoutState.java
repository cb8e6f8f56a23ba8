/*
 * Records a position in paragraph layout: which layout item and character offset within it, and
 * which row and row item it falls on, each kept as an index plus the object. Instances are copied
 * with copyFrom or clone, and reset sets every index to -1 and every reference to null.
 */
package sun.jws.html;

import sun.jws.util.DebugImpl;

/**
  * Encapsulates an instance of a paragraph layout state.
  */
class ParagraphLayoutState implements Cloneable {

    protected int layoutItemIndex;
    protected TagView layoutItem;
    protected int layoutItemOffset;
    protected int rowIndex;
    protected Row row;
    protected int rowItemIndex;
    protected RowItem rowItem;

    protected ParagraphLayoutState() {
	reset();
    }
    
    protected ParagraphLayoutState(ParagraphLayoutState other) {
	copyFrom(other);
    }
    public String toString() {
	return "ParagraphLayoutState[layoutItem:" + layoutItemIndex + 
	       " layoutItemOffset:" + layoutItemOffset + 
	       " row:" + rowIndex + 
	       " rowItem:" + rowItemIndex + "]";
    }

    public void print(DebugImpl debug) {
	debug.println("ParagraphLayoutState:");
        debug.indent();
	debug.println("layoutItem:" + layoutItemIndex + ": " + layoutItem);
	// The length shows as "?" when no layout item is set, which is the state right after reset.
	debug.println(" layoutItemOffset:" + layoutItemOffset + " [len = " +
		       (layoutItem == null ? "?" : 
			String.valueOf(layoutItem.getLength())) + "]");
	debug.println(" row:" + rowIndex + ": " + row);
        debug.println(" rowItem:" + rowItemIndex + ": " + rowItem);
	debug.unindent();
    }

    /**
     * This is a shallow copy: the TagView, Row and RowItem objects are shared with other, not
     * duplicated.
     */
    protected void copyFrom(ParagraphLayoutState other) {
	this.layoutItemIndex = other.layoutItemIndex;
	this.layoutItem = other.layoutItem;
	this.layoutItemOffset = other.layoutItemOffset;
	this.rowIndex = other.rowIndex;
	this.row = other.row;
        this.rowItemIndex = other.rowItemIndex;
        this.rowItem = other.rowItem;
    }

    public Object clone() {
	return new ParagraphLayoutState(this);
    }
    protected void reset() {
	this.layoutItemIndex = -1;
	this.layoutItem = null;
	this.layoutItemOffset = 0;
	this.rowIndex = -1;
	this.row = null;
        this.rowItemIndex = -1;
        this.rowItem = null;
    }
    /**
     * This overloads Object.equals rather than overriding it, and compares only rowItemIndex, so
     * states on different rows or layout items still match when that index agrees.
     */
    protected boolean equals(ParagraphLayoutState other) {
	return rowItemIndex == other.rowItemIndex;
    }
}
