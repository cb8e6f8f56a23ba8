package sun.jws.html;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * Block-level view that paints its own background, either a tiled image or a solid color, or
 * leaves that to its parent. It keeps a list of background rectangles still to repaint and
 * observes loading of its own background image.
 */
public abstract class BlockView extends TagView implements ImageObserver {
    
    /** Field for the background color of this view. */
    protected Color backgroundColor;
    /** Field for the background image of this view. */
    private Image backgroundImage;
    /** Has this view's background image been prepared yet? */
    private boolean backgroundImageReady = false;
    /** Field that keeps track of whether the entire background of this
     * view is invalid.*/
    private boolean entireBackgroundInvalid = false;
    /** A copy of view's ViewableState as drawn for the last paint().
     *  This is preferred over referencing a copy of this view's bounds
     *  because a view's bounding rectangle can be different from the
     *  associated ViewableState because of padding, etc
     */
    protected ViewableState lastState;
    /** Flag to indicate that this views background should be painted with
     *  its parent's BackgroundColors/Images or with its own 
     */
    private boolean useParentBackgroundPainting = true;
    /** Optimized vector of "invalid" bounds that need background repainting */
    protected OptimVector invalidBackgroundRects;
    
    /** Constructs a <TT>BlockView</TT>. */
    protected BlockView() {
	super();
	init();
    }

    /** Constructs a <TT>BlockView</TT>. */
    protected BlockView(Tag t) {
	super(t);
	init();
    }

    /** Initialization shared by constructors.
     */
    private void init() {
	// Starts empty; paintSelf() empties it again after every repaint.
	invalidBackgroundRects = new OptimVector(10,10);
	// The field already starts as true, so this returns at once and nothing is invalidated while
	// the view is being built.
	setUseParentBackgroundPainting(true);
    }

    /** <B>Public API override</B>.
     *  Implements <A HREF=TagView.html>TagView</A>.<A HREF=TagView.html#needsEndTag()>needsEndTag()</A>.<BR>
     *
     * @returns true, a block view's tag needs to be terminated with a CLOSE tag.
     */
    public boolean needsEndTag() {
	    return true;
    }
    
    /**
     * Set if a BlockView should use its parent node's background
     * colors/painting methods or its own.
     */
    protected void setUseParentBackgroundPainting(boolean useParent) {
        // If nothing changed, don't fuss
        if (useParent == useParentBackgroundPainting) { return; }
        
        useParentBackgroundPainting = useParent;

        // Switching to the parent's painting invalidates the parent, since it now owns this area.
        // Switching to own painting, or having no parent, invalidates this view and its whole
        // background.
        if (useParentBackgroundPainting && parent != null) {
            ((TagView)parent).invalidate(3);
        }
        else {
            invalidate(3);
            setEntireBackgroundInvalid(true);
        }
    }

    protected boolean useParentBackgroundPainting() { return useParentBackgroundPainting; }
    
    /** <B>Public API override</B>.
     *  Overrides 
     *  <A HREF=ViewBase.html>ViewBase</A>.
     *  <a href=ViewBase.java#setBackgroundColor(java.awt.Color)>setBackgroundColor(java.awt.Color)</a>.<BR>
     *
     * @param  color the actual Color to set as this view's backgound color.
     */
    public void setBackgroundColor(Color color) {
        if (debug) Debug.g.println("BlockView.setBackgroundColor("+color+"): " + this);
        // Setting a null color while a background image exists matches neither branch below, so
        // nothing is invalidated and the painting mode stays as it was.
        backgroundColor = color;

        boolean needInvalidate = false;
        
        // If no background color and no background image, then use whatever parent has
        if (backgroundColor == null && backgroundImage==null) {
            setUseParentBackgroundPainting(true);
            needInvalidate = true;
        }
        else if (backgroundColor != null) {
            setUseParentBackgroundPainting(false);
            if (debug) Debug.g.println("setting bg color for "+this);
            needInvalidate = true;
        }

        if (needInvalidate) {
            invalidate(3);
            setEntireBackgroundInvalid(true);
        }
    }

    
    /** <B>Public API override</B>.
     *  Overrides 
     *  <A HREF=ViewBase.html>ViewBase</A>.
     *  <a href=ViewBase.java#getBackgroundColor()>getBackgroundColor()</a>.<BR>
     *
     * @returns the backgound color for this view, or the parent's background
     * color if this view uses its parent's background painting or has no
     * color of its own.
     */
    public Color getBackgroundColor() {
        // Without a parent this returns the view's own color, which may be null.
        if ( parent != null && (useParentBackgroundPainting || backgroundColor == null) ) {
            return ((TagView)parent).getBackgroundColor();
        }

        return backgroundColor;
    }
    
