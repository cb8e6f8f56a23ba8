/*
 * Keeps an AWT drop-down of the design's top-level objects in step with the designer's selection,
 * using a parallel AMVector whose positions must match the choice's entries. Additions, removals
 * and clears arrive from the root; selection changes arrive from the attribute tracker in
 * AMUpdate, which maps the selected object to the entry that holds it and rebuilds the entries
 * when that object's title has changed. A user pick goes from handleEvent or action to doSelect,
 * which shows the object's window and pushes the pick back to the tracker. Layout is held off
 * while the choice is empty and redone once it gets entries.
 */
package belvolio.jws.visual.designer.base;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.Window;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.AMObserver;
import belvolio.jws.visual.designer.awt.AMVector;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.NVGroup;
import belvolio.jws.visual.rt.base.RootObserver;
import belvolio.jws.visual.rt.shadow.java.awt.BeanShadow;
import belvolio.jws.visual.rt.shadow.java.awt.FileDialogShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * Drop-down of the design's top-level objects (window and bean shadows, and groups without a
 * panel), kept in step with the
 * designer's selection; items holds the objects in the same order as the choice's entries.
 */
public class FrameEditor extends Choice implements RootObserver, AMObserver {
  private AMVector items;
  private Designer designer;
  /**
   * Restored by AMCancel; it is dropped when its object leaves the list, so a cancel never looks
   * up a removed entry.
   */
  private AttributeManager prevSelection;   // prev selected obj, if choice failed 
  private AttributeManager selected;
  /**
   * Set by reshape while the choice is empty; addItem sees it and lays the choice out again.
   */
  private boolean deferLayout = false;
  /**
   * Text length of the last selected entry; selectObject re-lays out only when the new entry is
   * longer.
   */
  private int oldSelectionLen;
  private boolean debug = false;

  public FrameEditor(int trimLength) {
    items = new AMVector();
    setTitleTrimLength(trimLength);
  }

  public void add(AttributeManager mgr) {
    if (debug) {
      System.out.println("FrameEditor.add: mgr=" + mgr);
    }
    addItem(mgr);
  }

  public void remove(AttributeManager mgr) {
    // Only the object currently selected is dropped from prevSelection here.
    if (mgr == selected) {
      prevSelection = null;
    }
    if (debug) {
      System.out.println("FrameEditor.remove: mgr=" + mgr);
    }
    deleteItem(mgr);
  }

  /**
   * Selection goes through the designer's tracker instead of being set on the choice directly.
   */
  public void select(AttributeManager mgr) {
    Designer().AMTracker().setSelected(mgr);
  }

  public void clear() {
    prevSelection = null;
    selected = null;
    deleteAllItems();
    if (debug) {
      System.out.println("FrameEditor.clear: called deleteAllItems");
    }
  }

  public boolean AMConfirm(AttributeManager mgr) {
    return true;
  }

  public void AMUpdate(AttributeManager mgr) {
    if (debug) {
      System.out.println("FrameEditor.AMUpdate: entered");
    }
    // Window shadows and bean shadows are kept, a group only if it has no panel once initialized,
    // and any other object is replaced by its nearest enclosing window shadow, or null when it has
    // none.
    if ((mgr instanceof WindowShadow) || (mgr instanceof Group)) {
      if (mgr instanceof Group) {
        mgr.initialize();
        if (DesignerAccess.getPanel((Group) mgr) != null)
          mgr = null;
      }
    }
    else if (!(mgr instanceof BeanShadow)) {
      mgr = getWindowShadow(mgr);
    }

    // A null mgr clears selected and prevSelection but leaves the choice's highlighted entry as it
    // is.
    if (selected != mgr) {
      if (debug) {
        System.out.println("FrameEditor.AMUpdate: updating sel");
      }
      if (mgr == null) {
        prevSelection = null;
      }
      else {
        prevSelection = mgr;
        selectObject(mgr);
      }
      selected = mgr;
    }
    if (mgr != null) {
      if (debug) {
        System.out.println("FrameEditor.AMUpdate: updating title");
      }
      String titleStr = trimTitle(getTitle(mgr));
      if (titleStr != null) {
        String selectedStr = getSelectedItem();
        getSelectedIndex();
        int selectedLength = (selectedStr == null) ? 0 : selectedStr.length();
        int titleLength = titleStr.length();	
        if (debug) {
          System.out.println("FrameEditor.AMUpdate: selectedStr=" + selectedStr + " titleStr=" + titleStr);
        }
        // A renamed object shows stale text: with entry "Frame1" and title "Main", the lengths 6
        // and 4 differ, so every entry is rebuilt from items and the object is selected again.
        if (selectedStr == null ||
            selectedLength != titleLength ||
            (selectedStr != null && 
             !titleStr.regionMatches(0, getSelectedItem(), 0, titleLength))) {
          resetChoiceItems();
          selectObject(mgr);
          if (debug) {
            System.out.println("FrameEditor.AMupdate: called resestChoiceItems() and select(index)");
          }
        }
      }
    }
  }


