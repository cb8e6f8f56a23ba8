package sun.jws.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import sun.jws.util.Tree;

/**
 * One node of an IndentedList: a glyph (compressed, expanded or leaf image),
 * a label with its colour and underline, a selection state, an expansion
 * state, a sort key and the client's data. The IndentedListCanvas fills in
 * expandBounds and textBounds when it lays the node out, and those rectangles
 * are the hit areas of locate and locateExpanded.
 */
public class IndentedListItem extends Tree {

    // Side of the +/- box drawn for a node with children but no glyph image.
    static final int BOX_SIZE = 12;

    // Left/right margin and the gap between glyph and label, as in IndentedListCanvas.
    static final int XMARGIN = 10;
    static final int TEXT_MARGIN = 3;

    // First line of every node written by objectToStream.
    static final String RECORD = "item";

    Image compressGlyph;
    Image expandGlyph;
    Image leafGlyph;
    String label;
    Object itemData;
    String key;
    ClientDataCallback callback;

    Color textColor = null;	// null: the canvas foreground
    boolean underLine = false;
    boolean selected = false;
    boolean expanded = false;
    boolean expandable = true;

    // Set by the canvas for the rows it draws; cleared by makeInvisible.
    boolean visible = false;
    Rectangle expandBounds = new Rectangle(0, 0, 0, 0);
    Rectangle textBounds = new Rectangle(0, 0, 0, 0);

    /**
     * An item without glyphs or label, as the invisible root of a list.
     */
    public IndentedListItem(boolean expanded) {
	this.expanded = expanded;
    }

    /**
     * @param compressGlyph image shown while the node has children and is compressed
     * @param expandGlyph image shown while the node has children and is expanded
     * @param leafGlyph image shown while the node has no children
     * @param label text drawn beside the glyph
     * @param itemData the client's data, saved and loaded through callback
     * @param key used by findByKey, sortByKey and updateItems
     */
    public IndentedListItem(Image compressGlyph, Image expandGlyph, Image leafGlyph,
			    String label, Object itemData, String key,
			    ClientDataCallback callback) {
	this.compressGlyph = compressGlyph;
	this.expandGlyph = expandGlyph;
	this.leafGlyph = leafGlyph;
	this.label = label;
	this.itemData = itemData;
	this.key = key;
	this.callback = callback;
    }

    public Object getItemData() {
	return itemData;
    }

    public Image getCompressGlyph() {
	return compressGlyph;
    }

    public Image getLeafGlyph() {
	return leafGlyph;
    }

    public void setTextColor(Color c) {
	textColor = c;
    }

    public void setUnderLine(boolean underLine) {
	this.underLine = underLine;
    }

    public void setExpandable(boolean expandable) {
	this.expandable = expandable;
    }

    public String toString() {
	return label;
    }

    // Selection

    public boolean isSelected() {
	return selected;
    }

    public void select() {
	selected = true;
    }

    public void deselect() {
	selected = false;
    }

    /** Deselects this item and all its descendants. */
    public void deselectAll() {
	for (Enumeration e = elements(); e.hasMoreElements(); ) {
	    ((IndentedListItem) e.nextElement()).selected = false;
	}
    }

    /** Returns the first selected item of this subtree, or null. */
    public IndentedListItem getSelectedItem() {
	for (Enumeration e = elements(); e.hasMoreElements(); ) {
	    IndentedListItem item = (IndentedListItem) e.nextElement();
	    if (item.selected) {
		return item;
	    }
	}
	return null;
    }

    // Expansion

    public boolean isExpanded() {
	return expanded;
    }

    /** Shows the children; an item set not expandable stays compressed. */
    public void expand() {
	if (expandable) {
	    expanded = true;
	}
    }

    public void compress() {
	expanded = false;
    }

    /** Number of descendants shown while this item is expanded. */
    public int countExpandedItems() {
	if (!expanded) {
	    return 0;
	}
	int n = 0;
	for (Tree t = child; t != null; t = t.sibling) {
	    n += 1 + ((IndentedListItem) t).countExpandedItems();
	}
	return n;
    }

    /** The descendants shown, top to bottom (this item itself is not included). */
    public IndentedListItem[] getExpandedItems() {
	Vector v = new Vector();
	addExpandedItems(v);
	IndentedListItem[] items = new IndentedListItem[v.size()];
	v.copyInto(items);
	return items;
    }

    private void addExpandedItems(Vector v) {
	if (!expanded) {
	    return;
	}
	for (Tree t = child; t != null; t = t.sibling) {
	    v.addElement(t);
	    ((IndentedListItem) t).addExpandedItems(v);
	}
    }

    // Children

    public void addItem(IndentedListItem item) {
	appendChild(item);
    }

    /** Removes all children. */
    public void clear() {
	while (child != null) {
	    child.reparent(null, null);
	}
    }

