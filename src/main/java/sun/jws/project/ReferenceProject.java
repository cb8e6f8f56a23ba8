package sun.jws.project;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectList;
import sun.jws.env.IDEFrame;

/**
 * Adds an existing project file, as it stands, to the current portfolio or to a parent
 * project's included projects.
 */
public class ReferenceProject {
    IDEFrame frame;
    String projFile;
    ProjectItem parentPI;

    public ReferenceProject(IDEFrame frame, String projFile, ProjectItem parentPI) {
	this.frame = frame;
	this.projFile = projFile;
	this.parentPI = parentPI;
    }

    /**
     * Null when the project was added; otherwise why not. A project already there is refused.
     */
    public String create() {
	ProjectItem pi = new ProjectItem(projFile);
	if (!pi.read())
	    return I18N.fmtMsg("sun.jws.project.ReferenceProject.noread", projFile);
	if (parentPI != null) {
	    String err = ProjectUtil.validateSubproject(parentPI, pi);
	    if (err != null)
		return err;
	    pi = ProjectContext.getPortfolios().newProject(pi, parentPI);
	    if (!parentPI.addSubproject(pi))
		return I18N.fmtMsg("sun.jws.project.ReferenceProject.noadd", projFile);
	    return null;
	}
	ProjectList pl = ProjectContext.getCurrentPortfolio();
	if (pl == null)
	    return I18N.getMsg("sun.jws.project.CreateProject.No__current__portfolio.31");
	if (pl.projectExist(pi.getName(), pi.getDir()))
	    return I18N.fmtMsg("jws.project.dupproject", pi.getName());
	pi = ProjectContext.getPortfolios().newProject(pi, pl);
	if (!pl.addProject(pi))
	    return I18N.fmtMsg("sun.jws.project.ReferenceProject.noadd", projFile);
	return null;
    }
}
