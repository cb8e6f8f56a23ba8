package sun.jws.html;

import java.awt.Component;
import java.awt.TextField;

import sun.jws.util.TagProperties;

class TextAttribute extends TagAttribute {

    String defaultValue;

    public TextAttribute(String nn, boolean req, String dv) {
        name = nn;
        required = req;
        defaultValue = dv;
    }

    /**
    * load the Component with the info in the TagProperties obj
    **/
    public void loadValues(TagProperties tp) {
        String val = null;
        // Falls back to defaultValue when tp is null or lacks the name. getDataComponent must have
        // created the field first.
        if (tp!=null && (val = (String)tp.get(name))!=null) {
            ((TextField)dataComponent).setText(val);
        } else {
            ((TextField)dataComponent).setText(defaultValue);
        }
    }

    /**
    * Write the Component info to new or old TagProperties obj
    **/
    public boolean storeValues(TagProperties tp) {
        String val = ((TextField)dataComponent).getText();
        // Empty text is not stored, and it fails only when the attribute is required.
        if (val != null && val.length() > 0) {
            tp.put(name, val);
            return true;
        }
        else {
            return !required;
        }
    }

    /**
    * Return a Component which is used to set the value of this field
    **/
    public Component getDataComponent() {
        if ( dataComponent == null ) {
            dataComponent = new TextField(20);
        }
        return dataComponent;
    }
}
