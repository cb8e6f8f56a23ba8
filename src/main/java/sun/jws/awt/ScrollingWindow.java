package sun.jws.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Scrollbar;

import sun.jpro.i18n.I18N;
import sun.jws.util.DebugImpl;

/**
 * This class controls scrolling of a window, and is the parent window
 * of a window that is scrolling.  A window that is scrolling by this
 * class must implement the ScrollReceiver interface so the scrolling
 * commands can be passed to the window that can do the actual work of
 * scrolling.
 *
 * @see ScrollReceiver
 */
public class ScrollingWindow extends Panel {
    public int debugID = DebugImpl.getNextID();
    ScrollReceiver receiver;
    Component center;
    Scrollbar hsb;
    ReservedScrollbar vsb;
    /**
     * vValue and hValue are the scroll offsets, vHeight and hWidth the content size given to
     * sizeChange, and vVisible and hVisible the panel size from layout().
     */
    int vValue;
    int vVisible;
    int vHeight;
    /**
     * The bar thicknesses are 0 until they have been measured.
     */
    int vBarWidth;
    int hValue;
    int hVisible;
    int hWidth;
    int hBarHeight;
    /**
     * True only while hsb is added to this panel. vsb always stays added and is shown or hidden
     * instead.
     */
    boolean hbar;
    boolean teletypeScroll;
    private boolean useVerticalScrollbar = true;
    private boolean useHorizontalScrollbar = true;

    public ScrollingWindow() {
	this(null, null);
    }

    public ScrollingWindow(Component c, ScrollReceiver r) {
        center = c;
        receiver = r;
        setLayout(new BorderLayout());
	if (c != null) {
	    add("Center", c);
	}
	vsb = new ReservedScrollbar(Scrollbar.VERTICAL, center);
	// The side comes from the property "jws.vscrollbar" and must be a BorderLayout constraint
	// name. It defaults to EAST.
	String side = I18N.getNonLocalizedString("jws.vscrollbar");
	if (side == null) {
	    side = BorderLayout.EAST;
	}
	add(side, vsb);
	// This may still be 0 before layout; adjustBars and vbarOn measure again while it is 0.
	vBarWidth = vsb.size().width;

        // Now create the hbar; it is added only when needed
        hsb = new Scrollbar(Scrollbar.HORIZONTAL);
    }

    public boolean hasHorizontalScrollbar() {
	return hbar;
    }

    public int horizontalScrollbarHeight() {
	if (hasHorizontalScrollbar()) {
	    return hBarHeight;
	} else {
	    return 0;
	}
    }

    public void setTeletypeScroll(boolean b) {
	teletypeScroll = b;
    }

    public boolean getTeletypeScroll() {
	return teletypeScroll;
    }

    public void setReceiver(ScrollReceiver r) {
	receiver = r;
    }

    public void setCenter(Component c) {
        if (center != null) {
	    remove(center);
        }
        center = c;
	add("Center", c);
	vsb.setSibling(center);
    }

    // Scroll actions passed to the receiver: 1-5 for the vertical bar
    // (line up, line down, page up, page down, absolute), 6-10 for the
    // horizontal bar in the same order.
    public boolean handleEvent(Event evt) {
        Integer I;
        int value;

        switch (evt.id) {
        case Event.SCROLL_LINE_UP:
            if (evt.target == vsb) {
                receiver.scrollActionFromScrollbar(1, 0);
            } else {
                receiver.scrollActionFromScrollbar(6, 0);
            }
            return true;
        case Event.SCROLL_LINE_DOWN:
            if (evt.target == vsb) {
		receiver.scrollActionFromScrollbar(2, 0);
	    } else {
		receiver.scrollActionFromScrollbar(7, 0);
            }
            return true;
        case Event.SCROLL_PAGE_UP:
            if (evt.target == vsb) {
                receiver.scrollActionFromScrollbar(3, 0);
            } else {
                receiver.scrollActionFromScrollbar(8, 0);
            }
            return true;
        case Event.SCROLL_PAGE_DOWN:
            if (evt.target == vsb) {
                receiver.scrollActionFromScrollbar(4,
                                                   0);
            } else {
                receiver.scrollActionFromScrollbar(9,
                                                   0);
            }
            return true;
        case Event.SCROLL_ABSOLUTE:
            I = (Integer) evt.arg;
            value = I.intValue();

            if (evt.target == vsb) {
                receiver.scrollActionFromScrollbar(5,
                                                   value);
            } else {
                receiver.scrollActionFromScrollbar(10,
                                                   value);
            }
            return true;
        default:
            return super.handleEvent(evt);
        }
    }

