/*
 * Wraps an AWT Event with a selection type of SELECT, DESELECT or DOUBLECLICK, copying the source
 * event's time, position, key, modifiers and argument; callers read the type through isSelected
 * and isDoubleClicked.
 */
package sunw.kfc.beans.outliner;

import java.awt.Event;

import sunw.kfc.beans.shared.Assert;

public class SelectionEvent extends Event {
    public static final int SELECT      = 1;
    public static final int DESELECT    = 2;
    public static final int DOUBLECLICK = 3;


    // Constructor
    public SelectionEvent(Object target, Event event, int eventType) {
	super(target, event.when, event.id, event.x, event.y, event.key,
	      event.modifiers, event.arg);
	
	// Any other type value is rejected with an IllegalArgumentException before the field is set.
	Assert.notFalse(eventType == SELECT || eventType == DESELECT ||
                        eventType == DOUBLECLICK);

	this.eventType = eventType;
	// The id copied from the source event is replaced by -1, so the kind is held only in
	// eventType.
	this.id = -1;
    }


    // Is this a SELECT event?
    public boolean isSelected() {
	return eventType == SELECT;
    }


    // Is this a DOUBLECLICK event?
    public boolean isDoubleClicked() {
	return eventType == DOUBLECLICK;
    }


    // Description of the Event for debugging
    protected String paramString() {
	String typeString = new String();

   	if (eventType == SELECT)
	    typeString = " SELECT";

	else if (eventType == DESELECT)
	    typeString = " DESELECT";

	else if (eventType == DOUBLECLICK)
	    typeString = " DOUBLECLICK";

	return super.paramString() + typeString;
    }


    // Instance variables
    private int eventType; 
}
