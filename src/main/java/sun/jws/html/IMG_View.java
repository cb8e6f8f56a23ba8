package sun.jws.html;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.Tree;

class IMG_View extends RectangleView implements ImageObserver 
{ 
    
    protected static final String   SRC_DEFAULT = null;
    protected static final String   ALIGN_DEFAULT = "MIDDLE";
    protected static final String   ALT_DEFAULT = null;
    protected static final int      BORDER_DEFAULT = 0;
    protected static final boolean  CONTROLS_DEFAULT = false;
    protected static final String   DYNSRC_DEFAULT = null;
    protected static final String   UNITS_DEFAULT = "pixels";
    protected static final int      WIDTH_DEFAULT = -1; // -1 = unassigned
    protected static final int      HEIGHT_DEFAULT = -1;
    protected static final int      HSPACE_DEFAULT = 0;
    protected static final int      VSPACE_DEFAULT = 0;
    // whether I am a server-side imagemap
    protected static final boolean  ISMAP_DEFAULT = false; 
    protected static final String   LOOP_DEFAULT = null;
    protected static final boolean  LOOP_INFINITE_DEFAULT = false;
    protected static final String   START_DEFAULT = "MOUSEOVER";
    protected static final String   USEMAP_DEFAULT = null;
    
    // animation mode for the class: gifs run
    // - not at all
    // - as the bits arrive, but then freeze
    // - fully animated
    private static final byte ANIMATION_NONE = 0;
    private static final byte ANIMATION_FREEZE = 1;
    private static final byte ANIMATION_FULL = 2;
    private static final int UPDATE_DRAW_DELAY = 1000; // 1 second

    // to initialize a single time:
    private static boolean classInitialized = false; 

    private static byte animationMode = ANIMATION_FREEZE; // default (until proven differently)

    /**
     * remember whether we have drawn any FRAMEBITS images.
     */
    private boolean framebitsSeen = false;

    /**
     * counts SOMEBITS notifications; the image is only redrawn after
     * a number of them, since drawing on every update would be wasteful.
     */
    private int somebitsCount;

    /**
     * if true, I use my image-generated value for width
     */
    private boolean useActualImageWidth = false;
    /**
     * if true, I use my image-generated value for height
     */
    private boolean useActualImageHeight = false;
    
    private String imageURLString;
    
    private Image image;
    
    private boolean showingErrorImage = false;
    
    private boolean showingFreezeImage = false;

    /** YES IF IN SOME STAGE OF Paint() */
    private boolean isPainting = false;

    /**
     * YES IF I AM A SERVER-SIDE IMAGE MAP TO BE HIT WITH MOUSE INFO
     * set from the ISMAP attribute
     */
    boolean iAmAMap = false; 

    /** YES IF I AM A CLIENT-SIDE IMAGE MAP USING A <MAP> TAG */
    boolean iAmAUseMap = false;

    /**
     * WIDTH OF MY ACTUAL GRAPHIC IMAGE--from Image object, or error image
     */
    private int actualWidth;
    /**
     * HEIGHT OF MY ACTUAL GRAPHIC IMAGE--from Image object, or error image
     */
    private int actualHeight;

    /**
     * whether the image bits are ready to be drawn
     */
    private boolean imageBitsReady = false;

    /** 
     * VALUE OF MY <MAP> TAG NAME
     * starts out null and may be set non-null if we are a use-map
     */
    private String useMapString;

    /** THE MAP-VIEW USED AS CLIENT-SIDE IMAGE MAP */
    private MAP_View mapView;

    /**
     * Creates the view; reads the animation mode once for the class.
     */
    IMG_View()
    {
        style.setBreakIsAllowed(true);

        // The property is read once, by the first IMG_View built. Later instances keep that mode,
        // either FREEZE or FULL (when html.images.animate is true).
        if (!classInitialized)
        {
            synchronized (this)
            {
                if (!classInitialized)
                {
                    if (debug) Debug.g.println("IMG_View - reading properties");

                    animationMode = ANIMATION_FREEZE;
                    boolean wantAnimation = I18N.getBoolean("html.images.animate",false);
                    if (wantAnimation)
                    {
                        animationMode = ANIMATION_FULL;
                    }
                    classInitialized = true;
                }
            } // end sync
        }
        
	if (debug) Debug.g.println("IMG_View() - animationMode: "+animationMode);
    }


