package sun.jws.base;

import java.util.Vector;

/**
 *
 * The Exit registry holds all classes that
 * wish to be notified for exit events.
 */

public class ExitRegistry {    

    // Class can only be created from within the base package
    ExitRegistry() {    
    }

    /**
     * Handlers are kept in registration order.
     */
    Vector exitRegistry = new Vector(10);

    public void addExitHandler(ExitHandler handler) {
	exitRegistry.addElement(handler);
    }

    /**
     * Unregister an exit handler
     */

    public void removeExitHandler(ExitHandler handler) {
        ExitHandler eh;

	for (int i = 0; i < exitRegistry.size(); i++) {
	    eh = (ExitHandler) exitRegistry.elementAt(i);
	    if (eh == handler) {
	        // Remove the element at i and step back so the element shifted
	        // into position i is examined next.
	        exitRegistry.removeElementAt(i--);
            }
        }
    }

    /**
     * Return the vector of registered handlers
     */

    public Vector getRegistered() {
	// Returns the live vector, not a copy.
	return exitRegistry;
    }
}
