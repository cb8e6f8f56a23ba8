/*
 * Observable holder of the current selection; subclasses decide how select and deselect change the
 * shared selected vector, and observers hear of each change through notifyObservers.
 */
package sunw.kfc.beans.outliner;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

/**
 * An abstract selector 
 */

abstract
public class Selector extends Observable {
    private static final String sccs_id = "@(#)Selector.java 1.4 96/10/02 SMI"; 

    abstract public void select  (Selectable selectable);
    abstract public void deselect(Selectable selectable);


    public boolean isMarqueeingAllowed() {
	return false;
    }

    public boolean isEmpty() {
        return selected.isEmpty();
    }
      
    /**
     * Returns the field itself, so changes made by callers alter the selection.
     */
    public Vector getSelected() {
        return selected;
    }

    public void deselectAll() {
	for (Enumeration e = selected.elements(); e.hasMoreElements();) {
	    Selectable selectable = (Selectable) e.nextElement();
	    selectable.deselect();
	}
	// setChanged must come before notifyObservers, which otherwise sends nothing; observers
	// receive the string "deselect all".
	setChanged();
	selected.removeAllElements();
	notifyObservers("deselect all");
    }

    protected Vector selected = new Vector();

    public String getClassVersion() {
        return "@(#)Selector.java 1.4 96/10/02 SMI";
    }
}