    /**
     * A getter for the isMap var
     */
    boolean isMap()
    {
        return iAmAMap;
    }

    /**
     * A getter for the isUseMap var
     */
    boolean isUseMap()
    {
	return iAmAUseMap;
    }


    /**
     * Return the value of the USEMAP attribute
     */
    String getUseMapString()
    {
	return useMapString;
    }
    
    
    /**
     * Set the MAP_View, whose child's can be searched to determine a link
     * if we are a useMap (and also for status display)
     */
    void setUseMapView(MAP_View useMapView)
    {
	mapView = useMapView;
    }    
    

    //-------- methods for View nodes --------
    
    /**
     * For debugging
     */
    public String toString()
    {
        String str =
            debugID+" IMG_View["
            +TagView.workDoneToString(workDone)
            +" "
            +x+","+y
            +","+width+"x"+height
            // indicate size of image, whether or not it actually changes LAYOUT
            +", Img size="
            +actualWidth+(useActualImageWidth?"":"(ignored)")
            +"x"
            +actualHeight+(useActualImageHeight?"":"(ignored)")
            +", paint size="+rwidth+"x"+rheight;
        if (tag!=null && tag.attributes!=null)
        {
            str += ",SRC="+(String) tag.attributes.get("SRC");
            str += ",ISMAP=" + (new Boolean(iAmAMap).toString());
        }
        str += "]";
        return str;
    } // end toString()
    
    /** @return NO... no END tag! */
    public boolean needsEndTag()
    {
        return false;
    }


    /** @return TRUE */
    public boolean isLayoutItem()
    {
        return true;
    }

    /**
     * called on a newly parsed tree of objects;
     * sets up image and other things we may be waiting for
     */
    public void initialize() {
	super.initialize();
	setAttributes();
    } // end initialize()