    /**
     * Makes items the children of this item, in that order. A present child
     * whose key matches a new item is kept (with its selection, expansion and
     * children) and takes the glyphs, label, data and looks of the new item;
     * the other present children are removed.
     */
    public void updateItems(IndentedListItem[] items) {
	Vector old = new Vector();
	while (child != null) {
	    old.addElement(child);
	    child.reparent(null, null);
	}
	for (int i = 0; i < items.length; i++) {
	    IndentedListItem item = items[i];
	    for (int j = 0; j < old.size(); j++) {
		IndentedListItem o = (IndentedListItem) old.elementAt(j);
		if (item.key != null && item.key.equals(o.key)) {
		    old.removeElementAt(j);
		    o.compressGlyph = item.compressGlyph;
		    o.expandGlyph = item.expandGlyph;
		    o.leafGlyph = item.leafGlyph;
		    o.label = item.label;
		    o.itemData = item.itemData;
		    o.callback = item.callback;
		    o.textColor = item.textColor;
		    o.underLine = item.underLine;
		    o.expandable = item.expandable;
		    item = o;
		    break;
		}
	    }
	    appendChild(item);
	}
    }

    /** Sorts the children of every node of this subtree by key (equal keys keep their order). */
    public void sortByKey() {
	int n = getNumChildren();
	if (n == 0) {
	    return;
	}
	IndentedListItem[] a = new IndentedListItem[n];
	int i = 0;
	for (Tree t = child; t != null; t = t.sibling) {
	    a[i++] = (IndentedListItem) t;
	}
	for (i = 1; i < n; i++) {
	    IndentedListItem x = a[i];
	    int j = i;
	    while (j > 0 && a[j - 1].key.compareTo(x.key) > 0) {
		a[j] = a[j - 1];
		j--;
	    }
	    a[j] = x;
	}
	child = a[0];
	for (i = 0; i < n; i++) {
	    a[i].sibling = (i + 1 < n) ? a[i + 1] : null;
	    a[i].sortByKey();
	}
    }

    /** Returns the first item of this subtree with the given key, or null. */
    public IndentedListItem findByKey(String key) {
	for (Enumeration e = elements(); e.hasMoreElements(); ) {
	    IndentedListItem item = (IndentedListItem) e.nextElement();
	    if (key.equals(item.key)) {
		return item;
	    }
	}
	return null;
    }

    /** Returns the first item of this subtree whose item data equals data, or null. */
    public IndentedListItem find(Object data) {
	for (Enumeration e = elements(); e.hasMoreElements(); ) {
	    IndentedListItem item = (IndentedListItem) e.nextElement();
	    if (data.equals(item.itemData)) {
		return item;
	    }
	}
	return null;
    }

    // Layout and hit tests

    /** Marks this item and its descendants as not drawn. */
    public void makeInvisible() {
	for (Enumeration e = elements(); e.hasMoreElements(); ) {
	    ((IndentedListItem) e.nextElement()).visible = false;
	}
    }

    /** The drawn item whose label contains (x,y), or null. */
    public IndentedListItem locate(int x, int y) {
	for (Enumeration e = elements(); e.hasMoreElements(); ) {
	    IndentedListItem item = (IndentedListItem) e.nextElement();
	    if (item.visible && item.textBounds.contains(x, y)) {
		return item;
	    }
	}
	return null;
    }

    /** The drawn item whose glyph contains (x,y), or null. */
    public IndentedListItem locateExpanded(int x, int y) {
	for (Enumeration e = elements(); e.hasMoreElements(); ) {
	    IndentedListItem item = (IndentedListItem) e.nextElement();
	    if (item.visible && item.expandBounds.contains(x, y)) {
		return item;
	    }
	}
	return null;
    }

    /** Width of the label area: the label plus one pixel each side. */
    public int getLabelWidth(FontMetrics fm) {
	return (label == null) ? 0 : fm.stringWidth(label) + 2;
    }

    /**
     * Size of the largest glyph among the descendants. A node with children
     * but no image for its state counts as a BOX_SIZE square (its +/- box);
     * a leaf without image needs no room.
     */
    public Dimension maxExpandNodeSize(Component c) {
	Dimension d = new Dimension(0, 0);
	for (Enumeration e = elements(); e.hasMoreElements(); ) {
	    IndentedListItem item = (IndentedListItem) e.nextElement();
	    if (item == this) {
		continue;
	    }
	    Image[] glyphs = { item.compressGlyph, item.expandGlyph, item.leafGlyph };
	    for (int i = 0; i < glyphs.length; i++) {
		int w = -1, h = -1;
		if (glyphs[i] != null) {
		    w = glyphs[i].getWidth(c);
		    h = glyphs[i].getHeight(c);
		}
		// i < 2: the glyphs of a node with children
		if ((w < 0 || h < 0) && i < 2 && item.child != null) {
		    w = h = BOX_SIZE;
		}
		if (w > d.width) d.width = w;
		if (h > d.height) d.height = h;
	    }
	}
	return d;
    }

