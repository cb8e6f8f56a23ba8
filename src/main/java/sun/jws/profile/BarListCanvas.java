/*
 * Paints a vertically scrolled window of bar-list rows and passes clicks on itself to its owning
 * list for selection. Both paint() and repaintNow() draw through paintInternal() while holding the
 * canvas lock, and repaintNow() does nothing until paint() has run at least once. paintInternal()
 * clears the canvas, draws a sunken border and clips to the 5-pixel margins. It then shifts the
 * content left by the horizontal scrollbar value and lays out rows starting at the vertical
 * scrollbar value. Each drawn item gets its bounds written onto it before it draws itself.
 */
package sun.jws.profile;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Scrollbar;

import sun.jws.util.FastVector;

//===========================================================================

class BarListCanvas extends Canvas {
	static final int TOP_MARGIN = 5;
	static final int LEFT_MARGIN = 5;
	static final int RIGHT_MARGIN = 5;
	static final int BOTTOM_MARGIN = 5;

	BarList list;
	boolean firstPaint = false;

	public BarListCanvas(BarList list) {
		super();
		this.list = list;
	}

	public boolean mouseDown(Event event, int x, int y) {
		// event.id == MOUSE_DOWN, event.x and event.y are absolute
		if (event.target != this) return true;
		// Uses the event's own coordinates rather than the x and y arguments; a click that finds
		// no item changes nothing.
		BarListItem item = list.locateItem(event.x, event.y);
		if (item != null)
			list.selectItem(event, item);
		return true;
	}

	public boolean mouseUp(Event evt, int x, int y) {
		if (evt.target != this) return true;

		BarListCallback handler = list.handler;
		BarListItem item = null;

		return true;
	}

	protected void draw3DRect(int x, int y, int width, int height,
							  boolean raised, Graphics g) {
		Color oldColor = g.getColor();
		Color background = getBackground();
		// g.draw3DRect derives its highlight and shadow from the current color through brighter()
		// and darker(). If either returns the background itself, as brighter() does for pure
		// white, the edges would not show, so a mid gray is used instead.
		if (!background.equals(background.brighter())
			&& !background.equals(background.darker())) {
			g.setColor(background);
		}
		else {
			// Can't use these colors for shadows/highlights, so use a medium gray
			g.setColor(new Color(128, 128, 128));
		}
		g.draw3DRect(x, y, width, height, raised);
		g.setColor(oldColor);
	}

	// Repaint immediately from within any thread.
	// Synchronized with paint(), since both draw through paintInternal().
	public synchronized void repaintNow(boolean updateSB) {
		// Before the first paint() the component may not be laid out, so calls from other threads
		// draw nothing until then.
		if (!firstPaint) {
			return;
		}
		// getGraphics() returns null while the component is not displayable, in which case there
		// is nothing to draw on.
		Graphics g = getGraphics();
		if (g == null) {
			return;
		}
		try {
			updateNow(g, updateSB);
		} finally {
			// This context was created here and must be released; the one passed to paint()
			// belongs to AWT and is not disposed.
			g.dispose();
		}
	}

	private void updateNow(Graphics g, boolean updateSB) {
		paintInternal(g, updateSB);
	}

	// The canvas display is synchronized with repaintNow(), so no other
	// code may put the canvas in a wait state while the lock is held.
	public synchronized void paint(Graphics g) {
		paintInternal(g, true);
		// Set only after a full paint, which turns on repaintNow().
		firstPaint = true;
	}

	private void paintInternal(Graphics g, boolean updateSB) {
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		Dimension dim = size();
		g.setColor(getBackground());
		g.fillRect(0, 0, dim.width, dim.height);
		draw3DRect(0, 1, dim.width - 1, dim.height - 2, false, g);

		int maxHeight = dim.height - 5;
		// Restricts drawing to the inner area, e.g. a 200x100 canvas gives the clip (5,5,190,90).
		g.clipRect(5, 5, dim.width - 5 - 5, dim.height - 5 - 5);

		int nItems = list.getNumItems();
		// An empty list still gets its background and border.
		if (nItems == 0) return;

		// A negative x translation by the horizontal scrollbar value scrolls the rows to the left.
		if (list.hsb == null)
			g.translate(0, 0);
		else
			g.translate(-list.hsb.getValue(), 0);

		FastVector items = list.getItems();
		Scrollbar vsb = list.vsb;

		int itemHeight = fm.getHeight() + 1;

		// virtual item index
		int begIndex = vsb.getValue();
		// The window runs from the top visible row for getRows() rows, capped at the item count;
		// e.g. value 10, 20 rows and 25 items draws indices 10 to 24.
		int endIndex = begIndex + list.getRows();

		if (begIndex >= nItems) return;
		if (endIndex > items.size()) endIndex = items.size();

		int x = 5, y = 5;
		BarListItem item = null;

		for (int i = begIndex; i < endIndex; i++) {
			// Reads the backing array directly; the loop bounds above keep i below size().
			item = (BarListItem)items.elementData[i];
			item.visible = true;
			item.bounds.x = x;
			item.bounds.y = y;
			// Every row gets the widest item's width, so selection fields line up.
			item.bounds.width = list.maxItemWidth;
			item.bounds.height = itemHeight;
			item.draw(g, this);
			y+=itemHeight;
		}
	}
}
