package sun.jws.awt;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import sun.jpro.i18n.I18N;

/**
 * A cache of the program's images, so that each is fetched once per session.
 * <p>
 * Every image handed out has finished loading or failed. Frames and toolbars wait until all their
 * button images are complete or have failed (ImageButton.preloadImages).
 */
public class ImageLoader {

    /**
     * How long getImage waits for an image to load.
     */
    private static final int LOAD_TIMEOUT = 15000;

    static URL imgBase;
    static Hashtable imgHash = new Hashtable();

    private static final Component trackerTarget = new Canvas();
    private static final Image blank = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

    /**
     * One Image per URL for the session; later calls return the cached instance.
     */
    public static Image getImage(URL url) {
	Image img = getImageIfInCache(url);
	if (img != null)
	    return img;
	img = load(url);
	synchronized (ImageLoader.class) {
	    Image cached = (Image) imgHash.get(url);
	    if (cached != null)
		return cached;
	    imgHash.put(url, img);
	}
	return img;
    }

    public static Image getImage(String nm, int defaultsize) {
	return getImage(nm, new Integer(defaultsize));
    }

    public static Image getImage(String nm) {
	return getImage(nm, null);
    }

    /**
     * nm is a property key, or else an image file name. A key's non-localized value is resolved
     * against the images.url base, with the size prepended as a directory if one is given: value
     * "open.gif" and size 16 give images.url + "16/open.gif". If nm has no value, nm itself is
     * resolved against the base, without the size. Returns null only for a null nm; a name that
     * gives no URL gets the blank image.
     */
    public static Image getImage(String nm, Integer defaultsize) {
	if (nm == null)
	    return null;
	URL url = null;
	synchronized (ImageLoader.class) {
	    // While images.url has no value, the lookup is retried on every call.
	    if (imgBase == null)
		imgBase = getURL("images.url", null);
	    url = getURL(nm, defaultsize);
	}
	if (url == null) {
	    Debug.g.println("ImageLoader: no URL for image " + nm);
	    return blank;
	}
	return getImage(url);
    }

    public static synchronized Image getImageIfInCache(URL url) {
	return (Image) imgHash.get(url);
    }

    /**
     * Swaps in a new table, so later lookups load again; images already handed out are unaffected.
     */
    public static synchronized void flushImageCache() {
	imgHash = new Hashtable();
    }

    /**
     * The URL of nm as described at getImage(String, Integer); null if none can be formed.
     */
    private static URL getURL(String nm, Integer defaultSize) {
	String s = I18N.getNonLocalizedString(nm);
	if (s == null)
	    s = nm;
	else if (defaultSize != null)
	    s = defaultSize + "/" + s;
	try {
	    return new URL(imgBase, s);
	} catch (MalformedURLException e) {
	    return null;
	}
    }

    /**
     * Loads the image at url; returns when it is complete or has failed (then its width is -1,
     * which ExternalToolButton checks), or after the timeout.
     */
    private static Image load(URL url) {
	Image img = Toolkit.getDefaultToolkit().createImage(url);
	MediaTracker tracker = new MediaTracker(trackerTarget);
	tracker.addImage(img, 0);
	try {
	    tracker.waitForID(0, LOAD_TIMEOUT);
	} catch (InterruptedException e) {
	    Thread.currentThread().interrupt();
	}
	if (tracker.isErrorID(0))
	    Debug.g.println("ImageLoader: cannot load " + url);
	return img;
    }
}
