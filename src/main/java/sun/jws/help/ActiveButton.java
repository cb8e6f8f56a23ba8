package sun.jws.help;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.html.ImageCache;

/**
 * A subclass of Applet that shows small images with three different states
 * for a button rollover.
 *
 * NORMAL - the "up" state of the button.
 *  PRESSED - the "down" state of the button.
 * ACTIVE - the "rollover" state of the button.
 *
 * The images can also be animated through a FRAMES parameter, which
 * contains pipe-separated (|) images. At the end of the FRAMES
 * sequence, the NORMAL or ACTIVE state image should be displayed again.
 *
 **/
class ActiveButton extends Applet implements ImageObserver, Runnable {

	/**
	 * pressed_ and active_ fall back to normal_, so every state shows some image. All three are
	 * null when NORMAL is absent.
	 */
	private Image normal_, pressed_, active_;
	/**
	 * Null when there is no FRAMES parameter. Frames that fail to load are left out, so the array
	 * may be shorter than the list, or empty.
	 */
	private Image[] anim_;
	private Image current_;

    // We need the MediaTracker to be visible in subclasses.
    MediaTracker tracker;

	// This is the animation thread for the FRAMES parameter.

	private Thread thread_;
	private int delay_;

    /**
     * Milliseconds between animation frames.
     */
    private static int DEFAULT_DELAY = 200;

	// These flags track the current button state.

	private boolean button_active_;
	private boolean button_pressed_;
    
	// -----------------------------------------------------------------
	/**
     * Fill the anim array with images loaded from the FRAMES parameter.
	 */
	// -----------------------------------------------------------------

	private void getFrames(String frames) {
		// Empty tokens are skipped, so "a||b" yields two frames.
		StringTokenizer images = new StringTokenizer(frames, "|");
		Image img;
		Vector v = new Vector();

        // Case: There is a FRAMEBASE parameter
        
		String FRAMEBASE = getParameter("FRAMEBASE");
		String frame_name;
		
		while (images.hasMoreTokens()) {        
            frame_name = images.nextToken();
            if (FRAMEBASE != null) {
                // Adds the slash once; later tokens then see a FRAMEBASE that already ends with
                // it.
                if (!FRAMEBASE.endsWith("/")) {
                    FRAMEBASE = FRAMEBASE+"/";
                }
                frame_name = FRAMEBASE+frame_name;
            }
			img = ImageCache.getImage(getDocumentBase(), frame_name);
			if (img != null) {
				// Frames use tracker ID 1 and state images ID 0. waitForAll() in init waits for
				// both.
				tracker.addImage(img, 1);
				v.addElement(img);
			}
		}
		v.trimToSize();
		anim_ = new Image[v.size()];
		v.copyInto(anim_);
	}

	// -----------------------------------------------------------------
	/**
	 * Override action() to suit your needs.
	 */
	// -----------------------------------------------------------------

	protected void action() {
		// At the end of an animation, shows the rollover image if the pointer is still over the
		// button.
		current_ = (button_active_ ? active_ : normal_);
		repaint();
	}

	// -----------------------------------------------------------------
	/**
	 * Initialize the applet.
	 */
	// -----------------------------------------------------------------

	public void init() {
		normal_ = null;
		pressed_ = null;
		active_ = null;
		anim_ = null;
		current_ = null;
		thread_ = null;
		delay_ = DEFAULT_DELAY;
		button_active_ = false;
		button_pressed_ = false;

        // Initialize the MediaTracker.

		tracker = new MediaTracker(this);

		// Load the images.

		String NORMAL = getParameter("NORMAL");
		if (NORMAL != null) {
			normal_ = ImageCache.getImage(getDocumentBase(), NORMAL);
			tracker.addImage(normal_, 0);
		}

		String PRESSED = getParameter("PRESSED");
		if (PRESSED != null) {
			pressed_ = ImageCache.getImage(getDocumentBase(), PRESSED);
			tracker.addImage(pressed_, 0);
		}
		if (pressed_ == null)
			pressed_ = normal_;

		String ACTIVE = getParameter("ACTIVE");
		if (ACTIVE != null) {
			active_ = ImageCache.getImage(getDocumentBase(), ACTIVE);
			tracker.addImage(active_, 0);
		}
		if (active_ == null)
			active_ = normal_;

		String FRAMES = getParameter("FRAMES");
		if (FRAMES != null) {
			getFrames(FRAMES);
		}

		String DELAY = getParameter("DELAY");
		if (DELAY != null) {
			try {
				// A non-numeric DELAY falls back to the default.
				delay_ = Integer.parseInt(DELAY);
			} catch (NumberFormatException e) {
				delay_ = DEFAULT_DELAY;
			}
		}

        // For a GIF, PRESSED and ACTIVE states aren't unique. Thus,
        // during gif animation (implied by lack of FRAMES) NORMAL is a
        // reasonable choice for the current image.

		current_ = normal_;

		// Just don't care if anything seems to have an error
		// loading... no exceptions for you!!

		try {
			// Blocks init until every image has loaded or failed. An interrupt only shows a status
			// message.
			tracker.waitForAll();
		} catch (InterruptedException e) {
			showStatus(I18N.getMsg("sun.jws.help.ActiveLink.Error__waiting__for__ba.0"));
		}
	}

