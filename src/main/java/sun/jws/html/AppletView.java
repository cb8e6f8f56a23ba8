package sun.jws.html;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.util.TagProperties;

/**
 * Applet view.
 */

abstract
class AppletView extends RectangleView
{
    ViewableState lastState;  
    AppletPanel appletPanel;
    Container window;
    TagProperties combinedAttributes;
    boolean tagHasBeenClosed = false;
    boolean appletLoaded = false;
    boolean appletStarted = false;
    /**
     * Chooses what paint draws: the live applet when true, otherwise an outlined placeholder with
     * replacement text.
     */
    private boolean appletMayRun = false;
    private String appletReplacementText;
    private Font appletReplacementFont;
    private boolean disposingApplet = false;
    /**
     * A negative textX or textY means the placeholder text position has not been computed yet.
     */
    private int textX = -1;
    private int textY = -1;
    private boolean performingSetSize = false;
    /**
     * Only an "appletMayBeCloned" attribute equal to "NO", in any case, makes this false. The
     * panel is then kept in tag.rawData and reused instead of being rebuilt.
     */
    boolean appletMayBeCloned = true;
    // These are position of the applet child window relative to
    // the document.  In the case where the text scrolls, you need
    // to translate these coordinates properly when drawing the applet's
    // placeholder.
    int appletWindowX = -1;
    int appletWindowY = -1;
    boolean appletShown = false;
    private String appletCode;
    private String appletCodeBase;
		
    /**
     * Constructor.
     */
    public AppletView ()
    {
    }

    public String toString() {
        return super.toString()
	    + ", appletPanel=" + appletPanel
	    + (appletPanel == null ? "" : 
	       (", applet=" 
		+ (appletPanel.applet == null ? "null" 
		                              : appletPanel.applet.toString())
	       )
	       );
    }

    /**
     * Initialize the view.
     */
    public void initialize ()
    {
	// Warning:
	// Synchronization order is always (tag, this).
        Object tagSynchObj
	             = (tag == null ? getSynchObj() : tag.getSynchObj());
        // With no tag, both monitors are the same object. Java monitors are re-entrant, so the
        // nested lock is harmless.
        synchronized(tagSynchObj) {
	    synchronized(getSynchObj()) {
		if (debug) {
		    Debug.g.println("AppletView.initialize()"
				    + ", tagHasBeenClosed=" 
				    + tagHasBeenClosed
				    + " : " + this);
		}
		super.initialize();
		if ( tagHasBeenClosed ) {
		    // Preinitialize combined attributes.
		    combinedAttributes = (TagProperties)tag.attributes.clone();
		    // Any value other than "NO", or no value at all, keeps cloning allowed.
		    String copy = (String)combinedAttributes.get("appletMayBeCloned");
		    if (copy != null && copy.equalsIgnoreCase("NO")) {
			appletMayBeCloned = false;
		    } else {
			appletMayBeCloned = true;
		    }
		    // This event collects the parameters of the applet into the
		    // called AppletView's combinedAttributes.
		    broadcastEvent("collect.parameters",
				   combinedAttributes);
		}
		if (combinedAttributes != null) {
		    String code = combinedAttributes.getProperty("CODE");
		    if (code != null) {
			if (debug) {
			    Debug.g.println("code = " + code);
			}
			// Remove ".class" and any package prefix.
			int i;
			// Strips the class suffix, then any package prefix. For example, "pkg.sub.Foo.class"
			// becomes "pkg.sub.Foo" and then "Foo". A bare ".class" has its suffix at index 0, so
			// only the second step applies and it yields "class".
			i = code.lastIndexOf(".class");
			if (i > 0) {
			    code = code.substring(0, i);
			}
			i = code.lastIndexOf('.');
			if (i >= 0) {
			    code = code.substring(i + 1);
			}
			if (debug) {
			    Debug.g.println("code = " + code);
			}
		    }
		    appletCode = code;
		    appletCodeBase = combinedAttributes.getProperty("CODEBASE");
		    // Makes the codebase end in the platform separator. For example, "classes" becomes
		    // "classes/" on Unix.
		    if (appletCodeBase != null 
			&& !appletCodeBase.endsWith(File.separator)) {
			appletCodeBase = appletCodeBase + File.separator;
		    }
		}
		// Without a page, appletMayRun stays false, so only the placeholder is drawn.
		if ( getPage() == null )
		    return;
		allowAppletRun();
	    }
	}
    }
    
