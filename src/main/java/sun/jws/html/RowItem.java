/*
 * One laid-out piece of a TagView inside a row: either the whole item or, for a segmentable item,
 * the inclusive character range startOffset..endOffset, with its position, size and baseline in
 * column coordinates. workDone tracks progress: paintPrep acts only at 2 and raises it to 3, paint
 * raises it to 4 and skips once there, and invalidate can only lower it. The ViewableState taken
 * at each paint lets the next paintPrep, or an invalidation, clear the background where the piece
 * used to be. Cursor offsets are relative to startOffset; moves inside the range are handled here,
 * while moves past its edges, up or down go to the parent paragraph.
 */
package sun.jws.html;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import sun.jws.util.DebugImpl;

class RowItem extends LayoutConstraints implements Viewable {
    public int debugID = DebugImpl.getNextID();
    protected TagView item;
    protected int realWidth;
    protected int realHeight;
    protected boolean isFirstForView;
    protected boolean itemIsSegmentable;
    protected boolean atStartOfLine;
    protected int x;
    protected int y;
    protected int vbaseline;
    protected int leadSpaceWidth;
    /**
     * Paint-progress stage; the levels this class tests are 2 positioned, 3 prepared and 4
     * painted.
     */
    protected byte workDone;
    /**
     * Snapshot taken at the last paint; paintPrep compares the current state against it.
     */
    protected ViewableState lastState;

    protected RowItem() {
	reset();
    }

    public String toString() {
        String className = DebugImpl.getClassName(this);
        String itemName = null;
        if (item == null)
            itemName = "(no item)";
        else
            itemName = item.debugID
                       + " " + DebugImpl.getClassName(item);
        String str = debugID
                     + " " + className
                     + "["
                     + " " + TagView.workDoneToString(workDone) 
                     + " (" + x + "," + y + "," + width + "x" + height + ")"
                     + " real=["
                     + realWidth + "x" + realHeight + "]"
                     + " vbaseline=" + vbaseline
                     + " isFirstForView=" + isFirstForView
                     + " isSegmentable=" + itemIsSegmentable
                     + " atStartOfLine=" + atStartOfLine
                     + " leadSpaceWidth=" + leadSpaceWidth
                     + " breakAfter=" + wantBreakAfter
                     + " breakBefore=" + wantBreakBefore
                     + " item=" + itemName
                     + " range=("
                     + this.startOffset + "," + this.endOffset
                     + ")";
        if (item instanceof TextView) {
            TextView textView = (TextView)item;
            char[] text = null;
            boolean emptyRange  = false;
            boolean badRange = false;
            int maxIndex = item.getLength() - 1;
            int startOffset = this.startOffset;
            if (startOffset >= 0) {
                // A range whose end lies before its start, such as (5,4), is empty and prints no
                // text.
                if (this.endOffset < startOffset) {
                    emptyRange = true;
                }
            }
            if (startOffset < 0) {
                startOffset = 0;
                badRange = true;
            }
            // Out-of-range offsets are clamped and flagged: with 10 characters, a start of 12
            // becomes 9 and BAD RANGE is appended.
            if (startOffset > maxIndex) {
                startOffset = Math.max(0, maxIndex);
                badRange = true;
            }
            int endOffset = this.endOffset;
            if (endOffset < 0) {
                endOffset = 0;
                badRange = true;
            }
            if (endOffset > maxIndex) {
                endOffset = maxIndex;
                badRange = true;
            }
            if (   textView.tag != null
                && ((Text)textView.tag).contents != null) {
                text = ((Text)textView.tag).contents;
                if (emptyRange) {
                    str += "(EMPTY RANGE)";
                } else {
                    // The end offset is inclusive, so the range 2..4 prints 3 characters.
                    str += "\"" + new String(text,
                                             startOffset,
                                             endOffset - startOffset + 1)
                           + "\"";
                    if (badRange) {
                        str += "(BAD RANGE)";
                    }
                }
            } else {
                str += "(null)";
            }
        }
        str += "]";
        return(str);
    }

    protected void reset() {
        super.reset();
	item = null;
	realWidth = 0;
	realHeight = 0;
	isFirstForView = false;
	itemIsSegmentable = false;
	atStartOfLine = false;
	x = 0;
	y = 0;
	vbaseline = Integer.MIN_VALUE;
	leadSpaceWidth = 0;
	workDone = 0;
        lastState = null;
    }

    /**
     * The item and lastState references are shared with other, not duplicated.
     */
    protected void copyFrom(RowItem other) {
        super.copyFrom(other);
        item = other.item;
        realWidth = other.realWidth;
        realHeight = other.realHeight;
        isFirstForView = other.isFirstForView;
        itemIsSegmentable = other.itemIsSegmentable;
        atStartOfLine = other.atStartOfLine;
        x = other.x;
        y = other.y;
        vbaseline = other.vbaseline;
        leadSpaceWidth = other.leadSpaceWidth;
        workDone = other.workDone;
        lastState = other.lastState;

    }