	// -----------------------------------------------------------------
	/**
	 * Start the applet.
	 */
	// -----------------------------------------------------------------

	public void start() {
		current_ = normal_;
		repaint();
	}

	// -----------------------------------------------------------------
	/**
	 * Stop the applet.
	 */
	// -----------------------------------------------------------------

	public void stop() {
		// Clearing thread_ re-enables the mouse handlers. A running animation still plays its
		// frames and calls action().
		thread_ = null;
		button_pressed_ = false;
		button_active_ = false;
		current_ = normal_;
	}

	// -----------------------------------------------------------------
	/**
	 *  Destroy the applet.
	 */
	// -----------------------------------------------------------------

	public void destroy() {}

	// -----------------------------------------------------------------
	/**
	 * Paint the button in its current state.
	 */
	// -----------------------------------------------------------------

	public void paint(Graphics g) {
		if (current_ != null)
			g.drawImage(current_, 0, 0, this);
	}
	
	// -----------------------------------------------------------------
	/**
	 * Override ImageObserver(), to repaint while the current image loads,
	 * and to stop receiving updates once the image is complete or failed.
	 */
	// -----------------------------------------------------------------

	public boolean imageUpdate(Image img, int flags, 
		int x, int y, int w, int h) {
		// Repaints, coalesced within 200 ms, only when the image that changed is the one on
		// display.
		if ((flags & (SOMEBITS|FRAMEBITS|ALLBITS)) != 0) {
			if (img == current_) {
				repaint(200);
			}
		}
		// Returning false ends updates for an image once it is complete or has failed.
		if ((flags & (ALLBITS|ERROR)) == 0)
			return true;
		else
			return false;
	}

	// -----------------------------------------------------------------
	/**
	 * Run the animation and call the subclass-defined action
	 * at the end of the image sequence.
	 */
	// -----------------------------------------------------------------

	public void run() {
		if (anim_ != null) {
			for (int i = 0; i < anim_.length; i++) {
				current_ = anim_[i];
				repaint();
				try {
					Thread.sleep(delay_);
				} catch (InterruptedException e) {}
			}
		}
		action();
		// thread_ is cleared only after action(), so mouse input stays ignored until the action is
		// done.
		thread_ = null;
	}

	// -----------------------------------------------------------------
	/**
	 * Handle AWT mouse events.
	 */
	// -----------------------------------------------------------------

	public boolean mouseEnter(Event evt, int x, int y) {
		// Set even during an animation, so action() picks the rollover image if the pointer is
		// still inside.
		button_active_ = true;
		if (thread_ == null) {
			button_active_ = true;
			current_ = (button_pressed_ ? pressed_ : active_);
			repaint();
			return true;
		} else
			return false;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		button_active_ = false;
		button_pressed_ = false;
		if (thread_ == null) {
			current_ = normal_;
			repaint();
			return true;
		} else
			return false;
	}

	public boolean mouseDown(Event evt, int x, int y) {
		if (thread_ == null) {
			button_pressed_ = true;
			current_ = pressed_;
			repaint();
			return true;
		} else
			return false;
	}

	public boolean mouseUp(Event evt, int x, int y) {
		if (thread_ == null) {
			// Fires only when the press and release both happen inside the button. mouseExit
			// clears button_pressed_, so dragging out cancels.
			if (button_pressed_ && button_active_) {
				// thread_ is non-null before the thread starts, so the other handlers ignore input
				// at once.
				thread_ = new Thread(this);
				thread_.start();
			}
			button_pressed_ = false;
			return true;
		} else
			return false;
	}
}
