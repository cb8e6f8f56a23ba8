package sun.jws;

import java.awt.Event;

import sun.jws.awt.UserFrame;
import sun.jws.base.DeveloperDispatch;

/**
 * Receiver of the "jws.lic." commands that a frame posts for its showlicense and
 * showregistration menu items: the license window with the agreement text, and the
 * registration dialog over that frame.
 */
class LicRegHandler implements DeveloperDispatch {

    public boolean action(String cmd, Event evt) {
	if (cmd.equals("jws.lic.show")) {
	    // No start command: the window offers Enter and Cancel, and Cancel only hides it.
	    new License(null, true).show();
	    return true;
	}
	if (cmd.equals("jws.lic.regis.show")) {
	    RegistrationDialog.show((UserFrame)evt.target, null);
	    return true;
	}
	return false;
    }
}
