/*
 * A dialog listing the browsing history newest first and letting the user revisit an entry.
 * History calls updateSelection and updateTitle when it changes. Because the list is reversed, a
 * history index i maps to list row n - i - 1, and visitDocument and showURL map rows back the same
 * way. When the row count differs from history.size(), the list is rebuilt from cloned entries.
 * Picking a row shows its URL and enables Visit, and a list action or Visit navigates through
 * history.gotoEntry.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import sun.jws.awt.UserDialog;
import sun.jws.awt.UserList;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;

/**
 * History Dialog
 */
class HistoryWindow extends UserDialog {
    static final String propName = "historywin";
    int	selectedItem;		// the selected item index in the scroll
    TextField urlValue;
    History history;
    UserList scrollingList;
    Button visitButton;

    public HistoryWindow(BasicFrame parent, History history) {
	super(false, propName, parent);
	this.history = history;
	setLayout(new BorderLayout());

	scrollingList = new UserList(14, false);
	add("Center", scrollingList);
	// Registers this dialog as the history's viewer, so push and title events reach
	// updateSelection and updateTitle.
	history.addObserver(this);

	Panel p;
	add("South", p = new Panel());
	p.setLayout(new BorderLayout());
	p.add("Center", urlValue = new UserTextField(60));
	Panel buttons;
	p.add("South", buttons = new Panel());
	buttons.add(visitButton = new UserTextButton("jws.visit"));
	buttons.add(new UserTextButton("jws.close"));

	pack();
	updateHistory();
    }

    /**
     * i is a history index, not a list row; e.g. with 5 entries, index 4, the newest, becomes row
     * 0.
     */
    void updateSelection(int i) {
	int n = scrollingList.countItems();
	if (n != history.size()) {
	    updateHistory();
	}
	else {
	    // When the newest entry is targeted, its row title is first refreshed from the current
	    // entry.
	    if (i == n-1) {
		HistoryEntry current = history.getCurrentEntry();
		if (current != null)
		    updateTitle(current.getTitle(), i);
	    }
	    i = n - i - 1;
	    if ((i < 0 ) || (i > (n-1))) return;
	    selectedItem = i;
	    // A selection made by the model clears the URL field and disables Visit until the user
	    // picks a row.
	    urlValue.setText("");
	    visitButton.disable();
	    scrollingList.select(selectedItem);
	}
    }

    void updateTitle(String title, int i) {
	int n = scrollingList.countItems();
	i = n - i - 1;
	if ((i < 0 ) || (i > (n-1))) return;
	// The row is replaced only when its text differs.
	if (!scrollingList.getItem(i).equals(title))
	    scrollingList.replaceItem(title, i);
    }

    void updateHistory() {
	updateHistory(history.getHistoryEntries());
    }

    void updateHistory(Vector entries) {
	scrollingList.clear();
	int n = entries.size();
	for (int i = 0; i < n; i++) {
	    // Reads the entries from last to first, so the newest entry lands in row 0.
	    HistoryEntry e = (HistoryEntry)entries.elementAt(n-i-1);
	    scrollingList.addItem(e.getTitle());
	}
	// Selects row 0, the newest entry; with no entries, the range checks make this a no-op.
	updateSelection(n-1);
    }

    public boolean action(Event evt, Object obj) {
	String name = (String) evt.arg;

	// A list action visits the chosen row at once, and returning false leaves the event
	// unconsumed.
	if (evt.target instanceof List) {
	    selectedItem = scrollingList.getSelectedIndex();
	    visitDocument();
	    return false;
	}
        else if (name.endsWith("visit")) {
            visitDocument();
        }
        else if (name.endsWith("close")) {
	    hide();
        } else return false;
	return true;
    }

    void selectedSomething() {
	visitButton.enable();
	showURL(selectedItem);
    }

    private void showURL(int pos) {
	// Maps row pos back to history index size - pos - 1, e.g. row 0 of 5 entries is index 4.
	urlValue.setText(history.getURLStr(history.size() - pos - 1));
    }

    /**
     * Handle window events.
     */
    public boolean handleEvent(Event evt) {
	int pos;
	switch (evt.id) {
	  case Event.WINDOW_DESTROY: 
              hide(); 
              return(true);
	  case Event.LIST_SELECT:
	    pos = scrollingList.getSelectedIndex();
	    selectedItem = pos;
	    selectedSomething();
	    return true;

	  case Event.LIST_DESELECT:
	    // Re-selects the remembered row, so deselecting does not leave the list without a
	    // selection.
	    scrollingList.select(selectedItem);
	    selectedSomething();
	    return true;
	}
	return super.handleEvent(evt);
    }

    void visitDocument() {
	// Converts the selected row back to a history index using the list's row count.
	history.gotoEntry(scrollingList.countItems() - selectedItem - 1);
    }

}
