/*
 * Passes developer commands to a single ProfileDisplay, creating it on the first command from the
 * stored controller and frame and reusing it for every later call.
 */
package sun.jws.profile;

import java.awt.Event;

import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.env.IDEFrame;

//===========================================================================

public class ProfileDisplayReceiver implements DeveloperDispatch
{
	DocumentController dc;
	IDEFrame frame;
	protected ProfileDisplay profileDisplay;

	public ProfileDisplayReceiver(DocumentController dc, IDEFrame frame) {
		this.dc = dc;
		this.frame = frame;
	}

        public boolean action(String cmd, Event event) {
	    if (profileDisplay == null) {
	        // Created on the first command only; later commands go to this same display.
	        profileDisplay = new ProfileDisplay(dc, frame);
            }

	    return profileDisplay.action(cmd, event);
	}
    }
