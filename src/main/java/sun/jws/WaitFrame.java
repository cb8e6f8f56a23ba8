/*
 * Shows a splash window with an image from the installation's lib/images directory, plus an
 * optional license-expiry line drawn under it. showIt creates one shared instance, shows it, then
 * polls every 100 ms until paint has drawn the image or loading reports an error or abort, and
 * only then registers the frame for cascading. checkExpiration stores its message in a static
 * field, so a later paint draws it, and also draws it at once on a live frame. hide clears the
 * shared instance and disposes it, so the next showIt builds a new frame.
 */
package sun.jws;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import sun.awt.image.FileImageSource;
import sun.jpro.i18n.I18N;
import sun.jws.awt.UserFrame;
import sun.jws.base.LicenseUtils;
import sun.jws.base.Session;

class WaitFrame extends Frame implements ImageObserver
{
    private Image        img;
    private static String expirationMsg;
    private volatile boolean painted = false;

    private static WaitFrame theWaitFrame = null;

    WaitFrame()
    {
	super(System.getProperty("jws.versionText", "Java WorkShop 2.0"));
	move(30, 115);

	setBackground(SystemColor.control);
	setForeground(SystemColor.controlText);

	// Load splash image

	String sep = File.separator;
	String fileName = System.getProperty("jws.home") + sep +
			    "lib" + sep + "images" + sep + "splashhd.gif";
	img = Toolkit.getDefaultToolkit().createImage(new FileImageSource(fileName));
	resize(590, 124);
    }

    public void paint(Graphics g) {
        // Once painted is set, prepareImage is skipped; until then it starts loading and returns
        // true only when the image is complete, with this frame as observer for later repaints.
        boolean prepared = painted || prepareImage(img, this);
        if (prepared) {
            g.drawImage(img, 6, 20, this);
            painted = true;
        }
	paintExpirationMsg(g);
    }

    private void paintExpirationMsg(Graphics g) {
        if (expirationMsg != null) {
            // A Graphics fetched here must be disposed here, while one passed in by paint belongs
            // to the caller.
            boolean fetched = (g == null);
            if (g == null) {
                g = getGraphics();
            }
            g.drawString(expirationMsg, 20, 115);
            if (fetched) {
                g.dispose();
            }
        }
    }

    public static void showIt() {
        if (theWaitFrame == null)
            theWaitFrame = new WaitFrame();
        theWaitFrame.show();

        // Wait for splash to paint, then register it as a cascade frame

        while (!theWaitFrame.painted
               && (theWaitFrame.checkImage(theWaitFrame.img, null) & (ERROR | ABORT)) == 0)
            try {
                // Interrupts are ignored, so the wait ends only on painted or an ERROR or ABORT
                // bit in the image status.
                Thread.sleep(100);
            } catch (InterruptedException e) {}
        UserFrame.registerCascadeFrame(theWaitFrame);
    }

    public void hide() {
        super.hide();
        // Only the shared instance clears the static reference and releases its native resources.
        if (theWaitFrame == this) {
            theWaitFrame = null;
            dispose();
        }
    }

    public synchronized static void checkExpiration() {
        String msg = null;
	Date d = LicenseUtils.licenseExpirationDate();
	// FULL date style with MEDIUM time style, in the default locale.
	DateFormat formattedDate = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
	if (d != null) {
	    msg = I18N.getMessage("jws.expirewarning.text") + " " + formattedDate.format(d);
	}

        // With no expiration date, any earlier message stays as it was.
        if (msg != null) {
            expirationMsg = msg;
            if (theWaitFrame != null) {
                theWaitFrame.paintExpirationMsg(null);
            }
        }
    }

    // Window closed -- exit
    public boolean handleEvent(Event evt)
    {
    	// Closing the window ends the whole session with status 1; returning false leaves other
    	// events unhandled here.
    	if (evt.id == Event.WINDOW_DESTROY)
        	Session.exit(1);
        return false;
    }

}
