package sun.jws.html;

import java.awt.Choice;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import sun.jws.util.TagProperties;

class UniqueChoiceAttribute extends TagAttribute {
    String defaultValue;
    Vector list;

    public UniqueChoiceAttribute(String name, boolean required,
                                 String defaultValue, Vector list) {
        this.name = name;
        this.required = required;
        this.defaultValue = defaultValue;
        this.list = list;
    }

    /** Set all the components in this field to the values found in 
     *  the Properties field of the tag. */
    public void loadValues(TagProperties p) {
        String value=null;
        
        if ((p != null) && ((value = (String)p.get(name)) != null)) {
            ((Choice)dataComponent).select(value);
        } else {
            value = defaultValue;
            Choice c = (Choice)dataComponent;
            if (value != null) {
                c.select(value);
            } else if (c.getItemCount() > 0) {
                c.select(0);
            }
        }
    }

    /** Store all the values in this field to the Properties field 
     *  of the tag. */
    public boolean storeValues(TagProperties p) {
        String value = ((Choice)dataComponent).getSelectedItem();

        // An empty selection stores nothing. It succeeds only when the attribute is not required.
        if (value == null || value.equals("")) {
            return !required;
        }

        // Make sure that we're not storing the default value.
        // If the value is the same as the default value, don't bother storing it.
        if (required || defaultValue == null || !value.equals(defaultValue)) {
            p.put(name, value);
        }
        return true;
    }

    /** Get the UI component to handle this data field */
    public Component getDataComponent() {
        // Built once on first use. The list must hold Strings, and later changes to it do not
        // reach the Choice.
        if (dataComponent == null) {
            int size = list.size();
            Choice cl = new Choice();
            for (Enumeration e = list.elements(); e.hasMoreElements(); ) {
                cl.addItem((String)e.nextElement());
            }
            dataComponent = cl;
        }
        return dataComponent;
    }
}
