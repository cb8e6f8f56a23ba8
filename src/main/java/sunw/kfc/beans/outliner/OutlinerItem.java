package sunw.kfc.beans.outliner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import sunw.kfc.beans.shared.Assert;

/** OutlinerItem represents any node (non-folder) of an outliner.
 * @see Outliner
 * @see sunw.kfc.beans.shared.Tree
 */
public class OutlinerItem implements OutlinerNode {

	/**
	 * This one instance is returned by every item's insets().
	 */
	private static Insets _defaultInsets = new Insets(2,2,2,2);	

	/** Separates image (if any) from string. */
	private static int _defaultGap = 5;
    
	protected Outliner outliner;
	private Object object;
	private String key;
	private FolderNode node;
	private Image image;
	private String string;
	
	/** Line drawn from location of this node to that of the next node. */
	private OutlinerNode lineTo;
	
	/** The location of this node's image (actually, the upper left corner
	 *  of the image, which can be arbitrarily far from the string).
	 */
	private Point location;
	private Point stringLocation;
	private int gap;
	private Color textColor;
	private boolean visible;
	private boolean isSelected;
	private Dimension size;
	
	/** Create an item with specified device-independent display string
	 * and image. The user object may be assigned (later) or be under the
	 * control of the client (never to be used outside of the client's
	 * references).
	 */
	public OutlinerItem(Outliner outliner,
						String displayString,
						Image image,
						Object userObject,
						String k){	
		
		location = new Point(0,0);
		stringLocation = new Point(0,0);
		gap = _defaultGap;
		textColor = Color.black;
		visible = true;
		isSelected = false;
		object = userObject;
		this.outliner = outliner;
		string = displayString;
		this.image = image;
		key = k;
		// A null image is replaced by the default item image, overwriting the null stored just
		// above.
		if (image == null) {
			image = Outliner.getDefaultItemImage();
			Assert.notNull(this.image = image);
		}
		checkImageLoaded();
		// This overrides the black default with the outliner's text colour.
		setTextColor(outliner.getTextColor());
	}
	
	/** Create an item with specified device-independent display string
	 * and image. The user object may be assigned (later) or be under the
	 * control of the client (never to be used outside of the client's
	 * references).
	 */
	public OutlinerItem(Outliner outliner,
						String displayString,
						Image image,
						Object userObject) {
		this(outliner, displayString, image, userObject, null);
	}

	/** Create an outliner item with the default image and the specified device
	 * independent display string and user object.
	 */
	public OutlinerItem(Outliner outliner,
                        String displayString,
                        Object userObject) {
		this(outliner, displayString, null, userObject, null);
	}

	/** Create an outliner item with the default image and the specified device
	 * independent display string, user object and key.
	 */
	public OutlinerItem(Outliner outliner,
                        String displayString,
                        Object userObject,
                        String k) {
		this(outliner, displayString, null, userObject, k);
	}
	
	/** Create an item with specified device-independent display string
	 * and the default image.
	 *
	 * @see #OutlinerItem(Outliner,String,Image,Object,String)
	 */
	public OutlinerItem(Outliner outliner,
						String displayString) {
		this(outliner, displayString, null, null, null);
	}

	/** Create an item with specified device-independent display string
	 * and image.
	 *
	 * @see #OutlinerItem(Outliner,java.lang.String,java.awt.Image,java.lang.Object,java.lang.String)
	 */
	public OutlinerItem(Outliner outliner,
						String displayString,
						Image image) {
		this(outliner, displayString, image, null, null);
	}


	/**
	 * This only prints a warning; it neither waits for the image nor fails.
	 */
	public void checkImageLoaded() {
		if (image.getWidth(outliner)==-1 && image.getWidth(outliner)==-1)
			System.out.println("error in OutlinerItem.java : image not ready");
	}

    /* Assign some data to the OutlinerItem */
    public Object getObject(){
		return object;
	}
    
	public void setObject(Object newObject){
		object = newObject;
	}
    
    public String getKey(){
		return key;
	}
	public void setKey(String k){
		key = k;
	}
    
    /** Dynamically compute the size of this item based on its string
	 * and image.
	 */
	private Dimension calculateSize() {
		// For example, a 16x16 image, gap 5, string width 40 and font height 13 give 61x16.
		// Without font metrics the string is left out and the height is the image's.
		FontMetrics fm = outliner.getFontMetrics();
		int imageH = 0;
		Dimension mysize = new Dimension(0, 0);
		
		if (image != null) {
			checkImageLoaded();
			mysize.width += image.getWidth(outliner);
			imageH = image.getHeight(outliner);
		}
		if (fm == null) {
		/* free-standing item */
			mysize.width += gap;
			mysize.height = imageH;
		} else {
			mysize.width += gap + fm.stringWidth(string);
			mysize.height = (fm.getHeight() > imageH ?
							 fm.getHeight() : imageH);
		}
		
		// The result is cached. setString and setImage clear the cache so that the next getSize
		// recomputes it.
		size = new Dimension(mysize);
		return size;
	}			 

