package sun.jws.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Scrollbar;

// This is implementation of a Canvas that gives the
// appearance of a IndentedList

class IndentedListCanvas extends Canvas
{
  // Back index to the IndentedList that this is canvas for
  IndentedList list;
  DragImage dragImage;
  IndentedListItem sourceGlyph;
  IndentedListItem targetGlyph;
  IndentedListItem overTarget;

  // The margin on the left
  final int XMARGIN = 10;
  // The margin on the top
  final int YMARGIN = 5;
  // The amount of vertical space between entries
  final int YSPACING = 1;
  // The amount of extra space between the
  // Hierarchy trunk and a label
  final int TEXT_MARGIN = 3;
  // This is the distance between the left edge and the host tree
  // trunk
  final int XFIRST=2;


// IndentedListCanvas constructor
//
// Construct canvas one for the list
//

  public IndentedListCanvas(IndentedList list) 
  {
    this.list = list;
    dragImage = new DragImage(this, null);

    // Set default font
    setFont(new Font("Monospaced", Font.PLAIN, 12));
  }

  public boolean mouseDown(Event evt, int x, int y)
  {
    // Events aimed at another component are consumed here and nothing else happens.
    if (evt.target != this) return true;

    IndentedListItem root = list.getRootItem();
    IndentedListCallback handler = list.handler;

    // Grab the drawn glyph under this point
    sourceGlyph = root.locateExpanded(evt.x, evt.y);

    // A drag image is prepared only when the press lands on an expand glyph and the list allows
    // dragging. A press elsewhere leaves sourceGlyph null.
    if (sourceGlyph != null && list.draggable) {
      Rectangle bounds = sourceGlyph.expandBounds;

      dragImage.setDrawn(true);
      dragImage.moveTo(bounds.x, bounds.y);

      // Reset, new image location
      dragImage.setDrawn(true);
      dragImage.moveTo(bounds.x, bounds.y);

      // A node without children drags its leaf glyph. A node with children drags its compress
      // glyph.
      if (sourceGlyph.getFirstChild() == null) {
        dragImage.setImage(sourceGlyph.getLeafGlyph());
      }
      else {
        dragImage.setImage(sourceGlyph.getCompressGlyph());
      }
    }

    return true;
  }

  // Last mouse position seen while dragging on this canvas

  private int prevX;
  private int prevY;

  public boolean mouseDrag(Event evt, int x, int y)
  {
    if (evt.target != this) return true;

    boolean reallyDragging = true;

    int minDiff = 1;

    // A previous x of zero, as before the first drag, counts as no movement, so that event only
    // records the position.
    if (prevX == 0) reallyDragging = false;

    // With minDiff of 1, an event at the same pixel as the last one is not treated as a drag step.
    if (Math.abs(x - prevX) < minDiff && Math.abs(y - prevY) < minDiff) {
      reallyDragging = false;
    }

    prevX = x; prevY = y;

    if (list.draggable && reallyDragging) {
      IndentedListItem item = list.getRootItem().locateExpanded(evt.x, evt.y);

      Graphics g = getGraphics();

      if (item != null) {
        // The old hover target goes back to the foreground colour before the new one turns green,
        // so only one row is highlighted at a time.
        if (item != overTarget) {
          if (overTarget != null) {
            overTarget.setTextColor(getForeground()); overTarget.draw(g, this);
          }

          overTarget = item;
          overTarget.setTextColor(Color.green); overTarget.draw(g, this);
        }
      }
      else {
        if (overTarget != null) {
          overTarget.setTextColor(getForeground()); overTarget.draw(g, this);

          overTarget = null;
        }
      }

      dragImage.setDragging(true);
      dragImage.moveTo(x, y);
      dragImage.paint(getGraphics(), getBackground());
    }

    return true;
  }

