package sun.jws;

import java.awt.Event;
import java.awt.Frame;

import sun.jws.base.Session;

/**
 * Runs a test harness command that another instance sent through IPC as "jws.test.<command>".
 * The command goes to the main IDE window as its menus post it, or to the session's receivers
 * when there is no IDE window. The receivers report results through TestMessage.
 */
class TestHarnessDispatch {

    static void dispatch(String cmd) {
	Frame ide = Session.getMainIDE();
	if (ide != null) {
	    ide.postEvent(new Event(ide, Event.ACTION_EVENT, cmd));
	} else {
	    Session.getRegistry().action(cmd, new Event(null, Event.ACTION_EVENT, cmd));
	}
    }
}
