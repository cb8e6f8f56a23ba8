package sun.jws.html;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sun.jws.util.DebugImpl;
import sun.jws.util.Tree;

/**
 * The line-layout engine. A paragraph collects the layout items of its descendants: views that
 * are layout items (text, images, form elements, BR, nested paragraphs, tables...) are taken
 * whole, inline containers (FlowViews such as FONT or A) are walked through, other layout
 * managers and plain views (TITLE, comments) are left out. Text is broken into RowItems through
 * getLayoutSegment, the RowItems are packed into Rows, and the rows are aligned by alignmentX
 * inside the insets. Views that are not segmentable get a size, a position and a layout of
 * their own; a view that is not a FlowView is a block, alone on its row.
 * <p>
 * RowItems carry positions in column coordinates, paint the text through paintSegment and are
 * the Viewables the cursor moves between. Whenever the background under some of the paragraph
 * is repainted, the RowItems and views over it are lowered so they paint again.
 */
class Paragraph extends BlockView {

    /** When true, layout makes the height exactly the height of the rows. Otherwise the height
     *  given to setSize is kept, and the rows are placed in it by the vertical alignment. */
    public boolean wrap;
    /** When true, the width given to setSize is kept even if a row is wider. */
    public boolean widthIsFixed;
    /** When true, the height given to setSize is kept even if the rows need more. */
    public boolean heightIsFixed;

    /** The rows and RowItems of the last layout. */
    private Vector rows;
    private Vector rowItems;
    /** Where packing stopped at the last layout (for print). */
    private ParagraphLayoutState layoutState;

    private boolean inLayout;
    /** Set while lowering this view's own work level only, without its contents. */
    private boolean noCascade;
    /** True once paint has run over the RowItems and not all were lowered since. */
    private boolean contentsPainted;

    /** Sizes worked out since the last invalidation below 2. */
    private boolean minWidthValid;
    private int minWidth;
    private boolean prefWidthValid;
    private int prefWidth;
    private boolean heightValid;
    private int heightWidth;
    private int heightForWidth;

    /** A width that no row reaches, for the preferred width. */
    private static final int UNLIMITED = Integer.MAX_VALUE / 4;

    public Paragraph() {
	super();
    }

    public Paragraph(Tag t) {
	super(t);
    }

    public boolean isLayoutManager() {
	return true;
    }

    public boolean isLayoutItem() {
	return true;
    }

    /**
     * Unlike the other blocks, a paragraph is joined to the text before it on a backspace at its
     * start (or a delete before it); the blocks built on it that hold others (BODY, lists, cells,
     * captions) say no again.
     */
    protected boolean shouldDeleteOnBackspace() {
	return true;
    }

    //
    // Layout items
    //

    /**
     * Walks the descendants in order. Layout items are collected and not entered; inline
     * containers are entered and, when containers is given, recorded there with the range of
     * items inside them (as {view, Integer first, Integer end}).
     */
    private Vector collectItems(Vector containers) {
	Vector items = new Vector();
	collect(this, items, containers);
	return items;
    }

    private static void collect(TagView view, Vector items, Vector containers) {
	for (Tree t = view.child; t != null; t = t.sibling) {
	    TagView c = (TagView)t;
	    if (c.isLayoutItem()) {
		if (c.includeInLayout())
		    items.addElement(c);
	    } else if (c.isLayoutManager()) {
		// lays out (or hides) its own contents
	    } else if (c instanceof FlowView) {
		int first = items.size();
		collect(c, items, containers);
		if (containers != null)
		    containers.addElement(new Object[] {c, new Integer(first), new Integer(items.size())});
	    }
	}
    }

    /** The offset after a segment; an empty segment still moves one on. */
    private static int nextOffset(LayoutConstraints cons) {
	if (cons.endOffset >= cons.startOffset)
	    return cons.endOffset + 1;
	return cons.startOffset + 1;
    }

    //
    // Sizes
    //

    /**
     * The widest word or item plus the side margins.
     */
    public int getMinimumWidth(Graphics g) {
	if (!minWidthValid) {
	    Vector items = collectItems(null);
	    LayoutConstraints cons = new LayoutConstraints();
	    int widest = 0;
	    for (int i = 0; i < items.size(); i++) {
		TagView v = (TagView)items.elementAt(i);
		if (v.layoutIsSegmentable()) {
		    // A width of 1 gives one word (or one unbreakable run) per segment.
		    int offset = 0;
		    while (true) {
			cons.reset();
			if (!v.getLayoutSegment(offset, true, 1, cons))
			    break;
			widest = Math.max(widest, cons.width);
			offset = nextOffset(cons);
		    }
		} else {
		    widest = Math.max(widest, v.getMinimumWidth(g));
		}
	    }
	    minWidth = widest + getLeftMargin() + getRightMargin();
	    minWidthValid = true;
	}
	return minWidth;
    }

    public int getPreferredWidth(Graphics g) {
	return getPreferredWidthPixels(g);
    }

    public int getPreferredWidthType(Graphics g) {
	return 0;
    }

    /**
     * The widest row when rows break only where they must (BR, blocks, newlines of
     * preformatted text), plus the side margins.
     */
    public int getPreferredWidthPixels(Graphics g) {
	if (!prefWidthValid) {
	    Vector items = collectItems(null);
	    LayoutConstraints cons = new LayoutConstraints();
	    int line = 0;
	    int widest = 0;
	    for (int i = 0; i < items.size(); i++) {
		TagView v = (TagView)items.elementAt(i);
		if (v.layoutIsSegmentable()) {
		    int offset = 0;
		    while (true) {
			cons.reset();
			if (!v.getLayoutSegment(offset, line == 0, UNLIMITED, cons))
			    break;
			if (cons.wantBreakBefore) {
			    widest = Math.max(widest, line);
			    line = 0;
			}
			line += cons.width;
			offset = nextOffset(cons);
			if (cons.wantBreakAfter) {
			    widest = Math.max(widest, line);
			    line = 0;
			}
		    }
		} else if (!(v instanceof FlowView)) {
		    widest = Math.max(widest, line);
		    line = 0;
		    widest = Math.max(widest, v.getPreferredWidthPixels(g));
		} else {
		    cons.reset();
		    boolean known = v.getLayoutSegment(0, line == 0, UNLIMITED, cons);
		    if (known && cons.wantBreakBefore) {
			widest = Math.max(widest, line);
			line = 0;
		    }
		    line += v.getPreferredWidthPixels(g);
		    if (known && cons.wantBreakAfter) {
			widest = Math.max(widest, line);
			line = 0;
		    }
		}
	    }
	    widest = Math.max(widest, line);
	    prefWidth = widest + getLeftMargin() + getRightMargin();
	    prefWidthValid = true;
	}
	return prefWidth;
    }