    /** <B>Public API override</B>.
     *  Overrides 
     *  <A HREF=ViewBase.html>ViewBase</A>.
     *  <a href=ViewBase.java#setBackgroundImage(java.awt.Image)>setBackgroundImage(java.awt.Image)</a><BR>
     *
     * @see ViewBase#setBackgroundImage(Image)
     */
    public void setBackgroundImage(Image image) {
        if (debug) Debug.g.println("BlockView.setBackgroundImage("+image+"): " + this);

        // Only the same reference counts as unchanged; a different Image object always restarts
        // loading.
        if (image == backgroundImage) { return; }

        boolean needInvalidate = false;
        backgroundImage = image;
        backgroundImageReady = false;
                
        if (backgroundImage == null && backgroundColor == null) {
            setUseParentBackgroundPainting(true);
            needInvalidate = true;
        }
        else if (backgroundImage != null) {
            setUseParentBackgroundPainting(false);
            backgroundImageReady = false;
            // Passing this view as observer starts loading the image, and imageUpdate() later
            // reports its progress.
            backgroundImage.getWidth(this);
            backgroundImage.getHeight(this);
            needInvalidate = true;
        }

        if (needInvalidate) {
            invalidate(3);
            setEntireBackgroundInvalid(true);
        }
    }


    /** <B>Public API override</B>.
     *  Overrides 
     *  <A HREF=ViewBase.html>ViewBase</A>.
     *  <a href=ViewBase.java#getBackgroundImage()>getBackgroundImage()</a>.<BR>
     *
     * @returns The parent's background image if this view uses its parent's
     * background painting or its own image is not ready yet; otherwise this
     * view's background image.
     *@see #backgroundImageReady
     * @see ViewBase#getBackgroundImage()
     */
    protected Image getBackgroundImage() {
        // The parent's image is used until this view's own image has fully loaded, so a
        // half-loaded image is never tiled.
        if ( parent!=null && (useParentBackgroundPainting || !backgroundImageReady) ) {
            return ((TagView)parent).getBackgroundImage();
        }

        return backgroundImage;
    }

    /** <B>Public API override</B>.
     *  Overrides
     *  <a href=ViewBase.java#invalidateBackground(java.awt.Rectangle)>ViewBase.invalidateBackground(java.awt.Rectangle)</a> .<BR>
     * Marks a specified rectangular area as having an invalid background,
     * so that it will be repainted on the next call to paint().
     * Same as invalidateBackground(rect, false).
     *
     * @param  rect the rectangle to invalidate.
     */
    public void invalidateBackground(Rectangle rect) {
	invalidateBackground(rect, false);
    }

