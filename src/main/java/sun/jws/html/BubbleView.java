/*
 * Draws a tag's name inside a filled, arrow-shaped outline placed beside that tag's view. The
 * constructor puts the bubble as the first child of a block view or as the left sibling of any
 * other view, and findBubbleForTagView looks for it again in that same place. paint turns the
 * view's position into view-area coordinates and hands off to paintSegment, which draws the shape
 * and the text.
 */
package sun.jws.html;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

class BubbleView extends FlowView {

    static FontMetrics fontMetrics = null;
    static Font font = null;
    char[] chAr;
    int chLen;
    Color col;
    static int NUM_PTS = 6;
    int[] xval;
    int[] yval;

    public TagView tagView;

    public BubbleView(TagView tagView) {
	super(tagView.tag);
	this.tagView = tagView;
	chAr = tag.name.toCharArray();
	chLen = tag.name.length();
	col = new Color(255,214,144);
	xval = new int[NUM_PTS];
	yval = new int[NUM_PTS];

	if (tagView instanceof BlockView) 
	    tagView.insertFirstChild(this);
	else if (tagView.parent != null)
	    tagView.insertSiblingLeft(this);
    }


    protected void setTag(Tag initTag) {
	tag = initTag;
	if (tag != null)
	    tag.addObserver(this);
    }
    

    /** <B>Public API override</B>.
     *  Implements <A HREF=TagView.html>TagView</A>.<A HREF=TagView.html#needsEndTag()>needsEndTag()</A>.<BR>
     *
     * @returns false, a bubble needs no CLOSE tag.
     */
    public boolean needsEndTag() {
	return false;
    }

    /**
     * Looks at the first child of a block view, or walks the parent's children until it reaches
     * tagView or the sibling just left of it. It returns that candidate only if it is a BubbleView
     * bound to tagView, else null.
     */
    static public BubbleView findBubbleForTagView(TagView tagView) {
	TagView bubble = null;
	Tag tag = tagView.tag;
	if (tagView instanceof BlockView)
	    bubble = (TagView)tagView.child;
	else if (tagView.parent != null && tagView.parent instanceof BlockView)
	    for (bubble = (TagView)tagView.parent.child;
		 (bubble != tagView && bubble.sibling != tagView);
		 bubble = (TagView)bubble.sibling)
		;
	else if (tagView.parent != null)
	    for (bubble = (TagView)tagView.parent.child;
		 (bubble != tagView && bubble.sibling != tagView);
		 bubble = (TagView)bubble.sibling)
		;
	if (bubble != null &&
	    bubble instanceof BubbleView && 
	    ((BubbleView)bubble).tagView == tagView)
	    return (BubbleView)bubble;
	else
	    return null;	
	
    }

    /** <B>Public API override</B>.
     *  Overrides
     *  <a href=ViewBase.java#paint(java.awt.Graphics)>paint(java.awt.Graphics)</a> <BR>.
     */
    public void paint(java.awt.Graphics g) {
	if (workDone != 3) { return; }
	Rectangle view = getColumn().getViewArea();
	paintSegment(g, 0, 0, x - view.x, y - view.y + ascent, width);
	workDone = 4;
    }

    public void paintSegment(Graphics g,
			     int start, int end,
			     int x, int y, int width) {

	Font saveFont = g.getFont();
	g.setFont(font);

	// Six points trace a box whose right end comes to a point: the slant starts 14 pixels in and
	// the tip sits 4 pixels in at mid-height. For example, x=0 and width=60 give x values 4, 46,
	// 56, 46, 4, 4.
	xval[0] = x+4;
	xval[1] = x + width - 14;
	xval[2] = x + width - 4; 
	xval[3] = x + width - 14;
	xval[4] = x+4;		
	xval[5] = x+4;		
	
	// y is the text baseline, so the shape reaches height-2 above it and ends on the baseline; the
	// last point repeats the first.
	int ht = height-2;
	yval[0] = y-ht;
	yval[1] = y-ht;
	yval[2] = y-ht/2;
	yval[3] = y;
	yval[4] = y;
	yval[5] = y-ht;
	g.setColor(col);
	g.fillPolygon(xval,yval,NUM_PTS);
	g.setColor(Color.black);
	g.drawChars(chAr,0,chLen,x+5,y-1);
	if (selected) 
	    g.setColor(TagView.selectColor);
	g.drawPolygon(xval,yval,6);

	g.setFont(saveFont);
    }

    public void remBubbleView() { 
	invalidate(); 
	delete(); 
    }

    public BubbleView addBubbleView() { return null; }

    public void tagChildAdded(Tag tag, Tag childTag) {}  // no-op!!

    /**
     * @returns false indicating that the cursor should not be positioned over
     * this view
     */
    protected boolean acceptsCursor() {
	return false;
    }
}
