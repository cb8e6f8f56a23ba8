package sun.jws.env;

import sun.jws.awt.UserMenu;
import sun.jws.awt.UserMenuItem;

/**
 * Keeps the history entries at the end of the navigate menu, oldest first, below a separator.
 * Item i is named "history i", which ViewerFrame turns into a visit of entry i. Without a menu
 * it does nothing.
 */
class HistoryMenu {
    History history;
    UserMenu menu;
    int fixedCount;		// items of the menu before the history part

    HistoryMenu(History history, UserMenu menu) {
	this.history = history;
	this.menu = menu;
	history.addObserver(this);
	if (menu != null) {
	    fixedCount = menu.countItems();
	    updateHistory();
	}
    }

    /**
     * Rebuilds the history part when the entry count changed, else relabels the items, since
     * entries may have been replaced at the same positions.
     */
    void updateSelection(int index) {
	if (menu == null)
	    return;
	int n = history.size();
	if (entryCount() != n) {
	    updateHistory();
	} else {
	    for (int i = 0; i < n; i++) {
		updateTitle(history.getEntry(i).getTitle(), i);
	    }
	}
    }

    void updateTitle(String title, int index) {
	if (menu == null || title == null)
	    return;
	if (index < 0 || index >= entryCount())
	    return;
	UserMenuItem item = (UserMenuItem)menu.getItem(fixedCount + 1 + index);
	if (!title.equals(item.getLabel()))
	    item.changeLabel(title);
    }

    private int entryCount() {
	// The separator counts as one item when entries are shown.
	int n = menu.countItems() - fixedCount;
	return (n > 0) ? n - 1 : 0;
    }

    private void updateHistory() {
	while (menu.countItems() > fixedCount) {
	    menu.remove(fixedCount);
	}
	int n = history.size();
	if (n > 0) {
	    menu.addSeparator();
	    for (int i = 0; i < n; i++) {
		menu.add(new UserMenuItem("history " + i, history.getEntry(i).getTitle()));
	    }
	}
    }
}
