/*
 * Points round-trip as "x,y" and become a constructor call in generated code.
 */
package belvolio.jws.visual.rt.type;

import java.awt.Point;

/**
 * Converter for java.awt.Point, saved as "x,y".
 */
public class PointConverter extends Converter {
    public String convertToString(Object obj) {
	Point p = (Point) obj;
	return p.x + "," + p.y;
    }

    public Object convertFromString(String s) {
	// Exactly two integers with optional spaces: " 3, 4" gives Point(3, 4); "3" is refused.
	int[] v = parseInts(s, 2);
	return new Point(v[0], v[1]);
    }

    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	Point p = (Point) obj;
	return "new java.awt.Point(" + p.x + ", " + p.y + ")";
    }
}
