/*
 * Builds a menu bar from a colon-separated list of menu names stored under the bar's name,
 * creating one UserMenu per entry, and finds menus and items again by name. Its static fonts are
 * loaded once when the class initializes and are shared with menus and menu items.
 */
package sun.jws.awt;

import java.awt.Font;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;

public class UserMenuBar extends MenuBar {

    String name;

    public UserMenuBar(String name) {
	super();
	this.name = name;
	Font f = I18N.getFont(name + ".font");
	if (f == null)
	    f = I18N.getFont("menubar.font");
	if (f != null)
	    setFont(f);
	construct(name);
    }

    static Font checkMenuItemFont = I18N.getFont("checkboxmenuitem.font");
    static Font menuItemFont = I18N.getFont("menuitem.font");

    void construct(String name) {
	String str = I18N.getMessage(name);
	if (str == null)
	    return;

	UserMenu m = null;
	String mName = null;
        StringTokenizer t = new StringTokenizer(str, ":");
        while (t.hasMoreTokens()) {
	    boolean disableMenu = false;
	    boolean tearOff = false;
	    mName = t.nextToken();
	    // A '*' prefix disables the menu and a '-' prefix makes it tear-off; '*' must come first,
	    // as in "*-edit".
	    if (mName.startsWith("*")) {
		disableMenu = true;
		mName = mName.substring(1);
	    }
	    if (mName.startsWith("-")) {
		tearOff = true;
		mName = mName.substring(1);
	    }
	    m = new UserMenu(mName, tearOff);

	    // inherit fonts
	    Font f = I18N.getFont(mName + ".font");
	    // Without its own name.font, the menu takes the bar's font when the bar has one, replacing
	    // the menu item font UserMenu chose as its fallback.
	    if (f == null) {
		f = getFont();
		if (f != null)
		    m.setFont(f);
	    }

	    if (disableMenu)
		m.disable();

	    add(m);
	}
	// Only the last menu listed can become the help menu, and only when its name contains "help".
	if (m != null && mName.indexOf("help") >= 0)
	    setHelpMenu(m);
    }

    public UserMenu getMenu(String name) {
        int len = countMenus();
	for (int i = 0; i < len; i++) {
	    UserMenu menu = (UserMenu)getMenu(i);
            if (menu.name.equals(name)) {
                return menu;
            }
	}
	Debug.g.println("WARNING(UserMenuBar.java): Could not find menu '"+name+"'");
	return null;
    }

    public MenuItem getMenuItem(String name) {
        int len = countMenus();
	for (int i = 0; i < len; i++) {
	    UserMenu menu = (UserMenu)getMenu(i);
	    MenuItem item = menu.getItem(name);
	    if (item != null)
		return item;
	}
	return null;
    }
}
