/*
 * Binds one boolean tag attribute to a checkbox: getDataComponent makes the checkbox, loadValues
 * sets it and storeValues writes it back.
 */
package sun.jws.html;

import java.awt.Checkbox;
import java.awt.Component;

import sun.jws.util.TagProperties;

class BooleanAttribute extends TagAttribute {

    boolean defaultValue = false;

    public BooleanAttribute(String name, boolean required, boolean def) {
	super();
	this.defaultValue = def;
	this.name = name;
	this.required = required;
    }

    /**
     * A missing or empty value shows the default, the exact string "true" checks the box and any
     * other value clears it; getDataComponent must run first.
     */
    public void loadValues(TagProperties props) {	
	String bstr = null;
	if ((props != null) && (bstr = (String)props.get(name)) != null)
	    if (bstr.length() < 1)
		((Checkbox)dataComponent).setState(defaultValue);
	    else if (bstr.equals("true"))
		((Checkbox)dataComponent).setState(true);
	    else 
		((Checkbox)dataComponent).setState(false);
	else
	    ((Checkbox)dataComponent).setState(defaultValue);
    }	

    public boolean storeValues(TagProperties props) {
	boolean value = ((Checkbox)dataComponent).getState();
	if (value != defaultValue) {
	    props.put(name, (new Boolean(value)).toString());
	}    
	return true;
    }
    
    public Component getDataComponent() {
	dataComponent = new Checkbox();
	return dataComponent;
    }
}