    /**
     * base version will kill image and start anew
     */
    public void setAttributes() {
	useActualImageWidth = false;
	useActualImageHeight = false;
	image = null;
	showingErrorImage = false;
	showingFreezeImage = false;
	iAmAMap = false;
	iAmAUseMap = false;
	actualWidth = 0;
	actualHeight = 0;
	imageBitsReady = false;
	useMapString = null;

        imageURLString = (String) tag.attributes.get("SRC");
        // With an explicit WIDTH the layout width is not taken from the image, and the image is
        // drawn scaled to rwidth.
        useActualImageWidth = (tag.attributes.get("WIDTH") == null) ? true : false;
        useActualImageHeight = (tag.attributes.get("HEIGHT") == null) ? true : false;
	// set our server-side imagemap flag
	iAmAMap = (tag.attributes.get("ISMAP") != null) ? true : false;
	// get the value of the USEMAP attribute if it is present, and set the useMap flag as appropiate
	String attributeString = tag.attributes.getProperty("USEMAP",null);
	if (attributeString != null) {
	    iAmAUseMap = true;
	    // a leading '#' names a map in this document; strip it off
	    if (attributeString.trim().startsWith("#")) {
		// For example " #nav " becomes "nav", and "nav" stays "nav".
		useMapString = attributeString.trim().substring(1);
	    } else {
		useMapString = attributeString.trim();
	    }
	}
    } // end setAttributes()
    
    
    /**
     * Loads the image if it isn't already loaded;
     * sets up size parms if known.
     */
    private void checkImage()
    {
        // if we already have an image, we're ok
        if (image != null)
        {
            return;
        }
        
        imageBitsReady = false;

        Page page = getPage();
        if (page == null)
        {
            return;
        }
        
        String urlString = imageURLString;
        
        // there's no image that we can get
        if (urlString == null)
        {
            image = null;
            showingErrorImage = false;
            return;
        }
        
        int i = 0;
	URL url;
	try {
	    url = new URL(page.getDocument().getURL(true), urlString);
	} catch (MalformedURLException e) {
	    // an invalid/bad url came along.  Put the default error image in here
	    url = getErrorURL();
	    if (url == null) {
		image = null;
		showingErrorImage = false;
		return;
	    }
	}

	// A null from the cache leaves image null, so the next layout or paint call tries again.
	image = ImageCache.getImage(url);
        showingErrorImage = false;
        showingFreezeImage = false;
	if (image == null)
	{
	    return;
	}
        if (useActualImageWidth)
        {
            // getWidth returns -1 until the width is known and registers this view as observer.
            // The width then arrives through imageUpdate with the WIDTH flag.
            i = image.getWidth(this);
            if (i >= 0) {
		rwidth = actualWidth = i;
	    }
        }
        if (useActualImageHeight)
        {
            i = image.getHeight(this);
            if (i >= 0) {
		rheight = actualHeight = i;
	    }
        }
    } // end checkImage()
        
    
    /**
     * implements ImageObserver; gets called from a preparing image
     * @return TRUE IF MORE NOTIFICATION EXPECTED
     */
    public boolean
    imageUpdate(Image updatedImage, int imageflags, int updateX, int updateY, 
        int updateWidth, int updateHeight)
    {
	// lock the tag first, then this view, to keep work-done changes
	// consistent with the other threads that take the same locks
        boolean needMoreData = true;
	// With no tag the view's own lock is taken twice; Java monitors are reentrant, so the nested
	// block does not deadlock.
	Object tagSynchObj = (tag==null)?getSynchObj():tag.getSynchObj();
	synchronized(tagSynchObj)
	{
	  synchronized(getSynchObj())
	    {
		if (debug)
		{
		    Debug.g.println("IMG.imageUpdate("+imageFlagsToString(imageflags)
				      +",x="+updateX
				      +",y="+updateY
				      +",w="+updateWidth
				      +",h="+updateHeight
				      +"): "+this
			);
		}
	    
		// once a frame has been seen, stop unless fully animating
		if (framebitsSeen && animationMode != ANIMATION_FULL) {
		    Thread.yield();
		    return false;
		}

		int newWorkDone = workDone;
		boolean needPaint = false;
		int drawDelay = UPDATE_DRAW_DELAY;

		// our image was replaced; stop observing the old one
		if (updatedImage != image) {
		    return false;
		}

		if ((imageflags & ImageObserver.ERROR) != 0) {
		    // problem receiving/reading the bits: show the error image instead
		    image = getErrorImage();
		    showingErrorImage=true;
		    // updateWidth is overwritten so the WIDTH branch below copies the error image's size.
		    // A negative result means the size is not known yet; the field is then zeroed and the
		    // flag is left unset.
		    actualWidth = updateWidth = image.getWidth(this);
		    if (actualWidth >= 0) {
			imageflags |= ImageObserver.WIDTH;
		    } else {
			actualWidth = 0;
		    }
		    actualHeight = updateHeight = image.getHeight(this);
		    if (actualHeight >= 0) {
			imageflags |= ImageObserver.HEIGHT;
		    } else {
			actualHeight = 0;
		    }
		    // Work level 2 forces a new pass without full layout. The WIDTH or HEIGHT branch can
		    // still drop this to 0 if the error image changes our size.
		    newWorkDone = 2;
		    needMoreData = false;
		}

		if ((imageflags & ImageObserver.WIDTH) != 0)
		{
		    actualWidth = updateWidth;
		    // image width is known; redo layout if it changes our size
		    if (useActualImageWidth && rwidth != actualWidth)
		    {
			rwidth = actualWidth; 
			// Level 0 means layout is redone, because our box size changed.
			newWorkDone = 0;
		    }
		    // A known width caps the level at 2 even when the size did not change, so a view that
		    // is already further along is stepped back.
		    newWorkDone = Math.min(newWorkDone,2);
		}

		if ((imageflags & ImageObserver.HEIGHT) != 0)
		{
		    actualHeight = updateHeight;
		    // image height is known; redo layout if it changes our size
		    if (useActualImageHeight && rheight != actualHeight)
		    {
			rheight = actualHeight;
			newWorkDone = 0;
		    }
		    newWorkDone = Math.min(newWorkDone,2);
		}
        
		// redraw only after every 250 SOMEBITS notifications
		if ((imageflags & ImageObserver.SOMEBITS) != 0 && (++somebitsCount >= 250)) {
		    somebitsCount = 0;
		    imageBitsReady = true;		
		    newWorkDone = Math.min(newWorkDone,3);
		    needPaint = true;
		    needMoreData = true;
		}
        
		if ((imageflags & ImageObserver.ALLBITS) != 0)
		{
		    // got all the bits!
		    imageBitsReady = true;
		    needPaint = true;
		    newWorkDone = Math.min(newWorkDone,3);
		    needMoreData = false; // signal that we don't need any more go-arounds
		}

		if ((imageflags & ImageObserver.FRAMEBITS) != 0)
		{
		    // got an animation frame
		    imageBitsReady = true;
		    needPaint = true; // prepare to paint it
		    boolean useDraw = false;
		    if (animationMode == ANIMATION_NONE) {
			useDraw = true;
			needMoreData = true; // get next ones
		    }
		    else if (animationMode == ANIMATION_FREEZE) {
			if (debug) Debug.g.println("Creating freeze frame!");

			useDraw = true;
			needMoreData = false; // no further frames wanted
					
			if (!showingFreezeImage) {
			    // draw this frame over our background into an offscreen
			    // image and keep that as the frozen image
			    Dimension imageSize = getImageSize(); // the area to cover
			    // The size comes from getImageSize: the image's own size where no WIDTH or HEIGHT
			    // was given, otherwise rwidth or rheight.
			    if (imageSize.width > 0 && imageSize.height > 0) {
				Image freezeImage = getPage().getWindow().createImage(imageSize.width,imageSize.height);
				Graphics g = freezeImage.getGraphics();
				((TagView)parent).paintBackground(g,new Rectangle(0,0,imageSize.width,imageSize.height));
				// Without an explicit WIDTH and HEIGHT the frame is drawn at its natural size;
				// otherwise it is scaled to rwidth x rheight, matching internalPaint.
				if (useActualImageWidth && useActualImageHeight) {
				    g.drawImage(image,0,0,this);
				} else {
				    g.drawImage(image,0,0,rwidth,rheight,this);
				}
				g.dispose();
				g = null;
				// From here on notifications for the original image fail the updatedImage != image
				// test and return false, so the frozen copy is never overwritten by later frames.
				image = freezeImage; // make sure to retain the freeze-frame
				showingFreezeImage = true;
				needMoreData = false;
				newWorkDone = Math.min(newWorkDone,2);
				needPaint = true;
				useDraw = true;
			    }
			}
		    }
				
		    // useDraw stays false only in ANIMATION_FULL, because the NONE and FREEZE branches
		    // both set it. In that mode each frame is painted at once below.
		    if (needPaint) {
			if (useDraw) {
			    // Level 2 or more means we already have bounds, so the parent's background under
			    // them can be marked for repaint.
			    if (workDone>=2 && parent != null) {
				((TagView)parent).invalidateBackground(bounds()); // make sure we get a clear bg the next time
			    }
				
			    newWorkDone = Math.min(newWorkDone,3);
			    needPaint = true; // set up to do that later
			    drawDelay = 1000;
			} else {
			    // paint directly now
			    if (workDone >= 2) {
				getColumn().getViewArea();
				Graphics g = getGraphics();
				if (g != null) {
				    // clear the old item first
				    ((TagView)parent).paintBackground(g,bounds());
				    internalPaint(g);
				    needPaint = false; // don't need to paint it later anymore
				    g.dispose();
				    g = null;
				}
			    }
			}
		    }
		    // In any mode but ANIMATION_FULL, every later call now returns false at the top, which
		    // ends observation after the first frame.
		    framebitsSeen = true;
		}
		if (newWorkDone < workDone)
		{
		    if (debug) Debug.g.println
			 ("IMG invalidating to "
			  +TagView.workDoneToString(newWorkDone)
			  +": "+toShortString());
		    if (isPainting) {
			// invalidating while painting is done asynchronously in a thread
			ImageInvalidateThread thread = new ImageInvalidateThread(this, newWorkDone, drawDelay);
			thread.start();
		    } else {
			invalidate(newWorkDone);
			draw(UPDATE_DRAW_DELAY);
		    }
		}
		else if (needPaint)
		{
		    draw(drawDelay);
		}
			
		if (debug) {
		    Debug.g.println("IMG.imageUpdate() -> "+needMoreData+", for "+this);
		}
	    } // end of 2nd sync block
	} // end of 1st sync block
	Thread.yield();
        return needMoreData;
    } // end imageUpdate()