    /**
     * Allow the applet to run.
     */
    private void allowAppletRun ()
    {
	// Warning: do not synchronize appletPanel, it's not
	// created until later.
	if (debug) {
	    Debug.g.println("AppletView.allowAppletRun()"
			    + ", tagHasBeenClosed=" + tagHasBeenClosed
			    + ", disposingApplet=" + disposingApplet
			    + " : " + this);
	}
	// Sets the flag even while disposing. Once appletDisposed clears disposingApplet, a later call
	// can go on to redraw.
	if ( appletMayRun && appletPanel != null )
	    return;	// already running
	appletMayRun = true;
	if (disposingApplet) {
	    if (debug) {
		Debug.g.println("AV.allowAppletRun, returning,"
				+ " disposingApplet = false");
	    }
	    return;
	}
	// Erases what was last painted here, so the old placeholder or applet area does not remain
	// behind the new drawing.
	if (parent != null && getLastPaintBounds() != null) {
	    // Clear old land markings:
	    ((TagView)parent).invalidateBackground(getLastPaintBounds()); 
	}
	// Since the appletMayRun flag has changed, invalidate & redraw:
	invalidate(2);
	draw(100);
    }

    /**
     * Disallow the applet to run.
     */
    private void disallowAppletRun ()
    {
	// Warning: do not synchronize on appletPanel, it's not
	// created until later.
	if (debug) {
	    Debug.g.println("AppletView.disallowAppletRun()"
			    + ", appletMayRun=" + appletMayRun
			    + " : " + this);
	}
	if ( !appletMayRun )
	    return;
	appletMayRun = false;
	// A panel without an applet is simply dropped. At APPLET_DISPOSE the view is marked as disposing and
	// drops the panel. Otherwise APPLET_DISPOSE is sent to the panel, which is kept.
	if (appletPanel != null) {
            if (appletPanel.applet == null) {
            	//applet has not loaded, only AppletPanel was created
                appletPanel = null;
		appletLoaded = false;
		appletStarted = false;
            } else if (appletPanel.getStatus() == AppletPanel.APPLET_DISPOSE) {
		disposingApplet = true;
                appletPanel = null;
		appletLoaded = false;
		appletStarted = false;
	    } else
		appletPanel.sendEvent(AppletPanel.APPLET_DISPOSE);
	}
	if (parent != null && getLastPaintBounds() != null) {
	    // Clear old landmarkings:
	    ((TagView)parent).invalidateBackground(getLastPaintBounds()); 
	}
	// Since the appletMayRun flag has changed, invalidate & redraw:
	invalidate(2);
	draw(100);
    }

    /**
     * Create applet panel.
     */
    private void createAppletPanel ()
    {
	// assumes synchronized context
	Page page = getPage();
	if ( page == null )
	    return;
	// This local shadows the window field. It only decides whether the applet is loaded now.
	Component window = (Container)page.getWindow();
	
	//
	// If Applet created should never be cloned, check to see if 
	// an Applet has already been created for this tag.
	// Use it instead of creating a new Applet.
	//
	if (!appletMayBeCloned && tag.rawData != null) {
	    // Reuses the panel stored by an earlier view of the same tag. appletLoaded also reattaches
	    // it to the current window.
	    appletPanel = (AppletPanel)tag.rawData;
	    appletLoaded(appletPanel.applet, appletPanel);
	} else {
	    // Compute a quickie top-left coordinate to tuck the applet
	    // up in until we get layout and painted:
	    Point appletLocation = new Point(x, y);
	    appletLocation.x = page.getViewArea().width;
	    appletLocation.y = 0;
	    if (debug) {
		Debug.g.println("Creating new applet panel at ("
				+ appletLocation.x + "," + appletLocation.y
				+ "): " + this);
		combinedAttributes.list(System.out);
	    }
	    appletPanel = new AppletPanel(page, combinedAttributes, 
					  this);
				  
	    //
	    // Always set the Applet's location.
	    //
	    appletPanel.setLocation(appletLocation);
				  
	    //
	    // Load Applet only if window exists (i.e., page shown).
	    //
	    if(window != null)
	        loadApplet();

	    //
	    // If Applet is never to be cloned, store the Applet in tag's rawData
	    // so the Applet never gets recreated even when Page gets reloaded.
	    //
	    if (!appletMayBeCloned) 
		tag.rawData = appletPanel;
	}
    }

