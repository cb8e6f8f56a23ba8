package sun.jws.html;

import java.awt.Font;
import java.util.Vector;

/**
 * Shares one FastFont among all text of the same name, style and size.
 */
class FontCache {

    private static Vector entries = new Vector();

    /**
     * Returns the cached font, making and caching it on first use. The result is always a
     * FastFont.
     */
    static synchronized Font getFont(String name, int style, int size) {
	for (int i = 0; i < entries.size(); i++) {
	    FontCacheEntry e = (FontCacheEntry) entries.elementAt(i);
	    if (e.style == style && e.size == size &&
		(e.name == null ? name == null : e.name.equals(name))) {
		return e.font;
	    }
	}
	Font font = new FastFont(name, style, size);
	entries.addElement(new FontCacheEntry(name, style, size, font));
	return font;
    }
}
