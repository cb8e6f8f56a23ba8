package sun.jws.html;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * FlowView is an abstract TagView class that supports layout of flows of
 * text and XXX in an unable paragraphy context.  In the Html Tag Model,
 * two significant contexts exist:
 * <ul>
 * <li> <code> &lt;FONT&gt; styles </code> associated
 *     with a span of text arranged in flowing lines
 * <li> lines and paragraphs of text arranged in pages and columns.
 * </ul>
 * <p>
 * The converted tree for an HtmlDocument will generally be an alternating
 * chain of these two tag models.  The page model uses the normal
 * EntireView class.  However, the text flows within a FLOW tagview. 
 * This FLOW tagview is an AggregateComponent that is responsible 
 * for laying out a sequentially ordered collection of tagviews in line 
 * at a point.  When reshaped, it will then have the responsibility
 * of line-wrapping the subset of tagviews.  Boundary conditions must be
 * preserved, when tagviews cross a line boundary they are surrounded by
 * boundary tags which record the current status of the style info
 * for the tagviews contained and broken by the boundary.
 *
 * @see TagView
 * @see AggregateComponent 
 */

public
abstract class FlowView extends TagView
{
    /** The ascent at the baseline. */
    protected int ascent;                         // The ascent at the baseline

    public FlowView() {
    }

    public FlowView(Tag t) {
    	super(t);
    }

    /**
     * paintSegment is implemeted by subclasses, since the
     * specific whereabouts of text/line height/ascent 
     * is type specific.
     */

    public void paintSegment(Graphics g, int start, int end,
							 int x, int y, int width)
    {
    }

    /**
     * Context names a flow view may appear in, the same for every contents mode.
     */
    static final String[] canAppearIn = new String[] {
		"text",	"font",	"phrase",
		"pre.content", "p.content",
   	};

    protected String[] getCanAppearInStrings(int contentsMode) {
		return canAppearIn;
    }

    /**
     * Lays out the segment as the superclass does, but never asks for a
     * break before or after it.
     */

	public boolean getLayoutSegment(int startOffset, boolean atStartOfLine,
									int layoutWidth,
									LayoutConstraints cons)
	{
		// The superclass fills cons first. Both break requests are then cleared.
		super.getLayoutSegment(startOffset, atStartOfLine, layoutWidth, cons);

		cons.wantBreakBefore = false;
		cons.wantBreakAfter = false;

		return tag != null;
	}


    /**
     *  The baseline of a flow is at its full height.
     */
    public int getVBaseline(int myHeight, int textAscent, Graphics g) {
	    return myHeight;
   	}
    /** Maps coordinates to a position in the document.<p>
     *  This method should not be called directly, but only through
     *  ViewComponent.CursorIncoming().  That method uses a more flexible
     *  protocol to repackage the answer. <p>
     *
     *  With children, this delegates to the superclass; otherwise the
     *  offset is taken proportionally along the x axis.
     * 
     * @see TagView#CursorIncoming
     * 
     * @param   pointToSeek     the object containing starting X,Y bounds
     *                          of this view.
     *
     * @return  a CursorPos denoting the cursor's position in document
     *          corresponding to the input point.
     */
    public CursorPos cursorIncoming(Point pointToSeek)
    {
    	// With children, mapping is left to them through the superclass.
    	if (child != null) {
    	    return super.cursorIncoming(pointToSeek);
    	}

    	if (!acceptsCursor()) {
    	    return null;
    	}

    	Rectangle rect = bounds();
    	if (rect == null) {
    	    return null;
    	}

    	/*
    	 *We are the nominal side of an edit position. Get our location.
    	 */
    	CursorPos newPos = new CursorPos(this,
    		getProportionalOffset(0,
    		tag.getLength() - 1,
    		rect.x,
    		rect.width,
    		pointToSeek.x));
    	// The offset is the x position taken proportionally across tag.getLength().
    	return newPos;
    }

    /**
     * Given a cursor position in the document return the bounds of the screen
     * location where the cursor is located.
     *
     * @see TagView#getHorizontalBounds
     * @see TagView#getVerticalBounds
     *
     * @return  a pointer to a rectangle of the bounds of this view object.
     */
    public Rectangle getCursorRect(CursorPos cursorPos)
    {
    	// Nothing is answered before layout reaches workDone 2.
    	if (getWorkDone() < 2) {
    	    return null;
    	}

    	Rectangle rect = bounds();
    	if (rect== null) {
    	    return null;
    	}

    	/*
    	 * In this code, we assume that children will be less than us.
    	 */
    	if (cursorPos.offset >= tag.getLength()) {
    	    /*
    	     * Attach to the left edge of the right.
    	     */
    	    if (tag.getLength() <= 1) {
    	    	// With at most one character, the cursor sits at the right edge of the whole view.
    	    	rect.x += rect.width;
    	    } else {
    	    	// At the end, the cursor sits at the right edge of the last character's slot,
    	    	// shifted by this view's x.
    	    	getHorizontalBounds(0, tag.getLength(),
    	    	    tag.getLength() - 1, rect);
    	    	rect.x += rect.width;
    	    	rect.x += x;
    	    }
    	} else {
    	    // A single-character tag keeps the bounds of the whole view.
    	    if (tag.getLength() > 1) {
    		getHorizontalBounds(0, tag.getLength(), cursorPos.offset, rect);
    		rect.x += x;
    	    }
    	}

    	return rect;
    }

