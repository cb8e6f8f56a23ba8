/*
 * Integer tag attribute edited through a TextField. loadValues shows the stored string or the
 * default, storeValues parses the text back, and getDataComponent builds the field once, sized
 * from min and max.
 */
package sun.jws.html;

import java.awt.Component;
import java.awt.TextField;

import sun.jws.util.TagProperties;

class IntegerAttribute extends TagAttribute {
    public static final int DEFAULT_MIN = 0;
    public static final int DEFAULT_MAX = 100;

    int defaultValue;
    int min = DEFAULT_MIN;
    int max = DEFAULT_MAX;

    public IntegerAttribute(String name, boolean req, int def) {
	this.name = name;
	required = req;
	defaultValue = def;
	min = DEFAULT_MIN;
	max = DEFAULT_MAX;
    }
    public IntegerAttribute(String name, boolean req, int def, int mn, int mx) {
	this.name = name;
	required = req;
	defaultValue = def;
	min = mn;
	max = mx;
    }

    public void loadValues(TagProperties p) {
	String istr = null;
	if(p == null || (istr = (String)p.get(name)) == null) {
	    ((TextField)dataComponent).setText((new Integer(defaultValue)).toString());
	} else {
	    ((TextField)dataComponent).setText(istr);
	}
    }

    public boolean storeValues(TagProperties p) {
	String s = ((TextField)dataComponent).getText();
	int value = 0;
	// An empty field fails only when the attribute is required.
	if(s == null || s.equals("")) {
	    return !required;
	} else {
	    try {
		value = Integer.valueOf(s).intValue();
	    } catch (NumberFormatException nfe) {
		// error: value not an integer
		return false;
	    }
	    // An optional value equal to the default is left out; with default 0, entering 0 writes
	    // nothing yet returns true.
	    if(required || value != defaultValue) {
		p.put(name, (new Integer(value)).toString());
	    }
	}
	return true;
    }
    public Component getDataComponent() {
	if(dataComponent == null) {
	    // field width is the number of digits of the largest magnitude
	    int size = Math.max(Math.abs(min), Math.abs(max));
	    int fldsiz = 1;
	    while((size /= 10) > 0) {
		fldsiz++;
	    }
	    dataComponent = new TextField(fldsiz);
	}
	return dataComponent;
    }
}
