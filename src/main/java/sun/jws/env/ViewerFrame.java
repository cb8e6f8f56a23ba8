/*
 * Runs a browser-style document window: it builds a navigation area with back/forward buttons, a
 * URL field and an optional toolbar, and wires menu commands, keyboard shortcuts and bookmarks to
 * a shared viewport and a History object. User actions arrive through action and handleEvent and
 * mostly become viewport pushes or history moves. Document-window events come back through
 * docwinNotify, which intercepts or rewrites URLs, tracks the busy and Stop state, and runs a
 * pending find pattern once the matching page has loaded. History changes flow back through
 * historyChanged to the buttons and menu items, and bookmark list changes reach the bookmark menu
 * through bookmarkEvent.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserImageButton;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserMenu;
import sun.jws.awt.UserMenuItem;
import sun.jws.base.BookmarkItem;
import sun.jws.base.BookmarkList;
import sun.jws.base.BookmarkWatch;
import sun.jws.base.DocumentController;
import sun.jws.base.Session;
import sun.jws.html.Document;
import sun.jws.html.DocumentCache;
import sun.jws.html.DocumentWindowContentPushedEvent;
import sun.jws.html.DocumentWindowEvent;
import sun.jws.html.DocumentWindowResolveURLEvent;
import sun.jws.html.DocumentWindowState;
import sun.jws.html.DocumentWindowStatusEvent;
import sun.jws.html.DocumentWindowStatusMessageEvent;
import sun.jws.html.FindText;
import sun.jws.source.SourceText;

public 
class ViewerFrame extends HTMLFrame implements BookmarkWatch {
    protected Container navbar;
    protected Panel backForwardPanel;
    protected Panel infoPanel;
    /**
     * Created lazily by setProgressBar and then only resized, so at most one progress panel is
     * ever added to topPanel.
     */
    ProgressPanel progressIcon;
    UserImageButton backButton;
    UserImageButton forwardButton;
    // These MenuItems give you a "disable" and "enable" method.
    // We find them here and don't ever mess with the menu bar
    // itself, except when it enables or disables us.
    MenuItem backItem;
    /**
     * Like backItem, these stay null when the menu bar has no item with that name, so every use is
     * guarded.
     */
    MenuItem forwardItem;
    MenuItem reloadItem;
    MenuItem stopItem;
    HistoryWindow  historyWindow;
    BookmarkWindow bookmarkWindow;
    History  history;
    HistoryMenu historyMenu;
    UserMenu bookmarkMenu;
    /**
     * Set to -1 until the first bookmarkMenuInit call records how many non-bookmark items the menu
     * already had; bookmark entries are indexed from that count.
     */
    int bookmarkMenuInitialCount = -1;
    Container buttonBar;
    /**
     * findPattern and findURL are written while docwinNotify resolves a URL and read on status and
     * content-pushed events, always under this object's lock.
     */
    String findPattern;
    URL findURL;

    public ViewerFrame(DocumentController dc, String propname, String url) {
        super(dc, propname, url);

        // History keeps a reference to this frame, presumably so it can call historyChanged back
        // as the position moves.
        history = new History(this);
        historyWindow = null;

        // Seed the per-frame home URL property and the initial URL.
        if (I18N.getNonLocalizedString (name + ".home.url") == null) {
            I18N.putDefaultProperty (name + ".home.url",
                                     I18N.getNonLocalizedString("defaulthome.url"));
        }
        // Drops any saved per-frame current URL, so the page shown at start comes only from the
        // url argument or the home property.
        I18N.removeProperty (name + ".url");
        // The home property is only set from initialURL when it is still unset after the seed step
        // above; with no initialURL, the frame starts at its home page instead.
        if (initialURL != null &&
            I18N.getNonLocalizedString (name + ".home.url") == null) {
            I18N.putDefaultProperty (name + ".home.url", initialURL);
        } else if (initialURL == null) {
            initialURL = I18N.getNonLocalizedString (name + ".home.url");
        }

        // Each frame name shares one bookmark list in the Session, created on first use.
        if (Session.getBookmarkList(name) == null) {
            Session.setBookmarkList(name, new BookmarkList(name));
        }

        initializeComponents();
    }

    /**
     * The initializer runs after HTMLFrame's constructor returns, so name must already be set by
     * then.
     */
    String showNavbarProp = name + ".navbar.show";

    public void initializeComponents() {
        super.initializeComponents();

        // The per-frame visibility flag defaults to the global "navbar.show" value.
        if (I18N.getNonLocalizedString(showNavbarProp) == null) {
            I18N.putDefaultProperty(showNavbarProp,
                                    I18N.getNonLocalizedString("navbar.show"));
        }

        topPanel.add("Center", infoPanel = new Panel());
        infoPanel.setLayout(new BorderLayout());
        // navbar is built here but not added to infoPanel; layout adds it when the navbar should
        // be shown.
        navbar = new Panel();
        navbar.setLayout(new BorderLayout());

        infoPanel.add("West", backForwardPanel = new Panel());
        backForwardPanel.setLayout(new FlowLayout());

        backForwardPanel.add(backButton = new UserImageButton("back"));
        backForwardPanel.add(forwardButton = new UserImageButton("forward"));
        backButton.disable();
        forwardButton.disable();

        navbar.add("West", new UserLabel("jws.uri", 2));

        Container p = new Panel();
        p.setLayout(new UrlFieldLayout());
        UrlField f;
        p.add(f = new UrlField(this, viewport));
        navbar.add("Center", p);
        // The URL field observes the viewport so it can follow the page being shown.
        viewport.addObserver(f);

        routingId = Session.assignRoutingId(this);
    }

    /**
     * Places the navbar and toolbar inside infoPanel from their visibility properties on each
     * layout, hiding topPanel when neither is wanted.
     */
    public void layout() {
        boolean showtoolbar = false;
        boolean shownavbar = I18N.getBoolean(showNavbarProp, true);
        if (toolbar != null) {
            showtoolbar = I18N.getBoolean(showToolbarProp, true);
        }
        if (!shownavbar && !showtoolbar) {
            topPanel.hide();
        } else {
            topPanel.show();
            // When infoPanel holds only the back/forward panel, nothing has been placed yet;
            // hiding both makes the comparison below see a change, so the first layout always adds
            // them.
            if (infoPanel.countComponents() == 1) {
                navbar.hide();
                if (toolbar != null) {
                    toolbar.hide();
                }
            }
            // The components are only removed and re-added when a wanted visibility differs from
            // the current one, which avoids rebuilding on every layout.
            if (shownavbar != navbar.isVisible() ||
                (toolbar != null && showtoolbar != toolbar.isVisible())) {
                if (!shownavbar) {
                    navbar.hide();
                    infoPanel.remove(navbar);
                }
                if (toolbar != null) {
                    toolbar.hide();
                    infoPanel.remove(toolbar);
                }
                if (shownavbar && !navbar.isVisible()) {
                    infoPanel.add("Center", navbar);
                    navbar.show();
                }
                // With the navbar shown the toolbar sits beneath it in South; on its own it takes
                // the Center slot.
                if (toolbar != null && showtoolbar) {
                    if (shownavbar) {
                        infoPanel.add("South", toolbar);
                    } else {
                        infoPanel.add("Center", toolbar);
                    }
                    toolbar.show();
                }
            }
            setProgressBar();
        }
        super.layout();
    }

    // This is for the ProgressPanel
    
    private void setProgressBar() {
        // Reads the same properties as layout so that show can also size the icon before the first
        // layout.
        boolean shownavbar = I18N.getBoolean(showNavbarProp, true);
        boolean showtoolbar = false;
        if (toolbar != null) {
            showtoolbar = I18N.getBoolean(showToolbarProp, true);
        }
        if (shownavbar || showtoolbar) {
            // Larger icon when both the navbar and the toolbar are shown
            int iconSize = ((shownavbar && showtoolbar)? 68 : 32);
            
            if (progressIcon == null) {
                progressIcon = new ProgressPanel(iconSize);
                topPanel.add("East", progressIcon);
                viewport.addObserver(progressIcon);
            } else {
                progressIcon.setSize(iconSize);
            }
        }
    }

    /**
     * The progress icon is created or resized before the frame is shown, so it is already sized
     * when the window first appears.
     */
    public void show() {
        setProgressBar();
        super.show();
    }
    
    /**
     * Must run after the menu bar exists, since it looks up items by name; missing menus or items
     * leave the matching field null.
     */
    public void initializeMenus() {
        bookmarkMenu = menubar.getMenu("bookmarkmenu");
        if (bookmarkMenu != null) {
            // Offset 0 on the first call records the menu's initial item count and then appends
            // every bookmark.
            bookmarkMenuInit(0);        // First time through
            // The watcher is registered only after the first build, so bookmark events always find
            // bookmarkMenuInitialCount set.
            Session.getBookmarkList(name).addWatcher(this);
        }

        // A per-frame navigate menu is preferred; the generic one is the fallback.
        UserMenu navigateMenu = menubar.getMenu(name + ".navigatemenu");
        if (navigateMenu == null) {
            navigateMenu = menubar.getMenu("navigatemenu");
        }
        historyMenu = new HistoryMenu(history, navigateMenu);
        backItem = menubar.getMenuItem("back");
        forwardItem = menubar.getMenuItem("forward");
        reloadItem = menubar.getMenuItem("reload");
        stopItem = menubar.getMenuItem("stop");

        // Make sure the navigate menu gets synched
        // with the history
        if (backItem != null) {
            backItem.disable();
        }
        if (forwardItem != null) {
            forwardItem.disable();
        }
        // Make "Stop" disable at start
        if (stopItem != null) {
            stopItem.disable();
        }
    }
    
    
    /**
     * Handles menu and button commands by name and returns true when one is consumed; anything
     * unmatched, plus the two commands at the end, goes on to HTMLFrame.action.
     */
    public boolean action(String cmd, Event evt) {
        // Check for a checkbox menu item commands. All
        // the command strings for checkboxes are *supposed*
        // to end in a question mark (?).
        if ((evt != null) && (evt.target != null) && 
            (evt.target instanceof CheckboxMenuItem)) {
            boolean state = ((CheckboxMenuItem)evt.target).getState();
            String stateString = String.valueOf (state);
            // The navigation bar
            if (cmd.equals("navbar.show?")) {
                // Storing the new state and then invalidating and validating makes layout run
                // again and move the navbar in or out.
                I18N.putProperty (showNavbarProp, stateString);
                invalidate();
                validate();
                return true;
            }
        }

        if (cmd.equals("newwin")) {
            // newwin opens an unmapped clone and shows it, while clonewin leaves showing to the
            // controller's clone.
            DocumentController dc = controller.cloneUnmapped();
            dc.show();
            return true;
        } else if (cmd.equals("clonewin")) {
            controller.clone();
            return true;
        } else if (cmd.equals ("htmledit")) {
            controller.cloneEdit();
            return true;
        } else if (cmd.equals ("history")) {
            if (historyWindow == null) {
                historyWindow = new HistoryWindow(this, history);
            }
            historyWindow.show();
            return true;
        } else if (cmd.equals("addbookmark")) {
            BookmarkList g = Session.getBookmarkList(name);
            g.addItem(getURLString(), getDocumentTitle());
            return true;
        } else if (cmd.equals("showbookmarks")) {
            if (bookmarkWindow == null) {
                bookmarkWindow = new BookmarkWindow(this, name, controller);
            }
            bookmarkWindow.show();
            return true;
        } else if (cmd.equals("flush")) {
            viewport.flushAllCaches();
            return true;
        } else if (cmd.equals("jws.parse.done")) { // Our parser (stopped) sent us a message
            if (stopItem != null) {
                stopItem.disable();
            }
            if (progressIcon != null) {
                progressIcon.stop();
            }
            return true;
        } else if (cmd.equals("back"))  {
            showStatus(null);
            history.back();
            return true; // Handled
        } else if (cmd.equals("forward")) {
            showStatus(null);
            history.forward();
            return true; // Handled
        } else if (cmd.equals("home"))  {
            showStatus(null);
            push(I18N.getNonLocalizedString(name+".home.url"));
            return true; // Handled
        } else if (cmd.equals("stop")) {
            viewport.stop();
            return true;                // Handled
        } else if (cmd.equals("source")) {
            SourceText.launchDocument(controller, viewport.getDocument());
            return true;                // Handled
        } else if (cmd.equals("show.url")) {
            // For this command evt.target carries the message string, so evt must be non-null
            // here.
            setFooterMsg ((String)evt.target);
            return true;                // Handled
        } else if (cmd.startsWith("follow.link")) {
            showStatus(null);
            URL url = (URL)evt.target;	// The target is the URL
            // "follow.link:" has 12 characters, so for "follow.link:main" the target frame name is
            // "main"; a bare "follow.link", or one with nothing after the colon, pushes into this
            // window.
            if (cmd.startsWith("follow.link:") &&
                cmd.length() > "follow.link:".length()) {
                push(url, 0, cmd.substring(12));
            } else {
                push(url);
            }
            // Following a link puts back the default cursor.
            setCursor(Frame.DEFAULT_CURSOR);
            return true;                // Handled
        } else if (cmd.startsWith("history ")) {
            showStatus(null);
            // "history " has 8 characters, so "history 3" jumps to entry 3; a non-numeric suffix
            // throws NumberFormatException.
            history.gotoEntry(Integer.valueOf(cmd.substring(8)).intValue());
            return true;                // Handled
        } else if(cmd.equals("imagelabels.update")) {
            // Re-add the back/forward panel so the container
            // lays it out again.
            infoPanel.remove(backForwardPanel);
            infoPanel.add("West", backForwardPanel);
        } else if(cmd.equals("Debug.EditMode.Toggle")) {
            // Unlike the commands above, this one and imagelabels.update do not return, so
            // HTMLFrame.action also sees them.
            viewport.getInnerPanel().postEvent(evt);
        }

        // If we don't handle it here, we blindly pass it 
        // to HTMLFrame.
        return super.action(cmd, evt); // action() of HTMLFrame
    }

    /**
     * Scroll offset top and target window name are passed to the viewport with the URL in external
     * string form.
     */
    protected void push(URL url, int top, String target) {
        viewport.push(url.toExternalForm(), top, target);
    }

    /**
     * Keys released on the frame are sent again to the viewport's inner panel as KEY_PRESS or
     * KEY_ACTION events so it handles them as if typed there; Ctrl-Left and Ctrl-Right move
     * through history instead.
     */
    public boolean handleEvent (Event evt) {
        if (evt.id == Event.KEY_RELEASE) {
            if ((evt.modifiers & Event.CTRL_MASK) != 0) {
                switch (evt.key) {
                  case 12:  // Ctrl-L
                  case 18:  // Ctrl-R
                    // The copy keeps the original key, modifiers, time and position; only the
                    // source and event type change.
                    viewport.getInnerPanel().postEvent (
                      new Event(viewport.getInnerPanel(), evt.when,
                                Event.KEY_PRESS, evt.x, evt.y, evt.key, evt.modifiers, evt.arg));
                      return true;
                }
            } else {
                switch (evt.key) {
                  case Event.ESCAPE:
                  // Let the viewport process this one.
                      viewport.getInnerPanel().postEvent (
                        new Event(viewport.getInnerPanel(), evt.when,
                                  Event.KEY_PRESS, evt.x, evt.y, evt.key, evt.modifiers, evt.arg));
                      return true;
                }
            }

        } else if (evt.id == Event.KEY_ACTION_RELEASE) {
            if ((evt.modifiers & Event.ALT_MASK) != 0) {
                switch (evt.key) {
                  case (int)'R':
                  case (int)'r':
                  case Event.LEFT:
                  case Event.RIGHT:
                      // Let the viewport process this one.
                      viewport.getInnerPanel().postEvent (
                          new Event(viewport.getInnerPanel(), evt.when,
                                    Event.KEY_ACTION, evt.x, evt.y, evt.key, evt.modifiers, evt.arg));
                      return true;
                }
            } else if ((evt.modifiers & Event.CTRL_MASK) != 0) {
                switch (evt.key) {
                  case Event.LEFT:
                      // Ctrl-LEFT acts like Navigate.Back.
                      showStatus(null);
                      history.back();
                      return true;
                  case Event.RIGHT:
                      // Ctrl-RIGHT acts like Navigate.Forward.
                      showStatus(null);
                      history.forward();
                      return true;
                }
            } else {
                switch (evt.key) {
                  case Event.HOME:
                  case Event.END:
                  case Event.PGUP:
                  case Event.PGDN:
                  case Event.UP:
                  case Event.DOWN:
                      // Let the viewport process this one.
                      viewport.getInnerPanel().postEvent (
                          new Event(viewport.getInnerPanel(), evt.when,
                                    Event.KEY_ACTION, evt.x, evt.y, evt.key, evt.modifiers, evt.arg));
                      return true;
                }
            }
        }

        // If we didn't handle it, pass it up the line...
        return super.handleEvent (evt);
    }

    /**
     * Reacts to document-window events by type number (1 resolve URL, 6 status, 7 status message,
     * 2 content pushed) and then hands every event to HTMLFrame, except resolves that are
     * intercepted.
     */
    public int docwinNotify(DocumentWindowEvent docwinEvent) {
        if (docwinEvent.getType() == 1) {            // resolve URL
            DocumentWindowResolveURLEvent resolveEvent =
                (DocumentWindowResolveURLEvent) docwinEvent;
            // Intercept the protocol right away, to prevent
            // implicitURL and earlier filters from being invoked
            // on a bogus URL.
            URL requestedURL = null;
            try {
                // A malformed string gives a null URL, which is still passed to the interceptor
                // and interceptType.
                requestedURL = new URL(resolveEvent.getRequestedURLString());
            } catch (MalformedURLException e) {
                requestedURL = null;
            }
            
            URL actualURL = requestedURL;
            synchronized (this) {
                if (ProtocolInterceptor.intercepted(this, requestedURL)) {
                    // Returning 3 here, and below when interceptType yields null, skips
                    // HTMLFrame's docwinNotify for this resolve.
                    return 3;
                }
                actualURL = interceptType(requestedURL);
                if (actualURL == null) {
                    return 3;
                }
                // Each resolve clears any earlier find pattern, so a pattern only applies to the
                // URL that carried it.
                findPattern = null;
                findURL = null;
                // A "jdoc:" URL may carry a find pattern after '?'
                if (actualURL.getProtocol().equals("jdoc")) {
                    String urlString = actualURL.toString();
                    int qIndex = urlString.indexOf('?');
                    if (qIndex >= 0) {
                        try {
                            // For a string ending in "?Widget", the part before '?' becomes the
                            // URL and "Widget" the find pattern; a trailing '?' alone trims the
                            // URL with no pattern, and if the trimmed URL is malformed the
                            // untrimmed URL and no pattern are kept.
                            actualURL = new URL(urlString.substring(0, qIndex));
                            if (urlString.length() > qIndex + 1) {
                                findPattern = urlString.substring(qIndex + 1);
                                findURL = actualURL;
                            }
                        } catch (MalformedURLException e) {
                        }
                    }
                }
            } 
            // Busy till status 4 or 5, which count in the pages of the FRAMEs; a FRAME's own resolve
            // (passed on here from its window) has no status event here to end it.
            if (docwinEvent.getDocumentWindow() == docwinEvent.getSourceDocumentWindow()) {
                // Outside the lock: the cursor takes the AWT tree lock, which the event thread may
                // hold while it waits for this frame.
                setBusy();
            }

            // The source specifier receives the rewritten URL, so loading uses it rather than the
            // requested string.
            resolveEvent.getSourceSpecifier().actualURL = actualURL;
            Document doc = DocumentCache.getDocument(actualURL, false, null);
            // A cached document that is out of date is evicted, so the load fetches it again.
            if (doc != null && doc.outOfDate()) {
                DocumentCache.removeDocument(actualURL);
                doc = null;
            }
        } else if (docwinEvent.getType() == 6) {     // status
            DocumentWindowStatusEvent statusEvent =
                (DocumentWindowStatusEvent) docwinEvent;
            int status = statusEvent.getStatus();
            switch (status) {
              case 1:
                  // Status 1 enables Stop. Statuses 4 and 5 disable it, stop the progress icon and
                  // end the busy state.
                  if (stopItem != null) {
                      stopItem.enable();
                  }
                  break;

              case 4:
              case 5:
                  if (stopItem != null) {
                      stopItem.disable();
                  }
                  if (progressIcon != null) {
                      progressIcon.stop();
                  }
                  setNotBusy();
                  // The pattern and URL are copied under the lock and then used outside it.
                  String statusPattern;
                  URL statusURL;
                  synchronized (this) {
                      statusPattern = findPattern;
                      statusURL = findURL;
                  }
                  // The find runs only when the page that finished loading is the one the pattern
                  // came with.
                  if (statusPattern != null && statusURL != null &&
                      statusURL.toString().equals(getURLString())) {
                      FindText.findAll(viewport, statusPattern, true);
                  }
                  if (status == 5) {
                      viewport.updateScrollbars();
                  }
                  break;
            }
        } else if (docwinEvent.getType() == 7) {     // status message
            DocumentWindowStatusMessageEvent statusMessageEvent =
                (DocumentWindowStatusMessageEvent) docwinEvent;
            String msg = statusMessageEvent.getStatusMessage();
            String oldMsg  = statusMessageEvent.getPreviousStatusMessage();
            // The previous message is cleared before the new one is shown in the footer.
            if (oldMsg != null) {
                clearStatus(oldMsg);
            }
            if (msg != null) {
                setFooterMsg(msg);
            }
        } else if (docwinEvent.getType() == 2) {     // content pushed
            String pushedPattern;
            URL pushedURL;
            synchronized (this) {
                pushedPattern = findPattern;
                pushedURL = findURL;
            }
            // Content pushed without a new load, such as a cached page, gets the find here, again
            // only for a matching URL.
            if (pushedPattern != null) {
                DocumentWindowState newState =
                    ( (DocumentWindowContentPushedEvent) docwinEvent).
                    getDocumentWindowState();
                if (pushedURL != null && pushedURL.equals(newState.getDocumentURL())) {
                    FindText.findAll(viewport, pushedPattern, true);
                }
            }
        }
        return super.docwinNotify(docwinEvent);
    }

    // The history object has changed. This could be
    // because of a new URL being pushed, a "back", 
    // or a "forward".
    void historyChanged() {
        // Called after every history move; the buttons always exist, while the menu items may be
        // null.
        if (history.canBack()) {
            backButton.enable();
            if (backItem != null) {
                backItem.enable();
            }
        } else {
            backButton.disable();
            if (backItem != null) {
                backItem.disable();
            }
        }
        if (history.canForward()) {
            forwardButton.enable();
            if (forwardItem != null) {
                forwardItem.enable();
            }
        } else {
            forwardButton.disable();
            if (forwardItem != null) {
                forwardItem.disable();
            }
        }
    }

    // The bookmark menu needs to be updated from the
    // given offset on. Existing bookmark entries from
    // that offset are removed, then the list's items
    // are added again.
    void bookmarkMenuInit(int offset) {
        // Example: with 3 fixed items and 5 bookmarks the menu holds 8; bookmarkMenuInit(2) gives
        // n = 5, removes bookmarks 4, 3 and 2 at menu positions 7, 6 and 5, then appends the
        // list's items from index 2 onwards.
        BookmarkList bml = Session.getBookmarkList(name);
        // Items present before any bookmark was added are
        // not bookmark entries and are left alone.
        int n = bookmarkMenu.countItems();
        if (bookmarkMenuInitialCount != -1) {
            n -= bookmarkMenuInitialCount;
            // Removing from the end first keeps the lower menu positions stable while the higher
            // ones are removed.
            for (int i = n - 1; i >= offset; i--) {
                bookmarkEvent (3, i, bml.getItem (i));
            }
        } else {
            // Just do this the first time, and nowhere else
            bookmarkMenuInitialCount = n;
        }

        n = bml.itemCount();
        for (int i = offset; i < n; i++) {
            bookmarkEvent(1, i, bml.getItem(i));
        }
    }
    
    public void bookmarkEvent (int op, int index, BookmarkItem bmi) {
        // Falls back to the URL when the bookmark has no title.
        String title = (bmi.title != null ? bmi.title : bmi.url);
        switch(op) {
            case 1:
                // The arguments are command, then label
                bookmarkMenu.add(new UserMenuItem("go "+bmi.url, title));
                break;
            case 2:
                // Rebuild all from index
                bookmarkMenuInit(index);
                break;
            case 3:
                // Bookmark index i sits at menu position bookmarkMenuInitialCount + i.
                bookmarkMenu.remove(bookmarkMenuInitialCount + index);
                break;
            case 4:
                // Op 4 rebuilds from one entry earlier than the given index.
                bookmarkMenuInit (index - 1);
                break;
            case 5:
                bookmarkMenuInit(index);
                break;
        }
    }
    
    /**
     * Returns the result of History.clone rather than the field itself.
     */
    public History getHistory() {
        return (History) history.clone();
    }
}