    /**
     * Gets the URL of the error image.
     * If the error image cannot be found, the return is NULL.
     */
    private URL getErrorURL()
    {
        String urlString;
        urlString = I18N.getNonLocalizedString("img.errimg");
        if (urlString==null)
        {
            Debug.g.println("SERIOUS PROBLEM: ***** ERROR IMAGE NOT FOUND: "+
                urlString+" *****");
        }
        
        Page page = getPage();
        if (page == null)
        {
            return null;
        }
        
        int i = 0;
        
        // there's no graphic that we can get
        if (urlString == null)
        {
            // Clearing the image when no error URL exists keeps a later check from treating a
            // stale image as loaded.
            image = null;
            showingErrorImage = false;
            return null;
        }
        
        URL url;
        try
        {
	    url = new URL(page.getDocument().getURL(true), urlString);
        }
        catch (MalformedURLException mue)
        {
	    image = null;
	    showingErrorImage = false;
	    return null;
        }
        return url;
    } // end getErrorURL()

    /**
     * Gets the error image.  If the error image cannot be found, the return is NULL
     */
    private Image getErrorImage() 
    {
	// The image field is replaced here as well as returned; callers rely on image pointing at the
	// error image.
	image = ImageCache.getImage(getErrorURL());
	showingErrorImage=true;
	return image;
    }