    public void sizeChange(int newWidth, int newHeight) {
	if ((newWidth == hWidth) && (newHeight == vHeight)) {
	    return;
	}

	boolean doIt = false;

	// Example: content height 1000, visible 200, offset 800 means the view is at the bottom.
	// Growing to 1100 scrolls absolutely (code 5) to 900, plus hBarHeight when hbar is shown.
	if (teletypeScroll && (newHeight > vHeight)) {
	    if ((vValue + vVisible) >= vHeight) {    
		// Will continue to stick to bottom of screen
		doIt = true;
	    }
	}

	hWidth = newWidth;
	vHeight = newHeight;
	adjustBars();
	validate();

	if (doIt) {
	    // Absolute vertical scroll to the bottom
	    receiver.scrollAction(5,
				  vHeight - vVisible +
				  (hbar ? hBarHeight : 0));
	}
    }

    public void layout() {
	Dimension d = size();
        // The visible size must be recorded before adjustBars decides the bars; BorderLayout then
        // places the children.
        hVisible = d.width;
        vVisible = d.height;
	adjustBars();
	super.layout();
    }

    public void setPageIncrement(int h, int v) {
        if (vsb != null) {
	    // Negative block increments become 1; zero is passed through.
	    if (v < 0) {
		v = 1;
	    }
            vsb.setBlockIncrement(v);
	}
	if (hsb != null) {
	    if (h < 0) {
		h = 1;
	    }
	    hsb.setBlockIncrement(h);
	}
    }

    public void setLineIncrement(int h, int v) {
        if (vsb != null) {
            vsb.setLineIncrement(v);
	}
	if (hsb != null) {
	    hsb.setLineIncrement(h);
	}
    }

    public void scrollViewport(int newLeft, int newTop) {
	scrollViewport(newLeft, newTop, true);
    }

    /**
     * With updateSB false, only the stored offsets change and the bars keep their values.
     */
    public void scrollViewport(int newLeft, int newTop, boolean updateSB) {
        if (hValue != newLeft) {
            hValue = newLeft;
	    if (updateSB) {
		hsb.setValue(newLeft);
            }
	}
	if (vValue != newTop) {
            vValue = newTop;
	    if (updateSB) {
		vsb.setValue(newTop, updateSB);
	    }
	}
    }

    protected void adjustBars() {
	if (!useVerticalScrollbar && !useHorizontalScrollbar) {
	    return;	 // All scrollbar operations have no effect
	}

	// Values above the content size are clamped down; negative values are not.
	if (vValue > vHeight) {
	    vValue = vHeight;
	}
	if (hValue > hWidth) {
	    hValue = hWidth;
	}

        if ((vBarWidth == 0) && useVerticalScrollbar && (vsb != null)) {
	    vBarWidth = vsb.size().width;
        }

        if ( ((vVisible > 0) && (hVisible > 0))) {
	    // We have a viable container size, so consider bar visibility
            if ( (vHeight <= vVisible) && (hWidth <= hVisible) ) {
	        // No scrolling reqd
	        if (useVerticalScrollbar) {
		    vbarOff();
	        }
	        if (useHorizontalScrollbar) {
		    hbarOff();
	        }
	    } else {
	        // One or both bars must be on
	        if (vHeight > vVisible) {
		    // vbar reqd, hbar may not be
		    if (useVerticalScrollbar) {
		        vbarOn();
		    }
		    // One bar's thickness can force the other bar on. Example: visible width 300 and
		    // vBarWidth 16 leave 284, so content 290 wide needs hbar once vbar is on.
		    if (useHorizontalScrollbar &&
			  (hWidth > (hVisible - vBarWidth))) {
		        hbarOn();
		    } else {
		        hbarOff();
		    }
	        } else {
		    // hbar reqd, vbar may not be
		    if (useHorizontalScrollbar) {
		        hbarOn();
		    }
		    if (useVerticalScrollbar &&
			  (vHeight > (vVisible - hBarHeight))) {
		        vbarOn();
		    } else {
		        vbarOff();
		    }
	        }
	    }
        } else {
	    // We don't have a viable container size, so turn bars off
	    if (useVerticalScrollbar) {
	        vbarOff();
	    }
	    if (useHorizontalScrollbar) {
	        hbarOff();
	    }
	}

	// The vertical bar is always adjusted, even if it isn't shown.
	int v = vVisible - (hbar ? hBarHeight : 0);
	v = (v > 0) ? v : 1;
        int vMax = vHeight;
	vMax = (vMax > 0) ? vMax : 1;
        vsb.setValues(vValue, v, 0, vMax);
	int h = hVisible - (vsb.isVisible() ? vBarWidth : 0);
        int hMax = hWidth;

	if (hbar) {
	    hsb.setValues(hValue, h, 0, hMax);
	}
    }

