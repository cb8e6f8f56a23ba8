/*
 * Shows HTML documents in a DocumentWindow held in viewport and routes menu, toolbar and key
 * commands either to that window or to the frame's own handlers. Navigation goes through the push
 * overloads, and the String forms default to flags 0 and target "_top". The window reports back
 * through docwinNotify, which keeps currentURL, currentDocTitle, docwinState and currentEncoding
 * in step with it. The font size and the per-frame default encoding are stored as properties, and
 * the font and encoding menus are rebuilt from them.
 */
package sun.jws.env;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserCheckboxMenuItem;
import sun.jws.awt.UserFileDialog;
import sun.jws.awt.UserMenu;
import sun.jws.base.DocumentController;
import sun.jws.base.FontChangeNotice;
import sun.jws.base.Globals;
import sun.jws.base.Session;
import sun.jws.html.DocumentWindow;
import sun.jws.html.DocumentWindowContentPushedEvent;
import sun.jws.html.DocumentWindowEvent;
import sun.jws.html.DocumentWindowObserver;
import sun.jws.html.DocumentWindowState;
import sun.jws.html.DocumentWindowStatusEvent;
import sun.jws.html.DocumentWindowTitleEvent;
import sun.jws.html.DocumentWindowURLEvent;
import sun.jws.util.LocalName;
import sun.jws.util.TagProperties;

/**
 * A frame that shows HTML documents in a DocumentWindow and
 * reacts to the events of that window.
 */
public class HTMLFrame extends BasicFrame implements DocumentWindowObserver {
    // Document windows
    protected DocumentWindow viewport;

    // File dialogs, kept between uses
    UserFileDialog   openFileDialog;
    UserFileDialog   saveFileDialog;

    protected String initialURL;
    private String currentURL;
    private String currentDocTitle;
    private DocumentWindowState docwinState;

    /**
     * Both currentURL and initialURL start as the given url. The encoding comes from the
     * "<name>.encoding" property, which codeset.setdefault writes, and falls back to the
     * "file.encoding" message; the viewport is given that encoding before any document is pushed.
     */
    public HTMLFrame(DocumentController dc, String propname, String url) {
	super (dc, propname);
	currentURL = url;
	initialURL = url;
	currentEncoding = I18N.getMessage(name + ".encoding",I18N.getMessage("file.encoding"));
	viewport = new DocumentWindow(this);
	viewport.setEncoding(currentEncoding);
    }

    /**
     * The viewport is placed only after the superclass has built viewerPanel, and the font menu
     * checkmark is synced once the menus exist.
     */
    public void initializeComponents() {
	super.initializeComponents();
	viewerPanel.add("Center",viewport);
	updateFontMenu();
    }

    /**
     * Wrapper for DocumentWindow
     */
    public synchronized void pushTemplate(URL template, TagProperties props, 
		int flags, String target) {
        viewport.pushTemplate(template.toExternalForm(), props, 0, target);
    }
    
    protected void push(URL url) {
	viewport.push(url.toExternalForm());
    }

    protected void push(URL url, int flags) {
	viewport.push(url.toExternalForm(), flags);
    }

    protected void push(URL url, int flags, String target) {
	viewport.push(url.toExternalForm(), flags, target);
    }

    // These are the basic versions of "push".

    protected void push(String url) {
	push(url, 0);
    }

    protected void push(String url, int flags) {
	push(url, flags, "_top");
    }

    protected void push(String url, int flags, String target) {
	viewport.push(url, flags, target);
    }

    /**
     * Nothing is pushed when the frame was built with a null URL.
     */
    public void pushInitialURL() {
	if (initialURL != null) {
	    push(initialURL, 0, "_top");
	}
    }

    /**
     * Some file type interception
     */
    protected URL interceptType(URL url) {
	// A URL whose part before any '#' ends in ".psf" is replaced by the palette button URL with
	// that whole fragment-free string as its fragment; for example "file:/a/b.psf#x" becomes the
	// palette URL plus "#file:/a/b.psf". Any other URL, a null URL, or a rewrite that fails as
	// malformed comes back unchanged.
	String s;

	if (url != null && ((s = url.toString()) != null)) {
	    int i;

	    if ((i = s.indexOf('#')) >= 0) {
	        s = s.substring(0, i);
	    }

	    if (s.endsWith(".psf")) {
		try {
		    url = new URL(I18N.getURL("jws.main.palette.button.url") + "#" + s);
		} catch (MalformedURLException me) {
		}
	    }
	}

	return url;
    }
    
    /**
     * Editor methods
     */

