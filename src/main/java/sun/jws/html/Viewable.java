package sun.jws.html;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Anything that is laid out and painted on a page and can carry the cursor: tag views, the
 * row items of a paragraph, and the cursor itself.
 *
 * The work level (getWorkDone) climbs from 0 to 4: setSize takes it to 1, layout to 2,
 * paintPrep to 3 and paint to 4. invalidate lowers it so that the stages above run again.
 * Bounds are in column coordinates.
 */
interface Viewable {

/** Lowers the work level to at most withWorkDone. */
	void invalidate(int withWorkDone);

/** Lowers the work level to at most withWorkDone for the area r. */
	void invalidate(int withWorkDone, Rectangle r);

	void setSize(Dimension d, Graphics g);
	void layout(Graphics g);
	void paintPrep(Graphics g);
	void paint(Graphics g);
	void move(Graphics g);

/** Asks the page to draw whatever is invalid. */
	void draw();

	boolean intersects(Rectangle r);

/* Cursor movement: each returns the new position, or a position in another viewable. */
	CursorPos cursorLeft(CursorPos fromHere);
	CursorPos cursorRight(CursorPos fromHere);
	CursorPos cursorUp(CursorPos fromHere);
	CursorPos cursorDown(CursorPos fromHere);

/** Places the cursor at the start, or at the end when gotoEnd is true. */
	CursorPos cursorIncoming(boolean gotoEnd);

/** Places the cursor nearest to a point. */
	CursorPos cursorIncoming(Point atPos);

	Rectangle getCursorRect(CursorPos at);

/** True when this viewable lies below the other one. */
	boolean isFurtherDown(Viewable other);

	CursorPos getNextViewable(CursorPos from);
	CursorPos getPreviousViewable(CursorPos from);

	Rectangle bounds();
	int getWorkDone();

/** The tag position that a cursor position in this viewable stands for. */
	TagPos getTagPos(CursorPos from);

	TagView getTagView();

/** A snapshot of what was painted, compared later to find areas to repaint. */
	ViewableState getViewableState();
}