    /** Invalidate the background of a certain rectangle of space
     * relative to a view.  If force == true, then you are going to
     * get this rectangle added to the invalidBackgroundRects vector
     * regardless of whether entireBackgroundInvalid==true or not.
     *
     * If force==false(default) then this will only add a rect to
     * invalidBackgroundRects if !entireBackgroundInvalid
     */
    public void invalidateBackground(Rectangle rect, boolean force)  {
        // Empty or negative rectangles are ignored. rect must not be null.
        if (rect.width < 1 || rect.height < 1) { return; }

        // The one-argument form is used here, so force is not passed on to the parent.
        if (useParentBackgroundPainting && parent!=null) {
            ((TagView)parent).invalidateBackground(rect);
        }
        else if (force || !entireBackgroundInvalid) {
            // If this bg rect is completely contained by another item already in
            // the invalidBackground vector, then nothing to add.  If, however, this
            // bg rect completely contains some rectangle already in invalidBackgroundRects
            // then we must remove the invalidBackgroundRect
	    int numRects = invalidBackgroundRects.size();
	    Rectangle invalidRect = null;
            // Reads the vector's backing array directly and only up to size(). Iterating from the
            // end means a removal at i only disturbs positions already visited.
            Object[] guts = invalidBackgroundRects.elementData;
            // These won't change, so precompute and save
            int xPlus = rect.x + rect.width;
            int yPlus = rect.y + rect.height;
            int invXplus,invYplus;
	    for (int i=numRects-1; i >= 0; i--) {
                invalidRect = (Rectangle)guts[i];
                invXplus = invalidRect.x + invalidRect.width;
                invYplus = invalidRect.y + invalidRect.height;
                // Example: with (0,0,100,50) already listed, (10,10,20,20) has ends 30 and 30,
                // within 100 and 50, so nothing is added. The work level is not lowered either.
                if (rect.x >= invalidRect.x && rect.y >= invalidRect.y &&
                    xPlus <= invXplus && yPlus <= invYplus) { 
                    return; 
                }
                else if (invalidRect.x >= rect.x && invalidRect.y >= rect.y &&
                         invXplus <= xPlus && invYplus <= yPlus) {
                    // Entries covered by the new rectangle are dropped. If a later entry covers
                    // the new one and causes the early return, it also covers the dropped ones, so
                    // no area is lost.
                    invalidBackgroundRects.removeFast(i);
                }
	    }

            // A copy is stored, so later changes to the caller's Rectangle do not affect the list.
            invalidBackgroundRects.addElementFast(new Rectangle(rect.x,rect.y,rect.width,rect.height));
            // Only a fully painted view (level 4, set by paint()) is lowered to 3. The parent is
            // then told the level left after invalidateSelf().
            if (workDone > 3) {
                // Downgrade my work level so that, when paintSelf() is called,
                // we use the "invalidBackgroundRects" to determine which parts of
                // our background to paint.
                invalidateSelf(3);
                if (parent != null) {
                    ((TagView)parent).viewInvalidated(this, workDone);
                }
            }
	}
    }

    /** Older variant of invalidateBackground(Rectangle, boolean) that
     * works on the vector through its regular element accessors.
     */
    public void invalidateBackgroundOld(Rectangle rect, boolean force) {
	if (debug) Debug.g.indent();
	if (debug) {
	    Debug.g.println("BlockView.invalidateBackground("+
		  rect.x+","+rect.y+","+rect.width+"x"+rect.height+
		  "), useParent="+useParentBackgroundPainting+
		  ", force="+force+": " + this);
	    Debug.g.printStackTrace();
	}

        if (rect.width < 1 || rect.height < 1) {
	    if (debug) Debug.g.unindent();
	    return;
	}

        if (useParentBackgroundPainting && parent!=null) {
            ((TagView)parent).invalidateBackground(rect);
        }
        else if (force || !entireBackgroundInvalid) {
	    int numRects = invalidBackgroundRects.size();
	    Rectangle invalidRect = null;
	    boolean addNewRect = true;
	    for (int i=0; i < numRects; i++) {
                invalidRect = (Rectangle)invalidBackgroundRects.elementAt(i);
                if (rectangleContains(invalidRect, rect)) {
                    addNewRect = false;
                    break;
                }
                // After a removal, i and numRects step back so the loop stays in step with the
                // shorter vector.
                if (rectangleContains(rect, invalidRect)) {
                    invalidBackgroundRects.removeElementAt(i);
                    i--;
                    numRects--;
                }
	    }

	    if (addNewRect) {
		invalidBackgroundRects.addElement(new Rectangle(rect.x,rect.y,rect.width,rect.height));
		// The work level is lowered only when a rectangle was actually added.
		if (workDone > 3) {
		    invalidateSelf(3);
		    if (parent != null) {
			((TagView)parent).viewInvalidated(this, workDone);
		    }
		}
	    }
	}

	if (debug) Debug.g.unindent();
    }

    
    /** Marks this view invalid with a new desired work level of newWorkDone.
     * Before calling invalidateSelf on the superclass, if this view's
     * current work level is at least 4, its lastState variable is
     * assigned the result from getViewableState(), so that paintPrep()
     * can determine which parts of the background have changed.
     */
    public void invalidateSelf(int newWorkDone) {
        // This only ever lowers the level. Because lastState is captured only from level 4 or
        // above, later invalidations before the next paint keep the bounds of the last paint.
        if (newWorkDone >= workDone) { return; }
        if (workDone >= 4) {
            lastState = getViewableState();
        }
	super.invalidateSelf(newWorkDone);
    }
    