    public void reload() {
	setBusy();
	viewport.reload();
	setNotBusy();
    }

    public Dimension getDocSize() {
	return viewport.getDocSize();
    }

    public int getLeftDocMargin() {
        return viewport.getLeftMargin();
    }
    public int getRightDocMargin() {
        return viewport.getRightMargin();
    }
    public int setLeftDocMargin(int x) {
        return viewport.setLeftMargin(x);
    }
    public int setRightDocMargin(int x) {
        return viewport.setRightMargin(x);
    }
    public void setDocMargins(int l, int r) {
        viewport.setMargins(l, r);
    }

    public void addWindowView(DocumentWindowObserver w) {
	viewport.addObserver(w);
    }

    // Scroll vertically to the supplied scroll position
    public void scrollVertically(int position) {
	viewport.scrollVertically(position);
    }

    /**
     * Keys aimed at the viewport's inner panel are posted back to that panel and reported as
     * handled. All other keys return false so that they keep propagating.
     */
    public boolean keyDown(Event evt, int c) {
	// Find the inner panel of the viewport
	Panel innerPanel = viewport.getInnerPanel();

	if (evt.target == innerPanel) {
	    innerPanel.postEvent(evt);
	    return true;
	}

	return false;
    }

    public boolean handleEvent(Event evt) {
	// Key code 12 is Ctrl-L. After every DocumentWindow in the frame is redisplayed, the event
	// still goes on to the superclass.
	final int KEY_CNTL_L = 12;

	if (evt.id == Event.KEY_PRESS && 
	    evt.key == KEY_CNTL_L) {
	    // Redisplay all documents
	    redisplayDocumentWindows(this);
	}

	return super.handleEvent(evt);
    }