    /**
     * Determines the current size that we expect to
     * draw the image at
     */
    private Dimension getImageSize()
    {
	// For example, a missing WIDTH with actualWidth 120 and HEIGHT given as rheight 50 yields
	// 120x50.
	Dimension size = new Dimension(rwidth,rheight);
	if (useActualImageWidth)
	{
	    size.width = actualWidth;
	}
	if (useActualImageHeight)
	{
	    size.height = actualHeight;
	}
	return size;
    } // end getImageSize


    /**
     * Changes the level of this item and its parents to match the given level
     * @param newWorkDone the lower work level to go back to
     */
    public void
    invalidateSelf(int newWorkDone) {
	// Nothing to do if we are already at or below the requested level.
	if (workDone <= newWorkDone) return;
	super.invalidateSelf(newWorkDone);
        // clear image data if doing a major reset operation
        if (workDone < 3) {
            imageBitsReady = false;
	    framebitsSeen = false;
	    somebitsCount = 0;
        } 
        // Level 0 drops the image so that checkImage loads it again. The error image is kept, so a
        // failed load is not retried on every layout.
        if (workDone == 0) {
	    // keep image if it is the error image
	    if (!showingErrorImage) image = null;
	    showingFreezeImage = false;
        }
    } // end invalidate


    public int getPreferredWidth(Graphics g)
    {
        checkImage();
        return super.getPreferredWidth(g);
    }

    // override superclass method
    public int getMinimumWidth(Graphics g)
    {
        checkImage();
        // just use width if it is known
        if (useActualImageWidth)
        {
            // When the width comes from the image, the minimum width equals that width, so the
            // view cannot shrink below the image.
            return actualWidth;
        }
        return super.getMinimumWidth(g);
    }

    /** WE WANT ROW TO KNOW OUR ACTUAL HEIGHT */
    public int 
    getMinimumHeightForWidth(int width, Graphics g)
    {
        checkImage();
	// minHeight is read after checkImage runs, so it includes a height found by this call.
	int minHeight = actualHeight;
        if (!useActualImageHeight)
        {
	    minHeight = super.getMinimumHeightForWidth(width,g);
        }

	if (debug) Debug.g.println("getMinimumHeightForWidth("+width+") -> "+minHeight);

        return minHeight;
    } // end getMinimumHeightForWidth()


    public int getVBaseline(int myHeight, int textAscent, Graphics g)
    {
        checkImage();
        return super.getVBaseline(myHeight,textAscent,g);
    }

