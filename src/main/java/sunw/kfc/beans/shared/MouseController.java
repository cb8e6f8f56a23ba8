package sunw.kfc.beans.shared;

import java.awt.Event;

/**
 * a common interface for mouse control for any kind of GUI class. 
 */

public interface MouseController {
    /**
     * what happens when the user clicks on this object.
     */
    boolean mouseDown(Event event, int x, int y);

    /**
     * what happens when the user drags this object.
     */
    boolean mouseDrag(Event event, int x, int y);

    /**
     * what happens when the user releases this object.
     */
    boolean mouseUp(Event event, int x, int y);
}
