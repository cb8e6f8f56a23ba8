package sun.jws.project;

import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectList;
import sun.jws.env.IDEFrame;

/**
 * Adds a portfolio to the session's list.
 */
public class PortfolioUtil {

    /**
     * Adds pl to the master portfolio list and, when makeCurrent is set and the frame may switch
     * projects, makes it the current portfolio. False if it could not be added (the error has
     * been shown).
     */
    public static boolean add(ProjectList pl, IDEFrame frame, boolean makeCurrent) {
	if (!ProjectContext.getPortfolios().addPortfolio(pl))
	    return false;
	if (makeCurrent && frame.canWeSwitchProjects())
	    ProjectContext.setCurrentPortfolio(pl);
	return true;
    }
}
