/*
 * Cursor location in the editor's view tree, held as a Viewable plus a character offset inside it.
 * It also keeps a sticky preferred X for vertical moves and flags for positions before the start
 * or past the end of that viewable. The movement and tag lookup methods hand the work to the
 * viewable, passing this object, and they return null when no viewable is set. Geometry helpers
 * compare the viewables' bounds to decide whether two positions share a row or lie above or below
 * each other, and setOffsetFromX turns a pixel X into an offset.
 */
package sun.jws.html;

import java.awt.Rectangle;

//***************************************************************
//******  sun.jws.html.CursorPos.java
//***************************************************************
class CursorPos
    implements Cloneable
{
    public boolean debug = false;
                        public          Viewable        viewable;
                        public          int                             offset;
			private int preferredX;  // refers to x for the destination
						 //    of up/down cursor motions.
			private boolean atEnd;   // the viewable is the last view, 
						 //    and offset is just after end. (invalid if pastEnd true)
			private boolean pastEnd; // there is a PARA (or other viewable) after viewable
			private boolean beforeStart;  // there is a PARA (or other viewable) before viewable
			/**
			 * A sentinel meaning no preferred X is stored, which preferredXIsValid checks.
			 */
			int PREFX_CLEAR = -1;
    public CursorPos() {
			if (debug)
				Debug.g.printStackTrace("CursorPos()");
        viewable = null;
        offset = 0;
				preferredX = PREFX_CLEAR;
        pastEnd = false;
        beforeStart = false;
    }
    public CursorPos(Viewable newViewable, int newOffset) {
			if (debug)
				Debug.g.printStackTrace("CursorPos(offset="+newOffset+")");
        viewable = newViewable;
        offset = newOffset;
				preferredX = PREFX_CLEAR;
        pastEnd = false;
        beforeStart = false;
    }
    /**
     * Copies all state except the debug and atEnd fields. clone and copy go through the same set
     * of fields.
     */
    public CursorPos(CursorPos cpos) {
			if (debug)
				Debug.g.printStackTrace("CursorPos("+cpos+")");
        viewable = cpos.viewable;
        offset = cpos.offset;
				preferredX = cpos.preferredX;
        pastEnd = cpos.pastEnd;
        beforeStart = cpos.beforeStart;
    }

    public Object clone() {
				return (new CursorPos(this));
    }

    public void copy(CursorPos cpos) {
        viewable = cpos.viewable;
        offset = cpos.offset;
				preferredX = cpos.preferredX;
        pastEnd = cpos.pastEnd;
        beforeStart = cpos.beforeStart;
    }

    /**
     * Positions count as equal when they share the same viewable object and offset. The preferred
     * X and the start and end flags are ignored.
     */
    public boolean equals(CursorPos cpos) {
        return(viewable == cpos.viewable && offset == cpos.offset);
    }
    /**
     * Within one viewable the larger offset wins, and across viewables the answer comes from
     * isFurtherDown. If either viewable is null the result is false.
     */
    public boolean greaterThan(CursorPos cpos) {
        if (viewable != null && cpos.viewable != null) {
	    if (viewable == cpos.viewable) {
					return(offset > cpos.offset);
	    } else {
					return(viewable.isFurtherDown(cpos.viewable));
	    }
        }
        return(false);
    }
    public String toString() {
    return("CursorPos, {Viewable:{"+viewable+"} Offset:"+offset+
           ", preferredX: "+preferredX+", pastEnd: "+pastEnd+
           ", beforeStart: "+beforeStart+"} ");
    }
    public CursorPos cursorLeft() {
				if (viewable == null) 
					return(null);
				return(viewable.cursorLeft(this));
    }
    public CursorPos cursorRight() {
				if (viewable == null) 
					return(null);
				return(viewable.cursorRight(this));
    }
    public CursorPos cursorUp() {
				if (viewable == null) 
					return(null);
				return(viewable.cursorUp(this));
    }
    public CursorPos cursorDown() {
				if (viewable == null) 
					return(null);
				return(viewable.cursorDown(this));
    }
    public TagPos getTagPos() {
				if (viewable == null) 
					return(null);
				return(viewable.getTagPos(this));
    }
    /**
     * The document is found through the tag position, so it is null whenever getTagPos is null or
     * has no tag.
     */
    public Document getDocument() {
				TagPos tp = getTagPos();
        if (tp != null && tp.tag != null)
					return(tp.tag.getDocument());
        return(null);
    }
    /**
     * Needs a non-null viewable. It walks offsets from 0, asking the viewable for the cursor
     * rectangle at each step, until it reaches desiredX or the viewable's right edge. Inside a
     * character cell it picks the nearer side. For example, with a cell at x=10 and width 8, the
     * midpoint is 14: desiredX 12 keeps the offset, and 15 moves to the next offset. desiredX is
     * also stored as the preferred X.
     */
    public void setOffsetFromX(int desiredX) {
	Rectangle thisRect = viewable.bounds();
	offset = 0;
	Rectangle cursorRect = viewable.getCursorRect(this);
	setPreferredX(desiredX);
	// A point left of the first cursor slot is marked beforeStart, with the offset left at 0.
	if (desiredX < cursorRect.x) {
	    pastEnd = false;
	    beforeStart = true;
	    offset = 0;
	    return;
	}
	while (cursorRect.x <= thisRect.x + thisRect.width) {
	    if (desiredX == cursorRect.x) {
		return;
	    } else
	        if ((desiredX > cursorRect.x) && (desiredX < cursorRect.x + cursorRect.width)) {
		    if (cursorRect.x + (cursorRect.width / 2) > desiredX) {
			return;
		    } else {
			offset++;
			return;
		    }
	        } else
		    if ((cursorRect.x == thisRect.x + thisRect.width) && (desiredX > (thisRect.x + thisRect.width))) {
			pastEnd = true;
			beforeStart = false;
			return;
		    } else {
			offset++;
		    }
	    // The loop only moves forward because getCursorRect is asked again here with the
	    // incremented offset.
	    cursorRect = viewable.getCursorRect(this);
	}
    }
    public boolean isPastEnd() {
	return(pastEnd);
    }
    public int getCursorX() {
	Rectangle rect = viewable.getCursorRect(this);
	return(rect.x);
    }
    public int getPreferredX() {
	return(preferredX);
    }
    public boolean preferredXIsValid() {
	if (preferredX == PREFX_CLEAR)
	    return(false);
	else
	    return(true);
    }
    public void setPreferredX(int x) {
	preferredX = x;
    }
    public void clearPreferredX() {
	preferredX = PREFX_CLEAR;
    }
    /**
     * Two positions share a row when the vertical spans of their viewables' bounds overlap, which
     * is tested in both directions.
     */
    public boolean sameRow(CursorPos pos) {
	Rectangle thisRect = viewable.bounds();
	Rectangle posRect = pos.viewable.bounds();
	if (((thisRect.y >= posRect.y) && (thisRect.y < posRect.y+posRect.height)) ||
	    ((posRect.y >= thisRect.y) && (posRect.y < thisRect.y+thisRect.height))) {
	    return(true);
	}
	return(false);
    }
    /**
     * This is strictly below, because this viewable's top must be at or under the bottom of the
     * given one, so overlapping spans give false.
     */
    public boolean isBelow(CursorPos given) {
	Rectangle thisRect = viewable.bounds();
	Rectangle givenRect = given.viewable.bounds();
	if (thisRect.y >= (givenRect.y + givenRect.height)) {
	    return(true);
	} else
	    return(false);
    }
    /**
     * Mirrors isBelow: this viewable's bottom must be at or above the given one's top.
     */
    public boolean isAbove(CursorPos given) {
	Rectangle thisRect = viewable.bounds();
	Rectangle givenRect = given.viewable.bounds();
	if ((thisRect.y + thisRect.height) <= givenRect.y) {
	    return(true);
	} else
	    return(false);
    }
    public void setOffset(int newOffset) {
				offset = newOffset;
    }
    public int getOffset() {
				return(offset);
    }
}
