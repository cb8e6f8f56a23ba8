package sun.jws.html;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import sun.awt.image.URLImageSource;
import sun.jws.awt.ImageLoader;

/**
 * This class provides a cache of images used internally and used for
 * element image in the page class
 */
public class ImageCache {
    static Hashtable imgHash = new Hashtable();

    /**
     * The lookup order is this table, then ImageLoader's cache, then a new image from the URL.
     * Only newly created images are stored here.
     */
    public static synchronized Image getImage(URL url) {
	Image img = (Image)imgHash.get(url);

	if (img == null)
	    img = ImageLoader.getImageIfInCache(url);
	if (img == null) {
	    img = Toolkit.getDefaultToolkit().createImage(new URLImageSource(url));
	    imgHash.put(url, img);
        }
	return img;
    }

    /**
     * name is resolved relative to url. A name that cannot form a URL returns null instead of
     * throwing.
     */
    public static Image getImage(URL url, String name) {
	try {
	    return ImageCache.getImage(new URL(url, name));
	} catch (MalformedURLException e) {
	    return null;	    // no image to be displayed
	}
    }

    /**
     * This replaces the table rather than clearing it, and it is not synchronized. Images already
     * returned stay usable.
     */
    public static void flushCache() {
	imgHash = new Hashtable();
    }
}