  /**
   * With no previous selection selectObject returns at once, so nothing changes.
   */
  public void AMCancel() {
    selectObject(prevSelection); 	 
    if (debug) {
      System.out.println("FrameEditor.AMCancel: ");
    }
  }

  /**
   * An empty choice ignores the request.
   */
  public void select(int index) {
    if (countItems() > 0) {
      if (debug) {
        System.out.println("FrameEditor.select(index): selected choice index: " + index);
      }
      super.select(index);
    }
  }

  public void printState() {
    System.out.println(I18N.getMsg("belvolio.jws.visual.designer.base.FrameEditor.number__of__items-co-__") + countItems());
    int selIndx = getSelectedIndex();
    String selItem = getSelectedItem();
    if (selIndx >= 0) {
      System.out.println(I18N.getMsg("belvolio.jws.visual.designer.base.FrameEditor.selected__index-co-__") + selIndx);
      System.out.println(I18N.getMsg("belvolio.jws.visual.designer.base.FrameEditor.selected__item-co-__") + selItem);
    }
    else {
      System.out.println(I18N.getMsg("belvolio.jws.visual.designer.base.FrameEditor.nothing__selected"));
    }
    int numItems = items.size();
    System.out.println(I18N.getMsg("belvolio.jws.visual.designer.base.FrameEditor.number__of__objects-co-__") + numItems);
  }

  public void selectObject(AttributeManager obj) {
    if (debug) {
      System.out.println("FrameEditor.selectObject: entered");
    }
    if (obj == null) {
      return;
    }
    // The position in items is the choice index, because both lists are kept in the same order.
    int index = items.indexOf(obj);
    select(index);
    int newLength = getSelectedItem().length();	

    // Only a longer entry text widens the choice, so layout and the dash re-layout are skipped
    // otherwise.
    if (newLength > oldSelectionLen) {
      if (debug) {
        System.out.println("FrameEditor.selectObject: new string is longer");
      }
      invalidate();
      layout(); // This only gets called if length is longer than before.
      relayoutDash();
    }
    oldSelectionLen = getSelectedItem().length();
  }

             
  public AttributeManager getSelectedObject() {
    // The choice index is used directly on items, which relies on both holding the same order.
    int index = getSelectedIndex();
    if (index >= 0) {
     // The items list had better have the same elements as the AWT choice.
      return items.elementAt(getSelectedIndex());
    }
    return null;
  }


  // if it's too long, trim title in center and and use "..."

