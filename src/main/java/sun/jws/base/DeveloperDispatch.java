package sun.jws.base;

import java.awt.Event;

/**
 * A receiver of the commands dispatched through an EventRegistry.
 */
public interface DeveloperDispatch {
    /**
     * Handles cmd; returns true if it was handled.
     */
    boolean action(String cmd, Event evt);
}
