package sun.jws.awt;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Paints every pixel of the stipple that is not fully transparent in one colour, keeping its
 * alpha. Drawn over a button in the button's background colour, the stipple greys it out.
 */
public class StippleFilter extends RGBImageFilter {
    private int rgb;

    public StippleFilter(Color c) {
	rgb = c.getRGB() & 0xffffff;
	canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int argb) {
	int alpha = argb & 0xff000000;
	return alpha == 0 ? argb : alpha | rgb;
    }
}
