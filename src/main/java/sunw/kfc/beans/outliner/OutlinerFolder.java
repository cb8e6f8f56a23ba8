package sunw.kfc.beans.outliner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import sunw.kfc.beans.shared.Assert;

/** OutlinerFolder is a node of an outliner.
 * @see Outliner
 * @see sunw.kfc.beans.shared.Tree
 */
public class OutlinerFolder implements OutlinerNode, FolderNode, Expandable {
/**
 * The constructors declare no checked exceptions, so a failed default-image lookup shows only
 * through the assertion at the end of construction.
 */
private static final String sccs_id="@(#)OutlinerFolder.java 1.13 96/10/09 SMI";
	private Object object;
	private String key;
	
	/** The item in the outliner that represents this folder. */
	private OutlinerItem item;

	/** The plus/minus image (responsible for expanding folder. */
	private OutlinerFolderExpandControl expandControl;
	
	/** The node containing this folder's subnodes. */
	private VectorNode node;
	
	/** The upper left corner of the folder image. */
	private Point location;

	/** Whether this folder is collapsed or expanded. */
	private COLLAPSE collapsed;

	private Image openImage;
	private Image closedImage;
	
	/** Whether collapsed or expanded. */	
	private static class COLLAPSE {
 		/**
 		 * The constructor is private, so these two instances are the only ones and the state is
 		 * compared with ==.
 		 */
 		private static final COLLAPSE COLLAPSED = new COLLAPSE("COLLAPSED");
 		private static final COLLAPSE EXPANDED = new COLLAPSE("EXPANDED");
		private String string;
		private COLLAPSE(String string) {
			this.string = string;
		}
		public String toString() {
			return string;
		}
	}
	
	/** Create an Expandable folder (with specified device-independent
	 * labels and userObject).
	 */
    public OutlinerFolder(Outliner outliner,
						  String displayString, Object userObject) {
        this(outliner, displayString, null, null, userObject);
	}

	/** Create an Expandable folder with the specified open and closed
	 * images and userObject).
	 */
    public OutlinerFolder(Outliner outliner,
						  Image openImage, Image closedImage,
						  Object userObject) {
		this(outliner, null, openImage, closedImage, userObject);
	}
	
	/** Create an Expandable folder with the specified device-independent
	 * displayString.
	 */
    public OutlinerFolder(Outliner outliner, String displayString) {
        this(outliner, displayString, null, null, null);
    }
	
	/** Create an Expandable folder with the specified device-independent
	 * displayString and open and closed images.
	 */
    public OutlinerFolder(Outliner outliner,
						  String displayString,
						  Image openImage,
						  Image closedImage) {
		this(outliner, displayString, openImage, closedImage, null);
	}

	/** Create an Expandable folder with the specified device-independent
	 * displayString, open and closed images, and userObect.
	 */
	public OutlinerFolder(Outliner outliner,
						  String displayString,
						  Image openImage,
						  Image closedImage,
						  Object userObject) {
		this(outliner, displayString, openImage, closedImage, userObject, null);
	}

	/** Create an Expandable folder with the specified device-independent
	 * displayString, open and closed images, userObect and key.
	 */
	public OutlinerFolder(Outliner outliner,
						  String displayString,
						  Image openImage, Image closedImage,
						  Object userObject, String k) {
		// Every other constructor ends here; each missing argument arrives as null.
		object = userObject;
		key = k;
		// The item is built with the raw open image, which may be null; the image set at the end
		// of this constructor replaces whatever the item picked.
		item = new OutlinerItem(outliner, displayString, openImage);
		// This must follow the item's creation, because the control's constructor calls
		// getOutliner(), which reads the item.
		expandControl = new OutlinerFolderExpandControl(this);
		node = new VectorNode();
		location = new Point(0, 0);
		// A new folder starts collapsed, so the item first shows the closed image.
		collapsed = COLLAPSE.COLLAPSED;
		// Null images fall back to the outliner's defaults here, so the assertion below fails only
		// if a default is null too.
		assignImages(openImage, closedImage);
		Assert.notFalse(this.openImage != null && this.closedImage != null);
		item.setImage(getImage());
	}
	
	public void setObject(Object newObject) {
		object = newObject;
	}
	
	public Object getObject() {
		return object;
	}

	public void setKey(String newKey) {
		key = newKey;
	}
	
	public String getKey() {
		return key;
	}
	
	public Insets insets() {
		return new Insets(0,0,0,0);
	}
	
