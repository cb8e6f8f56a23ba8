package belvolio.jws.visual.rt.awt;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.StringTokenizer;

import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.AnchorEnum;
import belvolio.jws.visual.rt.type.ParseException;

/**
 * The grid-bag constraints of a component, saved as key=value pairs joined by ';', as
 * "x=0;y=1;width=2;fill=both". The keys are x, y, width, height, weightx, weighty, anchor
 * (an AnchorEnum name), fill (none, both, horizontal, vertical), ipadx, ipady and insets
 * (top,left,bottom,right); a key left out keeps the GridBagConstraints default.
 */
public class GBConstraints extends GridBagConstraints {
    private static final String[] fillNames = {"none", "both", "horizontal", "vertical"};
    private static final int[] fillValues = {NONE, BOTH, HORIZONTAL, VERTICAL};

    public GBConstraints() {
    }

    public GBConstraints(String s) {
	StringTokenizer st = new StringTokenizer(s, ";");
	try {
	    while (st.hasMoreTokens()) {
		String pair = st.nextToken().trim();
		int eq = pair.indexOf('=');
		String key = pair.substring(0, eq).trim();
		String value = pair.substring(eq + 1).trim();
		if (key.equals("x")) {
		    gridx = Integer.parseInt(value);
		} else if (key.equals("y")) {
		    gridy = Integer.parseInt(value);
		} else if (key.equals("width")) {
		    gridwidth = Integer.parseInt(value);
		} else if (key.equals("height")) {
		    gridheight = Integer.parseInt(value);
		} else if (key.equals("weightx")) {
		    weightx = Double.valueOf(value).doubleValue();
		} else if (key.equals("weighty")) {
		    weighty = Double.valueOf(value).doubleValue();
		} else if (key.equals("anchor")) {
		    anchor = new AnchorEnum(value).intValue();
		} else if (key.equals("fill")) {
		    fill = fillValues[indexOf(fillNames, value)];
		} else if (key.equals("ipadx")) {
		    ipadx = Integer.parseInt(value);
		} else if (key.equals("ipady")) {
		    ipady = Integer.parseInt(value);
		} else if (key.equals("insets")) {
		    StringTokenizer n = new StringTokenizer(value, ",");
		    insets = new Insets(Integer.parseInt(n.nextToken().trim()),
					Integer.parseInt(n.nextToken().trim()),
					Integer.parseInt(n.nextToken().trim()),
					Integer.parseInt(n.nextToken().trim()));
		} else {
		    throw new IllegalArgumentException(key);
		}
	    }
	} catch (ParseException ex) {
	    throw ex;
	} catch (RuntimeException ex) {
	    // a pair without '=', a bad number, an unknown key or name, too few insets
	    throw new ParseException(Global.fmtMsg(
		"belvolio.jws.visual.rt.type.Converter.FMT.badValue", s,
		getClass().getName()));
	}
    }

    private static int indexOf(String[] names, String name) {
	for (int i = 0; i < names.length; i++) {
	    if (names[i].equals(name)) {
		return i;
	    }
	}
	return -1;
    }

    private static String nameOf(String[] names, int[] values, int value) {
	for (int i = 0; i < values.length; i++) {
	    if (values[i] == value) {
		return names[i];
	    }
	}
	return null;
    }

    /**
     * The saved form: x and y always, the other keys only where they differ from the
     * defaults.
     */
    public String toString() {
	StringBuffer buf = new StringBuffer("x=" + gridx + ";y=" + gridy);
	if (gridwidth != 1) {
	    buf.append(";width=" + gridwidth);
	}
	if (gridheight != 1) {
	    buf.append(";height=" + gridheight);
	}
	if (weightx != 0) {
	    buf.append(";weightx=" + weightx);
	}
	if (weighty != 0) {
	    buf.append(";weighty=" + weighty);
	}
	if (anchor != CENTER) {
	    buf.append(";anchor=" + nameOf(AnchorEnum.names, AnchorEnum.values, anchor));
	}
	if (fill != NONE) {
	    buf.append(";fill=" + nameOf(fillNames, fillValues, fill));
	}
	if (ipadx != 0) {
	    buf.append(";ipadx=" + ipadx);
	}
	if (ipady != 0) {
	    buf.append(";ipady=" + ipady);
	}
	if (insets.top != 0 || insets.left != 0 || insets.bottom != 0
	    || insets.right != 0) {
	    buf.append(";insets=" + insets.top + "," + insets.left + ","
		       + insets.bottom + "," + insets.right);
	}
	return buf.toString();
    }
}
