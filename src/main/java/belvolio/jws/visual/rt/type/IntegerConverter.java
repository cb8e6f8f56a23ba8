/*
 * Integer values round-trip in decimal and become a constructor call in generated code.
 */
package belvolio.jws.visual.rt.type;

/**
 * Converter for java.lang.Integer, saved in decimal.
 */
public class IntegerConverter extends Converter {
    public String convertToString(Object obj) {
	return obj.toString();
    }

    public Object convertFromString(String s) {
	try {
	    // Surrounding spaces are trimmed, so " 42 " reads as 42; "4.2" or "" is refused.
	    return new Integer(s.trim());
	} catch (NumberFormatException ex) {
	    throw badValue(s);
	}
    }

    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	return "new Integer(" + obj + ")";
    }
}
