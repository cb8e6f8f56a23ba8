package sunw.kfc.beans.outliner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Observer;
import java.util.Vector;

/**
 * A scrolled tree of folders and items. The nodes are laid out and painted
 * by the painter into an image that the inner panel shows; mouse actions on
 * the inner panel go to the controller and from there to the nodes.
 * <p>
 * A selection change tells the selector's observers and posts an
 * OutlinerSelectionEvent (SELECT, DESELECT or DOUBLECLICK, with the node as
 * target) that travels up to the outliner's parents. Expanding or collapsing
 * a folder tells the folder observers.
 *
 * @see OutlinerFolder
 * @see OutlinerItem
 * @see OutlinerNodePainter
 */
public class Outliner extends ScrollPane {
    /** Used while the outliner has no font of its own or from its parents. */
    private static final Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    private static Image openFolderImage;
    private static Image closedFolderImage;
    private static Image itemImage;
    private static Image plusImage;
    private static Image minusImage;

    private OutlinerNode topNode;
    private Selector selector = new SingleSelector();
    private OutlinerFolderObservable folderObservable = new OutlinerFolderObservable();
    private OutlinerPainter painter = new OutlinerPainter(this);
    private OutlinerController controller = new OutlinerController(this);
    private InnerPanel innerPanel = new InnerPanel();
    /** While false, dataChanged() does nothing. */
    private boolean allowedToUpdate = true;
    /** What the inner panel shows; made by its first paint. */
    private Image image;

    public Outliner() {
	super(ScrollPane.SCROLLBARS_AS_NEEDED);
	add(innerPanel);
    }

    public void setTopNode(OutlinerNode node) {
	topNode = node;
    }

    public OutlinerNode getTopNode() {
	return topNode;
    }

    /**
     * Lays the nodes out again, sizes the inner panel to them and repaints.
     */
    public void dataChanged() {
	if (!allowedToUpdate)
	    return;
	innerPanel.layoutSize = painter.layoutNodes();
	innerPanel.invalidate();
	validate();
	repaint();
    }

    public void setAllowedToUpdate(boolean allowed) {
	allowedToUpdate = allowed;
    }

    public void setSelector(Selector selector) {
	this.selector = selector;
    }

    public Selector getSelector() {
	return selector;
    }

    public Vector getSelectedNodes() {
	return selector.getSelected();
    }

    public void addSelectionObserver(Observer o) {
	selector.addObserver(o);
    }

    public void addOutlinerFolderObservable(Observer o) {
	folderObservable.addObserver(o);
    }

    /**
     * A second click of a double click reports DOUBLECLICK. A click with shift
     * or control toggles the node and leaves the rest of the selection; a
     * plain click makes the node the only one selected.
     */
    public void select(Event evt, OutlinerNode node) {
	int type;
	if (evt.clickCount == 2) {
	    type = SelectionEvent.DOUBLECLICK;
	} else if (evt.shiftDown() || evt.controlDown()) {
	    if (node.isSelected()) {
		selector.deselect(node);
		type = SelectionEvent.DESELECT;
	    } else {
		selector.select(node);
		type = SelectionEvent.SELECT;
	    }
	} else {
	    if (!node.isSelected() || selector.getSelected().size() > 1) {
		selector.deselectAll();
		selector.select(node);
	    }
	    type = SelectionEvent.SELECT;
	}
	postEvent(new OutlinerSelectionEvent(node, evt, type));
    }

    /**
     * A null event selects the node as a plain click does.
     */
    public void select(MouseEvent e, OutlinerNode node) {
	Event evt;
	if (e == null) {
	    evt = new Event(node, Event.MOUSE_DOWN, null);
	} else {
	    evt = new Event(node, e.getWhen(), Event.MOUSE_DOWN, e.getX(),
			    e.getY(), 0, e.getModifiers());
	    evt.clickCount = e.getClickCount();
	}
	select(evt, node);
    }

    public void nodeExpanded(OutlinerFolder folder) {
	folderObservable.expandedOrCollapsed(folder);
	dataChanged();
    }

    public void nodeCollapsed(OutlinerFolder folder) {
	folderObservable.expandedOrCollapsed(folder);
	dataChanged();
    }

