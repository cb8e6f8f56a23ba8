package sun.jws.project;

import java.io.IOException;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.PortfolioNotice;
import sun.jws.base.Portfolios;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectList;
import sun.jws.base.Session;
import sun.jws.env.IDEFrame;

/**
 * Adds a portfolio to the session's list, and takes one out.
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
	listChanged(pl);
	if (makeCurrent && frame.canWeSwitchProjects())
	    ProjectContext.setCurrentPortfolio(pl);
	return true;
    }

    /**
     * Takes pl out of the master portfolio list (its file stays); when it was the current
     * portfolio, the new default one becomes current, or none when none is left. False if the
     * list could not be written (the error has been shown).
     */
    public static boolean delete(ProjectList pl) {
	Portfolios ps = ProjectContext.getPortfolios();
	boolean current = pl == ProjectContext.getCurrentPortfolio();
	if (current)    // ProjectContext.setCurrentProject writes into the current portfolio
	    ProjectContext.setCurrentPortfolio(null);
	try {
	    ps.deletePortfolio(pl.getName());
	} catch (IOException e) {
	    ps.addToList(pl);    // deletePortfolio took it out of the list before the write failed
	    if (current)
		ProjectContext.setCurrentPortfolio(pl);
	    Session.showError(I18N.getMessage(e));
	    return false;
	}
	if (current)
	    ProjectContext.setCurrentPortfolio(ps.getDefault() == pl ? null : ps.getDefault());
	listChanged(pl);
	return true;
    }

    /**
     * Tells the portfolio listeners that pl was added to or taken out of the list (action 4).
     */
    static void listChanged(ProjectList pl) {
	Vector v = Session.getPortfolioRegistry().getRegistered();
	for (int i = 0; i < v.size(); i++)
	    ((PortfolioNotice)v.elementAt(i)).portfolioNoticeEvent(4, pl);
    }
}
