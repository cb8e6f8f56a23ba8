package sun.jws.base;

import java.util.Vector;

/**
 *
 *  The Build registry holds all classes that
 *  wish to be notified for building events.
 */

public class BuildRegistry {
    /**
     * Only code in sun.jws.base can create one.
     */
    BuildRegistry() {
    }

    Vector buildRegistry = new Vector(10);

    public void register(BuildNotice notice) {
	buildRegistry.addElement(notice);
    }

    /**
     * Unregister a build notice
     */

    public void unregister(BuildNotice notice) {
	buildRegistry.removeElement(notice);
    }

    /**
     * Return the vector of registered build
     * elements
     */

    public Vector getRegistered() {
	// Returns the live vector, not a copy.
	return buildRegistry;
    }
}