    /**
     * Packs the rows for the given width and answers their height plus the top and bottom
     * margins.
     */
    public int getMinimumHeightForWidth(int newWidth, Graphics g) {
	if (heightValid && heightWidth == newWidth)
	    return heightForWidth;
	Vector newRows = new Vector();
	packItems(collectItems(null), newWidth - getLeftMargin() - getRightMargin(),
		  g, newRows, new Vector());
	int h = getTopMargin() + rowsHeight(newRows) + getBottomMargin();
	heightWidth = newWidth;
	heightForWidth = h;
	heightValid = true;
	return h;
    }

    private static int rowsHeight(Vector someRows) {
	int h = 0;
	for (int i = 0; i < someRows.size(); i++)
	    h += ((Row)someRows.elementAt(i)).height;
	return h;
    }

    /**
     * Takes the size from 0 to 1. A size different from the one held also relays a view that
     * was laid out, since a table sizes its cells again without invalidating them.
     */
    public void setSize(Dimension newSize, Graphics g) {
	if (workDone != 0) {
	    if (newSize.width == width && newSize.height == height)
		return;
	    invalidateSelf(0);
	}
	width = newSize.width;
	height = newSize.height;
	workDone = 1;
    }

    //
    // Packing
    //

    /**
     * Breaks the items into RowItems and packs them into rows of contentWidth. Only sizes are
     * asked of the items. Row widths, heights and baselines are set, positions are left to
     * layout (RowItem x is relative to its row). Returns the state packing ended in.
     */
    private ParagraphLayoutState packItems(Vector items, int contentWidth, Graphics g,
					   Vector rowsOut, Vector itemsOut) {
	Page page = getPage();
	if (page != null)
	    page.debugPackRowsTimer.cont();

	ParagraphLayoutState state = new ParagraphLayoutState();
	ParagraphLayoutState saved = new ParagraphLayoutState();
	state.layoutItemIndex = 0;
	Row row = null;
	int rowX = 0;
	while (true) {
	    boolean atStart = (row == null);
	    saved.copyFrom(state);
	    RowItem ri = nextRowItem(state, items, contentWidth - rowX, atStart,
				     contentWidth, g, page);
	    if (ri == null)
		break;
	    if (!atStart) {
		RowItem prev = (RowItem)itemsOut.elementAt(row.lastItem);
		if (ri.wantBreakBefore
		    || (ri.width > contentWidth - rowX && prev.allowBreakAfter)) {
		    // Start a new row and take the item again from there, so a
		    // segment gets the whole width.
		    state.copyFrom(saved);
		    calcRowMetrics(row, itemsOut, g, page);
		    row = null;
		    rowX = 0;
		    continue;
		}
	    }
	    if (row == null) {
		row = new Row();
		row.firstItem = itemsOut.size();
		rowsOut.addElement(row);
		state.rowIndex = rowsOut.size() - 1;
		state.row = row;
	    }
	    ri.x = rowX;
	    itemsOut.addElement(ri);
	    row.lastItem = itemsOut.size() - 1;
	    state.rowItemIndex = row.lastItem;
	    state.rowItem = ri;
	    rowX += ri.width;
	    row.width = rowX;
	    if (ri.wantBreakAfter) {
		calcRowMetrics(row, itemsOut, g, page);
		row = null;
		rowX = 0;
	    }
	}
	if (row != null)
	    calcRowMetrics(row, itemsOut, g, page);
	collapseEmptyRows(rowsOut, itemsOut);

	if (page != null)
	    page.debugPackRowsTimer.stop();
	return state;
    }

    /**
     * Makes the RowItem that follows the state's position: the next segment of a segmentable
     * item for the room left on the row, or a whole other item. The state moves past it. Null
     * when the items are used up.
     */
    private RowItem nextRowItem(ParagraphLayoutState state, Vector items, int room,
				boolean atStartOfLine, int contentWidth, Graphics g,
				Page page) {
	if (page != null)
	    page.debugNextRowItemTimer.cont();
	RowItem ri = null;
	while (ri == null && state.layoutItemIndex < items.size()) {
	    if (state.layoutItem == null) {
		state.layoutItem = (TagView)items.elementAt(state.layoutItemIndex);
		state.layoutItemOffset = 0;
	    }
	    TagView v = state.layoutItem;
	    if (page != null)
		page.debugRowItemConsTimer.cont();
	    ri = new RowItem();
	    if (page != null)
		page.debugRowItemConsTimer.stop();
	    if (v.layoutIsSegmentable()) {
		LayoutConstraints cons = new LayoutConstraints();
		cons.reset();
		if (!v.getLayoutSegment(state.layoutItemOffset, atStartOfLine, room, cons)) {
		    ri = null;
		    nextItem(state);
		    continue;
		}
		ri.copyFrom(cons);
		ri.itemIsSegmentable = true;
		ri.isFirstForView = (state.layoutItemOffset == 0);
		state.layoutItemOffset = nextOffset(cons);
	    } else {
		sizeItem(v, contentWidth, room, atStartOfLine, g, ri);
		ri.isFirstForView = true;
		nextItem(state);
	    }
	    ri.item = v;
	    ri.realWidth = ri.width;
	    ri.realHeight = ri.height;
	    ri.atStartOfLine = atStartOfLine;
	}
	if (page != null)
	    page.debugNextRowItemTimer.stop();
	return ri;
    }

