/*
 * Int arrays round-trip as comma-separated integers.
 */
package belvolio.jws.visual.rt.type;

/**
 * Converter for int[], saved as comma-separated numbers: "14,14,14".
 */
public class IntArrayConverter extends Converter {
    public void convertToString(Object obj, StringBuffer buf) {
	int[] a = (int[]) obj;
	for (int i = 0; i < a.length; i++) {
	    if (i > 0) {
		buf.append(',');
	    }
	    buf.append(a[i]);
	}
    }

    public Object convertFromString(String s) {
	// Count -1 accepts any length; "" gives an empty array and "1,,2" fails on the empty item.
	return parseInts(s, -1);
    }
}
