package sun.jws.html;

import java.awt.Component;
import java.awt.Label;

/**
 * An empty row of the attribute dialog that separates groups of attributes. It has no name,
 * so its blank data component spans the whole row.
 */
class NullAttribute extends TagAttribute {

    public NullAttribute() {
	super();
    }

    protected Component getDataComponent() {
	if (dataComponent == null) {
	    dataComponent = new Label("");
	}
	return dataComponent;
    }
}