    private static void nextItem(ParagraphLayoutState state) {
	state.layoutItemIndex++;
	state.layoutItem = null;
	state.layoutItemOffset = 0;
    }

    /**
     * Size and breaks of an item that is not segmentable. A block breaks before and after; a
     * nested paragraph takes the whole width, other blocks their preferred width up to it.
     */
    private void sizeItem(TagView v, int contentWidth, int room, boolean atStartOfLine,
			  Graphics g, RowItem ri) {
	boolean block = !(v instanceof FlowView);
	if (block) {
	    ri.wantBreakBefore = true;
	    ri.wantBreakAfter = true;
	} else {
	    LayoutConstraints cons = new LayoutConstraints();
	    cons.reset();
	    if (v.getLayoutSegment(0, atStartOfLine, room, cons)) {
		ri.wantBreakBefore = cons.wantBreakBefore;
		ri.wantBreakAfter = cons.wantBreakAfter;
	    }
	}
	ri.allowBreakAfter = true;
	ri.startOffset = 0;
	ri.endOffset = 0;

	int w;
	if (v instanceof Paragraph) {
	    w = Math.max(contentWidth, v.getMinimumWidth(g));
	} else {
	    int pref = v.getPreferredWidth(g);
	    if (v.getPreferredWidthType(g) == 1)
		pref = pref * contentWidth / 100;
	    if (block && pref > contentWidth)
		pref = contentWidth;
	    w = Math.max(pref, v.getMinimumWidth(g));
	}
	ri.width = w;
	ri.height = v.getMinimumHeightForWidth(w, g);
    }

    /**
     * Height and baseline of a row: each item gives its baseline through getVBaseline (a block
     * sits on its bottom), and the row is as tall as the highest part above plus the deepest
     * part below the common baseline.
     */
    private void calcRowMetrics(Row row, Vector someItems, Graphics g, Page page) {
	if (page != null)
	    page.debugCalcRowsTimer.cont();
	int textAscent = 0;
	for (int i = row.firstItem; i <= row.lastItem; i++) {
	    RowItem ri = (RowItem)someItems.elementAt(i);
	    if (ri.itemIsSegmentable)
		textAscent = Math.max(textAscent, ri.item.getTextAscent(g));
	}
	for (int i = row.firstItem; i <= row.lastItem; i++) {
	    RowItem ri = (RowItem)someItems.elementAt(i);
	    if (!ri.itemIsSegmentable && !(ri.item instanceof FlowView))
		ri.vbaseline = ri.height;
	    else
		ri.vbaseline = ri.item.getVBaseline(ri.height, textAscent, g);
	}
	if (page != null)
	    page.debugCalcRowsAloneTimer.cont();
	int above = 0;
	int below = 0;
	for (int i = row.firstItem; i <= row.lastItem; i++) {
	    RowItem ri = (RowItem)someItems.elementAt(i);
	    above = Math.max(above, ri.vbaseline);
	    below = Math.max(below, ri.height - ri.vbaseline);
	}
	row.vbaseline = above;
	row.height = above + below;
	if (page != null) {
	    page.debugCalcRowsAloneTimer.stop();
	    page.debugCalcRowsTimer.stop();
	}
    }

    /**
     * With more than one row, a row holding only white space (the line ends between block
     * tags) takes no room, while a row that only holds a line break gets the height of the
     * text line before it, so that BR BR leaves an empty line.
     */
    private static void collapseEmptyRows(Vector someRows, Vector someItems) {
	if (someRows.size() < 2)
	    return;
	int lineHeight = 0;
	for (int r = 0; r < someRows.size(); r++) {
	    Row row = (Row)someRows.elementAt(r);
	    boolean content = false;
	    boolean text = false;
	    for (int i = row.firstItem; i <= row.lastItem; i++) {
		RowItem ri = (RowItem)someItems.elementAt(i);
		if (ri.itemIsSegmentable) {
		    text = true;
		    if (!isWhiteSpace(ri))
			content = true;
		} else if (ri.width > 0 || ri.height > 0) {
		    content = true;
		}
	    }
	    if (content) {
		if (text)
		    lineHeight = row.height;
		continue;
	    }
	    RowItem last = (RowItem)someItems.elementAt(row.lastItem);
	    if (!last.itemIsSegmentable && last.wantBreakAfter) {
		if (row.height == 0) {
		    row.height = lineHeight;
		    row.vbaseline = lineHeight;
		}
	    } else {
		row.height = 0;
		row.vbaseline = 0;
		for (int i = row.firstItem; i <= row.lastItem; i++) {
		    RowItem ri = (RowItem)someItems.elementAt(i);
		    ri.height = 0;
		    ri.vbaseline = 0;
		}
	    }
	}
    }

    /** True for a segment of proportional text that has nothing but white space. */
    private static boolean isWhiteSpace(RowItem ri) {
	if (!(ri.item instanceof TextView) || !(ri.item.tag instanceof Text))
	    return false;
	if (((TextView)ri.item).getTextStyle().isMonospace())
	    return false;
	char[] text = ((Text)ri.item.tag).contents;
	if (text == null)
	    return true;
	for (int i = Math.max(ri.startOffset, 0);
	     i <= ri.endOffset && i < text.length; i++) {
	    if (!Text.charIsSpace(text[i]))
		return false;
	}
	return true;
    }

    //
    // Layout
    //

    /**
     * Takes the work from 1 to 2: packs the rows for the width, places them inside the
     * insets by the alignments, and sizes, places and lays out the items.
     */
    public void layout(Graphics g) {
	if (workDone != 1)
	    return;
	if (debug)
	    Debug.g.println("Paragraph.layout(): " + this);
	inLayout = true;
	try {
	    layoutRows(g);
	} finally {
	    inLayout = false;
	}
	workDone = 2;
    }

