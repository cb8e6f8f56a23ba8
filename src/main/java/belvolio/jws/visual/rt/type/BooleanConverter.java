/*
 * Reads and writes Boolean attribute values and the code that makes them.
 */
package belvolio.jws.visual.rt.type;

/**
 * Converter for java.lang.Boolean, saved as "true" or "false".
 */
public class BooleanConverter extends Converter {
    public String convertToString(Object obj) {
	return obj.toString();
    }

    public Object convertFromString(String s) {
	if (s.equals("true")) {
	    return Boolean.TRUE;
	} else if (s.equals("false")) {
	    return Boolean.FALSE;
	}
	// Matching is exact, so "True" or " true" is refused with a ParseException.
	throw badValue(s);
    }

    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	return ((Boolean) obj).booleanValue() ? "Boolean.TRUE" : "Boolean.FALSE";
    }
}
