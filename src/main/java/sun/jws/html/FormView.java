package sun.jws.html;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/*
 * Includes all views for form elements.  All form elemements are nominally
 * rectangles.  This abstraction manages a view component which has native
 * form element (like a Button).
 * This superclass contains the common state involved with all form
 * elements (name and value).
 *
 * Each subclass will have a value which it returns when the submit button is
 * hit.
 */

abstract class FormView extends RectangleView
{
    public boolean debug = false;

    public String name;				// the name of this form element
    public String value;			// the value of this form element
    protected boolean isShown = false;	// true if the component is currently shown

    static final int SPACING  = 5;		// empty border around the component

    protected Rectangle formElemShape = new Rectangle();  // bounds of form
    protected Component formElemComponent;	// cache field for the AWT form elem
    public Container formElemWindow;		// cache for the window being formed
    public boolean fullyBaked = false;	// set when this view is complete

    /** 
     * Delete method.
     * Remove the system component from the page.
     * @see TagView#deleteSelf */
    public void deleteSelf()
    {
	// The AWT component is taken off its container before the reference is dropped.
	if (formElemComponent != null) {
	    Container parent = formElemComponent.getParent();
	    if (parent != null) {
		parent.remove(formElemComponent);
	    }
	    formElemComponent = null;
	}
	super.deleteSelf();
    }

    /** Return the name of this form element. */
    public String getName() { return name; }

    /** Return the value of this form element. */
    public String getValue() { return value; }

    /**
     * Reset this component view.  Called when the Form says to reset.
     */
    public void resetView() {
    }
	

    /** Get the Y component of the baseline for the given text font. 
     * @see View#getBaseline */
    public int getVBaseline(int myHeight, int textAscent, Graphics g)
    { 
	// The baseline lies midway between the text ascent and the view height: ascent 12 and height
	// 30 give 21.
	return (textAscent + myHeight)/2; 
    }

    /** 
     * Show or hide the AWT component as the page becomes visible or hidden.
     */
    protected void pageVisibilityNotify(boolean isVisible)
    {
	if (!isVisible) {
	    hideFormElem();
	} else {
	    showFormElem();
	}
	super.pageVisibilityNotify(isVisible);
    }

    /** Notification when something above us scrolls.  Move the AWT component
     * @see Page#scrollToAbsolute 
     */
    public boolean handleEvent(String event, Object arg1, Object arg2)
    {
	// Every entry point bakes first, so the component exists before it is used.
	if (!fullyBaked) bake();

	if (event.equals("scroll")) {
	    if (formElemComponent != null) {
		// Scroll deltas arrive as Integer objects. The component moves opposite to the scroll.
		int dx = ((Integer)arg1).intValue();
		int dy = ((Integer)arg2).intValue();
		if (dx != 0 || dy != 0) {
		    formElemShape.x -= dx;
		    formElemShape.y -= dy;
		    // A scroll only moves the component and never shows it. Showing happens at paint or
		    // page visibility.
		    updateFormElemPosition(false); 
		}
	    }
	    // Scroll events are consumed here and not passed to the superclass.
	    return true;
	} else {
	    return super.handleEvent(event, arg1, arg2);
	}
    }

    /** Minimum width is the minimum of the system component's minimum size
     * and the system component's preference size plus border spacing.
     * @see View#getMinimumWidth */
    public int getMinimumWidth(Graphics g)
    {
	if (!fullyBaked) bake();
	int minimumWidth = super.getMinimumWidth(g);
	if (formElemComponent != null) {
	    Dimension size = formElemComponent.minimumSize();
	    // A wider component minimum replaces the width, plus both borders: 80 becomes 90.
	    if (minimumWidth < size.width) {
		minimumWidth = size.width + 2*SPACING;
	    }
	}
	return minimumWidth;
    }

    /** Preference width is based on that of the contained component. 
     * @see View#getPreferredWidth */
    public int getPreferredWidth(Graphics g)
    {
	if (!fullyBaked) bake();
	int preferredWidth = super.getPreferredWidth(g);
	if (formElemComponent != null) {
	    Dimension size = formElemComponent.preferredSize();
	    if (preferredWidth < size.width) {
		preferredWidth = size.width + 2*SPACING;
	    }
	}
	return preferredWidth;
    }

    /** Return the preferred width type of form elements. */
    public int getPreferredWidthType(Graphics g) 
    { 
	if (!fullyBaked) bake();
	return 0;
    }