  public String trimTitle(String title) {
    // Titles no longer than titleTrimLength come back unchanged; longer ones keep their start and
    // end around three dots, exactly titleTrimLength characters in all.
    char ellipsis[] = new char [] {'.', '.', '.'};
    int ellipsisLength = ellipsis.length;
    int titleLength = title.length();
    
    if (titleLength <= titleTrimLength) {
      return title;
    }

    // titleTrimLength > # of ellipsis chars.
    char titleChars[] = new char [titleLength];
    char trimmed[] = new char[titleTrimLength];

    title.getChars(0, titleLength, titleChars, 0);
    // Example with a trim length of 10 and a 20-character title: prefix and suffix start at
    // (10-3)/2 = 3, 3+3+3 = 9 is under 10 so the prefix becomes 4, and the result is characters
    // 0-3, "...", then characters 17-19.
    int prefixLength = (titleTrimLength - ellipsisLength)/2;
    int suffixLength = prefixLength;

    // add 1 if last won't account for trimTitleLength - ellipsisLn
    if (prefixLength + suffixLength + ellipsisLength < titleTrimLength) {
      prefixLength++;
    }
    int suffixOffset = titleLength - suffixLength;

    System.arraycopy(titleChars, 0, trimmed, 0, prefixLength);
    System.arraycopy(ellipsis, 0, trimmed, prefixLength, ellipsisLength);
    System.arraycopy(titleChars, suffixOffset, trimmed, prefixLength +ellipsisLength, suffixLength);

    return new String(trimmed);

  }


  /**
   * Default only; the constructor always replaces it with its argument.
   */
  private int titleTrimLength = 30;

  /** set the number of chars before title is "trimmed" by ellipsis
   *  This only applies to the text in the window.
   */
  public void setTitleTrimLength(int numChars) {
    titleTrimLength = numChars;
  }

  /** return numchars after which title is trimmed by ellipsis 
   */

  public int getTitleTrimLength() {
    return titleTrimLength;
  }

  /**
   * Only window and bean shadows, and groups without a panel, are listed, and an object already
   * present is ignored.
   */
  public void addItem(AttributeManager obj) {
    // Anything else, or null, is silently ignored.
    if (obj == null || 
        !((obj instanceof WindowShadow) || 
          (obj instanceof BeanShadow) ||
          (obj instanceof Group && DesignerAccess.getPanel((Group) obj) == null))) { 
      return;
    }

    // An object already listed is not added twice.
    int index = items.indexOf(obj);

    if (index == -1) {
      // Taken before the add, so it is true only when this object becomes the first entry.
      boolean addingFirstItem = (getItemCount() == 0);
      items.addElement(obj);
      // The string overload of Choice adds the visible entry at the same position as in items.
      addItem(trimTitle(getTitle(obj)));
      if (debug) {
        System.out.println("FrameEditor.addItem(obj): added item " + trimTitle(getTitle(obj)));
      }

      // the first item, or a reshape deferred while empty, needs a fresh layout
      if (addingFirstItem || deferLayout) {
        if (debug) {
          System.out.println("FrameEditor.addItem(obj): refreshed");
        }

        invalidate();
        layout();
        relayoutDash();
        // When the first entry triggers the refresh, deferLayout keeps its value, so a deferred
        // reshape also refreshes on the next add.
        if (!addingFirstItem) {
          deferLayout = false;
        }
      }
    }
  }

  /**
   * Expects the choice to sit in a parent container; the designer's dash panel is validated when
   * it exists, otherwise the parent.
   */
  private void relayoutDash() {
    Container parent = getParent();
    parent.invalidate();

    Container dashPanel = Designer().getDashPanel();

    if (dashPanel != null) {
      dashPanel.invalidate();
      dashPanel.validate();
    }
    else {
      parent.validate();
    }
  }




  public void deleteItem(AttributeManager obj) {
    if (obj != null) {
      int index = items.indexOf(obj);
      if (index >= 0) {
        if (debug) {
          System.out.println("FrameEditor.deleteItem(obj): deleting item " + obj);
        }
        // The whole choice is rebuilt rather than one entry removed, so positions stay aligned
        // with items.
        items.removeElement(obj);
        resetChoiceItems();
      }
    }
  }


  // empties the AWT choice and rebuilds it from items

  private void resetChoiceItems() {
    if (debug) {
      System.out.println("FrameEditor: resetChoiceItems: entered");
    }
    int n = items.size();
    // Entries re-added here use the string overload, so no filtering or duplicate check applies.
    removeAll();
    AttributeManager obj;
    for (int i = 0; i < n; i++) {
      obj = items.elementAt(i);
      addItem(trimTitle(getTitle(obj)));
    }
    invalidate();
    Container parent = getParent();
    // A choice not yet in a container only invalidates itself.
    if (parent != null) {
      parent.invalidate();
      parent.doLayout();
      parent.validate();
    }
    if (debug) {
      System.out.println("FrameEditor: resetChoiceItems: exit");
    }
  }