	/**
	 * Only the state flag changes here; nothing is repainted and the outliner is not told, so
	 * callers such as mouseDown do that.
	 */
	public void collapse() {
		collapsed = COLLAPSE.COLLAPSED;
	}
	
	public void expand() {
		collapsed = COLLAPSE.EXPANDED;
	}
	
	public boolean isCollapsed() {
		return (collapsed == COLLAPSE.COLLAPSED);
	}
	
	public boolean isExpanded() {
		return (collapsed == COLLAPSE.EXPANDED);
	}
	
	public int numChildren() {
		return node.numChildren();
	}
	
	public Node first() {
		return node.first();
	}
	
	public Node last() {
		return node.last();
	}

	public boolean isEmpty() {
		return node.isEmpty();
	}
	
	public int indexOf(Node n) {
		return node.indexOf(n);
	}

	public Node nodeAt(int i) {
		return node.nodeAt(i);
	}
	
	public boolean contains(Node n) {
		return node.contains(n);
	}
	
	public Enumeration elements() {
		return node.elements();
	}
	
	public void setLineTo(OutlinerNode lineTo) {
		item.setLineTo(lineTo);
	}
	
	public void setImage(Image i) {
		item.setImage(i);
	}
	
	public void setString(String s) {
		item.setString(s);
	}
	
	public void setGap(int gap) {
		item.setGap(gap);
	}

	public void setTextColor(Color textColor) {
		item.setTextColor(textColor);
	}
	
	public void setParent(FolderNode n) {
		node.setParent(n);
	}
	
	public OutlinerNode getLineTo() {
		return item.getLineTo();
	}
	
	public Point getLocation() {
		return location;
	}
	
	public Outliner getOutliner() {
		return item.getOutliner();
	}

	public String getString() {
		return item.getString();
	}

	public int getGap() {
		return item.getGap();
	}
	
	public Color getTextColor() {
		return item.getTextColor();
	}
	
	public FolderNode getParent() {
		return node.getParent();
	}

	public void select() {
		item.select();
	}
	
	public void deselect() {
		item.deselect();
	}
	
	public boolean isSelected() {
		return item.isSelected();
	}

	public void toggleSelection() {
		item.toggleSelection();
	}
	
	public void show() {
		item.show();
	}
	
	public void hide() {
		item.hide();
	}
	
	public boolean isVisible() {
		return item.isVisible();
	}
	
	/** Return the y of the line to this folder (that goes to this folder from
	 * its parent). The x of the line will be the x of the box.
	 */
	public int lineY() {
		// This is the bottom row of the plus/minus box; for example, y 10 and box height 9 give
		// 18.
		return location.y + expandControl.getSize().height - 1;
	}
	
	public int lineY2() {
		// This is the bottom row of the folder image currently shown, which depends on the
		// collapsed state.
		return location.y + item.getImage().getHeight(getOutliner()) - 1;
    }
	
	public void setLocation(Point p) {
		// The Point is updated in place because the expand control reads it through getLocation()
		// on every paint and hit test.
		location.x = p.x;
		location.y = p.y;
		// The item starts right of the box plus the gap; for example, x 20, box width 9 and gap 5
		// place it at 34.
		int itemLeftBorder = p.x + expandControl.getSize().width + getGap();
		item.setLocation(new Point(itemLeftBorder, p.y));
	}
	
	public boolean isInside(Point p) {
		Dimension size = getSize();
		// The comparisons are strict, so points on the border are outside.
		return (p.x > location.x && p.x < location.x + size.width &&
				p.y > location.y && p.y < location.y + size.height);
	}

	public boolean intersects(Rectangle rect) {
		Dimension size = getSize();
		return rect.intersects(new Rectangle(location.x, location.y,
											 size.width, size.height));
	}

	public boolean isInsideExpandControl(Point p) {
		return expandControl.isInside(p);
		
	}

	public Dimension getSize() {	
		// The width adds the box and gap to the item, and the height is the taller of the two; for
		// example, an item of 60x16 with a 9x9 box and gap 5 gives 74x16.
		Dimension size = new Dimension(item.getSize());

		size.width += expandControl.getSize().width + getGap();
		
		if (size.height < expandControl.getSize().height)
			size.height = expandControl.getSize().height;
		
		return size;
	}

	public Dimension expandControlSize() {
		return expandControl.getSize();
	
	}
	