  public boolean mouseUp(Event evt, int x, int y)
  {
    if (evt.target != this) return true;

    IndentedListItem root = list.getRootItem();
    IndentedListCallback handler = list.handler;

    // Finish a drag in progress
    if (dragImage.getDragging()) {
      dragImage.setDragging(false);

      // Only the colour is reset here. The repaint below redraws the row.
      if (overTarget != null) {
        overTarget.setTextColor(getForeground());
      }

      targetGlyph = root.locateExpanded(evt.x, evt.y);

      if (targetGlyph != null && handler != null) {
        handler.dropOn(evt, list, sourceGlyph, targetGlyph);
      }

      // Have to redraw now, draw over potential text change
      repaint();

      return true;
    }

    // Label hits are checked before expand-glyph hits, so a click on a label selects the item
    // instead of toggling it.
    IndentedListItem item = root.locate(evt.x, evt.y);

    // Is this on an item?
    if (item != null) {
      // Was this item already selected?
      if (item.isSelected() && list.allowDeselection()) {
        item.deselect();
        repaint();
        if (handler != null) {
          handler.deselectItem(evt, list, item);
        }
        return true;
      }
      // Clear other selections, if we support only one
      if (!list.multipleSelections || evt.modifiers == 0) {
        root.deselectAll();
      }
      item.select();

      // Notify the handler
      if (handler != null) {
        handler.selectItem(evt, list, item);
      }

      repaint();

      return true;
    }

    // Is this the expand area?
    item = root.locateExpanded(evt.x, evt.y);

    if (item != null) {
      // Compress?
      if (item.isExpanded()) {
        item.compress();
        repaint();
      }
      // No, expand
      else {
        item.expand();

        // Notify the handler
        if (handler != null) {
          handler.expandItem(evt, list, item);
        }

        repaint();
      }
    }
    return true;
  }

/* Repaints without updating the vertical scrollbar values. */

public void repaintWithoutSetValues()
{
    Graphics g = getGraphics();
 
    // Without a graphics context, as before the canvas is shown, nothing is drawn.
    if (g == null) { return; }

    updateWithoutSetValues(g);
    g.dispose();
}

  private void updateWithoutSetValues(Graphics g)
  {
    Dimension d = size();

    g.setColor(getBackground());
    g.fillRect(0, 0, d.width, d.height);
    g.setColor(getForeground());
    // Passing false leaves the vertical scrollbar values unchanged.
    paintInternal(g, false);
  }
  
  public synchronized void paint(Graphics g)
  {
      paintInternal(g, true);
  }

