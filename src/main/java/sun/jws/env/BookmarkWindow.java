/*
 * Shows a dialog listing the bookmarks of a named list, with buttons to add the current page,
 * visit, delete, move up, move down and close. The list widget mirrors the BookmarkList: the
 * dialog registers as a watcher, and bookmarkEvent applies each add, replace, remove and move to
 * the widget while keeping selectedItem on the same bookmark. Select and deselect events enable
 * only the buttons that fit the selection. Buttons send changes to the BookmarkList, whose events
 * then update the widget, while visits go to the parent frame's push.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

import sun.jws.awt.UserDialog;
import sun.jws.awt.UserList;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.BookmarkItem;
import sun.jws.base.BookmarkList;
import sun.jws.base.BookmarkWatch;
import sun.jws.base.DocumentController;
import sun.jws.base.Session;

public class BookmarkWindow extends UserDialog implements BookmarkWatch {
  static final String propName = "bookmarkwin";

  /**
   * Row index of the selection, or -1 when nothing is selected.
   */
  int selectedItem;
  TextField urlValue;
  BookmarkList bml;
  List	scrollingList;
  Button	visitButton;
  Button	deleteButton;
  Button	moveupButton;
  Button	movedownButton;
  HTMLFrame	parent;
    
  public BookmarkWindow(HTMLFrame parent, String parentName,
			DocumentController controller) {
    super(false, propName, parent);

    setLayout(new BorderLayout());
    scrollingList = new UserList(14, false);
    add("Center", scrollingList);
    Panel p = new Panel();
    add("South", p);

    p.setLayout(new BorderLayout());
    p.add("Center", urlValue = new UserTextField());
    Panel buttons = new Panel();
    p.add("South", buttons);
    buttons.add(new UserTextButton("bookmarkwin.addcurrent"));
    buttons.add(visitButton = new UserTextButton("jws.visit"));
    buttons.add(deleteButton = new UserTextButton("jws.delete"));
    buttons.add(moveupButton = new UserTextButton("jws.moveup"));
    buttons.add(movedownButton = new UserTextButton("jws.movedown"));
    buttons.add(new UserTextButton("jws.close"));

    pack();
    
    this.parent = parent;		// Allows us to pass messages.
    // The list is filled before the watcher is added; with nothing selected, only add and close
    // stay enabled.
    bml = Session.getBookmarkList(parentName);
    updateBookmarks();
    bml.addWatcher(this);
    selectNothing();
  }

  /**
   * Rebuilds the widget by replaying each bookmark as an add event.
   */
  void updateBookmarks() {
    int n = bml.itemCount();
    scrollingList.clear();
    for (int i = 0; i < n; i++) {
	bookmarkEvent(1, i, bml.getItem(i));
    }
  }

  /**
   * A bookmark with no title is listed by its URL; moves are done by deleting the row and
   * inserting it one place away.
   */
  public void bookmarkEvent(int op, int index, BookmarkItem bmi) {
    String title = bmi.title != null ? bmi.title : bmi.url;
    switch (op) {
    case 1:	// added
      scrollingList.addItem(title);
      break;
    case 2:	// replaced
      scrollingList.replaceItem(title, index);
      if (index == selectedItem) {
        scrollingList.select(selectedItem);
	selectedSomething();
      }
      break;
    case 3:	// removed
      scrollingList.delItem(index);
      if (index == selectedItem) {
	selectNothing();
      } else if (index < selectedItem) {
	selectedItem--;
	scrollingList.select(selectedItem);
	selectedSomething();
     }
      break;
    case 4:	// moved up
      scrollingList.delItem(index);
      scrollingList.addItem(title, index - 1);
      if (index == selectedItem) {
        selectedItem--;
	scrollingList.select(selectedItem);
	selectedSomething();
      }
      break;
    case 5:	// moved down
      scrollingList.delItem(index);
      scrollingList.addItem(title, index + 1);
      if (index == selectedItem) {
	selectedItem++;
	scrollingList.select(selectedItem);
	selectedSomething();
      }
      break;
    }
  }

  /**
   * An action from the list itself, which AWT sends on double-click, visits that row; buttons are
   * told apart by the end of their command name.
   */
  public boolean action(Event evt, Object obj) {
    String name = (String)evt.arg;
    Object target = evt.target;
    if (target instanceof List) {
      selectedItem = scrollingList.getSelectedIndex();
      visitDocument();
      return false;
    } else if (name.endsWith("addcurrent")) {
	// The parent frame adds the bookmark, and the new row arrives through bookmarkEvent.
	parent.postEvent(new Event(null, Event.ACTION_EVENT, "addbookmark"));
	return true;
    } else if (name.endsWith("visit")) {
      visitDocument();
    } else if (name.endsWith("delete")) {
      // The list change comes back through bookmarkEvent, which updates the widget and selection.
      bml.deleteItem(selectedItem);
    } else if (name.endsWith("moveup")) {
      bml.moveupItem(selectedItem);
    } else if (name.endsWith("movedown")) {
      bml.movedownItem(selectedItem);
    } else if (name.endsWith("close")) {
      this.hide();
    } else {
      return false;
    }
    return true;
  }

  /**
   * Move up is disabled on the first row and move down on the last; e.g. with 5 rows and row 4
   * selected, move up is enabled and move down is not.
   */
  void selectedSomething() {
    visitButton.enable();
    deleteButton.enable();
    if (selectedItem > 0) {
      moveupButton.enable();
    } else {
      moveupButton.disable();
    }
    if (selectedItem < scrollingList.countItems() - 1) {
      movedownButton.enable();
    } else {
      movedownButton.disable();
    }
    showURL(selectedItem);
  }

  private void selectNothing() {
    selectedItem = -1;
    urlValue.setText("");
    visitButton.disable();
    deleteButton.disable();
    moveupButton.disable();
    movedownButton.disable();
  }

  private void showURL(int pos) {
    urlValue.setText(bml.getItem(pos).url);
  }

  public boolean handleEvent(Event evt) {
    // Closing the window only hides the dialog.
    if (evt.id == Event.WINDOW_DESTROY) {
      this.hide();
      return true;
    } else if (evt.id == Event.LIST_SELECT) {
      int pos = scrollingList.getSelectedIndex();
      selectedItem = pos;
      selectedSomething();
      return true;
    } else if (evt.id == Event.LIST_DESELECT) {
      selectNothing();
      return true;
    } else
    return super.handleEvent(evt);
  }

  void visitDocument() {
    // Visit is enabled only with a selection, so selectedItem is a valid index here.
    parent.push(bml.getItem(selectedItem).url);
  }

}
