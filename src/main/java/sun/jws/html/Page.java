package sun.jws.html;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.WarningDialog;
import sun.jws.base.Session;
import sun.jws.util.InvalidTreeException;
import sun.jws.util.Platform;
import sun.jws.util.TagProperties;
import sun.jws.util.Tree;

class Page extends ColumnView
			implements DocumentObserver
{
	// Debug variables.
	boolean debugDrawSynchronously = false;
	boolean debugExitOnErr = false;
	static boolean debugExitOnErrWarningPrinted = false;
	boolean debugTimeDraw = false;
	public sun.jws.util.StopWatch debugTextLayoutTimer =
			new sun.jws.util.StopWatch("                     text layout");
	public sun.jws.util.StopWatch debugDrawTimer =
			new sun.jws.util.StopWatch("                     Page.draw()");
	public sun.jws.util.StopWatch debugRowItemConsTimer =
			new sun.jws.util.StopWatch("             RowItem constructor");
	public sun.jws.util.StopWatch debugNextRowItemTimer =
			new sun.jws.util.StopWatch("                   nextRowItem()");
	public sun.jws.util.StopWatch debugPackRowsTimer =
			new sun.jws.util.StopWatch("                     packItems()");
	public sun.jws.util.StopWatch debugCalcRowsTimer =
			new sun.jws.util.StopWatch("                calcRowMetrics()");
	public sun.jws.util.StopWatch debugCalcRowsAloneTimer =
			new sun.jws.util.StopWatch("   calcRowMetrics [only] ()");
	public long debugSetSizeStartTime;
	public long debugSetSizeEndTime;
	public long debugLayoutStartTime;
	public long debugLayoutEndTime;
	public long debugPaintPrepStartTime, debugPaintPrepEndTime;
	public long debugPaintStartTime, debugPaintEndTime;

	/**
	 * DOCWIN_STATUS_COMPLETE is the page status calcStatus() gives with no document.
	 */
	byte status = DocumentWindowObserver.DOCWIN_STATUS_COMPLETE;

	String title;
	boolean	showTags;
	URL url;
	String seekAnchor;
	/**
	 * -1 means no saved vertical position.
	 */
	int	oldYPos = -1;
	protected Object syncObj ;

	Vector anchors = new Vector();
	/**
	 * The states of the page's frame windows at its reload, each taken by the frame of its name
	 * that the new parse makes (DocumentWindow.reload, FRAME_View.updateDocPanel).
	 */
	Vector frameStates;

	// Editor stuff:
	public boolean editMode;
	boolean desiredEditMode;
	private HtmlCursor cursor;
	private Selection selection;
	private Vector hits = new Vector();
	boolean drawing;
	int imgWd, imgHt;
	boolean inBubbleMode = false;
	boolean desiredBubbleMode = inBubbleMode;

	public Color defaultBackgroundColor;
	public Color textColor;

	public String defaultFontName;
	public int defaultFontSize;

	public Font defaultFont;

	private LinkStyle defaultLinkStyle;

	// Page notifies others when certain state changes (notification style: Smalltalk's
	// changed/update).
	PageObserver[] views;	// observers
	int viewCount;

	private ImageAttributeDialog iad;
	private static Color badColor = new Color(14474460);
	private static Color goodColor = new Color(0x00e0e0e0);

	public boolean useVerticalScrollbar = true;
	public boolean useHorizontalScrollbar = true;

	// XXX at some point we may replace this with default style information contained
	// in the document.
	private TriStateCharacterStyles defaultCharStyles;

	PrintJob printerJob;

	TagView scrollTagView;

	private String warningMessage;
	private boolean pageContainsImageMaps = false;

	public Page() {
		init(null, null, null);
	}
	public Page(URL template, TagProperties props, String defaultEncoding) {
		Document templateDoc = DocumentCache.getDocument(template, true, defaultEncoding);
		// Template data goes onto the clone, not onto the document held by DocumentCache.
		Document thisDoc = (Document)templateDoc.clone();
		thisDoc.setTemplateData(props);
		init(thisDoc, null, null);
	}
	public Page(URL url, String defaultEncoding) {
		init(null, url, defaultEncoding);
	}
	public Page(DocumentSource src) {
		init(new Document(src), null, null);
	}
	public Page(Document d) {
		init(d, null, null);
		// Runs the tag-closed handling right away, as if the supplied document had just finished,
		// so pending positioning is applied.
		tagClosed(tag);
	}

	void init(Document doc, URL url, String defaultEncoding) {
		// if we're created from a doc (e.g. cloned), find its synchronization lock:
		Document synchDoc = doc;
		// else, create a new doc from the url:
		if (url != null)
			synchDoc = DocumentCache.getDocument(url, true, defaultEncoding);
		// Lock order used throughout this class: the document's lock first, then the page's.
		// Keeping that order everywhere prevents two threads from deadlocking on the pair. When
		// there is no document, both lookups return getSynchObj(), and because Java monitors are
		// reentrant the nested block is harmless. Here the lock comes from the incoming document,
		// because tag is still null until setTag runs.
		Object tagSynchObj = (synchDoc == null) ? getSynchObj() : synchDoc.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {

		if (debug)
			Debug.g.println("Page.init(url=" + url + ", doc=" + doc + ")");

		if (!Debug.g.on()) {
			debugTimeDraw = false;
			debugExitOnErr = false;
			debugDrawSynchronously = false;
		} else {
			debugExitOnErr = I18N.getBoolean("debug.exit.on.error", false);
			if (debugExitOnErr && ! debugExitOnErrWarningPrinted) {
				Debug.g.println("JWS will exit if an error occurs");
				debugExitOnErrWarningPrinted = true;
			}
		}

		setUseParentBackgroundPainting(false);
		setInsets(new Insets(5, 10, 5, 5));

		editMode = false;
		pageContainsImageMaps = false;
		desiredEditMode = editMode;

		if (editMode)
			cursor = new HtmlCursor(this);
		else
			cursor = null;
		selection = null;

		// using ScrollableRectangleGeometry makes the Page
		// attempt to do the initial layout whithin the given
		// dimensions:
		setGeometry(new ScrollableRectangleGeometry());
		// XXX why not use geometry to set margins?  Need to
		// separate layout widths from components positions.
		setLeftMargin(I18N.getInt("html.leftMargin", 20));
		setRightMargin(I18N.getInt("html.rightMargin", 20));

		defaultFontName = I18N.getNonLocalizedString("html.default.font");
		setDefaultFontSize(I18N.getInt("html.default.size", 14));

		defaultBackgroundColor = I18N.getColor("html.default.background", new Color(0xcccccc));
		setBackgroundColor(defaultBackgroundColor);
		textColor = I18N.getColor("html.default.textcolor", Color.black);
		if (url == null)	// this is a raw document (e.g. cloned)
			setTag(doc);
		else	// this is from a URL
			pushURL(url, defaultEncoding);
		initialize();
		if (cursor != null) {
			moveCursor(cursorIncoming(false));
			setCursorVisible(editMode);
		}
		// make sure there is always a non-null tag so that
		// the drawing thread can always synch on it.
		if (tag == null)
			setTag(new Document());
		} // synchronized (getSynchObj())
		} // synchronized (tagSynchObj)
	}

	public void display(int indent, boolean showSubtags) {
		super.display(indent, showSubtags);
		if (cursor != null) {
			for (int i = 0; i < indent; i++)
				Debug.g.print("    ");
			Debug.g.println("hasFocus()=" + hasFocus() + ", CursorPos={" +
							cursor.getCursorPos() + "}");
			Debug.g.println("viewCount=" + tag.viewCount + ", views:");
			for (int i=0; i<tag.viewCount; i++)
				Debug.g.println("   " + i + ": {" + tag.views[i] + "}");
		}
	}

	protected void addObserver(PageObserver observer) {
		for (int i = 0; i < viewCount; i++)
			if (views[i] == observer)
				return;

		// The array is created lazily with one slot and doubles when full (1, 2, 4, ...).
		// Duplicate observers are rejected by identity.
		if (views == null) {
			views = new PageObserver[1];
			viewCount = 0;
		}
		if (viewCount >= views.length) {
			PageObserver[] newViews = new PageObserver[views.length * 2];
			System.arraycopy(views, 0, newViews, 0, views.length);
			views = newViews;
		}
		views[viewCount++] = observer;
	}
	protected void removeObserver(PageObserver observer) {
		for (int i = 0; i < viewCount; i++) {
			if (views[i] == observer) {
				// Shift the tail left and null the vacated slot. An empty list drops the array, so
				// the next add starts again at size 1.
				System.arraycopy(views, i+1, views, i, viewCount - i - 1);
				views[--viewCount] = null;
				break;
			}
		}
		if (viewCount == 0)
			views = null;
	}

	protected void selectionChanged() {
		for (int i = 0; i < viewCount; i++) {
			// Each observer gets its own clone, so no observer can alter the page's selection or
			// another observer's copy. An empty selection is reported as null.
			Selection sel = null;
			if (selection != null && !selection.isEmpty())
				sel = (Selection)selection.clone();
			views[i].selectionChanged(this, sel);
		}
	}
	protected void cursorMoved() {
		for (int i = 0; i < viewCount; i++) {
			// Each observer gets its own copy of the cursor position, or null without a cursor.
			CursorPos cursorPos = null;
			if (cursor != null) {
				cursorPos = cursor.getCursorPos();
				if (cursorPos != null)
					cursorPos = (CursorPos)cursorPos.clone();
			}
			views[i].cursorMoved(this, cursorPos);
		}
	}

	public boolean needsEndTag() {
		return false;
	}

	/**
	 * Only stores the default. The current background changes when setBackgroundColor(null) is
	 * next called.
	 */
	public void setDefaultBackgroundColor(Color c) {
		defaultBackgroundColor = c;
		invalidate();
		draw();
	}

	/**
	 *Set the point size for the specified font.
	 */
	public void setDefaultFontSize(int fsize) {
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			if (defaultFontSize != fsize) {
				defaultFontSize = fsize;
				// The font is rebuilt only once a name is known. Redraw and resize happen only
				// when attached to a scroller.
				if (defaultFontName != null)
					defaultFont = new Font(defaultFontName, Font.PLAIN, defaultFontSize);
				broadcastEvent("reset.text.style");
				invalidate();
				if ( scroller != null ) {
					draw();
					updateViewAreaSize(viewarea.width, viewarea.height);
				}
			}
		}
		}
	}

	public void useScrollbars( boolean v, boolean h)
	{
		useVerticalScrollbar = v;
		useHorizontalScrollbar = h;
		// Stored for later. Applied now only if a scroller exists.
		if ( scroller != null )
			scroller.useScrollbars(v, h);
	}

	public String toString() {
		// Keeps the last dot-separated token: "class sun.jws.html.Page" gives "Page".
		StringTokenizer st = new StringTokenizer(getClass().toString(), ".");
		String className = null;
		while (st.hasMoreTokens())
			className = st.nextToken();
		return debugID + " " + className + "[" +x + "," + y + "," +
			   width + "x" + height + "]" + "(" +
			   TagView.workDoneToString(workDone) + ")" + ",tag=" + tag +
			   (tag == null ? "(No URL)" : ",url=" + ((Document)tag).getURL(false));
	}

	public boolean intersects(Rectangle rect) {
		// The cursor's rectangle counts too, so a cursor outside the page's bounds still gets
		// repainted.
		if (cursor != null)
			return (super.intersects(rect) || cursor.intersects(rect));
		else
			return super.intersects(rect);
	}

	public boolean getTagsState() {
		return showTags ;
	}

	/**
	 * @return the current URL.
	 */
	public URL getURL()
	{
		Document doc = (Document)tag;

		// An explicitly set URL takes precedence over the document's.
		if (url != null)
			return url;

		if (doc != null)
			return doc.getURL(false);
		else
			return null;	// this is a raw document (e.g. cloned)
	}

	/**
	 * @param newURL the new URL.
	 */
	protected void setURL(URL newURL)
	{
		// Equal URLs are ignored, so no change message is sent.
		if (DocumentWindow.urlsAreEqual(url, newURL))
			return;

		url = newURL;
		if (url != null && scroller != null)
			scroller.sendURLChangedMessage(url.toExternalForm());
	}

	/**
	 *Load the given document.
	 */
	private void pushURL(URL newURL, String defaultEncoding) {
		String ref = null;
		Document doc = null;

		// make sure that no tag is being parsed while we do this:
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(this) {

		doc = DocumentCache.getDocument(newURL, true, defaultEncoding);
		setTag(doc);

		} // synchronized(this)
		} // synchronized(tagSynchObj)

		setURL(newURL);

		if (url != null) {
			ref = url.getRef();
			if (ref != null) {
				gotoAnchor(ref);
			}
		}
	}

	/**
	 * Set the tag and calculate the status.
	 */
	protected void setTag(Tag newTag)
	{
		// Forcing status 1 first means a new document whose status maps to the previous value
		// still produces status-change notifications.
		setStatus((byte)1);
		Document doc = (Document)newTag;
		super.setTag(doc);
		calcStatus();
	}

	protected byte getStatus()
	{
		return status;
	}

	/**
	 * @param newTitle the new title.
	 */
	public void setTitle(String newTitle)
	{
		title = newTitle;
		if (scroller != null)
			scroller.sendTitleChangedMessage(getDocumentWindow(), newTitle);
	}

	/**
	 * @return the current title.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @return the current document.
	 */
	public Document getDocument() {
	    return (Document)tag;
	}

	/**
	 * @return Selection - null if selection does not exist.
	 */
	public Selection getSelection() {
		return selection;
	}

	/**
	 * Return the current last hit
	 */
	public Selection getLastHit() {
		if (hits.isEmpty())
			return null;
		return (Selection)hits.elementAt(hits.size() - 1);
	}

	/**
	 * Return the current first hit
	 */
	public Selection getFirstHit() {
		if (hits.isEmpty())
			return null;
		return (Selection)hits.elementAt(0);
	}

	public void tagClosed(Tag tag) {
		// synchronize on the whole tree before positioning and broadcasting.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			// A saved vertical position (anything above -1) takes precedence over a pending
			// anchor. Both are cleared once applied.
			if (oldYPos > -1) {
				positionWindow(oldYPos);
				oldYPos = -1;
				seekAnchor = null;
			} else if (seekAnchor != null) {
				gotoAnchor(seekAnchor);
				seekAnchor = null;
				positionWindow(0);	// not sure we really need to do this
			}
			super.tagClosed(tag);
		}
		}
	}

	public boolean canStop() {
		Document doc = (Document)tag;
		return (doc != null && doc.canStop());
	}
	public void stop() {
		Document doc = (Document)tag;
		if (doc != null)
			doc.stop();
	}
	public boolean canReload() {
		Document doc = (Document)tag;
		return (doc != null && doc.canReload());
	}
	protected void reloadIfIncomplete() {
		Document doc = getDocument();
		if (doc != null)
			doc.reloadIfIncomplete();
	}
	protected void reload() {
		Document doc = getDocument();
		if (doc != null)
			doc.reload();
	}

	protected void setWindows(DocumentWindow sw, Container dw) {
		invalidate();
		super.setWindows(sw, dw);
	}

	public void setBgColor (Color newColor) {
		setBackgroundColor(newColor);
	}

	protected void setMouseCursorType(int cursorType) {
		if (scroller != null)
			scroller.setMouseCursorType(cursorType);
	}
	protected int getMouseCursorType() {
		int type = Frame.DEFAULT_CURSOR;
		if (scroller != null)
			type = scroller.getMouseCursorType();
		return type;
	}

	public void setBackgroundColor(Color newColor) {
		// Null restores the default background.
		if (newColor == null)
			newColor = defaultBackgroundColor;
		if (	newColor != null && scroller != null ) {
			// On hosts with this background-colour problem, one specific colour is swapped for
			// another on the scroller only. backgroundColor below keeps the requested value.
			if ( Platform.host.hasBgColorBug() && newColor.equals(badColor) )
				scroller.privateSetDocBackgroundNow(goodColor);	// can't explain why this is necessary yet
			else
			    	scroller.privateSetDocBackgroundNow(newColor);
		}
		backgroundColor = newColor;
		invalidate(2);
	}

	public void paintBackground(Graphics g, Rectangle rect) {
		// Printing skips the background fill. The printed page gets only the content.
		if (!(g instanceof PrintGraphics))
			super.paintBackground(g, rect);
	}

	public void setTextColor (Color c) {
		if (c != null)
			textColor = c;
	}

	public void redisplay() {
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			boolean treeChanged = false;
			try {
				// canonify() repairs the tree. A repair is reported only after the redraw.
				treeChanged = getDocument().canonify();
			} catch (InvalidTreeException itex) {
				Debug.g.println("WARNING! Unresolvable tree problems in Page.redisplay(): " + this);
				if (debugExitOnErr && Debug.g.on()) {
					Debug.g.println();
					tag.display();
					Debug.g.println();
					display();
					System.exit(1);
				}
			}
			pageRedisplayNotify();	// tell components that the content has changed
			redraw();
			if (treeChanged)
				Debug.g.println("WARNING! Tree problems fixed in Page.redisplay(): " + this);
		}
		}
	}

	public void show(DocumentWindow sw, Container dw, int top) {
		synchronized(getSynchObj()) {
			// Defaults the synchronization object to the page itself, only once.
			if (syncObj == null)
				syncObj = this;
		}
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			// Without a window, the document stops so updates are no longer received.
			if (sw == null)
				stop();	// make sure that we stop listening to updates
			setWindows(sw, dw);
			pageVisibilityNotify(true);

			if (sw != null && sw.isRoot()) {
				sw.postEvent(new Event(title, Event.ACTION_EVENT, "set-title"));
			}
		}
		}
		// Copy follows the selection of the page shown: a new page has none.
		enableEditMenuItem("copy", selection != null);
		// Positioning runs outside the locks and only when the offset differs.
		if (getDocumentY() != top)
			positionWindow(top);
	}

	protected void hide() {
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			pageVisibilityNotify(false);
			setWindows(null, null);	// also signifies a delete
		}
		}
	}

	/**
	 * Record the anchor. Duplicates are ignored.
	 * This is deliberately not synchronized.
	 */
	public void addAnchor(String anchor) {
		// Duplicates are found by equals with a linear search.
		if (anchors.indexOf(anchor) == -1)
			anchors.addElement(anchor);
	}

	/**
	 * Set the seekAnchor to name. Semantics: if tag exists, go to this tag.
	 * If tag doesn't exist at time that this thread executes, then it will
	 * be needed after it's created, and it will seek it then.
	 */
	public void gotoAnchor(String name) {
		// synch with drawing events that might lead to setting briefly the seek
		// anchor to null before seeking up the anchor.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			// If the anchor's view does not exist yet, seekAnchor stays set and tagClosed() seeks
			// it later. scrollToAnchor clears it once it is reached.
			seekAnchor = name;
			broadcastEvent("goto.anchor", name);
		}
		}
	}

	public String getSeekAnchor() {
		synchronized(getSynchObj()) {
			return seekAnchor;
		}
	}

	/**
	 * Scroll into view the named anchor.
	 */
	protected void scrollToAnchor(int y) {
		// synch with drawing events that might lead to setting briefly the seek
		// anchor to null before seeking up the anchor.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			// Clearing the anchor first keeps tagClosed() from seeking it again.
			seekAnchor = null;
			positionWindow(y);
			invalidate(2);
			draw();
		}
		}
	}

	/**
	 * Scroll into view the current selection.
	 */
	protected void scrollToSelection(int y) {
		// synch with drawing events that might lead to setting briefly the seek
		// anchor to null before seeking up the anchor.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			if (!parserIsRunning())
				positionWindow(y);
			else {	/* If the page height is greater than the height
					of the positioned window, go ahead and position
					it now, even though the document is still 
					loading. */
				if (y >= (height - viewarea.height))
					return;
				positionWindow(y);
				invalidate();
				draw();
			}
		}
		}
	}

	public void destroy() {
		broadcastEvent("applet.destroy");
	}

	/**
	 * Display a status string in the appropriate Window's status line.
	 */
	public void showStatus(String s) {
		if (window != null)
			window.postEvent(new Event(s, Event.ACTION_EVENT, "show.status"));
	}

	/**
	 * Display a status string in the Session's URL message area.
	 */
	public void showURL(String s) {
		if (scroller != null)
			scroller.setStatusMessage(s);
	}

	protected boolean shouldDeleteIfEmpty() {
		return false;
	}

	protected boolean shouldDeleteOnBackspace() {
		return false;
	}

	// This is a slime, but should not be an issue because it's only used
	// for paste, and pastable tag ranges should always go into the body of
	// a page.
	static final String canContain[] = {
		"file",
		"body.content",
		"heading",
		"text",
		"block",
		"html.content",
	};
	public String[] getCanContainStrings(int contentsMode) {
		return canContain;
	}

	/**
	 * The page is never narrower than the window, so it always fills the view area. The height
	 * below follows the same rule.
	 */
	public int getMinimumWidth(Graphics g) {
		int minWidth;

		minWidth = super.getMinimumWidth(g);

		int windowWidth = getColumn().getViewArea().width;
		if (minWidth < windowWidth) {
			minWidth = windowWidth;
		}
		return minWidth;
	}

	public int getPreferredWidth(Graphics g) {
		int prefWidth;

		prefWidth = super.getPreferredWidth(g);

		// For width type 1, the preferred width is at least 100 instead of the window width.
		if (super.getPreferredWidthType(g) == 1)
			prefWidth = Math.max(100, prefWidth);
		else {
			int windowWidth = getColumn().getViewArea().width;
			if (prefWidth < windowWidth)
				prefWidth = windowWidth;
		}
		return prefWidth;
	}

	public int getMinimumHeightForWidth(int width, Graphics g) {
		int minHeight;

		minHeight = super.getMinimumHeightForWidth(width, g);

		int windowHeight = getColumn().getViewArea().height;
		if (minHeight < windowHeight)
			minHeight = windowHeight;
		return minHeight;
	}

	public void paintPrep(Graphics g) {
		if (workDone != 2)
			return;
		super.paintPrep(g);
		if (cursor != null)
			cursor.paintPrep(g);
	}

	public void paint(Graphics g) {
		if (workDone != 3)
			return;
		super.paint(g);
		if (cursor != null)
			cursor.paint(g);
	}

	public void repaint(Graphics g) {
		if (g == null || g.getClipRect() == null)
			return;

		Rectangle cr = new Rectangle(g.getClipRect());
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			// Example: with viewarea at (0,300), a clip at (10,20) becomes (10,320) in document
			// space.
			cr.x += viewarea.x;	// we're in an inset and given coords are relative
			cr.y += viewarea.y; // to viewarea.(x,y) not viewarea.(0,0)
			invalidate(3, cr);
			draw();
		}
		}
	}

	public void print(PrintJob pjob)
	{
        int new_height;
        Graphics g = null;
        Dimension PageDim = pjob.getPageDimension();
		new_height = PageDim.height;
		g = pjob.getGraphics();

		Dimension docSize = calculateSize(g);
		boolean doTranslate = false;
		if ( ! Platform.host.hasDriveSpecifier() ) {
			// leave space for a footer
			new_height -= 55;
			doTranslate = true;
		}
		Rectangle rect = new Rectangle(0, 0, PageDim.width, new_height);
		Rectangle viewRect = new Rectangle(0, 0, PageDim.width, new_height);
		Rectangle origViewArea = new Rectangle(getViewArea());

		// Multi-page path: each pass asks for the next printable slice. A slice of height 0 means
		// nothing is left. viewRect is moved down by the slice height so setViewArea exposes the
		// next part of the document.
		if (docSize.height >= rect.height) {

			// The document is longer than one page: print it page by page.

			for (int i = 0; i < docSize.height; ) {

				// get suggested printable area
				rect = getPrintRectangle(0, i, PageDim.width, new_height, 0);

				// use rect.height to determine if we are done
				if (rect.height == 0)
					break;

				// if not the first page, get another graphics
				if (i != 0)
					g = pjob.getGraphics();

				// invalidate canvas and notify document of new area
				invalidate(2, rect);
				viewRect.resize(rect.width, rect.height);
				setViewArea(viewRect);

				// set graphics
				g.translate(5, 10);
				// The translate offsets content by (5,10) from the page corner, and the clip stops
				// the slice from bleeding past its own height.
				g.setClip(0, 0, rect.width, rect.height);

				internalDraw(g, rect);
				i += rect.height + 1;	// visual coordinate

				// update viewRect for next translate
				viewRect.translate(0, rect.height);

				// Finish printing page
				g.dispose();
			}
			// Printing resized the view area to paper slices, so the screen geometry is restored
			// and relaid.
			setViewArea(origViewArea);
			redisplay();
		}
		else {
			// Document is not longer than one page.  Print whole document.
			rect.resize(docSize.width, docSize.height);
			invalidate(2, rect);

			// compute layout
			g.translate(5, 10);
			internalDraw(g, rect);
			g.dispose();
		}

		printerJob = null;
	}

	public void pageDraw() {
		pageDraw(0);
	}

	public void pageDraw(int msDelay) {
		DocumentWindow docwin = scroller;
		// With a DocumentWindow the draw is queued with a delay. Otherwise it runs on the calling
		// thread.
		if (docwin != null)
			docwin.requestPageDraw(this, msDelay);
		else
			asynchPageDraw();	// this page hasn't been displayed
	}

	/**
	 * Sequence of events that executes for drawing.
	 */
	protected void asynchPageDraw() {

		// 1. Create a graphic associated with our canvas and calculate changes
		// in screen coordinates. Show marker points.
		// 2. Calculate fonts and create tree with bounding boxes (based on window size).
		// 3. Paint using new coordinates.

		if (Debug.g.on() && !debugDrawSynchronously) {
			Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
			synchronized(tagSynchObj) {
			synchronized(getSynchObj()) {
				try {
					Document doc = getDocument();
					verify();
					if (doc != null)
						doc.verify();
				} catch (InvalidTreeException itex) {
					Debug.g.println("Invalid tree in asynchPageDraw()");
					if (debugExitOnErr && Debug.g.on()) {
						Debug.g.println();
						tag.display();
						Debug.g.println();
						display();
						System.exit(1);
					}
				}
			}
			}
		}

		// make sure that no user event comes in or is processed while we're drawing:
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		// Third lock, on the cursor, in the same order the editing primitives use. Without a
		// cursor a fresh Object is locked, which excludes nothing.
		synchronized((cursor != null) ? cursor : (new Object())) {
		// Monitors are reentrant, so a draw triggered from inside a draw on the same thread would
		// get past the locks. This flag is what blocks that nested draw. The early return below
		// happens before the flag is set, so it stays false.
		if (!drawing) {
			if (getWindow() == null)
				return;

			// reentrancy protection.
			drawing = true;

			// Edit and bubble mode changes are only recorded by their setters. They take effect
			// here, under the drawing locks and before layout, so the new mode is laid out in the
			// same pass.
			if (desiredEditMode != editMode)
				setEditModeNow(desiredEditMode);
			if (desiredBubbleMode != inBubbleMode)
				setBubbleModeNow(desiredBubbleMode);
			boolean tryAgain = false;
			try {
				internalDraw();
			} catch (Exception e) {
				if (Debug.g.on()) {
					e.printStackTrace();
					if (debugExitOnErr && Debug.g.on()) {
						Debug.g.println();
						tag.display();
						Debug.g.println();
						display();
						System.exit(1);
					}
				}
				// After a failed pass everything is invalidated so the retry starts from the first
				// stage. The retry runs outside the catch, so a second failure propagates to the
				// caller, and the flag is cleared all the same.
				invalidate();
				pageRedisplayNotify();
				tryAgain = true;
			} catch (ExceptionInInitializerError error) {
				// An initializer failure cannot be cured by a retry, so the process exits.
				System.out.println(I18N.fmtMsg("sun.jws.html.Page.FMT.0",
					I18N.getMsg("sun.jws.html.Page.Caught__error-co-__"), error));
				Throwable exception = error.getException();
				exception.printStackTrace();
				System.exit(1);
			}
			try {
				if (tryAgain) {
					internalDraw();
				}
			} finally {
				drawing = false;
			}
		}
		}
		}
		}
	}

	void internalDraw() {
		if (window == null)
			return;
		Graphics g = window.getGraphics();
		internalDraw(g, null);
	}

	// Synchronization on the doc and the page is done by asynchPageDraw.
	// (rect == null means the whole document).
	void internalDraw(Graphics g, Rectangle rect) {

		// get out if not everything is built
		if (getWindow() == null)
			return;

		// get out if there is no graphic to draw into
		if (g == null)
			return;

		CursorPos oldCursorPos = (cursor != null) ? cursor.getCursorPos() : null;
		TagPos oldTagPos = (oldCursorPos != null) ? oldCursorPos.getTagPos() : null;

		byte startWorkDone = (byte)workDone;

		debugTextLayoutTimer.stop();
		debugTextLayoutTimer.reset();

		debugDrawTimer.stop();
		debugDrawTimer.reset();

		debugRowItemConsTimer.stop();
		debugRowItemConsTimer.reset();

		debugNextRowItemTimer.stop();
		debugNextRowItemTimer.reset();

		debugPackRowsTimer.stop();
		debugPackRowsTimer.reset();

		debugCalcRowsTimer.stop();
		debugCalcRowsTimer.reset();

		debugCalcRowsAloneTimer.stop();
		debugCalcRowsAloneTimer.reset();

		debugMinWidthTimer.stop();
		debugMinWidthTimer.reset();

		debugPrefWidthStartTime = debugPrefWidthEndTime = 0;
		debugMinHForWStartTime = debugMinHForWEndTime = 0;
		debugSetSizeStartTime = debugSetSizeEndTime = 0;
		debugLayoutStartTime = debugLayoutEndTime = 0;
		debugPaintPrepStartTime = debugPaintPrepEndTime = 0;
		debugPaintStartTime = debugPaintEndTime = 0;

		debugDrawTimer.cont();

		// Each case falls through to the following stages.
		switch (workDone) {
			// Stages: 0 sizes, 1 lays out, 2 prepares paint, 3 paints, 4 is done. Each case falls
			// into the next, so entering at the stored workDone redoes only the stages that were
			// invalidated.
			case 0: {
				Dimension newSize = calculateSize(g);
				debugSetSizeStartTime = System.currentTimeMillis();
				setSize(newSize, g);
				if (cursor != null && rect == null) {
					cursor.invalidate(0);
					cursor.setSize(new Dimension(0, 0), g);
				}
				workDone = 1;
				debugSetSizeEndTime = System.currentTimeMillis();
			}
			case 1: {
				debugLayoutStartTime = System.currentTimeMillis();
				y = x = 0;
				layout(g);
				if (cursor != null && rect == null) {
					cursor.layout(g);
				}
				workDone = 2;
				if (cursor != null && rect == null) {
					// The cursor belonged to a child view with a tag position. After relayout,
					// look up the same tag position and move there only if it now maps to a
					// different cursor position. Otherwise the cursor starts at the beginning of
					// the page.
					if (oldTagPos != null &&
						(oldCursorPos == null || oldCursorPos.viewable != this)) {
						// this new place might not exist yet, but
						// if it does, we need to move to it:
						CursorPos newCursorPos = getCursorPos(oldTagPos);
						if (newCursorPos != null && !newCursorPos.equals(oldCursorPos)) {
							moveCursor(oldTagPos);
						}
					}
					else {
						CursorPos newCursorPos = cursorIncoming(false);
							moveCursor(newCursorPos);
					}
				}
				debugLayoutEndTime = System.currentTimeMillis();
			}
			case 2: {
				debugPaintPrepStartTime = System.currentTimeMillis();
				// workDone must still be 2 during this call, because paintPrep() does nothing at
				// any other stage. It is advanced to 3 only afterwards, and paint() likewise needs
				// 3.
				paintPrep(g);
				workDone = 3;
				debugPaintPrepEndTime = System.currentTimeMillis();
			}
			case 3: {
				// scroll the requested tag view into view.
				if (scrollTagView != null) {
					Rectangle viewArea = getViewArea();
					if (viewArea != null) {
						// Scrolls so the tag view's bottom edge meets the bottom of the view area.
						// Example: view at y=900 with height 40 in a 600-high area gives 340. A
						// view that already fits in the first screen clamps to 0.
						int y = scrollTagView.y + scrollTagView.height - viewArea.height;
						if (y < 0)
							y = 0;
						positionWindow(y);
					}
					scrollTagView = null;
				}
				debugPaintStartTime = System.currentTimeMillis();
				paint(g);
				workDone = 4;
				debugPaintEndTime = System.currentTimeMillis();
			}
		}

		debugDrawTimer.stop();
		// Timings are printed only when at least one stage actually ran (start state below 4).
		if (debugTimeDraw && Debug.g.on() && startWorkDone < 4) {
			Debug.g.println();
			Debug.g.println("------------ TIMING -------------");
			Debug.g.println("Page.draw(), start state = " + TagView.workDoneToString(startWorkDone) + ": " + this);
			debugMinWidthTimer.print();
			Debug.g.println("           getPreferredWidth(): " +
							(debugPrefWidthEndTime - debugPrefWidthStartTime) + "ms");
			Debug.g.println("    getMinimumHeightForWidth(): " +
							(debugMinHForWEndTime - debugMinHForWStartTime) + "ms");
			Debug.g.println("                     setSize(): " +
							(debugSetSizeEndTime - debugSetSizeStartTime) + "ms");
			Debug.g.println("                      layout(): " +
							(debugLayoutEndTime - debugLayoutStartTime) + "ms");
			Debug.g.println("                   paintPrep(): " +
							(debugPaintPrepEndTime - debugPaintPrepStartTime) + "ms");
			Debug.g.println("                       paint(): " +
							(debugPaintEndTime - debugPaintStartTime) + "ms");
			debugRowItemConsTimer.print();
			debugNextRowItemTimer.print();
			debugPackRowsTimer.print();
			debugCalcRowsTimer.print();
			debugCalcRowsAloneTimer.print();
			debugTextLayoutTimer.print("text layout");
			debugDrawTimer.print();
		}

		// internalDraw disposes the Graphics it was given, so callers must not draw with it again.
		g.dispose();
		g = null;

		if (Debug.g.on()) {
			Component w = getWindow();
			if (w != null && w instanceof PagePanel) {
				((PagePanel)w).debugPaintBorder();
			}
		}
	}

	public void setBubbleMode(boolean newBubble) {
		synchronized(getSynchObj()) {
			if (newBubble != inBubbleMode) {
				desiredBubbleMode = newBubble;
				draw(0);
			}
		}
	}

	private void setBubbleModeNow(boolean newBubble) {
		if (inBubbleMode == newBubble)
			return;

	Debug.g.println("Bubble mode -> " + (newBubble ? "ON" : "OFF"));
		inBubbleMode = newBubble;
		// need to propagate, so:
		for (Tree t = child; t != null; t = t.sibling)
			((TagView)t).bubbleModeNotify(newBubble);
		// next, we need to erase:
		Graphics g = getGraphics();
		if (g != null) {
			g.clearRect(0, 0, viewarea.width, viewarea.height);
			g.dispose();
			g = null;
		}
		// finally, we need to redraw:
		redraw();
		return;
	}

	public BubbleView addBubbleView() {
		return null;
	}

	private boolean hasFocus() {
		return (scroller != null) ? scroller.getHasFocus() : false;
	}

	public ImageAttributeDialog getImageAttrDialog( ) {
		if ( iad == null )
			iad = new ImageAttributeDialog(getFrame(), true, this);
		return iad;
	}

	public void createImage() {

		if ( iad == null )
			iad = new ImageAttributeDialog(getFrame(), true, this);

		iad.setCurrentImageTag(null);
		iad.show();
	}

	public void doImageInsert() {
		if (cursor == null) {
			Debug.g.println("ERROR: doImageInsert(): cursor==null");
			return;
		}

		Tag newImgTag = iad.getCurrentImageTag();
		if (newImgTag != null) {
			CursorPos cursorPos = cursor.getCursorPos();
			TagPos tagPos = cursorPos.getTagPos();
			if (tagPos == null) {
				ErrorDialog.show(getFrame(), I18N.getMsg("sun.jws.html.Page.You__must__position__t"));
				return;
			}
			Cmd insertCmd = new CmdPageTagInsert(this, newImgTag, 1, true);
			insertCmd.doIt();
		}
	}

	public void editDocumentProperties() {
		DocumentPropertiesEditor.showDPEditor(this);
	}

	public void editLink() {
		LinkEditor le = LinkEditor.instantiateEditor(this);
		CursorPos myCursorPos = StyleTracker.getCursorPos();
		TagPos myTagPos = (myCursorPos != null) ? myCursorPos.getTagPos() : null;
		if (myTagPos == null)
			return;
		Tag tTag = myTagPos.tag;
		Tag editTag = le.getATagForEdit(tTag);
		if (editTag != null) {	/* We have a non-null editTag (i.e., it was
								a hit,  the editor wasn't cancelled, etc.) */
			le.showEditorForEdit(editTag);
		}
	}

	public void createLink() {
		LinkEditor le = LinkEditor.instantiateEditor(this);
		le.showEditorForCreate(new Tag("A"));
	}

	public boolean handleEvent(String event, Object arg1, Object arg2) {
		if (event.equals("add.tag")) {
			Tag tag = (Tag)arg1;
			CmdPageTagInsert cmd = new CmdPageTagInsert(this, tag, 1, true);
			cmd.doIt();
			return true;
		}
		else if (event.equals("set.tag.attributes")) {
			Tag tag = (Tag)arg1;
			TagProperties newAttrs = (TagProperties)arg2;
			Cmd cmd = new CmdPageSetTagAttributes(this, tag, newAttrs, true);
			cmd.doIt();
			return true;
		}
		return super.handleEvent(event, arg1, arg2);
	}

	public DocumentWindow getDocumentWindow() {
		return scroller;
	}

	/**
	 * Undo most recent edit.
	 */
	public void unDo() {
		Document doc = getDocument();
		TagPos cursorTagPos = getCursorTagPos();
		if (doc != null && cursorTagPos != null && cursorTagPos.tag != null)
			doc.undo(cursorTagPos);
	}

	/**
	 * Redo most recent edit.
	 */
	public void reDo() {
		Document doc = getDocument();
		TagPos cursorTagPos = getCursorTagPos();
		if (doc != null && cursorTagPos != null && cursorTagPos.tag != null)
			doc.redo(cursorTagPos);
	}

	/**
	 * Remove all selections in the document window.
	 */
	public void removeSelection() {
		scroller.removeAllSelections();
	}

	protected void removeThisSelection() {
		if (selection != null) {
			boolean wasEmpty = selection.isEmpty();
			// Observers are not told when an already empty selection goes away.
			selection.unselect(Selection.TYPE_SELECT);
			selection = null;
			if (!wasEmpty)
				selectionChanged();
			draw(100);
			// XXX ideally should check clipboard for transfer-able types:
			enableEditMenuItem("copy", false);
		}
	}

	/**
	 * Add the specified TagRange to the selection
	 */
	public void addToSelection(TagRange tagRange) {

		if (selection == null) {
			selection = new Selection(this, tagRange);
		} else {
			// turn off current selection
			selection.unselect(Selection.TYPE_SELECT);
			selection.addTagRange((TagRange)tagRange.clone());
		}

		// Select new selection
		selection.select(Selection.TYPE_SELECT);

		draw(100);
	}

	/**
	 * Add the specified series (tagSet) of TagRanges to the selection
	 */
	public void addToSelection(TagSet tagSet) {

		TagRange range = tagSet.getFirstTagRange();

		// add each range in the set to the selection
		while (range != null) {
			addToSelection(range);

			range = tagSet.getNextTagRange(range);
		}
	}

	/**
	 * Add the specified series (tagSet) to the set of hits
	 */
	public void addToHits(TagSet tagSet) {

		TagRange range = tagSet.getFirstTagRange();
		Selection sel = null;

		// add each range in the set to the selection
		while (range != null) {

			// All ranges of the set accumulate in one Selection. It is unhighlighted and
			// re-highlighted after each addition, and yields one entry in hits.
			if (sel == null) {
				sel = new Selection(this, range);
			} else {
				// turn off previous hilite
				sel.unselect(Selection.TYPE_HIGHLIGHT);

				sel.addTagRange((TagRange)range.clone());
			}

			// hilite range and add to hits list
			sel.select(Selection.TYPE_HIGHLIGHT);

			range = tagSet.getNextTagRange(range);

		    draw(100);
		}

		hits.addElement(sel);
	}

	/**
	 *Discard current hit list.
	 */
	protected void removeAllHits() {
		if (!hits.isEmpty()) {
			boolean change = false;
			int size = hits.size();

			// Discard all elements from hits array
			for (int i = 0; i < size; i++) {
				Selection s = (Selection)hits.elementAt(i);

				// Drop element
				hits.setElementAt(null, i);

				// Keep track of selection state
				if (!s.isEmpty())
					change = true;

				// Unhilite whichever selection we are deleting
				s.unselect(Selection.TYPE_HIGHLIGHT);
			}

			// remove all elements from array
			hits.removeAllElements();

			// If the selection state has changed
			if (change)
				selectionChanged();

			draw(100);
		}
	}

	public boolean editMode() { return editMode; }
	public void			setEditMode(boolean newEditMode) {
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			desiredEditMode = newEditMode;
			draw(0);
		}
		}
	}
	private void setEditModeNow(boolean newEditMode) {
		if (newEditMode == editMode)
			return;

		if (editMode) {
			editMode = false;
			// become browser-ish.
			if (cursor != null) {
				setCursorVisible(editMode);
				cursor = null;
				cursorMoved();
			}
		}
		else {
			editMode = true;
			// become editor-ish.
			if (cursor == null)
				cursor = new HtmlCursor(this);
			setCursorVisible(editMode);
			moveCursor(cursorIncoming(false));	// start at beginning of tree
		}
		editModeNotify(newEditMode);
	}
	public boolean bubbleMode()	{ return inBubbleMode; }

	public void writeDocument(String fileName) {
		byte documentSource[] = getDocument().getRawData();
		if (documentSource != null) {
			try {
				FileOutputStream fileout = new FileOutputStream(fileName);
				try {
					fileout.write(documentSource);
				} finally {
					fileout.close();
				}
			} catch (IOException e) {
				ErrorDialog.show(getFrame(), I18N.getMsg("sun.jws.html.Page.IOException__while__sa.1"));
			}
		}
	}

	/*
	 * Following are some primitives in support of cursor movements.
	 */
	public CursorPos cursorLeft(CursorPos oldPos) { return cursorIncoming(false); }
	protected boolean parserIsRunning() {
		Document doc = (Document)tag;
		return (doc != null && doc.parserIsRunning());
	}
	public CursorPos cursorRight(CursorPos oldPos) { return cursorIncoming(true); }
	public CursorPos cursorUp(CursorPos oldPos) { return cursorIncoming(false); }
	public CursorPos cursorDown(CursorPos oldPos) { return cursorIncoming(true); }
	protected CursorPos cursorIncoming(boolean gotoEnd, boolean includeSiblings) {
		CursorPos newPos = super.cursorIncoming(gotoEnd, includeSiblings);
		// An empty page still yields a position: offset 0 on the page itself.
		if (newPos == null)
			return new CursorPos(this, 0);
		return newPos;
	}
	public CursorPos cursorIncoming(Point pointToSeek) {
		CursorPos newPos = super.cursorIncoming(pointToSeek);
		// A point that hits nothing falls back to the start of the page.
		if (newPos == null)
			return cursorIncoming(false);
		return newPos;
	}
	protected void moveCursor(Point whereTo) {
		// Point lookups need layout, so nothing happens before stage 2.
		if (cursor == null || workDone < 2)
			return;
		Rectangle viewArea = getViewArea();
		// convert the view-relative point to document coordinates:
		Point absolutePoint = new Point(whereTo.x, whereTo.y);
		// Points arrive relative to the view area. Adding its origin gives document coordinates.
		absolutePoint.x += viewArea.x;
		absolutePoint.y += viewArea.y;
		moveCursor(cursorIncoming(absolutePoint));
	}

	public void moveCursor(CursorPos cursorPos) {
		// Any cursor move discards pending default character styles.
		setDefaultCharacterStyles(null);
		if (cursor != null)
			cursor.moveCursor(cursorPos);
	}
	protected void moveCursor(TagPos tagPos) {
		setDefaultCharacterStyles(null);
		if (cursor != null)
			cursor.moveCursor(tagPos);
	}

	public boolean setCursorVisible(boolean newState) {
		if (cursor == null)
			return false;
		// The cursor shows only when requested, when the window has focus, and when the scroller
		// is a leaf.
		return cursor.setVisible(newState && hasFocus() && (scroller.isLeaf()));
	}

	public void cursorLeft(int modifiers) {
		if (cursor == null)
			return;

		// make sure that all of the following behavior happens atomically with respect to other
		// draw-like events.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			// Shift extends a selection anchored at the cursor's position before the move. Any
			// other move drops all selections.
			if ((modifiers & Event.SHIFT_MASK) != 0) {
				if (selection == null || selection.isEmpty()) {
					selection = new Selection(this, getCursorTagPos());
				}
			} else
				removeSelection();

			moveCursor(cursor.cursorLeft(null));
			if ((modifiers & Event.SHIFT_MASK) != 0)
				selection.select(getCursorTagPos());
		}
		}
	}
	public void cursorRight(int modifiers) {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			if ((modifiers & Event.SHIFT_MASK) != 0) {
				if (selection == null || selection.isEmpty()) {
					selection = new Selection(this, getCursorTagPos());
				}
			} else
				removeSelection();

			moveCursor(cursor.cursorRight(null));
			if ((modifiers & Event.SHIFT_MASK) != 0)
				selection.select(getCursorTagPos());
		}
		}
	}
	public void cursorUp(int modifiers) {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			if ((modifiers & Event.SHIFT_MASK) != 0) {
				if (selection == null || selection.isEmpty()) {
					selection = new Selection(this, getCursorTagPos());
				}
			} else
				removeSelection();

			moveCursor(cursor.cursorUp(null));
			if ((modifiers & Event.SHIFT_MASK) != 0)
				selection.select(getCursorTagPos());
		}
		}
	}
	public void cursorDown(int modifiers) {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			if ((modifiers & Event.SHIFT_MASK) != 0) {
				if (selection == null || selection.isEmpty()) {
					selection = new Selection(this, getCursorTagPos());
				}
			} else
				removeSelection();

			moveCursor(cursor.cursorDown(null));
			if ((modifiers & Event.SHIFT_MASK) != 0)
				selection.select(getCursorTagPos());
		}
		}
	}

	public CursorPos getCursorPos() {
		if (cursor != null)
			return cursor.getCursorPos();
		return null;
	}

	public TagPos getCursorTagPos() {
		if (cursor != null)
			return getCursorPos().getTagPos();
		return null;
	}

	//
	// cursor editing primitives.
	// these ops must be transactional at the tree + damage flush level.
	//
	protected void insertText(char key) {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		// Cursor lock taken last, matching the order in asynchPageDraw.
		synchronized(cursor) {
			CmdPageTextInsert cmd = new CmdPageTextInsert(this, getCursorPos(), key, true);
			cmd.doIt();
		}
		}
		}
	}
	protected void deleteChar() {
		// intended for "Delete" key only (to the right).
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		synchronized(cursor) {
			CursorPos cursorPos = cursor.getCursorPos();
			CmdPageTextDelete cmd = new CmdPageTextDelete(this, cursorPos, false, true);
			cmd.doIt();
		}
		}
		}
	}
	protected void backspace() {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		synchronized(cursor) {
			CursorPos cursorPos = cursor.getCursorPos();
			CmdPageTextDelete cmd = new CmdPageTextDelete(this, cursorPos, true, true);
			cmd.doIt();
		}
		}
		}
	}
	protected void insertNewLine() {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		synchronized(cursor) {
			CursorPos cursorPos = cursor.getCursorPos();
			CmdPageNewLine cmd = new CmdPageNewLine(this, cursorPos, true);
			cmd.doIt();
		}
		}
		}
	}

	/**
	 * Maps document status to page status: PARSE_STARTED→PARSING, PARSE_DONE→WAITING,
	 * ABORTED→ABORTED, COMPLETE→COMPLETE. No document, or any other value, gives COMPLETE. When
	 * the document reaches COMPLETE, the cursor is reset to offset 0 of the page.
	 */
	int calcStatus() {

		// map the document status onto the page status
		byte newStatus = DocumentWindowObserver.DOCWIN_STATUS_COMPLETE;
		Document doc = (Document)tag;

		if (doc != null) {
			int docStatus = doc.getStatus();
			switch (docStatus) {
				case Document.PARSE_STARTED:
					newStatus = DocumentWindowObserver.DOCWIN_STATUS_PARSING;
					break;
				case Document.PARSE_DONE:
					newStatus = DocumentWindowObserver.DOCWIN_STATUS_WAITING;
					break;
				case Document.ABORTED:
					newStatus = DocumentWindowObserver.DOCWIN_STATUS_ABORTED;
					break;
				case Document.COMPLETE:
					newStatus = DocumentWindowObserver.DOCWIN_STATUS_COMPLETE;
					moveCursor(new CursorPos(this, 0));
					break;
			}
		}
		if (status != newStatus)
			setStatus(newStatus);

		return status;
	}

	protected void setStatus(byte newStatus) {
		// Observers are told only about real changes.
		if (newStatus != status) {
			status = newStatus;
			if (scroller != null)
				scroller.subwindowStatusChanged();
		}
	}

	/*
	 * DocumentObserver implementation.
	 */
	public void docTitleChanged(Document doc, String newTitle) {
		setTitle(newTitle);
	}
	public void docURLChanged(Document doc, URL newURL)
	{
		String ref = null;
		if (url != null)
			ref = url.getRef();

		if (ref != null) {
			try {
				newURL = new URL(newURL.getProtocol(), newURL.getHost(), newURL.getPort(),
						newURL.getFile() + "#" + ref);
			} catch (MalformedURLException ex2) {
			}
		}

		setURL(newURL);
	}
	public void docStatusChanged(Document doc, int newStatus) {
		calcStatus();
		// Image maps can only be wired once the whole document has been parsed (DOCWIN_STATUS_COMPLETE).
		if ( status == DocumentWindowObserver.DOCWIN_STATUS_COMPLETE )
			updateImageMaps();

		if (Debug.g.on()) {
			if (status == DocumentWindowObserver.DOCWIN_STATUS_COMPLETE ) {
				Debug.g.println("PAGE COMPLETE: " + this);
			} else if (status == DocumentWindowObserver.DOCWIN_STATUS_ABORTED) {
				Debug.g.println("PAGE ABORTED: " + this);
			}
		}
	}

	public void SetPageContainsImageMaps( boolean yesOrNo ) {
		pageContainsImageMaps=yesOrNo;
	}
	public void updateImageMaps() {
		// Since we have the whole parsed bag here, this should be the place to 
		//  "connect up" the IMG_Views with their corresponding MAP Views so that 
		//  mouse events in ImageViews can be passed along to their MapViews:
		TagView t = (TagView)child;

		// Runs only outside edit mode and only once image maps have been flagged. It walks the
		// whole view tree and pairs each usemap image with its map.
		if (t != null && !editMode() && pageContainsImageMaps) {
			Vector imageViews = new Vector();
			Vector mapViews = new Vector();
			boolean firstLoop = true;
			boolean secondLoop = true;

		// Iterative preorder walk: go to the child, else the sibling, else climb until an ancestor
		// has a sibling. Reaching this page or null ends the walk.
		loop1:
				while (firstLoop) {
					if (t instanceof IMG_View && ((IMG_View)t).isUseMap()
						 && ((IMG_View)t).getUseMapString()!= null) {
						imageViews.addElement((IMG_View)t);
					}
					if (t  instanceof MAP_View) {
						mapViews.addElement((MAP_View)t);
					}
					if (t.child!= null)
						t = (TagView)t.child;
					else if (t.sibling != null)
						t = (TagView)t.sibling;
					else {
						while (secondLoop) {
							t = (TagView)t.parent;
							if (t!= null && t != this) {
								if (t.sibling != null) {
									t = (TagView)t.sibling;
									continue loop1;
								}
							} else {
								firstLoop = false;
								secondLoop = false;
								continue loop1;
							}
						}
					}
				}
			// Now we have a Vector of IMG_Views and MAP_Views
         //   N x M could be high for a large page with imagemaps:

		for (int i=0;i <imageViews.size(); i++) {
			IMG_View imgView = (IMG_View)imageViews.elementAt(i);
			String useMapString = imgView.getUseMapString();
			for (int j=0;j <mapViews.size(); j++) {
				MAP_View mapView = (MAP_View)(mapViews.elementAt(j));
				// Exact, case-sensitive match. The first matching map wins. Only direct AREA_View
				// children of the map receive the image view. Cost is images × maps.
				if ( useMapString.equals( mapView.getMapName())) {
					// now connect them: the map's AREA_Views get the image view
					Tree childTree = mapView.child;
					while (childTree != null) {
						if (childTree instanceof AREA_View) {
							try {
								((AREA_View)childTree).setImageView(imgView);
							} catch (NumberFormatException e) {
								// COORDS that are not numbers leave the area without its shape
							}
						}
						childTree = childTree.sibling;
					}
					// ImageView has reference to its corresp. MapView
					imgView.setUseMapView(mapView);
					break;
				}
			}
		}
		} // if it has a child & pageContainsImageMaps
	}

	public void docUndo(Document doc, TagPos cursorTagPos) {
		// If previous editor state is not visible, show it:
		moveCursor(cursorTagPos);
	}
	public void docRedo(Document doc, TagPos cursorTagPos) {
		// If next editor state is not visible, show it:
		moveCursor(cursorTagPos);
	}

	// We've been triggered on document undo/redo state changes.  Set menu or tool bar
	// button state accordingly...
	public void docUndoStateChanged(Document doc) {
		Component win = getWindow();
		if (win == null || doc == null)
			return;
		if (doc.hasUndoEntries())
			win.postEvent(new Event(null, Event.ACTION_EVENT, "enable.menuitem:undo"));
		else
			win.postEvent(new Event(null, Event.ACTION_EVENT, "disable.menuitem:undo"));
		if (doc.hasRedoEntries())
			win.postEvent(new Event(null, Event.ACTION_EVENT, "enable.menuitem:redo"));
		else
			win.postEvent(new Event(null, Event.ACTION_EVENT, "disable.menuitem:redo"));
	}

	protected void mouseStartSelect(Event evt, int x, int y) {

		CursorPos cursorPos;
		TagPos tagPos;

		if (workDone < 2)
			return;

		Rectangle viewArea = getViewArea();
		Point absolutePoint = new Point(x, y);
		absolutePoint.x += viewArea.x;
		absolutePoint.y += viewArea.y;

		// make sure that all of the following behavior happens atomically
		// with respect to other draw-like (but not scroller) events.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			removeSelection();
			cursorPos = cursorIncoming(absolutePoint);
			if (cursorPos != null) {
				tagPos = cursorPos.getTagPos();
				if (tagPos == null)	// no content!
					return;
				selection = new Selection(this, tagPos);
				moveCursor(cursorPos);
			}
		}
		}
	}

	public void mouseExtendSelect(Event evt, int x, int y) {

		CursorPos cursorPos;
		TagPos tagPos;

		if (workDone < 2)
			return;

		Rectangle viewArea = getViewArea();
		Point absolutePoint = new Point(x, y);
		absolutePoint.x += viewArea.x;
		absolutePoint.y += viewArea.y;

		if (selection == null)
			return;

		// make sure that all of the following behavior happens atomically
		// with respect to other draw-like (but not scroller) events.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {

			cursorPos = cursorIncoming(absolutePoint);
			if (cursorPos != null) {
				tagPos = cursorPos.getTagPos();
				if (tagPos == null)	// no content!
					return;
				selection.select(tagPos);
				moveCursor(cursorPos);
				draw(100);
			}
		}
		}
	}

	public void mouseEndSelect(Event evt, int x, int y) {

		if (workDone < 2)
			return;

		mouseExtendSelect(evt, x, y);

		if (selection != null && selection.isEmpty())	// drop a selection that ended up empty
			removeThisSelection();

		// This window becomes the selection holder; copy is enabled when text is selected.
		Session.getSelectionService().setHolder(getDocumentWindow());
		enableEditMenuItem("copy", selection != null);
	}

	/**
	 * Get the current default character styles.
	 */
	protected TriStateCharacterStyles getDefaultCharacterStyles() {
		if (defaultCharStyles == null)
			return null;
		// Styles are copied out here and copied in by the setter, so callers never share the
		// stored object.
		return (TriStateCharacterStyles)defaultCharStyles.clone();
	}

	/**
	 * Set the current default character styles.
	 */
	protected void setDefaultCharacterStyles(TriStateCharacterStyles styles) {
		if (styles != null)
			defaultCharStyles = (TriStateCharacterStyles)styles.clone();
		else
			defaultCharStyles = null;
	}

	protected void getLinkStyle(LinkStyle queryLinkStyle) {
		// Link colours are built on first use, then copied into the caller's object.
		if (defaultLinkStyle == null) {
			// default link colors, created on first use
			defaultLinkStyle = new LinkStyle();
			defaultLinkStyle.unvisitedColor = I18N.getColor("html.default.linkcolor", Color.blue);
			defaultLinkStyle.selectedColor = I18N.getColor("html.default.linkselectcolor", Color.red);
			defaultLinkStyle.visitedColor = I18N.getColor("html.default.linkvisitedcolor", new Color(0x00000088));
		}
		defaultLinkStyle.copyInto(queryLinkStyle);
	}

	protected void getPageStyle(PageStyle queryPageStyle) {
		queryPageStyle.bgColor = backgroundColor;
	}

	/**
	 * Fill out the text style with default contents if missing.
	 */
	public void getTextStyle(TextStyle style) {
		if (style.getFontName() == null)
			style.setFontName(I18N.getMessage("html.default.font", "Serif"));
		if (defaultFontSize == 0)	// can this ever be the case?
			defaultFontSize = FontView.getAbsoluteFontSize(4);
		// A font size of 0 means unset, so the page default fills it in.
		if (style.getFontSize() == 0)
			style.setFontSize(defaultFontSize);
		if (style.getTextColor() == null)
			style.setTextColor(I18N.getColor("html.default.textcolor", Color.black));
	}

	/**
	 * Select the word specified by the passed (relative) point.
	 */
	public void mouseSelectWord(Event evt, int x, int y) {

		CursorPos cursorPos;
		TagPos tagPos, startPos, endPos;

		if (workDone < 2)
			return;

		// make sure that all of the following behavior happens atomically
		// with respect to other draw-like (but not scroller) events.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {

			removeSelection();

			// get the tagposition for the specified point
			Rectangle viewArea = getViewArea();
			Point absolutePoint = new Point(x, y);
			absolutePoint.x += viewArea.x;
			absolutePoint.y += viewArea.y;
			cursorPos = cursorIncoming(absolutePoint);
			if (cursorPos != null) {
				tagPos = cursorPos.getTagPos();
				if (tagPos == null)	// no content!
					return;

				// default to selecting the current tag
				startPos = new TagPos(tagPos.tag, 0);
				endPos = new TagPos(tagPos.tag, tagPos.tag.getLength());

				// if it is a text tag, select the word
				if (tagPos.tag instanceof Text) {
					Text    text = (Text)tagPos.tag;
					int		length = text.getLength();
					// The offsets count the tabs expanded, as the text is shown.
					char[]	chars = (text.tabbedContents != null) ? text.tabbedContents : text.contents;

					// expand selection to the left
					startPos.offset = tagPos.offset;
					// A word is a maximal run of characters above space, so punctuation counts as
					// part of a word. Example: in "foo bar", offset 5 selects 4..7.
					while (startPos.offset > 0
								&& chars[startPos.offset - 1] > ' ')
						startPos.offset--;

					// expand selection to the right
					endPos.offset = tagPos.offset;
					while (endPos.offset < length &&
								chars[endPos.offset] > ' ')
						endPos.offset++;
				}

				// Clicking between spaces gives an empty run, and no selection is made.
				if (startPos.equals(endPos))
					return;

				// record the new selection
				selection = new Selection(this, startPos);
				selection.select(endPos);

				// move cursor
				cursorPos = getCursorPos(endPos);
				if (cursorPos != null)
					moveCursor(cursorPos);
			}
		}
		}
	}

	/**
	 * Select the line the cursor is on.
	 */
	public void mouseSelectLine(Event evt, int x, int y) {

		if (workDone < 2)
			return;

		// make sure that all of the following behavior happens atomically
		// with respect to other draw-like (but not scroller) events.
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			// Home without shift clears any selection. End with shift then selects from the line
			// start to the line end.
			cursorHome(0);
			cursorEnd(Event.SHIFT_MASK);
		}
		}
	}

	/**
	 * Move cursor to beginning of current line.
	 */
	protected void cursorHome(int modifiers) {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {

			// set up selection
			if ((modifiers & Event.SHIFT_MASK) != 0) {
				if (selection == null || selection.isEmpty())
					selection = new Selection(this, getCursorTagPos());
			} else
				removeSelection();

			CursorPos prevPos = cursor.getCursorPos();
			Rectangle prevRect = prevPos.viewable.getCursorRect(prevPos);
			CursorPos newPos = prevPos.viewable.cursorLeft(prevPos);
			Rectangle newRect = null;
			if (newPos != null)
				newRect = newPos.viewable.getCursorRect(newPos);

			// Steps left while the cursor stays on the same row (same rect y). Stops on null, no
			// movement, or a row change. prevPos ends at the line start.
			while (newPos != null &&
			   !newPos.equals(prevPos) &&
			   newRect != null && newRect.y == prevRect.y) {
				prevPos = newPos;
				prevRect = newRect;
				newPos = newPos.viewable.cursorLeft(newPos);
				newRect = null;
				if (newPos != null)
					newRect = newPos.viewable.getCursorRect(newPos);
			}

			moveCursor(prevPos);

			// select the text
			if ((modifiers & Event.SHIFT_MASK) != 0)
				selection.select(getCursorTagPos());
		}
		}
	}

	/**
	 * Move cursor to end of the current line.
	 */
	protected void cursorEnd(int modifiers) {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {

			// set up selection
			if ((modifiers & Event.SHIFT_MASK) != 0) {
				if (selection == null || selection.isEmpty())
					selection = new Selection(this, getCursorTagPos());
			} else
				removeSelection();

			CursorPos prevPos = cursor.getCursorPos();
			Rectangle prevRect = prevPos.viewable.getCursorRect(prevPos);
			CursorPos newPos = prevPos.viewable.cursorRight(prevPos);
			Rectangle newRect = null;
			if (newPos != null)
				newRect = newPos.viewable.getCursorRect(newPos);

			// Same walk as cursorHome, stepping right to the line end.
			while (newPos != null &&
			   !newPos.equals(prevPos) &&
			   newRect != null && newRect.y == prevRect.y) {
				prevPos = newPos;
				prevRect = newRect;
				newPos = newPos.viewable.cursorRight(newPos);
				newRect = null;
				if (newPos != null)
					newRect = newPos.viewable.getCursorRect(newPos);
			}

			moveCursor(prevPos);

			// select the text
			if ((modifiers & Event.SHIFT_MASK) != 0)
				selection.select(getCursorTagPos());
		}
		}
	}

	/**
	 * Move the cursor up by one view height.
	 */
	protected void cursorPageUp(int modifiers) {
		if (cursor == null || workDone < 2)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {

			// set up selection
			if ((modifiers & Event.SHIFT_MASK) != 0) {
				if (selection == null || selection.isEmpty())
					selection = new Selection(this, getCursorTagPos());
			} else
				removeSelection();

			CursorPos prevPos = cursor.getCursorPos();
			Rectangle prevRect = prevPos.viewable.getCursorRect(prevPos);
			Rectangle viewArea = getViewArea();
			// Aims one view height above the cursor, clamped at 0. Example: cursor y 250 in a
			// 600-high view aims at 0.
			Point goalPoint = new Point(prevRect.x, prevRect.y - viewArea.height);
			if (goalPoint.y < 0)
				goalPoint.y = 0;
			CursorPos newPos = cursorIncoming(goalPoint);

			// if we didn't get anywhere, step up once
			if (newPos.equals(prevPos))
				newPos = newPos.viewable.cursorUp(newPos);


			moveCursor(newPos);

			// select the text
			if ((modifiers & Event.SHIFT_MASK) != 0)
				selection.select(getCursorTagPos());

			// Ends at the start of the target line, extending the selection too when shift is
			// held.
			cursorHome(modifiers);
		}
		}
	}

	/**
	 * Move the cursor down by one view height.
	 */
	protected void cursorPageDown(int modifiers) {
		if (cursor == null || workDone < 2)
			return;

		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {

			// set up selection
			if ((modifiers & Event.SHIFT_MASK) != 0) {
				if (selection == null || selection.isEmpty())
					selection = new Selection(this, getCursorTagPos());
			} else
				removeSelection();

			CursorPos prevPos = cursor.getCursorPos();
			Rectangle prevRect = prevPos.viewable.getCursorRect(prevPos);
			Rectangle viewArea = getViewArea();
			// Not clamped at the bottom. Points past the end are resolved by cursorIncoming.
			Point goalPoint = new Point(prevRect.x, prevRect.y + viewArea.height);
			CursorPos newPos = cursorIncoming(goalPoint);

			// if we didn't get anywhere, step down once
			if (newPos.equals(prevPos))
				newPos = newPos.viewable.cursorDown(newPos);

			moveCursor(newPos);

			// select the text
			if ((modifiers & Event.SHIFT_MASK) != 0)
				selection.select(getCursorTagPos());

			cursorHome(modifiers);
		}
		}
	}

	/**
	 * Scroll the window so that the cursor is visible
	 */
	protected void scrollToCursor() {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		synchronized(cursor) {
			CursorPos cursorPos = cursor.getCursorPos();
			Rectangle viewArea = getViewArea();
			Rectangle cursorRect = cursor.getCursorRect(cursorPos);
			if (viewArea == null || cursorRect == null)
				return;

			// 10: horizontal scroll, 5: vertical scroll
			if (viewArea.x > cursorRect.x) {
				// Scrolling left leaves one cursor width of margin, not below 0.
				int location = cursorRect.x - cursorRect.width;
				if (location < 0)
					location = 0;
				scrollAction(10,
							 location);
			} else if (viewArea.x + viewArea.width <
						cursorRect.x) {
				int location = cursorRect.x + cursorRect.width -
							   viewArea.width;
				if (location < 0)
					location = 0;
				scrollAction(10,
							 location);
			}

			if (viewArea.y > cursorRect.y) {
				int location = cursorRect.y;
				if (location < 0)
					location = 0;
				scrollAction(5,
							 location);
			} else if (viewArea.y + viewArea.height <
						cursorRect.y + cursorRect.height) {
				// Aligns the cursor's bottom with the view's bottom. Example: view y 0, height
				// 600, cursor y 650, height 15 scrolls to 65.
				int location = cursorRect.y + cursorRect.height -
							   viewArea.height;
				if (location < 0)
					location = 0;
				scrollAction(5,
							 location);
			}
		}
		}
		}
	}

	// DocumentWindowObserver
	public int docwinNotify(DocumentWindowEvent docwinEvent) {
		int result = 1;

		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
			switch (docwinEvent.getType()) {
				case DocumentWindowObserver.DOCWIN_FOCUS_EVENT:
					setCursorVisible(editMode);
					break;

				case DocumentWindowObserver.DOCWIN_STATUS_EVENT: /*status*/
					DocumentWindowStatusEvent statusEvent = (DocumentWindowStatusEvent)docwinEvent;
					int status = statusEvent.getStatus();
					// A status of DOCWIN_STATUS_COMPLETE shows the queued warning.
					if (status == DocumentWindowObserver.DOCWIN_STATUS_COMPLETE)
						showWarnings();
					break;
			}
		}
		}
		return result;
	}

	/**
	 * Insert an horizontal rule at the current cursor position.
	 */
	protected void insertHorizontalRule() {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		synchronized(cursor) {
			CursorPos cursorPos = cursor.getCursorPos();
			CmdPageInsertHorizontalRule cmd =
					new CmdPageInsertHorizontalRule(this, cursorPos, true);
			cmd.doIt();
		}
		}
		}
	}

	/**
	 * Delete the link (HREF) around the selected text
	 */
	protected void deleteLink() {
		if (cursor == null)
			return;
		Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
		synchronized(tagSynchObj) {
		synchronized(getSynchObj()) {
		synchronized(cursor) {
			CmdPageRemoveEnclosingTag cmd =
					new CmdPageRemoveEnclosingTag(this, "A", true);
			cmd.doIt();
		}
		}
		}
	}

	protected void scrollToTagView(TagView tagView) {
		synchronized(getSynchObj()) {
			// The actual scroll happens in stage 3 of the next draw, after layout has positioned
			// the view.
			scrollTagView = tagView;
			invalidateSelf(3);
			draw();
		}
	}

	public void setWarning(String message) {
		warningMessage = message;
	}

	public void showWarnings() {
		if (warningMessage != null) {
			Frame frame = Session.getMainBrowser();
			if (frame != null)
				WarningDialog.show(frame, warningMessage);
			// Only one warning is kept. A later setWarning replaces an earlier one, and the
			// message is dropped even when no browser frame exists.
			warningMessage = null;
		}
	}

	public void enableEditMenuItem(String item, boolean enable) {
		Component win = getWindow();
		// Nothing is posted without a window or for an empty item name.
		if (win == null || item.length() == 0)
			return;
		if (enable)
			win.postEvent(new Event(null, Event.ACTION_EVENT, "enable.editmenuitem:" + item));
		else
			win.postEvent(new Event(null, Event.ACTION_EVENT, "disable.editmenuitem:" + item));
	}
}
