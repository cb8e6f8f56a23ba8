package sun.jws.browse;

import sun.jws.html.DocumentWindow;

/**
 * The document window of the browse tool. It shows the pages written for the BrowseDialog it
 * sits in, which observes it.
 */
public class BrowseWindow extends DocumentWindow {

    public BrowseWindow(BrowseDialog dialog) {
	super(dialog);
    }

    /**
     * Stops the reading of the page shown, before another document replaces it.
     */
    public void killContents() {
	stop();
    }
}
