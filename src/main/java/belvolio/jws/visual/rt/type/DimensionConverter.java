/*
 * Dimension values round-trip as "width,height" and become a constructor call in generated code.
 */
package belvolio.jws.visual.rt.type;

import java.awt.Dimension;

/**
 * Converter for java.awt.Dimension, saved as "width,height".
 */
public class DimensionConverter extends Converter {
    public String convertToString(Object obj) {
	Dimension d = (Dimension) obj;
	return d.width + "," + d.height;
    }

    public Object convertFromString(String s) {
	// Exactly two integers are required, so "10" or "10,20,30" is refused; a negative such as
	// "-5,3" is accepted as is.
	int[] v = parseInts(s, 2);
	return new Dimension(v[0], v[1]);
    }

    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	Dimension d = (Dimension) obj;
	return "new java.awt.Dimension(" + d.width + ", " + d.height + ")";
    }
}
