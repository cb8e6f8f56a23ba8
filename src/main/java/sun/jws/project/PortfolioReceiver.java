package sun.jws.project;

import java.awt.Event;

import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectContext;
import sun.jws.base.SuperAppletContext;
import sun.jws.env.IDEFrame;

/**
 * Handles the portfolio commands of the IDE window: update (the project manager), create (a new
 * portfolio, made current), import (add an existing portfolio file to the list) and delete (take
 * the current portfolio out of the list).
 */
public class PortfolioReceiver implements DeveloperDispatch {
    DocumentController dc;
    SuperAppletContext context;
    IDEFrame frame;
    ProjectManager manager;

    public PortfolioReceiver(DocumentController dc, SuperAppletContext context, IDEFrame frame) {
	this.dc = dc;
	this.context = context;
	this.frame = frame;
    }

    public boolean action(String cmd, Event evt) {
	if (cmd.equals("jws.portfolio.update")) {
	    if (manager == null)
		manager = new ProjectManager(frame);
	    manager.show();
	} else if (cmd.equals("jws.portfolio.create")) {
	    new CreatePortfolioDisplay(frame).show();
	} else if (cmd.equals("jws.portfolio.import")) {
	    new ImportPortfolioDisplay(frame).show();
	} else if (cmd.equals("jws.portfolio.delete")) {
	    if (ProjectContext.getCurrentPortfolio() != null)
		PortfolioUtil.delete(ProjectContext.getCurrentPortfolio());
	} else {
	    return false;
	}
	return true;
    }
}