    private void layoutRows(Graphics g) {
	Vector containers = new Vector();
	Vector items = collectItems(containers);
	int left = getLeftMargin();
	int right = getRightMargin();
	int top = getTopMargin();
	int bottom = getBottomMargin();
	int contentWidth = width - left - right;

	Vector newRows = new Vector();
	Vector newItems = new Vector();
	ParagraphLayoutState state = packItems(items, contentWidth, g, newRows, newItems);

	// The size of the paragraph
	int widest = 0;
	for (int r = 0; r < newRows.size(); r++)
	    widest = Math.max(widest, ((Row)newRows.elementAt(r)).width);
	if (!widthIsFixed && widest + left + right > width)
	    width = widest + left + right;
	int needed = top + rowsHeight(newRows) + bottom;
	int rowY = y + top;
	if (wrap) {
	    height = needed;
	} else {
	    if (!heightIsFixed && needed > height)
		height = needed;
	    if (height > needed)
		rowY += (int)((height - needed) * alignment(getAlignmentY()));
	}

	// Place the rows and their items
	float alignX = alignment(getAlignmentX());
	for (int r = 0; r < newRows.size(); r++) {
	    Row row = (Row)newRows.elementAt(r);
	    row.y = rowY;
	    rowY += row.height;
	    float ax = alignX;
	    RowItem only = (RowItem)newItems.elementAt(row.firstItem);
	    if (row.firstItem == row.lastItem && !only.itemIsSegmentable
		&& !(only.item instanceof FlowView) && only.item.tag != null
		&& only.item.tag.attributes != null
		&& only.item.tag.attributes.get("ALIGN") != null) {
		// A block with its own ALIGN (a table) is placed by it.
		ax = alignment(only.item.getAlignmentX());
	    }
	    int free = contentWidth - row.width;
	    row.x = x + left + (free > 0 ? (int)(free * ax) : 0);
	    for (int i = row.firstItem; i <= row.lastItem; i++) {
		RowItem ri = (RowItem)newItems.elementAt(i);
		ri.x += row.x;
		ri.y = (row.height == 0) ? row.y : row.y + row.vbaseline - ri.vbaseline;
	    }
	}

	// Keep the painted RowItems that did not change, lay out the items
	Hashtable old = new Hashtable();
	if (rowItems != null) {
	    for (int i = 0; i < rowItems.size(); i++) {
		RowItem o = (RowItem)rowItems.elementAt(i);
		Vector v = (Vector)old.get(o.item);
		if (v == null) {
		    v = new Vector();
		    old.put(o.item, v);
		}
		v.addElement(o);
	    }
	}
	Vector erase = new Vector();
	for (int i = 0; i < newItems.size(); i++) {
	    RowItem ri = (RowItem)newItems.elementAt(i);
	    TagView v = ri.item;
	    Vector olds = (Vector)old.get(v);
	    if (ri.itemIsSegmentable) {
		RowItem same = null;
		for (int k = 0; olds != null && k < olds.size(); k++) {
		    RowItem o = (RowItem)olds.elementAt(k);
		    if (o.workDone >= 3 && sameLayout(o, ri)) {
			same = o;
			olds.removeElementAt(k);
			break;
		    }
		}
		if (same != null) {
		    same.isFirstForView = ri.isFirstForView;
		    same.atStartOfLine = ri.atStartOfLine;
		    newItems.setElementAt(same, i);
		    ri = same;
		} else {
		    ri.workDone = 2;
		}
		if (ri.isFirstForView) {
		    v.x = ri.x;
		    v.y = ri.y;
		}
		if (v.workDone < 2)
		    v.workDone = 2;
	    } else {
		layoutItem(v, ri, erase, g);
		if (olds != null && olds.size() > 0) {
		    // The same RowItem stays with the view, so its last painted state
		    // tells paintPrep what to clear when the view moved.
		    RowItem o = (RowItem)olds.elementAt(0);
		    olds.removeElementAt(0);
		    boolean moved = !sameLayout(o, ri);
		    byte oldWorkDone = o.workDone;
		    ViewableState oldState = o.lastState;
		    o.copyFrom(ri);
		    o.lastState = oldState;
		    o.workDone = moved ? 2 : oldWorkDone;
		    newItems.setElementAt(o, i);
		    ri = o;
		} else {
		    ri.workDone = 2;
		}
		if (ri.workDone > v.workDone)
		    ri.workDone = (byte)v.workDone;
	    }
	}

	layoutContainers(containers, items, newItems, g);

	rows = newRows;
	rowItems = newItems;
	layoutState = state;

	// Clear what was painted by RowItems that are gone or changed
	for (Enumeration e = old.elements(); e.hasMoreElements(); ) {
	    Vector v = (Vector)e.nextElement();
	    for (int k = 0; k < v.size(); k++) {
		RowItem o = (RowItem)v.elementAt(k);
		if (o.lastState != null && o.lastState.bounds() != null)
		    erase.addElement(o.lastState.bounds());
	    }
	}
	for (int i = 0; i < erase.size(); i++)
	    invalidateBackground((Rectangle)erase.elementAt(i));
    }

    private static float alignment(float a) {
	if (a < 0.0f || a > 1.0f)
	    return 0.0f;
	return a;
    }

    private static boolean sameLayout(RowItem a, RowItem b) {
	return a.item == b.item
	    && a.startOffset == b.startOffset && a.endOffset == b.endOffset
	    && a.x == b.x && a.y == b.y
	    && a.width == b.width && a.height == b.height;
    }

    /**
     * Sizes, places and lays out an item that is not segmentable. An item that was laid out
     * elsewhere or at another size is invalidated with its descendants first, and the area it
     * painted is remembered for clearing.
     */
    private void layoutItem(TagView v, RowItem ri, Vector erase, Graphics g) {
	Dimension d = new Dimension(ri.width, ri.height);
	boolean resized = v.width != d.width || v.height != d.height;
	boolean moved = v.x != ri.x || v.y != ri.y;
	if (resized || moved) {
	    Rectangle last = v.getLastPaintBounds();
	    if (last != null)
		erase.addElement(last);
	    invalidateTree(v, resized ? 0 : 1);
	}
	if (v.workDone == 0)
	    v.setSize(d, g);
	v.setLocation(new Point(ri.x, ri.y), g);
	v.layout(g);
	// Placed again now that it is laid out: an applet started meanwhile is moved into place.
	v.setLocation(new Point(ri.x, ri.y), g);
    }

