package belvolio.jws.visual.designer.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import belvolio.jws.visual.designer.VJUtil;
import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.awt.GBLayout;
import belvolio.jws.visual.rt.awt.RWHelper;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * Paints a designer root window's border: in layout mode the first component gets 15-pixel insets,
 * so the coloured fill shows around it.
 */
public class RootWindowHelper implements RWHelper {
  private Window win;

  private boolean selected  = false;
  private boolean layoutMode = false;
  private Color borderBG;
  private Color selectBG;
  private Insets selectInsets = new Insets(0, 0, 0, 0);

  private static final int inset = 15;
   
   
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
      VJUtil.getDesigner(win).AMTracker().setSelected(win);
      return true;
    }
    return false;
  }
}