    void vbarOff() {
	vsb.hide();
    }

    public void useScrollbars(boolean v, boolean h) {
	/**
	 * These methods need to remove the vertical and horizontal
	 * scrollbars from the window, but whenever they're reinstated,
	 * need to replace them where they can be seen.
	 */
	if (v && !useVerticalScrollbar) {
	    // vsb is added and removed here, unlike vbarOn and vbarOff, which only show and hide it.
	    String side = I18N.getNonLocalizedString("jws.vscrollbar");
	    if (side == null) {
		side = BorderLayout.EAST;
	    }
	    add(side, vsb);
	    vBarWidth = vsb.size().width;
	} else if (!v && useVerticalScrollbar) {
	    remove(vsb);
	    vBarWidth = 0;
	}
	useVerticalScrollbar = v;

	if (!h && useHorizontalScrollbar) {
	    hbarOff();
	}
	useHorizontalScrollbar = h;
	// validate comes before adjustBars so the bars have sizes to measure.
	validate();
	adjustBars();
    }

    void vbarOn() {
        vsb.show();
	if (vBarWidth == 0) {
	    vBarWidth = vsb.size().width;
        }
    }

    void hbarOff() {
	if (hbar) {
            remove(hsb);
            hbar = false;
            // center must be non-null; it is laid out again to fill the freed space.
            center.layout();
	}
    }

    void hbarOn() {
        if (!hbar) {
	    String side = I18N.getNonLocalizedString("jws.hscrollbar");
	    if (side == null) {
		side = BorderLayout.SOUTH;
	    }
            add(side, hsb);
            hsb.show();
            hbar = true;
            if (hBarHeight == 0) {
		// The panel is laid out first so hsb has a real height. adjustBars runs again because that
		// height shrinks the vertical visible amount. When it calls back here, hbar is already
		// true, so the call does nothing.
		super.layout();
		hBarHeight = hsb.size().height;
		if (hBarHeight != 0) {
		    adjustBars();
		}
	    }
            center.layout();
	}
    }

    public void setScrollbarInactiveColor(Color c) {
	vsb.setInactiveColor(c);
    }

    public void setScrollbarActiveColor(Color activeColor) {
	vsb.setActiveColor(activeColor);
    }

    /**
     * The background color is forwarded to the center component.
     */

    public void setBackground(Color c) {
	// Only the center component is recolored; the panel's own background is left unchanged.
	if (center != null) {
	    center.setBackground(c);
	}
    }

    // Explicitly propagate validate() calls to the children.
    public void validate() {
	super.validate();
	if (center != null) {
	    center.validate();
	}
	if (hsb != null) {
	    hsb.validate();
	}
	if (vsb != null) {
	    vsb.validate();
	}
    }

    public int getVerticalScrollbarValue() {
        return vValue;
    }

    public void setVerticalScrollbarValue(int value) {
        if (value > vHeight) {
	    vValue = vHeight;
	} else {
	    vValue = value;
	}

	adjustBars();
    }
}