    /**
     * Lowers a view and its descendants to the level. A paragraph stops the descent: its own
     * layout takes care of what is inside it.
     */
    private static void invalidateTree(TagView v, int level) {
	if (v.workDone > level)
	    v.invalidateSelf(level);
	if (v instanceof Paragraph)
	    return;
	for (Tree t = v.child; t != null; t = t.sibling)
	    invalidateTree((TagView)t, level);
    }

    /**
     * Inline containers get the bounds of the RowItems inside them (an empty one sits where
     * the next item starts) and are laid out, which registers anchors.
     */
    private void layoutContainers(Vector containers, Vector items, Vector newItems, Graphics g) {
	if (containers.size() == 0)
	    return;
	Hashtable index = new Hashtable();
	for (int i = 0; i < items.size(); i++)
	    index.put(items.elementAt(i), new Integer(i));
	Rectangle[] boxes = new Rectangle[items.size()];
	for (int i = 0; i < newItems.size(); i++) {
	    RowItem ri = (RowItem)newItems.elementAt(i);
	    Integer n = (Integer)index.get(ri.item);
	    if (n == null)
		continue;
	    Rectangle b = ri.bounds();
	    int k = n.intValue();
	    boxes[k] = (boxes[k] == null) ? b : boxes[k].union(b);
	}
	for (int c = 0; c < containers.size(); c++) {
	    Object[] entry = (Object[])containers.elementAt(c);
	    TagView view = (TagView)entry[0];
	    int first = ((Integer)entry[1]).intValue();
	    int end = ((Integer)entry[2]).intValue();
	    Rectangle box = null;
	    for (int k = first; k < end; k++) {
		if (boxes[k] != null)
		    box = (box == null) ? boxes[k] : box.union(boxes[k]);
	    }
	    if (box == null) {
		if (first < boxes.length && boxes[first] != null)
		    box = new Rectangle(boxes[first].x, boxes[first].y, 0, boxes[first].height);
		else
		    box = new Rectangle(x + getLeftMargin(), y + height - getBottomMargin(), 0, 0);
	    }
	    view.x = box.x;
	    view.y = box.y;
	    if (view.workDone == 0)
		view.setSize(new Dimension(box.width, box.height), g);
	    view.width = box.width;
	    view.height = box.height;
	    view.layout(g);
	}
    }

    //
    // Invalidation
    //

    /**
     * Lowering the level below 4 also lowers the RowItems and the views on them, since the
     * background under them is painted again. Below 2 the sizes are worked out anew.
     */
    public void invalidateSelf(int newWorkDone) {
	if (newWorkDone < 2) {
	    minWidthValid = false;
	    prefWidthValid = false;
	    heightValid = false;
	}
	super.invalidateSelf(newWorkDone);
	if (!noCascade && newWorkDone < 4)
	    repaintContents(null);
    }

    public void invalidateSelf(int newWorkDone, Rectangle rect) {
	boolean wasNoCascade = noCascade;
	noCascade = true;
	try {
	    super.invalidateSelf(newWorkDone, rect);
	} finally {
	    noCascade = wasNoCascade;
	}
	if (newWorkDone < 4 && rect != null && rect.intersects(bounds()))
	    repaintContents(rect);
    }

    /**
     * When this view paints its own background, whatever of it lies in rect is painted again
     * after the background.
     */
    public void invalidateBackground(Rectangle rect, boolean force) {
	boolean wasNoCascade = noCascade;
	noCascade = true;
	try {
	    super.invalidateBackground(rect, force);
	} finally {
	    noCascade = wasNoCascade;
	}
	if (rect.width > 0 && rect.height > 0
	    && (!useParentBackgroundPainting() || parent == null))
	    repaintContents(rect);
    }

    /** Lowers this view's own level only. */
    private void lowerSelf(int newWorkDone) {
	boolean wasNoCascade = noCascade;
	noCascade = true;
	try {
	    invalidateSelf(newWorkDone);
	} finally {
	    noCascade = wasNoCascade;
	}
    }

    /**
     * Makes the RowItems in rect (all when null) and the views on them paint again.
     */
    void repaintContents(Rectangle rect) {
	if (rect == null && !contentsPainted)
	    return;
	if (workDone > 3)
	    lowerSelf(3);
	if (rowItems != null) {
	    for (int i = 0; i < rowItems.size(); i++) {
		RowItem ri = (RowItem)rowItems.elementAt(i);
		if (rect != null && !rect.intersects(ri.bounds()))
		    continue;
		ri.invalidate(3);
		if (!ri.itemIsSegmentable)
		    repaintView(ri.item, rect);
	    }
	}
	if (rect == null)
	    contentsPainted = false;
    }

    private static void repaintView(TagView v, Rectangle rect) {
	if (v instanceof Paragraph) {
	    ((Paragraph)v).repaintContents(rect);
	} else {
	    if (v.workDone > 3)
		v.invalidateSelf(3);
	    for (Tree t = v.child; t != null; t = t.sibling)
		repaintView((TagView)t, rect);
	}
	// A view with a background of its own (a coloured cell) paints it again.
	if (v instanceof BlockView && v.parent != null
	    && !((BlockView)v).useParentBackgroundPainting()) {
	    Rectangle r = v.bounds();	// null for a table not laid out yet: nothing painted to renew
	    if (r != null && rect != null)
		r = r.intersection(rect);
	    if (r != null && r.width > 0 && r.height > 0)
		((BlockView)v).invalidateBackground(r, true);
	}
    }

    /**
     * A view below this one changed: its RowItems are lowered, a table holding it is taken
     * back for a new layout, and the change goes on to the parent. Anything below 2 needs a
     * new size here.
     */
    public void viewInvalidated(TagView view, int newWorkDone) {
	if (inLayout)
	    return;
	if (rowItems != null) {
	    for (int i = 0; i < rowItems.size(); i++) {
		RowItem ri = (RowItem)rowItems.elementAt(i);
		if (!view.hasDescendant(ri.item) && !ri.item.hasDescendant(view))
		    continue;
		ri.invalidate(newWorkDone);
		if (newWorkDone < 2 && !ri.itemIsSegmentable && !(ri.item instanceof Paragraph)
		    && ri.item.workDone > newWorkDone)
		    ri.item.invalidateSelf(newWorkDone);
	    }
	}
	int level = (newWorkDone < 2) ? 0 : newWorkDone;
	lowerSelf(level);
	if (parent != null)
	    ((TagView)parent).viewInvalidated(this, level);
    }

