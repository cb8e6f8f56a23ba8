/*
 * Draws and moves the text cursor of a Page, acting as one more Viewable on it. The cursor holds a
 * CursorPos inside another viewable and builds its small rectangle from that viewable's cursor
 * rect. workDone records how far layout has got and is lowered by invalidation. The cursor
 * observes the tag under its position, so inserts, deletes, splits and tag removal move it. Every
 * method that locks takes the page's sync object first and then this cursor.
 */
package sun.jws.html;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import sun.jws.util.TagProperties;

class HtmlCursor implements Viewable, TagObserver, TextObserver {
	/**
	 * Layout progress: setSize raises it to 1, layout to 2, and a paint that draws nothing sets 4;
	 * invalidate only lowers it. Below 2, rect is not current, bounds returns null and
	 * isFurtherDown answers false.
	 */
	private int workDone;
	private boolean debug;
	private boolean visible;
	private static final int DEFAULT_CURSOR_HEIGHT=10;
	private Page page;
	private Rectangle rect;
	private CursorPos cursorPos;
	/**
	 * Tag of the view under cursorPos that this cursor is registered on; observe keeps the two
	 * matched.
	 */
	private Tag observedTag;
	/**
	 * Set once the I-beam has been drawn, so hiding or moving knows the old rect must be erased
	 * from the tag view behind it.
	 */
	private boolean wasPainted;

	/**
	 * Starts at the page's first cursor place with a zero rect at the page origin and workDone 0,
	 * so the first paint lays it out.
	 */
	protected HtmlCursor(Page page) {
		this.debug = false;
		this.wasPainted = false;
		this.page = page;
		rect = new Rectangle(this.page.x, this.page.y, 0, 0);
		workDone = 0;
		visible = true;
		cursorPos = this.page.cursorIncoming(false);
		wasPainted = false;
		observe();
		if (!Debug.g.on())
			debug = false;
	}

	/**
	 * The position is cloned so the two cursors move on their own; the copy has drawn nothing, so
	 * wasPainted stays false.
	 */
	protected HtmlCursor(HtmlCursor otherCursor) {
		this.debug = false;
		this.wasPainted = false;
		cursorPos = (CursorPos)otherCursor.cursorPos.clone();
		workDone = otherCursor.workDone;
		debug = otherCursor.debug;
		visible = otherCursor.visible;
		page = otherCursor.page;
		Rectangle otherRect = otherCursor.rect;
		rect = new Rectangle(otherRect.x, otherRect.y, otherRect.width, otherRect.height);
		wasPainted = false;
		observe();
	}

	/**
	 * Copies the position into this cursor's own CursorPos object and re-observes, dropping the
	 * old tag if the new place lies in another one.
	 */
	protected void copy(HtmlCursor otherCursor) {
		cursorPos.copy(otherCursor.cursorPos);
		workDone = otherCursor.workDone;
		debug = otherCursor.debug;
		visible = otherCursor.visible;
		page = otherCursor.page;
		Rectangle otherRect = otherCursor.rect;
		rect = new Rectangle(otherRect.x, otherRect.y, otherRect.width, otherRect.height);
		wasPainted = false;
		observe();
	}

	public String toString() {
		return "Cursor(" + hashCode() + "), CursorPos:" + cursorPos + " rect:" + rect + " page:" + page + " observedTag:" + observedTag;
	}

