package sunw.kfc.beans.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * A scrolled area: the viewport in the middle, a vertical scrollbar on the
 * right, a horizontal one at the bottom, a header area above the viewport and
 * a component added as "Pin" left of it. The viewport and the pinned
 * component sit BORDER pixels inside their area, room for a frame drawn
 * around them. The subclass names its header and viewport areas and decides
 * which scrollbars are shown; the layout then gives the rest to the
 * viewport.
 */

public abstract class Scroller extends Panel {
    private static final int BORDER = 2;

    protected Scrollbar hbar;
    protected Scrollbar vbar;
    protected Component viewport;

    /** The component added as "Pin", or null. */
    private Component pin;

    public abstract Component viewportArea();

    public abstract Component headerArea();

    /**
     * Shows or hides the scrollbars and sets their values for the current
     * size.
     */
    public abstract void manageScrollbars();

    public Scroller() {
	setLayout(new ScrollerLayout());
	// Added first, the scrollbars lie above the viewport where they overlap.
	add(hbar = new Scrollbar(Scrollbar.HORIZONTAL));
	add(vbar = new Scrollbar(Scrollbar.VERTICAL));
	add(viewport = new ViewPanel());
	hbar.hide();
	vbar.hide();
    }

    class ScrollerLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	    if (name.equals("Pin"))
		pin = comp;
	}

	public void removeLayoutComponent(Component comp) {
	    if (comp == pin)
		pin = null;
	}

	public Dimension preferredLayoutSize(Container target) {
	    Component header = headerArea();
	    Dimension d = viewportArea().preferredSize();
	    d.width += 2 * BORDER;
	    d.height += 2 * BORDER;
	    if (header != null && header.isVisible())
		d.height += header.preferredSize().height;
	    if (pin != null)
		d.width += pin.preferredSize().width;
	    return d;
	}

	public Dimension minimumLayoutSize(Container target) {
	    return preferredLayoutSize(target);
	}

	/**
	 * For example, a 300x200 scroller with a 15 pixel header, a 16 pixel
	 * vertical bar and no pinned column puts the header at 0,0 284x15, the
	 * viewport at 2,17 280x181 and the bar at 284,15 16x185.
	 */
	public void layoutContainer(Container target) {
	    manageScrollbars();

	    Dimension size = size();
	    Component header = headerArea();
	    int top = (header != null && header.isVisible())
		? header.preferredSize().height : 0;
	    int vbarWidth = vbar.preferredSize().width;
	    int hbarHeight = hbar.preferredSize().height;
	    int vw = vbar.isVisible() ? vbarWidth : 0;
	    int hh = hbar.isVisible() ? hbarHeight : 0;
	    int pw = (pin != null) ? pin.preferredSize().width : 0;
	    int height = size.height - top - hh - 2 * BORDER;

	    if (header != null)
		header.reshape(0, 0, size.width - vw, top);
	    if (pin != null)
		pin.reshape(BORDER, top + BORDER, pw, height);
	    viewportArea().reshape(BORDER + pw, top + BORDER,
				   size.width - vw - pw - 2 * BORDER, height);
	    // A hidden bar is placed too, so that when manageScrollbars shows it
	    // before the next layout it appears at its edge, over the viewport.
	    vbar.reshape(size.width - vbarWidth, top, vbarWidth, size.height - top - hh);
	    hbar.reshape(0, size.height - hbarHeight, size.width - vw, hbarHeight);
	}
    }
}
