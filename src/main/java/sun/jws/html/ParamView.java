/*
 * Reports a PARAM tag's NAME and VALUE into a shared property table when asked, and allows the tag
 * only inside applet content, with no end tag.
 */
package sun.jws.html;

import sun.jws.util.TagProperties;

/**
  * View class for handling PARAM HTML tags.
  */
abstract class ParamView extends TagView {

    public boolean handleEvent(String evt, Object arg1, Object arg2) {
	if (evt.equals("collect.parameters")) {
	    TagProperties props = (TagProperties)arg1;
	    String  name = (String)tag.attributes.get("NAME"),
		    value = (String)tag.attributes.get("VALUE");
	    // A tag missing either attribute adds nothing, yet the event still counts as handled;
	    // names are stored in upper case, so "Width" and "WIDTH" map to the same key.
	    if (name != null && value != null) {
		// cannonicalize name to upper case 
		props.put(name.toUpperCase(), value);
	    }
	    return true;
	}
	return false;
    }

    private final static String[] canAppearIn = { "APPLET_CONTENT" };

    protected String[]  getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }

    public boolean needsEndTag() { return false; }
}