    //----------
    //-------- View-type object
    //----------

    /**
     * Loads the image if needed and starts preparing its bits.
     * @param g graphics context
     */
    public void
    paintPrep(Graphics g)
    {
        isPainting = true;
	
        checkImage();
	
        super.paintPrep(g);
        if (image == null) {
            imageBitsReady = false;
            // isPainting is cleared on every return path so that imageUpdate does not defer
            // invalidation for no reason.
            isPainting = false;
            return;
        }
        
        Component w = getWindow();
	if (w==null)
	{
	    isPainting = false;
	    return;
	}
	if (!imageBitsReady)
	{
	    if( useActualImageWidth && useActualImageHeight )
	    {
		if (debug)
		{
		    Debug.g.println("IMG calling prepareImage()");
		}
		// prepareImage returns true only when the bits are complete. Otherwise imageUpdate sets
		// imageBitsReady once bits arrive.
		imageBitsReady = w.prepareImage(image,this);
	    } 
	    else 
	    {
		if (debug)
		{
		    Debug.g.println("IMG calling prepareImage("
				      +rwidth
				      +","
				      +rheight
				      +")"
			);
		}
		
		// Preparing at the scaled size lets drawImage in internalPaint use a ready scaled version.
		imageBitsReady = w.prepareImage(image,rwidth,rheight,this);
	    }
	}
        isPainting = false;
    } // end paintPrep()

    /**
     * Paints the image.
     * @param g 'window' to draw to
     */
    public void paint(Graphics g) {
        isPainting = true;
	
	if (debug)
        {
            Debug.g.println("IMG.paint() -- ENTER: "+this);
        }

	// Level 4 marks this view as painted; imageUpdate compares against this when deciding whether
	// to invalidate.
	workDone = 4;
	internalPaint(g);
        isPainting = false;
    }

    private void internalPaint(Graphics g) 
    {
        if (image == null) {
            isPainting = false;
            return;
        }
        
        // The view area offset turns document coordinates into pane coordinates.
        Rectangle r = getColumn().getViewArea(); // content pane position
	
	// Until bits are ready nothing is drawn, leaving the background the caller painted.
	if (imageBitsReady) 
        {
            if (useActualImageWidth && useActualImageHeight) 
            {
                if (debug)
                {
                    Debug.g.println(
			"3--calling drawImage(): "+this
			);
                }
                // y is the baseline, so subtracting ascent gives the top. For example, x=100,
                // hspace=5 and r.x=40 draw at 65.
                g.drawImage(image,x + hspace-r.x,y+vspace-ascent-r.y,this); 
            } 
            else 
            {
                if (debug)
                {
                    Debug.g.println(
			"4--calling drawImage("+rwidth+"x"+rheight+"): "+this
			);
                }
                g.drawImage(image, x+hspace-r.x,y+vspace-ascent-r.y,rwidth,rheight,this);
            }
            // highlight our borders if selected
            if (selected && rwidth > 0 && rheight > 0)
            {
                g.setColor(TagView.selectColor);
                // The width and height are one less so that the outline stays inside the rwidth x
                // rheight box.
                g.drawRect(x+hspace-r.x,y+vspace-ascent-r.y,rwidth-1,rheight-1);
            }
        } // end if (imageBitsReady)
        isPainting = false;
    } // end internalPaint()

