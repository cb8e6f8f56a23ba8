package sun.jws.help;

import java.awt.Event;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;

/**
 * A subclass of ActiveButton that goes to a URL.
 * Only the parameter HREF is used.
 *
 **/
public
class ActiveLink extends ActiveButton {

	private URL url_;
    
	// -----------------------------------------------------------------
	/**
	 * Load the HREF.
	 */
	// -----------------------------------------------------------------

	public void init() {
		super.init();
		// Stays null if HREF is absent or malformed. action() then falls back to ActiveButton
		// behaviour.
		url_ = null;
		String HREF = getParameter("HREF");
		if (HREF != null) {
            try {
                url_ = new URL(getDocumentBase(), HREF);
            } catch (MalformedURLException e) {
                System.out.println("ActiveLink init(): MalformedURLException");
			}
		}
	}

	// -----------------------------------------------------------------
	/**
	 * Go to the HREF.
	 */
	// -----------------------------------------------------------------

	public void action() {
		// This override widens the protected action() to public.
		if (url_ != null)
			getAppletContext().showDocument(url_);
		else
			super.action();
	}

	// -----------------------------------------------------------------
	/**
	 * Override mouse events to display the URL in the status line.
	 */
	// -----------------------------------------------------------------

	public boolean mouseEnter(Event evt, int x, int y) {
		super.mouseEnter(evt, x, y);
		if (url_ != null) {
			getAppletContext().showStatus(I18N.fmtMsg("sun.jws.help.ActiveLink.Go__to__{0}.fmt", url_.toExternalForm()));
        }
		// Always reports the event as handled, even during animation, when the superclass returns
		// false.
		return true;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		super.mouseExit(evt, x, y);
		if (url_ != null) {
			// Clears the "Go to" text shown on mouse enter.
			getAppletContext().showStatus("");
        }
		return true;
	}
}
