package sun.jws;

import java.awt.Event;

import sun.jws.base.DeveloperDispatch;

/**
 * Receiver registered for the "jws.menuinit." commands. No command of that prefix is known, so
 * none is handled and the registry goes on to its other receivers.
 */
class MenuInitHandler implements DeveloperDispatch {

    public boolean action(String cmd, Event evt) {
	return false;
    }
}
