package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.Panel;
import java.util.Vector;

import sun.jws.awt.UserDialog;
import sun.jws.awt.UserTextButton;
import sun.jws.base.PortfolioNotice;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectList;
import sun.jws.base.ProjectNotice;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;

/**
 * The project manager: the portfolios and the projects of the chosen one. "Set Current" (or a
 * double click on a project) makes them the current portfolio and project; the other buttons
 * post the portfolio and project commands to the IDE window. New Subproject and Remove Project act
 * on the selected project, and Remove Portfolio on the chosen portfolio: they are made current
 * first. The lists follow the portfolio and project notices.
 */
class ProjectManager extends UserDialog implements PortfolioNotice, ProjectNotice {
    IDEFrame frame;
    Choice portfolios;
    List projects;
    Vector shown;	// the portfolios in the order of the choice

    ProjectManager(IDEFrame frame) {
	super(false, "jws.projectmanager", frame, false);
	this.frame = frame;
	setLayout(new BorderLayout());
	add("North", portfolios = new Choice());
	add("Center", projects = new List(10, false));
	Panel p = new Panel();
	p.setLayout(new FlowLayout());
	p.add(new UserTextButton("jws.projectmanager.current"));
	p.add(new UserTextButton("jws.project.create"));
	p.add(new UserTextButton("jws.project.createsub"));
	p.add(new UserTextButton("jws.project.import"));
	p.add(new UserTextButton("jws.project.remove"));
	Panel q = new Panel();
	q.setLayout(new FlowLayout());
	q.add(new UserTextButton("jws.portfolio.create"));
	q.add(new UserTextButton("jws.portfolio.import"));
	q.add(new UserTextButton("jws.portfolio.delete"));
	q.add(new UserTextButton("jws.close"));
	Panel south = new Panel();
	south.setLayout(new BorderLayout());
	south.add("North", p);
	south.add("South", q);
	add("South", south);
	Session.getPortfolioRegistry().register(this);
	Session.getProjectRegistry().register(this);
	fill(ProjectContext.getCurrentPortfolio());
	pack();
    }

    public void show() {
	fill(ProjectContext.getCurrentPortfolio());
	super.show();
    }

    /**
     * Lists the portfolios with pl chosen, and the projects of pl with the current one selected.
     */
    synchronized void fill(ProjectList pl) {
	shown = (Vector)ProjectContext.getPortfolios().getPortfolios().clone();
	portfolios.removeAll();
	projects.removeAll();
	for (int i = 0; i < shown.size(); i++)
	    portfolios.add(((ProjectList)shown.elementAt(i)).getName());
	int i = shown.indexOf(pl);
	if (i < 0)
	    return;
	portfolios.select(i);
	pl.read();
	Vector v = pl.getProjects();
	for (int j = 0; j < v.size(); j++) {
	    projects.add(((ProjectItem)v.elementAt(j)).getName());
	    if (v.elementAt(j) == ProjectContext.getCurrentProject())
		projects.select(j);
	}
    }

    ProjectList chosen() {
	int i = portfolios.getSelectedIndex();
	return i < 0 ? null : (ProjectList)shown.elementAt(i);
    }

    public boolean action(Event evt, Object arg) {
	if (evt.target == portfolios) {
	    fill(chosen());
	} else if (evt.target == projects || "jws.projectmanager.current".equals(arg)) {
	    setCurrent(chosen(), projects.getSelectedIndex());
	} else if ("jws.close".equals(arg)) {
	    hide();
	} else if (evt.target instanceof UserTextButton) {
	    int i = projects.getSelectedIndex();
	    if ("jws.project.createsub".equals(arg) || "jws.project.remove".equals(arg)) {
		if (i < 0 || !setCurrent(chosen(), i))
		    return true;
	    } else if ("jws.portfolio.delete".equals(arg) && !setCurrent(chosen(), -1)) {
		return true;
	    }
	    frame.postEvent(new Event(frame, Event.ACTION_EVENT, arg));
	} else {
	    return false;
	}
	return true;
    }

    /**
     * Makes pl the current portfolio and its project at index (none if -1) the current project,
     * when the IDE window may switch; false if it may not or pl cannot be read.
     */
    boolean setCurrent(ProjectList pl, int index) {
	if (pl == null || !frame.canWeSwitchProjects())
	    return false;
	if (pl != ProjectContext.getCurrentPortfolio() && !ProjectContext.setCurrentPortfolio(pl))
	    return false;
	if (index >= 0) {
	    Vector path = new Vector(1);
	    path.addElement(pl.getProjects().elementAt(index));
	    ProjectContext.setCurrentProject(path);
	}
	return true;
    }

    public boolean portfolioNoticeEvent(int action, ProjectList portfolio) {
	fill(action == 3 ? portfolio : ProjectContext.getCurrentPortfolio());
	return true;
    }

    public boolean projectNoticeEvent(int action, ProjectItem pi, ProjectList portfolio) {
	fill(ProjectContext.getCurrentPortfolio());
	return true;
    }
}
