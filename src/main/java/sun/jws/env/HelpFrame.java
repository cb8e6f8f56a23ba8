/*
 * Presents the help documents in a viewer frame with a toolbar of help buttons and, unless
 * disabled by a property, a search field that drives a HelpSearch. The search object is created on
 * the first Enter in the field and reused afterwards with a new pattern. Escape or the stop
 * command ends a running search before stop falls back to stopping page loading. Help commands map
 * to URLs from localized properties and otherwise become action events posted to the frame itself.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserImageButton;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserMenu;
import sun.jws.awt.UserTextField;
import sun.jws.base.Globals;
import sun.jws.base.Session;
import sun.jws.base.VersionException;

/** Frame with the ability to show the help files **/

public class HelpFrame extends ViewerFrame {

    UserTextField searchField;
    HelpSearch helpSearch;
    MenuItem	stopItem;
    String	stopLoadingLabel;
    String	stopSearchingLabel;
    static final String propName = "helpframe";

    public HelpFrame() {
	super (null, "helpframe", null);
	toolbar = new ToolBar(name);
	if (!Globals.IDEAvailable()) { // Remove the extra menu item
	    // Item 3 of the navigate menu is removed before initializeMenus runs, and only when no IDE
	    // is available.
	    menubar.getMenu(name + ".navigatemenu").remove(3);
	}
	initializeMenus();
	// The stop item's current label is read only after the menus are initialized.
	stopItem = menubar.getMenuItem("stop");
	stopLoadingLabel = stopItem.getLabel();
	stopSearchingLabel = I18N.getMessage("helpframe.filemenu.stopsearching");
	initToolbar();

	UserMenu viewMenu = menubar.getMenu(name + ".viewmenu");
	CheckboxMenuItem cb;
	if ((cb = (CheckboxMenuItem)viewMenu.getItem("navbar.show?")) != null) {
	    // The navigation bar checkbox takes its state from "<name>.navbar.show", defaulting to
	    // whether the bar is visible now.
	    cb.setState(I18N.getBoolean(name + ".navbar.show", navbar.isVisible()));
	}
	// Without an IDE window this window keeps the session: it ends when the last one closes.
	setUseSessionRegistry(Session.getMainIDE() == null);
    }

    public boolean keyUp(Event evt, int key) {
	// Escape stops a running search; otherwise the key goes to the superclass.
	if (key == Event.ESCAPE) {
	    if (helpSearch != null &&
		helpSearch.isAlive()) {
		helpSearch.done();
		return true;
	    } else {
		return super.keyUp(evt, key);
	    }
	} else 
	    return super.keyUp(evt, key);
    }
    
    public boolean action(String cmd, Event evt) {
	// Enter in the search field starts a search
	if (evt != null && searchField != null && evt.target == searchField) {
	    // A search that is already running is stopped before the pattern changes. The first search
	    // builds HelpSearch under a wait cursor and a status message, and the cursor is restored
	    // afterwards.
	    if (helpSearch != null) {
		if (helpSearch.isAlive())
		    helpSearch.done();
		helpSearch.setPattern(searchField.getText());
	    } else {
		setBusy();
		Cursor cursor = searchField.getCursor();
		searchField.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       		showStatus(I18N.getMessage(name + ".initializing.text"));
		helpSearch =  new HelpSearch(this, searchField.getText());
		clearStatus(null);
		searchField.setCursor(cursor);
		setNotBusy();
             }
             // A false result from search() is reported in the status line as a missing search
             // database.
             if (!helpSearch.search())
                showStatus(I18N.getMsg("sun.jws.env.HelpFrame.Search__DB__missing"));
	    return true;
	}

	// Actions from any other text field are left unhandled.
	if (evt != null && evt.target instanceof TextField) {
	    return false;
	}

	if (cmd.startsWith("jws.main.helpbrowser.")) {
	    showStatus(null);
	    if (cmd.equals("jws.main.helpbrowser.ide")) {
		try {
		    EnvDispatch.dispatch("jws.showwin.mainide");
		} catch (VersionException ve) {
		    // Ignore
		}
	    } else {
		// A product-specific "<cmd>.url.<short name>" takes precedence over "<cmd>.url". With
		// neither, the frame posts itself an action event whose argument is the suffix, so
		// "jws.main.helpbrowser.print" becomes "print".
		String url = I18N.getNonLocalizedString(cmd + ".url." + Globals.getProductShortName());
		if (url == null) {
                    url = I18N.getNonLocalizedString(cmd + ".url");
                }

		if (url != null) {
		    push(url);
		} else { 
		    postEvent(new Event(this, Event.ACTION_EVENT,cmd.substring("jws.main.helpbrowser.".length())));
		}
	    }
	    return true;
	}

	if (cmd.equals("help")) {
	    show();
	    showStatus(null);
	    push(I18N.getNonLocalizedString("button.jws.main.help.url"));
	    return true;
	}

	if (cmd.startsWith("help ")) {
	    show();
	    showStatus(null);
	    // "help <url>" pushes everything after the first five characters.
	    push(cmd.substring(5));
	    return true;
	}

	if (cmd.equals("home")) {
	    showStatus(null);
	    push(I18N.getNonLocalizedString("jws.help.home.url"));
	    return true;
	}

	if (cmd.equals("stop")) {
	    if ((helpSearch == null) || !helpSearch.isAlive()) {
		return super.action(cmd, evt);
	    } else {
		// Stop the helpSearch
		helpSearch.done();
		return true;
	    }
	}

	return super.action(cmd, evt);
    }

    private void initToolbar() {
        toolbar.setLayout(new BorderLayout());

	Panel p = new Panel();
	toolbar.add("West",p);
	// Buttons are left-aligned with a horizontal gap read from "helpframe.toolbar.button.spacer"
	// (default 8) and a vertical gap of 4.
	p.setLayout(new FlowLayout(FlowLayout.LEFT,
				   I18N.getInt("helpframe.toolbar.button.spacer",8),
				   4));

	p.add(new UserImageButton("jws.main.helpbrowser.print"));
	p.add(new UserImageButton("jws.main.helpbrowser.find"));
	p.add(new UserImageButton("jws.main.helpbrowser.contents"));
	p.add(new UserImageButton("jws.main.helpbrowser.index"));

	if (Globals.IDEAvailable()) {
	    p.add(new UserImageButton("jws.main.helpbrowser.tutorial"));
	}

        // The search field is built only when "helpframe.search.disable" is empty or absent.
        // Otherwise searchField stays null, and action skips its search branch.
        if (I18N.getMessage("helpframe.search.disable", "").equals("")) {

	    // Add the search field on the right hand side.

	    p = new Panel();
	    p.setFont(I18N.getFont("jws.font"));
	    p.add(new UserLabel(name + ".search.label", Label.RIGHT));
	    searchField = new UserTextField(name + ".search.textfield");
	    p.add(searchField);
	    toolbar.add("East", p);
        }
    }
}