    /** Used by tag.getAttributeList() to get correct attributes */
    Vector attributeList() 
    {
	Vector attrlist = new Vector();
	Vector choices = null;
	TagAttribute attr = null;
	
	attr = new TextAttribute("SRC",true,null);
	attrlist.addElement(attr);
	choices = new Vector();
	choices.addElement("TOP");
	choices.addElement("MIDDLE");
	choices.addElement("BOTTOM");
	attr = new UniqueChoiceAttribute("ALIGN",true,"MIDDLE",choices);
	attrlist.addElement(attr);

	attrlist.addElement(new NullAttribute());

	attr = new TextAttribute("ALT",false,null);
	attrlist.addElement(attr);
	attr = new IntegerAttribute("BORDER",false,BORDER_DEFAULT);
	// Attributes marked not implemented are listed but have no effect on this view's layout or
	// paint.
	attr.setIsImplemented(false);
	attrlist.addElement(attr);
	attr = new BooleanAttribute("CONTROLS",false,CONTROLS_DEFAULT);
	attr.setIsImplemented(false);
	attrlist.addElement(attr);
	attr = new TextAttribute("DYNSRC",false,DYNSRC_DEFAULT);
	attr.setIsImplemented(false);
	attrlist.addElement(attr);

	attrlist.addElement(new NullAttribute());
	choices = new Vector();
	choices.addElement("pixels");
	choices.addElement("en");
	attr = new UniqueChoiceAttribute("UNITS", false, "pixels", choices);
	attr.setIsImplemented(false);
	attrlist.addElement(attr);
	// The minimum of -1 matches WIDTH_DEFAULT, which stands for an unassigned width; HEIGHT below
	// follows the same rule.
	attr = new IntegerAttribute("WIDTH",false,WIDTH_DEFAULT, -1/*min*/, Integer.MAX_VALUE/*max*/);
	attrlist.addElement(attr);
	attr = new IntegerAttribute("HEIGHT",false,HEIGHT_DEFAULT, -1/*min*/, Integer.MAX_VALUE/*max*/);
	attrlist.addElement(attr);
	attr = new IntegerAttribute("HSPACE",false,HSPACE_DEFAULT, 0/*min*/, Integer.MAX_VALUE/*max*/);
	attrlist.addElement(attr);
	attr = new IntegerAttribute("VSPACE",false,VSPACE_DEFAULT, 0/*min*/, Integer.MAX_VALUE/*max*/);
	attrlist.addElement(attr);

	attrlist.addElement(new NullAttribute());
	attr = new BooleanAttribute("ISMAP",false,ISMAP_DEFAULT);
	attrlist.addElement(attr);

	// The following attibutes will need to be implemented before they can be 
	// editable.
	attr = new TextAttribute("LOOP",false,LOOP_DEFAULT);
	attr.setIsImplemented(false);
	attrlist.addElement(attr);
	attr = new BooleanAttribute("LOOP=INFINITE",false,LOOP_INFINITE_DEFAULT);
	attr.setIsImplemented(false);
	attrlist.addElement(attr);

	return attrlist; // full vector
    }

  
//----------
//-------- Event Handling
//----------
    /**
    * Handles double clicks in edit mode and the mouse events of a
    * client-side image map.
    * @return TRUE: event has been handled--don't keep looking for a handler for it
    */
    public boolean handleEvent(String event, Object arg1, Object arg2) {
	Page page = getPage();
	// A double click outside edit mode falls through to the image-map or superclass handling.
	if (event.equals("doubleClick")) {
	    if (page != null && page.editMode()) { // puts up image properties dialog.
		ImageAttributeDialog iad = page.getImageAttrDialog();
		iad.setCurrentImageTag(tag);
		iad.show();
		return true;
	    }
	}
	if (isUseMap() && mapView != null) {
	    // In edit mode, map clicks go to the normal page handling instead of following links.
	    if (page != null && page.editMode) { // let page context deal with it.
		return super.handleEvent(event,arg1,arg2);
	    }
	    Rectangle va = getColumn().getViewArea(); // content pane position
	    Document doc = getPage().getDocument();
	    if (event.equals("click")) {
		// Converts the event to image-relative coordinates for the AREA lookup. For example, an
		// event x of 150 with this.x=400 and va.x=300 gives 50.
		int x = ((Event)arg1).x - this.x + va.x;
		int y = ((Event)arg1).y - this.y + va.y;
		String href = getHrefFromImageMapArea(x,y);
		String target = getTargetFromImageMapArea(x,y);
		if (href != null) {
		    URL base = doc.getURL(true);
		    URL url;
		    try {
			url = new URL(base,href);
		    } catch (MalformedURLException ex) {
			url = null;
		    }
		    if (url != null) {
			DocumentWindow docwin = getPage().getDocumentWindow();
			if (docwin != null) {
			    String t = target;
			    // Without an AREA target, the document's BASE TARGET is used; with neither, the
			    // URL is pushed into the current window.
			    if (t == null) { // check for a document one
				Tag baseTag = doc.findTagByName("BASE");
				if (baseTag != null) t = (String) baseTag.attributes.get("TARGET");
			    }
			    if (t == null) docwin.push(url.toExternalForm());
			    else docwin.push(url.toExternalForm(), 0, t);
			}	    
			return true;
		    }
		}
	    } else if (event.equals("mouse.enter") || event.equals("mouse.move")) {
		int x = ((Event)arg1).x - this.x + va.x;
		int y = ((Event)arg1).y - this.y + va.y;
		String href = getHrefFromImageMapArea(x,y);
		if (href != null) {
		    URL base = doc.getURL(true);
		    URL url;
		    try {
			url = new URL(base,href);
		    } catch (MalformedURLException ex) {
			url = null;
		    }
		    if (url != null) {
			setMouseCursorType(java.awt.Frame.HAND_CURSOR);
			getPage().showURL(I18N.fmtMsg("sun.jws.html.A_View.Go__to__{0}.fmt",url.toExternalForm()));
			return true;
		    }
		}
		setMouseCursorType(java.awt.Frame.DEFAULT_CURSOR);
		getPage().showURL("");
		return true;
	    } else if (event.equals("mouse.leave")) {
		setMouseCursorType(java.awt.Frame.DEFAULT_CURSOR);
		getPage().showURL("");
		return true;
	    }
	}	
	return super.handleEvent(event,arg1,arg2);
    } // end handleEvent()


