package sun.jws.project;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserMenu;
import sun.jws.awt.UserMenuBar;
import sun.jws.base.DocumentController;
import sun.jws.env.IDEFrame;

/**
 * Puts the Browse menu (the bundle's "ide.browsemenu") on the IDE window's menu bar.
 */
public class BrowserMenuFactoryImpl {

    /**
     * Adds the menu unless the bar has it already or the bundle does not define it.
     */
    public void createBrowserMenus(DocumentController dc) {
	UserMenuBar bar = ((IDEFrame)dc.getSuperAppletContext().getFrame()).getUserMenuBar();
	for (int i = 0; i < bar.countMenus(); i++)
	    if (((UserMenu)bar.getMenu(i)).getName().equals("ide.browsemenu"))
		return;
	if (I18N.getMessage("ide.browsemenu") != null)
	    bar.add(new UserMenu("ide.browsemenu"));
    }
}
