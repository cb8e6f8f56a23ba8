package belvolio.jws.visual.designer.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Window;
import java.util.Vector;

/**
 * A box showing the selected item, with an arrow that drops down the list
 * of all items in a window below it. Picking an item closes the list and
 * posts an ACTION_EVENT with the item as argument; opening the list posts
 * an ACTION_EVENT with the argument "dropdown.shown". The list stays open
 * until an item is picked, the box is clicked again or close() is called;
 * the owner passes its window events (moved, iconified, ...) to handleEvent
 * so the list closes with them.
 */
public class DropDownComboBox extends Panel {
  private static final int ARROW = 15;
  private static final int PAD = 4;
  /** Most rows the dropped list shows without scrolling. */
  private static final int ROWS = 8;

  private Vector items = new Vector();
  private int selected = -1;
  private String labelText;
  private DropDownList dropDown;

  public DropDownComboBox() {
    super();
  }

  public void addItem(String item) {
    items.addElement(item);
    invalidate();
  }

  /**
   * Select an item as if the user had picked it: it is shown, the list
   * closes and the ACTION_EVENT is posted.
   */
  public void itemSelected(int index) {
    if (index < 0 || index >= items.size())
      return;
    selectItem(index);
    close();
    postEvent(new Event(this, Event.ACTION_EVENT, items.elementAt(index)));
  }

  /**
   * Select and show an item without posting an event; an index outside
   * the items is ignored.
   */
  public void selectItem(int index) {
    if (index < 0 || index >= items.size())
      return;
    selected = index;
    setLabelText((String) items.elementAt(index));
  }

  public int getSelectedIndex() {
    return selected;
  }

  /**
   * Change the shown text only; null shows nothing. The selected index
   * stays.
   */
  public void setLabelText(String text) {
    labelText = text;
    repaint();
  }

  /**
   * Close the dropped list if it is open.
   */
  public void close() {
    if (dropDown != null) {
      dropDown.dispose();
      dropDown = null;
    }
  }

  private void open() {
    Component c = this;
    while (c != null && !(c instanceof Window))
      c = c.getParent();
    if (c == null || !isShowing())
      return;
    dropDown = new DropDownList((Window) c);
    dropDown.show();
    postEvent(new Event(this, Event.ACTION_EVENT, "dropdown.shown"));
  }

  public boolean mouseDown(Event evt, int x, int y) {
    if (dropDown != null)
      close();
    else if (isEnabled())
      open();
    return true;
  }

  public boolean handleEvent(Event evt) {
    switch (evt.id) {
    case Event.WINDOW_MOVED:
    case Event.WINDOW_DESTROY:
    case Event.WINDOW_EXPOSE:
    case Event.WINDOW_ICONIFY:
    case Event.WINDOW_DEICONIFY:
      close();
      return true;
    default:
      return super.handleEvent(evt);
    }
  }

  public Dimension preferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    int w = 0;
    for (int i = 0; i < items.size(); i++)
      w = Math.max(w, fm.stringWidth((String) items.elementAt(i)));
    return new Dimension(w + 2 * PAD + ARROW + 4, fm.getHeight() + 2 * PAD);
  }

  public Dimension minimumSize() {
    return preferredSize();
  }

  public void paint(Graphics g) {
    Dimension d = size();
    FontMetrics fm = g.getFontMetrics();
    int ax = d.width - 2 - ARROW;

    // Sunken field with the text, the arrow button at its right end.
    g.setColor(Color.white);
    g.fillRect(1, 1, ax - 1, d.height - 2);
    g.setColor(getBackground());
    g.fill3DRect(ax, 1, ARROW + 1, d.height - 2, dropDown == null);
    g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);

    g.setColor(isEnabled() ? getForeground() : Color.gray);
    if (labelText != null) {
      g.clipRect(1, 1, ax - 1, d.height - 2);
      g.drawString(labelText, PAD, (d.height - fm.getHeight()) / 2 + fm.getAscent());
      g.setClip(0, 0, d.width, d.height);
    }
    int cx = ax + ARROW / 2 + 1;
    int cy = d.height / 2 - 2;
    for (int i = 0; i < 4; i++)
      g.drawLine(cx - 3 + i, cy + i, cx + 3 - i, cy + i);
  }

  /**
   * The dropped list, placed under the box and at least as wide.
   */
  class DropDownList extends Window {
    private List list;

    DropDownList(Window owner) {
      super(owner);
      list = new List(Math.min(Math.max(items.size(), 1), ROWS), false);
      for (int i = 0; i < items.size(); i++)
        list.addItem((String) items.elementAt(i));
      if (selected >= 0) {
        list.select(selected);
        list.makeVisible(selected);
      }
      add("Center", list);
      pack();
      Point p = DropDownComboBox.this.getLocationOnScreen();
      Dimension box = DropDownComboBox.this.size();
      Dimension d = size();
      reshape(p.x, p.y + box.height, Math.max(d.width, box.width), d.height);
      DropDownComboBox.this.repaint();
    }

    public boolean handleEvent(Event evt) {
      if (evt.target == list &&
          (evt.id == Event.LIST_SELECT || evt.id == Event.ACTION_EVENT)) {
        itemSelected(list.getSelectedIndex());
        return true;
      }
      return super.handleEvent(evt);
    }

    public void dispose() {
      super.dispose();
      DropDownComboBox.this.repaint();
    }
  }
}
