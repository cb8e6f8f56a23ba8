/*
 * Builds the browser window on top of ViewerFrame: a toolbar of image buttons, menus trimmed when
 * the HTML editor is unavailable, and a second footer cell at the right of the status bar that
 * stays hidden while empty. Each window after the first is placed 40 right and 35 down from the
 * previous one, using a Point shared by all instances. Commands under "jws.main.browser." open the
 * IDE window, push a URL configured for the button, or are reposted without the prefix. Status
 * events with code 1 enable the stop button, and codes 4 and 5 disable it, as does
 * "jws.parse.done".
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.Panel;
import java.awt.Point;

import sun.jpro.i18n.I18N;
import sun.jws.awt.RaisedPanel;
import sun.jws.awt.UserImageButton;
import sun.jws.awt.UserMenu;
import sun.jws.awt.UserMenuBar;
import sun.jws.base.DocumentController;
import sun.jws.base.Globals;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.html.DocumentWindowEvent;
import sun.jws.html.DocumentWindowStatusEvent;

public class BrowserFrame extends ViewerFrame {
    static final String rightFooterMess = "jws.rightfooter.message:";
    /**
     * Position of the last browser window placed, shared across instances.
     */
    static Point pos;

    Panel             rightFooterPanel;
    Label             rightFooter;
    private UserImageButton stopButton;

    BrowserFrame(DocumentController dc, String initialURL) {
      super(dc, "browserframe", initialURL);
      // Without an IDE window this window keeps the session: it ends when the last one closes.
      setUseSessionRegistry(Session.getMainIDE() == null);

        // The first window keeps its place and records it; later ones step on from there, e.g.
        // (100,100) then (140,135).
        if (pos == null) {
	    pos = new Point(location().x, location().y);
       } else {
          pos.x += 40;
          pos.y += 35;
          move(pos.x, pos.y);
	}

	// The toolbar must exist before initToolbar adds its buttons.
	toolbar = new ToolBar(name);
	initializeMenus();
	initToolbar();

        int i = 1;

	Menu viewMenu = menubar.getMenu(name + ".viewmenu");
	// Item 1 of the view menu is taken as the navigation bar checkbox.
	CheckboxMenuItem cb = (CheckboxMenuItem) viewMenu.getItem(i++);
	cb.setState(I18N.getBoolean(name + ".navbar.show", true));

	if (!Globals.HTMLEditorAvailable()) {
	  UserMenu fileMenu = menubar.getMenu(name + ".filemenu");
	  fileMenu.removeItem("newfile");
	  fileMenu.removeItem("htmledit");
	}

	GridBagLayout gridbag = (GridBagLayout) bottomPanel.getLayout();
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.BOTH;
	// Zero weight and REMAINDER width keep the right cell at its preferred width, after the
	// 10-column message cell of the base frame.
	c.weightx = 0.0;

	rightFooterPanel= new RaisedPanel(RaisedPanel.LOWERED);
	rightFooterPanel.setLayout(new BorderLayout());
	rightFooterPanel.add("Center", rightFooter=new Label("", Label.LEFT));
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(rightFooterPanel, c);
	bottomPanel.add(rightFooterPanel);
	// Stays hidden until showRightFooter gets non-empty text.
	rightFooterPanel.hide();
    }

    // If the initial URL is the default home page, it is checked in the
    // background first, with the fallback home page as an alternative.
    //
    public void pushInitialURL() {
	if (initialURL != null) {
	    String defaultHome = I18N.getDefaultProperty(name + ".home.url");
	    String fallbackHome = I18N.getMessage(name + ".fallbackhome.url");
	    if (initialURL.equals(defaultHome)) {
		new HomeURLTester(initialURL, fallbackHome, this).start();
	    } else {
	    // Any other URL is pushed at once into the "_top" target.
	    push(initialURL, 0, "_top");
	}
    }
    }    

    public void showRightFooter(String s) {
	rightFooter.setText(s);
	rightFooter.invalidate();
	// Null or empty text hides the cell.
	rightFooterPanel.show(s != null && s.length() > 0);
	bottomPanel.validate();
    }

    public boolean action(String cmd, Event evt) {
      if (evt != null &&
	  evt.target != null &&
	  evt.target instanceof CheckboxMenuItem) {

	  boolean state = ((CheckboxMenuItem)evt.target).getState();
	  String stateString = String.valueOf(state);
      }
    	if (cmd.startsWith("jws.main.browser.")) {
	  showStatus( null );
	    if (cmd.equals("jws.main.browser.ide")) {
		try {
		    EnvDispatch.dispatch("jws.showwin.mainide");
		} catch (VersionException e) {
		    // Ignored.
		}
	    } else {
		// A URL property for the button, e.g. "jws.main.browser.home.button.url", makes it push
		// that page; otherwise a command like "jws.main.browser.reload" is reposted as "reload".
		String url = I18N.getNonLocalizedString(cmd + ".button.url");
		if (url != null) {
		    push(url);
		} else {
		    postEvent(new Event(this, Event.ACTION_EVENT,
			cmd.substring("jws.main.browser.".length())));
		}
	    }

	  return true;
	} else
	if (cmd.startsWith(rightFooterMess)) {
	    showRightFooter(cmd.substring(rightFooterMess.length()));
	    return true;
	} else
	if (cmd.equals("jws.parse.done")) {
	    // After disabling stop, the command also goes to the superclass.
	    stopButton.disable();
	}
	return super.action(cmd, evt);
    }

    public UserMenuBar getUserMenuBar() {
	return menubar;
    }

    public int docwinNotify(DocumentWindowEvent docwinEvent) {
       // Type 6 marks a status event; every event still goes on to the superclass.
       if (docwinEvent.getType() == 6) {	// status event
            DocumentWindowStatusEvent statusEvent =
                  (DocumentWindowStatusEvent)docwinEvent;
            int status = statusEvent.getStatus();
            switch(status) {
                 case 1:
                      if (stopButton != null) {
                        stopButton.enable();
                     }
                      break;
                 case 4:
                 case 5:
                      if (stopButton != null) {
                          stopButton.disable();
                     }
                      break;
            }
        }
      return super.docwinNotify(docwinEvent);
    }

    private void initToolbar() {
	toolbar.add(new UserImageButton("jws.main.browser.home"));
	toolbar.add(new UserImageButton("jws.main.browser.reload"));
	toolbar.add(stopButton = new UserImageButton("jws.main.browser.stop"));
	toolbar.add(new UserImageButton("jws.main.browser.print"));
	toolbar.add(new UserImageButton("jws.main.browser.find"));
        if (Globals.HTMLEditorAvailable()) {
	    toolbar.add(new UserImageButton("jws.main.browser.htmledit"));
        }
        // The stop button starts disabled until a status event enables it.
        stopButton.disable();    
     }
}
