package sun.jws.html;

/**
 * Thread that calls AsynchShow.asynchShow, so that the show happens
 * asynchronously.
 */
class AsynchShowThread extends Thread {

    // The object whose asynchShow() does the work.
    AsynchShow window;

    AsynchShowThread(AsynchShow window) {
        // A named thread whose run() makes the single asynchShow call and then ends.
        super("Dialog Show");
        this.window = window;
    }

    public void run() {
	window.asynchShow();
    }
}
