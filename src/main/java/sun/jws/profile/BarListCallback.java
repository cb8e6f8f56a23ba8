package sun.jws.profile;

import java.awt.Event;

/**
 * Told when an item of a BarList is selected.
 */
public interface BarListCallback {
    void selectItemAction(Event event, BarList list, BarListItem item);
}
