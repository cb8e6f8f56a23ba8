/*
 * Fonts round-trip as name, style word and size.
 */
package belvolio.jws.visual.rt.type;

import java.awt.Font;

/**
 * Converter for java.awt.Font, saved as "name;style;size" with style plain, bold, italic
 * or bolditalic.
 */
public class FontConverter extends Converter {
    /**
     * Indexed by Font's style value (PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3), so
     * styles[getStyle()] writes and the loop index reads back.
     */
    private static final String[] styles = {"plain", "bold", "italic", "bolditalic"};

    public String convertToString(Object obj) {
	Font f = (Font) obj;
	return f.getName() + ";" + styles[f.getStyle()] + ";" + f.getSize();
    }

    public Object convertFromString(String s) {
	String[] parts = split(s, ';');
	if (parts.length == 3) {
	    for (int style = 0; style < styles.length; style++) {
		if (styles[style].equals(parts[1])) {
		    // parseInts with count 1 checks the size is one integer; "Dialog;bold;12" gives new
		    // Font("Dialog", 1, 12).
		    return new Font(parts[0], style, parseInts(parts[2], 1)[0]);
		}
	    }
	}
	throw badValue(s);
    }

    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	Font f = (Font) obj;
	StringBuffer buf = new StringBuffer("new java.awt.Font(");
	ListParser.quote(f.getName(), buf, true);
	buf.append(", " + f.getStyle() + ", " + f.getSize() + ")");
	return buf.toString();
    }
}
