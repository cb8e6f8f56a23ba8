package sun.jws.env;

import sun.jws.base.DocumentController;
import sun.jws.base.PortfolioNotice;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectList;
import sun.jws.base.Session;

/**
 * Registers itself with the session's portfolio registry on construction. It acts on action 3
 * (the default portfolio changed), by showing the new portfolio's name in the frame's toolbar, and
 * on action 4 (the list changed) when no portfolio is left current, and always returns true.
 */
class BrowserPortfolioNotice implements PortfolioNotice {
    IDEFrame frame;
    DocumentController controller;

    BrowserPortfolioNotice(IDEFrame f, DocumentController dc) {
	frame = f;
	controller = dc;
	Session.getPortfolioRegistry().register(this);
    }

    public boolean portfolioNoticeEvent(int action, ProjectList portfolio) {
	switch (action) {
	case 3:
	    frame.setPortfolio(portfolio.getName());
	    break;
	case 4:
	    if (ProjectContext.getCurrentPortfolio() == null)
		frame.setPortfolio("");
	    break;
	}
	return true;
    }
}
