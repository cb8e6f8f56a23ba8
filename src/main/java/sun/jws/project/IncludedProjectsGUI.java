package sun.jws.project;

import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;

/**
 * Collects the projects a project includes, reporting the ones that cannot be read.
 */
public class IncludedProjectsGUI {
    IDEFrame frame;

    public IncludedProjectsGUI(IDEFrame frame) {
	this.frame = frame;
    }

    /**
     * Appends the included projects of pi to projs, the projects each one includes before it.
     * An include that cannot be read is reported and left out.
     */
    public void getProjects(ProjectItem pi, DocumentController dc, Vector projs) {
	Vector incs = pi.getPathlist("sun.jws.includes");
	if (incs == null)
	    return;
	for (int i = 0; i < incs.size(); i++) {
	    ProjectItem sub = pi.getIncludedProject((String)incs.elementAt(i));
	    if (sub == null) {
		ErrorDialog.show(frame, I18N.fmtMsg("sun.jws.project.ReferenceProject.noread",
						    incs.elementAt(i)));
		continue;
	    }
	    getProjects(sub, dc, projs);
	    projs.addElement(sub);
	}
    }
}
