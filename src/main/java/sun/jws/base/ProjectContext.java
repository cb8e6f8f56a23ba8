package sun.jws.base;

import java.util.Vector;

/**
 * The session's portfolios, the current portfolio and its current project.
 */
public class ProjectContext {
    private static Portfolios portfolios;
    private static ProjectList currentPortfolio;

    public static Portfolios getPortfolios() {
	return portfolios;
    }

    public static void setPortfolios(Portfolios p) {
	portfolios = p;
    }

    public static ProjectList getCurrentPortfolio() {
	return currentPortfolio;
    }

    /**
     * Makes pl the current and default portfolio: it is read, the portfolio
     * and project listeners are told, and its default project becomes the
     * current project.  False if pl is null or cannot be read; the current
     * portfolio then stays.
     */
    public static boolean setCurrentPortfolio(ProjectList pl) {
	if (pl == null)
	    return false;
	ProjectList old = currentPortfolio;
	currentPortfolio = pl;
	if (portfolios.setDefault(pl))
	    return true;
	currentPortfolio = old;
	return false;
    }

    /**
     * The current project: the last of the current portfolio's default
     * list (the list is the path of nested projects down to it).
     */
    public static ProjectItem getCurrentProject() {
	if (currentPortfolio == null)
	    return null;
	Vector v = currentPortfolio.getDefaultList();
	if (v == null || v.size() == 0)
	    return null;
	return (ProjectItem) v.lastElement();
    }

    /**
     * Makes the last project of defaultList the current one; null clears it.
     */
    public static void setCurrentProject(Vector defaultList) {
	if (currentPortfolio != null)
	    currentPortfolio.setDefault(defaultList);
    }
}