    /**
     * A Graphics on the image the inner panel shows, with the outliner's
     * font; null until the inner panel has been painted once.
     */
    public Graphics getImageGraphics() {
	if (image == null)
	    return null;
	Graphics g = image.getGraphics();
	g.setFont(font());
	return g;
    }

    private Font font() {
	Font f = getFont();
	return (f != null) ? f : defaultFont;
    }

    public FontMetrics getFontMetrics() {
	return getFontMetrics(font());
    }

    public Color getTextColor() {
	return painter.getTextColor();
    }

    public Color getLineColor() {
	return painter.getLineColor();
    }

    public void setViewportBackground(Color c) {
	innerPanel.setBackground(c);
    }

    public Color getViewportBackground() {
	return innerPanel.getBackground();
    }

    public OutlinerController getController() {
	return controller;
    }

    public OutlinerNodePainter getPainter() {
	return painter;
    }

    public Component getInnerPanel() {
	return innerPanel;
    }

    /**
     * The nodes are drawn in the inner panel, so that is what is repainted.
     */
    public void repaint() {
	innerPanel.repaint();
    }

    public static synchronized Image getDefaultOpenFolderImage() {
	if (openFolderImage == null)
	    openFolderImage = folderImage(new Color(255, 236, 150));
	return openFolderImage;
    }

    public static synchronized Image getDefaultClosedFolderImage() {
	if (closedFolderImage == null)
	    closedFolderImage = folderImage(new Color(214, 176, 64));
	return closedFolderImage;
    }

    public static synchronized Image getDefaultItemImage() {
	if (itemImage == null) {
	    BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	    Graphics g = im.getGraphics();
	    g.setColor(Color.white);
	    g.fillRect(3, 1, 10, 14);
	    g.setColor(Color.darkGray);
	    g.drawRect(3, 1, 10, 14);
	    for (int y = 4; y < 14; y += 3)
		g.drawLine(5, y, 11, y);
	    itemImage = im;
	}
	return itemImage;
    }

    public static synchronized Image getDefaultPlusImage() {
	if (plusImage == null)
	    plusImage = boxImage(true);
	return plusImage;
    }

    public static synchronized Image getDefaultMinusImage() {
	if (minusImage == null)
	    minusImage = boxImage(false);
	return minusImage;
    }

    private static Image folderImage(Color c) {
	BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	Graphics g = im.getGraphics();
	g.setColor(c);
	g.fillRect(1, 2, 6, 3);
	g.fillRect(1, 4, 14, 10);
	g.setColor(Color.darkGray);
	g.drawRect(1, 2, 6, 2);
	g.drawRect(1, 4, 14, 10);
	return im;
    }

    private static Image boxImage(boolean plus) {
	BufferedImage im = new BufferedImage(9, 9, BufferedImage.TYPE_INT_ARGB);
	Graphics g = im.getGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, 9, 9);
	g.setColor(Color.gray);
	g.drawRect(0, 0, 8, 8);
	g.setColor(Color.black);
	g.drawLine(2, 4, 6, 4);
	if (plus)
	    g.drawLine(4, 2, 4, 6);
	return im;
    }

    /**
     * Shows the image of the nodes; as large as their layout, or as the
     * viewport when that is larger.
     */
    class InnerPanel extends Panel {
	Dimension layoutSize = new Dimension(0, 0);

	public Dimension preferredSize() {
	    return new Dimension(layoutSize);
	}

	public void update(Graphics g) {
	    paint(g);
	}

	public void paint(Graphics g) {
	    Dimension d = size();
	    if (d.width <= 0 || d.height <= 0)
		return;
	    if (image == null || image.getWidth(this) != d.width
		|| image.getHeight(this) != d.height)
		image = createImage(d.width, d.height);
	    painter.paintNodes();
	    g.drawImage(image, 0, 0, this);
	}

	public boolean mouseDown(Event e, int x, int y) {
	    return controller.mouseDown(e, x, y);
	}

	public boolean mouseDrag(Event e, int x, int y) {
	    return controller.mouseDrag(e, x, y);
	}

	public boolean mouseUp(Event e, int x, int y) {
	    return controller.mouseUp(e, x, y);
	}
    }
}