    /** <B>Public helper method</B>.
     * Overrides
     *  <a href=ViewBase.java#invalidate(int)>invalidate(int)</a> .<BR>
     * Invalidate a view; if newWorkDone is less than 4 the entire
     * background is marked invalid first.
     *@param  newWorkDone the work level of the invalidated view.
     */
    public void invalidate(int newWorkDone) {
      // The tag's lock is taken before the view's lock. invalidateSelf(int, Rectangle),
      // imageUpdate() and CAPTION_View.initialize() take them in the same order.
      synchronized (tag==null ? getSynchObj() : tag.getSynchObj()) {
	synchronized (getSynchObj()) {
          if (debug) Debug.g.println("BlockView.invalidate("+workDoneToString(newWorkDone)+"): " + this);
         
          // Any level below 4 repaints the whole background, not just the listed rectangles.
          if (newWorkDone < 4) {
              setEntireBackgroundInvalid(true);
          }
          if (debug) Debug.g.println("invalidate(), allBackground="+entireBackgroundInvalid+": " + this);

          // Do Invalidation method 
	  super.invalidate(newWorkDone);

	}
      }
    }

    /** <B>Public helper method</B>.
     * Marks the part of rect that lies within this view's last painted
     * bounds as having an invalid background, marks this view invalid for
     * newWorkDone, and passes any remaining parts of rect on to the parent.
     *
     *@param  newWorkDone the work level of the invalidated view.
     *@param rect  the part of this view that has changed and should be
     * invalidated through this.invalidateBackground(rect) before marking this
     * invalid for whatever level of repaint is specified by newWorkDone is needed.
     */
    public void invalidateSelf(int newWorkDone, Rectangle rect) {
      synchronized (tag==null ? getSynchObj() : tag.getSynchObj()) {
	synchronized (getSynchObj()) {
	    if (debug) Debug.g.indent();
            if (debug) Debug.g.println("BlockView.invalidateSelf("+workDoneToString(newWorkDone)+", " + rect + "): " + this);
         
            // Levels of 4 or more do nothing here, and rect is then not invalidated at all.
            if (newWorkDone < 4) {
                Rectangle thisBounds = getLastPaintBounds();

                // Null means the view is below level 4 and has no saved state. Then nothing is
                // invalidated and nothing is passed to the parent.
                if (thisBounds != null && rect.intersects(thisBounds)) {
                    // Tighten up bounds to myself
                    Rectangle intersection = rect.intersection(thisBounds);

                    // invalidate within my own bounds...
                    invalidateBackground(intersection);

                    // mark me invalid for "newWorkDone"
                    invalidateSelf(newWorkDone);

                    // Now any areas inside rect that are outside thisBounds
                    // need to be invalidated on up the tree.
                    if (!useParentBackgroundPainting && parent != null && !intersection.equals(rect)) {
                        if (debug) Debug.g.println("Rectangle too big");
                                                
                        // Right and bottom are inclusive pixel positions, hence the -1 here and
                        // the +1 in the strip origins below.
                        int thisRight = thisBounds.x + thisBounds.width - 1;
                        int thisBottom = thisBounds.y + thisBounds.height - 1;
                        int rectRight = rect.x + rect.width - 1;
                        int rectBottom = rect.y + rect.height - 1;
                                                
                        // Each strip outside this view spans the full height or width of rect, so
                        // corner areas go to the parent twice. Example: bounds (10,10,100,50) and
                        // rect (0,40,50,40) give a left strip (0,40,10,40) and a bottom strip
                        // (0,60,50,20).
                        if (rect.x < thisBounds.x) {
                            ((TagView)parent).invalidateBackground(new Rectangle(rect.x,rect.y,thisBounds.x-rect.x,rect.height));
                        }
                        
                        if (rectRight > thisRight) {
                            ((TagView)parent).invalidateBackground(new Rectangle(thisRight+1,rect.y,rectRight-thisRight,rect.height));
                        }
                                                
                        if (rect.y < thisBounds.y) {
                            ((TagView)parent).invalidateBackground(new Rectangle(rect.x,rect.y,rect.width, thisBounds.y - rect.y));
                        }
                                                
                        if (rectBottom > thisBottom) {
                            ((TagView)parent).invalidateBackground(new Rectangle(rect.x,thisBottom+1,rect.width,rectBottom - thisBottom));
                        }
                    }
                }
            }

            if (debug) Debug.g.unindent();
	}
      }
    }

