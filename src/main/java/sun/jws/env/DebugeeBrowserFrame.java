package sun.jws.env;

import java.awt.Event;

/**
 * The browser a debugged applet runs in. It is built without a document controller, so the
 * commands that copy the window through the controller are ignored. It is the one application
 * frame of the debuggee, so closing it ends the session.
 */
class DebugeeBrowserFrame extends BrowserFrame {

    DebugeeBrowserFrame(String initialURL) {
	super(null, initialURL);
	setUseSessionRegistry(true);
    }

    public boolean action(String cmd, Event evt) {
	if (cmd.equals("newwin") || cmd.equals("clonewin") || cmd.equals("htmledit")) {
	    return true;
	}
	return super.action(cmd, evt);
    }
}
