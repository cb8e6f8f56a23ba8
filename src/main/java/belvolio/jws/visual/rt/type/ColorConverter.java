/*
 * Color values round-trip as three channel integers.
 */
package belvolio.jws.visual.rt.type;

import java.awt.Color;

/**
 * Converter for java.awt.Color, saved as "red,green,blue".
 */
public class ColorConverter extends Converter {
    public String convertToString(Object obj) {
	Color c = (Color) obj;
	return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
    }

    public Object convertFromString(String s) {
	int[] v = parseInts(s, 3);
	try {
	    return new Color(v[0], v[1], v[2]);
	} catch (IllegalArgumentException ex) {
	    // parseInts has already checked the count and the digits; an out-of-range channel, as
	    // "300,0,0", makes Color's constructor throw and is reported like any other bad value.
	    throw badValue(s);
	}
    }

    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	return "new java.awt.Color(" + convertToString(obj).replace(",", ", ") + ")";
    }
}
