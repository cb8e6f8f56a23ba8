package sun.jws.env;

import java.awt.Frame;
import java.awt.MenuItem;
import java.net.URL;

import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.SuperAppletContext;
import sun.jws.base.VersionException;

/**
 * The context of one BasicFrame: through it receivers and SuperApplets reach the frame, its
 * controller, its menus and its command registry.
 */
public class DeveloperContext implements SuperAppletContext {
    BasicFrame frame;
    DocumentController controller;

    /**
     * The controller may be null (the debuggee browser is built without one).
     */
    public DeveloperContext(BasicFrame frame, DocumentController controller) {
	this.frame = frame;
	this.controller = controller;
    }

    public Frame getFrame() {
	return frame;
    }

    public DocumentController getDocumentController() {
	return controller;
    }

    /**
     * Commands posted to the frame that start with prefix go to receiver.
     */
    public void register(DeveloperDispatch receiver, String prefix) {
	frame.registry.register(receiver, prefix);
    }

    public int getRoutingId() {
	return frame.getRoutingId();
    }

    /**
     * A menu or menu item of the frame's menu bar by name: first among the items of each menu
     * (submenus included), then among the menus of the bar. Null if there is none.
     */
    public MenuItem getMenu(String name) {
	MenuItem item = frame.menubar.getMenuItem(name);
	if (item == null) {
	    item = frame.menubar.getMenu(name);
	}
	return item;
    }

    /**
     * An HTML frame loads the document itself; any other frame hands it to the main browser.
     */
    public void showDocument(URL url, String target) {
	if (frame instanceof HTMLFrame) {
	    ((HTMLFrame)frame).push(url, 0, target);
	} else {
	    try {
		EnvDispatch.dispatch("jws.showwin.mainbrowser:" + url.toExternalForm());
	    } catch (VersionException e) {
		// Ignored, as in BasicFrame.
	    }
	}
    }
}
