/*
 * Wraps an AWT Scrollbar in a panel that keeps its own copy of the value, visible, minimum and
 * maximum settings and pushes them back into the bar on every layout. hide and show remove or
 * restore the bar and recolour the panel, while userHide and userShow only disable or enable it,
 * so it keeps its place. Scroll events from the inner bar are reposted with the panel itself as
 * target, after absolute drags are clipped to the cached range.
 */
package sun.jws.pce;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Scrollbar;

import sun.jws.util.Platform;

class PCEReservedScrollbar extends Panel {
    Scrollbar sb;
    Component sibling;
    Color desiredPanelBgColor;
    Color desiredScrollbarBgColor;
    /**
     * Cached by setValues; they stay zero until it is called, so an earlier layout applies
     * 0,0,0,0.
     */
    int value, visible, minimum, maximum;
    boolean sbVisible = false;  // initially our scrollbar is hidden.

    boolean wasEnabled;

    public PCEReservedScrollbar(int orientation, Component win) {
	super();
	setLayout(new BorderLayout());
	sb = new Scrollbar(orientation);
	add("Center", sb);
	sb.show();
	// The visible span equals the whole range, so the thumb fills the track until real values
	// arrive.
	sb.setValues(0,4096,0,4096);
	sibling = win;
    }

    public void setSibling(Component win) {
	sibling = win;
    }

    public synchronized void userHide() {

        // When the platform asks for it, the bar is "hidden" by filling its track with the thumb;
        // the next layout restores the cached values.
        if ( Platform.host.needSetValuesToHideScrollBar() ) {
           sb.setValues(0,4096,0,4096);
        } else {
	  // Otherwise the bar ends up disabled but still shown.
	  sb.setEnabled(true);

	  sb.setEnabled(false);
        }

    }
    public synchronized void userShow() {
	sb.setEnabled(true);
    }

    public void hide() {
	sbVisible = false;
	sb.hide();
	updateColors();
    }

    public void show() {
	sbVisible = true;
	sb.show();
	updateColors();
	layout();
    }

    public Dimension minimumSize() {
	return sb.minimumSize();
    }

    public Dimension preferredSize() {
	return sb.preferredSize();
    }

    public void setPageIncrement(int inc) {
	sb.setBlockIncrement(inc);
    }

    public void setInactiveColor(Color inactiveColor) {
	desiredPanelBgColor = inactiveColor;
	invalidate();
    }

    public void setActiveColor(Color activeColor) {
	desiredScrollbarBgColor = activeColor;
	invalidate();
    }

    public void validate() {
	super.validate();
	updateColors();
    }

    /**
     * setInactiveColor and setActiveColor may not take effect immediately.
     * Try to avoid calling them while adding.
     */
    private void updateColors() {

	// Desired colours win and a null one falls back to the parent's background; while the bar is
	// visible the panel takes the bar's colour, e.g. inactive gray and active white give both
	// white when shown, and a gray panel with a white bar when hidden.
	Component parent = getParent();

        Color panelBgColor = null;
        Color scrollbarBgColor = null;
	Color parentBg = null;

        if (parent != null) {
	    parentBg = parent.getBackground();
	}
        scrollbarBgColor = desiredScrollbarBgColor;
	panelBgColor = desiredPanelBgColor;

        if ( panelBgColor  == null ) {
            panelBgColor = parentBg ;
        }

        if ( scrollbarBgColor == null ) {
            scrollbarBgColor = parentBg ;
        }


	if ( scrollbarBgColor != null  && sb != null ) {
	    sb.setBackground(scrollbarBgColor);
	}

	if (sbVisible) {
            panelBgColor = scrollbarBgColor;
        }

          if ( panelBgColor != null ) {
	      setBackground(panelBgColor); 
        }


    }

    public void doLayout() {
        layout();
    }

    public void layout() {
 	sb.setValues(value, visible, minimum, maximum);
        super.layout();
    }

    public void setValues(int value, int visible, int minimum, int maximum) {
	this.value = value;
	this.visible = visible;
	this.minimum = minimum;
	this.maximum = maximum;
    	sb.setValues(value, visible, minimum, maximum);
    }

    public void setValue(int value) {
	setValues(value, this.visible, this.minimum, this.maximum);
    }

    public boolean handleEvent(Event evt) {
	if (evt.target == sb) {
	    if (evt.id == Event.SCROLL_ABSOLUTE) {
		// clip to range
		int n = ((Integer)evt.arg).intValue();
		if (n > maximum) {
		    evt.arg = new Integer(maximum);
		} else if (n < minimum) {
		    evt.arg = new Integer(minimum);
		}
	    }
    	    // The new event names this panel as target, which is what the owning window compares
    	    // against.
    	    postEvent(new Event(this, evt.id, evt.arg));
	    return true;
	}
	return false;
    }
}