	public Dimension getSize() {		
		if (size == null) {		
			size = calculateSize();
		} 
		return size;
	}
	public boolean isInside(java.awt.Point p) {
		Dimension size = getSize();
		return (p.x > location.x && p.x < location.x + size.width &&
				p.y > location.y && p.y < location.y + size.height);
	}	 
	public boolean isInsideImage(Point p) {
		if (image == null) {
			return false;
		}
		return (p.x > location.x && p.x < location.x + image.getWidth(outliner) &&
				p.y > location.y && p.y < location.y + image.getHeight(outliner));
	}

	/** Return true if this OutlinerItem (essentially, the bounding box
	 * of its image) intersects the rectangle rect.
	 */
	public boolean intersects(Rectangle rect) {
		Dimension size = getSize();
		return rect.intersects(new Rectangle(location.x, location.y,
											 size.width, size.height));
	}

	public void toggleSelection() {
		if (isSelected()) {
			deselect();
		} else {
			select();
		}
	}
	public Outliner getOutliner() {
		return outliner;
	}
	
    /**
     * The Point is stored without copying, and the string position is recomputed from it.
     */
    public void setLocation(Point p) {
		location = p;
		setStringLocation();
	}
	
    public Point getLocation() {
		return location;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}
	
	public int getGap() {
		return gap;
	}
	
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}
	
	public Color getTextColor() {
		return textColor;
	}
		
	
    public void setParent(FolderNode n) {		node = n;
	}
	
    public FolderNode getParent() {
		return node;
	}

	/** Return the item's label (string). */
	public String getString() {
		return string;
	}

	/** Set the item's label (string). */
	public void setString(String s) {
			string = s;
			size = null;
	}

	/** Return the item's image (or null if none). */
	public Image getImage() {
		return image;
	}
	
	/** Set the item's image to i (may be null). */
	public void setImage(Image i) {
		image = i;
		size = null;
		if (image != null)
			checkImageLoaded();
	}

	/** Return the insets that padd the rectangle bounding this item
	 * (including its image and label).
	 */
	public Insets insets() {
		return _defaultInsets;
	}

	/** Return true if this item is selected, otherwise false. */	
	public boolean isSelected() {
		return isSelected;
	}

	/** Select this item. */
	public void select() {

		isSelected = true;
		
		// The inverse is drawn at once only when the outliner is showing and has an image
		// graphics; a repaint is requested either way.
		if (outliner.isShowing()) {
    	    Graphics g = outliner.getImageGraphics();
	    
		    if (g != null)
				drawStringInverse(g);
		}

		outliner.repaint();		
	}
	
	/** Deselect this item; if it is child of a collapsed folder, do nothing.
	 */
	public void deselect() {
		// The flag is cleared first, so the item is deselected even when a collapsed ancestor
		// stops the redraw below.
		isSelected = false;
 	/* if ancestor is collapsed, do nothing */
		OutlinerFolder f = (OutlinerFolder) getParent();
		FolderNode previous_f;
		while(f != null) {
			if(f.isCollapsed()) {
				return; 
			}
			previous_f = f;
			f = (OutlinerFolder) previous_f.getParent();
		}
		
		if (outliner.isShowing()) {
    	    Graphics g = outliner.getImageGraphics();
    	
	    	if (g != null)
				drawString(g);
		}

		outliner.repaint();		
	}
	
	/** Set the OutlinerNode to which we draw a line from this node.
	 */
	public void setLineTo(OutlinerNode n) {
		lineTo = n;
	}

	/** Return the associated OutlinerNode
	 */
	public OutlinerNode getLineTo() {
		return lineTo;
	}
	
	/** Return the y of the middle of this item's image. */
	public int lineY() {
		// This is the middle of the image; for example, y 10 and height 16 give 18.
		return location.y + image.getHeight(outliner)/2;
	}
	
	/** Erase this item by painting over it with the background color. */
	public void erase() {
	    Graphics g = outliner.getImageGraphics();
		 if (g == null)
			return;
	    
		Dimension size = getSize();
	    g.clearRect(location.x, location.y, size.width, size.height);
	}
	
	/** Paint this item in its current state.
	 */
	public void repaint() {
	    erase();
	    paint();
	}

	/** paint this OutlinerItem in its current state
	 * @see #paintSelected(Graphics)
	 * @see #paintDeselected(Graphics)
	 */
	public void paint() {
	    Graphics g = outliner.getImageGraphics();

	    if (g == null)
			return;
	    
		if(isSelected()) {
			paintSelected(g);
		} else {
			paintDeselected(g);
		}
	}

	/** Let the outliner handle the (de)selection of this item.
	 */
	public void mouseDown(Event evt, int x, int y) {
		outliner.select(evt, this);
	}

    public void mousePressed(MouseEvent evt) {
		outliner.select(evt, this);
	}
	
	/** Unhide this item. If its outliner is being displayed,
	 * that is, outliner.isShowing()
	 * then compute the new layout by calling Outliner.dataChanged().
	 */
	public void show() {
		// The flag is set before dataChanged so the new layout sees it.
		visible = true;
		if (outliner.isShowing()) {
			outliner.dataChanged();
		}

	}
	
	/** Hide this item. If its outliner is being displayed,
	 * that is, outliner.isShowing()
	 * then compute the new layout by calling Outliner.dataChanged().
	 */
	public void hide() {
		visible = false;
	    if (outliner.isShowing()) {
			outliner.dataChanged();
		}
	}
	
	/** Return true unless this item has been hidden. */
	public boolean isVisible() {
		return visible;
	}
	
	/** Return this item as a string.
	 */
	public String toString() {
		String result = (getClass().getName() + " string=" + string +
						"" + " selected=" + isSelected +
						" parent=");
		if (getParent() != null) {
			// This cast assumes the parent is an OutlinerFolder.
			result = result + ((OutlinerFolder)node).getString();
		} else {
			result = result + "null";
		}
		return result;
	}

	/** Draw the inverse of this OutlinerItem. */
	private void paintSelected(Graphics g) {
		if (image != null)
			drawImage(g);
		drawStringInverse(g);
	}

	/** Draw this OutlinerItem in "deselected" mode. */
	private void paintDeselected(Graphics g) {
	
		if (image != null)
			drawImage(g);
			drawString(g);	    
	}
	
	private void drawImage(Graphics g) {
	
		g.drawImage(image, location.x, location.y, outliner);

	}
	
	private void drawString(Graphics g) {
		// The label area is cleared first so that an earlier inverse highlight does not remain.
		eraseString(g);	    
		g.setColor(textColor);
		g.drawString(string, stringLocation.x, stringLocation.y);
	}
	
	private void drawStringInverse(Graphics g) {
		FontMetrics fm = outliner.getFontMetrics();
	
		g.setColor(textColor);
	
		// drawString takes the baseline as y, so the box starts one ascent above it.
		g.fillRect(stringLocation.x,
				stringLocation.y - fm.getAscent(),
				fm.stringWidth(string), fm.getHeight());
	
		// Drawing the text in the background colour over the filled box gives the inverse look.
		g.setColor(outliner.getViewportBackground());
		g.drawString(string, stringLocation.x, stringLocation.y);	
	}
	
	private void eraseString(Graphics g) {
		FontMetrics fm = outliner.getFontMetrics();
			
		g.setColor(outliner.getViewportBackground());
	
		g.fillRect(stringLocation.x,
				stringLocation.y - fm.getAscent(),
				fm.stringWidth(string), fm.getHeight());
	}

	/** Compute the location where the item's string is to appear,
	 * considering whether the item has an image or the "standoff" gap
	 * that separates the image from the string.
	 */
	private void setStringLocation() {

		FontMetrics fm = outliner.getFontMetrics();

		if (fm == null) {
			/* image is only thing to be displayed for this outliner item */
			stringLocation.x = location.x;
			stringLocation.y = location.y;
		} else {
			stringLocation.x = location.x;
			// The ascent is added because the y passed to drawString is the baseline, not the top
			// of the text.
			stringLocation.y = location.y + fm.getAscent();
		}
		
	
		if (image != null) {
			checkImageLoaded();
			// For example, location (34,10), a 16x16 image, gap 5 and ascent 10 give x 55. The y
			// becomes 10+(16+10)/2 = 23, centring the text on the image.
			stringLocation.x += image.getWidth(outliner) + gap;
		    if (fm != null && fm.getAscent() < image.getHeight(outliner)) {
				stringLocation.y = location.y + (image.getHeight(outliner)
												 + fm.getAscent())/2;
			}
		}
	}
	
	// DnD methods. See OutlinerNode interface
	/** An OutlinerItem never accepts a drop.
	 */		
	public boolean accepts() {
		// An item cannot take children, so a drop is never accepted.
		return false;
	}
	
	/** An OutlinerItem does nothing with a drag.
	 */
	public void handleDrag(int dragType) {
	}

	/** Give the user droppable feedback by displaying a box around
	 * this outliner item.
	 */
	public void showDroppableFeedback(Graphics g) {
		FontMetrics fm = outliner.getFontMetrics();
		Color originalColor = g.getColor();
		
		g.setColor(textColor);
		
		g.drawRect(stringLocation.x, stringLocation.y - fm.getAscent(),
				fm.stringWidth(string), fm.getHeight());
		
		// The caller's colour is restored so that later drawing on g is unaffected.
		g.setColor(originalColor);
	}
	public void removeDroppableFeedback(Graphics g) {
		FontMetrics fm = outliner.getFontMetrics();
	    // g stays in XOR mode after this returns.
	    g.setXORMode(outliner.getViewportBackground());
		
		g.drawRect(stringLocation.x, stringLocation.y - fm.getAscent(),
				fm.stringWidth(string), fm.getHeight());
	}

}
