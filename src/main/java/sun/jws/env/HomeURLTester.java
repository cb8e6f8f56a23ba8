package sun.jws.env;

import java.io.InputStream;
import java.net.URL;

/**
 * Opens the default home page in the background. If it can be read it is pushed into the
 * frame, otherwise the fallback home page is.
 */
class HomeURLTester extends Thread {
    String url;
    String fallbackUrl;
    BrowserFrame frame;

    HomeURLTester(String url, String fallbackUrl, BrowserFrame frame) {
	this.url = url;
	this.fallbackUrl = fallbackUrl;
	this.frame = frame;
    }

    public void run() {
	try {
	    InputStream in = new URL(url).openStream();
	    in.close();
	} catch (Exception e) {
	    // Unreachable or malformed: show the fallback, if there is one.
	    if (fallbackUrl != null)
		frame.push(fallbackUrl, 0, "_top");
	    return;
	}
	frame.push(url, 0, "_top");
    }
}
