package belvolio.jws.visual.rt.type;

import java.util.Vector;

/**
 * Converter for String[], saved as comma-separated items: "Delete,Cancel". A comma or
 * backslash inside an item is written with a backslash before it.
 */
public class StringArrayConverter extends Converter {
    public void convertToString(Object obj, StringBuffer buf) {
	String[] a = (String[]) obj;
	for (int i = 0; i < a.length; i++) {
	    if (i > 0) {
		buf.append(',');
	    }
	    for (int j = 0; j < a[i].length(); j++) {
		char c = a[i].charAt(j);
		if (c == ',' || c == '\\') {
		    buf.append('\\');
		}
		buf.append(c);
	    }
	}
    }

    public Object convertFromString(String s) {
	Vector v = new Vector();
	StringBuffer item = new StringBuffer();
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '\\' && i + 1 < s.length()) {
		item.append(s.charAt(++i));
	    } else if (c == ',') {
		v.addElement(item.toString());
		item.setLength(0);
	    } else {
		item.append(c);
	    }
	}
	if (s.length() > 0) {
	    v.addElement(item.toString());
	}
	String[] a = new String[v.size()];
	v.copyInto(a);
	return a;
    }
}