    public void viewAdded(TagView view) {
	contentChanged();
    }

    public void viewRemoved(TagView view) {
	contentChanged();
    }

    /** The text of a view changed: what its RowItems painted is cleared. */
    public void viewSegmentAdded(TagView view, int offset, int length) {
	clearRowItemsOf(view);
	contentChanged();
    }

    public void viewSegmentRemoved(TagView view, int offset, int length) {
	clearRowItemsOf(view);
	contentChanged();
    }

    private void clearRowItemsOf(TagView view) {
	for (int i = 0; i < rowItemCount(); i++) {
	    RowItem ri = rowItemAt(i);
	    if (view.hasDescendant(ri.item))
		ri.invalidate(0);
	}
    }

    /**
     * The items changed: a new layout, and a new size from the parent. What did not move keeps
     * its paint.
     */
    private void contentChanged() {
	lowerSelf(0);
	if (parent != null)
	    ((TagView)parent).viewInvalidated(this, 0);
    }

    //
    // Painting
    //

    public void paintPrep(Graphics g) {
	if (workDone != 2)
	    return;
	super.paintPrep(g);
	if (rowItems != null) {
	    for (int i = 0; i < rowItems.size(); i++) {
		RowItem ri = (RowItem)rowItems.elementAt(i);
		followItem(ri);
		ri.paintPrep(g);
	    }
	}
	workDone = 3;
    }

    public void paint(Graphics g) {
	if (workDone != 3)
	    return;
	super.paint(g);
	ColumnView column = getColumn();
	if (column != null && rowItems != null) {
	    Rectangle viewArea = column.getViewArea();
	    for (int i = 0; i < rowItems.size(); i++) {
		RowItem ri = (RowItem)rowItems.elementAt(i);
		followItem(ri);
		ri.paint(g, viewArea);
	    }
	}
	contentsPainted = true;
	workDone = 4;
    }

    /** A RowItem is never further on than the view it shows. */
    private static void followItem(RowItem ri) {
	if (!ri.itemIsSegmentable && ri.item.workDone < ri.workDone)
	    ri.workDone = (byte)ri.item.workDone;
    }

    //
    // Finding views and printing
    //

    /**
     * The view shown at the point (column coordinates): the item of the RowItem there, or a
     * view inside it; this view when the point is in no RowItem but in its bounds.
     */
    public TagView findTagView(int px, int py) {
	if (rowItems != null) {
	    for (int i = 0; i < rowItems.size(); i++) {
		RowItem ri = (RowItem)rowItems.elementAt(i);
		if (!ri.bounds().contains(px, py))
		    continue;
		if (ri.itemIsSegmentable)
		    return ri.item;
		TagView v = ri.item.findTagView(px, py);
		return (v != null) ? v : ri.item;
	    }
	}
	if (new Rectangle(x, y, width, height).contains(px, py))
	    return this;
	return null;
    }

    /**
     * How much of this paragraph fits on a printed page from pageY of pageHeight, once
     * heightUsed of it is taken: whole rows, and for a row too tall the part its item can
     * give. The height of the answer is heightUsed plus what is added.
     */
    public Rectangle getPrintRectangle(int pageX, int pageY, int pageWidth, int pageHeight,
				       int heightUsed) {
	int used = heightUsed;
	if (rows != null) {
	    for (int r = 0; r < rows.size(); r++) {
		Row row = (Row)rows.elementAt(r);
		int rowBottom = row.y + row.height - pageY;
		if (rowBottom <= used)
		    continue;
		if (rowBottom <= pageHeight) {
		    used = rowBottom;
		    continue;
		}
		if (row.firstItem == row.lastItem) {
		    RowItem ri = (RowItem)rowItems.elementAt(row.firstItem);
		    if (!ri.itemIsSegmentable) {
			Rectangle part = ri.item.getPrintRectangle(pageX, pageY, pageWidth,
								    pageHeight, used);
			if (part != null && part.height > used)
			    used = part.height;
		    }
		}
		// A row taller than a whole page is cut.
		if (used == 0)
		    used = pageHeight;
		break;
	    }
	}
	return new Rectangle(pageX, pageY, pageWidth, used);
    }

    public void print(DebugImpl debug) {
	debug.println("Paragraph: " + this);
	debug.indent();
	debug.println("insets=" + getInsets() + " wrap=" + wrap
		      + " widthIsFixed=" + widthIsFixed
		      + " heightIsFixed=" + heightIsFixed
		      + " alignmentX=" + getAlignmentX()
		      + " alignmentY=" + getAlignmentY());
	if (layoutState != null)
	    layoutState.print(debug);
	int n = (rows == null) ? 0 : rows.size();
	debug.println(n + " rows:");
	for (int r = 0; r < n; r++) {
	    Row row = (Row)rows.elementAt(r);
	    debug.println(row.toString());
	    debug.indent();
	    for (int i = row.firstItem; i <= row.lastItem; i++)
		debug.println(rowItems.elementAt(i).toString());
	    debug.unindent();
	}
	debug.unindent();
    }

    //
    // Cursor
    //

    private RowItem rowItemAt(int i) {
	return (RowItem)rowItems.elementAt(i);
    }

    private int rowItemCount() {
	return (rowItems == null) ? 0 : rowItems.size();
    }

