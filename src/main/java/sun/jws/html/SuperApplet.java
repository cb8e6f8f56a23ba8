package sun.jws.html;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Rectangle;

import sun.jws.base.SuperAppletContext;

/**
 * An applet that is a panel of the IDE shown inside an HTML page (JWSSUPERAPPLET): it learns the
 * IDE context of the frame showing the page, and the size and margins of the document it sits in.
 */
public class SuperApplet extends Applet {
    AppletPanel appletPanel;
    SuperAppletContext context;

    /**
     * Called by JWSSUPERAPPLET_View once the applet is loaded and added to the page's window,
     * before init. The "set-context" action travels up to the frame, which answers with
     * setContext.
     */
    public void initializeContext(AppletPanel panel) {
	appletPanel = panel;
	postEvent(new Event(this, Event.ACTION_EVENT, "set-context"));
    }

    public void setContext(SuperAppletContext context) {
	this.context = context;
    }

    public SuperAppletContext getSuperAppletContext() {
	return context;
    }

    Page getPage() {
	return (appletPanel == null) ? null : appletPanel.getPage();
    }

    /**
     * The document's visible size changed (or start asks for it): the applet takes the width of
     * the document between its margins and the height of the document's view.
     */
    public void docSizeUpdate(Dimension size) {
	int w = size.width - getLeftDocMargin() - getRightDocMargin();
	int h = size.height;
	Page page = getPage();
	if (page != null) {
	    h -= page.getTopMargin() + page.getBottomMargin();
	}
	resize(Math.max(w, 0), Math.max(h, 0));
    }

    /**
     * The visible size of the document the applet is in; the applet's own size when it is in no
     * page.
     */
    public Dimension getDocSize() {
	Page page = getPage();
	if (page == null) {
	    return size();
	}
	Rectangle va = page.getViewArea();
	return new Dimension(va.width, va.height);
    }

    public int getLeftDocMargin() {
	Page page = getPage();
	return (page == null) ? 0 : page.getLeftMargin();
    }

    public int getRightDocMargin() {
	Page page = getPage();
	return (page == null) ? 0 : page.getRightMargin();
    }

    public void setDocMargins(int left, int right) {
	Page page = getPage();
	if (page != null) {
	    page.setLeftMargin(left);
	    page.setRightMargin(right);
	    page.draw(100);
	}
    }
}
