package sun.jws.awt;

import java.awt.Event;

/**
 * Receives the user actions on the items of an IndentedList.
 */
public interface IndentedListCallback {

    /** Called after an item has been selected. */
    public void selectItem(Event evt, IndentedList list, IndentedListItem item);

    /** Called after a selected item has been deselected by a click on it. */
    public void deselectItem(Event evt, IndentedList list, IndentedListItem item);

    /** Called after an item has been expanded by a click on its glyph. */
    public void expandItem(Event evt, IndentedList list, IndentedListItem item);

    /** Called when an item dragged from source is dropped on target. */
    public void dropOn(Event evt, IndentedList list, IndentedListItem source,
		       IndentedListItem target);
}