	/**
	 * Leaves things as they are when the tag under the cursor is already observed; otherwise
	 * unregisters from the old tag and registers on the new one. With no tag view, nothing is
	 * observed.
	 */
	private void observe() {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				Tag newTag = null;
				if (cursorPos != null) {
					TagView tv = cursorPos.viewable.getTagView();
					if (tv != null)
						newTag = tv.tag;
				}
				if (observedTag != null) {
					if (cursorPos != null) {
						TagView tv = cursorPos.viewable.getTagView();
						if (tv != null && tv.tag == observedTag)
							return;
					}
					stopObserve();
				}
				observedTag = newTag;
				if (observedTag != null)
					observedTag.addObserver(this);
			}
			return;
		}
	}

	private void stopObserve() {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				if (observedTag != null) {
					observedTag.removeObserver(this);
					observedTag = null;
				}
			}
		}
	}

	protected CursorPos getCursorPos() {
		return cursorPos;
	}

	/**
	 * Returns the earlier state. Hiding erases the painted rect through the tag view's background
	 * at level 3; showing invalidates the page area at level 2 and drops this cursor's work to 2
	 * so the next paint draws it. draw runs only when the state changes.
	 */
	protected boolean setVisible(boolean makeVisible) {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				boolean wasVisible = visible;
				visible = makeVisible;
				if (wasVisible && !visible) {
					if (rect != null && wasPainted) {
						if (cursorPos != null && cursorPos.viewable != null) {
							TagView tv2Invalidate = cursorPos.viewable.getTagView();
							if (tv2Invalidate != null) {
								tv2Invalidate.invalidateBackground(rect);
								tv2Invalidate.invalidate(3, rect);
							}
						}
						wasPainted = false;
					}
				} else
					if (wasVisible != visible) {
						if (rect != null)
							page.invalidate(2, rect);
						invalidate(2);
					}
				if (wasVisible != visible)
					draw();
				return wasVisible;
			}
		}
	}

	/**
	 * Only lowers the level: with workDone 4, invalidate(2) gives 2; with workDone 1 it stays 1.
	 */
	public void invalidate(int withWorkDone) {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				if (workDone > withWorkDone)
					workDone = withWorkDone;
			}
			return;
		}
	}

	protected void draw(int timeDelay) {
		page.draw(timeDelay);
	}

	/**
	 * Levels below 2 relayout at once, which leaves workDone at least 2, so afterwards the level
	 * drops only when r meets the visible cursor.
	 */
	public void invalidate(int withWorkDone, Rectangle r) {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				if (withWorkDone < 2)
					layout(null);
				if (workDone < 2 || intersects(r))
					invalidate(withWorkDone);
			}
			return;
		}
	}

	protected void invalidate() {
		invalidate(0);
	}

	/**
	 * Ignores d and g; only marks the size step as done.
	 */
	public void setSize(Dimension d, Graphics g) {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				if (workDone < 1)
					workDone = 1;
				return;
			}
		}
	}

	/**
	 * If the viewable has no cursor rect yet, returns early and leaves rect and workDone as they
	 * were. Example: a rect at x=40 becomes x=37 with width 5, so the centre bar falls on x=39; a
	 * height of 0 becomes 10.
	 */
	public void layout(Graphics g) {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				if (workDone < 1)
					setSize(new Dimension(0, 0), g);
				if (cursorPos.viewable != null) {
					Rectangle pendingRect = cursorPos.viewable.getCursorRect(cursorPos);
					if (pendingRect == null)
						return;
					rect = pendingRect;
					if (rect.height <= 0)
						rect.height = 10;
					rect.x -= 3;
					if (rect.x < 0)
						rect.x = 0;
					rect.width = 5;
				} else
					rect = new Rectangle(0, 0, 0, 0);
				if (workDone < 2)
					workDone = 2;
			}
			return;
		}
	}

	public void paintPrep(Graphics g) {
	}

	/**
	 * Draws an I-beam in the tag's text colour: a centre bar one pixel wide from y+1 for height-2,
	 * plus top and bottom bars of full width. Page coordinates become window ones by subtracting
	 * the view area origin; rect (37,100,5,10) with the view at (0,80) puts the bar at x=39, y=21,
	 * height 8.
	 */
	public void paint(Graphics g) {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				if (workDone < 2)
					layout(g);
				if (!visible || rect.width == 0 || rect.height == 0) {
					workDone = 4;
					return;
				}
				Rectangle viewArea = page.getViewArea();
				page.getWindow();
				TextStyle std = new TextStyle();
				cursorPos.viewable.getTagView().getTextStyle(std);
				g.setColor(std.getTextColor());
				g.fillRect(rect.x + rect.width / 2 - viewArea.x, rect.y + 1 - viewArea.y, 1, rect.height - 2);
				g.fillRect(rect.x - viewArea.x, rect.y - viewArea.y, rect.width, 1);
				g.fillRect(rect.x - viewArea.x, (rect.y + rect.height) - 1 - viewArea.y, rect.width, 1);
				wasPainted = true;
			}
			return;
		}
	}

	public void move(Graphics g) {
	}

	public void draw() {
		if (page != null)
			page.pageDraw();
	}

	/**
	 * A hidden cursor meets nothing, so region invalidation leaves it alone.
	 */
	public boolean intersects(Rectangle r) {
		if (visible)
			return rect.intersects(r);
		else
			return false;
	}

	/**
	 * The four moves ask the viewable holding the cursor, starting from this cursor's own
	 * position; fromHere is not read.
	 */
	public CursorPos cursorLeft(CursorPos fromHere) {
		return cursorPos.viewable.cursorLeft(cursorPos);
	}

	public CursorPos cursorRight(CursorPos fromHere) {
		return cursorPos.viewable.cursorRight(cursorPos);
	}

	public CursorPos cursorUp(CursorPos fromHere) {
		return cursorPos.viewable.cursorUp(cursorPos);
	}

	public CursorPos cursorDown(CursorPos fromHere) {
		return cursorPos.viewable.cursorDown(cursorPos);
	}

	/**
	 * The cursor itself is never a place for the cursor, so both incoming forms return null.
	 */
	public CursorPos cursorIncoming(boolean fromStart) {
		return null;
	}

	public CursorPos cursorIncoming(Point atPos) {
		return null;
	}

	public Rectangle getCursorRect(CursorPos at) {
		if (at == null)
			return null;
		else
			return at.viewable.getCursorRect(at);
	}

	/**
	 * Compares top-left corners: a larger y is further down, and on the same y a larger x is.
	 */
	public boolean isFurtherDown(Viewable other) {
		if (getWorkDone() < 2 || other.getWorkDone() < 2)
			return false;
		Point thispt = new Point(rect.x, rect.y);
		Rectangle otherRect = other.bounds();
		Point otherpt = new Point(otherRect.x, otherRect.y);
		if (thispt.y > otherpt.y)
			return true;
		if (thispt.y < otherpt.y)
			return false;
		return thispt.x > otherpt.x;
	}

	public CursorPos getNextViewable(CursorPos from) {
		return cursorPos.viewable.getNextViewable(cursorPos);
	}

	public CursorPos getPreviousViewable(CursorPos from) {
		return cursorPos.viewable.getPreviousViewable(cursorPos);
	}

	/**
	 * Hands out a copy, so callers cannot change the cursor's rect.
	 */
	public Rectangle bounds() {
		if (workDone < 2)
			return null;
		else
			return new Rectangle(rect.x, rect.y, rect.width, rect.height);
	}

	public int getWorkDone() {
		return workDone;
	}

	/**
	 * Returns the old position; an equal position returns the current object and redraws nothing.
	 * The old rect is saved before relayout, so the old tag view can erase the bars drawn there
	 * while the page invalidates the new area.
	 */
	protected CursorPos moveCursor(CursorPos newPos) {
		if (debug)
			Debug.g.println("HtmlCursor.moveCursor(" + newPos + ")");
		if (cursorPos.equals(newPos))
			return cursorPos;
		synchronized (page.getSynchObj()) {
			CursorPos oldCursorPos;
			Rectangle rect;
			Rectangle rect2;
			synchronized (this) {
				oldCursorPos = (CursorPos)cursorPos.clone();
				rect = new Rectangle(this.rect.x, this.rect.y, this.rect.width, this.rect.height);
				// Copied in place, so a CursorPos got from getCursorPos follows the move.
				cursorPos.copy(newPos);
				workDone = 0;
				layout(null);
				rect2 = new Rectangle(this.rect.x, this.rect.y, this.rect.width, this.rect.height);
				observe();
			}
			if (visible) {
				if (wasPainted) {
					if (oldCursorPos != null && oldCursorPos.viewable != null) {
						TagView tv2Invalidate = oldCursorPos.viewable.getTagView();
						if (tv2Invalidate != null) {
							tv2Invalidate.invalidateBackground(rect);
							tv2Invalidate.invalidate(3, rect);
						}
					}
					wasPainted = false;
				}
				page.invalidate(2, rect2);
				page.scrollToCursor();
				draw();
			}
			// Reported even when the cursor is hidden.
			page.cursorMoved();
			return oldCursorPos;
		}
	}

	/**
	 * Maps a tag offset to a cursor place through the page and returns the old tag position, or
	 * null if no place was found.
	 */
	protected TagPos moveCursor(TagPos newPos) {
		if (debug)
			Debug.g.println("HtmlCursor.moveCursor(" + newPos + ")");
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				CursorPos newCursorPos = page.getCursorPos(newPos);
				// A place not laid out yet (a new paragraph, or letters typed past the rows laid
				// out so far, which getCursorPos puts at their end) is held on its tag's view; the
				// page's next layout moves the cursor to the same place in the rows.
				TagPos laidOut = (newCursorPos == null) ? null : newCursorPos.getTagPos();
				TagView view = (laidOut == null || laidOut.tag == newPos.tag && laidOut.offset < newPos.offset)
					? page.findViewForTag(newPos.tag) : null;
				// An offset past the tag's length is not held on the view; the page's answer,
				// possibly null, is kept instead.
				if (view != null && newPos.offset <= newPos.tag.getLength())
					newCursorPos = new CursorPos(view, newPos.offset);
				if (newCursorPos != null) {
					CursorPos oldCursorPos = moveCursor(newCursorPos);
					return oldCursorPos.getTagPos();
				} else
					return null;
			}
		}
	}

	public TagPos getTagPos(CursorPos from) {
		return from.getTagPos();
	}

	public TagView getTagView() {
		return cursorPos.viewable.getTagView();
	}

	public ViewableState getViewableState() {
		return new ViewableState(this);
	}

	/**
	 * The tag must be a Text for the cast to succeed.
	 */
	public void textInserted(Tag tag, int i, int length) {
		synchronized (page.getSynchObj()) {
			synchronized (this) {
				// The cursor lands just after the inserted text, e.g. i=4 and length=3 give offset
				// 7, counted with the tabs before it expanded.
				TagPos tp = new TagPos(tag, ((Text)tag).getTabIndex(i + length));
				moveCursor(tp);
			}
			return;
		}
	}

	/**
	 * The cursor goes to where the deleted text began; merged is not read.
	 */
	public void textDeleted(Tag tag, int i, int length, boolean merged) {
		TagPos tp = new TagPos(tag, ((Text)tag).getTabIndex(i));
		moveCursor(tp);
	}

	public void tagCommitChanges(Tag tag, boolean fullRedraw) {
	}

	public void tagChildAdded(Tag tag, Tag child) {
	}

	public void tagClosed(Tag tag) {
	}

	public void tagReparented(Tag tag, Tag parent) {
	}

	/**
	 * Acts only when the cursor sits in the deleted tag, counting a position with no tag as being
	 * in it.
	 */
	public void tagDeleted(Tag tag) {
		TagPos tagPos = cursorPos.getTagPos();
		if (tagPos.tag == null)
			tagPos.tag = tag;
		if (tagPos.tag != tag)
			return;
		CursorPos newCursorPos = null;
		TagView newCursorView = null;
		// look backwards for a position outside the deleted tag
		while (tagPos.tag != null && (newCursorView == null || newCursorView.tag == tag)) {
			tagPos.tag = (Tag)tagPos.tag.getPreviousInTree();
			if (tagPos.tag == null) {
				newCursorPos = null;
				newCursorView = null;
			} else
				if (tagPos.tag.hasDescendant(tag)) {
					newCursorPos = null;
					newCursorView = null;
				} else {
					tagPos.offset = tagPos.tag.getLength();
					newCursorPos = page.getCursorPos(tagPos);
					newCursorView = null;
					if (newCursorPos != null) {
						Viewable preferredViewable = newCursorPos.viewable;
						newCursorPos = preferredViewable.cursorIncoming(true);
						if (newCursorPos != null) {
							TagPos newTagPos = newCursorPos.getTagPos();
							newCursorView = newCursorPos.viewable.getTagView();
							// Still in the first viewable and short of the tag's end, the place is
							// moved one step right.
							if (newCursorPos.viewable == preferredViewable && newTagPos.offset < newTagPos.tag.getLength())
								newCursorPos.offset++;
						}
					}
				}
		}
		if (newCursorPos != null) {
			moveCursor(newCursorPos);
			return;
		}
		// nothing found before it, so look forwards from the start of the page
		newCursorPos = page.cursorIncoming(false);
		newCursorView = null;
		if (newCursorPos != null) {
			tagPos = newCursorPos.getTagPos();
			newCursorView = newCursorPos.viewable.getTagView();
		}
		// Steps forward tag by tag at offset 0 until a view of another tag is found; failing
		// everything, the cursor goes to offset 0 on the page itself.
		while (tagPos.tag != null && (newCursorView == null || newCursorView.tag == tag)) {
			tagPos.tag = (Tag)tagPos.tag.getNextInTree();
			tagPos.offset = 0;
			newCursorPos = page.getCursorPos(tagPos);
			if (newCursorPos != null) {
				newCursorPos = newCursorPos.viewable.cursorIncoming(false);
				if (newCursorPos != null)
					newCursorView = newCursorPos.viewable.getTagView();
			}
		}
		if (newCursorPos != null)
			moveCursor(newCursorPos);
		else
			moveCursor(new CursorPos(page, 0));
	}

	public void tagReplaced(Tag tag, Tag withTag) {
	}

	public void tagAttrChanged(Tag tag, TagProperties oldProperties) {
	}

	public void tagShowStatus(Tag tag, String status) {
	}

	public void tagModified(Tag tag) {
	}

	/**
	 * The cursor goes to the start of the right-hand part wherever it stood before.
	 */
	public void tagWasSplit(Tag leftTag, int offset, int oldTagLength, Tag rightTag) {
		TagPos tP = new TagPos(rightTag, 0);
		moveCursor(tP);
	}

	public void scrollToTag(Tag tag) {
	}
}
