package belvolio.jws.visual.designer.base;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import belvolio.jws.visual.designer.AMObserver;
import belvolio.jws.visual.designer.VJUtil;
import belvolio.jws.visual.designer.layout.VJLayout;
import belvolio.jws.visual.designer.palette.Palette;
import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.awt.GBLayout;
import belvolio.jws.visual.rt.awt.RWHelper;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.GBPanelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * Paints a designer root window's border: in layout mode the first component gets 15-pixel insets,
 * so the coloured fill shows around it. It is the window as the designer lays it out: a click in
 * the window's grid puts the component picked on the palette into an empty cell, or selects the
 * component or the empty cell clicked.
 */
public class RootWindowHelper implements RWHelper, VJLayout, AMObserver {
  /** The helper of the window whose empty cell is selected, or null. */
  static RootWindowHelper cellWindow;

  private Window win;
  private GBPanelShadow cellPanel;
  private Point cell;

  private boolean selected  = false;
  private boolean layoutMode = false;
  private Color borderBG;
  private Color selectBG;
  private Insets selectInsets = new Insets(0, 0, 0, 0);

  private static final int inset = 15;

  /**
   * A press in a design window goes to the window's helper, with the point in the window, as
   * mouseDown: the window gets none from most of its components.
   */
  static {
    Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
          MouseEvent m = (MouseEvent) e;
          Component w = m.getComponent();
          int x = m.getX(), y = m.getY();
          for (; !(w instanceof Window); w = w.getParent()) {
            x += w.getX();
            y += w.getY();
          }
          WindowShadow s = (WindowShadow) DesignerAccess.getShadowTable().get(w);
          if (s != null && s.getHelper() != null) {
            s.getHelper().mouseDown(new Event(m.getComponent(), m.getWhen(), Event.MOUSE_DOWN, x, y,
                                              0, m.getModifiers()), x, y);
          }
        }
      }
    }, AWTEvent.MOUSE_EVENT_MASK);
  }
   
   
  public RootWindowHelper() {
    borderBG = new Color(96, 128, 192);
    selectBG = new Color(0, 0, 128);
  }
      
  private WindowShadow lookupShadow(Window win) {
    return (WindowShadow)DesignerAccess.getShadowTable().get(win);
  }

  private Group lookupGroup(Component comp) {
    WindowShadow s = lookupShadow(win);
    if (s == null) {
      return null;
    }
    Root root = s.getRoot();
    if (root == null) {
      return null;
    }
    return root.getGroup();
  }

  private Root lookupRoot(Window win) {
    WindowShadow s = lookupShadow(win);
    if (s == null) {
      return null;
    }
    Root root = s.getRoot();
    if (root == null) {
      return null;
    }
    // A root that is not loaded resolves to the root of its group.
    if (root.isLoadedRoot()) {
      return root;
    } else {
      return root.getGroup().getRoot();
    }
  }

  // Everything whose root is a loaded root may be selected.

  public boolean isSelectable() {
    Root root = lookupRoot(win);
    if (root != null && root.isLoadedRoot()) {
      return true;
    }
    else {
      return false;
    }
  }

  public void setWindow(Window win) {
    this.win = win;
    VJUtil.getDesigner(win).AMTracker().addObserver(this);
  }

  public void select() {
    selected = true;
    win.repaint();
  }

  public void unselect() {
    selected = false;
    win.repaint();
  }

  public void layoutMode() {
    // Repeated calls do nothing. Each mode switch installs a new Insets object.
    if (layoutMode)
      return;
    layoutMode = true;
    selectInsets = new Insets(inset, inset, inset, inset);
    updateInsets();
  }

  public void previewMode() {
    if (!layoutMode)
      return;
    layoutMode = false;
    selectInsets = new Insets(0, 0, 0, 0);
    updateInsets();
  }

  public Dimension previewSize() {
    Dimension d = win.preferredSize();
    if (layoutMode) {
      // Removes the layout-mode border, for example 330x230 becomes 300x200.
      d = new Dimension(d.width - 2 * inset, d.height - 2 * inset);
    }
    return d;
  }

  private void updateInsets() {
    if (win.countComponents() > 0) {
      Component comp = win.getComponent(0);
      if (win.getLayout() instanceof GBLayout) {
        GBLayout gb = (GBLayout) win.getLayout();
        GBConstraints c = gb.getConstraints(comp);
        // The check is by reference, which works because mode changes replace selectInsets rather
        // than modify it.
        if (isSelectable() && (c.insets != selectInsets)) {
          c.insets = selectInsets;
          gb.setConstraints(comp, c);
        }
      }
    }
  }

  public void addNotify() {
  }

  public void removeNotify() {
    VJUtil.getDesigner(win).AMTracker().removeObserver(this);
    if (cellWindow == this) {
      cellWindow = null;
    }
  }

  public void layout() {
  }

  public void paint(Graphics g) {
    // Fills the whole window: the window background in preview, and the select or border colour in
    // layout mode. The caller's colour is restored afterwards.
    if (isSelectable()) {
      Color color = g.getColor();
      if (!layoutMode) {
        g.setColor(win.getBackground());
      }
      else if (selected) {
        g.setColor(selectBG);
      }
      else {
        g.setColor(borderBG);
      }
      Dimension d = win.size();
      g.fillRect(0, 0, d.width, d.height);
      g.setColor(color);
    }
  }

  public boolean mouseDown(Event evt, int x, int y) {
    // The click is consumed only for selectable windows; otherwise it passes on.
    if (isSelectable()) {
      if (evt.target != win) {
        return layoutClick((Component) evt.target, x, y);
      }
      VJUtil.getDesigner(win).AMTracker().setSelected(win);
      return true;
    }
    return false;
  }

  /**
   * A click in the window's grid at (x, y) of the window: an empty cell gets the component picked
   * on the palette, which then goes back to the cursor, or is selected while the cursor is picked.
   * A click on a component, or in its cell, selects it; a click on a part of a bean selects the
   * nearest enclosing component that has a shadow, or the window.
   */
  private boolean layoutClick(Component comp, int x, int y) {
    Designer designer = VJUtil.getDesigner(win);
    while (comp != win && DesignerAccess.getShadowTable().get(comp) == null) {
      comp = comp.getParent();
    }
    Object mgr = DesignerAccess.getShadowTable().get(comp);
    if (mgr instanceof GBPanelShadow) {
      for (Component c = comp; c != win; c = c.getParent()) {
        x -= c.getX();
        y -= c.getY();
      }
      GridBagLayout gb = (GridBagLayout) ((Container) comp).getLayout();
      int[][] dims = gb.getLayoutDimensions();
      // Past the last column or row is in the last one.
      Point at = gb.location(x, y);
      at = new Point(Math.min(at.x, dims[0].length - 1), Math.min(at.y, dims[1].length - 1));
      Component in = componentAt((Container) comp, at);
      if (in == null) {
        cellPanel = (GBPanelShadow) mgr;
        cell = at;
        Palette palette = designer.getPaletteGroup().getPalette();
        if (palette.isCursorSelected()) {
          cellWindow = this;
          designer.AMTracker().setSelected((AttributeManager) null);
        } else {
          try {
            place((AttributeManager) palette.getSelectedClass().newInstance());
          } catch (Exception ex) {
            throw new Error(ex.toString());
          }
          palette.selectCursor();
        }
        return true;
      }
      comp = in;
    }
    designer.AMTracker().setSelected(comp);
    return true;
  }

  /** The component of the panel whose grid area holds the cell, or null. */
  private static Component componentAt(Container panel, Point at) {
    Component[] comps = panel.getComponents();
    for (int i = 0; i < comps.length; i++) {
      GridBagConstraints c = ((GridBagLayout) panel.getLayout()).getConstraints(comps[i]);
      if (at.x >= c.gridx && at.x < c.gridx + c.gridwidth
          && at.y >= c.gridy && at.y < c.gridy + c.gridheight) {
        return comps[i];
      }
    }
    return null;
  }

  /**
   * Puts mgr, a component that the design names as it adds it, into the cell clicked last, and
   * selects it.
   */
  void place(AttributeManager mgr) {
    GBConstraints c = (GBConstraints) mgr.get("GBConstraints");
    c.gridx = cell.x;
    c.gridy = cell.y;
    mgr.set("GBConstraints", c);
    cellPanel.add(mgr);
    mgr.initialize();
    cellPanel.create();
    win.validate();
    VJUtil.getDesigner(win).AMTracker().setSelected(mgr);
  }

  public boolean isEmptyCellSelected() {
    return cellWindow == this;
  }

  public boolean AMConfirm(AttributeManager mgr) {
    return true;
  }

  /** The window shows as selected while its shadow is; a selected object ends a cell's selection. */
  public void AMUpdate(AttributeManager mgr) {
    if (mgr != null && cellWindow == this) {
      cellWindow = null;
    }
    if (mgr == lookupShadow(win)) {
      select();
    } else {
      unselect();
    }
  }

  public void AMCancel() {
  }
}
