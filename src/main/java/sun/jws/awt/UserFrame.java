package sun.jws.awt;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.base.ErrorFrame;
import sun.jws.base.ExitHandler;
import sun.jws.base.Globals;
import sun.jws.base.Session;
import sun.jws.util.Platform;

import belvolio.jws.visual.designer.awt.TooltipFrame;
import belvolio.jws.visual.designer.awt.TooltipWindow;

/**
 * UserFrame is the common elements from all frames: I18N, icons, and menu
 * binding.
 */
public class UserFrame extends Frame
		       implements ErrorFrame, TooltipFrame, ExitHandler
{

    // The offset from the desired frame x and y.
    Rectangle boundsDiff; // null until the first window move event.
    /**
     * This ensures the one-time snap to the saved location is tried only on the first WINDOW_MOVED
     * event.
     */
    boolean movedOnce = false;

    /**
     * name of ioc tool, used in i18n.
     */
    protected String name;

    /**
     * Flag to register the frame in the session registry.
     */
    private boolean useSessionRegistry = true;

    /**
     * tooltip window.
     */
    final static String tooltipMessage = "jws.tooltip.help:";
    protected TooltipWindow ttw;
    protected Component     ttButton;

    /**
     * delay for tooltip
     */
    protected boolean delayTooltip = true;
    /**
     * The delay is in milliseconds and is used only while delayTooltip is true.
     */
    protected int delayLength = 950;

    /**
     * The screen size is read once at class load, so later resolution changes are not seen by
     * clamping here or in setCoord.
     */
    private static Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Build the default title from the product name and the
     * localized title of this frame.
     */
    public String getDefaultTitle()
    {
        String title = Globals.getProductName();
        String str = I18N.getMessage(name + ".title");
        // The localized part is appended only when it is non-empty. Otherwise the title is just
        // the product name.
        if (str != null && str.length() > 0)
            title = I18N.fmtMsg("userframe.title.CONCAT", title, str);
        return title;
    }

    /**
     * Place the tooltip window in a reasonable location.
     * @see #displayTooltip
     * @param evt the event with the target component.
     * @return the new location, or null if the component is not showing.
     */
    protected Point adjustTooltipLocation(Event evt) {
	Component obj = (Component)evt.target;

	// getLocationOnScreen throws for a component that is not showing. Returning null makes
	// displayTooltip skip positioning.
	if (!obj.isShowing())
	    return null;
	
	Point componentLoc = obj.getLocationOnScreen();

	// We want to display the new location below the
	// button so as not to obscure what it does.
	final int slop = 3;
	// The tooltip goes below the component. A component at y=100 with height 20 gives y=123.
	componentLoc.y += obj.size().height + slop;
	
	// See if the tooltip will completely fit on the screen in
	// the specified location. If not, adjust the location to
	// make everything fit.
	Dimension twSize = ttw.size();

	// Horizontal clamp example: with a 1024-wide screen and a 200-wide tooltip, x=900 becomes 824.
	if (componentLoc.x <= 0) {
	    componentLoc.x = 0;		
	} else if ((componentLoc.x + twSize.width) >= screenSize.width) {
	    componentLoc.x = screenSize.width - twSize.width;
	}

	// When the tooltip would run off the bottom, it flips above the component. A component at
	// y=700, height 20, with a 30-high tooltip: 723 becomes 700, then 667.
	if ((componentLoc.y + twSize.height) >= screenSize.height) {

	    // Locate the tooltip window above the button
	    componentLoc.y -= (obj.size().height + slop);
	    componentLoc.y -= (twSize.height + slop);
	}

	return componentLoc;
    }

    /**
     * Display a tooltip message.
     * We allow only the frame that has current
     * focus to display tooltips and only then
     * if a delay has expired. This eliminates
     * the flickering and weird behavior when
     * another window is in front of the current
     * window and mouse events are delivered to
     * the window that doesn't have focus.
     * @param cmd the command string to display
     * @param evt the event containing mouse location and
     *		target component.
     */
    public void displayTooltip(String cmd, Event evt) {

        // hasFocus is kept by the focus cases in handleEvent and by gotFocus and lostFocus.
        if (!hasFocus)
            return;

	// One tooltip window is created lazily and reused for every later tip.
	if (ttw == null) {
	    ttw = new TooltipWindow(cmd, this);
	} else {
	    ttw.setText(cmd);
        }
        Point newPt = adjustTooltipLocation(evt);

        // When the target is not showing, no delay is started and the tooltip stays hidden.
        if (null == newPt)
            return;

        ttw.setLocation(newPt.x, newPt.y);

        if (delayTooltip) {
            ttw.startDelay(delayLength);
        } else {
            ttw.startDelay(0);
        }

    }

    /**
     * Undisplay a tooltip message.
     * @param evt the event containing mouse location and
     *		target component.
     */
    public void undisplayTooltip(Event evt) {
	// Only the button currently tracked may hide the tooltip. Clearing ttButton lets the same
	// button show its tip again next time.
	if (ttw != null && ttButton == ((Component) evt.target)) {
            ttw.stopDelay();
	    ttw.hide();
	    ttButton = null;
	}
    }

    /**
     * Determine whether this frame uses a delay to
     * initiate the display of tooltips.
     * @param tf true to indicate that a delay
     *		should be used to display tooltips;
     *		false to indicate that the tooltip
     *		should be immediately displayed.
     *		The value is initially true.
     */
    public void setDelayTooltip(boolean tf) {
        delayTooltip = tf;
    }

    /**
     * Set the length of a tooltip delay. This method is typically used in
     * combination with setDelayTooltip.
     * @see #setDelayTooltip
     * @param len the length of a delay expressed in milliseconds.
     */
    public void setDelayLength(int len) {
        delayLength = len;
    }

    /**
     * Should this frame be in the session registry.
     * The default is to put a user frame in the
     * session registry.
     *
     * @param flag true if this frame should be in the session
     *	registry; false otherwise.
     */
    public void setUseSessionRegistry(boolean flag) {
	useSessionRegistry = flag;
	// Registry membership changes here only while the frame is visible. Otherwise show and hide
	// apply the flag.
	if (isVisible())
	    if (useSessionRegistry)
		Session.addApplicationFrame(this);
	    else
		Session.removeApplicationFrame(this);
    }

    /**
     * Make UserFrame visible. If a cascade frame is
     * registered, hide that frame.
     */
    public void show() {
	if (useSessionRegistry)
	    Session.addApplicationFrame (this);

	Session.addUserFrame (this);
	ImageButton.preloadImages(this);
        hideCascadeFrame();
	// pack runs only when no saved size was applied by setCoord. size() here is the
	// boundsDiff-corrected size.
	if (size().equals(new Dimension(0, 0)))
	    pack ();
	super.show();
	toFront();
    }

    /**
     * Hide UserFrame. This is the counterpart of
     * Frame.show().
     */
    public void hide() {
	// Only a visible frame unregisters and saves geometry, so repeated hides do not save again.
	if (isVisible()) {
	    if (useSessionRegistry)
		Session.removeApplicationFrame(this);

	    Session.removeUserFrame (this);
	    saveCoordinates();
	}
	super.hide();
    }

    /**
     * String action arguments are routed to the command dispatcher below.
     */
    public boolean action(Event ev, Object what) {
	if (what instanceof String)
	    return action((String) what, ev);
	else
	    return super.action(ev, what);
    }

    public boolean action(String cmd, Event evt) {
    	if (cmd.equals("closewin")) {
	    hide();

	    // Release tooltip resources
	    if (ttw != null && ttw.isVisible()) {
		ttw.hide();
		ttButton = null;
	    }
	    
	    return true;
	}

	if (cmd.equals("setbusy")) {
	    setBusy();
	    return true;
	}

	if (cmd.equals("setnotbusy")) {
	    setNotBusy();
	    return true;
	}

	// Display tooltip
	if (cmd.startsWith(tooltipMessage)) {

	    // "jws.tooltip.help:Save" yields "Save". An empty remainder hides the tooltip.
	    String tip = cmd.substring(tooltipMessage.length());
	    if (tip.length() == 0) {
		undisplayTooltip(evt);
	    } else {
		// Repeated events from the same target do not restart the tooltip or its delay.
		if (ttButton != ((Component)evt.target)) {
		    ttButton = (Component)evt.target;
		    displayTooltip(tip, evt);
		}
	    }
	} else {

	    // Examine cursor tags
	    if (cmd.equals("hand.cursor")) {
		setCursor(Cursor.HAND_CURSOR);
		return true;
	    } else if (cmd.equals("normal.cursor")) {
		setCursor(Cursor.DEFAULT_CURSOR);
		return true;
	    } else if (cmd.equals("default.cursor")) {
		setCursor(Cursor.DEFAULT_CURSOR);
		return true;
	    } else if (cmd.equals("crosshair.cursor")) {
		setCursor(Cursor.CROSSHAIR_CURSOR);
		return true;
	    } else if (cmd.equals("move.cursor")) {
		setCursor(Cursor.MOVE_CURSOR);
		return true;
	    } else if (cmd.equals("text.cursor")) {
		setCursor(Cursor.TEXT_CURSOR);
		return true;
	    } else if (cmd.equals("wait.cursor")) {
		setCursor(Cursor.WAIT_CURSOR);
		return true;
	    } else if (cmd.equals("N_resize.cursor")) {
		setCursor(Cursor.N_RESIZE_CURSOR);
		return true;
	    } else if (cmd.equals("S_resize.cursor")) {
		setCursor(Cursor.S_RESIZE_CURSOR);
		return true;
	    } else if (cmd.equals("E_resize.cursor")) {
		setCursor(Cursor.E_RESIZE_CURSOR);
		return true;
	    } else if (cmd.equals("W_resize.cursor")) {
		setCursor(Cursor.W_RESIZE_CURSOR);
		return true;
	    } else if (cmd.equals("NE_resize.cursor")) {
		setCursor(Cursor.NE_RESIZE_CURSOR);
		return true;
	    } else if (cmd.equals("NW_resize.cursor")) {
		setCursor(Cursor.NW_RESIZE_CURSOR);
		return true;
	    } else if (cmd.equals("SE_resize.cursor")) {
		setCursor(Cursor.SE_RESIZE_CURSOR);
		return true;
	    } else if (cmd.equals("SW_resize.cursor")) {
		setCursor(Cursor.SW_RESIZE_CURSOR);
		return true;
	    }
	}

	// Tooltip commands and unknown commands return false, so handleEvent still passes them on.
	return false;
    }

    public boolean handleEvent(Event evt) {
	boolean status;
	switch (evt.id) {
	    case Event.WINDOW_DESTROY:
		action("closewin", evt);
		return true;
	    case Event.ACTION_EVENT:
		// An unhandled action event falls into the F1 check and then reaches super.handleEvent.
		if (evt.arg instanceof String &&
		    action((String)evt.arg, evt))
		    return true;
		// Deliberately fall through...
	    case Event.KEY_ACTION:
		if (evt.key == Event.F1) {
		    Session.showHelp("jdoc:/lib/html/help/toc.html");
		    break;
		}
		break;
	    case Event.GOT_FOCUS:
		hasFocus = true;
		break;
	    case Event.LOST_FOCUS:
		hasFocus = false;
		break;
	    default:
		break;
	}
	// Everything except the close box and handled string actions reaches the superclass.
	status = super.handleEvent(evt);

	// This calibration runs at most once per frame: boundsDiff stays non-null afterwards. It runs
	// only on hosts that need location adjustment.
	if (evt.id == Event.WINDOW_MOVED && Platform.host.needsLocationAdjustment()
		&& boundsDiff == null) {
	    Point loc = super.location();
	    Integer X = I18N.getInteger(name + ".x");
	    Integer Y = I18N.getInteger(name + ".y");
	    // In general even if needsLocationAdjustment() the 
	    // Frame will have had its location set by JWS code,
	    // but in some cases the Frame may be in a state where
	    // location is not set and the location should come from the AWT.
	    // so we have a boolean "movedOnce" to help us decide.
	    if (! movedOnce) {
		movedOnce = true;
		// If the AWT placed the frame elsewhere than the saved
		// location, move it there once.
		if (X != null && Y != null) {
		    int x = X.intValue(), y = Y.intValue();
		    // Only x is compared. After snapping to the saved location, it returns before
		    // calibrating, so the next move event does the calibration.
		    if (loc.x != x) {
			move(x, y);
			return true;
		    }
		} 
	    }

	    // Calculate the mismatch between the saved and the
	    // actual bounds.
	    boundsDiff = new Rectangle(0,0,0,0);
	    // The offset is actual minus saved. Saved x=100 with the frame reported at 105 gives 5,
	    // and bounds() then reports 100.
	    if (X != null && Y != null) {
		boundsDiff.x = loc.x - X.intValue();
		boundsDiff.y = loc.y - Y.intValue();
	    }

	    Integer w = I18N.getInteger(name + ".width");
	    Integer h = I18N.getInteger(name + ".height");
	    // Size offsets are computed from the raw superclass size, not the corrected one.
	    if (w != null && h != null) {
		boundsDiff.width = super.size().width - w.intValue();
		boundsDiff.height = super.size().height - h.intValue();
	    }
	}
	return status;
    }

    /**
     * Save the pixel coordinates with i18n.
     *
     * @param x X coordinate in pixels.
     * @param y Y coordinate in pixels.
     */
    public void move(int x, int y) {
        int xprop = x;
        int yprop = y;
        Integer X = I18N.getInteger(name + ".x");
        Integer Y = I18N.getInteger(name + ".y");
        // Without a saved location, xprop equals x and nothing is written. New positions persist
        // later through saveCoordinates.
        if ((X != null) && (Y!= null)) {
            xprop = X.intValue();
            yprop = Y.intValue();
        }
        if ((x != xprop) || (y != yprop)) {
            I18N.putProperty(name + ".x", String.valueOf(x));
            I18N.putProperty(name + ".y", String.valueOf(y));
        }
        super.move(x, y);
    }

    public Rectangle bounds() {
	Rectangle r = super.bounds();
	// Just like we did in handleEvent, use boundsDiff
	// to adjust the bounds to what AWT was intended to return.
	if (boundsDiff != null) {
		// A zero coordinate is left as is, so a frame at the screen edge is never reported at a
		// negative position. Width and height are always corrected.
		if (r.x != 0) r.x -= boundsDiff.x;
		if (r.y != 0) r.y -= boundsDiff.y;
		r.width  -= boundsDiff.width;
		r.height -= boundsDiff.height;
	}
	return r; 
    }

    public Point location() {
	// location() and size() go through bounds() so the calibration applies everywhere. handleEvent
	// uses the superclass versions to read raw values.
	Rectangle r = bounds();
	return new Point(r.x, r.y);
    }

    public Dimension size() {
	Rectangle r = bounds();
	return new Dimension(r.width, r.height);
    }


    /**
     * Enable frame which usually means enabling menu bar.
     */
    public void enable() {
	// The menu bar must be a UserMenuBar holding only UserMenu menus, or the casts throw.
	UserMenuBar menuBar = (UserMenuBar) getMenuBar();
	if (menuBar != null) {
	    int n = menuBar.countMenus();
	    for (int i = 0; i < n; i ++)
		((UserMenu) menuBar.getMenu(i)).menuBarEnable();
	}
	super.enable();
    }

    /**
     * Disable frame which usually means disabling menu bar.
     */
    public void disable() {
	UserMenuBar menuBar = (UserMenuBar) getMenuBar();
	if (menuBar != null) {
	    int n = menuBar.countMenus();
	    for (int i = 0; i < n; i ++)
		((UserMenu) menuBar.getMenu(i)).menuBarDisable();
	}
	super.disable();
    }

    int busyLevel = 0;

    /**
     * set this window to show the busy cursor.
     */
    public void setBusy() {
	if (busyLevel==0) {
	    setCursor(Frame.WAIT_CURSOR);
	}
	busyLevel++;
    }

    /**
     * set this window to show the normal cursor.
     */
    public void setNotBusy() {
	if (busyLevel > 0) {
	    busyLevel--;
	    if (busyLevel == 0) {
		setCursor(Frame.DEFAULT_CURSOR);
	    }
	}
    }

    /**
     * set up font, colors, geometry, title and icon from the i18n
     * properties of name.
     */
    public UserFrame(String name) {
	this.name = name;
	// Registering as an exit handler makes onExit save the geometry when the session ends.
	Session.getExitRegistry().addExitHandler (this);

	Font f = I18N.getFont(name + ".font");
	if (f != null) {
	    setFont(f);
	}

	// Unlike UserDialog, missing colors fall back to the system control colors.
	setBackground(I18N.getColor(name  + ".background",
			SystemColor.control));

	setForeground(I18N.getColor(name  + ".foreground",
			SystemColor.controlText));

	// setCoord calls the move override, which reads this.name. The name must therefore be set
	// first.
	setCoord(this, name);

	setTitle(getDefaultTitle());

	// An icon property for the host icon size is preferred, and "<name>.icon" is the fallback.
	String imgProp = name +"."+ Platform.host.getIconSize() + ".icon";

	if (I18N.getNonLocalizedString(imgProp) == null) {
	    imgProp = name +".icon";
	}

	Image img = ImageLoader.getImage(imgProp);

	// On hosts with a shared frame icon, only the first frame sets it, because firstIconSet is
	// static.
	if (img != null && !Platform.host.hasSetIconImageBug() &&
			   (!Platform.host.hasSharedFrameIcon() || !firstIconSet)) {
	    setIconImage(img);
	    firstIconSet = true;
	}
    }

    private static boolean firstIconSet = false;

    private boolean		hasFocus = false;

    public void showError(String msg) {
	// The frame is shown first so the error dialog has a visible parent.
	if (!isVisible()) {
	    show ();
	}
	ErrorDialog.show(this, msg);
    }
    /**
     * Persistently save the geometry of this frame. In general one
     * might not call this method unless he has a very good reason. By
     * default the geometry is saved when the frame is hidden.
     */
    public boolean saveCoordinates() {
	File userDir = new File(Platform.host.getConfigDir());
	// Without a config directory nothing is saved, but true is still returned.
	if (!userDir.exists()) {
	    return true;
	}

	Rectangle r = bounds();

	// Geometry of 100 pixels or less in either dimension is not stored, so the previous saved size
	// and location survive.
	if (r.width > 100 && r.height > 100) {
	    I18N.putProperty(name + ".x", String.valueOf(r.x));
	    I18N.putProperty(name + ".y", String.valueOf(r.y));

	    I18N.putProperty(name + ".width", String.valueOf(r.width));
	    I18N.putProperty(name + ".height", String.valueOf(r.height));
	}
	// changes can be made during hide, so do a save
	Globals.save();
	return true;
    }

    /**
     * Apply the saved size and location of name to win, keeping the
     * window on the screen.
     */
    public static void setCoord(Window win, String name) {
	Integer X = I18N.getInteger(name + ".x");
	Integer Y = I18N.getInteger(name + ".y");
	Integer W = I18N.getInteger(name + ".width");
	Integer H = I18N.getInteger(name + ".height");

	int w = 0;
	int h = 0;

	// Example for a 768-high screen: a saved height of 800 becomes 744 (24 pixels are kept free).
	// Clamped values are written back.
	if ((W != null) && (H != null)) {
	    w = W.intValue();
	    h = H.intValue();
	    // If the window is larger than the screen, set its size to be
	    // just smaller than the screen.
	    if (w > screenSize.width) {
		w = screenSize.width;
		I18N.putProperty(name + ".width", String.valueOf(w));
	    }
	    if (h > screenSize.height - 24) {
		h = screenSize.height - 24;
		I18N.putProperty(name + ".height", String.valueOf(h));
	    }

	    win.resize(w, h);
	}
	if ((X != null) && (Y!= null)) {
	    int x = X.intValue();
	    int y = Y.intValue();
	    boolean moved = false;

	    // If the window is off the screen, move it back on;
	    // if its bounds are known, use those to calculate.
	    if (x > screenSize.width - 6) {
		// Example for a 1024-wide screen: x=1100 with w=400 becomes 624. Without a saved size, x
		// becomes 0.
		x = (W != null) && (H != null) ? screenSize.width - w : 0;
		moved = true;
	    }
	    if (y > screenSize.height - 6) {
		y = (W != null) && (H != null) ? screenSize.height - h : 0;
		moved = true;
	    }
	    // With a known width, the window must show at least 6 pixels. With w=400, x=-395 resets to
	    // 0.
	    if (((W != null) && (H != null) && x < 6 - w) ||
	       (((W == null) || (H == null)) && x < 0)) {
		x = 0;
		moved = true;
	    }
	    if (((W != null) && (H != null) && y < 6 - h) ||
	       (((W == null) || (H == null)) && y < 0)) {
		y = 0;
		moved = true;
	    }
	    if (moved) {
		// Corrected positions are persisted so the next start uses them directly.
		I18N.putProperty(name + ".x", String.valueOf(x));
		I18N.putProperty(name + ".y", String.valueOf(y));
	    }
	    // This dispatches to the move override of UserFrame or UserDialog, which records the
	    // position.
	    win.move(x,y);
	}
    }
    /**
     * implementation of ExitHandler's onExit method. This method will
     * save the current geometry of this frame.
     *
     * @return true to indicate it is OK to exit.
     */
    public boolean onExit() {
	// Hidden frames already saved their geometry in hide().
	if (isVisible()) {
	    saveCoordinates();
	}
	return true;
    }

    /*
     * Handle Focus
     */
    public boolean gotFocus(Event e, Object arg) {
        hasFocus = true;
        return super.gotFocus(e, arg);
    }
        
    public boolean lostFocus(Event e, Object arg) {
        hasFocus = false;
        return super.lostFocus(e, arg);
    }

    static Frame cascadeFrame = null;

    public static void registerCascadeFrame(Frame f) {
        // Only one cascade frame is kept. Registering a new one hides the previous one.
        hideCascadeFrame();
        cascadeFrame = f;
    }

    public static void hideCascadeFrame() {
        if (cascadeFrame != null) {
            // This lowers the busy level by one step only, so nested setBusy calls can leave the
            // wait cursor set.
            if (cascadeFrame instanceof UserFrame)
                ((UserFrame) cascadeFrame).setNotBusy();
            cascadeFrame.hide();
            cascadeFrame = null;
        }
    }
} // UserFrame
