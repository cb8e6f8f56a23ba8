package belvolio.jws.visual.rt.type;

/**
 * Converter for java.lang.String: the string is its own saved form.
 */
public class StringConverter extends Converter {
    public String convertToString(Object obj) {
	return (String) obj;
    }

    public Object convertFromString(String s) {
	return s;
    }

    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	StringBuffer buf = new StringBuffer();
	ListParser.quote((String) obj, buf, true);
	return buf.toString();
    }
}
