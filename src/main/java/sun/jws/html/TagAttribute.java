/*
 * Base for one editable tag attribute: it supplies a label and a data component for the attribute
 * dialog, and hooks to load from and store to TagProperties, which do nothing here.
 */
package sun.jws.html;

import java.awt.Component;
import java.awt.Label;

import sun.jws.util.TagProperties;

class TagAttribute {
    protected String              name;
    protected boolean             required       = false;
    protected Component	          labelComponent;
    protected Component	          dataComponent;
    protected boolean             isImplemented  = true;

    public boolean isImplemented() {
	return isImplemented;
    }

    public void setIsImplemented(boolean isImplemented) {
        this.isImplemented = isImplemented;
    }

    protected void loadValues(TagProperties tagProps) {
	// Default is no values to load.
    }

    protected boolean storeValues(TagProperties tagProps) {
	// Default is no values to store.
	return false;
    }

    protected Component getLabelComponent() {
	// The label is built from name on the first call and reused afterwards; a null name yields no
	// label.
	if ((labelComponent == null) &&
	    (name != (String)null)) {
	    labelComponent = new Label(name);
	}

	return labelComponent;
    }

    protected Component getDataComponent() {
	// There is no default data area.
	return dataComponent;
    }

}