	/**  Paint the folder through the item and draw the line from the node
	 * to the box.
	 */
	public void paint() {
	    Graphics g = item.getOutliner().getImageGraphics();
		// This is the centre of the plus/minus box, where the connecting line starts.
		int nodex = location.x + expandControl.getSize().width / 2;
		int nodey = location.y + expandControl.getSize().height / 2;

	    if (g == null)
		return;
			
	    g.setColor(getOutliner().getLineColor());
		
		// The line runs from the box centre to the middle of the folder image; with box width 9,
		// gap 5 and image width 16 it is 4+5+8 = 17 pixels long.
		g.drawLine(nodex, nodey, nodex + expandControl.getSize().width / 2 +
				   getGap() + getImage().getWidth(getOutliner()) / 2, nodey);
		
		// expand() and collapse() do not touch the item, so its image is brought in line with the
		// current state before drawing.
		item.setImage(getImage());
	    item.paint();		
		expandControl.paint(g);
		
	}

	public void erase() {
	    Graphics g = item.getOutliner().getImageGraphics();

	    if (g == null)
		return;
	    
	    expandControl.erase(g);	    
	    item.erase(); 
	}
	
	public void repaint() {	
	    erase();	   
	    paint();
	}
	
	/** Override default to collapse/expand if click on box.
	 */
	public void mouseDown(Event evt, int x, int y) {
		Point p = new Point(x,y);
		Outliner outliner = getOutliner();
		// A click on the box or on the folder image toggles the folder, and any other click inside
		// the item selects it. The state is flipped before the outliner is told, so it sees the
		// new state.
		if (isInsideExpandControl(p) || item.isInsideImage(p)) {
			if (isExpanded()) {
				collapse();
				outliner.nodeCollapsed(this);
			} else {
				expand();
				outliner.nodeExpanded(this);
			}
		} else if (item.isInside(p)) {
			outliner.select(evt, this);
		}
	}

	/** Override default to collapse/expand if click on box.
	 */
	public void mousePressed(MouseEvent evt) {
		// This is the same logic as mouseDown, for MouseEvent delivery.
		Point p = new Point(evt.getX(), evt.getY());
		Outliner outliner = getOutliner();
		if (isInsideExpandControl(p) || item.isInsideImage(p)) {
			if (isExpanded()) {
				collapse();
				outliner.nodeCollapsed(this);
			} else {
				expand();
				outliner.nodeExpanded(this);
			}
		} else if (item.isInside(p)) {
			outliner.select(evt, this);
		}
	}

	/** Return the open or closed image, the one appropriate for current state.
	 */
	public Image getImage() {
		if (collapsed == COLLAPSE.COLLAPSED) {
			return closedImage;
		} else {
			return openImage;
		}
	}

	public Image getClosedImage() {
		return closedImage;
    }
	
    public Image getOpenImage() {
		return openImage;
	}
	
	/** Note: this will set insertMe's parent to this. */
	public void insertAt(Node insertMe, int index)
	throws ArrayIndexOutOfBoundsException {
		// The child is added first, so if the index is out of range the exception leaves the
		// child's parent unchanged.
		node.insertAt(insertMe, index);
		insertMe.setParent(this);
	}

	/** Note: this will set appendMe's parent to this. */
	public void append(Node appendMe) {		
		node.append(appendMe);
		appendMe.setParent(this);
	}
	
	public void printSubnodes() {
		System.out.print(this);
		node.printSubnodes();
		System.out.println();
	}
	
	/** Remove the specified node from the list of children.
	 * @return	whether or not the child was removed.
	 */
	public boolean remove(Node n) {
	/* check if node to be deleted is currently selected */
		Vector selected = getOutliner().getSelector().getSelected();
        for(int i = 0; i < selected.size(); i++) {
			if(n == selected.elementAt(i)) {
				((Selectable)selected.elementAt(i)).deselect();
				selected.removeElementAt(i);
				break;
			}
        }

		return node.remove(n);
	}
	
	public void removeAllNodes() {
		Enumeration nodes = node.elements();
	/* check for selected children, and dequeue them */
		Selector selector = getOutliner().getSelector();
		Vector selected = selector.getSelected();

        // This drops every selected node whose parent is this folder. After each removal the index
        // restarts at 0, because removal shifts the later elements.
        for(int i = 0; i < selected.size(); i++) {
        	Selectable selectedNode = (Selectable) selected.elementAt(i);
        	if(((Node)selectedNode).getParent() == this) {
        		selected.removeElementAt(i);
				i = -1;		// start over, we've messed up vector
        	}
        }

		node.removeAllNodes();
	}
	
