/*
 * Keeps at most one item in the selected vector: selecting clears earlier items first, and
 * observers receive the item each time it is selected or deselected.
 */
package sunw.kfc.beans.outliner;

/**
 * A selector that keeps at most one item selected.
 */

public class SingleSelector extends Selector {
    private static final String sccs_id = "@(#)SingleSelector.java 1.4 96/10/02 SMI";

    public void select(Selectable selectable) {
	// Selecting an item that is already selected does nothing and sends no notification.
	if (!selectable.isSelected()) {
	    deselectAll();
	    selected.removeAllElements();
	    selected.addElement(selectable);
	    
	    selectable.select();
	    setChanged();
	    notifyObservers(selectable);
	}
    }

    public void deselect(Selectable selectable) {
	if (selectable.isSelected()) {
	    selected.removeAllElements();
	    selectable.deselect();
	    setChanged();
	    notifyObservers(selectable);
	}
    }

    public String getClassVersion() {
        return "@(#)SingleSelector.java 1.4 96/10/02 SMI";
    }
}