    /** Width needed by the widest item shown, from the left edge with margins. */
    public int maxNodeWidth(FontMetrics fm) {
	int glyphWidth = maxExpandNodeSize(null).width;
	int max = 0;
	IndentedListItem[] items = getExpandedItems();
	for (int i = 0; i < items.length; i++) {
	    IndentedListItem item = items[i];
	    int w = XMARGIN + (item.getNodeDepth() - 1) * glyphWidth + TEXT_MARGIN
		+ item.getLabelWidth(fm) + XMARGIN;
	    if (w > max) max = w;
	}
	return max;
    }

    // Drawing

    /**
     * Draws the glyph in expandBounds (nothing when that is empty) and the
     * label in textBounds. A selected label is drawn in the background colour
     * on a field of its text colour.
     */
    public void draw(Graphics g, Component c) {
	FontMetrics fm = g.getFontMetrics();
	Rectangle eb = expandBounds;

	if (eb.width > 0 && eb.height > 0) {
	    Image glyph = (child == null) ? leafGlyph : (expanded ? expandGlyph : compressGlyph);
	    if (glyph != null) {
		g.drawImage(glyph, eb.x, eb.y, c);
	    } else if (child != null) {
		// +/- box centred in the glyph area
		int s = Math.min(eb.width, eb.height) - 4;
		int bx = eb.x + (eb.width - s) / 2;
		int by = eb.y + (eb.height - s) / 2;
		g.setColor(c.getBackground());
		g.fillRect(bx, by, s, s);
		g.setColor(c.getForeground());
		g.drawRect(bx, by, s, s);
		g.drawLine(bx + 2, by + s / 2, bx + s - 2, by + s / 2);
		if (!expanded) {
		    g.drawLine(bx + s / 2, by + 2, bx + s / 2, by + s - 2);
		}
	    }
	}

	if (label == null) {
	    return;
	}
	Rectangle tb = textBounds;
	Color fg = (textColor != null) ? textColor : c.getForeground();
	if (selected) {
	    g.setColor(fg);
	    g.fillRect(tb.x, tb.y, tb.width, tb.height);
	    g.setColor(c.getBackground());
	} else {
	    g.setColor(c.getBackground());
	    g.fillRect(tb.x, tb.y, tb.width, tb.height);
	    g.setColor(fg);
	}
	int x = tb.x + 1;
	int y = tb.y + (tb.height - fm.getHeight()) / 2 + fm.getAscent();
	g.drawString(label, x, y);
	if (underLine) {
	    g.drawLine(x, y + 1, x + fm.stringWidth(label) - 1, y + 1);
	}
	g.setColor(c.getForeground());
    }

    // Stream save/load (see Tree.saveToStream and Tree.loadFromStream)

    /**
     * Writes the line RECORD, then the label, key, text colour and flags, then
     * the item data through the ClientDataCallback (if the item has one).
     */
    protected void objectToStream(DataOutputStream s) throws IOException {
	s.writeChars(RECORD + "\n");
	writeString(s, label);
	writeString(s, key);
	s.writeBoolean(textColor != null);
	if (textColor != null) {
	    s.writeInt(textColor.getRGB());
	}
	s.writeBoolean(underLine);
	s.writeBoolean(selected);
	s.writeBoolean(expanded);
	s.writeBoolean(expandable);
	s.writeBoolean(callback != null);
	if (callback != null) {
	    callback.saveClientData(s, itemData);
	}
    }

    /**
     * Reads what objectToStream wrote after the RECORD line. The new item
     * reads its data through creator (a ClientDataCallback), or through this
     * item's callback when creator is null. Glyph images are not saved.
     */
    protected Tree streamToObject(DataInputStream s, String line, Object creator)
	    throws IOException {
	ClientDataCallback cb = (creator != null) ? (ClientDataCallback) creator : callback;
	IndentedListItem item = new IndentedListItem(null, null, null, null, null, null, cb);
	item.label = readString(s);
	item.key = readString(s);
	if (s.readBoolean()) {
	    item.textColor = new Color(s.readInt());
	}
	item.underLine = s.readBoolean();
	item.selected = s.readBoolean();
	item.expanded = s.readBoolean();
	item.expandable = s.readBoolean();
	if (s.readBoolean()) {
	    item.itemData = cb.loadClientData(s);
	}
	return item;
    }

    private static void writeString(DataOutputStream s, String str) throws IOException {
	s.writeBoolean(str != null);
	if (str != null) {
	    s.writeUTF(str);
	}
    }

    private static String readString(DataInputStream s) throws IOException {
	return s.readBoolean() ? s.readUTF() : null;
    }
}