    public void invalidate(int newWorkDone) {
        int oldWorkDone = workDone;
        // Only lowers the stage; a higher value is ignored, so invalidate never marks work as
        // done.
        if (newWorkDone < workDone) {
            workDone = (byte)newWorkDone;
            // A segmentable piece dropping from 3 or more to below 3 clears the paragraph
            // background over its last painted bounds: invalidate(1) from 4 does this,
            // invalidate(3) from 4 does not.
            if (   (workDone < 3)
                && (oldWorkDone >= 3)
                && (itemIsSegmentable)) {
                // Invalidate the paragraph's background over the area
                // this row item last painted.
                Paragraph para = getParentParagraph();
                Rectangle bounds = getLastPaintBounds();
                if (para != null && bounds != null)
                    para.invalidateBackground(bounds);
            }
        }
    }

    /**
     * The rectangle is ignored; the whole piece is invalidated as in the one-argument form.
     */
    public void invalidate(int newWorkDone, Rectangle rect) {
        invalidate(newWorkDone);
    }

    public void setSize(Dimension newSize, Graphics g) {
    }

    public void layout(Graphics g) {
    }

    public void paintPrep(Graphics g) {
	// Acts only at stage 2, so repeated calls before the next invalidation do nothing.
	if (workDone != 2) {
	    return;
	}
        ViewableState newState = getViewableState();
        // When the piece was painted before and its state has changed or is unavailable, the
        // background under the old bounds is invalidated in the item's layout manager; an item
        // that is itself a layout manager is skipped.
        if (lastState != null && !item.isLayoutManager()) {
            if (   newState == null
                || (   newState != null
                    && !newState.equals(lastState))) {
                Rectangle bounds = lastState.bounds();
                item.getLayoutManager().invalidateBackground(bounds);
            }
        }
        // Segmentable items are painted by range in paint, so only whole items are prepared here.
        if (!itemIsSegmentable) {
            item.paintPrep(g);
        }
	workDone = 3;
        // Raises the item's stage to at least 3 without ever lowering it.
        if (item.workDone < 3)
            item.workDone = 3;
    }

    public void paint(Graphics g) {
        Rectangle viewArea = item.getColumn().getViewArea();
        paint(g, viewArea);
    }

    public void paint(Graphics g, Rectangle viewArea) {
        // Painting happens once per invalidation; at stage 4 this returns at once.
        if (workDone >= 4) {
            return;
        }
        if (!itemIsSegmentable) {
            item.paint(g);
        } else {
            // Coordinates become relative to the view area: x 120 with viewArea.x 100 paints at
            // 20.
            item.paintSegment(g, startOffset, endOffset,
                              x - viewArea.x, y - viewArea.y, width);
            item.workDone = 4;
        }
	workDone = 4;
        // The state recorded here is what the next paintPrep and getLastPaintBounds compare
        // against.
        lastState = getViewableState();
    }

    public void move(Graphics g) {
    }

    public final void draw() {
        if (item == null) {
            return;
        }
        Page p = item.getPage();
        if (p != null) {
            p.pageDraw(0);
        }
    }

    public boolean intersects(Rectangle rect) {
	return false;
    }

    public CursorPos cursorLeft(CursorPos oldPos) {
        // If we are not at the beginning, move back one character.
        if (oldPos.offset > 0) {
            CursorPos newPos = (CursorPos)oldPos.clone();
            --newPos.offset;
            newPos.setPreferredX(newPos.getCursorX());
            return newPos;
        }

        // Otherwise we are at the start and we defer to our parent paragraph
        // to pick some viewable to the left or give us null.
        return(getParentParagraph().cursorLeft(oldPos));
    }

    public CursorPos cursorRight(CursorPos oldPos) {
        CursorPos newPos = null;
        // If we are not at the end, move forward one character.
        if (endOffset < startOffset) {  // check for empty range
            newPos = getParentParagraph().cursorRight(oldPos);
        } else {
            // Offsets run from 0 to the range length: for range 3..7 the length is 5, offsets 0 to
            // 4 step right, and at 5 the paragraph picks the next viewable.
            if (oldPos.offset < (endOffset - startOffset + 1)) {
                newPos = (CursorPos)oldPos.clone();
                ++newPos.offset;
            } else {
                // Otherwise we are at the end and we defer to our parent
                // paragraph to pick some viewable to the right or give us null.
                newPos = getParentParagraph().cursorRight(oldPos);
            }
        }
        // Records the new cursor x as the preferred x, whichever branch produced the position.
        newPos.setPreferredX(newPos.getCursorX());
        return(newPos);
    }

