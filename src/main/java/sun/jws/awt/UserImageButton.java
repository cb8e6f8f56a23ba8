package sun.jws.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Image;
import java.util.Hashtable;

import sun.jpro.i18n.I18N;

/**
 * This class provides the main interface to an ImageButton.
 */
public class UserImageButton extends ImageButton {

    /**
     * The table is shared by all buttons. A later button with the same name replaces the earlier
     * entry.
     */
    private static Hashtable hashtable = new Hashtable(30, (float)0.75);

    String name; // set in init, used to add to hashtable

    // property prefix used to look up the button settings
    String propname;

    static final int defaultSize = 24;

    static final int defaultBevel = I18N.getInt("toolbar.button.bevel", 1);

    /**
     * constructor setting various properties.
     *
     * @param name property prefix for button. defaults will be
     *                  used if properties are not set
     *                  for the button.
     */
    public UserImageButton(String name) {

	propname = name;

	if (I18N.getNonLocalizedString(name + ".button.up") != null ||
	    I18N.getNonLocalizedString(name + ".button.image") != null) { 

	    // If either ".button.up" or ".button.image" exists, all lookups use the "<name>.button"
	    // prefix.
	    propname = name + ".button";
	}

	String altpropname = propname;

	if (I18N.getNonLocalizedString("button."+ name +".footerhelp") != null) {
	    // Help and tooltip text come from "button.<name>" only when that prefix defines a
	    // footerhelp.
	    altpropname = "button."+ name;
	}
	    
	String propimage = I18N.getNonLocalizedString(propname +".image");

	if (propimage != null) {
		// An image base "save" gives default up and down names "save_u.gif" and "save_d.gif".
		I18N.putDefaultProperty(propname +".up", propimage +"_u.gif");
		I18N.putDefaultProperty(propname +".down", propimage +"_d.gif");
	}

	int bevel = I18N.getInt(propname + ".bevel", defaultBevel);

	boolean greyWhenDisabled =
	    I18N.getBoolean(propname + ".graywhendisabled", true);

	Image upImage = ImageLoader.getImage(propname+".up");

	// A down image is loaded only for bevel 0. The up image is passed as a separate image only
	// when greying is turned off.
	super.init(upImage,
		bevel == 0 ? ImageLoader.getImage(propname+".down")
			   : null,
		greyWhenDisabled ? null : upImage,
		I18N.getMessage(propname+".text", name),
		I18N.getInt(propname+".bevel", defaultBevel),
		I18N.getMessage(altpropname+".footerhelp"),
		I18N.getMessage(altpropname+".tooltip"));

	init(name);
    }

    private void init(String name) {

        this.name = name;
	// The static table keeps a reference to every constructed button.
	addToHash(name);

	int w = I18N.getInt(propname + ".width", defaultSize);
	int h = I18N.getInt(propname + ".height", defaultSize);
	setMinimumSize(w, h);

	Color c = I18N.getColor(propname + ".background");
	if (c != null) {
	    setBackground(c);
	}
	
	setScale(I18N.getBoolean(propname + ".scale", true));
    }
    
    /**
     * use name to generate an event.
     */
    public void action() {
	// The button name is the event argument, which UserFrame.handleEvent routes to action(String,
	// Event).
	postEvent(new Event(this,
			    Event.ACTION_EVENT,
			    name));
    }

    /**
     * associate with this name in a static hashtable for easy lookup.
     */
    public void addToHash(String name) {
	hashtable.put(name, this);
    }

    /**
     * lookup button whose name (used as key in hashtable) is name.
     */
    public static UserImageButton lookup(String name) {
	return (UserImageButton) hashtable.get(name);
    }

}