  public void deleteAllItems() {
    int count = getItemCount();
    // Both lists are emptied together, and only when the choice has entries.
    if (count > 0) {
      removeAll();
      items.removeAllElements();
      if (debug) {
        System.out.println("FrameEditor.deleteAllItems: ");
      }
    }
  }


  /**
   * Always returns true, so the event counts as handled; with nothing selected it only requests
   * focus.
   */
  boolean doSelect() {
    if (debug) {
      System.out.println("FrameEditor.doSelect: ---- entered");
    }
    requestFocus();

    AttributeManager mgr = getSelectedObject(); 

    if (mgr == null) {
      return true;
    }

    showWindow(mgr);

    // The tracker is told only when the pick differs from what it last reported, avoiding a
    // redundant update.
    if (selected != mgr) {
      Designer().AMTracker().setSelected(mgr);
    }

    Designer().showAttributeEditor();

    if (debug) {
      System.out.println("FrameEditor.doSelect: ---- exit");
    }
    return true;
  }

  public boolean handleEvent(Event e) {
    // List selections and action events both go through doSelect.
    if (e.id == Event.LIST_SELECT) {
      return doSelect();
    }
    return super.handleEvent(e);
  }

  public boolean action(Event evt, Object obj) {
    return doSelect();
  }

  // given an AttributeManager return the title (Panel only if nobody else has one)
  public String getTitle(AttributeManager mgr) {
    // Checks in order: a title attribute, then non-visual groups and beans, which get their name
    // with a suffix, then a generic panel label for anything else.
    if (mgr.hasAttribute("title")) {
      // A window whose title is unset goes by its name.
      return (mgr.get("title") != null) ? (String) mgr.get("title") : mgr.getName();
    }
    else if (mgr instanceof NVGroup) {
      return mgr.getName() + I18N.getMsg("belvolio.jws.visual.designer.base.FrameEditor.__(non-visual)");
    }
    else if (mgr instanceof BeanShadow) {
      return mgr.getName() + I18N.getMsg("belvolio.jws.visual.designer.base.FrameEditor.__(non-visual)");
    }
    else {
      return I18N.getMsg("belvolio.jws.visual.designer.base.FrameEditor.Panel");
    }
  }


  /**
   * The walk starts at the parent, so the leaf itself is never returned even if it is a window
   * shadow.
   */
  private AttributeManager getWindowShadow(AttributeManager leaf) {
    if (leaf == null) {
      return null;
    }
    AttributeManager obj = leaf.getParent();
    while (obj != null && !(obj instanceof WindowShadow)) {
      obj = obj.getParent();
    }
    return obj;
  }

  /**
   * Groups are shown through DesignerAccess; window shadows other than file dialogs are shown and
   * brought to the front; in layout mode either is switched to layout mode first. Other objects
   * are not shown.
   */
  private void showWindow(AttributeManager mgr) {
    if (mgr instanceof Group) {
      Group group = (Group) mgr;
      if (Designer().isLayoutMode()) {
        group.layoutMode();
      }
      DesignerAccess.internalShowGroup(group);
    }
    else if ((mgr instanceof WindowShadow) 
             && !(mgr instanceof FileDialogShadow)) {
      WindowShadow win = (WindowShadow) mgr; 
      if (Designer().isLayoutMode()) {
        win.layoutMode();
        win.show();
      }
      win.showComponent();
      ((Window)win.getBody()).toFront();
    }
  }

  private synchronized Designer Designer() {
    return Designer.getDesigner();
  }

  synchronized public void reshape(int x, int y, int width, int height) {
    // While there are no entries the new bounds are dropped and deferLayout is set, so addItem
    // lays the choice out once it gets its first entries.
    if (countItems() == 0) {
      if (debug) {
        System.out.println("FrameEditor.reshape: skip because no items yet");
      }
      deferLayout = true;
      return;
    }
    super.reshape(x,y,width, height);
  }
}