    /**
     * For this ImageMap, what is the reference HREF for this coordinate.
     * This assumes that the contents of mapView are Area_View objects and find the first
     * area that we are in.  If not found a null should be returned.
     */
    private String getHrefFromImageMapArea(int x, int y) {
	String areaHref = null;
	// Children are searched in order, non-AREA children are skipped, and the first area hit wins
	// (a NOHREF one too); the result is null if none matches.
	Tree t = mapView.child;
	while (t!=null) {
	    if (t instanceof AREA_View) {
		areaHref = ((AREA_View)t).getHref(x,y);
		if (areaHref != null || ((AREA_View)t).nohref && ((AREA_View)t).isInside(x,y)) {
		    return areaHref;
		}
	    }
	    t = t.sibling;
	}
	return areaHref;
    }
    
    
    /**
     * For this ImageMap, what is the target for this coordinate.
     * This assumes that the contents of mapView are Area_View objects and find the first
     * area that we are in.  If not found a null should be returned.
     */
    private String getTargetFromImageMapArea(int x, int y) {
	String areaTarget = null;
	// This search runs separately from the href search, so both use the first area that answers
	// for this point.
	Tree t = mapView.child;
	while (t!=null) {
	    if (t instanceof AREA_View) {
		areaTarget = ((AREA_View)t).getTarget(x,y);
		if (areaTarget != null) {
		    return areaTarget;
		}
	    }
	    t = t.sibling;
	}
	return areaTarget;
    }
    

    /**
     * Builds a debug string such as "[3=WIDTH,HEIGHT]" for flags 3, or "NOFLAGS(0)" when no known
     * bit is set.
     */
    public static String imageFlagsToString(int flags) {
        String s = "";
	if ((flags & ImageObserver.WIDTH) != 0) s += ",WIDTH";
	if ((flags & ImageObserver.HEIGHT) != 0) s += ",HEIGHT";
	if ((flags & ImageObserver.PROPERTIES) != 0) s += ",PROPERTIES";
	if ((flags & ImageObserver.SOMEBITS) != 0) s += ",SOMEBITS";
	if ((flags & ImageObserver.FRAMEBITS) != 0) s += ",FRAMEBITS";
	if ((flags & ImageObserver.ALLBITS) != 0) s += ",ALLBITS";
	if ((flags & ImageObserver.ERROR) != 0) s += ",ERROR";
	if ((flags & ImageObserver.ABORT) != 0) s += ",ABORT";
	if (s.length() < 1) {
		s = "NOFLAGS("+flags+")";
	} else {
		// substring(1) drops the leading comma from the first flag name.
		s = "["+flags+"="+s.substring(1)+"]";
	}
	return s;
    }

} // end IMG_View
