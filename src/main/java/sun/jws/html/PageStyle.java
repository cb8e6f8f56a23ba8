package sun.jws.html;

import java.awt.Color;
import java.awt.Image;

/**
  * Captures the style information assigned to a page:
  * its background color and background image.
  */
class PageStyle {
    /**
     * Page-wide background color
     */
    public Color bgColor;

    /**
     * The background image for a page
     */
    public Image bgImage;

    /**
     * Construct a PageStyle with default values
     */
    public PageStyle() {
        // Starts with no color and no image, the same state reset() gives.
        reset();
    }

    /**
     * Return the string description of this instance
     */
    public String toString() {
        return "PageStyle[bgColor=" + bgColor + ",bgImage=" +
                bgImage + "]";
    }

    /**
     * Reset to default background
     */
    public void reset() {
        // Null in either field means no page-wide background of that kind is set.
        bgColor = null;
        bgImage = null;
    }

    /**
     * Copy this PageStyle to a new PageStyle
     * @param dest the destination PageStyle to receive a copy
     */
    public void copyInto(PageStyle dest) {
        dest.bgColor = bgColor;
        dest.bgImage = bgImage;
    }

}
