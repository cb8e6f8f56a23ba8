package sun.jws.env;

import sun.jws.base.DocumentController;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;

/**
 * The project a window works with.
 */
public class ProjectItemUtil {
    /**
     * The current project (the same for every window of the session); null if there is none.
     */
    public static ProjectItem getCurrent(DocumentController dc) {
	return ProjectContext.getCurrentProject();
    }
}
