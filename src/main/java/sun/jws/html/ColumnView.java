package sun.jws.html;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import sun.jws.awt.ScrollReceiver;
import sun.jws.util.StopWatch;

/**
 * Maps a document column onto a window. viewarea is the visible part in document coordinates, and
 * scrolling copies pixels, then repaints only the exposed strips.
 */
abstract
class ColumnView extends Paragraph implements ScrollReceiver,
DocumentWindowObserver {

    /**
     * The number of pixels to jump when scrolling the view up or down a line.
     */
    static final int VERTICAL_JUMP = 14;

    /**
     * The number of pixels to jump when scrolling the view left or right
     * a column.
     */
    static final int HORIZONTAL_JUMP = 9;

    /**
     * The engine controlling the window, or null if there is no current
     * scroller.
     */
    protected DocumentWindow scroller;

    /**
     * The Container for the client's window.
     */
    protected Container window;

    /**
     * Y coordinate of the end of the document being displayed.
     * All of the document in the range [0, drawAfterY) must
     * be displayed in the client's windows.
     */
    protected int drawAfterY;

    // FIX: I THINK THIS AND THE LAYOUT STUFF IN TagView
    //		SHOULD BE ABSORBED INTO THIS CLASS
    GeometryManager geometry;

    // FIX: THIS SHOULD BE A Rectangle GIVING THE top-left BOUNDS,
    //		SIZE COMES FROM Container.size()
    Rectangle viewarea;

    // Keeps track of the actual size of the view.  Will be referred to
    // from scrolling and other operations that happen at times when a
    // geometry manager shouldn't be called.
    int columnWidth;
    /**
     * columnWidth and columnHeight change only through updateSize, which also reports the change
     * to the scroller.
     */
    int columnHeight;

    // Each ColumnView can have a left and right margin, which will
    // inset any of the contents of the column.
    int leftMargin;
    int rightMargin;

    public StopWatch debugMinWidthTimer = new StopWatch("  getMinimumWidth()");
    public long debugPrefWidthStartTime, debugPrefWidthEndTime;
    public long debugMinHForWStartTime,  debugMinHForWEndTime;

    public  ColumnView()				{ init();}

    /** Initialize a ColumnView. */
    public ColumnView(Tag t) {
        super(t);
        init();
    }

    private void init() {
        viewarea = new Rectangle();
    }

    public void deleteSelf() {
        scroller = null;
        window = null;
        geometry = null;
        viewarea = null;
        super.deleteSelf();
    }

    /**
     * geometry must be set beforehand, since it is always told the new container. Either argument
     * may be null to detach.
     */
    protected void setWindows(DocumentWindow sw, Container dw) {
        // Safely remove us as an observer
        Object tagSynchObj = (tag == null) ? getSynchObj()
                : tag.getSynchObj();
        // Locks the tag's object before our own, the same order as scrollActionInternal, so the
        // two paths cannot deadlock each other.
        synchronized (tagSynchObj) {
            synchronized (getSynchObj()) {
                // Leave the previous scroller before replacing it, so it stops sending us window
                // events.
                if (scroller != null)
                    scroller.removeObserver(this);

                scroller = sw;
                window = dw;
                geometry.setContainer(dw);

                if (scroller != null) {
                    scroller.setReceiver(this);
                    // A new scroller learns the current column size at once rather than at the
                    // next size change.
                    scroller.sizeChange(columnWidth, columnHeight);
                    scroller.addObserver(this);
                    scroller.setLineIncrement(HORIZONTAL_JUMP,
                            VERTICAL_JUMP);
                }

                if (window != null) {
                    // Page steps keep 10 pixels of overlap, e.g. a 400x300 window pages by 390
                    // across and 290 down.
                    Dimension d = window.size();
                    viewarea.width = d.width;
                    viewarea.height = d.height;
                    if (scroller != null)
                        scroller.setPageIncrement(d.width - 10,
                                d.height - 10);
                }
                // Sent even when detaching with a null window.
                broadcastEvent("new.window", dw);
                if (dw != null) {
                    invalidate();	// Causes draw() to do full draw
                    draw(100);
                }
            }
        }
    }

    /**
     * Margin setters return the previous value and invalidate the layout.
     */
    public int setLeftMargin(int width) {
        int old = leftMargin;
        leftMargin = width;
        invalidate();
        return old;
    }

    public int setRightMargin(int width) {
        int old = rightMargin;
        rightMargin = width;
        invalidate();
        return old;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * Uses the geometry's width, not the cached columnWidth field; e.g. 600 wide with margins 20
     * and 30 gives 550.
     */
    public int getPanelWidth() {
        int columnWidth = getWidth(0, 0);
        return columnWidth - getLeftMargin() - getRightMargin();
    }

    public int getPanelHeight() {
        int columnHeight = getHeight(0, 0);
        return columnHeight - getTopMargin() - getBottomMargin();
    }


    /*
     * Return the cached Y value of the upper left corner of the window of
     * the viewed document.
     */
    public int getDocumentY() {
        return viewarea.y;
    }

    public Component getWindow() {
        return window;
    }

    /**
     * Walks up the container chain; null when there is no window or no enclosing Frame.
     */
    public Frame getFrame() {
        Component c = window;
        while (c != null) {
            if (c instanceof Frame)
                return (Frame)c;
            c = c.getParent();
        }
        return null;
    }

    public boolean isShowing() {
        if (window != null)
            return window.isShowing();

        return false;
    }

    // FIX: SAME LOGIC AS OLD Scroller CODE, BUT NEEDS TO BE
    //		RETHOUGHT
    public void positionWindow(int y) {
        // Op 5 is the absolute vertical scroll, so y becomes the new top of the view. Does nothing
        // without a scroller.
        if (scroller != null)
            scrollAction(5, y);
    }


    /**
     * @see ScrollReceiver#scrollActionFromScrollbar(int, int)
     */
    public void scrollActionFromScrollbar(int op, int value) {
        scrollActionInternal(op, value, false);
    }


    public void scrollAction(int op, int value) {
        scrollActionInternal(op, value, true);
    }


    /**
     * The given scroll operation was chosen, possibly with a value.
     * <p>
     * updateSB is passed on to the scroller to tell it whether its
     * scrollbars need updating; it is false when the request came from
     * the scrollbar itself.
     */
    private void scrollActionInternal(int op, int value,
            boolean updateSB) {

        // All scrolling of a given ColumnView needs to be synchronized
        // so that we keep up-to-date with stuff getting added/deleted
        // from our host Document.
        Object tagSynchObj = (tag == null) ?
                getSynchObj() : tag.getSynchObj();
        // Same lock order as setWindows: the tag's object first, then our own.
        synchronized (tagSynchObj) {
            synchronized (getSynchObj()) {

                if (debug) {
                    Debug.g.println("ColumnView.scrollAction(op=" +
                            debugScrollOpToString(op) +
                            ",   value=" + value +
                            ")");
                }

                if (debug)
                    Debug.g.printStackTrace();

                Rectangle paintRect = null;

                switch (op) {
                    case  1:	// UP_LINE
                        paintRect = verticalScroll(-VERTICAL_JUMP);
                        break;
                    case  2:	// DOWN_LINE
                        paintRect = verticalScroll(VERTICAL_JUMP);
                        break;
                    // Vertical screen steps keep 10 pixels of the old view visible; horizontal
                    // screen steps move a full width.
                    case  3:	// UP_SCREEN
                        paintRect = verticalScroll(-(viewarea.height - 10));
                        break;
                    case  4:	// DOWN_SCREEN
                        paintRect = verticalScroll(viewarea.height - 10);
                        break;
                    // Absolute positions become a delta from the current view origin.
                    case  5:	// VERTICAL
                        paintRect = verticalScroll(value - viewarea.y);
                        break;
                    case  6:	// LEFT_LINE
                        paintRect = horizontalScroll(-HORIZONTAL_JUMP);
                        break;
                    case  7:	// RIGHT_LINE
                        paintRect = horizontalScroll(HORIZONTAL_JUMP);
                        break;
                    case  8:	// LEFT_SCREEN
                        paintRect = horizontalScroll(-viewarea.width);
                        break;
                    case  9:	// RIGHT_SCREEN
                        paintRect = horizontalScroll(viewarea.width);
                        break;
                    case  10:	// HORIZONTAL
                        paintRect = horizontalScroll(value - viewarea.x);
                        break;
                }

                // An unknown op leaves paintRect null, so nothing is redrawn, but the scroller is
                // still told the current viewport.
                if (paintRect != null) {
                    // Do all our repainting
                    scrollRedraw(paintRect);
                }

                // Try and update our scroller
                if (scroller != null) {
                    scroller.scrollViewport(viewarea.x, viewarea.y,
                            updateSB);
                }
            }
        }
    }

    private String debugScrollOpToString(int op) {
        String str = "???SCROLL_???";
        switch (op) {
            case  1:
                str = "UP_LINE";
                break;
            case  2:
                str = "DOWN_LINE";
                break;
            case  3:
                str = "UP_SCREEN";
                break;
            case  4:
                str = "DOWN_SCREEN";
                break;
            case  5:
                str = "VERTICAL";
                break;
            case  6:
                str = "LEFT_LINE";
                break;
            case  7:
                str = "RIGHT_LINE";
                break;
            case  8:
                str = "LEFT_SCREEN";
                break;
            case  9:
                str = "RIGHT_SCREEN";
                break;
            case  10:
                str = "HORIZONTAL";
                break;
        }
        return str;
    }


    /**
     * Fast scroll of window using differential rendering.
     *
     * Scroll the window of the panel as a chunk of some size within the
     * view area.
     * When this method is complete, the specified chunk will have moved
     * in the indicated direction. The exposed parts are cleared and
     * collected in clearedRects for repainting.
     */
    private void scrollChunk(Graphics graphics, Rectangle chunk,
            int deltaX, int deltaY, Vector clearedRects) {

        // chunk and viewarea are in document coordinates; each Graphics call subtracts the
        // viewarea origin to get window coordinates. Every cleared area is also added to
        // clearedRects in document coordinates.
        if (debug)
            Debug.g.println("scrollChunk({" + chunk +
                    "}, dX=" + deltaX + ", dY=" + deltaY + ", viewarea={" +
                    viewarea + "}");

        // Clip the input rect to the view area
        Rectangle rectToMove = (chunk.intersects(viewarea))
        ? chunk.intersection(viewarea)
                : new Rectangle();

        // Compute target rectangle
        Rectangle rectAfterMove = new Rectangle(rectToMove);
        // Move, clip to the view, move back: what remains is the part of the source whose
        // destination is still visible.
        rectAfterMove.translate(deltaX, deltaY);
        rectAfterMove = (rectAfterMove.intersects(viewarea))
        ? rectAfterMove.intersection(viewarea)
                : new Rectangle();
        rectAfterMove.translate(-deltaX, -deltaY);

        // Only the part that stays visible after the move gets copied
        rectToMove = (rectToMove.intersects(rectAfterMove))
        ? rectToMove.intersection(rectAfterMove)
                : new Rectangle();


        // Without a valid window no pixels are copied; the old area and the destination are both
        // cleared and left for repaint.
        if (rectToMove.height <= 0 || rectToMove.width <= 0) {
            // Don't have anything to move...
        } else if (!window.isValid()) {
            // Can't do a move...
            Rectangle oldRect = (chunk.intersects(viewarea))
            ? chunk.intersection(viewarea)
                    : new Rectangle();
            if (oldRect.width > 0 || oldRect.height > 0) {
                graphics.clearRect(oldRect.x - viewarea.x,
                        oldRect.y - viewarea.y,
                        oldRect.width,
                        oldRect.height);
                clearedRects.addElement(oldRect);
            }

            rectAfterMove.translate(deltaX, deltaY);
            // Clear out the new destination
            graphics.clearRect(rectAfterMove.x - viewarea.x,
                    rectAfterMove.y - viewarea.y,
                    rectAfterMove.width,
                    rectAfterMove.height);
            clearedRects.addElement(new Rectangle(rectAfterMove));

            if (debug)
                Debug.g.println("Invalid window: rectToMove={" +
                        rectToMove + "}, rectAfterMove={" + rectAfterMove +
                        "}, viewarea={" + viewarea + "}");
            return;
        } else {
            if (debug)
                Debug.g.println("copyArea: rectToMove={" + rectToMove +
                        "}, viewarea={" + viewarea + "}, deltaX=" +
                        deltaX + ", deltaY=." + deltaY + ".");

            graphics.copyArea(rectToMove.x - viewarea.x,
                    rectToMove.y - viewarea.y,
                    rectToMove.width,
                    rectToMove.height,
                    deltaX,
                    deltaY);
        }

        // And what remains needs to get repainted


        // Repaint what used to be in the window for the
        // background coloring, but which we now want to expose
        Rectangle oldChunk = (chunk.intersects(viewarea))
        ? chunk.intersection(viewarea)
                : new Rectangle();
        Rectangle newChunk = new Rectangle(rectToMove);
        newChunk.translate(deltaX, deltaY);

        Rectangle intersection = (oldChunk.intersects(newChunk))
        ? oldChunk.intersection(newChunk)
                : new Rectangle();

        // With no overlap the whole old area is stale; otherwise only the strips the move uncovers
        // are.
        if ((intersection.width == 0) || (intersection.height == 0)) {
            // No overlap - nuke the complete part that was there before...
            if (oldChunk.width > 0 && oldChunk.height > 0) {
                if (debug)
                    Debug.g.println("clearRect: {" + oldChunk + "}");
                graphics.clearRect(oldChunk.x - viewarea.x,
                        oldChunk.y - viewarea.y,
                        oldChunk.width,
                        oldChunk.height);
                clearedRects.addElement(new Rectangle(oldChunk));
            }
        } else {
            // Make two rectangles covering the parts which are no
            // longer filled in.
            Rectangle clearMe = new Rectangle();

            // Positive deltaX moves content right and uncovers a strip on the left; negative
            // uncovers one on the right, e.g. oldChunk x 0, width 500 with deltaX -9 clears x 491,
            // width 9.
            if (deltaX > 0) {
                clearMe = new Rectangle(oldChunk);
                clearMe.width = deltaX;
            } else if (deltaX < 0) {
                clearMe = new Rectangle(oldChunk);
                clearMe.x = clearMe.x + clearMe.width + deltaX;
                clearMe.width = -deltaX;
            }

            if (clearMe.width > 0 && clearMe.height > 0) {
                if (debug)
                    Debug.g.println("clearRect: {" + clearMe + "}");
                graphics.clearRect(clearMe.x - viewarea.x,
                        clearMe.y - viewarea.y,
                        clearMe.width,
                        clearMe.height);
                clearedRects.addElement(new Rectangle(clearMe));
            }

            clearMe = new Rectangle();
            // Same on the vertical axis: positive deltaY uncovers the top strip, negative the
            // bottom one.
            if (deltaY > 0) {
                clearMe = new Rectangle(oldChunk);
                clearMe.height = deltaY;
            } else if (deltaY < 0) {
                clearMe = new Rectangle(oldChunk);
                clearMe.y = clearMe.y + clearMe.height + deltaY;
                clearMe.height = -deltaY;
            }

            if (clearMe.width > 0 && clearMe.height > 0) {
                if (debug)
                    Debug.g.println("clearRect: {" + clearMe + "}");
                graphics.clearRect(clearMe.x - viewarea.x,
                        clearMe.y - viewarea.y,
                        clearMe.width,
                        clearMe.height);
                clearedRects.addElement(new Rectangle(clearMe));
            }
        }
    }

    /**
     * Positive delta scrolls down. Returns null when nothing moved, an empty rectangle when
     * nothing was exposed, otherwise the area to repaint.
     */
    private Rectangle verticalScroll(int delta) {
        Vector clearedRects;
        Graphics graphics;

        // If we're only a partially scrolled, but complete document,
        // then make sure we display the whole thing...
        if (viewarea.y + viewarea.height + delta > height &&
                workDone >= 1 && height > 0) {
            // Once sized (workDone >= 1) and with a known height, the view is held to the document
            // bottom; e.g. y 890, view 300, height 1200 and delta 14 give delta 10.
            delta = height - viewarea.y - viewarea.height;
        }

        // Disallow scrolling ourselves negative
        if (viewarea.y + delta < 0) {
            // Never scroll above the document top.
            delta = -viewarea.y;
        }

        if (window == null || delta == 0) {
            return null;
        }

        clearedRects = new Vector();


        // AWT gives no Graphics for a component that is not displayable; the view then stays where
        // it is.
        graphics = window.getGraphics();
        if (graphics == null)
            return null;

        Rectangle chunk = new Rectangle(viewarea);

        // Content moves opposite to the view, hence -delta.
        scrollChunk(graphics, chunk, 0, -delta, clearedRects);
        graphics.dispose();
        graphics = null;

        // viewarea advances only after the pixel move, since scrollChunk works from the old
        // position.
        viewarea.y += delta;

        broadcastEvent("scroll",
                new Integer(0),
                new Integer(delta));

        if (clearedRects.isEmpty()) {
            return new Rectangle();
        } else {
            Rectangle paintRect = (Rectangle)clearedRects.elementAt(0);
            // Cleared rectangles were recorded against the old position; adding delta gives the
            // document area now shown there. Only the first is returned.
            paintRect.y += delta;
            return paintRect;
        }
    }


    /**
     * Same as verticalScroll except we're just doing it horizontally.
     */
    private Rectangle horizontalScroll(int delta) {
        Vector             clearedRects;
        Graphics           graphics;

        // Same clamping as verticalScroll, using the document width.
        if (viewarea.x + viewarea.width + delta > width &&
                workDone >= 1 && width > 0) {
            delta = width - viewarea.x - viewarea.width;
        }
        // Disallow scrolling ourselves negative
        if (viewarea.x + delta < 0) {
            delta = -viewarea.x;
        }
        if (window == null || delta == 0) {
            return null;
        }

        clearedRects = new Vector();

        graphics = window.getGraphics();
        if (graphics == null)
            return null;

        Rectangle chunk = new Rectangle(viewarea);

        scrollChunk(graphics, chunk, -delta, 0, clearedRects);

        graphics.dispose();
        graphics = null;

        viewarea.x += delta;

        broadcastEvent("scroll",
                new Integer(delta),
                new Integer(0));

        if (clearedRects.isEmpty()) {
            return new Rectangle();
        } else {
            Rectangle paintRect = (Rectangle)clearedRects.elementAt(0);
            paintRect.x += delta;
            return paintRect;
        }
    }

    private void scrollRedraw(Rectangle rect) {
        if (debug)
            Debug.g.println("scrollRedraw(" +
                    Debug.g.rectangleToString(rect) +
                    ")");
        invalidate(3, rect);
        draw(0);
    }

    public void setGeometry(GeometryManager gm) {
        geometry = gm;
    }

    public GeometryManager getGeometry() {
        return geometry;
    }

    public Rectangle getViewArea() {
        return viewarea;
    }

    /**
     * Keeps the given Rectangle itself, so clamping also changes the caller's object.
     */
    void setViewArea(Rectangle newViewArea) {
        viewarea = newViewArea;
        if (viewarea.x < 0 || viewarea.y < 0) {
            Debug.g.println("ERROR: Attempt to set viewarea to {"
                    + viewarea + "}");
            Debug.g.printStackTrace();
        }
        // Negative origins are logged above, then clamped to 0.
        if (viewarea.x < 0)
            viewarea.x = 0;
        if (viewarea.y < 0)
            viewarea.y = 0;
    }

    public TagView findTagView(int x, int y) {
        // Window coordinates become document coordinates.
        return super.findTagView(x + viewarea.x, y + viewarea.y);
    }

    //
    //	METHODS FOR GeometryManager USE
    //

    /**
     * Cover method for the superclass setSize().  Records the new size
     * as the column size before passing it on.
     */
    public void setSize(Dimension newSize, Graphics g) {
        // Runs only from state 0; setSize moves workDone to 1 and layout to 2. With no geometry,
        // workDone stays 0.
        if (workDone != 0)
            return;

        if (debugPublic) {
            Debug.g.indent();
            Debug.g.println("ColumnView.setSize(" + newSize +
                    ") -- ENTER: " + this);
        }

        if (geometry == null)
            return;

        // Update our view coordinates to match the new size
        width = newSize.width;
        // width and height hold the new size only for updateSize to compare and report; they go
        // back to -1 before the superclass call.
        height = newSize.height;

        updateSize();

        height = -1;
        width = -1;

        super.setSize(newSize, g);

        workDone = 1;

        if (debugPublic) {
            Debug.g.println("ColumnView.setSize(" + newSize +
                    ") -- EXIT: " + this);
            Debug.g.unindent();
        }
    }


    public void layout(Graphics g) {
        // Only after setSize has run.
        if (workDone != 1)
            return;
        // Assume everything will get layed out
        drawAfterY = height + 1;
        // height + 1 makes [0, drawAfterY) cover the whole document.
        super.layout(g);
        workDone = 2;
    }


    // Based on our preferred width, return what width this
    // column got.
    protected Dimension calculateSize(Graphics g) {
        // -1 means not yet computed, so getMinimumWidth runs at most once.
        int minWidth = -1;
        int prefWidth = -1;

        int viewWidth = viewarea.width;

        Dimension newSize = new Dimension(0, 0);

        // A nonzero width type makes the preferred width a percentage of the view width, e.g. 50
        // with an 800 view gives 400, raised to the minimum width if smaller.
        if (getPreferredWidthType(g) != 0) {
            debugPrefWidthStartTime = System.currentTimeMillis();
            prefWidth = getPreferredWidth(g) * viewarea.width / 100;
            debugPrefWidthEndTime   = System.currentTimeMillis();
            debugMinWidthTimer.reset();
            debugMinWidthTimer.cont();
            minWidth  = getMinimumWidth(g);
            debugMinWidthTimer.stop();
            if (prefWidth < minWidth) {
                prefWidth = minWidth;
            }
        } else {
            debugPrefWidthStartTime = System.currentTimeMillis();
            prefWidth = getPreferredWidth(g);
            debugPrefWidthEndTime   = System.currentTimeMillis();
        }

        // A width that fits is used; otherwise fill the view, exceeding it only for the minimum
        // width. E.g. view 800, preferred 1000: minimum 600 gives 800, minimum 900 gives 900.
        if (prefWidth <= viewWidth) {
            newSize.width = prefWidth;
        } else {
            if (minWidth < 0) {
                debugMinWidthTimer.reset();
                debugMinWidthTimer.cont();
                minWidth = getMinimumWidth(g);
                debugMinWidthTimer.stop();
            }
            if (minWidth > viewWidth) {
                newSize.width = minWidth;
            } else {
                newSize.width = viewWidth;
            }
        }

        debugMinHForWStartTime = System.currentTimeMillis();
        newSize.height = getMinimumHeightForWidth(newSize.width, g);
        debugMinHForWEndTime   = System.currentTimeMillis();
        return newSize;
    }


    /**
     * Update's the size of the column if it has changed, and then
     * tells the currently installed scroller to update it, as well.
     */
    void updateSize() {

        // The scroller hears only real changes.
        if (width == columnWidth && height == columnHeight) {
            // Nothing's changed...
            return;
        }

        columnWidth = width;
        columnHeight = height;

        if (scroller != null)
            scroller.sizeChange(width, height);
    }


    /**
     * Update the size in which we are viewing our ColumnView
     */
    void updateViewAreaSize(int newWidth, int newHeight) {

        if (viewarea.width == newWidth && viewarea.height == newHeight) {
            // Nothing's changed...
            return;
        }

        viewarea.width  = newWidth;
        viewarea.height = newHeight;

        if (scroller != null)
            scroller.setPageIncrement(newWidth - 10,
                    newHeight - 10);

        /* Now, if our viewarea ain't entirely over the document,
           shift it into compliance*/

        if (viewarea.x > columnWidth - viewarea.width) {
            // After a resize the view is pulled back inside the document through scrollAction, so
            // locking and scroller update apply. E.g. column height 1000, view 400 at y 700 moves
            // to 600; a document shorter than the view goes to 0.
            if (columnWidth < viewarea.width)
                scrollAction(10, 0);
            else
                scrollAction(10, columnWidth - viewarea.width);
        }

        if (viewarea.y > columnHeight - viewarea.height) {
            if (columnHeight < viewarea.height)
                scrollAction(5, 0);
            else
                scrollAction(5, columnHeight - viewarea.height);
        }

        broadcastEvent("window.resize",
                viewarea,
                null);

        invalidate();
        draw(100);
    }

    //
    // GRAPHICS USED FOR DRAWING
    //
    //
    // If the window is scrolled to a region below (gx, gy) (ie.,
    // viewarea is lower in document coordinates) or moved past the
    // extent of the window's width then return null.
    //

    public Graphics getGraphics(int gx, int gy, int gwidth, int gheight) {

        if (window == null)		// No window..
            return null;


        // Chunks that only touch a view edge count as outside, so null means no visible pixel.
        if (gy + gheight <= viewarea.y) {	// chunk above viewarea
            return null;		//  ..can't see right now.
        }

        if (gy >= viewarea.y + viewarea.height) { // chunk below viewarea
            return null;
        }

        if (gx + gwidth <= viewarea.x) { // chunk left of viewarea
            return null;		//  ..can't see right now.
        }

        if (gx >= viewarea.x + viewarea.width) { // chunk right of viewarea
            return null;
        }


        // translate the given (gx, gy) coordinates to window coordinates
        gx -= viewarea.x;
        gy -= viewarea.y;


        // The clip is in window coordinates, matching the translated values.
        Graphics g = window.getGraphics();

        if (g != null)
            g.clipRect(gx, gy, gwidth, gheight);

        return g;
    }


    public ColumnView getColumn() {
        return this;
    }

    public int getWidth(int x1, int x2) {
        return geometry.getWidth(x1, x2);
    }

    public int getHeight(int y1, int y2) {
        // Both arguments are ignored; this is always the whole geometry height.
        return geometry.getHeight();
    }

    /**
     * Every window event is accepted.
     */
    public int docwinNotify(DocumentWindowEvent docwinEvent) {
        // For now we'll just always say yes.
        return 1;
    }
}
