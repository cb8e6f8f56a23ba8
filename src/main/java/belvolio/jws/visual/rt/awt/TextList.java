package belvolio.jws.visual.rt.awt;

import java.awt.List;
import java.util.Vector;

/**
 * A list whose items are kept in a vector: change items(), then updateView shows them.
 * Selecting an item posts LIST_SELECT with the list as target.
 */
public class TextList extends List {
    private Vector items = new Vector();

    public Vector items() {
	return items;
    }

    /**
     * Shows the items of the vector, keeping the selection at its index.
     */
    public void updateView() {
	int selected = getSelectedIndex();
	removeAll();
	for (int i = 0; i < items.size(); i++) {
	    add(String.valueOf(items.elementAt(i)));
	}
	select(selected);
    }

    /**
     * Selects the item at index; -1 selects none.
     */
    public void select(int index) {
	if (index < 0 || index >= getItemCount()) {
	    int old = getSelectedIndex();
	    if (old >= 0) {
		deselect(old);
	    }
	} else {
	    super.select(index);
	}
    }

    public void makeVisible(int index) {
	if (index >= 0) {
	    super.makeVisible(index);
	}
    }
}
