/*
 * Double arrays round-trip as comma-separated numbers.
 */
package belvolio.jws.visual.rt.type;

/**
 * Converter for double[], saved as comma-separated numbers: "0.0,1.0".
 */
public class DoubleArrayConverter extends Converter {
    /**
     * Overriding the buffer form lets the base convertToString(Object) build the string.
     */
    public void convertToString(Object obj, StringBuffer buf) {
	double[] a = (double[]) obj;
	for (int i = 0; i < a.length; i++) {
	    if (i > 0) {
		buf.append(',');
	    }
	    buf.append(a[i]);
	}
    }

    public Object convertFromString(String s) {
	// An empty string splits into no parts, giving an empty array, as writing one produces.
	String[] parts = split(s, ',');
	double[] a = new double[parts.length];
	try {
	    for (int i = 0; i < parts.length; i++) {
		a[i] = Double.valueOf(parts[i].trim()).doubleValue();
	    }
	} catch (NumberFormatException ex) {
	    throw badValue(s);
	}
	return a;
    }
}
