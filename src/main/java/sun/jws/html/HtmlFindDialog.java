/*
 * Runs a find dialog over an HTML DocumentWindow: find-next clears the status line and searches
 * through FindText with the case and direction options, skipping an empty string. Each button
 * keeps the window's find-again menu item in step with the find string.
 */
package sun.jws.html;

import java.awt.Event;
import java.awt.Frame;

import sun.jws.awt.FindDialog;
import sun.jws.base.Session;

class HtmlFindDialog extends FindDialog {
	DocumentWindow window;

	public HtmlFindDialog(Frame parent, DocumentWindow w) {
		super("html", parent, false);
		window = w;
	}

	public boolean findnextBtnPress(Event e, Object target) {
		window.clearStatusMessage();
		setFindAgainMenuItem();
		String txt = getFindString();
		if (txt != null &&
		    !txt.equals(""))
			FindText.find(window, txt,
				      getIgnoreCase(),
				      getFindBackward(),
				      false);
		return super.findnextBtnPress(e, target);
	}

	public boolean cancelBtnPress(Event e, Object target) {
		setFindAgainMenuItem();
		hide();
		return super.cancelBtnPress(e, target);
	}

	public boolean helpBtnPress(Event e, Object target) {
		help();
		return super.helpBtnPress(e, target);
	}

	private boolean help() {
		return Session.showHelp("html.find.help.url");
	}

	/**
	 * Posts an action event naming the menu item, enabling it for a non-empty find string and
	 * disabling it otherwise.
	 */
	public void setFindAgainMenuItem() {
		String s = getFindString();

		if (!s.equals("")) {
			window.postEvent(new Event
					 (null,
					  Event.ACTION_EVENT,
					  "enable.menuitem:find.again"));
		}
		else {
			window.postEvent(new Event
					 (null,
					  Event.ACTION_EVENT,
					  "disable.menuitem:find.again"));
		}
	}
}
