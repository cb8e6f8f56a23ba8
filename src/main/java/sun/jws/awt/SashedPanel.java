package sun.jws.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import sun.jpro.i18n.I18N;

/**
 * A Panel which can manage two components, with a pluggable layout
 * behavior and a draggable divider.
 *
 * Each component can be controlled by a separate weight;
 * thus Panel 1 weight 75 and Panel 2 weight 25 means that panel 1 will
 * get 3/4 and panel 2 will get 1/4 when each are displayed.
 *
 * The layout style is one of ROW or COLUMN, to indicate whether the two
 * components are laid out on the left and right, or on the top and bottom,
 * of this panel.
 *
 * The two components are given to the constructor; plain add() calls
 * are ignored.
 */
public class SashedPanel extends Panel implements MouseListener,
						  MouseMotionListener {
    /** Layout style, one of ROW or COLUMN */
    static public final int COLUMN = 1;
    static public final int ROW = 2;

    /** Parent frame; needed for Frame->setCursor and DragWindow */
    java.awt.Frame f;

    /** The graphical element which we draw and drag to move the sash */
    SashBar sashBar;

    /** The Components we control. */
    Component c1;
    Component c2;

    int layoutStyle;
    int sashSize;
    int[] sashLocations;
    Dimension lastSize;

    /** The instance name, for storing and retrieving sash positions */
    String name;

    /** Save whether the user has moved the sash into another place
      */
    boolean userMoved;

    /** Appearance parameters */
    Color hilightColor;
    Color shadowColor;
    int hilightSize;
    int shadowSize;

    /** Split weights between panes */
    int[] placements;
    int p1;
    int p2;

    /**
     * Starts at a 75/25 split, then uses weights stored under name + "sash.p1" and name +
     * "sash.p2" (for name "x": "xsash.p1"), the keys mouseDragEnd writes. Both keys must be
     * present to override.
     */
    public SashedPanel(String name, Component c1, Component c2,
		       int layout_style) {
	this(name, c1, c2, layout_style, 75, 25);
	Integer iP1 = I18N.getInteger(name + "sash.p1");
	Integer iP2 = I18N.getInteger(name + "sash.p2");
	if (iP1 != null && iP2 != null) {
	    placeSash(iP1.intValue(), iP2.intValue());
	}
    }

    public SashedPanel(String name, Component c1, Component c2,
		       int layout_style, int p1, int p2) {
	// A null layout manager, because layout() places the two components and the bar itself.
	super(null);
	this.name = name;
	layoutStyle = layout_style;
	hilightColor = Color.white;
	shadowColor = Color.black;
	hilightSize = HILIGHT_SIZE;
	shadowSize = SHADOW_SIZE;
	sashSize = hilightSize + shadowSize;
	userMoved = false;
	this.c1 = c1;
	this.c2 = c2;
	// super.add is used because add(Component) below is overridden to do nothing. The child order
	// is c1, c2, then the bar.
	super.add(c1);
	super.add(c2);
	sashBar = new SashBar(hilightColor, shadowColor,
			 hilightSize, shadowSize,
			 layout_style);
	super.add(sashBar);
	sashBar.addMouseListener(this);
	sashBar.addMouseMotionListener(this);
	placeSash(p1, p2);
    }

    /** Set the real weight-style placements of this divider */
    public void placeSash(int p1, int p2) {
	// Negative weights are made positive and a zero sum becomes 50/50, so layout() never divides
	// by zero. Example: (-30, 10) gives 30/10.
	if (p1 < 0) { p1 = -p1; }
	if (p2 < 0) { p2 = -p2; }
	if (p1 + p2 == 0) { p1 = 50; p2 = 50; }
	this.p1 = p1;
	this.p2 = p2;
    }

    public void paint(Graphics g) {
	if ((sashBar == null) || (g == null)) {
	    return;
	}

	// Only the bar is repainted, and only when the clip rectangle overlaps it; the components
	// paint themselves.
	Rectangle cr = g.getClipBounds();
	Rectangle sz = cr.intersection(sashBar.getBounds());
	if ((sz != null) && (sz.width > 0) && (sz.height > 0)) {
	    sashBar.repaint();
	}
    }

    // The layout is fixed; setting a layout manager is ignored.
    public void setLayout(LayoutManager l) {}

    // Components are only placed through the constructor;
    // this form of add is ignored.
    public Component add(Component c) {return null;}

    // Index 0 replaces the first component, index 1 the second.
    // Other indexes are ignored.
    public void add(Component c, Object o, int i) {
	// Index 0 and 1 match the child order of c1 and c2 set up by the constructor. The old
	// component is removed first, so the new one takes its place in that order.
	if ( (i == 0)) {
	    remove(c1);
            c1 = c;
	    super.add(c, o, i);
	} else if (i == 1) {
	    remove(c2);
            c2 = c;
	    super.add(c, o, i);
	}
    }

    // Components are only placed through the constructor;
    // this form of add is ignored.
    public void add(Component c, Object o) {}

    public LayoutManager getLayout() {
	return null;
    }

    public void layout() {
	// Compute real locations
        Insets inset = getInsets();
        countComponents();
	Dimension sz = getSize();
	int realWidth = sz.width - inset.left - inset.right;
	int realHeight = sz.height - inset.top - inset.bottom;
	// Until both components and the bar exist, nothing is placed.
	if ((c1 == null) || (c2 == null) || (sashBar == null)) {
	    return;
	}
        int total_weight = p1 + p2;
	if (layoutStyle == COLUMN) {
            // Stack the components vertically
	    int total_height = realHeight - sashSize;
	    // When there is no room beyond the bar, every child keeps its previous bounds.
	    if (total_height <= 0) {
		return;
	    }
            // Example: realHeight 408 and sashSize 8 leave 400. Weights 75/25 give c1 300 and c2
            // 100. Integer division rounds c1 down, and c2 takes the rest, so the parts always
            // fill the total.
            int c1_height = total_height * p1 / total_weight;

	    // Layout first component
	    c1.setBounds(inset.left, inset.top,
			 realWidth, c1_height);

	    // Layout divider bar
	    sashBar.setBounds(inset.left, c1_height, realWidth, sashSize);

	    // Layout second component
	    c2Width = realWidth;
	    // c2Width and c2Height are kept so that mouseDragged can clamp the drag to c2's far edge.
	    c2Height = total_height - c1_height;
	    c2.setBounds(inset.left, c1_height + sashSize,
			 c2Width,
			 c2Height);
	} else if (layoutStyle == ROW) {
            // Place the components side by side
	    int total_width = realWidth - sashSize;
	    if (total_width <= 0) {
		return;
	    }
            int c1_width = total_width * p1 / total_weight;

	    // Layout first component
	    c1.setBounds(inset.left, inset.top, c1_width, realHeight);

	    // Layout divider bar
	    sashBar.setBounds(c1_width, inset.top, sashSize, realHeight);

	    // Layout second component
	    c2Width = total_width - c1_width;
	    c2Height = realHeight;
	    c2.setBounds(c1_width + sashSize, inset.top,
			 c2Width,
			 c2Height);
	}
    }

    // Compute minimum SashedPanel size
    public Dimension minimumSize() {
	Insets inset = getInsets();

	if ((c1 == null) || (c2 == null) || (sashBar == null)) {
	    return new Dimension(inset.left + inset.right,
			     inset.top + inset.bottom);
	}

	Dimension r = new Dimension(inset.left + inset.right,
			     inset.top + inset.bottom);

	Dimension rc1 = c1.getMinimumSize();
	Dimension rc2 = c2.getMinimumSize();

	// Sizes add along the layout direction and take the larger value across it. Any other
	// layoutStyle returns only the insets.
	if (layoutStyle == ROW) {
	    // Add all the minimum widths of all components
	    int cumulativeWidth = sashSize + rc1.width + rc2.width;
	    r.width = cumulativeWidth;

	    // Take the maximum minimum height
	    r.height = Math.max(rc1.height, rc2.height);
	} else if (layoutStyle == COLUMN) {
	    // Take the maximum minimum width
	    r.width = Math.max(rc1.width, rc2.width);

	    // Add all the minimum heights of all components
	    r.height = sashSize + rc1.height + rc2.height;
	}
	return r;
    }

    /**
     * Compute preferred size of this SashedPanel.
     */
    public Dimension preferredSize() {
	Insets inset = getInsets();

	if ((c1 == null) || (c2 == null) || (sashBar == null)) {
	    return new Dimension(inset.left + inset.right,
			     inset.top + inset.bottom);
	}

	Dimension r = new Dimension(inset.left + inset.right,
				    inset.top + inset.bottom);

	Dimension rc1 = c1.getPreferredSize();
	Dimension rc2 = c2.getPreferredSize();

	if (layoutStyle == ROW) {
	    // Add all the preferred widths of all components
	    int cumulativeWidth = sashSize + rc1.width + rc2.width;
	    r.width = cumulativeWidth;

	    // Take the maximum preferred height
	    r.height = Math.max(rc1.height, rc2.height);
	} else if (layoutStyle == COLUMN) {
	    // Take the maximum preferred width
	    r.width = Math.max(rc1.width, rc2.width);

	    // Add all the preferred heights of all components
	    r.height = sashSize + rc1.height + rc2.height;
	}
	return r;
    }

    boolean dragMode = false;
    DragWindow dwnd;

    static final int HILIGHT_SIZE = 3;
    static final int SHADOW_SIZE = 5;
    Point clickPoint;
    Object clickPointMutex = new Object();
    Point sashPosition;
    Point c1Position;
    Point c2Position;
    int c2Height;
    int c2Width;

    /** Handle Mouse events */

    // Processing basics:
    // MOUSE_ENTERED -> change cursor
    // MOUSE_DRAG_START ->
    // MOUSE_DRAG ->
    // MOUSE_DRAG_END
    // MOUSE_EXITED -> change cursor (if not drag mode)

    /** MouseMoved events are ignored */
    public void mouseMoved(MouseEvent evt) {
	evt.consume();
    }

    /** MouseClicked events are ignored */
    public void mouseClicked(MouseEvent evt) {
	evt.consume();
    }

    /** MouseEntered indicates that the mouse pointer
     * has passed over the divider.  Change the cursor
     * according to layout style.
     */
    public void mouseEntered(MouseEvent evt) {
	// The frame is found lazily because the panel may have no parent yet when it is built. With no
	// Frame ancestor, the cursor stays unchanged.
	if (f == null) {
	    f = getFrame();
	}
	if (f != null) {
	    if (layoutStyle == ROW) {
		f.setCursor(Frame.W_RESIZE_CURSOR);
	    } else {
		f.setCursor(Frame.N_RESIZE_CURSOR);
	    }
	}
	evt.consume();
    }

    /**
     * MouseExited indicates that the mouse pointer
     * has left the divider.  Change the cursor
     * back to the default.
     */
    public void mouseExited(MouseEvent evt) {
	if (f == null) {
	    f = getFrame();
	}
	// During a drag the pointer leaves the bar, so the resize cursor is kept; mouseDragEnd resets
	// it after clearing dragMode.
	if (!dragMode && (f != null)) {
	    f.setCursor(Frame.DEFAULT_CURSOR);
	}
	evt.consume();
    }

    /** MouseReleased will be interpreted as a DRAG_END */
    public void mouseReleased(MouseEvent evt) {
	if (dragMode) {
	    mouseDragEnd(evt);
	}
	evt.consume();
	synchronized (clickPointMutex) {
	    clickPoint = null;
	}
    }

    /**
     * MousePressed will be interpreted as DRAG_START.
     * Save the current point and the on-screen positions
     * of the sash and both components.
     */
    public void mousePressed(MouseEvent evt) {
	int x = evt.getX();
	int y = evt.getY();

	synchronized (clickPointMutex) {
	    clickPoint = new Point(x, y);
	}

	// Screen positions are captured at press time. Event coordinates are relative to the bar,
	// because the listeners are on sashBar, and mouseDragged adds them to these positions.
	sashPosition = sashBar.getLocationOnScreen();
	c1Position = c1.getLocationOnScreen();
	c2Position = c2.getLocationOnScreen();
	getBounds();
	evt.consume();
    }

    /**
     * When dragged, we always keep a DragWindow visible, which
     * is constrained to lie within this component.  We show
     * this window as the sash is dragged, giving the user WYSIWYG
     * feedback.  When completed, at the DRAG_END event, we set
     * the position of the sash and undisplay the DragWindow.
     */
    public void mouseDragged(MouseEvent evt) {
	int x = evt.getX();
	int y = evt.getY();

	dragMode = true;

	if (dwnd == null) {
	    // One DragWindow is made per drag, on the first drag event, and is disposed in
	    // mouseDragEnd.
	    dwnd = layoutStyle == ROW ? new DragWindow(sashSize, size().height, findParentFrame())
				      : new DragWindow(size().width, sashSize, findParentFrame());
	}

	if (layoutStyle == ROW) {
	    // Example: bar at screen x 200, pointer at x -50 in bar coordinates, giving 150. The
	    // result is clamped between c1's left edge and c2's right edge.
	    int newLoc = x + sashPosition.x;
	    if (newLoc < c1Position.x) {
		newLoc = c1Position.x;
	    } else if (newLoc > c2Position.x + c2Width) {
		newLoc = c2Position.x + c2Width;
	    }

	    dwnd.move(newLoc, sashPosition.y);
	} else {
	    int newLoc = y + sashPosition.y;
	    if (newLoc < c1Position.y) {
		newLoc = c1Position.y;
	    } else if (newLoc > c2Position.y + c2Height) {
		newLoc = c2Position.y + c2Height;
	    }

	    dwnd.move(sashPosition.x, newLoc);
	}

	dwnd.show();
	evt.consume();
    }

    /**
     * x and y are the release offset from the press point inside the bar. The new weights are
     * pixel sizes: c1 grows by the offset and c2 shrinks by it.
     */
    public void mouseDragEnd(MouseEvent evt) {
	int x = evt.getX();
	int y = evt.getY();

	Rectangle r = sashBar.getBounds();

	dragMode = false;;
	if (!r.inside(x, y)) {
	    mouseExited(evt);
	}
	// dwnd is null when the press and release had no drag in between; the weights are then left
	// unchanged.
	if (dwnd != null) {
	    dwnd.hide();
	    dwnd.dispose();
	    dwnd = null;
	    Rectangle r1 = c1.getBounds();
	    Rectangle r2 = c2.getBounds();
	    if (layoutStyle == COLUMN) {
		// Example: COLUMN, c1 300 high, c2 100 high, released at y 40 gives weights 340 and 60.
		p1 = r1.height + y;
		p2 = r2.height - y;
	    } else {
		p1 = r1.width + x;
		p2 = r2.width - x;
	    }
	    if (p1 < 0) {
		p1 = 0;
	    }
	    if (p2 < 0) {
		p2 = 0;
	    }
	    I18N.putProperty(name + "sash.p1", String.valueOf(p1));
	    I18N.putProperty(name + "sash.p2", String.valueOf(p2));
	}
	layout();
	validate();
    }

    /**
     * A null result is not cached, so a later call walks the parents again once the panel is
     * attached.
     */
    Frame getFrame() {
	Frame f;
	if (this.f != null) {
	    return this.f;
	}

	Component x = this;
	Component c;
	while (true) {
	    c = x.getParent();
	    if ((c == null) || (c instanceof Frame)) {
		f = (Frame) c;
		this.f = f;
		return f;
	    }
	    x = c;
	}
    }

    Frame findParentFrame() {
	return getFrame();
    }
}
