package sun.jws.explore;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import sun.awt.image.URLImageSource;
import sun.jpro.i18n.I18N;

class explorableImageLoader {
    // This is a class that implements a cache of images, so that we
    // don't fetch them more than once per session.

    static URL imgBase;
    static Hashtable imgHash = new Hashtable();

    /**
     * One Image per URL for the session; later calls return the cached instance.
     */
    public static synchronized Image getImage(URL url) {
        Image img = (Image) imgHash.get(url);
        if (img == null) {
            img = Toolkit.getDefaultToolkit().createImage(new URLImageSource(url));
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
     * nm is a resource key. Its non-localized value is resolved against imgBase, with the size
     * prepended, e.g. value "open.gif" and size 16 give imgBase + "16/open.gif". If the key has no
     * value, nm itself is resolved against imgBase without the size. Returns null on a malformed
     * URL.
     */
    public static synchronized Image getImage(String nm, Integer defaultsize) {
        if (nm == null)
            return null;

        // If "images.url" has no value, imgBase stays null and the lookup is retried on every
        // call; its value must then be an absolute URL.
        if (imgBase == null) {

            // Get the base (subdir) for images from the images.url property
            imgBase = getURL("images.url", null, null);
        }
        try {
            URL url = getURL(nm, new URL(imgBase, nm), defaultsize);
            if (url != null)
                return getImage(url);
            else
                return null;
        } catch (MalformedURLException ex) {
            return null;
        }
    }

    public static synchronized Image getImageIfInCache(URL url) {
        return (Image) imgHash.get(url);
    }

    /**
     * Swaps in a new table, so later lookups miss; images already handed out are unaffected.
     */
    public static void flushImageCache() {
        imgHash = new Hashtable();
    }

    private static URL getURL(String nm, URL val, Integer defaultSize) {
        String s = I18N.getNonLocalizedString(nm);
        if (s != null) {

            // Images may come from a subdirectory named after the size
            if (defaultSize != null)
                s = new StringBuffer(String.valueOf(defaultSize)).append("/").append(s).toString();

            try {
                return new URL(imgBase, s);
            } catch (MalformedURLException e) {
                // bad case
                return null;
            }
        } else {
            // case where there is no property available
            return val;
        }
    }
}