    public CursorPos cursorUp(CursorPos oldPos) {
        // Defer to parent paragraph
        return(getParentParagraph().cursorUp(oldPos));
    }

    public CursorPos cursorDown(CursorPos oldPos) {
        // Defer to parent paragraph
        return(getParentParagraph().cursorDown(oldPos));
    }

    public CursorPos cursorIncoming(boolean gotoEnd) {
        // Do we have a parent?
        Paragraph parent = getParentParagraph();
        if (parent == null) {
            return(null);
        }

        // If this is a compound item, defer to it
        if (item.child != null) {
            return(item.cursorIncoming(gotoEnd));
        }

        // Does the item accept a cursor?
        if (!item.acceptsCursor()) {
            return(null);
        }

        // Enter it at the correct end
        if (gotoEnd && startOffset < endOffset)
            return(new CursorPos(this, endOffset - startOffset));
        return(new CursorPos(this, 0));
    }

    public CursorPos cursorIncoming(Point pointToSeek) {
        // If this is a compound item, defer to it
        if (item.child != null) {
            return(item.cursorIncoming(pointToSeek));
        }

        // Does the item accept a cursor?
        if (!item.acceptsCursor()) {
            return(null);
        }

        // Figure out correct entrance point
        if (itemIsSegmentable && (workDone >= 2)) {
            Rectangle rect = bounds();
            CursorPos newPos = new CursorPos(this,
                      item.getProportionalOffset(startOffset, endOffset,
                                       x, rect.width, pointToSeek.x));
            return(newPos);
        } else {
            return(new CursorPos(this, 0));
        }
    }

    // Return the small rectangle (in the containing column's coordinates)
    // which represents the visual cursor position when the cursor is at
    // the indicated cursor position inside this Viewable.
    public Rectangle getCursorRect(CursorPos cursorPos) {
        // The vertical extent comes from this piece; getHorizontalBounds fills in x and width for
        // the target character, and this piece's x is added afterwards.
        Rectangle rect = new Rectangle(0, y, 0, height);

        // For a one-character range, any offset above 0 puts the cursor on the right edge of that
        // character.
        if (endOffset == startOffset) {
            if (cursorPos.offset > 0) {
                item.getHorizontalBounds(startOffset, endOffset,
                                         endOffset, rect);
                rect.x += rect.width;
            } else {
                item.getHorizontalBounds(startOffset, endOffset,
                                         startOffset + cursorPos.offset, rect);
            }
        } else {
            // An offset past the last character, such as 5 for range 3..7, uses the last
            // character's right edge.
            if (cursorPos.offset > (endOffset - startOffset)) {
                item.getHorizontalBounds(startOffset, endOffset,
                                         endOffset, rect);
                rect.x += rect.width;
            } else {
                item.getHorizontalBounds(startOffset, endOffset,
                                         cursorPos.offset + startOffset, rect);
            }
        }
        rect.x += x;

        return(rect);
    }

    public boolean isFurtherDown(Viewable viewable) {
        // Compare positions: first by row, then left to right
        if (getWorkDone() >= 2
            && viewable.getWorkDone() >= 2) {
            Rectangle here  = bounds();
            Rectangle there = viewable.bounds();
            if (here.y > there.y) {
                return(true);
            } else if (here.y < there.y) {
                return(false);
            }
            if (here.x > there.x) {
                return(true);
            } else {
                return(false);
            }
        }
        return(false);
    }

    // Defer to the parent paragraph to find the next viewable.
    public CursorPos getNextViewable(CursorPos oldPos) {
        return(getParentParagraph().cursorRight(oldPos));
    }

    public CursorPos getPreviousViewable(CursorPos oldPos) {
        return(getParentParagraph().cursorLeft(oldPos));
    }

    // Return bounding rect for this Viewable in containing Column
    // coordinates.
    public Rectangle bounds() {
        return(new Rectangle(x, y, width, height));
    }

    // Return work done.
    public int getWorkDone() {
        return(workDone);
    }

    public TagPos getTagPos(CursorPos cursorPos) {
        // Converts to a tag offset: a range starting at 3 with cursor offset 2 gives 5.
        return(new TagPos(item.tag, startOffset + cursorPos.offset));
    }

    public TagView getTagView() {
	return item;
    }

    private Paragraph getParentParagraph() {
	// Every deferral to the paragraph goes through here, casting the item's layout manager to
	// Paragraph.
	return (Paragraph)item.getLayoutManager();
    }

    public ViewableState getViewableState() {
        return(new ViewableState(this));
    }

    private Rectangle getLastPaintBounds() {
        Rectangle rect = null;
        // Painted pieces use their current bounds; otherwise the bounds saved at the last paint,
        // or null if never painted.
        if (workDone >= 4) {
            rect = bounds();
        } else if (lastState != null) {
            rect = lastState.bounds();
        }
        return(rect);
    }
};
