package sun.jws.html;

/*
 * ImageInvalidateThread
 * This class is used to force an invalidate of the view.
 */
class ImageInvalidateThread extends Thread {
    IMG_View view;
    int workDone = 0;
    int drawDelay;

    protected ImageInvalidateThread(IMG_View view, int workDone, int drawDelay) {
        // Give this thread a name, can help in debugging.
        super("ImageInvalidateThread");
	this.view = view;
	this.workDone = workDone;
	this.drawDelay = drawDelay;
    }

    /**
     * The view is invalidated before it is drawn. Both values are passed through unchanged from
     * the constructor.
     */
    public void run() {
	view.invalidate(workDone);
	view.draw(drawDelay);
    }
}
