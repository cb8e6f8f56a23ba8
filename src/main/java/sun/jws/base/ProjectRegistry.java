/*
 * Keeps an ordered list of ProjectNotice listeners, which ProjectList walks to send project
 * events.
 */
package sun.jws.base;

import java.util.Vector;

public class ProjectRegistry {

    ProjectRegistry() {
    }

    Vector projectRegistry = new Vector(10);
    
    public void register(ProjectNotice notice) {
	projectRegistry.addElement(notice);
    }
    
    public void unregister(ProjectNotice notice) {
	projectRegistry.removeElement(notice);
    }

    /**
     * Returns the internal Vector itself, so later register or unregister calls change what
     * callers see.
     */
    public Vector getRegistered() {
	return projectRegistry;
    }
}
