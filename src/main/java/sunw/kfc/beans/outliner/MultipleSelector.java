package sunw.kfc.beans.outliner;

/**
 * A selector that keeps any number of items selected, and lets a marquee
 * select them.
 */

public class MultipleSelector extends Selector {

    public void select(Selectable selectable) {
	if (!selectable.isSelected()) {
	    selected.addElement(selectable);
	    selectable.select();
	    setChanged();
	    notifyObservers(selectable);
	}
    }

    public void deselect(Selectable selectable) {
	if (selectable.isSelected()) {
	    selected.removeElement(selectable);
	    selectable.deselect();
	    setChanged();
	    notifyObservers(selectable);
	}
    }

    public boolean isMarqueeingAllowed() {
	return true;
    }
}