    /**
     * Given a bounds within which arrangement takes place, and a desired x
     * position within the bounds, answer an offset that would achieve a
     * desired position as a proportional part of the bounds.
     */
    public int getProportionalOffset(int start, int end,
				     int xPos, int width, int goalX)
    {
	/*
	 * Assume linear proportional arrangement on the x axis.
	 */
	return ((end - start) * (goalX - xPos) / width) + start;
    }

    /**
     * Given a start and end position and a particular offset in that range,
     * answer a 0 width rect at an appropriate x value which mimics the
     * boundaries those parameters.
     */
    public void getHorizontalBounds(int start, int end, int offset,
				    Rectangle boundsRect)
    {
    	// An empty range is measured by the superclass.
    	if (start == end) {
    	    super.getHorizontalBounds(start, end, offset, boundsRect);
	} else {
    	    /* which one of offset's siblings should do this */
    	    boundsRect.x = (offset * width) / (end - start);
    	    // Each offset gets an equal slot. Width 100 over 4 offsets at offset 2 gives x 50 and
    	    // width 25.
    	    boundsRect.width = width / (end - start);
    	}
    }

    /*
     * I create a new FLOW tag after the tagPos of a <BRK>, a <P> or an
     * EOLN type tag, placing that tag as a sibling of the former flow tag.
	 * @param where - return a new tagPos to point at new flor tag.
     */
	protected TagPos insertNewLine(TagPos where, CanonifySpecifierSet set)
	{
    	// A position on this flow tag itself is handled by the superclass.
    	if (where.tag == tag) {
		    return super.insertNewLine(where, set);
    	}

    	Tag tagToReparent = null;
    	// At offset 0 the tag at the position moves to the new flow. Otherwise the move starts at
    	// its next sibling.
    	if (where.offset <= 0) {
    	    tagToReparent = where.tag;
    	} else {
    	    tagToReparent = (Tag)where.tag.sibling;
    	}

    	/*
     	 * Verify that tagToReparent is a descendant.
     	 */

    	for (TagView kid = (TagView)child;
    	    kid == null || kid.tag != where.tag;
    	    kid = (TagView)kid.sibling)
    	{
    	    // The position must be on a direct child of this flow. Otherwise nothing is inserted
    	    // and null is returned.
    	    if (kid == null) {
    		    return null;
    	    }
    	}

    	/*
    	 * Create and add a flow tag as sibling of existing flow
     	 */
    	Tag newFlowTag = new Tag(tag, false);

		CmdTagInsert cmd = new CmdTagInsert(tag, 0, newFlowTag,
						1, false);
		CanonifySpecifierSet addSet = cmd.doIt();
		// Changes from each insert are merged into the caller's set.
		set.merge(addSet);

    	/*
    	 * Find out how much stuff is going into the new tag.
     	*/
    	TagPos newTagPos = null;
    	// The run of siblings the new flow can parent is moved into it, in order.
    	if (tagToReparent != null && newFlowTag.canBeParentOf(tagToReparent, 0)) {
    	    newTagPos = new TagPos(tagToReparent, 0);
    	    Tag prevTag = null;
    	    do {
    			// The sibling is read before reparent relinks the tag.
    			Tag nextTag = (Tag)tagToReparent.sibling;
    			tagToReparent.reparent(newFlowTag, prevTag);
    			prevTag = tagToReparent;
    			tagToReparent = nextTag;
    	    } while (tagToReparent != null &&
    	    	newFlowTag.canBeParentOf(tagToReparent, 0));

    		/*
     		 * If we are an empty flow, insert a fresh dummy as a child
     		 * so a flowview will not think he/she has no more children.
     		 */
			if (tag.child == null) {
				// An empty Text is added if the move left this flow without children.
				Text textTag = new Text("");
				CmdTagInsert cmdInsert = new CmdTagInsert(tag, 0, textTag,
								2, false);
				addSet = cmdInsert.doIt();
				set.merge(addSet);
			}
    	} else {
    	    /*
     		 * If we are an empty flow, (we will be an empty paragraph),
     		 * insert a fresh dummy as a child so the flowview will have
     		 * children.
     		 */
			Text textTag = new Text("");
			// A new flow that received nothing gets an empty Text child, and the returned position
			// points at it.
			CmdTagInsert cmdInsert = new CmdTagInsert(newFlowTag, 0, textTag,
							2, false);
			addSet = cmdInsert.doIt();
			set.merge(addSet);
			newTagPos = new TagPos(textTag, 0);
    	}

		/*	Let the parent view handle the new flow tag in turn.
		 */

    	((TagView)parent).insertNewLine(new TagPos(newFlowTag, 0), set);
		// Returns the first moved position, after the parent has handled the new flow.
		return newTagPos;
    }
}