    /**
     * Index of the RowItem a cursor position is in: the RowItem itself, or the one whose view
     * holds the position. A RowItem from an earlier layout is found again by its TagPos.
     */
    private int rowItemIndexOf(CursorPos pos) {
	if (pos == null || pos.viewable == null)
	    return -1;
	int n = rowItemCount();
	for (int i = 0; i < n; i++) {
	    if (rowItemAt(i) == pos.viewable)
		return i;
	}
	if (pos.viewable instanceof RowItem) {
	    CursorPos now = getCursorPos(pos.getTagPos());
	    if (now != null && now.viewable instanceof RowItem) {
		for (int i = 0; i < n; i++) {
		    if (rowItemAt(i) == now.viewable)
			return i;
		}
	    }
	}
	TagView tv = pos.viewable.getTagView();
	if (tv != null) {
	    for (int i = 0; i < n; i++) {
		RowItem ri = rowItemAt(i);
		if (!ri.itemIsSegmentable && ri.item.hasDescendant(tv))
		    return i;
	    }
	}
	return -1;
    }

    private int rowIndexOf(int rowItemIndex) {
	for (int r = 0; r < rows.size(); r++) {
	    Row row = (Row)rows.elementAt(r);
	    if (row.firstItem <= rowItemIndex && rowItemIndex <= row.lastItem)
		return r;
	}
	return -1;
    }

    /**
     * Past the edge of this paragraph the layout manager above goes on; otherwise stay. Right
     * of the page's end it stays too (the page would go back before its last character).
     */
    private CursorPos leave(CursorPos oldPos, int direction) {
	TagView lm = getLayoutManager();
	CursorPos newPos = null;
	if (lm != null && !(direction == 1 && lm instanceof Page)) {
	    switch (direction) {
	    case 0: newPos = lm.cursorLeft(oldPos); break;
	    case 1: newPos = lm.cursorRight(oldPos); break;
	    case 2: newPos = lm.cursorUp(oldPos); break;
	    default: newPos = lm.cursorDown(oldPos); break;
	    }
	}
	return (newPos != null) ? newPos : oldPos;
    }

    /**
     * Called at the start of a RowItem (or of an item that holds the cursor): the position
     * before the last character of the RowItem before it.
     */
    public CursorPos cursorLeft(CursorPos oldPos) {
	int i = rowItemIndexOf(oldPos);
	for (int j = i - 1; i >= 0 && j >= 0; j--) {
	    CursorPos newPos = rowItemAt(j).cursorIncoming(true);
	    if (newPos != null)
		return newPos;
	}
	return leave(oldPos, 0);
    }

    /**
     * Called at the end of a RowItem (or of an item that holds the cursor): the next RowItem
     * is entered. From the end of a RowItem, the start of the next one is the same place, so
     * the cursor goes one further there.
     */
    public CursorPos cursorRight(CursorPos oldPos) {
	int i = rowItemIndexOf(oldPos);
	for (int j = i + 1; i >= 0 && j < rowItemCount(); j++) {
	    RowItem next = rowItemAt(j);
	    CursorPos newPos = next.cursorIncoming(false);
	    if (newPos != null) {
		if (oldPos.viewable == rowItemAt(i) && newPos.viewable == next
		    && next.endOffset >= next.startOffset)
		    newPos.offset = 1;
		return newPos;
	    }
	}
	return leave(oldPos, 1);
    }

    public CursorPos cursorUp(CursorPos oldPos) {
	return cursorVertical(oldPos, -1);
    }

    public CursorPos cursorDown(CursorPos oldPos) {
	return cursorVertical(oldPos, 1);
    }

    /**
     * To the row above or below, as near as it gets to the x the cursor keeps while going up
     * and down.
     */
    private CursorPos cursorVertical(CursorPos oldPos, int direction) {
	int i = rowItemIndexOf(oldPos);
	if (i >= 0) {
	    int goalX;
	    if (oldPos.preferredXIsValid()) {
		goalX = oldPos.getPreferredX();
	    } else {
		Rectangle r = oldPos.viewable.getCursorRect(oldPos);
		goalX = (r != null) ? r.x : rowItemAt(i).x;
	    }
	    for (int r = rowIndexOf(i) + direction; r >= 0 && r < rows.size(); r += direction) {
		Row row = (Row)rows.elementAt(r);
		if (row.height <= 0)
		    continue;
		CursorPos newPos = seekInRow(row, goalX,
					     direction < 0 ? row.y + row.height - 1 : row.y);
		if (newPos != null) {
		    newPos.setPreferredX(goalX);
		    return newPos;
		}
	    }
	}
	return leave(oldPos, direction < 0 ? 2 : 3);
    }

    /**
     * The cursor position nearest to the point in the row: the RowItem under px is asked
     * first, then the others by their distance from px.
     */
    private CursorPos seekInRow(Row row, int px, int py) {
	int count = row.lastItem - row.firstItem + 1;
	boolean[] tried = new boolean[Math.max(count, 0)];
	for (int t = 0; t < count; t++) {
	    int best = -1;
	    int bestDistance = Integer.MAX_VALUE;
	    for (int k = 0; k < count; k++) {
		if (tried[k])
		    continue;
		RowItem ri = rowItemAt(row.firstItem + k);
		int distance = 0;
		if (px < ri.x)
		    distance = ri.x - px;
		else if (px >= ri.x + ri.width)
		    distance = px - (ri.x + ri.width) + 1;
		if (distance < bestDistance) {
		    best = k;
		    bestDistance = distance;
		}
	    }
	    tried[best] = true;
	    RowItem ri = rowItemAt(row.firstItem + best);
	    CursorPos pos;
	    if (ri.itemIsSegmentable && ri.endOffset < ri.startOffset) {
		pos = ri.item.acceptsCursor() ? new CursorPos(ri, 0) : null;
	    } else {
		Point p = new Point(Math.min(Math.max(px, ri.x), ri.x + ri.width),
				    Math.min(Math.max(py, ri.y), ri.y + Math.max(ri.height - 1, 0)));
		pos = ri.cursorIncoming(p);
	    }
	    if (pos != null)
		return pos;
	}
	return null;
    }

    /**
     * The position nearest the point (column coordinates): in the first row that reaches
     * below it, else the last row.
     */
    public CursorPos cursorIncoming(Point pointToSeek) {
	if (rows == null || rows.size() == 0)
	    return null;
	Row target = null;
	for (int r = 0; r < rows.size(); r++) {
	    Row row = (Row)rows.elementAt(r);
	    if (row.height <= 0)
		continue;
	    target = row;
	    if (pointToSeek.y < row.y + row.height)
		break;
	}
	if (target == null)
	    target = (Row)rows.elementAt(rows.size() - 1);
	return seekInRow(target, pointToSeek.x, pointToSeek.y);
    }