	/** Assign the open and closed images; if either is null,
	 * use the corresponding default image.
	 */
	public void assignImages(Image openImage, Image closedImage) {

        // A null argument is replaced by the outliner's default for that state, so both fields are
        // non-null afterwards unless a default is null.
        if (openImage != null) {
			this.openImage = openImage;
		} else {
			openImage = Outliner.getDefaultOpenFolderImage();
			this.openImage = openImage;
		}
		if (closedImage != null) {
			this.closedImage = closedImage;
		} else {
			closedImage = Outliner.getDefaultClosedFolderImage();
			this.closedImage = closedImage;
		}
	}
	
	public String toString() {
		return (super.toString() + " children=" + numChildren() + " "
				+ collapsed);
	}

	// DnD methods. See OutlinerNode interface
	/** Return true if this is not selected and if this is neither one of,
	 *  a parent of, nor a descendant of any of the nodes to be moved.
	 */		
	public boolean accepts() {
	/* see if receiver of drop is selected */
		Vector s = getOutliner().getSelector().getSelected();
		Enumeration e = s.elements();
		// Nothing can be dropped when nothing is selected or when this folder is itself part of
		// the selection.
		if(isSelected() || !e.hasMoreElements()) {
			return false;
		}
		/* see if dropping a selected node into itself */
		while(e.hasMoreElements()) {
			OutlinerNode n = (OutlinerNode) e.nextElement();
			// The drop is refused if any dragged node is already a direct child here, is this
			// folder, or is an ancestor of it.
			if (n.getParent() == this || this == n || isDescendantOf(n)) {
				return false;
			}
		}

		return true;
	}

	/** Return true if this is a descendant of the node n.
	 */
	public boolean isDescendantOf(OutlinerNode n) {
		// This walks up the parent chain from the parent, so a node is not its own descendant. The
		// walk ends at a null parent.
		FolderNode f = getParent();
		while (f != null) {
			if (f == n) {
				return true;
			}
			f = f.getParent();
		}	
		return false;
	}
	
	/** Handle the selected children being dragged by moving them to this
	 * folder. */
	public void handleDrag(int dragType) {	
		// Only drag type 0 moves nodes; any other value is ignored.
		if(dragType == 0) {
			boolean data_changed = false;
			Outliner outliner = getOutliner();
		/* prepare (nodes to be dragged) and move */
			Vector s = outliner.getSelector().getSelected();
			Enumeration e = ((Vector) s.clone()).elements();
			if(e.hasMoreElements()) {
				data_changed = true;
			}
			while(e.hasMoreElements()) {
				OutlinerNode n = (OutlinerNode) e.nextElement();
				FolderNode oldparent = n.getParent();
				oldparent.remove(n);
				// append() also sets this folder as the node's new parent.
				append(n);
			}
		/* if this is expanded, we need to dataChanged() */
			if(data_changed && isExpanded()) {
				outliner.dataChanged();
			}
		}
	}
	
	public void showDroppableFeedback(Graphics g) {
		item.showDroppableFeedback(g);
	}
	
	public void removeDroppableFeedback(Graphics g) {
		item.removeDroppableFeedback(g);
	}
	public String getClassVersion() {
		return sccs_id;
	}
	/**
	 * Only direct children are searched; a true flag compares case-insensitively. The first match
	 * is returned, or null if there is none. Every child must have a non-null key, or the
	 * comparison throws NullPointerException.
	 */
	public OutlinerNode findByKey(String k, boolean trueOrFalse) {
		Enumeration e = elements();
		OutlinerNode nextNode;
		if (trueOrFalse) {
			while (e.hasMoreElements()) {
				nextNode = (OutlinerNode) e.nextElement();
				if (nextNode.getKey().equalsIgnoreCase(k)) {
					return nextNode;
				}
			}
		} else {
			while (e.hasMoreElements()) {
				nextNode = (OutlinerNode) e.nextElement();
				if (nextNode.getKey().equals(k)) {
					return nextNode;
				}
			}			
		}
		return ((OutlinerNode)null);
	}

	/**
	 * This is an exact, case-sensitive match.
	 */
	public OutlinerNode findByKey(String k) {
		return findByKey(k, false);
	}

	public OutlinerNode findByKeyIgnoreCase(String k) {
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			OutlinerNode nextNode = (OutlinerNode) e.nextElement();
			if (nextNode.getKey().equalsIgnoreCase(k)) {
				return nextNode;
			}
		}
		return ((OutlinerNode)null);
	}
}