    public boolean action(String cmd, Event evt) {
	// A "jws.main.*" command is handled here only if a "<cmd>.button.url" string exists; otherwise
	// it falls through to the checks below and can end in the superclass.
	if (cmd.startsWith("jws.main.")) {
	    showStatus(null);
	    String url = I18N.getNonLocalizedString(cmd + ".button.url");
	    if (url != null) {
	        push(url);
	        return true;
	    }
	}
 
        if (cmd.equals("print")) {
                if (viewport != null)
                        viewport.postEvent(evt);
                return true;
        }

	if (cmd.equals("redisplay")) {
	    viewport.redisplay();
	    return true;
	}
	
	if (cmd.equals("reload")) {
	    showStatus(null);
	    reload();
	    return true;
	}

	if (cmd.equals("stop")) {
	    viewport.stop();
	    return true;
	}

	if (cmd.equals("openfile")) {
	    if (openFileDialog == null) {
		openFileDialog = new UserFileDialog(this,"jws.opendialog",FileDialog.LOAD);
	    }
	    // The dialog is modal, so getFile returns only after the user closes it. It returns null
	    // on cancel, and then nothing is pushed even though fnm was built.
	    openFileDialog.show();
	    String f = openFileDialog.getFile();		String fnm;
	    String cDir = openFileDialog.getDirectory();
	    if (cDir != null) {
		fnm = LocalName.replace(cDir) + f;
	    } else {
		fnm = f;
	    }

	    if (f != null) {
	    	URL url;
		try{
                	// A path that still forms a malformed file URL is dropped without any message.
                	url = new URL(null, "file:" + fnm);
		}
		catch(MalformedURLException me){
			return true;
		}
	    	push(url,0,"_top");
	    }
	    // Without a directory the dialog is created anew next time
	    if (cDir == null) {
		openFileDialog = null;
	    }
	    return true;
	}

	if (cmd.equals("savefileas")) {
	    if (saveFileDialog == null) {
		saveFileDialog = new UserFileDialog(this,"jws.savedialog",FileDialog.SAVE);
	    }
	    saveFileDialog.show();		String fnm;
	    String f = saveFileDialog.getFile();
	    String cDir = saveFileDialog.getDirectory();
	    if (cDir != null) {
		fnm = LocalName.replace(cDir) + f;
	    } else {
		fnm = f;
	    }

	    if (f != null) {
	    	viewport.writeDocument(fnm);
	    }
	    // Without a directory the dialog is created anew next time
	    if (cDir == null) {
		saveFileDialog = null;
	    }
	    return true;
	}

	// "go <url>" pushes the given URL
	if (cmd.startsWith("go ")) {
	    showStatus(null);
	    push(cmd.substring(3));
	    return true;
	}

	// Choose the font size for text display
	if (cmd.startsWith("fontsize.")) {
	    // "fontsize.12?" stores "12": the prefix and the trailing '?' are cut off. updateFontMenu
	    // rebuilds exactly this item name to decide which checkbox is ticked.
	    I18N.putProperty("html.default.size",cmd.substring("fontsize.".length(),cmd.length()-1));
	    Globals.save();
	    updateFontMenu();
	    // Each registered FontChangeNotice is told after the property is saved, so it reads the
	    // new size.
	    Vector pr = Session.getFontChangeRegistry().getRegistered();
	    for (int k=0; k < pr.size(); k++) {
	        ((FontChangeNotice)(pr.elementAt(k))).fontChangeNoticeEvent();
	    }
	    return true;
	}

	// Send all other action commands to the viewport
	if (cmd.equals("bold")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("italics")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("underline")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("redo")) {
	    viewport.postEvent(evt);
	    return true;
	}

	// This matches any command that ends in "find". "find.again" does not, so it reaches its own
	// check below.
	if (cmd.endsWith("find")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("find.again")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("create.image")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("create.link")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("properties.link")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("bubbleon")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("properties.document")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("bubbleoff")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("cut") || cmd.equals("htmleditor.cut")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("copy") || cmd.equals("htmleditor.copy")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("paste") || cmd.equals("htmleditor.paste")) {
	    viewport.postEvent(evt);
	    return true;
	}

	// The viewport handles the command first and takes focus; the superclass then also gets it and
	// supplies the return value.
	if (cmd.equals("newfile")) {
	    viewport.postEvent(evt);
	    viewport.requestFocus();
	    return super.action(cmd, evt);
	}

	if (cmd.equals("printtagtree")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("printtagviewtree")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if ((cmd.equals("create.frame.above")) ||
	    (cmd.equals("create.frame.below")) ||
	    (cmd.equals("create.frame.left")) ||
	    (cmd.equals("create.frame.right"))) {
	    viewport.postEvent(evt);
	    return true;
	}

        if (cmd.equals("delete.frame")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("insert.horizontal.line")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("undo")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.equals("redo")) {
	    viewport.postEvent(evt);
	    return true;
	}

        if (cmd.equals("delete.link")) {
            viewport.postEvent(evt);
            return true;
        }

	// Every command that begins with "table" goes to the viewport.
	if (cmd.startsWith("table")) {
	    viewport.postEvent(evt);
	    return true;
	}

	if (cmd.startsWith("codeset.")) {
	    String new_enc = cmd.substring("codeset.".length());

	    // A trailing '?' marks a menu pick: "codeset.UTF8?" asks the viewport for "UTF8". The
	    // encoding the viewport then reports is kept. If it differs from the one asked for, an
	    // error dialog is shown.
	    if (new_enc.endsWith("?")) { // then goto the selected codeset 
		new_enc = new_enc.substring(0,new_enc.length() - 1);
		viewport.setEncoding(new_enc);
		this.currentEncoding = viewport.getEncoding();

		if (!this.currentEncoding.equals(new_enc)) {
                    ErrorDialog.show(this, I18N.getMsg("sun.jws.env.HTMLFrame.Document__defines__encoding"), 2, true); 
		}

		updateEncodingMenu();
	    } else {
		// Set new default for this browser
		if (new_enc.equals("setdefault")) {
		    // Each browser frame has its own encoding property
		    I18N.putProperty(name + ".encoding", currentEncoding);
		} else {
		    // Launch a dialog to get the full list
		    if (new_enc.equals("fullencodinglist")) {
			// The extended list dialog is created once and reused. A null result leaves the
			// encoding unchanged.
			if (extendedEncodingDialog == null) {
			   extendedEncodingDialog = 
			       new ExtendedListDialog(this);
			}
			extendedEncodingDialog.show();
			if ((new_enc = extendedEncodingDialog.getEncoding()) != null) {
			    viewport.setEncoding(new_enc);
			    this.currentEncoding = viewport.getEncoding();
			    updateEncodingMenu();
			}
		    }
		}
	    }

	    // Any other codeset command is consumed without effect.
	    return true;
	}

	if (cmd.startsWith("enable.editmenuitem:")) {
	    // "enable.editmenuitem:cut" enables the item "cut" in this frame's edit menu;
	    // enableMenuItem ignores a missing menu.
	    enableMenuItem(menubar.getMenu(name + ".editmenu"), cmd.substring("enable.editmenuitem:".length()), true);
	    return true;
	}

	if (cmd.startsWith("disable.editmenuitem:")) {
	    enableMenuItem(menubar.getMenu(name + ".editmenu"), cmd.substring("disable.editmenuitem:".length()), false);
	    return true;
	}

	return super.action(cmd, evt);
    }

    /*
     * Tracks URL, title, state and encoding of this frame's own
     * document window.
     */
    public int docwinNotify(DocumentWindowEvent docwinEvent) {
	// Ignore events coming from other document windows
	if (docwinEvent.getDocumentWindow() != docwinEvent.getSourceDocumentWindow()) {
	 	return 1;
	 }

	 // Types 4, 3, 2 and 6 are URL, title, content-pushed and status events, as the casts below
	 // show; other types fall through unchanged.
	 if (docwinEvent.getType() == 4) {
	     // URL event: remember the current URL
             DocumentWindowURLEvent URLEvent = (DocumentWindowURLEvent)docwinEvent;
	     currentURL = URLEvent.getURLString();
	 }
	 else if (docwinEvent.getType() == 3) {
		 
		 String t;
		 DocumentWindowTitleEvent te = 
			     (DocumentWindowTitleEvent)docwinEvent;
		 currentDocTitle = te.getTitle();
		 // A null title or "*NoTitle*" leaves the bare default frame title. Any other title is
		 // appended to the default title through a localized format.
		 if (currentDocTitle == null || currentDocTitle.equals("*NoTitle*")) {
			 t = getDefaultTitle();
			 setTitle(t);
		 }
		 else {
			 t = getDefaultTitle() + I18N.fmtMsg("sun.jws.env.HTMLFrame.____--____{0}", currentDocTitle);
	             setTitle(t);	 
		 }
	} else if (docwinEvent.getType() == 2) {
	    DocumentWindowContentPushedEvent pushEvent = (DocumentWindowContentPushedEvent)docwinEvent;
	    // A pushed document sets the URL, the saved window state and the encoding together, then
	    // the encoding menu is rebuilt.
	    this.docwinState = pushEvent.getDocumentWindowState();
	    this.currentURL = docwinState.getURLStr();
	    currentEncoding = this.docwinState.getEncoding();
	    updateEncodingMenu();
	} else if (docwinEvent.getType() == 6) {
	    DocumentWindowStatusEvent statusEvent = (DocumentWindowStatusEvent)docwinEvent;
	    switch (statusEvent.getStatus()) {
	    // Only statuses 4 and 5 re-read the encoding from the viewport.
	    case 4:
	    case 5:
		// Update encoding menu
	        currentEncoding = viewport.getEncoding();
                updateEncodingMenu();
		break;
	    default:
		break;
	    }
	}

	return 1;
    }

    /**
     * Update this in frames with history concepts
     */
    void historyChanged() {
    }

    /**
     * Returns URL string.
     */
    protected String getURLString() {
        return currentURL;
    }

    /**
     * Returns document title as defined in HTML document's <title> tag.
     */
    protected String getDocumentTitle() {
	return currentDocTitle;
    }

    /**
     * Returns document window state such as URLString
     */
    protected DocumentWindowState getDocumentWindowState() {
        return docwinState;
    }

    /**
     * Walks the component tree depth first and redisplays every DocumentWindow it finds; it does
     * not descend into a DocumentWindow's own children.
     */
    private void redisplayDocumentWindows(Component component)
    {
	if (component instanceof DocumentWindow)
	{
	    ((DocumentWindow)component).redisplay();
	}
	else if (component instanceof Container)
	{
	    Component components[] = ((Container)component).getComponents();
		
	    for (int i = 0; i < components.length; i++)
	    {
		redisplayDocumentWindows(components[i]);
	    }
	}
    }

    protected void updateFontMenu() {
	// The method returns early when there is no font size menu or no stored size. Each item is
	// cast to UserCheckboxMenuItem, and only the item named "fontsize.<size>?" is left checked.
	UserMenu fontMenu = (UserMenu) menubar.getMenuItem("fontsizemenu");
	String fontSize = I18N.getNonLocalizedString("html.default.size");
	boolean sizefound = (fontMenu != null) && (fontSize != null);
	if (!sizefound)
	    return;
	int n = fontMenu.countItems();
        for (int i=0; i < n; i++) {
            UserCheckboxMenuItem mi = (UserCheckboxMenuItem)fontMenu.getItem(i);
	    mi.setState(mi.getName().equals("fontsize." + fontSize + "?"));
	}
    }
    protected void enableMenuItem(UserMenu menu, String item, boolean enable){
	if (menu == null)
	    return;
	if (enable) {
	    menu.enableItem(item);
	}
	else {
	    menu.disableItem(item);
	}
    }

}
