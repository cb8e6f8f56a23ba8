package sun.jws.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Scrollbar;

/*
 * This is a wrapper around a Scrollbar that allows us to wrap it in
 * border panel. (So we can reserve the space necessary for a scrollbar
 * whether it is visible or not).
 *
 */

class ReservedScrollbar extends Panel
{

    Scrollbar sb;
    Component sibling;
    Color desiredPanelBgColor, desiredScrollbarBgColor;
    /**
     * Cached so setValue can reuse the visible, minimum and maximum from the last setValues call.
     */
    int value, visible, minimum, maximum;
    boolean sbVisible = false;
    boolean wasEnabled;

    public ReservedScrollbar(int orientation, Component siblingWindow) {
	setLayout(new BorderLayout());
	sb = new Scrollbar(orientation);
        this.add("Center", sb);
	sb.show();
	sibling = siblingWindow;
    }

    public void setBlockIncrement(int inc) { sb.setBlockIncrement(inc); }
    public void setLineIncrement(int inc) { sb.setLineIncrement(inc); }
    public void setSibling(Component c) { sibling = c; }

    /**
     * Only the inner scrollbar is hidden. The panel stays in its container and keeps its space,
     * showing the inactive color.
     */
    public void hide() {
	sbVisible = false;
	sb.hide();
	updateColors();
    }

    public void show() {
	sbVisible = true;
	sb.show();
	updateColors();
	// Lays out again so the reshown scrollbar gets the panel's full area.
	this.layout();
    }

    /**
     * Sizes come from the scrollbar even while it is hidden, which is what keeps the space
     * reserved.
     */
    public Dimension minimumSize() { return sb.minimumSize(); }
    public Dimension preferredSize() { return sb.preferredSize(); }

    /**
     * Sets the desired background color of the panel while the scrollbar
     * is hidden.
     */
    public void setInactiveColor(Color inactiveColor) {
	desiredPanelBgColor = inactiveColor;
	invalidate();
    }

    /**
     * Sets the desired background color of the scrollbar, also used for the
     * panel while the scrollbar is visible.
     */
    public void setActiveColor(Color activeColor) {
	desiredScrollbarBgColor = activeColor;
	invalidate();
    }

    /**
     * Colors are recomputed on every validate, because the parent's background is read each time.
     * The color setters invalidate so the next validate applies them.
     */
    public void validate() {
	super.validate();
	updateColors();
    }

    /**
     * Scrollbar color is the active color, else the parent background. Panel color is the
     * scrollbar color while visible, else the inactive color, else the parent background. A null
     * result leaves that color unchanged.
     */
    private void updateColors() {
	Component parent = this.getParent();
	Color parentBg = null;
	Color panelBgColor = desiredPanelBgColor;
	Color scrollbarBgColor = desiredScrollbarBgColor;

	if (parent != null) {
	    parentBg = parent.getBackground();
	}

	if (scrollbarBgColor == null) {
	    scrollbarBgColor = parentBg;
	}

	if (scrollbarBgColor != null && sb != null) {
	    sb.setBackground(scrollbarBgColor);
	}

	if (sbVisible) {
	    panelBgColor = scrollbarBgColor;
	}

	if (panelBgColor == null) {
	    panelBgColor = parentBg;
	}

	if (panelBgColor != null) {
	    this.setBackground(panelBgColor);
	}
    }

    public void setValues(int value, int visible, int minimum, int maximum) {
        this.setValues(value, visible, minimum, maximum, true);
    }

    /**
     * Save the values and, if requested, set them on the underlying
     * AWT Scrollbar.
     */

    public void setValues(int value, int visible, int minimum, int maximum, boolean updateAWTScrollBar) {
    	this.value   = value;
    	this.visible = visible;
    	this.minimum = minimum;
    	this.maximum = maximum;
        // With false, only the cached values change, and the scrollbar cursor stays where it is.
        if (updateAWTScrollBar)
            sb.setValues(value, visible, minimum, maximum);
    }

    /**
     * Set the desired value.
     */
    public void setValue(int value) {
        this.setValue(value, true);
    }

    /**
     * Set the desired  value.
     * @param value         value to update scrollbar cursor.
     * @param updateAWTScrollBar if false, DO NOT adjust cursor.
     */
    public void setValue(int value, boolean updateAWTScrollBar) {
        this.setValues(value, this.visible, this.minimum, this.maximum, updateAWTScrollBar);
    }

    /**
     * Scrollbar events are re-posted with this panel as the target, keeping the original time, id,
     * position, key, modifiers and arg. All other events return false here.
     */
    public boolean handleEvent(Event evt) {
	if (evt.target == sb) {
	    postEvent(new Event(this, evt.when, evt.id, evt.x, evt.y, evt.key, evt.modifiers, evt.arg));
	    return true;
	}
	return false;
    }

}
