package sun.jws.env;

import sun.jws.base.DocumentController;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectList;
import sun.jws.base.ProjectListUtil;
import sun.jws.base.ProjectNotice;
import sun.jws.base.Session;

/**
 * Registers itself with the session's project registry on construction. It acts on action 2, and
 * on action 17 (renamed) for the current project, by setting the frame's project, and always
 * returns true.
 */
public class BrowserProjectNotice implements ProjectNotice {
    IDEFrame frame;
    DocumentController controller;

    public BrowserProjectNotice(IDEFrame f) {
	frame = f;
	controller = f.getDocumentController();
	Session.getProjectRegistry().register(this);
    }

    public boolean projectNoticeEvent(int action,
				      ProjectItem pi, ProjectList portfolio)
    {
	switch (action) {
	case 2:
	    frame.setProject(pi);
	    break;
	case 17:
	    if (pi == ProjectContext.getCurrentProject())
		frame.setProject(pi);
	    break;
	}
	return true;
    }

    void edit(String projectName, ProjectList portfolio) {
	ProjectListUtil.getCurrent(controller).equals(portfolio);
    }
}
