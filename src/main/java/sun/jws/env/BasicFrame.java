/*
 * Builds a base window with a north panel, a center viewer panel and a south status bar, and
 * routes string commands through a single action method. The constructor creates the menu bar, an
 * EventRegistry and a DeveloperContext, and registers the frame for the "jws.main.",
 * footer-message and footer-clear prefixes. initializeComponents then creates the panels and the
 * status label that the footer methods write to, syncs the menu checkboxes and takes a routing id
 * from Session. Action events whose argument is a String go to action, which tries fixed prefixes
 * first, then the registry, then the remaining named commands, and finally the superclass. The
 * status shown persistently is kept in statusMsg, while setFooterMsg can show passing text that
 * falls back to it.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.nio.charset.Charset;

import sun.jpro.i18n.I18N;
import sun.jws.awt.RaisedPanel;
import sun.jws.awt.UserCheckboxMenuItem;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserMenu;
import sun.jws.awt.UserMenuBar;
import sun.jws.base.Benchmark;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.EventRegistry;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.html.SuperApplet;

public class BasicFrame extends UserFrame implements DeveloperDispatch {

    /**
     * Command prefixes: the text after each one is the status to show, the help text to show, or
     * the status to clear.
     */
    static final String footerMess = "jws.footer.message:";
    static final String footerHelpMess = "jws.footer.help:";
    static final String footerClear = "jws.footer.clear:";
    /**
     * Property holding whether image buttons show labels; updateMenubar reads it and a toggle in
     * action writes it.
     */
    static final String showLabelsProp = "imagebutton.showlabels";

    protected Container		toolbar;
    protected Panel		topPanel;       // north part of the frame
    protected Panel		viewerPanel;    // the viewer client area
    protected Panel		bottomPanel;    // south part of the frame
    protected DocumentController controller;
    protected DeveloperContext	context;
    protected UserMenuBar	menubar;
    protected ToolsOutput	toolsOutput;
    protected Label		message;
    public    EventRegistry	registry;

    /**
     * Taken from Session at the end of initializeComponents and released on "closewin".
     */
    protected int routingId;
    protected ExtendedListDialog extendedEncodingDialog;

    /**
     * Creates no panels; those come from initializeComponents, which must run before any status or
     * footer method touches the label.
     */
    public BasicFrame( DocumentController dc, String propname ){
	super(propname);
	// Marks are recorded only when a "main" benchmark exists.
	Benchmark mainBench = Benchmark.find("main");
	if (mainBench != null) mainBench.mark("Past UserFrame.<init>");
	menubar = new UserMenuBar(propname + ".menubar");
	if (mainBench != null) mainBench.mark("Past new UserMenuBar()");
	setMenuBar(menubar);
	controller = dc;
	registry = new EventRegistry();
	context = new DeveloperContext(this, controller);
	new DevProtocolReceiver("Dev Receiver", context);
	// Commands with these prefixes are handled in action below.
	context.register(this, "jws.main.");
	context.register(this, footerMess);
	context.register(this, footerClear);
    }

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * name is used as it stands then; e.g. a name of "browserframe" gives
     * "browserframe.toolbar.show".
     */
    protected String showToolbarProp = name + ".toolbar.show";
    /**
     * Null leaves every item in the encoding menu unchecked.
     */
    protected String currentEncoding;
    /**
     * Persistent status from showStatus; setFooterMsg falls back to it when given null or empty
     * text.
     */
    String statusMsg;
    /**
     * Last component other than the frame that got focus; given focus back when the frame itself
     * regains it.
     */
    Component focusComponent;

    public void initializeComponents() {
	setLayout(new BorderLayout());
	add("North", topPanel = new RaisedPanel());
        add("Center", viewerPanel = new Panel());
	add("South", bottomPanel = new RaisedPanel());
	topPanel.setLayout(new BorderLayout());
	viewerPanel.setLayout(new BorderLayout());

	// A grid bag lets subclasses add more cells to the status bar; the message cell spans 10
	// columns and takes all extra width through weightx 1.0.
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	bottomPanel.setLayout(gridbag);
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	Panel p = new RaisedPanel(RaisedPanel.LOWERED);
	p.setLayout(new BorderLayout());
	p.add("Center", message = new Label("", Label.LEFT));
	c.gridwidth = 10;
	gridbag.setConstraints(p, c);
	bottomPanel.add(p);

	// Runs once the panels exist, syncing checkbox states with the stored properties.
	updateMenubar();
	routingId = Session.assignRoutingId(this);
    }

    /**
     * Items missing from this menu bar are skipped; when the property is unset, labels default to
     * hidden and the toolbar to shown.
     */
    protected void updateMenubar() {
	CheckboxMenuItem cb;

	cb = (CheckboxMenuItem)menubar.getMenuItem("imagelabels.show?");
	if (cb != null) {
	    cb.setState(I18N.getBoolean(showLabelsProp, false));
	}
	cb = (CheckboxMenuItem)menubar.getMenuItem("toolbar.show?");
	if (cb != null) {
	    cb.setState(I18N.getBoolean(showToolbarProp, true));
	}
	updateEncodingMenu();
    }
   
    /**
     * Clears every checkbox in the encoding menu, then checks the one for currentEncoding, adding
     * it at the top when no item matches it by name or by charset.
     */
    public void updateEncodingMenu() {
	UserMenu encodingmenu = (UserMenu) menubar.getMenuItem("encodingmenu");
	if (encodingmenu == null) return;

	for (int i=0; i<encodingmenu.getItemCount(); i++) {
	    MenuItem mitem = encodingmenu.getItem(i);
	    if (mitem instanceof CheckboxMenuItem) {
		((CheckboxMenuItem)mitem).setState(false);
	    }
	}
	if (currentEncoding == null) return;

	// Item names have the form "codeset.<encoding>?", so encoding SJIS looks for "codeset.SJIS?".
	String propkey = "codeset." + currentEncoding;
	CheckboxMenuItem cb = (CheckboxMenuItem)encodingmenu.getItem(propkey + "?");
	// The menu names its encodings by their old names (8859_1, SJIS): a default named otherwise
	// (ISO-8859-1, UTF8) checks the item of the same charset.
	for (int i=0; cb == null && i<encodingmenu.getItemCount(); i++) {
	    MenuItem mitem = encodingmenu.getItem(i);
	    if (mitem instanceof CheckboxMenuItem
		&& charset(mitem.getName()).equals(charset(propkey + "?"))) {
		cb = (CheckboxMenuItem)mitem;
	    }
	}
	if (cb != null) {
	    // Set the right setting
	    cb.setState(true);

	} else {
	    // Add something
	    String cbLabel = I18N.getMessage(propkey, currentEncoding);

	    cb = new UserCheckboxMenuItem(propkey + "?", cbLabel);
	    // Add to the menu
	    encodingmenu.insert(cb,0);
	    // Add a separator afterwards
	    encodingmenu.insertSeparator(1);

	    cb.setState(true);
	}
    }

    /**
     * The charset of a "codeset.<encoding>?" item, by the charset's own name; an item of an
     * encoding the platform does not know gives its own name.
     */
    static String charset(String item) {
	try {
	    // Strips the "codeset." prefix and the trailing "?", then asks Charset for the canonical
	    // name, so two aliases of one charset compare equal.
	    return Charset.forName(item.substring("codeset.".length(), item.length() - 1)).name();
	} catch (RuntimeException e) {
	    // Illegal or unsupported names throw runtime exceptions, so the whole item name comes back
	    // and matches only an item of the same name.
	    return item;
	}
    }

    public DeveloperContext getDeveloperContext() {
	return context;
    }

    public DocumentController getDocumentController() {
	return controller;
    }

    /**
     * Passing null clears the status, since setFooterMsg then falls back to the now-null
     * statusMsg.
     */
    public void showStatus( String s ) {
	statusMsg = s;
	setFooterMsg( s );
    }

    /**
     * Returns what the label shows, which may be help text instead of statusMsg.
     */
    public String getStatusMsg() {
	return message.getText();
    }

    public void clearStatus( String s ) {
	// If the argument status string s is neither NULL or empty, we
	// clear the status bar only if it matches string s.
	if (s == null || s.equals("") || s.equals(statusMsg)) {
	    showStatus( null );
	}
    }

    /**
     * Null or empty text restores the persistent status; validating the bottom panel lays the bar
     * out again for the new text.
     */
    public void setFooterMsg( String s ) {
	if (s == null || s.equals("")) {
	    s = statusMsg;
	}
	message.setText( s );
	bottomPanel.validate();
    }

    /**
     * Iconify and deiconify run the matching command and still propagate; only action events with
     * a String argument reach action.
     */
    public boolean handleEvent(Event evt) {
	switch (evt.id) {
	case Event.WINDOW_ICONIFY:
	    action("iconifywin", evt);
	    return false;	/* propagate */

	case Event.WINDOW_DEICONIFY:
	    action("deiconifywin", evt);
	    return false;	/* propagate */

	case Event.MOUSE_MOVE:
	case Event.MOUSE_ENTER:
	case Event.MOUSE_EXIT:
	    // Ignore those events.
	    return false;	/* propagate */

	// When action does not claim the command, control falls through to the superclass handler.
	case Event.ACTION_EVENT:
	    if (evt.arg instanceof String) {
		if (action((String)evt.arg, evt)) {
		    return true;
		}
	    }
	}
	return super.handleEvent(evt);
    }

    public boolean action(String cmd, Event evt) {
	if (evt != null &&
	    evt.target != null &&
	    evt.target instanceof CheckboxMenuItem) {

	    // The toggle state is stored in the property as "true" or "false".
	    boolean state = ((CheckboxMenuItem)evt.target).getState();
	    String stateString = String.valueOf(state);

	    if (cmd.equals("toolbar.show?")) {
		I18N.putProperty(showToolbarProp, stateString);
		if (toolbar != null) {
		    // Invalidating first makes validate lay the frame out again.
		    invalidate();
		    validate();
		}
		return true;
	    }
	    if (cmd.equals("imagelabels.show?")) {
		I18N.putProperty(showLabelsProp, stateString);
		// Sends "imagelabels.update" through Session; this class handles it below by refreshing
		// the menu and toolbar.
		Session.notifyUserFrames("imagelabels.update");
		return true;
	    }
	}
	// Clears the status, strips the prefix and reposts, e.g. "jws.main.save" becomes an action
	// event "save" on this frame.
	if (cmd.startsWith("jws.main.")) {
	    showStatus( null );
	    postEvent(new Event(this, Event.ACTION_EVENT,
			    cmd.substring("jws.main.".length())));
	    return true;
	}
	if (cmd.startsWith("jws.showwin.")) {
	    try {
		// Taken here, as nothing in the registry handles these commands: unclaimed, the command
		// would come back through handleEvent and be dispatched again. A VersionException simply
		// ends the dispatch.
		EnvDispatch.dispatch(cmd);
	    } catch (VersionException e) {
		// Ignored.
	    }
	    return true;
	} else 
	if (cmd.startsWith(footerMess)) {
	     showStatus(cmd.substring(footerMess.length()));
	     return true;
	} else 
	if (cmd.startsWith(footerClear)) {
	    clearStatus(cmd.substring(footerClear.length()));
	    return true;
	} else
	if (cmd.startsWith("enable.menuitem:")) {
	    enableMenuItem(cmd.substring("enable.menuitem:".length()), true);
	    return true;
	} else
	if (cmd.startsWith("disable.menuitem:")) {
	    enableMenuItem(cmd.substring("disable.menuitem:".length()), false);
	    return true;
	}

	// Everything below runs only when no registry entry claims the command.
	if (registry.action(cmd, evt)) {
	    return true;
	}
	if (cmd.startsWith(footerHelpMess)) {
	    setFooterMsg(cmd.substring(footerHelpMess.length()));
	    return true;
	} else
	if (cmd.equals("force.quit")) {
	    Session.exit(0);
	    return true;
	} else
	if (cmd.equals("showlicense")) {
	    // Re-dispatched as a new command through handleEvent, whose result is returned.
	    return handleEvent(new Event(this, Event.ACTION_EVENT, "jws.lic.show"));
	} else
	if (cmd.equals("showregistration")) {
	    return handleEvent(new Event(this, Event.ACTION_EVENT, "jws.lic.regis.show"));
	} else
	if (cmd.equals("set-context")) {
	    // Expects the event target to be a SuperApplet, which is given this frame's context.
	    SuperApplet s = (SuperApplet) evt.target;
	    s.setContext(context);
	    return true;
	} else
	if (cmd.equals("jws.set.buttonbar")) {
	    // This branch does not return, so after adding the bar the command also goes to the
	    // superclass.
	    setButtonBar((Container)evt.target);
	} else
	if (cmd.equals("closewin")) {
	    // Releases the routing id before passing the command on to the superclass.
	    Session.destroyRoutingId(routingId);
	    return super.action(cmd, evt);
	} else
	if (cmd.equals("iconifywin")) {
	    Session.iconify(controller);
	    return true;
	} else
	if (cmd.equals("deiconifywin")) {
	    Session.deiconify(controller);
	    return true;
	} else
	if (cmd.equals("set-title")) {
	    // A target, when present, must be a String; e.g. target "a.html" gives the default title,
	    // two spaces, "--", two spaces, then "a.html".
	    String t = getDefaultTitle();
	    if (evt.target != null) {
		t += "  --  " + (String)evt.target;
	    }
	    setTitle(t);
	    return true;
	} else
	if (cmd.equals("help")) {
	    // If Session cannot show help, the command falls through to the superclass.
	    if (Session.showHelp()) {
		return true;
	    }
	} else
	if (cmd.startsWith("help ")) {
	    // The text after "help " (5 characters) names the topic.
	    if (Session.showHelp(cmd.substring(5))) {
		return true;
	    }
	} else
	if (cmd.equals("show.status")) {
	    showStatus( (String)(evt.target) );
	    return true;
	} else
	if (cmd.startsWith("properties.")) {
	    PropertiesWindow.show(this, name, cmd);
	    return true;
	} else
	if (cmd.equals("imagelabels.update")) {
	    updateMenubar();
	    // XXX: Should it be implemented through the menuitem?
	    if (toolbar != null && toolbar.isVisible()) {
		// Hiding and showing the toolbar makes it lay out again.
		toolbar.hide();
		toolbar.show();
	    }
	    validate();
	    return true;
	}

	return super.action(cmd, evt);
    }

    /**
     * Null is ignored; the bar goes in the north of the viewer panel.
     */
    public void setButtonBar(Container newC) {
	if (newC != null) {
	    viewerPanel.add("North", newC);
	    viewerPanel.validate();
	}
    }

    public void repackBars() {
    }

    public Container getToolBar() { 
	return null; 
    }

    void resizeHeight(Container c) {
	// Keeps the current width and sets the height to the preferred height.
	c.resize(c.bounds().width,c.preferredSize().height);
    }

    public int getRoutingId() {
	return routingId;
    }

    public boolean gotFocus(Event event,Object object) {
	// When the frame itself regains focus, hand it back to the
	// component that last had it.
	boolean handled = super.gotFocus(event, object);
	if (event.target == this && focusComponent != null) {
	    focusComponent.requestFocus();
	}
	// Records the latest focus target other than the frame itself, which would take the focus
	// back from the component the window gives it to. A target that is not a Component leaves
	// nothing to restore.
	if (event.target != this)
	    focusComponent = (event.target instanceof Component)
		? (Component)event.target
		: null;
	return handled;
    }

    public boolean lostFocus(Event event,Object object) {
	return super.lostFocus(event, object);
    }

    /**
     * Names not found in the menu bar are ignored.
     */
    public void enableMenuItem(String item, boolean enable) {
	MenuItem menuItem = menubar.getMenuItem(item);
	if (menuItem == null) {
	    return;
	}
	menuItem.enable(enable);
    }
}
