package sun.jws.base;

/**
 * The portfolio a window works with.
 */
public class ProjectListUtil {
    /**
     * The current portfolio (the same for every window of the session).
     */
    public static ProjectList getCurrent(DocumentController dc) {
	return ProjectContext.getCurrentPortfolio();
    }
}
