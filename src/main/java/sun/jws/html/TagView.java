package sun.jws.html;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import sun.jws.util.DebugImpl;
import sun.jws.util.TagProperties;
import sun.jws.util.Tree;

/**
 * Base of the view tree. Each view stands for one Tag and observes it; the view tree mirrors the
 * tag tree below the Page, which is its root.
 * <p>
 * The views also hold the content model that Tag asks through one prototype view per tag name
 * (see TagViewClass): what a tag may contain and where it may appear, as strings that are either
 * tag names or group names ("text", "block", "body.content", ...), "*" standing for anything.
 * <p>
 * Drawing runs in stages that raise the work level (workDone) one at a time: 0 needs a size,
 * setSize makes it 1, layout 2, paintPrep 3 and paint 4. invalidate lowers the level of a view
 * and of its subtree and tells the parent through viewInvalidated, so that the ancestors up to
 * the Page come down to the same level and the next draw redoes what is needed. Events from the
 * window go up the tree (postEvent) until a view handles them; broadcasts go down to every view.
 * Coordinates are those of the column (the document), not of the window.
 */
public class TagView extends Tree implements TagObserver, Viewable {

    /** The tag this view stands for. Null for a prototype made by TagViewClass. */
    protected Tag tag;

    /** Bounds in column coordinates, set by whoever lays this view out. */
    public int x;
    public int y;
    public int width;
    public int height;

    /** Work level, 0 (needs a size) to 4 (painted). */
    protected int workDone;

    protected boolean debug = false;
    protected boolean debugPublic = false;
    public int debugID = DebugImpl.getNextID();

    /** Set by Selection through select(), for the two kinds of selection. */
    protected boolean selected;
    protected boolean highlighted;

    /** A layout manager that lays nothing out: what is below it is not shown. */
    protected boolean nullLayout;

    /** -1 means not set: the ALIGN attribute, or the parent when asked to inherit, decides. */
    protected float alignmentX = -1.0f;
    protected float alignmentY = -1.0f;

    protected Insets insets;

    /** Fill behind selected text and outline of selected objects. */
    protected static Color selectColor = new Color(0xb8cfe5);
    /** Underline of the hits of a search. */
    protected static Color highlightColor = Color.red;

    /** The root this view was taken from when its tag moved out of its parent's tag. */
    private Tree detachedFrom;

    /** True while invalidate passes a level down to the children, who need not report it up. */
    private boolean invalidatingChildren;

    private static final String[] canAppearAnywhere = { "*" };

    /**
     * A prototype, as TagViewClass makes them; real views get their tag through init.
     */
    public TagView() {
    }

    public TagView(Tag t) {
	init(t);
    }

    /**
     * Connects the view to its tag. Subclasses set up what they need before calling this.
     */
    protected void init(Tag t) {
	setTag(t);
    }

    /**
     * Stops observing the old tag and observes the new one. Child views made for the old tag's
     * children are dropped; initialize() builds those of the new one.
     */
    protected void setTag(Tag newTag) {
	if (newTag == tag)
	    return;
	if (tag != null) {
	    tag.removeObserver(this);
	    while (child != null)
		((TagView)child).deleteSelf();
	}
	tag = newTag;
	if (tag != null)
	    tag.addObserver(this);
    }

    //
    // Content model (asked by Tag through the prototype views)
    //

    /** Names or groups this view may contain; null when it holds nothing. */
    protected String[] getCanContainStrings(int contentsMode) {
	return null;
    }