    /**
     * Returns true: the applet tag needs an end tag.
     * @see		Tag
     */
    public boolean needsEndTag()
    {
	return true;
    }
    
    /**
     * Triggered by the tag after the tag has been closed (i.e., an end tag
     * or when a tag with no end tag has seen a subsequent tag).
     * @param newTag    The new tag or possibly null, if we are called by
     *			a graceful return without allocating a tag.
     * @see sun.jws.html.Tag
     */
    public void tagClosed(Tag newTag)
    {
	// Warning:
	// Synchronization order is always (tag, this).
        Object tagSynchObj
	             = (newTag == null ? getSynchObj() : newTag.getSynchObj());
        synchronized(tagSynchObj) {
	    synchronized(getSynchObj()) {
		if (debug) {
		    Debug.g.println("AppletView.tagClosed(): " + this);
		}
		// Must be set before initialize, which only builds combinedAttributes once the tag is
		// closed.
		tagHasBeenClosed = true;
		initialize();
	    }
	}
    }
	
    /**
     * Load applet.
     */
    private void loadApplet ()
    {
        if (debug) {
	    Debug.g.println("AppletView.loadApplet(): " + this);
	}
	// The panel is started before the load event is sent to it.
	appletPanel.start();
        appletPanel.sendEvent(AppletPanel.APPLET_LOAD);
    }
 