    /** <B>Public API override</B>.
     *  Overrides <a href=ViewBase.java#paintPrep(java.awt.Graphics)>paintPrep(java.awt.Graphics)</a> <BR>.
     * Works out which background areas need repainting, either the entire
     * background or the areas gained or lost since the last paint, and then
     * prepares the children.
     *@param g The displayable image buffer.
     *@see ViewBase#paintPrep(Graphics)
     */
    public void paintPrep(java.awt.Graphics g) {
	if (debug) Debug.g.println("BlockView.paintPrep(): " + this);
	// Should only be called if workDone is exactly 2
	if (workDone != 2) { return; }

        if (debug) Debug.g.println("entireBackgroundInvalid = " + entireBackgroundInvalid);
        if (debug) Debug.g.println("lastState = " + lastState);
        
        // If entireBackgroundInvalid, tell the parent to invalidate the previous
        // bounds and invalidate all of our current bounds.
        // Otherwise, if this view's size has changed since last time, invalidate
        // only the areas that were gained or lost.
        if (entireBackgroundInvalid) {
            // Invalidate previous bounds if there are any
            if (lastState != null && parent != null) {
                ((TagView)parent).invalidateBackground(lastState.bounds());
            }
            // force is needed because entireBackgroundInvalid is set, and without force the add
            // would be skipped.
            invalidateBackground(bounds(),true);
        }
        else if (lastState != null) {
            Rectangle lastBounds = lastState.bounds();
            // Only a change of size is handled. A view that moved without resizing invalidates
            // nothing here. A last size of zero is skipped.
            if ((lastBounds.width != width || lastBounds.height != height) &&
                (lastBounds.width > 0 && lastBounds.height > 0)) {
                int lastRight = lastBounds.x + lastBounds.width-1;
                int lastBottom = lastBounds.y + lastBounds.height-1;
                int widthDelta = width - lastBounds.width;
                int heightDelta = height - lastBounds.height;

                // Strips lost by shrinking go to the parent, which now owns that area. Strips
                // gained by growing are added to this view's own list. All strips are placed from
                // the last origin.
                if (widthDelta < 0) { 
                    // view shrinking
                    if (parent != null) {
                        ((TagView)parent).invalidateBackground(new Rectangle(lastRight+1+widthDelta,lastBounds.y,-1*widthDelta,lastBounds.height));
                    }
                }
                else if (widthDelta > 0) { 
                    // invalidate all new area on the right side of this view
                    invalidateBackground(new Rectangle(lastBounds.x+lastBounds.width,lastBounds.y,widthDelta,height));
                }
                
                if (heightDelta < 0) { 
                    // view area shrinking
                    if (parent != null) {
                        ((TagView)parent).invalidateBackground(new Rectangle(lastBounds.x,lastBottom+1+heightDelta,width,-1*heightDelta));
                    }
                }
                else if (heightDelta > 0) {
                    // invalidate all new area on the bottom of this view
                    invalidateBackground(new Rectangle(lastBounds.x,lastBounds.y+lastBounds.height,lastBounds.width,heightDelta));
                }
            }
        }        
        // This view's invalid areas are settled before the children are prepared.
        super.paintPrep(g);		// Note -- I am going to prepare children
    }

    
    /** <B>Public API override</B>.
     *  Overrides
     *  <a href=ViewBase.java#paintSelf(java.awt.Graphics)>paintSelf(java.awt.Graphics)</a> <BR>.
     * Paint routine for this view only: prepares the background image if
     * needed and repaints the background of every invalid rectangle.
     *@see ViewBase#paintSelf(Graphics)
     */
    public void paintSelf(java.awt.Graphics g) {
	if (debug) Debug.g.indent();
	if (debug) Debug.g.println("BlockView.paintSelf(): " + this);
	if (workDone != 3) { if (debug) Debug.g.unindent(); return; }

        // Prepare a background image if there is one
        if (backgroundImage != null && !backgroundImageReady) {
            if (debug) Debug.g.println("BlockView calling prepareImage()");
            // prepareImage() returns true only when the image is already fully loaded. Otherwise
            // imageUpdate() sets the flag later.
            backgroundImageReady = getWindow().prepareImage(backgroundImage,this);
        }

        if (debug) Debug.g.println("backgroundImageReady = " + backgroundImageReady);
        int i=0;
        
	int numRects = invalidBackgroundRects.size();        
        if (debug && Debug.g.on() && numRects > 0) {
            Debug.g.println("bg rects:");
            Debug.g.indent();
	    for (i=0; i < numRects; i++) {
                Debug.g.println(""+invalidBackgroundRects.elementAt(i));
            }
            Debug.g.unindent();
        }
	for (i=0; i < numRects; i++) {
	    paintBackground(g, (Rectangle)invalidBackgroundRects.elementAt(i));
        }

	// Cleared only after every listed rectangle has been painted. Clearing lastState stops the
	// next paintPrep() from comparing against bounds that are already repainted.
	setEntireBackgroundInvalid(false);
        invalidBackgroundRects.removeAllElements();

        lastState = null;
	if (debug) Debug.g.unindent();
    }

