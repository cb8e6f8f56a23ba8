package sun.jws.env;

import java.awt.Component;
import java.awt.Event;
import java.net.URL;

/**
 * Catches "dev:" URLs before they are loaded and turns them into IDE commands.
 */
public class ProtocolInterceptor {
    static final String devCommand = "jws.protocol.dev:";

    /**
     * For a "dev:" URL, posts "jws.protocol.dev:" plus the rest of the URL to frame, whose
     * registry hands it to its DevProtocolReceiver, and returns true. Any other URL, or null,
     * gives false and is left to the caller.
     */
    public static boolean intercepted(Component frame, URL url) {
	if (url == null || !url.getProtocol().equals("dev")) {
	    return false;
	}
	frame.postEvent(new Event(frame, Event.ACTION_EVENT, devCommand + url.getFile()));
	return true;
    }
}
