package sun.jws.browse;

import java.awt.Event;

import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.SuperAppletContext;
import sun.jws.env.BasicFrame;

/**
 * Handles the commands of the browse tool, those that start with "jws.sbrowser.".
 */
public class BrowseReceiver implements DeveloperDispatch {
    DocumentController dc;
    SuperAppletContext context;
    BrowseDialog browseDialog;

    public BrowseReceiver(DocumentController dc, SuperAppletContext context) {
	this.dc = dc;
	this.context = context;
    }

    /**
     * "jws.sbrowser.find" shows the browse window over the context's frame (made on the first
     * call, listed again on later ones) and browses the first file of its list.
     */
    public boolean action(String cmd, Event evt) {
	if (cmd.equals("jws.sbrowser.find")) {
	    if (browseDialog == null) {
		browseDialog = new BrowseDialog((BasicFrame) context.getFrame());
	    } else {
		browseDialog.populateList(null);
		browseDialog.clearWindow();
	    }
	    browseDialog.show();
	    browseDialog.selectFirst();
	    return true;
	}
	return false;
    }
}
