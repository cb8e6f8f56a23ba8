/*
 * Selection event whose target is an outliner node; it adds only a debug string that names the
 * node and its selection state.
 */
package sunw.kfc.beans.outliner;

import java.awt.Event;

public class OutlinerSelectionEvent extends SelectionEvent {
    private static final String sccs_id = "@(#)OutlinerSelectionEvent.java 1.6 96/10/02 SMI"; 

    // Constructor
    public OutlinerSelectionEvent(Object target, Event event, int type) {
	super(target, event, type);
    }


    // Description of the Event for debugging
    protected String paramString() {
	// The target must be an OutlinerNode or this cast throws; a DESELECT event on a node whose
	// string is "Folder" gives "Folder deselected".
	OutlinerNode node = (OutlinerNode) target;
	String s = node.getString();

	if (isSelected())
	    s += " selected";
	else if (!isDoubleClicked())
	    s += " deselected";
	else 
	    s += " doubleClicked";
	
	return s;
    }

    public String getClassVersion() {
        return "@(#)OutlinerSelectionEvent.java 1.6 96/10/02 SMI";
    }
}
