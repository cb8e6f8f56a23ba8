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
     * current project.  False if pl cannot be read; the current portfolio
     * then stays.  Null leaves no current portfolio, and is false too.
     */
    public static boolean setCurrentPortfolio(ProjectList pl) {
	ProjectList old = currentPortfolio;
	currentPortfolio = pl;
	if (pl == null || portfolios.setDefault(pl))
	    return pl != null;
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