    /** Minimum height is based on the contained component's preferred height.
     * @see View#getMinimumHeightForWidth */
    public int getMinimumHeightForWidth(int width, Graphics g)
    {
	if (!fullyBaked) bake();
	int minimumHeightForWidth = super.getMinimumHeightForWidth(width, g);
	if (formElemComponent != null) {
	    Dimension size = formElemComponent.preferredSize();
	    if (minimumHeightForWidth < size.height) {
		minimumHeightForWidth = size.height + 2*SPACING;
	    }
	}
	return minimumHeightForWidth;
    }

    /**
     * Horizontal reshape called when the width is selected from one of several
     * possibilities.
     *
     * @see View#setSize
     * @param newSize is the given new size 
     * @param g is a Graphics object of the drawing surface.
     */
    public void setSize(Dimension newSize, Graphics g)
    {
	// Stages run in order. setSize needs workDone 0 and sets 1, and layout needs 1 and sets 2.
	if (workDone != 0) return;
	if (!fullyBaked) bake();
	if (formElemComponent == null) return;
	super.setSize(newSize, g);
	width = newSize.width;
	height = newSize.height;
	workDone = 1;
    }

    /**
     * Final vertical container size is now known.  Lays out the children.
     *
     * @see TagView#layout
     * @param g is a Graphics object of the drawing surface.
     */
    public void layout(Graphics g)
    {
    	if (workDone != 1) return;
    	if (!fullyBaked) bake();
    	if (formElemComponent == null) return;
    	layoutChildren(g);
    	workDone = 2;
    }

    /**
     * Position the AWT component inside the spacing border.
     */

    public void paint(Graphics g)
    {
    	// Paint acts only at workDone 3 and leaves it at 4.
    	if (workDone != 3) return;
    	if (!fullyBaked) bake();
    	if (formElemComponent == null) return;
	
    	formElemShape.x = x + SPACING;
    	// The component's top is the view's y less the ascent, plus the border.
    	formElemShape.y = y + SPACING - ascent;
    	updateFormElemPosition(true);
	
    	workDone = 4;
    }
	
    /** 
     * Show the AWT FormElem if it is not shown yet.
     */

    private void showFormElem() {
    	// isShown records the requested state even when no component exists yet.
    	if (!isShown) {
    	    isShown = true;
    	    if (formElemComponent != null) {
    	    	formElemComponent.show();
    	    }
    	}
    }
    /** 
     * Hide the AWT FormElem if it is shown.
     **/
    private void hideFormElem() { 
    	if (isShown) {
    	    isShown = false;
    	    if (formElemComponent != null) {
    	    	formElemComponent.hide();
    	    }
    	}
    }

    /** 
     * Update the size using the given SPACING 
     */
    protected void updateFormElemSize() {
        if (!fullyBaked) bake();
        rwidth = width = formElemShape.width + 2*SPACING;
        rheight = height = formElemShape.height + 2*SPACING;
    }

    /**
     * Move the AWT component relative to the column's view area, hiding it
     * when it lies outside that area.
     */
    protected void updateFormElemPosition(boolean doShow)
    {
    	Rectangle va = getColumn().getViewArea();
    	int rx = formElemShape.x - va.x;
    	int ry = formElemShape.y - va.y;
    	// The component is shown only if its box overlaps the column's view area. Otherwise it is
    	// hidden.
    	if (rx + width > 0 && rx < va.width &&
    	    ry + height > 0 && ry < va.height)
	{
    	    if (doShow) {
    		showFormElem();
    	    }
    	    formElemComponent.move(rx, ry);
    	} else {
    	    hideFormElem();
    	}
        // Any position update leaves the view at workDone 4.
        workDone = 4;
    }

    /**
     * Find the formElemWindow, add the AWT FormElem to it hidden, and size
     * it to its preferred size.
     */
    protected void updateFormElemComponent()
    {
        Page page = getPage();
        formElemWindow = (Container)page.getWindow();
        // Without a window or a component nothing is added.
        if (formElemWindow == null || formElemComponent == null) return;

        // The component is added hidden, so it stays invisible until it is first positioned.
        formElemComponent.hide();
        isShown = false;
        formElemWindow.add(formElemComponent);

        Dimension dim;
        if (formElemComponent != null) {
            dim = formElemComponent.preferredSize();
        } else {
            dim = new Dimension(10, 10);
        }
        formElemShape.width = dim.width;
        formElemShape.height = dim.height;
        formElemComponent.resize(dim.width, dim.height);
    }

    /** 
     * Hook for subclasses to complete this view; does nothing here.
     */
    public void bake() {
    }

    /** 
     * Mark the shape of the form element as unset.
     */
    protected void setDefaultShapeValue() {
	Rectangle shape = formElemShape;
	// -1 in every field marks the shape as unset.
	shape.y = shape.x = shape.width = shape.height = -1;
    }
}