    /** <B>Public API override</B>.
     *  Overrides
     *  <a href=ViewBase.java#paint(java.awt.Graphics)>paint(java.awt.Graphics)</a> <BR>.
     * Paint a view and all its children onto a Graphics display object.
     * This only does anything on a view whose workDone == 3.
     *@param g The Graphics context to paint into.
     *@see ViewBase#paint(Graphics)
     */
    public void paint(java.awt.Graphics g) {
	if (workDone != 3) { return; }

	// The background is painted before super.paint(), so the children draw over it.
	paintSelf(g);
	super.paint(g);
        // Level 4 means fully painted, which invalidateBackground(), invalidateSelf() and
        // getLastPaintBounds() test for.
        workDone = 4;
    }

    /** Paint the background of a view out to a certain rectangle of space
     * relative to the view's bounds.  If this view has no background of
     * its own, the parent paints it.
     */
    protected void paintBackground(Graphics g, Rectangle rect) {
	if (debug) Debug.g.println("BlockView.paintBackground("+
	      rect.x+","+rect.y+","+rect.width+"x"+rect.height+
	      "), bgcol="+backgroundColor+
	      ", bgimgready="+backgroundImageReady+": " + this);

        Color oldGraphicsColor;

        // The view paints itself only when it owns its painting, or has no parent, and has a ready
        // image or a color. Every other case goes to the parent.
        if ((!useParentBackgroundPainting || parent == null) && (backgroundImageReady || backgroundColor != null)) {

           Rectangle va = getColumn().getViewArea();
           // rect is in view coordinates; subtracting the column's view-area origin gives Graphics
           // coordinates.
           int paintX = rect.x - va.x;
           int paintY = rect.y - va.y;
           int paintWidth = rect.width;
           int paintHeight = rect.height;
             
           if (backgroundImageReady) {
               // Tile the image over the rectangle, clipped to it
               Graphics paintGraphics = g.create();    
               if (paintGraphics == null) {
                   Debug.g.println("WARNING: No Graphics in BlockView.paintBackground(): " + this);
                   return;
               }
               // A copy of g is clipped, so the clip does not carry over to g or to later
               // rectangles.
               paintGraphics.clipRect(paintX,paintY,paintWidth,paintHeight);
               int imageWidth = backgroundImage.getWidth(this);
               int imageHeight = backgroundImage.getHeight(this);

               if (imageWidth > 0 && imageHeight > 0) {
                   // Tiles are aligned to multiples of the image size in view coordinates, so
                   // neighbouring rectangles join seamlessly. Example: width 32, rect.x 70, va.x
                   // 10 give paintX 60 and leftX 54, which is view x 64, or 2 times 32.
                   int leftX= paintX - (rect.x % imageWidth);
                   int topY = paintY - (rect.y % imageHeight);
                   int wd = paintX + paintWidth;
                   int ht = paintY + paintHeight;					
                   int x = leftX;
                   int y = topY;
                   // Paint one row of tiles at a time
                   while (y < ht) {
                       x = leftX;
                       while (x < wd) {
                           paintGraphics.drawImage(backgroundImage, x, y, this);
                           x += imageWidth;
                       }
                       y += imageHeight;
                   } // end while y<ht
                   // Get rid of this view's Graphics
                   paintGraphics.dispose();
                   paintGraphics = null;
               }
           }
           else if (backgroundColor != null) {
               // The caller's color is restored after the fill.
               oldGraphicsColor = g.getColor();
               g.setColor(backgroundColor);
               g.fillRect(paintX,paintY,paintWidth,paintHeight);
               g.setColor(oldGraphicsColor);
           }
        }
        else {
            ((TagView)parent).paintBackground(g, rect);
        }
    }

    /** @returns true if rect2 is completely inside of rect1
     */
    public boolean rectangleContains(Rectangle rect1, Rectangle rect2) {
	// Edges count as inside, so two equal rectangles each contain the other.
	if (rect2.x >= rect1.x && rect2.x+rect2.width <= rect1.x+rect1.width &&
	    rect2.y >= rect1.y && rect2.y+rect2.height <= rect1.y+rect1.height) {
	    return true;
	}
	return false;
    }