    /** Names or groups of the views this view may appear in. */
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearAnywhere;
    }

    /** Names of the tags that close this one when they come along. */
    protected String[] getIsClosedByStrings(int contentsMode) {
	return null;
    }

    /**
     * A chance for the child to refuse a parent that the strings allow.
     */
    protected boolean parentOK(TagView parentView, int contentsMode) {
	return true;
    }

    public boolean canBeParent(int contentsMode) {
	return getCanContainStrings(contentsMode) != null;
    }

    /**
     * True when the child may appear in this view or in one of the groups this view contains, or
     * this view names the child or its group, and the child accepts this view as its parent.
     */
    public boolean canBeParentOf(TagView childView, int contentsMode) {
	if (childView == null)
	    return false;
	String[] contain = getCanContainStrings(contentsMode);
	if (contain == null)
	    return false;
	if (!childView.parentOK(this, contentsMode))
	    return false;
	String[] appear = childView.getCanAppearInStrings(contentsMode);
	if (contains(contain, "*") || contains(appear, "*"))
	    return true;
	if (contains(contain, childView.getViewName()))
	    return true;
	if (appear == null)
	    return false;
	if (contains(appear, getViewName()))
	    return true;
	for (int i = 0; i < contain.length; i++) {
	    if (contains(appear, contain[i]))
		return true;
	}
	return false;
    }

    public boolean canBeParentOfType(String type, int contentsMode) {
	String[] contain = getCanContainStrings(contentsMode);
	return contain != null && (contains(contain, type) || contains(contain, "*"));
    }

    public boolean isClosedByTag(String tagName, int contentsMode) {
	String[] closers = getIsClosedByStrings(contentsMode);
	return tagName != null && (contains(closers, tagName) || contains(closers, "*"));
    }

    private static boolean contains(String[] list, String s) {
	if (list == null || s == null)
	    return false;
	for (int i = 0; i < list.length; i++) {
	    if (s.equals(list[i]))
		return true;
	}
	return false;
    }

    /**
     * The tag name; a prototype without a tag takes it from its class, so TD_View gives "TD".
     */
    String getViewName() {
	if (tag != null)
	    return tag.name;
	return viewClassToTagName(getClass());
    }

    static String viewClassToTagName(Class c) {
	String name = c.getName();
	int dot = name.lastIndexOf('.');
	if (dot >= 0)
	    name = name.substring(dot + 1);
	if (name.endsWith("_View"))
	    name = name.substring(0, name.length() - 5);
	return name;
    }

    public boolean needsEndTag() {
	return true;
    }

    protected boolean shouldDeleteIfEmpty() {
	return true;
    }

    protected boolean mergeIfTogether() {
	return false;
    }

    public boolean canBeReplaced() {
	return true;
    }

    /** True for a view that a layout manager places as one item (text, images, blocks). */
    public boolean isLayoutItem() {
	return false;
    }

    /** True for a view that lays out the items below it (paragraphs, tables, the page). */
    public boolean isLayoutManager() {
	return false;
    }

    /** True when the view separates words, so that text on both sides is not joined. */
    public boolean isDelimiter() {
	return true;
    }

    public boolean isListItem() {
	return false;
    }

    protected boolean shouldDeleteOnBackspace() {
	return true;
    }

    /**
     * True when this view or one of its ancestors is a layout manager that shows nothing.
     */
    public boolean hasNullLayoutManager() {
	for (Tree t = this; t != null; t = t.parent) {
	    if (((TagView)t).nullLayout)
		return true;
	}
	return false;
    }

    /**
     * Marks the tag of the given view for deletion, unless it is the last item left in its
     * layout manager (an empty block keeps it so that the cursor has somewhere to be).
     */
    public void deleteIfNotLastInBlock(TagView tv) {
	if (tv == null || tv.tag == null)
	    return;
	TagView block = tv.getLayoutManager();
	if (block == null)
	    return;
	for (Tree t = block.child; t != null; t = nextInSubtree(t, block)) {
	    TagView v = (TagView)t;
	    if (v != tv && v.isLayoutItem() && v.tag != null && !v.tag.isDeleted()) {
		tv.tag.markForDeletion();
		return;
	    }
	}
    }

    /** The next view after t in pre-order, staying inside the subtree of top. */
    private static Tree nextInSubtree(Tree t, Tree top) {
	if (t.child != null)
	    return t.child;
	for (Tree p = t; p != null && p != top; p = p.parent) {
	    if (p.sibling != null)
		return p.sibling;
	}
	return null;
    }

    //
    // Tree structure
    //

    /** The nearest ancestor that is a layout manager. */
    public TagView getLayoutManager() {
	for (Tree t = parent; t != null; t = t.parent) {
	    if (((TagView)t).isLayoutManager())
		return (TagView)t;
	}
	return null;
    }

    /** The root of the view tree, if it is a Page. */
    public Page getPage() {
	Tree root = getRoot();
	return (root instanceof Page) ? (Page)root : null;
    }

    /** The nearest enclosing column. */
    public ColumnView getColumn() {
	for (Tree t = parent; t != null; t = t.parent) {
	    if (t instanceof ColumnView)
		return (ColumnView)t;
	}
	return null;
    }

    public Component getWindow() {
	ColumnView column = getColumn();
	return (column == null) ? null : column.getWindow();
    }

    /**
     * A Graphics of the window clipped to this view, or null when it cannot be seen. The caller
     * disposes it.
     */
    public Graphics getGraphics() {
	ColumnView column = getColumn();
	return (column == null) ? null : column.getGraphics(x, y, width, height);
    }

    /**
     * The lock of the view tree. Code taking both locks takes the tag tree's first.
     */
    public Object getSynchObj() {
	return getRoot();
    }

    /** The deepest view at the point, in column coordinates. */
    public TagView findTagView(int px, int py) {
	return findTagViewRecursively(px, py);
    }

    /**
     * Children first, so the deepest view wins. Items and layout managers hold their
     * descendants inside their bounds, so a point outside them skips their subtree; inline
     * containers have no bounds of their own and are always searched.
     */
    protected TagView findTagViewRecursively(int px, int py) {
	boolean inside = containsPoint(px, py);
	if (!inside && (isLayoutItem() || isLayoutManager()))
	    return null;
	for (Tree t = child; t != null; t = t.sibling) {
	    TagView found = ((TagView)t).findTagView(px, py);
	    if (found != null)
		return found;
	}
	return inside ? this : null;
    }

    public boolean containsPoint(int px, int py) {
	return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** The view of the tag in this subtree, or null. */
    public TagView findViewForTag(Tag t) {
	if (t == null)
	    return null;
	if (t == tag && !(this instanceof BubbleView))
	    return this;
	for (int i = 0; i < t.viewCount; i++) {
	    Object o = t.views[i];
	    if (o instanceof TagView && !(o instanceof BubbleView) && hasDescendant((TagView)o))
		return (TagView)o;
	}
	return null;
    }

    public TagView findFrameForDocumentWindow(DocumentWindow docWin) {
	for (Tree t = child; t != null; t = t.sibling) {
	    TagView found = ((TagView)t).findFrameForDocumentWindow(docWin);
	    if (found != null)
		return found;
	}
	return null;
    }

    /**
     * The last things to do once the view is connected to its tag and placed in the tree:
     * build the views of the child tags.
     */
    public void initialize() {
	initializeChildren();
    }

    /** Makes the views of the child tags that have none yet. */
    public void initializeChildren() {
	syncChildren(false);
    }

    /**
     * Makes the view for a tag: a custom tag supplies its own, any other gets a new instance of
     * the class TagViewClass has for its name.
     */
    private static TagView makeView(Tag t) {
	TagView v;
	if (t instanceof TagCustom) {
	    v = ((TagCustom)t).makeTagView();
	} else {
	    try {
		v = (TagView)TagViewClass.getClass(t.name).getClass().newInstance();
	    } catch (InstantiationException e) {
		Debug.g.printStackTrace(e);
		return null;
	    } catch (IllegalAccessException e) {
		Debug.g.printStackTrace(e);
		return null;
	    }
	}
	v.init(t);
	return v;
    }

    /** The child view standing for t, not counting bubbles. */
    private TagView findChildView(Tag t) {
	for (int i = 0; i < t.viewCount; i++) {
	    Object o = t.views[i];
	    if (o instanceof TagView && !(o instanceof BubbleView) && ((TagView)o).parent == this)
		return (TagView)o;
	}
	return null;
    }

    /** The first view from c on that is not a bubble. */
    private static TagView skipBubbles(Tree c) {
	while (c instanceof BubbleView)
	    c = c.sibling;
	return (TagView)c;
    }

    /** The child view of the nearest left sibling of t that has one, or null. */
    private TagView findLeftView(Tag t) {
	for (Tree s = t.getLeftSibling(); s != null; s = s.getLeftSibling()) {
	    TagView v = findChildView((Tag)s);
	    if (v != null)
		return v;
	}
	return null;
    }

    /** A view of t that left this tree when t moved, to be put back instead of a new one. */
    private TagView findDetachedView(Tag t) {
	Tree root = getRoot();
	for (int i = 0; i < t.viewCount; i++) {
	    Object o = t.views[i];
	    if (o instanceof TagView && !(o instanceof BubbleView)) {
		TagView v = (TagView)o;
		if (v.parent == null && v.detachedFrom == root)
		    return v;
	    }
	}
	return null;
    }

    /**
     * Places v among the children right after left (first when left is null).
     */
    private void placeChild(TagView v, TagView left) {
	if (v.parent == this && v.getLeftSibling() == left)
	    return;
	v.reparent(this, left);
    }

    /**
     * Brings the child views in line with the child tags: views of tags that left are dropped,
     * missing ones are made, and all are put in the order of the tags. Returns true if anything
     * changed.
     */
    private boolean syncChildren(boolean notify) {
	if (tag == null)
	    return false;
	boolean changed = false;
	Tree next;
	for (Tree c = child; c != null; c = next) {
	    next = c.sibling;
	    TagView v = (TagView)c;
	    if (!(v instanceof BubbleView) && (v.tag == null || v.tag.parent != tag)) {
		v.deleteSelf();
		changed = true;
	    }
	}
	TagView left = null;
	for (Tree t = tag.child; t != null; t = t.sibling) {
	    Tag childTag = (Tag)t;
	    TagView v = skipBubbles((left == null) ? child : left.sibling);
	    if (v == null || v.tag != childTag) {
		v = findChildView(childTag);
		if (v == null) {
		    v = addChildView(childTag, left, notify);
		    if (v == null)
			continue;
		} else {
		    v.reparent(this, left);
		}
		changed = true;
	    }
	    left = v;
	}
	return changed;
    }

    /**
     * Makes the view of a child tag and puts it after left: the view is initialized and gets the
     * views of the tag's own children (not every view's initialize makes them), and hears of
     * the close of a tag that is complete already, as it would have while the tag was parsed.
     */
    private TagView addChildView(Tag t, TagView left, boolean notify) {
	TagView v = makeView(t);
	if (v == null)
	    return null;
	v.reparent(this, left);
	v.initialize();
	v.syncChildren(false);
	if (t.isClosed)
	    v.tagClosed(t);
	if (notify)
	    viewAdded(v);
	return v;
    }

    /** syncChildren over the whole subtree. */
    private boolean syncTree() {
	boolean changed = syncChildren(true);
	for (Tree c = child; c != null; c = c.sibling) {
	    if (!(c instanceof BubbleView) && ((TagView)c).syncTree())
		changed = true;
	}
	return changed;
    }

    /**
     * Leaves the tree: stops observing the tag, deletes the child views and tells the parent,
     * which repaints the area this view had.
     */
    public void deleteSelf() {
	TagView oldParent = (TagView)parent;
	Rectangle painted = getLastPaintBounds();
	if (oldParent != null)
	    reparent(null, null);
	while (child != null)
	    ((TagView)child).deleteSelf();
	if (tag != null)
	    tag.removeObserver(this);
	detachedFrom = null;
	if (oldParent != null) {
	    if (painted != null)
		oldParent.invalidateBackground(painted);
	    oldParent.viewRemoved(this);
	}
    }

    //
    // Notifications from the child views, passed up to the layout manager
    //

    public void viewAdded(TagView v) {
	invalidateSelf(0);
	if (parent != null)
	    ((TagView)parent).viewAdded(v);
    }

    public void viewRemoved(TagView v) {
	invalidateSelf(0);
	if (parent != null)
	    ((TagView)parent).viewRemoved(v);
    }

    public void viewSegmentAdded(TagView v, int offset, int length) {
	invalidateSelf(0);
	if (parent != null)
	    ((TagView)parent).viewSegmentAdded(v, offset, length);
    }

    public void viewSegmentRemoved(TagView v, int offset, int length) {
	invalidateSelf(0);
	if (parent != null)
	    ((TagView)parent).viewSegmentRemoved(v, offset, length);
    }

    /** A view below has come down to newWorkDone, so this one must too. */
    public void viewInvalidated(TagView v, int newWorkDone) {
	invalidateSelf(newWorkDone);
	if (parent != null)
	    ((TagView)parent).viewInvalidated(v, newWorkDone);
    }

    public void viewSelected(TagView v, boolean isSelected, TagPos start, TagPos end) {
	if (parent != null)
	    ((TagView)parent).viewSelected(v, isSelected, start, end);
    }

    /** The attributes the attribute dialog edits, or null when there are none. */
    Vector attributeList() {
	return null;
    }

    /** Opens the attribute dialog on this view's tag. */
    public void showEditor() {
	if (tag == null)
	    return;
	Page page = getPage();
	Frame frame = (page == null) ? null : page.getFrame();
	new TagAttributeDialog(frame, tag, this);
    }

    /**
     * Opens the attribute dialog for a new tag of the kind the view class stands for; the
     * dialog posts "add.tag" to the page when done.
     */
    public static Dialog showCreationEditor(Page page, Class viewClass) {
	return new TagAttributeDialog(page.getFrame(), viewClassToTagName(viewClass), page);
    }

    /**
     * Replaces the paragraph (and list) this view is; only blocks do (see BlockView).
     */
    public void replaceMe(String paraTagName, String listTagName, float alignX, boolean atomic) {
    }

    //
    // Work levels and invalidation
    //

    public int getWorkDone() {
	return workDone;
    }

    public static String workDoneToString(int level) {
	switch (level) {
	    case 0: return "needs size";
	    case 1: return "sized";
	    case 2: return "laid out";
	    case 3: return "paint prepared";
	    case 4: return "painted";
	}
	return "workDone=" + level;
    }

    public void invalidate() {
	invalidate(0);
    }

    /**
     * Lowers this view and its subtree to newWorkDone, and tells the parent so that the
     * ancestors come down too.
     */
    public void invalidate(int newWorkDone) {
	invalidateSelf(newWorkDone);
	invalidatingChildren = true;
	try {
	    for (Tree c = child; c != null; c = c.sibling)
		((TagView)c).invalidate(newWorkDone);
	} finally {
	    invalidatingChildren = false;
	}
	TagView p = (TagView)parent;
	if (p != null && !p.invalidatingChildren)
	    p.viewInvalidated(this, newWorkDone);
    }

    /**
     * Lowers the views of this subtree that meet the rectangle (column coordinates).
     */
    public void invalidate(int newWorkDone, Rectangle r) {
	int oldWorkDone = workDone;
	invalidateSelf(newWorkDone, r);
	invalidatingChildren = true;
	try {
	    for (Tree c = child; c != null; c = c.sibling)
		((TagView)c).invalidate(newWorkDone, r);
	} finally {
	    invalidatingChildren = false;
	}
	TagView p = (TagView)parent;
	if (workDone < oldWorkDone && p != null && !p.invalidatingChildren)
	    p.viewInvalidated(this, workDone);
    }

    /** Lowers the work level of this view only; it is never raised here. */
    public void invalidateSelf(int newWorkDone) {
	if (newWorkDone < workDone)
	    workDone = newWorkDone;
    }

    public void invalidateSelf(int newWorkDone, Rectangle r) {
	if (intersects(r))
	    invalidateSelf(newWorkDone);
    }

    /** The background is painted by the block that owns it. */
    public void invalidateBackground(Rectangle r) {
	if (parent != null)
	    ((TagView)parent).invalidateBackground(r);
    }

    protected void paintBackground(Graphics g, Rectangle r) {
	if (parent != null)
	    ((TagView)parent).paintBackground(g, r);
    }

    public Color getBackgroundColor() {
	return (parent == null) ? null : ((TagView)parent).getBackgroundColor();
    }

    protected Image getBackgroundImage() {
	return (parent == null) ? null : ((TagView)parent).getBackgroundImage();
    }

    /** The area painted last, or null when it is not painted. */
    public Rectangle getLastPaintBounds() {
	return (workDone >= 4) ? bounds() : null;
    }

    public void draw() {
	draw(0);
    }

    /** Asks the page to draw what is invalid, after msDelay milliseconds. */
    public void draw(int msDelay) {
	Page page = getPage();
	if (page != null)
	    page.pageDraw(msDelay);
    }

    public void redraw() {
	invalidate();
	draw();
    }

    //
    // Size, layout and paint
    //

    /** Stage 0 to 1. */
    public void setSize(Dimension newSize, Graphics g) {
	if (workDone != 0)
	    return;
	width = newSize.width;
	height = newSize.height;
	workDone = 1;
    }

    /** Stage 1 to 2. The position has been set by whoever lays this view out. */
    public void layout(Graphics g) {
	if (workDone != 1)
	    return;
	layoutChildren(g);
	workDone = 2;
    }

    public void layoutChildren(Graphics g) {
	for (Tree c = child; c != null; c = c.sibling)
	    ((TagView)c).layout(g);
    }

    /** Stage 2 to 3. */
    public void paintPrep(Graphics g) {
	if (workDone != 2)
	    return;
	for (Tree c = child; c != null; c = c.sibling)
	    ((TagView)c).paintPrep(g);
	workDone = 3;
    }

    /** Stage 3 to 4. */
    public void paint(Graphics g) {
	if (workDone != 3)
	    return;
	paintChildren(g);
	workDone = 4;
    }

    public void paintChildren(Graphics g) {
	for (Tree c = child; c != null; c = c.sibling)
	    ((TagView)c).paint(g);
    }

    /**
     * Paints the characters start..end (inclusive) at x, y (window coordinates); only views
     * with text have any.
     */
    public void paintSegment(Graphics g, int start, int end, int x, int y, int width) {
    }

    public void move(Graphics g) {
    }

    public int getMinimumWidth(Graphics g) {
	return 0;
    }

    public int getPreferredWidth(Graphics g) {
	return getMinimumWidth(g);
    }

    /** 0: getPreferredWidth is in pixels; 1: it is a percentage of the width available. */
    public int getPreferredWidthType(Graphics g) {
	return 0;
    }

    public int getPreferredWidthPixels(Graphics g) {
	if (getPreferredWidthType(g) == 0)
	    return getPreferredWidth(g);
	return getMinimumWidth(g);
    }

    public int getMinimumHeightForWidth(int w, Graphics g) {
	return 0;
    }

    /**
     * The whole view as one segment of its preferred size, with a line break before and after
     * it. There is only the segment at offset 0.
     */
    public boolean getLayoutSegment(int startOffset, boolean atStartOfLine,
				    int layoutWidth, LayoutConstraints cons) {
	cons.reset();
	if (startOffset > 0)
	    return false;
	Component w = getWindow();
	Graphics g = (w == null) ? null : w.getGraphics();
	try {
	    int segWidth;
	    if (getPreferredWidthType(g) == 0) {
		segWidth = getPreferredWidth(g);
	    } else {
		segWidth = getPreferredWidth(g) * layoutWidth / 100;
		int minWidth = getMinimumWidth(g);
		if (segWidth < minWidth)
		    segWidth = minWidth;
	    }
	    cons.startOffset = 0;
	    cons.endOffset = getLength() - 1;
	    cons.width = segWidth;
	    cons.height = getMinimumHeightForWidth(segWidth, g);
	    cons.wantBreakBefore = true;
	    cons.wantBreakAfter = true;
	    cons.allowBreakAfter = true;
	} finally {
	    if (g != null)
		g.dispose();
	}
	return true;
    }

    public boolean layoutIsSegmentable() {
	return false;
    }

    /** The baseline, measured from the top, of a view myHeight high. */
    public int getVBaseline(int myHeight, int textAscent, Graphics g) {
	return myHeight;
    }

    /** The ascent of this view's font, less one as TextView counts it. */
    public int getTextAscent(Graphics g) {
	TextStyle style = new TextStyle();
	getTextStyle(style);
	Font font = style.getFont();
	FontMetrics fm = null;
	if (g != null) {
	    fm = g.getFontMetrics(font);
	} else {
	    Component w = getWindow();
	    if (w != null)
		fm = w.getFontMetrics(font);
	}
	return (fm == null) ? 0 : fm.getAscent() - 1;
    }

    protected int getLength() {
	return (tag == null) ? 0 : tag.getLength();
    }

    public boolean includeInLayout() {
	return true;
    }

    /**
     * How much of the page starting at y0 (height h, heightUsed already filled) this view
     * fills: all of it up to its end if it fits, else the page breaks before it, unless it
     * cannot fit on any page or has started already, when it fills the rest of the page.
     */
    public Rectangle getPrintRectangle(int x0, int y0, int w, int h, int heightUsed) {
	int top = y0 + heightUsed;
	int bottom = y0 + h;
	int end = y + height;
	int added = 0;
	if (end > top && y < bottom) {
	    if (end <= bottom)
		added = end - top;
	    else if (height > h || y <= top)
		added = bottom - top;
	    else
		added = y - top;
	}
	return new Rectangle(x0, y0, w, heightUsed + added);
    }

    public Insets getInsets() {
	if (insets == null)
	    insets = new Insets(0, 0, 0, 0);
	return insets;
    }

    public void setInsets(Insets newInsets) {
	insets = newInsets;
    }

    public int getLeftMargin() {
	return (insets == null) ? 0 : insets.left;
    }

    public int getRightMargin() {
	return (insets == null) ? 0 : insets.right;
    }

    public int getTopMargin() {
	return (insets == null) ? 0 : insets.top;
    }

    public int getBottomMargin() {
	return (insets == null) ? 0 : insets.bottom;
    }

    /** 0 left, 0.5 centre, 1 right. */
    public float getAlignmentX() {
	float a = getAlignmentX(false);
	return (a == -1.0f) ? 0.0f : a;
    }

    /** 0 top, 0.5 middle, 1 bottom. */
    public float getAlignmentY() {
	float a = getAlignmentY(false);
	return (a == -1.0f) ? 0.0f : a;
    }

    /**
     * The alignment set on this view, else the one of the ALIGN attribute, else (when inherit is
     * true) the parent's; -1 when none is found.
     */
    float getAlignmentX(boolean inherit) {
	if (alignmentX != -1.0f)
	    return alignmentX;
	if (tag != null && tag.attributes != null && tag.attributes.get("ALIGN") != null)
	    return tag.getAlignmentX();
	if (inherit && parent != null)
	    return ((TagView)parent).getAlignmentX(true);
	return -1.0f;
    }

    float getAlignmentY(boolean inherit) {
	if (alignmentY != -1.0f)
	    return alignmentY;
	if (inherit && parent != null)
	    return ((TagView)parent).getAlignmentY(true);
	return -1.0f;
    }

    public void setAlignmentX(float a) {
	alignmentX = a;
    }

    public void setAlignmentY(float a) {
	alignmentY = a;
    }

    void setLocation(Point p, Graphics g) {
	x = p.x;
	y = p.y;
    }

    //
    // Style, inherited down the tree; the page fills in the defaults
    //

    public void getTextStyle(TextStyle style) {
	if (parent != null)
	    ((TagView)parent).getTextStyle(style);
    }

    public void getCharacterStyle(CharacterStyles style) {
	if (parent != null)
	    ((TagView)parent).getCharacterStyle(style);
    }

    protected void getLinkStyle(LinkStyle style) {
	if (parent != null)
	    ((TagView)parent).getLinkStyle(style);
    }

    protected void getPageStyle(PageStyle style) {
	if (parent != null)
	    ((TagView)parent).getPageStyle(style);
    }

    protected void setMouseCursorType(int cursorType) {
	Page page = getPage();
	if (page != null && page != this)
	    page.setMouseCursorType(cursorType);
    }

    protected int getMouseCursorType() {
	Page page = getPage();
	if (page != null && page != this)
	    return page.getMouseCursorType();
	return Frame.DEFAULT_CURSOR;
    }

    //
    // Events: posted up the tree, broadcast down
    //

    /** Returns true when the event is handled. */
    public boolean handleEvent(String event, Object arg1, Object arg2) {
	return false;
    }

    /** Offers the event to this view, then to its ancestors, until one handles it. */
    public boolean postEvent(String event, Object arg1, Object arg2) {
	for (Tree t = this; t != null; t = t.parent) {
	    if (((TagView)t).handleEvent(event, arg1, arg2))
		return true;
	}
	return false;
    }

    public boolean postEvent(String event, Object arg1) {
	return postEvent(event, arg1, null);
    }

    /** Gives the event to this view and to every view below it. */
    public void broadcastEvent(String event, Object arg1, Object arg2) {
	handleEvent(event, arg1, arg2);
	Tree next;
	for (Tree c = child; c != null; c = next) {
	    next = c.sibling;
	    ((TagView)c).broadcastEvent(event, arg1, arg2);
	}
    }

    public void broadcastEvent(String event, Object arg1) {
	broadcastEvent(event, arg1, null);
    }

    public void broadcastEvent(String event) {
	broadcastEvent(event, null, null);
    }

    /** Bubble mode shows the tag names: every view below gets a bubble, or loses it. */
    public void bubbleModeNotify(boolean bubbleMode) {
	Vector kids = new Vector();
	for (Tree c = child; c != null; c = c.sibling) {
	    if (!(c instanceof BubbleView))
		kids.addElement(c);
	}
	for (int i = 0; i < kids.size(); i++)
	    ((TagView)kids.elementAt(i)).bubbleModeNotify(bubbleMode);
	if (bubbleMode)
	    addBubbleView();
	else
	    remBubbleView();
    }

    public void editModeNotify(boolean editMode) {
	Tree next;
	for (Tree c = child; c != null; c = next) {
	    next = c.sibling;
	    ((TagView)c).editModeNotify(editMode);
	}
    }

    /** The content of the page has changed. */
    public void pageRedisplayNotify() {
	Tree next;
	for (Tree c = child; c != null; c = next) {
	    next = c.sibling;
	    ((TagView)c).pageRedisplayNotify();
	}
    }

    /** The page is shown in, or taken from, its window. */
    protected void pageVisibilityNotify(boolean isVisible) {
	Tree next;
	for (Tree c = child; c != null; c = next) {
	    next = c.sibling;
	    ((TagView)c).pageVisibilityNotify(isVisible);
	}
    }

    public BubbleView addBubbleView() {
	if (tag == null)
	    return null;
	BubbleView bubble = BubbleView.findBubbleForTagView(this);
	if (bubble == null) {
	    bubble = new BubbleView(this);
	    invalidate();
	}
	return bubble;
    }

    public void remBubbleView() {
	BubbleView bubble = BubbleView.findBubbleForTagView(this);
	if (bubble != null) {
	    bubble.remBubbleView();
	    invalidate();
	}
    }

    /**
     * Splits the paragraph at the position (Enter); views that are no paragraph ask their
     * parent. Returns where the cursor goes.
     */
    protected TagPos insertNewLine(TagPos where, CanonifySpecifierSet set) {
	if (parent == null)
	    return null;
	return ((TagView)parent).insertNewLine(where, set);
    }

    /**
     * Selects (or highlights, after the type) the part start..end of this view, or clears it.
     */
    protected void select(TagPos start, TagPos end, boolean setSelect, int type) {
	boolean change = false;
	if (type == Selection.TYPE_SELECT) {
	    change = (selected != setSelect);
	    selected = setSelect;
	} else if (type == Selection.TYPE_HIGHLIGHT) {
	    change = (highlighted != setSelect);
	    highlighted = setSelect;
	}
	if (change) {
	    invalidate(2);
	    viewSelected(this, setSelect, start, end);
	}
    }

    //
    // TagObserver
    //

    private Object tagSynchObj() {
	return (tag == null) ? getSynchObj() : tag.getSynchObj();
    }

    /** The tag tree was changed and committed: bring the views in line and draw. */
    public void tagCommitChanges(Tag t, boolean moved) {
	synchronized (tagSynchObj()) {
	    synchronized (getSynchObj()) {
		boolean changed = syncTree();
		if (changed || moved)
		    invalidate();
		draw(100);
	    }
	}
    }

    /**
     * A child tag was added (or moved within the tag): its view is made, or put back if it left
     * this tree when the tag moved, and placed in the order of the tags.
     */
    public void tagChildAdded(Tag ptag, Tag t) {
	if (ptag != tag || t == null)
	    return;
	synchronized (tagSynchObj()) {
	    synchronized (getSynchObj()) {
		TagView left = findLeftView(t);
		TagView v = findChildView(t);
		if (v != null) {
		    if (skipBubbles((left == null) ? child : left.sibling) != v) {
			placeChild(v, left);
			v.invalidate();
		    }
		    return;
		}
		v = findDetachedView(t);
		if (v != null) {
		    v.detachedFrom = null;
		    placeChild(v, left);
		    v.syncTree();
		    viewAdded(v);
		    v.invalidate();
		    return;
		}
		addChildView(t, left, true);
	    }
	}
    }

    public void tagClosed(Tag t) {
	invalidate();
	draw(100);
    }

    /**
     * The tag moved. Within the same parent tag the parent's view reorders; otherwise this view
     * leaves its parent view and waits, still observing the tag, to be put back where the tag
     * went.
     */
    public void tagReparented(Tag t, Tag formerParent) {
	if (t != tag)
	    return;
	synchronized (tagSynchObj()) {
	    synchronized (getSynchObj()) {
		TagView p = (TagView)parent;
		if (p == null || p.tag == t.parent || p.tag == t)
		    return;
		Rectangle painted = getLastPaintBounds();
		detachedFrom = getRoot();
		reparent(null, null);
		if (painted != null)
		    p.invalidateBackground(painted);
		p.viewRemoved(this);
	    }
	}
    }

    public void tagDeleted(Tag t) {
	if (t != tag)
	    return;
	synchronized (tagSynchObj()) {
	    synchronized (getSynchObj()) {
		deleteSelf();
	    }
	}
    }

    /** The tag is being replaced; the new tag's view comes with it, this one goes later. */
    public void tagReplaced(Tag t, Tag newTag) {
	invalidate();
    }

    public void tagAttrChanged(Tag t, TagProperties oldAttributes) {
	synchronized (tagSynchObj()) {
	    synchronized (getSynchObj()) {
		initialize();
		invalidate(0);
		draw(100);
	    }
	}
    }

    public void tagModified(Tag t) {
	invalidate();
    }

    public void tagShowStatus(Tag t, String status) {
	Page page = getPage();
	if (page != null)
	    page.showStatus(status);
    }

    /** The tag was split; the part split off is a new sibling with a view of its own. */
    public void tagWasSplit(Tag t, int startOffset, int endOffset, Tag newTag) {
	invalidate();
    }

    public void scrollToTag(Tag t) {
	Page page = getPage();
	if (page != null)
	    page.scrollToTagView(this);
    }

    //
    // Viewable and the cursor
    //

    public Rectangle bounds() {
	return new Rectangle(x, y, width, height);
    }

    public boolean intersects(Rectangle r) {
	Rectangle b = bounds();
	return r != null && b != null && b.intersects(r);
    }

    public TagView getTagView() {
	return this;
    }

    public TagPos getTagPos(CursorPos from) {
	return new TagPos(tag, from.offset);
    }

    public ViewableState getViewableState() {
	return new ViewableState(this);
    }

    /** Whether the cursor may be placed in this view. */
    protected boolean acceptsCursor() {
	return true;
    }

    /**
     * The cursor position for a tag position in this subtree: the layout manager holding the
     * tag maps it, otherwise the tag's own view takes it.
     */
    public CursorPos getCursorPos(TagPos tagPos) {
	if (tagPos == null || tagPos.tag == null)
	    return null;
	TagView v = findViewForTag(tagPos.tag);
	if (v == null)
	    return null;
	if (v != this) {
	    TagView manager = v.getLayoutManager();
	    if (manager != null && manager != this && hasDescendant(manager))
		return manager.getCursorPos(tagPos);
	}
	if (!v.acceptsCursor())
	    return null;
	return new CursorPos(v, tagPos.offset);
    }

    public CursorPos cursorIncoming(boolean gotoEnd) {
	return cursorIncoming(gotoEnd, false);
    }

    /**
     * The first (or, with gotoEnd, the last) position in this view: in the first child that
     * takes the cursor, or in the view itself when it has no children. With includeSiblings,
     * an empty view passes on to the siblings that follow (or precede).
     */
    protected CursorPos cursorIncoming(boolean gotoEnd, boolean includeSiblings) {
	CursorPos pos = null;
	if (child != null) {
	    Tree c = gotoEnd ? getLastChild() : child;
	    while (pos == null && c != null) {
		pos = ((TagView)c).cursorIncoming(gotoEnd);
		c = gotoEnd ? c.getLeftSibling() : c.sibling;
	    }
	} else if (acceptsCursor()) {
	    pos = new CursorPos(this, gotoEnd ? getLength() : 0);
	}
	if (pos == null && includeSiblings) {
	    Tree s = gotoEnd ? getLeftSibling() : sibling;
	    while (pos == null && s != null) {
		pos = ((TagView)s).cursorIncoming(gotoEnd);
		s = gotoEnd ? s.getLeftSibling() : s.sibling;
	    }
	}
	return pos;
    }

    /**
     * The position nearest to a point (column coordinates): in the child holding it, else in
     * the nearest child, else in this view, before or after it by the half the point is in.
     */
    public CursorPos cursorIncoming(Point p) {
	if (child == null) {
	    if (!acceptsCursor())
		return null;
	    Rectangle r = bounds();
	    int offset = 0;
	    if (r != null && p.x > r.x + r.width / 2)
		offset = getLength();
	    return new CursorPos(this, offset);
	}
	TagView nearest = null;
	long nearestDistance = Long.MAX_VALUE;
	for (Tree c = child; c != null; c = c.sibling) {
	    TagView v = (TagView)c;
	    if (v.containsPoint(p.x, p.y)) {
		CursorPos pos = v.cursorIncoming(p);
		if (pos != null)
		    return pos;
		continue;
	    }
	    Rectangle r = v.bounds();
	    if (r == null || v.getWorkDone() < 2 || r.width <= 0 || r.height <= 0)
		continue;
	    long d = distance(r, p);
	    if (d < nearestDistance) {
		nearestDistance = d;
		nearest = v;
	    }
	}
	return (nearest == null) ? null : nearest.cursorIncoming(p);
    }

    /** Rows first: the vertical distance counts before the horizontal one. */
    private static long distance(Rectangle r, Point p) {
	long dy = 0, dx = 0;
	if (p.y < r.y)
	    dy = r.y - p.y;
	else if (p.y >= r.y + r.height)
	    dy = p.y - (r.y + r.height - 1);
	if (p.x < r.x)
	    dx = r.x - p.x;
	else if (p.x >= r.x + r.width)
	    dx = p.x - (r.x + r.width - 1);
	return (dy << 32) + dx;
    }

    /**
     * A position in this subtree moves to the end (start) of the nearest view before (after)
     * it that takes the cursor. Positions in row items have been moved by their layout
     * manager already, so the search starts at that manager's level.
     */
    private CursorPos stepOver(CursorPos from, boolean forward) {
	if (from == null || from.viewable == null)
	    return null;
	TagView v = from.viewable.getTagView();
	if (v == null || v == this || !hasDescendant(v))
	    return null;
	Tree n = v;
	if (from.viewable != v) {
	    TagView manager = v.getLayoutManager();
	    if (manager != null && manager != this && hasDescendant(manager))
		n = manager;
	}
	for (; n != null && n != this; n = n.parent) {
	    Tree s = forward ? n.sibling : n.getLeftSibling();
	    while (s != null) {
		CursorPos pos = ((TagView)s).cursorIncoming(!forward);
		if (pos != null)
		    return pos;
		s = forward ? s.sibling : s.getLeftSibling();
	    }
	}
	return null;
    }

    public CursorPos cursorLeft(CursorPos from) {
	if (from != null && from.viewable == this && from.offset > 0) {
	    CursorPos pos = new CursorPos(from);
	    pos.offset--;
	    return pos;
	}
	CursorPos pos = stepOver(from, false);
	if (pos != null)
	    return pos;
	TagView manager = getLayoutManager();
	return (manager == null) ? null : manager.cursorLeft(from);
    }

    public CursorPos cursorRight(CursorPos from) {
	if (from != null && from.viewable == this && from.offset < getLength()) {
	    CursorPos pos = new CursorPos(from);
	    pos.offset++;
	    return pos;
	}
	CursorPos pos = stepOver(from, true);
	if (pos != null)
	    return pos;
	TagView manager = getLayoutManager();
	return (manager == null) ? null : manager.cursorRight(from);
    }

    public CursorPos cursorUp(CursorPos from) {
	TagView manager = getLayoutManager();
	return (manager == null) ? null : manager.cursorUp(from);
    }

    public CursorPos cursorDown(CursorPos from) {
	TagView manager = getLayoutManager();
	return (manager == null) ? null : manager.cursorDown(from);
    }

    public CursorPos getNextViewable(CursorPos from) {
	CursorPos pos = stepOver(from, true);
	if (pos != null)
	    return pos;
	TagView manager = getLayoutManager();
	return (manager == null) ? null : manager.getNextViewable(from);
    }

    public CursorPos getPreviousViewable(CursorPos from) {
	CursorPos pos = stepOver(from, false);
	if (pos != null)
	    return pos;
	TagView manager = getLayoutManager();
	return (manager == null) ? null : manager.getPreviousViewable(from);
    }

    /**
     * The caret rectangle: the left edge of the view at offset 0, its right edge after it.
     */
    public Rectangle getCursorRect(CursorPos at) {
	if (getWorkDone() < 2)
	    return null;
	Rectangle r = bounds();
	if (r == null)
	    return null;
	if (at.offset > 0) {
	    r.x += r.width;
	    r.width = 0;
	}
	return r;
    }

    /**
     * The horizontal place of offset within the segment start..end, relative to the segment:
     * a view without characters is one unit, so offset start is the whole view and anything
     * after it its right edge.
     */
    public void getHorizontalBounds(int start, int end, int offset, Rectangle boundsRect) {
	if (offset <= start) {
	    boundsRect.x = 0;
	    boundsRect.width = width;
	} else {
	    boundsRect.x = width;
	    boundsRect.width = 0;
	}
    }

    /**
     * How many units of start..end lie before goalX, for a segment at xPos segWidth wide; a
     * view without characters is before or after by the half the point is in.
     */
    public int getProportionalOffset(int start, int end, int xPos, int segWidth, int goalX) {
	if (segWidth <= 0 || goalX - xPos < segWidth / 2)
	    return 0;
	return end - start + 1;
    }

    /** Top to bottom, then left to right; views not laid out are never further down. */
    public boolean isFurtherDown(Viewable other) {
	if (getWorkDone() < 2 || other.getWorkDone() < 2)
	    return false;
	Rectangle here = bounds();
	Rectangle there = other.bounds();
	if (here == null || there == null)
	    return false;
	if (here.y != there.y)
	    return here.y > there.y;
	return here.x > there.x;
    }

    //
    // Colours as HTML writes them
    //

    private static final String[] colorNames = {
	"black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia",
	"green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua",
    };
    private static final int[] colorValues = {
	0x000000, 0xc0c0c0, 0x808080, 0xffffff, 0x800000, 0xff0000, 0x800080, 0xff00ff,
	0x008000, 0x00ff00, 0x808000, 0xffff00, 0x000080, 0x0000ff, 0x008080, 0x00ffff,
    };

    /**
     * "#rrggbb", "rrggbb" (also "0xrrggbb", as the properties write them) or one of the sixteen
     * HTML colour names; null for null or anything else.
     */
    public static Color colorFromStr(String str) {
	if (str == null)
	    return null;
	String s = str.trim();
	for (int i = 0; i < colorNames.length; i++) {
	    if (s.equalsIgnoreCase(colorNames[i]))
		return new Color(colorValues[i]);
	}
	if (s.startsWith("#"))
	    s = s.substring(1);
	else if (s.startsWith("0x") || s.startsWith("0X"))
	    s = s.substring(2);
	if (s.length() != 6)
	    return null;
	try {
	    return new Color(Integer.parseInt(s, 16));
	} catch (NumberFormatException e) {
	    return null;
	}
    }

    /** "#RRGGBB", or null for null. */
    public static String colorToStr(Color c) {
	if (c == null)
	    return null;
	String hex = Integer.toHexString((c.getRGB() & 0xffffff) | 0x1000000);
	return "#" + hex.substring(1).toUpperCase();
    }

    /** The colour the tag's attribute names, or null. */
    protected Color colorAttr(String attrName) {
	if (tag == null || tag.attributes == null)
	    return null;
	return colorFromStr((String)tag.attributes.get(attrName));
    }

    //
    // Debugging
    //

    public void display(int indent, boolean showSubViews) {
	if (!Debug.g.on())
	    return;
	for (int i = 0; i < indent + Debug.g.getIndent(); ++i)
	    System.out.print("    ");
	System.out.print(toString());
	displaySpecial();
	System.out.println();
	if (showSubViews) {
	    for (Tree t = child; t != null; t = t.sibling)
		((TagView)t).display(indent + 1, true);
	}
    }

    /** Extra details for display(). */
    public void displaySpecial() {
    }

    public String toShortString() {
	return debugID + " " + DebugImpl.getClassName(this)
	    + "[" + x + "," + y + "," + width + "x" + height + "]"
	    + "(" + workDoneToString(workDone) + ") ";
    }

    public String toString() {
	return toShortString() + "tag=" + tag;
    }
}