    /**
     * Handle an event.
     */	
    public boolean handleEvent (String eventName, Object arg, Object arg2)
    {
	if (debug) {
	    Debug.g.println("AppletView.handleEvent(" + eventName
			    + "): " + this);
	}
	// Returns true whether or not the applet may run; a window change is ignored while
	// appletMayRun is false.
	if (eventName.equals("new.window")) {
	    if (appletMayRun) {
                Object tagSynchObj
                             = (tag == null ? getSynchObj() : tag.getSynchObj());
                synchronized(tagSynchObj) {
		    synchronized(getSynchObj()) {
			// With no panel yet, only the window is recorded.
			if ( appletPanel == null ) {
			    window = (Container)arg;
			    return true;
			} else if ( arg == null ) {
			    // A null arg means the window has gone away.
			    if ( window != null ) {
				if ( appletPanel != null ) {
				    if (appletPanel.applet != null) {
					appletPanel.applet.hide();
				    }
				    appletPanel.sendEvent(AppletPanel.APPLET_STOP);
				}
				appletStarted = false;
			    }
			    window = null;
			} else {
			    window = (Container)arg;
			    if (appletStarted)
				return true;
			    if (!appletLoaded) {
				loadApplet();
			    }
			    // Moves the applet into the new window if it lives elsewhere, places it at the
			    // current window coordinates, and revalidates.
			    if (appletPanel.applet != null 
				&& window != appletPanel.applet.getParent()) {
				Container parent = 
				    appletPanel.applet.getParent();
				if (parent != null) {
				    parent.remove(appletPanel.applet);
				}
				window.add(appletPanel.applet);
				// Lay out the applet with the right location:
				appletPanel.setLocation(
				    new Point(appletWindowX, appletWindowY));
				appletPanel.applet.invalidate();
				window.validate();
				invalidate();
				draw(500);
			    }
			    if ( debug )
				Debug.g.println("Layout applet");
			    appletPanel.sendEvent(AppletPanel.APPLET_START);
			    appletStarted = true;
			}
		    }
		}
	    }
	    return true;
	}
	else if (eventName.equals("scroll")) {
	    if (appletPanel != null) {
		// arg and arg2 must be Integers. Content moves opposite to the scroll; for example,
		// appletWindowY 100 with dy 30 becomes 70.
		Integer dx = (Integer)arg;
		Integer dy = (Integer)arg2;
		appletWindowX -= dx.intValue();
		appletWindowY -= dy.intValue();
		scrollApplet();
	    }
	    return true;
	} else if (eventName.equals("window.resize")) {
	    if (appletPanel != null) {
		appletPanel.sendEvent(AppletPanel.APPLET_RESIZED);
	    }
	    return true;
	} else if (eventName.equals("applet.destroy")) { 
            Object tagSynchObj
                         = (tag == null ? getSynchObj() : tag.getSynchObj());
            synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		    // Panels kept for reuse (cloning disallowed) are never disposed here, nor while a
		    // window is still attached.
		    if (window == null) { 
			// Only dispose the applet once its window is gone.
			if (appletPanel != null && appletMayBeCloned) {
			    appletPanel.sendEvent(AppletPanel.APPLET_DISPOSE);
			    appletPanel = null;
			    appletLoaded = false;
			    appletStarted = false;
			}
			return true;
		    }
		    return true;
		}
	    }
	} else {
	    return super.handleEvent(eventName, arg, arg2);
	}
    }
    
    /**
     *
     * Invalidate the block.
     */
    public void invalidateSelf(int newWorkDone)
    {
	// Only lowering the work level has an effect.
	if ( newWorkDone >= workDone )
	    return;
	// Saves the painted state so getLastPaintBounds can still report the old area for erasing.
	if ( workDone >= 4 )
	    lastState = getViewableState();
	if ( newWorkDone < 1 ) {
	    appletReplacementText = null;
	    appletReplacementFont = null;
	}
	if ( newWorkDone < 2 ) {
	    textY = textX = -1;
	}
	super.invalidateSelf(newWorkDone);
    }

    /**
     * Set the size of the view.
     *
     * @param	newSize		The new size of the view.
     * @param	g		The graphics to use for calculations.
     */
    public void setSize(Dimension newSize, Graphics g)
    {
	if (debug) {
	    Debug.g.println("AppletView.setSize("
			    + newSize.width + "x" 
			    + newSize.height + ") --ENTER:"
			    + this);
	}
	// Runs only from work level 0 and leaves the view at level 1.
	if ( workDone != 0 )
	    return;

	// Saved and restored, not simply reset, so a nested setSize does not end an outer one early.
	// While it is set, resize skips redraw.
	boolean oldPerformingSetSize = performingSetSize;
	performingSetSize = true;
	super.setSize(newSize, g);
	if ( appletMayRun && appletPanel != null
	     && appletPanel.applet != null && appletStarted ) {
	    windowResized(getColumn().getViewArea());
	    appletPanel.applet.resize(new Dimension(rwidth, rheight));
	}
	workDone = 1;
	performingSetSize = oldPerformingSetSize;
    }

    /**
     * Set location of the view.
     *
     * @param  p  The new top-left location of the view.
     * @param	g		The graphics to use for calculations.
     */
    void setLocation(Point p, Graphics g) {
	if (debug) {
	    Debug.g.println("AppletView.setLocation("
			    + p.x + "," + p.y + "): " + this);
	}
	super.setLocation(p, g);
	Rectangle va = getColumn().getViewArea();
	// Document position converted to view-area coordinates. For example, x 50, hspace 5 and va.x
	// 20 give 35.
	appletWindowX = x + hspace - va.x;
	appletWindowY = y + vspace - va.y;
	if (debug) {
	    Debug.g.println("AppletView.layout()"
			    + ", appletWindowX=" + appletWindowX
			    + ",   appletWindowY=" + appletWindowY);
	}
	// Now that we've finally done layout, fire up the applet if need be
	if ( tagHasBeenClosed && appletMayRun ) {
	    if ( appletPanel == null )
		createAppletPanel();
	    updateAppletPosition();
	}
    }
	
    /**
     * Drawing Ritual Step 1 -- Set up the state so that we know what
     * to draw in paint().
     */
    public void paintPrep(Graphics g)
    {
	// Runs only at work level 2 and always advances to 3.
	if ( workDone != 2 )
	    return;
	if ( !appletMayRun ) {
	    FontMetrics appletReplacementFM = null;
	    // Font metrics are fetched whenever the text or its position must be computed. Both steps
	    // below rely on this.
	    if (appletReplacementText == null 
	     || textX < 0 || textY < 0) {
		TextStyle appletReplacementStyle = new TextStyle();
		getTextStyle(appletReplacementStyle);
		appletReplacementFont = appletReplacementStyle.getFont();
		g.setFont(appletReplacementFont);
		appletReplacementFM = g.getFontMetrics();
	    }

	    // Figure out replacement text, aborting if it doesn't fit.
	    if ( appletReplacementText == null ) {
		int strWidth = 0;
		// Leaves one pixel on each side for the border.
		int maxHeight = rheight - 2;
		int maxWidth = rwidth - 2;

		if ( appletCode != null && appletCode.length() > 0 ) {
		    appletReplacementText = 
			I18N.getMsg("sun.jws.html.AppletView.Applet__") 
							+ appletCode;
		} else {
		    appletReplacementText = 
			I18N.getMsg("sun.jws.html.AppletView.Applet");
		}
		if ( appletReplacementText != null ) {
		    // An empty string, unlike null, is kept and not recomputed until the view is
		    // invalidated below level 1.
		    if ( appletReplacementFM.getMaxDescent()
		         + appletReplacementFM.getMaxAscent() > maxHeight ) {
			// Too tall:
			appletReplacementText = "";
		    } else {
			String shortText = appletReplacementText;
			int i = shortText.length();
			strWidth = appletReplacementFM.stringWidth(shortText);
			// Drops one character at a time and appends the ellipsis message until the text fits.
			// Below three characters it gives up; the null result is retried on the next
			// paintPrep.
			while ( strWidth > maxWidth && i >= 3 ) {
			    i--;
			    shortText = appletReplacementText.substring(0, i)
						+ I18N.getMsg("sun.jws.html.AppletView....");
			    strWidth = appletReplacementFM.stringWidth(shortText);
			}
			if ( i < 3 )
			    appletReplacementText = null;
			else
			    appletReplacementText = shortText;
		    }
		    if ( debug )
			Debug.g.println("replacement text = "
					+ appletReplacementText);
		}
	    }
	    // Figure out x,y coords for the text:
	    if (appletReplacementText != null 
	     && (textX < 0 || textY < 0)) {
		int textWidth = 
		   appletReplacementFM.stringWidth(appletReplacementText);
		// Centered horizontally. For example, appletWindowX 10, rwidth 200 and textWidth 80 give
		// 70.
		textX = appletWindowX + (rwidth - textWidth) / 2;
		// Don't ever scroll the text off the left of the applet:
		textX = Math.max(textX, appletWindowX + hspace + 1);
		int textHeight = appletReplacementFM.getMaxAscent()
				     + appletReplacementFM.getMaxDescent();
		int vcenter = appletWindowY + rheight / 2;
		// Baseline placed so the text box is vertically centered. For example, appletWindowY 0,
		// rheight 100, ascent 12 and descent 4 give 50 + 8 - 4 = 54. The clamp limit is then 95.
		textY = vcenter + textHeight/2
			- appletReplacementFM.getMaxDescent();
		// Don't ever scroll the text off the bottom of the applet:
		textY = Math.min(textY, appletWindowY 
			+ rheight - appletReplacementFM.getMaxDescent() - 1);
		if ( debug ) {
		    Debug.g.println("text " + textWidth + "x"
				    + textHeight
				    + ", rwidth = " + rwidth
				    + ",  rheight = " + rheight);
		}
		if ( debug )
		    Debug.g.println("text " + textX + "," + textY);
	    }
	}
	workDone = 3;
    }

    /**
     * Paint the view.
     */
    public void paint(Graphics g)
    {
	if ( debug )
	    Debug.g.println("AppletView.paint(): " + this);
	if ( workDone != 3 )
	    return;
	workDone = 4;
	if (appletMayRun) {
	    // Warning: very likely not synchronized here
	    Rectangle va = getColumn().getViewArea();
	    int rx = appletWindowX;
	    int ry = appletWindowY;
	    
	    // The applet is shown only when some part of it overlaps the view area.
	    if (workDone < 2
		|| rx + rwidth <= 0 
	        || rx >= va.width 
	        || ry + rheight <= 0  
	        || ry >= va.height)
		return;

	    showApplet();
	} else {
	    // Warning: very likely not synchronized here
	    // Draw the small black border:
	    Rectangle va = getColumn().getViewArea();
	    int left = appletWindowX;
	    // Right and bottom are inclusive, so the outline covers exactly rwidth by rheight pixels.
	    int right = left + rwidth - 1;
	    int top = appletWindowY;
	    int bottom = top + rheight - 1;
	    if ( selected )
		g.setColor(TagView.selectColor);
	    else
	        g.setColor(Color.black);
	    g.drawLine(left, top, right, top);
	    g.drawLine(right, top, right, bottom);
	    g.drawLine(right, bottom, left, bottom);
	    g.drawLine(left, bottom, left, top);
	    // Reset so the selection color only affects the border, not the text.
	    g.setColor(Color.black);
	    if ( appletReplacementText != null 
		 && appletReplacementFont != null
		 && textX >= 0 && textY >= 0 ) {
		// Draw the text replacement:
		g.setFont(appletReplacementFont);
		g.drawString(appletReplacementText, textX, 
			     textY);
	    }
	}
	lastState = null;
    }

    /**
     * Paint the view.
     */
    public void paintSegment(Graphics g, int start, int end, 
			     int x, int y, int width) {
	// Width is ignored.
	paintSegment(g, start, end, x, y);
    }

    public void paintSegment(Graphics g, int dot, int dot2,
			     int x, int y)
    {
	if ( !appletLoaded )
		return;

	Rectangle va = getColumn().getViewArea();
	// Same conversion as setLocation, using the segment's position.
	appletWindowX = x + hspace - va.x;
	appletWindowY = y + vspace - va.y;
	updateAppletPosition();
	workDone = 4;
    }

    /**
     * Whenever appletLoaded is true, appletPanel and its applet must be non-null.
     */
    private void updateAppletPosition() {
	if ( !appletLoaded )
		return;

	// Taken from the applet's real visibility first, so that showApplet and hideApplet do not skip
	// needed work.
	appletShown = appletPanel.applet.isVisible();
	if ( debug )
	    Debug.g.println("updateAppletPosition()"
			    + ",workDone=" + workDoneToString(workDone)
			    + ",   appletShown=" + appletShown
			    + ",   appletWindowX=" + appletWindowX
			    + ",   appletWindowY=" + appletWindowY
			    + ", viewarea=" + getColumn().getViewArea());
	Rectangle va = getColumn().getViewArea();
	int rx = appletWindowX;
	int ry = appletWindowY;
	if (workDone < 2
	  || rx + rwidth <= 0 
	  || rx >= va.width 
	  || ry + rheight <= 0  
	  || ry >= va.height) {
	    // Warning: very likely not synchronized here
	    // The applet is off screen, so hide it.
	    hideApplet();
	} else {
	    // The applet is (partly) in the viewable area, so move the
	    // applet.
	    // applet may already be destroyed
	    Component applet  = appletPanel.applet;
	    if ( applet != null ) {
		// Warning: very likely not synchronized here
		Point curPos = appletPanel.applet.location();
		// The applet is moved only when its position actually differs.
		if ( curPos.x != rx || curPos.y != ry )
		    appletPanel.applet.move(rx, ry);
		showApplet();
	    }
	}
    }

    private void scrollApplet(){  
        if (appletPanel != null) {
	    // Warning: very likely not synchronized here
	    Rectangle va = getColumn().getViewArea();
	    int rx = appletWindowX;
	    int ry = appletWindowY;
	    // Unlike updateAppletPosition, this does not check workDone and never shows the applet. An
	    // applet scrolled back into view stays hidden until the next position update.
	    if (rx + rwidth <= 0 
	      || rx >= va.width 
	      || ry + rheight <= 0  
	      || ry >= va.height) {
		// Warning: very likely not synchronized here
		// The applet is off screen, so hide it.
		hideApplet();
	    } else {
		// applet may already be destroyed
		Component applet  = appletPanel.applet;
		if ( applet != null ) {
		    // Warning: very likely not synchronized here
                    applet.move(rx, ry);
		}
	    }
	}
    }

    public void showApplet () {
        // The appletShown flag prevents repeated show and validate calls.
        if (!appletLoaded || appletShown) {
            return;
        }
        if (appletPanel != null) {
	    // applet may already be destroyed
            Component applet  = appletPanel.applet;
            if ( applet != null ) {
                applet.show();
                applet.validate();
		appletShown = true;
            }
	    else {
		// If applet has been destroyed, set appletShown
		// to false.
		appletShown = false;
	    }
        }
    }

    public void hideApplet () {
        if (!appletShown) {
            return;
        }
        if (appletPanel != null) {
	    // applet may already be destroyed
            Component applet  = appletPanel.applet;
            if ( applet != null ) {
                applet.hide();
	    }
        }
        // Cleared even when there is no panel or applet left.
        appletShown = false;
    }

    /**
     * Changes the rsize attribute of a view object. If
     * the size has actually changed, the view is redrawn
     * unless a setSize is in progress. If the new size is
     * the same as the old size, no action is taken.
     *
     * @param  pwidth  The new width value
     * @param  pheight  The new height value
     */
    public void resize(int pwidth, int pheight)
     {
        // Warning:
        // Synchronization order is always (tag, this).
        Object tagSynchObj
                     = (tag == null ? getSynchObj() : tag.getSynchObj());
        synchronized(tagSynchObj) {
            synchronized(getSynchObj()) {
		if (debug)
		    Debug.g.println("AppletView.resize("
				    + pwidth + "x" + pheight 
				    + "), rsize=["
				    + rwidth + "x"
				    + rheight + "]"
				    + ", performingSetSize="
				    + performingSetSize + ": "
				    + this);
		// Acts only on a real change. During setSize the layout is already being redone, so redraw
		// is skipped.
		if ( pwidth != rwidth || pheight != rheight) {
		    rwidth = pwidth;
		    rheight = pheight;

		    // Reformat the tag:
		    if (! performingSetSize)
			redraw();
		}
	    }
	}
    }

    public void initializeContext(Applet applet, AppletPanel panel) {
    }


    public void appletLoaded(Applet applet, AppletPanel panel) {
        // Warning:
        // Synchronization order is always (tag, this).
        Object tagSynchObj
                     = (tag == null ? getSynchObj() : tag.getSynchObj());
        synchronized(tagSynchObj) {
            synchronized(getSynchObj()) {
                if (debug) {
                    Debug.g.println("AppletView.appletLoaded(): " + this);
                }
                appletLoaded = true;
                //
                // Reuse the stored Applet when the Page gets reopened.
                //
                if (!appletMayBeCloned && tag.rawData != null) {
                    AppletPanel ap = (AppletPanel)tag.rawData;
                    // A stored panel is taken over only when it is not active.
                    if (!ap.isActive()) {
                        appletPanel = ap;
                        // With no window yet, the applet is not reattached and the start event is
                        // not sent.
                        if(window == null) {
                            return;
                        }
                        if (window != appletPanel.applet.getParent()) {
                            appletPanel.applet.getParent().remove(appletPanel.applet);
                            appletPanel.applet.hide();
                            window.add(appletPanel.applet);
                            // Lay out the applet with the right location:
                            appletPanel.setLocation(new Point(appletWindowX, appletWindowY));
                            appletPanel.applet.invalidate();
                            window.validate();
                        }
                        appletStarted = true;
                    }
                }
                // APPLET_START is not resent when the panel already has status APPLET_START.
                if (appletPanel != null && appletPanel.getStatus() != AppletPanel.APPLET_START)
                    appletPanel.sendEvent(AppletPanel.APPLET_START);
            }
        }
    }
 
    public void appletInited(Applet applet, AppletPanel panel) {
        if (debug) {
            Debug.g.println("AppletView.appletInited(): " + this);
        }
    }

    public void appletStarted(Applet applet, AppletPanel panel) {
        // Warning:
        // Synchronization order is always (tag, this).
        Object tagSynchObj
                     = (tag == null ? getSynchObj() : tag.getSynchObj());
        synchronized(tagSynchObj) {
            synchronized(getSynchObj()) {
                if (debug) {
                    Debug.g.println("AppletView.appletStarted(): " + this);
                }
                appletStarted = true;
                // When disposal began before the start completed, APPLET_STOP is sent instead of
                // showing the applet.
                if (disposingApplet) {
                    panel.sendEvent(AppletPanel.APPLET_STOP);
                } else {
                    updateAppletPosition();
                    invalidate();
                    draw();
                }
            }
        }
    }
 
    public void appletStopped(Applet applet, AppletPanel panel) {
        if (debug) {
            Debug.g.println("AppletView.appletStopped(): " + this);
        }
    }

    public void appletDestroyed(Applet applet, AppletPanel panel) {
        if (debug) {
            Debug.g.println("AppletView.appletDestroyed(): " + this);
        }
    }

    public void appletDisposed(Applet applet, AppletPanel panel) {
        // Warning:
        // Synchronization order is always (tag, this).
        Object tagSynchObj
                     = (tag == null ? getSynchObj() : tag.getSynchObj());
        synchronized(tagSynchObj) {
            synchronized(getSynchObj()) {
                if (debug) {
                    Debug.g.println("AppletView.appletDisposed(): "
                                    + this);
                }
                // when the applet is dispose, it has ceased to exist
                appletPanel=null;
                appletLoaded=appletStarted=false;
                // Clearing this lets a later allowAppletRun redraw instead of returning early.
                disposingApplet=false;
            }
        }
    }

    public void windowResized(Rectangle bounds) {
    }

    public void deleteSelf() {
	if ( debug ) {
	    Debug.g.println("AppletView.deleteSelf()");
	}
	if ( appletPanel != null ) {
	    appletPanel.sendEvent(AppletPanel.APPLET_DISPOSE);
	    appletPanel = null;
	}
	window = null;
	lastState = null;
	appletReplacementText = null;
	appletReplacementFont = null;
	super.deleteSelf();
    }

  
    protected void pageVisibilityNotify(boolean b) {
        if ( debug ) {
            Debug.g.println("AppletView.pageVisibilityNotify(" 
                            + b + "), appletPanel=" + appletPanel);
        }
	if (appletPanel != null) {
	    if(b)
		appletPanel.sendEvent(AppletPanel.APPLET_START);
	    else
		appletPanel.sendEvent(AppletPanel.APPLET_STOP);
        }
	super.pageVisibilityNotify(b);
    }

    public void pageRedisplayNotify() {
        if ( debug ) {
            Debug.g.println("AppletView.pageRedisplayNotify()"
			    + ", appletLoaded = " + appletLoaded);
        }
	if ( appletLoaded ) {
	    appletPanel.applet.repaint();
	}
	super.pageRedisplayNotify();
    }

    /**
     * The array itself is returned to callers, so they must not modify it.
     */
    static private final String canAppearIn[] = {
	"text",		// outline replacement when no applet.
	"block",
	"APPLET",
	"p.content"
	};
    public String[] getCanAppearInStrings(int contentsMode) {
        return canAppearIn;
    }


    static private final String canContain[] = {
	"APPLET_CONTENT",
	"p.content",	// optional text messages for user
	"text",
	};
    protected String[] getCanContainStrings(int contentsMode) {
        return canContain;
    }

    /**
     * The view is kept even when it contains nothing.
     */
    protected boolean shouldDeleteIfEmpty()
    {
        return false;
    }

    public boolean isLayoutItem() {
        return true;
    }

    /**
     * Returns the current bounds once painted, otherwise the bounds saved by invalidateSelf,
     * otherwise null.
     */
    public Rectangle getLastPaintBounds() {
	Rectangle rect = null;
	if ( workDone >= 4 ) {
	    rect = bounds();
	} else if ( lastState != null ) {
	    rect = lastState.bounds();
	}
	return rect;
    }

    protected void init(Tag newTag)
    {
	// Set before super.init, so the setting is already in effect during base initialization.
	nullLayout = true;
	super.init(newTag);
    }

    public boolean isLayoutManager() {
        return true;
    }

    public void viewAdded(TagView v) {
    }

    public void viewRemoved(TagView v) {
    }

    public void viewSegmentAdded(TagView v, int amountLeft, int amountRight) {
    }

    public void viewSegmentRemoved(TagView v, int amountRemoved, int length) {
    }

    public void viewInvalidated(TagView v, int state) {
    }
}