    /**
     *@returns The Rectangle representing this view's painted area.  If the
     * work level is at least 4 this is the current bounds(); otherwise the
     * bounds from lastState, or null if there is no lastState.
     */
    public Rectangle getLastPaintBounds() {
        // Null means the view is below level 4 with no saved state, for example after paintSelf()
        // cleared lastState.
        Rectangle rect = null;
        
        if (workDone >= 4) {
            rect = bounds();
        }
        else if (lastState != null) {
            rect = lastState.bounds();
        }

        return rect;
    }
    
    /** Set the flag marking the entire background of this view invalid. */
    private void setEntireBackgroundInvalid(boolean isit) {
        entireBackgroundInvalid = isit;
        if (isit && debug && Debug.g.on()) {
            Debug.g.println("entireBackgroundInvalid <- " + isit + ": " + this);
            Debug.g.printStackTrace();
            Debug.g.println();
        }
    }


    public boolean imageUpdate(Image image, int imageFlags, int x, int y, int w, int h) {
      synchronized (tag==null ? getSynchObj() : tag.getSynchObj()) {
	synchronized (getSynchObj()) {
          // Updates for any other image return false, which tells AWT to stop reporting on it.
          if (image != backgroundImage) { return false; }
        
          if (debug) Debug.g.println("BlockView.imageUpdate(flags="+imageFlags+"): " + this);

          int newWorkDone = workDone;
          boolean needInvalidate = false;
          
          if ((imageFlags & ImageObserver.ALLBITS) != 0) {
              backgroundImageReady = true;
              // Example: a view at level 4 drops to 2, so paintPrep() runs again and the whole
              // background is repainted with the loaded image.
              newWorkDone = Math.min(newWorkDone, 2);
              setEntireBackgroundInvalid(true);
              needInvalidate = true;
          }
          
          // An error only clears the ready flag. With needInvalidate still false, nothing is
          // repainted here.
          if ((imageFlags & ImageObserver.ERROR) != 0) {
              Debug.g.println("Error loading background image for "+this);
              backgroundImageReady = false;
              newWorkDone = Math.min(newWorkDone, 2);
          }

          if (needInvalidate) {
              invalidate(newWorkDone);
              draw(500);
          }
        }
      }

	// This pause happens only in debug mode and after both locks are released, so other threads
	// are not held up.
	if ((imageFlags & ImageObserver.ALLBITS) != 0 && debug) {
	    try { Thread.sleep(5000L); } catch (Exception e) {}
	    if (debug) Debug.g.println("BlockView -- ALLBITS! : " + this);
	}

        // Returns true while neither ALLBITS nor ERROR is set, so AWT keeps reporting until the
        // image has loaded or failed.
        return (imageFlags & (ImageObserver.ALLBITS | ImageObserver.ERROR)) == 0;
    }

    /** <B>Public helper method</B>.
     * Overrides TagViewBase.shouldDeleteOnBackspace(), causing
     * the normal behaviour to be disabled, so that an empty view
     * is NOT deleted when the backspace key is pressed.
     * @returns false
     */
    protected boolean shouldDeleteOnBackspace() {
	    return false;
    }

    /** <B>Public API helper method</B>.
     * Do a sweeping replacement to the tag node starting at
     * this tagview's tag node.
     *@param paraTagName Name of paragraph tag that should be put in
     *@param listTagName The tagname of the list to put in; if empty, only
     the paragraph tag is replaced
     *@param alignX Common alignment that each paragraph needs.
     *@param atomic Whether this entire operation is atomic.
     */
    public void replaceMe(String paraTagName, String listTagName,
	float alignX, boolean atomic) {
	Cmd cmd=null;
	// An empty listTagName replaces only the paragraph tag, and does nothing if paraTagName is
	// empty too. Null strings throw here.
	if (listTagName.equals("")) {
	    if (!paraTagName.equals("")) {
		cmd = new CmdPageReplaceTag(getPage(), tag, paraTagName,
		    null, alignX, atomic);
	    }
	}
	else {
	    cmd = new CmdPageReplaceList(getPage(), tag, paraTagName,
		listTagName, null, alignX,atomic);
	}

	if (cmd != null) { cmd.doIt(); }
    }
} /* class */
