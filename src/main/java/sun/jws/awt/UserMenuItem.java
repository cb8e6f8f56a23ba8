/*
 * A menu item that carries an action name separate from its label and reports that name as the
 * event argument. A second disable layer, overrideDisable, forces the item off, while enable calls
 * made in the meantime are remembered and restored by clearOverrideDisable.
 */
package sun.jws.awt;

import java.awt.Event;
import java.awt.Font;
import java.awt.MenuItem;

import sun.jpro.i18n.I18N;

public class UserMenuItem extends MenuItem {

    String name;

    protected boolean overrideDisable = false;
    protected boolean enabledIfNoOverride = true;

    public UserMenuItem(String name, String label) {
	super(label);
	Font f = I18N.getFont(name + ".font");
	if (f == null)
	  f = UserMenuBar.menuItemFont;
	if (f != null)
	  setFont(f);
	// A '*' prefix starts the item disabled and is stripped from the stored name; the font key
	// looked up above still includes it.
	if (name.startsWith("*")) {
	  disable();
	  this.name = name.substring(1);
	}
	else {
	  this.name = name;
	}
    }

    public void overrideDisable() {
	overrideDisable = true;
	super.disable();
    }

    public void clearOverrideDisable() {
	overrideDisable = false;
	super.enable(enabledIfNoOverride);
    }

    /**
     * During an override this only records the wish, which clearOverrideDisable applies later.
     */
    public void enable() {
	enabledIfNoOverride = true;
	if (!overrideDisable)
	    super.enable();
    }

    public void disable() {
	enabledIfNoOverride = false;
	super.disable();
    }

    public void setLabel(String name) {
	String lbl = I18N.getMessage(name + ".text");
	if (lbl != null) {
	    super.setLabel(lbl);
	    this.name = name;
	}
	else {
	    super.setLabel(name);
	    this.name = name; // which happens to be the best we can do
	}
    }

    public void changeLabel(String name) {
        super.setLabel(name);
    }

    public boolean postEvent(Event evt) {
	evt.arg = name;
	return super.postEvent(evt);
    }

    public static void disable(MenuItem mi) {
        if (mi != null) {
	  mi.disable();
        }
    }

    public static  void enable(MenuItem mi) {
        if (mi != null) {
	  mi.enable();
        }
    }
}
