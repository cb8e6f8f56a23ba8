package sun.jws.html;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ImageLoader;

/**
 * View for the HTML &lt;BR&gt; tag. In edit mode it shows a glyph;
 * otherwise it takes no space.
 *
 */
class BR_View extends FlowView implements ImageObserver
{
    // Name of the glyph image shown in edit mode
    private static String glyphName = I18N.getNonLocalizedString("htmleditor.BRGlyph");

    ////// image stuff
    private static Image targetGlyph = null;
    private static boolean imageBitsReady;

    private int glyphX = -1;
    private int glyphY = -1;


    public BR_View()
    {
	super();
	
	// If the lookup at class load gave null, it is tried again for each new view.
	if (glyphName == null)
	    glyphName = I18N.getNonLocalizedString("htmleditor.BRGlyph");
    }


    // don't need an end tag.
public boolean needsEndTag() {
    return false;
    }


    public boolean getLayoutSegment(int startOffset, boolean atStartOfLine, int layoutWidth, LayoutConstraints constraintsOut)
    {
	super.getLayoutSegment(startOffset, atStartOfLine, layoutWidth, constraintsOut);
	// A BR always ends its line but never forces a break before itself.
	constraintsOut.wantBreakAfter = true; 	// force a break after this item
	constraintsOut.wantBreakBefore = false;
	return true;
    }

    public boolean isLayoutItem()
    {
	return true;
    }

    public boolean acceptsCursor() {
	return true;
    }

    public void editModeNotify(boolean newEditMode) {
	invalidateSelf(0);
    }


    public void layout(Graphics g)
    {
	// Work stages seen here: layout runs only at 1 and leaves 2; paint runs only at 3 and leaves
	// 4.
	if(workDone != 1)
	    return;
	super.layout(g);
        
	// Remember where the glyph was so that we can invalidate it correctly
	glyphX = x;
	glyphY = y;

        workDone = 2;
    }


    public int getPreferredWidth(Graphics g) {
	// Outside edit mode the BR has zero size, so its only effect is the line break.
	if(!getPage().editMode())
	    return 0;
	else
	    return getGlyphWidth();
    }

    public int getMinimumWidth(Graphics g) {
	if(!getPage().editMode())
	    return 0;
	else
	    return getGlyphWidth();
    }

    public int getMinimumHeightForWidth(int width, Graphics g) {
	if(!getPage().editMode())
	    return 0;
	else
	    return getGlyphHeight();
    }

    public void invalidateSelf(int newWorkDone) {
	// This can only lower workDone; a request for the same or a later stage is ignored.
	if (workDone <= newWorkDone) {
	    return;
	}
	super.invalidateSelf(newWorkDone);
    }

    // Same as invalidateSelf, except that we also tell our parent
    // we need some work done.

    private void internalInvalidate(int newWorkDone) {
	if (workDone <= newWorkDone) {
	    return;
	}
	super.invalidateSelf(newWorkDone);
	if (parent != null) {
	    ((TagView) parent).viewInvalidated(this, newWorkDone);
	}
    }

    //////////////// PAINTING ////////////////////

    public void paintPrep(Graphics g)
    {

	// The glyph has moved since layout recorded it, so the rectangle where it was last drawn must
	// be repainted.
	if(glyphX != x || glyphY != y) {

	    // Clear out all the pixels where the glyph was last drawn.
	    Rectangle lastLocated = new Rectangle(glyphX, glyphY, 
						  getGlyphWidth(), getGlyphHeight());
	    invalidateBackground(lastLocated);
	}

	super.paintPrep(g);
    }



    public void paint(Graphics g)
    {
	if (workDone != 3) {
	    return;
	}
	super.paint(g);

	if (!getPage().editMode()) {
	    // workDone reaches 4 on every path, so paint does nothing more until the view is
	    // invalidated back to 3 or below.
	    workDone = 4;
	    return;
	}

	Component win = getWindow();
	if (win == null) {
	    workDone = 4;
	    return;
	}

	// Get image. If we have it, paint it. If not, start it loading
	targetGlyph = ImageLoader.getImage(glyphName);

	// prepareImage returns true only when the image is fully loaded. Otherwise this view is
	// registered as observer, and imageUpdate sets the ready flag later.
	if (targetGlyph != null && win.prepareImage(targetGlyph, this)) {
	    paintGlyph(g);
	    workDone = 4;
	}
	else {
	    // imageBitsReady is static and shared by every BR view, so clearing it gives every glyph a
	    // size of 0 until the next ALLBITS.
	    imageBitsReady = false;
	    workDone = 4;
	}

    }

    /**
     *  Draws the glyph, with a box around it in the selection color when selected
     */
    void paintGlyph(Graphics g) {
	if (imageBitsReady) {

	    // our painter object specifies absolute coords (on page). translate these to this column.

	    Rectangle va = getColumn().getViewArea();
	    // The recorded position is page-absolute. For example, a glyph at x 120 in a column whose
	    // view area starts at 100 is drawn at 20.
	    int dotX = glyphX - va.x;
	    int dotY = glyphY - va.y;

	    g.drawImage(targetGlyph, dotX, dotY, this);

	    // If current select make a square around the image
	    //
	    if (selected) {
		g.setColor(TagView.selectColor);
	    }
	    else {
		// Drawing in the window background erases a box left from an earlier selection.
		g.setColor(getPage().getWindow().getBackground());
	    }
	    g.drawRect(dotX, dotY, getGlyphWidth(), getGlyphHeight());
	}
    }


    // Cover methods for glyph width and height.

    private int getGlyphWidth() {
	if (!imageBitsReady) {
	    return 0;
	}
	else {
	    return targetGlyph.getWidth(this);
	}
    }

    private int getGlyphHeight() {
	if (!imageBitsReady) {
	    return 0;
	}
	else {
	    return targetGlyph.getHeight(this);
	}
    }


    // Called once all of the image's bits have arrived. We can now determine our size.

    private void gotGlyph() {

	imageBitsReady = true;
	// Image width and height are -1 while unknown. A glyph without a positive size stays not
	// ready, so its size reads as 0.
	if (getGlyphWidth() <= 0 || getGlyphHeight() <= 0) {
	    imageBitsReady = false;
	}
    }

    public boolean imageUpdate(Image img, int imgflags, int x, int y, int w, int h) {
	// Called back as the glyph's bits arrive. Establish mutual exclusion first.
	Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
	boolean result;

        synchronized(tagSynchObj) {
    	    synchronized(getSynchObj()) {

	        int newWorkDone = workDone;

	        if ((imgflags & ImageObserver.ALLBITS) != 0) {
		    gotGlyph();
		    // Once all bits are in, drop to stage 0 so the view is laid out again with the glyph's
		    // real size.
		    newWorkDone = Math.min(0, newWorkDone);
	        }

	        if (newWorkDone < workDone) {
		    invalidateSelf(newWorkDone);
		    if (parent != null)
		        ((TagView)parent).viewInvalidated(this,newWorkDone);
	        }
	        draw(500);

	        // Stop receiving updates once the image is complete or failed
	        result = ((imgflags & (ImageObserver.ALLBITS | ImageObserver.ERROR))==0);
            }
	}
	return result;
    }


    public String toString() {
	return super.toShortString() + "glyphSize=" + getGlyphWidth() + "x" + getGlyphHeight();
    }

}
