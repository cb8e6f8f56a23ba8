package sun.jws.html;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;

import sun.jws.awt.ImageButton;

/**
 * The button of an INPUT TYPE=IMAGE: the image itself, which submits the enclosing form when
 * pressed. The position of the last press, relative to the image, is kept for the NAME.x and
 * NAME.y pairs the form sends. (Named getClickX/getClickY: Component.getX/getY are the layout
 * position and must not be overridden.)
 */
class ImageSubmitButton extends ImageButton {
    INPUT_View inputView;
    Image image;
    boolean sized = false;
    int clickX, clickY;

    ImageSubmitButton(INPUT_View view, Image img) {
	super(img);
	inputView = view;
	image = img;
	// Sized now if the image is already known, otherwise once imageUpdate reports its size.
	setImageSize(img.getWidth(this), img.getHeight(this));
    }

    private void setImageSize(int w, int h) {
	if (sized || w < 0 || h < 0) {
	    return;
	}
	sized = true;
	setMinimumSize(w, h);
	Dimension d = minimumSize();
	resize(d.width, d.height);
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
	if (!sized && img == image && (flags & (WIDTH | HEIGHT)) != 0) {
	    setImageSize(image.getWidth(null), image.getHeight(null));
	    if (sized) {
		// The view measured the button before the size was known: lay it out again, off the
		// image fetcher's thread.
		new Thread("ImageSubmitButton") {
		    public void run() {
			inputView.invalidate(0);
			inputView.draw(100);
		    }
		}.start();
	    }
	}
	return super.imageUpdate(img, flags, x, y, w, h);
    }

    public boolean mouseDown(Event evt, int x, int y) {
	// The image is drawn centred horizontally at the top of the button.
	Dimension d = size();
	Dimension m = minimumSize();
	clickX = x - (d.width - m.width) / 2;
	clickY = y;
	return super.mouseDown(evt, x, y);
    }

    /**
     * Called by ImageButton when the press is released over the button.
     */
    public void action() {
	inputView.postEvent("submit.elements", this);
    }

    public int getClickX() {
	return clickX;
    }

    public int getClickY() {
	return clickY;
    }
}
