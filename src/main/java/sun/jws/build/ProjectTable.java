package sun.jws.build;

import java.util.Hashtable;

/**
 * The projects taken into the running build, by project file name, so that a project reached
 * through several includes, or through a cycle of includes, is built once.
 */
class ProjectTable {

    private static Hashtable projects = new Hashtable();

    private ProjectTable() {
    }

    /**
     * Starts a build of the given top-level project.
     */
    static synchronized void reset(String topProject) {
	projects.clear();
	projects.put(topProject, topProject);
    }

    /**
     * Enters a project; false if it is already in this build.
     */
    static synchronized boolean add(String project) {
	if (projects.containsKey(project)) {
	    return false;
	}
	projects.put(project, project);
	return true;
    }
}
