/*
 * Builds an AWT menu and its submenus from one resource string keyed by the menu's name: the part
 * before the first '|' leads to the title, and each later '|'-separated token becomes an item,
 * separator or submenu. Items are later found, removed, enabled or disabled by their action name
 * rather than their label. Enabling works in two layers: disable and enable mark the menu
 * individually, while menuBarEnable and menuBarDisable leave an individually disabled menu alone.
 */
package sun.jws.awt;

import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuItem;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;
import sun.jws.base.Session;

public class UserMenu extends Menu {

    String name;

    // Menu's are first disabled by name, then if the UserMenuBar is disabled
    // they are disabled individually. If the UserMenuBar is enabled, we
    // have to remember if this object has been disabled.
    private boolean individuallyDisabled = false;

    public UserMenu(String name) {
	super(title(name));
	this.name = name;
	Font f = I18N.getFont(name + ".font");
	// Without name.font, the menu uses the shared menu item font that UserMenuBar loads once.
	if (f == null)
	    f = UserMenuBar.menuItemFont;
	if (f != null)
	    setFont(f);
	construct(name);
    }

    public UserMenu(String name, boolean tearOff) {
	super(title(name), tearOff);
	this.name = name;
	Font f = I18N.getFont(name + ".font");
	if (f == null)
	    f = UserMenuBar.menuItemFont;
	if (f != null)
	    setFont(f);
	construct(name);
    }



    public String getName() {
	return name;
    }

    /**
     * For name "file" with value "fileTitle|open", "fileTitle" is looked up; if that fails, an
     * error is shown and "fileTitle" itself becomes the title. Without any property, the name is
     * the title.
     */
    static String title(String name) {
	String nameProp = I18N.getMessage(name);
	String str = nameProp;
	String menuName = null;
	if (str == null) {
	    return name;
	}
	int i = str.indexOf('|');
	if (i >= 0)
	  str = str.substring(0, i);

	menuName = I18N.getMessage(str);
	if (menuName == null) {
	  Session.showError(I18N.fmtMsg("userMenu.titleError.text", name));
	  if(str != null)
	    menuName = str;
	  else
	    menuName = nameProp;
	}
		
	return menuName;
    }

    /**
     * Nothing is added when the property is missing or has no '|'. Tokens are tried in this order:
     * "key,action", "key=...", a leading '-', a leading '@', then a plain key.
     */
    void construct(String name) {
	int i;

	String str = I18N.getMessage(name);
	if (str == null) {
	    return;
	}

	i = str.indexOf('|');
	if (i < 0) {
	    return;
	}

	str = str.substring(i+1);
	StringTokenizer t = new StringTokenizer(str, "|");
	String item;
	while (t.hasMoreTokens()) {
	    item = t.nextToken();

	    // Drops "showregistration" while registrationdialog.enabled is false, and drops tokens
	    // containing "sendComments" while commentbox.enabled is false.
	    if (!( (item.equals("showregistration") && 
		    !I18N.getBoolean("registrationdialog.enabled"))
		  || (item.indexOf("sendComments") != -1 && 
		    !I18N.getBoolean("commentbox.enabled")))) {
	      String nm = item;
	      String lbl = item;
	      i = item.indexOf(',');
	      // The label comes from name.key, then key, else an error is shown and key itself is
	      // used. The item is named by the action, so "open,openFile" reports openFile as its
	      // event argument.
	      if (i >= 0) {
		// create a menuItem
		String evt = item;
		nm = item.substring(0,i).trim();
		evt = item.substring(i+1).trim();
                lbl = I18N.getMessage(name.trim() + "." + nm);
                if (lbl == null) {
                    lbl = I18N.getMessage(nm);
                    if (lbl == null) {
                      Session.showError(I18N.fmtMsg("userMenu.propErr.text", nm, name));
                      lbl = nm;
                    }
                }

		add(new UserMenuItem(evt, lbl));
	      }
	      else {
		i = item.indexOf('=');
		// This form is reported as an error, yet an item named by the text before '=' is still
		// added, as a checkbox item if that text ends with '?'.
		if (i >= 0) {
		  Session.showError(I18N.fmtMsg("userMenu.assignErr.text", name));

		  nm = item.substring(0,i);
		  if(nm.endsWith("?")) 
		    add(new UserCheckboxMenuItem(nm, nm));
		  else
		    add(new UserMenuItem(nm, nm));
		} else {
		    // These prefix tests use the untrimmed token, so " -" falls through to the plain
		    // lookup.
		    if (nm.startsWith("-")) {
			addSeparator();
		    }
		    else if (nm.startsWith("@")) {
			// create a new Menu
			nm = nm.substring(1).trim();
			add(new UserMenu(nm));
		    }
		    else {
			// just an item with lookup
			nm = nm.trim();
			// The lookup key drops a trailing '?' and a leading '*' while nm keeps both. For
			// "*save?" in menu "file", the keys tried are "file.save", "save.menutext", "save",
			// then "save.text".
			String tmpnm = item;
			if(nm.endsWith("?")) 
			  tmpnm = nm.substring(0, nm.length() - 1);
			else 
			  tmpnm = nm;
			if(nm.startsWith("*"))
				tmpnm = tmpnm.substring(1);
	                lbl = I18N.getMessage(name.trim() + "." + tmpnm);
	                if (lbl == null) {
	                   lbl = I18N.getMessage(tmpnm + ".menutext");
			}

	                if (lbl == null) {
	                   lbl = I18N.getMessage(tmpnm);
			}

	                if (lbl == null) {
	                   lbl = I18N.getMessage(tmpnm + ".text");
			}

			if (lbl == null) {
		  	  Session.showError(I18N.fmtMsg("userMenu.propErr.text", nm, name));
		  	  lbl = nm;
			}

			if(nm.endsWith("?")) 
			  add(new UserCheckboxMenuItem(nm, lbl));
			else
			  add(new UserMenuItem(nm, lbl));
		    }
		}
	      }
	    }
	}
    }