  private void paintInternal(Graphics g, boolean updateSB)
  {
    Scrollbar vsb = list.vsb;
    Scrollbar hsb = list.hsb;

    // Fetch and cache font metrics
    //
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();

    // Clear canvas
    //
    Dimension dim = size(); // Ask container for height/width

    // Every node is marked invisible first. Only rows drawn below become visible again, and hit
    // tests and tree lines rely on that flag.
    g.setColor(getBackground());
    g.fillRect(0, 0, dim.width, dim.height);
    g.draw3DRect(0, 0, dim.width - 1, dim.height - 1, false);

    // Remove exisiting rectangle map (force rebuild)
    list.root.makeInvisible();

    g.setColor(getForeground());

    // Loop through all items from root and count number of expanded
    // Notice that this must be recursive

    int numExpanded = list.root.countExpandedItems();

    // With no expanded items, only the background and border are drawn.
    if (numExpanded == 0) return;

    // Comupte maximum expand node size
    Dimension maxExpandSize = new Dimension(0, 0);

    int nodeWidth = 0;
    int nodeHeight = fm.getHeight();

    // Style 1 uses no expand glyphs and draws no tree lines
    switch (list.implementationStyle) {
      case 1: {
        break;
      }

      default: {
        maxExpandSize = list.root.maxExpandNodeSize(this);
        nodeHeight = (maxExpandSize.height > nodeHeight) ? maxExpandSize.height : nodeHeight;
        nodeWidth = (maxExpandSize.width > nodeHeight) ? maxExpandSize.width : nodeHeight;
      }
    }

    int maximum = numExpanded;
    // For example, a height of 200 and nodeHeight of 16 gives 200 / 17 = 11 visible rows.
    int visible = dim.height / (nodeHeight + 1);

    // Adjust the scrollbar
    if (vsb.getMaximum() != maximum && updateSB) {
      // The scrollbar range is reset only when its maximum differs from the expanded count.
      vsb.setValues(vsb.getValue(), visible, 0, maximum + 1);
    }

    if (hsb != null) {
      int width = list.root.maxNodeWidth(fm);

      // If our width is bigger than the disaplyable region then
      // we need to redo the horizontal scrollbar
      if (width >= dim.width) {
        hsb.setValues(hsb.getValue(), dim.width, 0, width);
        hsb.setBlockIncrement(dim.width);
        g.translate(-hsb.getValue(), 0);
        hsb.show();
      }
      // Don't translate
      else {
        g.translate(0, 0);
        hsb.hide();
      }
    }

    IndentedListItem[] items = list.root.getExpandedItems();

    if (items == null) return;

    // Begin displaying the expanded items at row "begIndex" from the
    // scroll bar to row "endIndex" of the scrollbar plus the
    // cannonical width. Some rows at the end may be clipped.
    int begIndex = vsb.getValue();
    int endIndex = begIndex + list.getRows();

    // When scrolled past the last expanded row, nothing is drawn.
    if (begIndex >= numExpanded) return;

    if (endIndex > items.length) {
      endIndex = items.length;
    }

    // The x positions are offset columnwise depending on depth,
    // the y positions go sequentially down from the top margin
    int y = YMARGIN;

    for (int i = begIndex; i < endIndex; i++) {
      if (i < 0 || i >= items.length || items[i] == null) {
        continue;
      }

      IndentedListItem node = items[i];
      // Indent grows by one glyph width per level. Depth 3 with 12-pixel glyphs gives 10 + 2 * 12
      // = 34.
      int x = XMARGIN + ((node.getNodeDepth() - 1) * maxExpandSize.width);

      // Set bounds

      node.visible = true;
      // The expand glyph ends just left of the label column. With x of 34 and width 12, it starts
      // at 23.
      node.expandBounds.x = x - maxExpandSize.width + 1;
      node.expandBounds.y = y + 1;
      node.expandBounds.width = maxExpandSize.width;
      node.expandBounds.height = maxExpandSize.height;

      // Set Text label bounds
      node.textBounds.x = x + TEXT_MARGIN;
      node.textBounds.y = y;
      node.textBounds.width = node.getLabelWidth(fm);
      node.textBounds.height = nodeHeight;

      // The label bounds are clipped at the canvas's right edge.
      if (node.textBounds.width > dim.width - x) {
        node.textBounds.width = dim.width - x;
      }

      node.draw(g, this);

      // Draw a line from the nodes left parent
      // Parent is item or node.getParent()

      g.setColor(getForeground());

      if (list.implementationStyle != 1 && node.parent != null) {
        int x1, y1;
        int x2, y2;

        // Is the item the child of some other item?
        if (node.parent != list.root) {
          // If parent not visible then draw a line to top of window
          y1 = ((!((IndentedListItem) node.parent).visible) ? YMARGIN :
                   ((IndentedListItem) node.parent).expandBounds.y + ((IndentedListItem) node.parent).expandBounds.height);

          // The vertical trunk runs half a glyph width left of this node's glyph.
          x1 = node.expandBounds.x - (node.expandBounds.width / 2);
          x2 = node.expandBounds.x;
          y2 = node.expandBounds.y + (node.expandBounds.height / 2);

          g.drawLine(x1, y2, x2, y2);
          g.drawLine(x1, y1, x1, y2);
        }
        // No, item is child of root node, don't go all the way to top
        else if (node == list.root.getFirstChild()) {
          // First child under root
          x1 = XFIRST;
          x2 = node.expandBounds.x;
          y2 = node.expandBounds.y + (node.expandBounds.height / 2);

          g.drawLine(x1, y2, x2, y2);
        }
        else {
          // If the first child of root is not visible then draw a line to top of window
          y1 = ((!((IndentedListItem) list.root.getFirstChild()).visible) ? YMARGIN :
                    ((IndentedListItem) list.root.getFirstChild()).expandBounds.y + (((IndentedListItem) list.root.getFirstChild()).expandBounds.height / 2));

          x1 = XFIRST;
          x2 = node.expandBounds.x;
          y2 = node.expandBounds.y + (node.expandBounds.height / 2);

          g.drawLine(x1, y2, x2, y2);
          g.drawLine(x1, y1, x1, y2);
        }
      }

      y += nodeHeight + YSPACING;
    }
  }
}
