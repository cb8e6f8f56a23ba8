package sun.jws.html;

import java.awt.Font;

/**
 * An entry of a font cache: a Font together with the name, style and
 * size it was made for.
 */
class FontCacheEntry
{
    protected String name;
    protected int size;
    protected int style;
    protected Font font;

    /**
     * Parameters come in the order name, style, size, unlike the fields.
     */
    FontCacheEntry(String name, int style, int size, Font font)
    {
    	this.name = name;
    	this.style = style;
    	this.size = size;
    	this.font = font;
    }
}