    /**
     * Searches direct children only and returns the first whose name matches, or null. Items
     * inside submenus are not reached, though a submenu matches by its own name.
     */
    public MenuItem getItem(String name) {
        int len = countItems();
	for (int i = 0; i < len; i++) {
	    MenuItem item = getItem(i);
	    if (item instanceof UserMenuItem) {
	        if ( ((UserMenuItem)item).name.equals(name))
		    return item;
	    }
	    else if (item instanceof UserCheckboxMenuItem) {
	      if ( ((UserCheckboxMenuItem)item).name.equals(name))
	        return item;
	    }
	    else if (item instanceof UserMenu) {
	        if ( ((UserMenu)item).name.equals(name))
		    return item;
	    }
	}
	return null;
    }

    public MenuItem removeItem(String name) {
        int len = countItems();
	for (int i = 0; i < len; i++) {
	    MenuItem item = getItem(i);
	    if (item instanceof UserMenuItem) {
	        if ( ((UserMenuItem)item).name.equals(name)) {
		    remove(i);
		    return item;
		}
	    }
	    else if (item instanceof UserCheckboxMenuItem) {
	      if ( ((UserCheckboxMenuItem)item).name.equals(name)) {
	        remove(i);
	        return item;
	      }
	    }
	    else if (item instanceof UserMenu) {
	        if ( ((UserMenu)item).name.equals(name)) {
		    remove(i);
		    return item;
		}
	    }
	}
	return null;
    }

    public void menuBarEnable() {
      if (!individuallyDisabled) {
	super.enable();
      }
    }

    public void menuBarDisable() {
      if (!individuallyDisabled)
	super.disable();
    }

    public void enable() {
      if (individuallyDisabled) {
	super.enable();
	individuallyDisabled = false;
      }
    }

    public void disable() {
      if (!individuallyDisabled) {
	super.disable();
	individuallyDisabled = true;
      }
    }

    /**
     * Recurses into submenus and sets each leaf item; the menus' own enabled state is left
     * untouched.
     */
    public void setEnabledMenuItems(boolean enable) {
        int len = countItems();
	for (int i = 0; i < len; i++) {
	    MenuItem item = getItem(i);
	    if (item instanceof UserMenu) {
		((UserMenu)item).setEnabledMenuItems(enable);
	    }
	    else {
		item.setEnabled(enable);
	    }
	}
    }

    /**
     * The stored name changes even when no name.text exists, so later lookups by the parent must
     * use the new name.
     */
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

    public void enableItem(String action) {
        MenuItem mi = getItem(action);
        if (mi != null) {
	  mi.enable();
        }
    }

    public void disableItem(String action) {
        MenuItem mi = getItem(action);
        if (mi != null) {
	  mi.disable();
        }
    }
}
