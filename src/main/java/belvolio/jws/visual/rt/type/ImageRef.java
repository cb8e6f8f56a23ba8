package belvolio.jws.visual.rt.type;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.StringTokenizer;

import belvolio.jws.visual.rt.base.Global;

/**
 * Refers to an image by a file or URL spec, optionally followed by the size to show it at,
 * as "../lib/images/arrow.gif;16x16"; saved as that spec.
 */
public class ImageRef {
    private String spec;
    private String file;
    private int width = -1;
    private int height = -1;

    public ImageRef(String spec) {
	this.spec = spec;
	int semi = spec.indexOf(';');
	file = (semi < 0) ? spec : spec.substring(0, semi);
	if (semi >= 0) {
	    StringTokenizer st = new StringTokenizer(spec.substring(semi + 1), "x");
	    try {
		width = Integer.parseInt(st.nextToken().trim());
		height = Integer.parseInt(st.nextToken().trim());
	    } catch (RuntimeException ex) {
		throw new ParseException(Global.fmtMsg(
		    "belvolio.jws.visual.rt.type.Converter.FMT.badValue", spec,
		    getClass().getName()));
	    }
	}
    }

    /**
     * Loads the image, resolving the spec against the applet's document base when there is
     * an applet, and waits until it is loaded. Returns null when it cannot be loaded.
     */
    public Image getImage(Component comp, Applet applet) {
	URL url = Global.util.pathToURL(file, applet);
	if (url == null) {
	    return null;
	}
	Image image = Toolkit.getDefaultToolkit().getImage(url);
	if (width >= 0) {
	    image = image.getScaledInstance(width, height, Image.SCALE_DEFAULT);
	}
	MediaTracker tracker = new MediaTracker(comp);
	tracker.addImage(image, 0);
	try {
	    tracker.waitForID(0);
	} catch (InterruptedException ex) {
	    return null;
	}
	return tracker.isErrorID(0) ? null : image;
    }

    public String toString() {
	return spec;
    }
}