    /**
     * The first (or last) position any RowItem takes, null when none does.
     */
    protected CursorPos cursorIncoming(boolean gotoEnd, boolean includeSiblings) {
	int n = rowItemCount();
	for (int k = 0; k < n; k++) {
	    RowItem ri = rowItemAt(gotoEnd ? n - 1 - k : k);
	    CursorPos pos = ri.cursorIncoming(gotoEnd);
	    if (pos != null)
		return pos;
	}
	return null;
    }

    /**
     * The cursor position of a place in the tag tree. A place on a segment boundary goes to
     * the start of the later segment; a place in an item that holds the cursor itself (a
     * nested paragraph, a table) is asked of it; a place on this tag or on a container tag
     * goes to the start or the end of what it holds.
     */
    public CursorPos getCursorPos(TagPos tagPos) {
	if (tagPos == null || tagPos.tag == null)
	    return null;
	int n = rowItemCount();
	RowItem atEnd = null;
	RowItem firstOfTag = null;
	RowItem lastOfTag = null;
	for (int i = 0; i < n; i++) {
	    RowItem ri = rowItemAt(i);
	    Tag itemTag = ri.item.tag;
	    if (itemTag == null)
		continue;
	    int length = Math.max(ri.endOffset - ri.startOffset + 1, 0);
	    if (itemTag == tagPos.tag) {
		if (!ri.itemIsSegmentable) {
		    if (ri.item.child != null) {
			CursorPos pos = ri.item.getCursorPos(tagPos);
			if (pos != null)
			    return pos;
		    }
		    return new CursorPos(ri, Math.min(Math.max(tagPos.offset, 0), length));
		}
		if (firstOfTag == null)
		    firstOfTag = ri;
		lastOfTag = ri;
		int offset = tagPos.offset - ri.startOffset;
		if (offset >= 0 && offset < length)
		    return new CursorPos(ri, offset);
		if (offset == length && atEnd == null)
		    atEnd = ri;
	    } else if (!ri.itemIsSegmentable && itemTag.hasDescendant(tagPos.tag)) {
		CursorPos pos = ri.item.getCursorPos(tagPos);
		if (pos != null)
		    return pos;
	    }
	}
	if (atEnd != null)
	    return new CursorPos(atEnd, tagPos.offset - atEnd.startOffset);
	if (lastOfTag != null) {
	    if (tagPos.offset > lastOfTag.startOffset)
		return new CursorPos(lastOfTag,
				     Math.max(lastOfTag.endOffset - lastOfTag.startOffset + 1, 0));
	    return new CursorPos(firstOfTag, 0);
	}
	// A place on this tag or on a tag holding some of the items
	if (tag != null && tag.hasDescendant(tagPos.tag)) {
	    for (int k = 0; k < n; k++) {
		RowItem ri = rowItemAt(tagPos.offset <= 0 ? k : n - 1 - k);
		if (ri.item.tag == null || !tagPos.tag.hasDescendant(ri.item.tag))
		    continue;
		CursorPos pos = ri.cursorIncoming(tagPos.offset > 0);
		if (pos != null)
		    return pos;
	    }
	}
	return null;
    }

    //
    // Editing
    //

    /**
     * Splits this paragraph at the place: the text there and the inline tags around it are
     * split, and what follows goes to a copy of this tag put right after it. A side left
     * empty gets an empty text. Answers the start of the new paragraph.
     */
    protected TagPos insertParagraphNewLine(TagPos where, CanonifySpecifierSet set) {
	if (where == null || where.tag == null || tag == null || !tag.hasDescendant(where.tag))
	    return null;

	// The first tag that goes to the new paragraph, as a child of this tag
	Tag first;
	if (where.tag == tag) {
	    first = (where.offset <= 0) ? (Tag)tag.child : null;
	} else {
	    Tag t = where.tag;
	    if (t instanceof Text && where.offset > 0 && where.offset < t.getLength()) {
		Text text = (Text)t;
		int pos = (text.tabbedContents != null)
		    ? text.getNonTabIndex(where.offset) : where.offset;
		first = text.split(pos);
		if (first == null)
		    first = (pos <= 0) ? t : (Tag)t.sibling;
	    } else if (where.offset <= 0) {
		first = t;
	    } else {
		first = (Tag)t.sibling;
	    }
	    while (t.parent != tag) {
		Tag container = (Tag)t.parent;
		first = splitInline(container, first, set);
		t = container;
	    }
	}

	Tag newParagraph = new Tag(tag, false);
	set.merge(new CmdTagInsert(tag, 0, newParagraph, 1, false).doIt());
	moveTags(first, newParagraph);

	if (tag.child == null)
	    set.merge(new CmdTagInsert(tag, 0, new Text(""), 2, false).doIt());
	if (newParagraph.child == null)
	    set.merge(new CmdTagInsert(newParagraph, 0, new Text(""), 2, false).doIt());
	set.add(new CanonifySpecifier(tag));

	Tag leaf = newParagraph;
	while (leaf.child != null)
	    leaf = (Tag)leaf.child;
	return new TagPos(leaf, 0);
    }

    /**
     * Splits an inline tag before first. Answers the tag at the container's level from which
     * on everything goes to the new paragraph.
     */
    private Tag splitInline(Tag container, Tag first, CanonifySpecifierSet set) {
	if (first == null)
	    return (Tag)container.sibling;
	if (first == container.child)
	    return container;
	Tag copy = new Tag(container, false);
	set.merge(new CmdTagInsert(container, 0, copy, 1, false).doIt());
	moveTags(first, copy);
	return copy;
    }

    /** Moves first and the siblings after it, in order, to the end of newParent. */
    private static void moveTags(Tag first, Tag newParent) {
	Tag prev = (Tag)newParent.getLastChild();
	while (first != null) {
	    Tag next = (Tag)first.sibling;
	    first.reparent(newParent, prev);
	    prev = first;
	    first = next;
	}
    }
}
