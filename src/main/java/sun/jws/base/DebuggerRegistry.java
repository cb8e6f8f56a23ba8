package sun.jws.base;

import java.util.Vector;

/**
 *
 * The Debugger registry holds all classes that
 * wish to be notified for debugger events.
 */

public class DebuggerRegistry {    

    // Class can only be created from within the base package
    DebuggerRegistry() {    
    }

    /**
     * Starts with room for four notices and grows as needed.
     */
    Vector debuggerRegistry = new Vector(4);

    public void register(DebuggerNotice notice) {
	debuggerRegistry.addElement(notice);
    }

    /**
     * Unregister a debugger notifier
     */

    public void unregister(DebuggerNotice notice) {
	debuggerRegistry.removeElement(notice);
    }

    /**
     * Return the vector of registered debugger
     * elements
     */

    public Vector getRegistered() {
	// Returns the live vector, not a copy. Notices are in registration order.
	return debuggerRegistry;
    }
}
