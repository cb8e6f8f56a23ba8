package belvolio.jws.visual.rt.type;

import java.lang.reflect.InvocationTargetException;

/**
 * Converter for a type that is built from its saved string by a constructor taking that
 * string and gives it back through toString, as GBConstraints ("x=0;y=1;fill=both") and
 * AnchorEnum ("south").
 */
public class StringConstructorConverter extends Converter {
    public String convertToString(Object obj) {
	return obj.toString();
    }

    public Object convertFromString(String s) {
	try {
	    return Class.forName(type).getConstructor(new Class[] {String.class})
		.newInstance(new Object[] {s});
	} catch (InvocationTargetException ex) {
	    if (ex.getTargetException() instanceof ParseException) {
		throw (ParseException) ex.getTargetException();
	    }
	    throw badValue(s);
	} catch (Exception ex) {
	    throw badValue(s);
	}
    }

    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	StringBuffer buf = new StringBuffer("new " + type + "(");
	ListParser.quote(obj.toString(), buf, true);
	buf.append(")");
	return buf.toString();
    }
}
