package sun.jws.html;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.ScrollingWindow;
import sun.jws.base.DocumentController;
import sun.jws.base.SelectionHolder;
import sun.jws.base.Session;
import sun.jws.util.TagProperties;
import sun.jws.util.Tree;

/**
 * The browser component: a scrolling window whose center is the PagePanel showing one Page at a
 * time. Loads, observer notifications and page draws run on the window's own DocumentWindowQueue
 * thread. A FRAME of a page is shown by a subwindow: a DocumentWindow added to the page's panel,
 * whose events also reach the observers of the top window (with sourceDocwin set to the subwindow).
 * The editor and browser commands a frame posts to the window are run here as well.
 */
public class DocumentWindow extends ScrollingWindow implements SelectionHolder {

    /**
     * The document "newfile" starts.
     */
    static final String NEW_DOCUMENT = "<HTML><HEAD></HEAD><BODY></BODY></HTML>";

    /**
     * Commands posted by HTMLFrame and EditorFrame that this window runs (and consumes). Commands
     * starting with "table", "addparastyle" or "post.form", and ending with "find", are also ours.
     */
    static final String[] commands = {
	"print", "find.again", "bold", "italics", "underline", "undo", "redo",
	"cut", "copy", "paste", "htmleditor.cut", "htmleditor.copy", "htmleditor.paste",
	"create.image", "create.link", "properties.link", "properties.document", "delete.link",
	"insert.horizontal.line", "bubbleon", "bubbleoff", "newfile",
	"printtagtree", "printtagviewtree",
	"create.frame.above", "create.frame.below", "create.frame.left", "create.frame.right",
	"delete.frame", "charstyle", "htmleditor.charstyle", "parastyle", "htmleditor.parastyle",
	"create.table"
    };

    /**
     * The frame given at construction (null for a FRAME subwindow).
     */
    Frame frame;
    PagePanel panel;
    DocumentWindowQueue queue;
    Page page;
    String frameName;
    String encoding;

    private Vector observers = new Vector();
    private Vector subwindows = new Vector();

    private boolean hasFocus = false;
    private String statusMessage;
    /**
     * The combined status last reported to the observers; 0 before the first report.
     */
    private int status = DocumentWindowObserver.DOCWIN_STATUS_UNDEF;
    private int mouseCursorType = Cursor.DEFAULT_CURSOR;

    private FindTextController findController;
    private HtmlFindDialog findDialog;

    /**
     * @param f the frame the window is in. A frame that is a DocumentWindowObserver becomes the
     *		first observer. FRAME_View passes null.
     */
    public DocumentWindow(Frame f) {
	super();
	frame = f;
	panel = new PagePanel(this);
	setCenter(panel);
	encoding = I18N.getMessage("file.encoding", "8859_1");
	queue = new DocumentWindowQueue(this);
	queue.start();
	if (f instanceof DocumentWindowObserver) {
	    addObserver((DocumentWindowObserver)f);
	}
	StyleTracker.addDocumentWindow(this);
    }

    public String toString() {
	return debugID + " sun.jws.html.DocumentWindow[frameName=" + frameName + ",page=" + page + "]";
    }

    //
    // LOADING
    //

    public void push(String url) {
	push(url, 0, null);
    }

    public void push(String url, int top) {
	push(url, top, null);
    }

    /**
     * Loads url into the window named by target: null or "_self" is this window, "_parent" its
     * parent, "_top" the top window, "_blank" a new browser frame, any other name the frame of
     * that name (the top window when there is none).
     */
    public void push(String url, int top, String target) {
	queue.addToQueue(new DocumentWindowPushURLEvent(url, top, target, null, this));
    }

    /**
     * Like push, but the page shows a copy of the template document at url filled with props.
     */
    public void pushTemplate(String url, TagProperties props, int top, String target) {
	queue.addToQueue(new DocumentWindowPushURLEvent(url, top, target, props, this));
    }

    /**
     * Runs on the queue. The observers of the target window (and of the top window) may change the
     * source of the document or abort the load.
     */
    void asynchPushURL(String urlString, int top, String targetName,
		       TagProperties templateData, DocumentWindow sourceDocwin) {
	if (urlString == null) {
	    return;
	}

	URL base = null;
	Page p = page;
	if (p != null) {
	    base = p.getURL();
	}
	URL url = null;
	try {
	    url = new URL(base, urlString);
	} catch (MalformedURLException e) {
	}
	String requested = (url != null) ? url.toExternalForm() : urlString;

	if ("_blank".equals(targetName)) {
	    DocumentController dc = Session.createDocumentController(requested);
	    if (dc != null) {
		dc.pushInitialURL();
		dc.show();
	    }
	    return;
	}

	DocumentWindow target = findTargetWindow(targetName);

	DocumentSourceSpecifier spec = new DocumentSourceSpecifier();
	spec.target = target;
	spec.visibleURLString = requested;
	spec.scrollToY = top;
	spec.actualURL = url;

	DocumentWindowResolveURLEvent resolveEvent = new DocumentWindowResolveURLEvent(target);
	resolveEvent.targetDocwin = target;
	resolveEvent.requestedURLString = requested;
	resolveEvent.sourceSpecifierInOut = spec;
	if (target.sendResolveEvent(resolveEvent) == DocumentWindowObserver.DOCWIN_ABORT) {
	    return;
	}

	spec.normalizeSource(requested);
	if (spec.actualURL == null && spec.documentSource == null && spec.docwinState == null) {
	    setStatusMessage(I18N.fmtMsg("sun.jws.html.DocumentWindow.Bad__URL-co-__{0}.fmt", requested));
	    return;
	}
	if (spec.target == null) {
	    spec.target = target;
	}

	// A template page is made here and handed on as a state to show. It copies the template
	// document, so that is read to its end first.
	if (templateData != null && spec.actualURL != null) {
	    Document template = DocumentCache.getDocument(spec.actualURL, true, spec.target.encoding);
	    while (template.parserIsRunning()) {
		try {
		    Thread.sleep(20);
		} catch (InterruptedException e) {
		}
	    }
	    Page templatePage = new Page(spec.actualURL, templateData, spec.target.encoding);
	    spec.docwinState = new DocumentWindowState(spec.target.frameName, templatePage,
		spec.actualURL, 0, spec.scrollToY, spec.target.encoding);
	    spec.actualURL = null;
	}

	asynchLoadFromSpecifier(spec);
    }

    /**
     * Runs on the queue of spec.target (the event is passed on to it when it is another window).
     * Shows the state's page, a page from the document source, or a page loaded from the URL.
     */
    void asynchLoadFromSpecifier(DocumentSourceSpecifier spec) {
	if (spec.target != null && spec.target != this) {
	    spec.target.queue.addToQueue(new DocumentWindowLoadSpecifierEvent(spec));
	    return;
	}

	Page newPage = null;
	URL url = null;
	int top = spec.scrollToY;

	if (spec.docwinState != null) {
	    DocumentWindowState state = spec.docwinState;
	    newPage = state.page;
	    url = state.url;
	    top = state.top;
	    if (newPage != null) {
		// A page shown by another window gets a second page on the same document.
		DocumentWindow shownIn = newPage.getDocumentWindow();
		if (shownIn != null && shownIn != this) {
		    newPage = new Page(newPage.getDocument());
		}
	    } else if (url != null) {
		newPage = new Page(url, (state.encoding != null) ? state.encoding : encoding);
	    }
	} else if (spec.documentSource != null) {
	    newPage = new Page(spec.documentSource);
	    url = spec.documentSource.getURL();
	} else if (spec.actualURL != null) {
	    url = spec.actualURL;
	    newPage = new Page(url, encoding);
	}

	if (newPage == null) {
	    return;
	}
	if (url != null) {
	    VisitedCache.add(url);
	}
	asynchSetPage(newPage, url, top);
    }

    /**
     * Runs on the queue: shows newPage at vertical position top and tells the observers.
     */
    void asynchSetPage(Page newPage, URL url, int top) {
	DocumentWindowState previousState = (page != null) ? getState() : null;
	Page oldPage = page;

	if (newPage != oldPage) {
	    if (oldPage != null) {
		oldPage.hide();
	    }
	    page = newPage;
	    panel.setPage(newPage, top);
	} else if (newPage != null) {
	    newPage.positionWindow(top);
	}
	if (findController != null) {
	    findController.page = newPage;
	}

	if (newPage != null) {
	    String title = newPage.getTitle();
	    Document doc = newPage.getDocument();
	    if (title == null && doc != null && doc.getTitle() != null) {
		// The document got its title before this page observed it.
		newPage.setTitle(doc.getTitle());
	    } else {
		sendTitleChangedMessage(this, title);
	    }
	    URL pageURL = newPage.getURL();
	    if (pageURL == null) {
		pageURL = url;
	    }
	    sendURLChangedMessage((pageURL == null) ? null : pageURL.toExternalForm());
	}

	DocumentWindowContentPushedEvent pushedEvent = new DocumentWindowContentPushedEvent(this);
	pushedEvent.docwinState = getState();
	pushedEvent.previousDocwinState = previousState;
	sendEvent(pushedEvent);

	// The new page's status is always reported, even when it equals the old page's.
	synchronized (this) {
	    status = DocumentWindowObserver.DOCWIN_STATUS_UNDEF;
	}
	asynchUpdateStatus();
    }

    public void setDocument(Document doc) {
	setDocument(doc, 0);
    }

    public void setDocument(Document doc, int top) {
	Page newPage = new Page(doc);
	queue.addToQueue(new DocumentWindowSetPageEvent(newPage, doc.getURL(false), top));
    }

    /**
     * Shows a saved state again: its page (or a new one on its document) at its position, in the
     * subwindow of its frame name when it has one.
     */
    public void restoreState(DocumentWindowState state) {
	queue.addToQueue(new DocumentWindowRestoreStateEvent(state));
    }

    void asynchRestoreState(DocumentWindowState state) {
	DocumentWindow target = null;
	if (state.frameName != null) {
	    target = findWindowNamed(state.frameName);
	}
	if (target == null) {
	    target = this;
	}
	DocumentSourceSpecifier spec = new DocumentSourceSpecifier();
	spec.target = target;
	spec.docwinState = state;
	spec.scrollToY = state.top;
	spec.visibleURLString = state.getURLStr();
	asynchLoadFromSpecifier(spec);
    }

    /**
     * Frees the page of a state that history no longer holds, unless a window shows it.
     */
    public void deletePage(DocumentWindowState state) {
	Page p = state.page;
	if (p == null || p == page || p.getDocumentWindow() != null) {
	    return;
	}
	Object tagSynchObj = (p.tag == null) ? p.getSynchObj() : p.tag.getSynchObj();
	synchronized (tagSynchObj) {
	    synchronized (p.getSynchObj()) {
		p.destroy();
		p.deleteSelf();
	    }
	}
    }

    /**
     * Gives the current document a new URL (the old URL's #ref is kept).
     */
    public void setDocumentURL(URL newURL) {
	if (page != null) {
	    getState().setDocumentURL(newURL);
	}
    }

    /**
     * Reloads the document of this window and of its frames. The frames that the page's new parse
     * makes show the pages the frames show now (FRAME_View takes their states), not their SRC.
     */
    public void reload() {
	Page p = page;
	if (p == null) {
	    return;
	}
	DocumentWindow subs[] = getSubwindows();
	Vector states = new Vector();
	for (int i = 0; i < subs.length; i++) {
	    DocumentWindowState s = subs[i].getState();
	    if (s.page != null) {
		states.addElement(s);
	    }
	    subs[i].reload();
	}
	p.frameStates = states;
	p.reload();
    }

    /**
     * Stops the loading of the document of this window and of its frames.
     */
    public void stop() {
	Page p = page;
	if (p != null) {
	    p.stop();
	}
	DocumentWindow subs[] = getSubwindows();
	for (int i = 0; i < subs.length; i++) {
	    subs[i].stop();
	}
    }

    public void redisplay() {
	Page p = page;
	if (p != null) {
	    p.redisplay();
	}
    }

    public void flushAllCaches() {
	DocumentCache.flushCache();
	ImageCache.flushCache();
	Document doc = getDocument();
	if (doc != null && doc.getURL(true) != null) {
	    AppletPanel.flushClassLoader(doc.getURL(true));
	}
    }

    /**
     * Ends the window (FRAME_View, when its view goes): its page is hidden (history may still
     * show it elsewhere), the window leaves its container and its queue stops.
     */
    public void delete() {
	Page p = page;
	page = null;
	if (p != null) {
	    p.hide();
	}
	panel.delete();
	StyleTracker.removeDocumentWindow(this);
	Container parent = getParent();
	if (parent != null) {
	    parent.remove(this);
	}
	queue.stop();
    }

    //
    // STATE
    //

    public Page getPage() {
	return page;
    }

    public Document getDocument() {
	Page p = page;
	return (p == null) ? null : p.getDocument();
    }

    public DocumentWindowState getState() {
	Page p = page;
	if (p == null) {
	    return new DocumentWindowState(frameName, null, null, 0, 0, getEncoding());
	}
	Rectangle va = p.getViewArea();
	return new DocumentWindowState(frameName, p, p.getURL(), va.x, va.y, getEncoding());
    }

    /**
     * The encoding of the next documents, and of the current document unless the document
     * defines its own (getEncoding then tells the one in use). Frames follow.
     */
    public void setEncoding(String enc) {
	if (enc == null) {
	    enc = I18N.getMessage("file.encoding", "8859_1");
	}
	encoding = enc;
	Document doc = getDocument();
	if (doc != null && doc.getEncoding() != null) {
	    doc.setEncoding(enc);
	}
	DocumentWindow subs[] = getSubwindows();
	for (int i = 0; i < subs.length; i++) {
	    subs[i].setEncoding(enc);
	}
    }

    public String getEncoding() {
	Document doc = getDocument();
	if (doc != null && doc.getEncoding() != null) {
	    return doc.getEncoding();
	}
	return encoding;
    }

    /**
     * The visible size of the document.
     */
    public Dimension getDocSize() {
	Page p = page;
	if (p == null) {
	    return panel.size();
	}
	Rectangle va = p.getViewArea();
	return new Dimension(va.width, va.height);
    }

    public int getLeftMargin() {
	Page p = page;
	return (p == null) ? I18N.getInt("html.leftMargin", 20) : p.getLeftMargin();
    }

    public int getRightMargin() {
	Page p = page;
	return (p == null) ? I18N.getInt("html.rightMargin", 20) : p.getRightMargin();
    }

    /**
     * @return the previous margin.
     */
    public int setLeftMargin(int x) {
	Page p = page;
	if (p == null) {
	    return getLeftMargin();
	}
	int old = p.setLeftMargin(x);
	p.draw(100);
	return old;
    }

    public int setRightMargin(int x) {
	Page p = page;
	if (p == null) {
	    return getRightMargin();
	}
	int old = p.setRightMargin(x);
	p.draw(100);
	return old;
    }

    public void setMargins(int left, int right) {
	Page p = page;
	if (p != null) {
	    p.setLeftMargin(left);
	    p.setRightMargin(right);
	    p.draw(100);
	}
    }

    public void scrollVertically(int y) {
	Page p = page;
	if (p != null) {
	    p.positionWindow(y);
	}
    }

    /**
     * Brings the scrollbars in line with the page's current position and size.
     */
    public void updateScrollbars() {
	Page p = page;
	if (p != null) {
	    Rectangle va = p.getViewArea();
	    scrollViewport(va.x, va.y);
	}
	adjustBars();
	validate();
    }

    /**
     * Writes the document to fileName: the bytes read from its source, or, for an edited or
     * generated document, its HTML.
     */
    public void writeDocument(String fileName) {
	Page p = page;
	if (p == null) {
	    return;
	}
	Document doc = p.getDocument();
	if (!p.editMode() && doc.getRawData() != null) {
	    p.writeDocument(fileName);
	    return;
	}
	try {
	    // Written in the window's encoding when the document has none (a new or generated one).
	    OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(fileName), getEncoding());
	    try {
		synchronized (doc.getSynchObj()) {
		    doc.writeChildren(out, 0);
		}
	    } finally {
		out.close();
	    }
	} catch (IOException e) {
	    ErrorDialog.show(getFrame(), I18N.fmtMsg("sun.jws.html.DocumentWindow.Cannot__save__{0}-co-__{1}.fmt",
		fileName, I18N.getMessage(e)));
	}
    }

    public void setEditMode(boolean mode) {
	queue.addToQueue(new DocumentWindowSetEditModeEvent(mode));
    }

    void asynchSetEditMode(boolean mode) {
	panel.setEditMode(mode);
    }

    public void setFrameName(String name) {
	frameName = name;
    }

    public void setFrameScrolling(boolean scrolling) {
	useScrollbars(scrolling, scrolling);
    }

    /**
     * A Graphics for the inner panel, clipped to the given rectangle (window coordinates), or
     * null while the panel is not displayed.
     */
    public Graphics getGraphics(int x, int y, int width, int height) {
	Graphics g = panel.getGraphics();
	if (g != null) {
	    g.clipRect(x, y, width, height);
	}
	return g;
    }

    /**
     * The PagePanel showing the page.
     */
    public Panel getInnerPanel() {
	return panel;
    }

    Frame getFrame() {
	if (frame != null) {
	    return frame;
	}
	for (Component c = getParent(); c != null; c = c.getParent()) {
	    if (c instanceof Frame) {
		return (Frame)c;
	    }
	}
	return null;
    }

    //
    // WINDOWS AND FRAMES
    //

    public boolean isRoot() {
	return getParentDocumentWindow() == null;
    }

    public boolean isLeaf() {
	return subwindows.isEmpty();
    }

    /**
     * The window whose page holds the FRAME this window shows, or null.
     */
    public DocumentWindow getParentDocumentWindow() {
	for (Container c = getParent(); c != null; c = c.getParent()) {
	    if (c instanceof DocumentWindow) {
		return (DocumentWindow)c;
	    }
	}
	return null;
    }

    public DocumentWindow getTopDocumentWindow() {
	DocumentWindow w = this;
	DocumentWindow p;
	while ((p = w.getParentDocumentWindow()) != null) {
	    w = p;
	}
	return w;
    }

    DocumentWindow[] getSubwindows() {
	synchronized (subwindows) {
	    DocumentWindow subs[] = new DocumentWindow[subwindows.size()];
	    subwindows.copyInto(subs);
	    return subs;
	}
    }

    /**
     * This window or the window in its tree with the given frame name, or null.
     */
    DocumentWindow findWindowNamed(String name) {
	if (name.equals(frameName)) {
	    return this;
	}
	DocumentWindow subs[] = getSubwindows();
	for (int i = 0; i < subs.length; i++) {
	    DocumentWindow w = subs[i].findWindowNamed(name);
	    if (w != null) {
		return w;
	    }
	}
	return null;
    }

    DocumentWindow findTargetWindow(String targetName) {
	if (targetName == null || targetName.length() == 0 || targetName.equals("_self")) {
	    return this;
	}
	DocumentWindow top = getTopDocumentWindow();
	if (targetName.equals("_top")) {
	    return top;
	}
	if (targetName.equals("_parent")) {
	    DocumentWindow parent = getParentDocumentWindow();
	    return (parent != null) ? parent : this;
	}
	DocumentWindow named = top.findWindowNamed(targetName);
	return (named != null) ? named : top;
    }

    /**
     * A window added to a page's panel (a FRAME) registers with the window of that page.
     */
    public void addNotify() {
	super.addNotify();
	DocumentWindow parent = getParentDocumentWindow();
	if (parent != null) {
	    parent.queue.addToQueue(new DocumentWindowSubwindowEvent(1, this));
	}
    }

    public void removeNotify() {
	DocumentWindow parent = getParentDocumentWindow();
	if (parent != null) {
	    parent.queue.addToQueue(new DocumentWindowSubwindowEvent(2, this));
	}
	super.removeNotify();
    }

    void asynchSubwindowAdded(DocumentWindow subwin) {
	synchronized (subwindows) {
	    if (!subwindows.contains(subwin)) {
		subwindows.addElement(subwin);
	    }
	}
	subwindowStatusChanged();
    }

    void asynchSubwindowRemoved(DocumentWindow subwin) {
	subwindows.removeElement(subwin);
	subwindowStatusChanged();
    }

    /**
     * The status of the page or of a frame changed: the combined status is worked out on a
     * thread of its own.
     */
    public void subwindowStatusChanged() {
	new SubwindowUpdateThread(this).start();
    }

    /**
     * Reports the combined status (the least advanced one of the page and the frames) when it
     * changed, and passes the change on to the parent window.
     */
    void asynchUpdateStatus() {
	DocumentWindowStatusEvent statusEvent = new DocumentWindowStatusEvent(this);
	// Read, set and queued under the lock: a status read before another thread's update is not
	// reported after it.
	synchronized (this) {
	    int newStatus = getCombinedStatus();
	    if (newStatus == status) {
		return;
	    }
	    status = newStatus;
	    statusEvent.newStatus = newStatus;
	    queue.addToQueue(new DocumentWindowObserverEvent(getObserverArray(), statusEvent));
	}
	DocumentWindow parent = getParentDocumentWindow();
	if (parent != null) {
	    parent.subwindowStatusChanged();
	}
    }

    int getCombinedStatus() {
	Page p = page;
	int combined = (p != null) ? p.getStatus() : DocumentWindowObserver.DOCWIN_STATUS_COMPLETE;
	DocumentWindow subs[] = getSubwindows();
	for (int i = 0; i < subs.length; i++) {
	    int s = subs[i].getCombinedStatus();
	    if (s < combined) {
		combined = s;
	    }
	}
	return combined;
    }

    //
    // OBSERVERS AND EVENTS
    //

    public void addObserver(DocumentWindowObserver observer) {
	queue.addToQueue(new DocumentWindowAddOrRemoveObserverEvent(observer, true));
	queue.addToQueue(new DocumentWindowUpdateObserverEvent(observer));
    }

    public void removeObserver(DocumentWindowObserver observer) {
	queue.addToQueue(new DocumentWindowAddOrRemoveObserverEvent(observer, false));
    }

    void asynchAddObserver(DocumentWindowObserver observer) {
	synchronized (observers) {
	    if (!observers.contains(observer)) {
		observers.addElement(observer);
	    }
	}
    }

    void asynchRemoveObserver(DocumentWindowObserver observer) {
	observers.removeElement(observer);
    }

    /**
     * Tells a new observer the URL, title and status of the page shown.
     */
    void asynchUpdateObserver(DocumentWindowObserver observer) {
	Page p = page;
	if (p == null) {
	    return;
	}
	Object one[] = { observer };

	DocumentWindowURLEvent urlEvent = new DocumentWindowURLEvent(this);
	URL u = p.getURL();
	urlEvent.newURLString = (u == null) ? null : u.toExternalForm();
	deliverEvent(one, urlEvent);

	DocumentWindowTitleEvent titleEvent = new DocumentWindowTitleEvent(this);
	titleEvent.newTitle = p.getTitle();
	deliverEvent(one, titleEvent);

	int s;
	synchronized (this) {
	    s = status;
	}
	if (s != DocumentWindowObserver.DOCWIN_STATUS_UNDEF) {
	    DocumentWindowStatusEvent statusEvent = new DocumentWindowStatusEvent(this);
	    statusEvent.newStatus = s;
	    deliverEvent(one, statusEvent);
	}
    }

    Object[] getObserverArray() {
	synchronized (observers) {
	    Object array[] = new Object[observers.size()];
	    observers.copyInto(array);
	    return array;
	}
    }

    /**
     * Calls docwinNotify of each observer in turn, until one answers DOCWIN_LAST_OBSERVER or
     * DOCWIN_ABORT.
     * @return the last answer (DOCWIN_CONTINUE when there is no observer).
     */
    static int deliverEvent(Object[] observerList, DocumentWindowEvent event) {
	int result = DocumentWindowObserver.DOCWIN_CONTINUE;
	for (int i = 0; i < observerList.length; i++) {
	    result = ((DocumentWindowObserver)observerList[i]).docwinNotify(event);
	    if (result == DocumentWindowObserver.DOCWIN_LAST_OBSERVER ||
		result == DocumentWindowObserver.DOCWIN_ABORT) {
		break;
	    }
	}
	return result;
    }

    /**
     * Queues event for this window's observers and, for a subwindow, a copy for the observers of
     * the top window.
     */
    void sendEvent(DocumentWindowEvent event) {
	queue.addToQueue(new DocumentWindowObserverEvent(getObserverArray(), event));
	DocumentWindow top = getTopDocumentWindow();
	if (top != this) {
	    DocumentWindowEvent topEvent = (DocumentWindowEvent)event.clone();
	    topEvent.docwin = top;
	    top.queue.addToQueue(new DocumentWindowObserverEvent(top.getObserverArray(), topEvent));
	}
    }

    /**
     * Delivers a resolve event at once, to this window's observers and then to the top window's.
     */
    int sendResolveEvent(DocumentWindowResolveURLEvent event) {
	int result = deliverEvent(getObserverArray(), event);
	if (result == DocumentWindowObserver.DOCWIN_LAST_OBSERVER ||
	    result == DocumentWindowObserver.DOCWIN_ABORT) {
	    return result;
	}
	DocumentWindow top = getTopDocumentWindow();
	if (top != this) {
	    DocumentWindowResolveURLEvent topEvent = (DocumentWindowResolveURLEvent)event.clone();
	    topEvent.docwin = top;
	    result = deliverEvent(top.getObserverArray(), topEvent);
	}
	return result;
    }

    /**
     * @param sourceDocwin the window whose page has the new title.
     */
    public void sendTitleChangedMessage(DocumentWindow sourceDocwin, String title) {
	DocumentWindowTitleEvent titleEvent = new DocumentWindowTitleEvent(this);
	titleEvent.sourceDocwin = sourceDocwin;
	titleEvent.newTitle = title;
	sendEvent(titleEvent);
    }

    public void sendURLChangedMessage(String url) {
	DocumentWindowURLEvent urlEvent = new DocumentWindowURLEvent(this);
	urlEvent.newURLString = url;
	sendEvent(urlEvent);
    }

    /**
     * Shows msg in the status line of the frame; the event also carries the message it replaces.
     */
    public void setStatusMessage(String msg) {
	DocumentWindowStatusMessageEvent messageEvent = new DocumentWindowStatusMessageEvent(this);
	synchronized (this) {
	    messageEvent.previousStatusMessage = statusMessage;
	    statusMessage = msg;
	}
	messageEvent.newStatusMessage = msg;
	sendEvent(messageEvent);
    }

    public void clearStatusMessage() {
	setStatusMessage(null);
    }

    /**
     * Gaining the focus takes it from every other window of the tree.
     */
    public void setHasFocus(boolean newFocus) {
	if (newFocus) {
	    getTopDocumentWindow().clearFocus(this);
	}
	boolean changed;
	synchronized (this) {
	    changed = (hasFocus != newFocus);
	    hasFocus = newFocus;
	}
	if (changed) {
	    DocumentWindowFocusEvent focusEvent = new DocumentWindowFocusEvent(this);
	    focusEvent.hasFocus = newFocus;
	    sendEvent(focusEvent);
	}
    }

    public boolean getHasFocus() {
	return hasFocus;
    }

    private void clearFocus(DocumentWindow keep) {
	if (this != keep && hasFocus) {
	    setHasFocus(false);
	}
	DocumentWindow subs[] = getSubwindows();
	for (int i = 0; i < subs.length; i++) {
	    subs[i].clearFocus(keep);
	}
    }

    /**
     * The window in this tree that has the focus, or null.
     */
    private DocumentWindow findFocusedWindow() {
	if (hasFocus) {
	    return this;
	}
	DocumentWindow subs[] = getSubwindows();
	for (int i = 0; i < subs.length; i++) {
	    DocumentWindow w = subs[i].findFocusedWindow();
	    if (w != null) {
		return w;
	    }
	}
	return null;
    }

    //
    // DRAWING AND THE QUEUE
    //

    /**
     * Asks for drawPage to be drawn on the queue in ms milliseconds.
     */
    public void requestPageDraw(Page drawPage, int ms) {
	queue.addPageDrawEventToQueue(
	    new DocumentWindowPageDrawEvent(drawPage, System.currentTimeMillis() + ms));
    }

    /**
     * Called on the queue after each draw of a page; nothing more is needed then.
     */
    void pageDrawCompleted() {
    }

    /**
     * Broadcasts the named event over the views of the page, on the queue.
     */
    public void sendEventToPage(String eventName, Object arg1, Object arg2) {
	queue.addToQueue(new DocumentWindowPageEvent(page, eventName, arg1, arg2));
    }

    static void asynchSendEventToPage(Page page, String eventName, Object arg1, Object arg2) {
	if (page == null) {
	    return;
	}
	Object tagSynchObj = (page.tag == null) ? page.getSynchObj() : page.tag.getSynchObj();
	synchronized (tagSynchObj) {
	    synchronized (page.getSynchObj()) {
		page.broadcastEvent(eventName, arg1, arg2);
	    }
	}
    }

    /**
     * The commands of the frame (and the form posts of the page) are run on the queue and
     * consumed; every other event goes on to ScrollingWindow and the frame.
     */
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT && evt.arg instanceof String &&
	    isWindowCommand((String)evt.arg)) {
	    queue.addToQueue(new DocumentWindowAWTEvent(evt));
	    return true;
	}
	// The AWT focus coming to the window or its panel (e.g. requestFocus by the frame) makes it
	// the window with the focus, as a click in the panel does.
	if (evt.id == Event.GOT_FOCUS && (evt.target == this || evt.target == panel)) {
	    setHasFocus(true);
	}
	return super.handleEvent(evt);
    }

    static boolean isWindowCommand(String cmd) {
	if (cmd.endsWith("find") || cmd.startsWith("table") ||
	    cmd.startsWith("addparastyle") || cmd.startsWith("post.form")) {
	    return true;
	}
	for (int i = 0; i < commands.length; i++) {
	    if (cmd.equals(commands[i])) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Runs a command on the queue. A form post and "newfile" belong to this window; the other
     * commands go to the window of this tree that has the focus (this window when none has).
     */
    void handleQueuedEvent(Event evt) {
	String cmd = (String)evt.arg;
	if (cmd.startsWith("post.form")) {
	    postForm((URL)evt.target, cmd.substring("post.form".length()));
	    return;
	}
	if (cmd.equals("newfile")) {
	    setDocument(new Document(NEW_DOCUMENT));
	    return;
	}
	DocumentWindow w = findFocusedWindow();
	if (w == null) {
	    w = this;
	}
	w.doCommand(cmd);
    }

    /**
     * Posts the encoded form data to url and shows the answer in this window; a mail (mailto:)
     * has no answer, so the post ends once it is sent.
     */
    void postForm(URL url, String data) {
	try {
	    URLConnection conn = url.openConnection();
	    conn.setDoOutput(true);
	    conn.setDoInput(true);
	    conn.setUseCaches(false);
	    conn.setAllowUserInteraction(false);
	    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
	    OutputStream out = conn.getOutputStream();
	    try {
		out.write(data.getBytes());
	    } finally {
		out.close();
	    }
	    if (url.getProtocol().equals("mailto")) {
		return;
	    }
	    InputStream in = conn.getInputStream();

	    DocumentSourceSpecifier spec = new DocumentSourceSpecifier();
	    spec.target = this;
	    spec.visibleURLString = url.toExternalForm();
	    spec.documentSource = new FormDocumentSource(in, url);
	    asynchLoadFromSpecifier(spec);
	} catch (IOException e) {
	    setStatusMessage(I18N.fmtMsg("sun.jws.html.DocumentWindow.Cannot__post__to__{0}-co-__{1}.fmt",
		url, I18N.getMessage(e)));
	}
    }

    void doCommand(String cmd) {
	Page p = page;
	if (p == null) {
	    return;
	}

	// Commands of the browser too
	if (cmd.equals("print")) {
	    printPage(p);
	} else if (cmd.equals("find.again")) {
	    panel.find("find.again");
	} else if (cmd.endsWith("find")) {
	    panel.find("find");
	} else if (cmd.equals("copy") || cmd.equals("htmleditor.copy")) {
	    if (p.editMode()) {
		new CmdPageSelCopy(p, false).doIt();
	    } else {
		copyToClipboard();
	    }
	} else if (cmd.equals("bubbleon")) {
	    panel.setBubbleMode(true);
	} else if (cmd.equals("bubbleoff")) {
	    panel.setBubbleMode(false);
	} else if (cmd.equals("printtagtree")) {
	    p.getDocument().display(0, true);
	} else if (cmd.equals("printtagviewtree")) {
	    p.display(0, true);
	} else if (p.editMode()) {
	    // The rest change the document, so they only work in edit mode.
	    doEditCommand(p, cmd);
	}
    }

    void doEditCommand(Page p, String cmd) {
	if (cmd.equals("cut") || cmd.equals("htmleditor.cut")) {
	    Selection sel = p.getSelection();
	    if (sel != null && !sel.isEmpty()) {
		copyToClipboard();
		new CmdTagCopy(sel.getStartPos().tag, sel.getStartPos().offset,
			       sel.getEndPos().tag, sel.getEndPos().offset, false).doIt();
		new CmdPageSelDelete(p, true).doIt();
	    }
	} else if (cmd.equals("paste") || cmd.equals("htmleditor.paste")) {
	    new CmdPagePaste(p, true).doIt();
	} else if (cmd.equals("undo")) {
	    p.unDo();
	} else if (cmd.equals("redo")) {
	    p.reDo();
	} else if (cmd.equals("bold")) {
	    toggleCharacterStyle(p, 0);
	} else if (cmd.equals("italics")) {
	    toggleCharacterStyle(p, 1);
	} else if (cmd.equals("underline")) {
	    toggleCharacterStyle(p, 3);
	} else if (cmd.equals("charstyle") || cmd.equals("htmleditor.charstyle")) {
	    CharStyleDialog.showDialog(p);
	} else if (cmd.equals("parastyle") || cmd.equals("htmleditor.parastyle")) {
	    ParagraphStyleDialog.showDialog(p);
	} else if (cmd.startsWith("addparastyle")) {
	    addParagraphStyle(cmd.substring("addparastyle".length()));
	} else if (cmd.equals("create.image")) {
	    p.createImage();
	} else if (cmd.equals("create.link")) {
	    p.createLink();
	} else if (cmd.equals("properties.link")) {
	    p.editLink();
	} else if (cmd.equals("delete.link")) {
	    p.deleteLink();
	} else if (cmd.equals("properties.document")) {
	    p.editDocumentProperties();
	} else if (cmd.equals("insert.horizontal.line")) {
	    p.insertHorizontalRule();
	} else if (cmd.equals("create.table")) {
	    new CreateTableDialog(getFrame(), p).show();
	} else if (cmd.startsWith("table")) {
	    doTableCommand(p, cmd);
	} else if (cmd.equals("create.frame.above")) {
	    new CmdPageFrameInsert(this, getParentDocumentWindow(), CmdPageFrameInsert.ABOVE, true).doIt();
	} else if (cmd.equals("create.frame.below")) {
	    new CmdPageFrameInsert(this, getParentDocumentWindow(), CmdPageFrameInsert.BELOW, true).doIt();
	} else if (cmd.equals("create.frame.left")) {
	    new CmdPageFrameInsert(this, getParentDocumentWindow(), CmdPageFrameInsert.LEFT, true).doIt();
	} else if (cmd.equals("create.frame.right")) {
	    new CmdPageFrameInsert(this, getParentDocumentWindow(), CmdPageFrameInsert.RIGHT, true).doIt();
	} else if (cmd.equals("delete.frame")) {
	    deleteFrame();
	}
    }

    void printPage(Page p) {
	Frame f = getFrame();
	if (f == null) {
	    return;
	}
	String title = p.getTitle();
	if (title == null) {
	    URL u = p.getURL();
	    title = (u == null) ? "" : u.toExternalForm();
	}
	PrintJob job = getToolkit().getPrintJob(f, title, null);
	if (job == null) {
	    return;
	}
	Object tagSynchObj = (p.tag == null) ? p.getSynchObj() : p.tag.getSynchObj();
	synchronized (tagSynchObj) {
	    synchronized (p.getSynchObj()) {
		p.print(job);
	    }
	}
	job.end();
    }

    /**
     * Bold (0), italics (1) or underline (3) for the selection, or for the next text typed: set,
     * or cleared when the text already has it.
     */
    void toggleCharacterStyle(Page p, int style) {
	TriStateCharacterStyles current = null;
	if (StyleTracker.getPage() == p) {
	    current = StyleTracker.getCharacterStyleTriStates();
	}
	int value = (current != null && current.getCharacterStyleTriStateInt(style) == 1) ? 0 : 1;
	TriStateCharacterStyles styles = new TriStateCharacterStyles(style, value);
	Selection sel = p.getSelection();
	if (sel != null && !sel.isEmpty()) {
	    new CmdPageSetCharacterStyles(sel, styles, true).doIt();
	} else {
	    p.setDefaultCharacterStyles(styles);
	}
    }

    /**
     * "addparastyle.TAG": makes the current paragraph (or the selected ones) a TAG paragraph or
     * TAG list item (P, PRE, H1..H6, ADDRESS, BLOCKQUOTE, UL, OL, DT, DD, MENU, DIR).
     */
    void addParagraphStyle(String tagName) {
	if (tagName.startsWith(".")) {
	    tagName = tagName.substring(1);
	}
	if (tagName.endsWith("?")) {
	    tagName = tagName.substring(0, tagName.length() - 1);
	}
	tagName = tagName.toUpperCase();
	ParagraphStyles current = StyleTracker.getParagraphStyle();
	ParagraphStyles styles = (current != null) ?
	    (ParagraphStyles)current.clone() : new ParagraphStyles();
	styles.setParaTypeIndex(tagName);
	styles.setListTypeIndex(tagName);
	ParagraphStyles.setParagraphStyle(styles);
    }

    /**
     * "table.insert.row", "table.insert.column", "table.delete.row", "table.delete.column",
     * "table.delete" and "table.properties.TAB" act on the table cell holding the cursor.
     */
    void doTableCommand(Page p, String cmd) {
	Frame f = getFrame();
	TD_View cell = null;
	CursorPos cursorPos = p.getCursorPos();
	if (cursorPos != null && cursorPos.viewable != null) {
	    for (Tree t = cursorPos.viewable.getTagView(); t != null; t = t.parent) {
		if (t instanceof TD_View) {
		    cell = (TD_View)t;
		    break;
		}
	    }
	}
	TABLE_View table = null;
	for (Tree t = (cell == null) ? null : cell.parent; t != null; t = t.parent) {
	    if (t instanceof TABLE_View) {
		table = (TABLE_View)t;
		break;
	    }
	}
	if (table == null) {
	    ErrorDialog.show(f, I18N.getMsg("sun.jws.html.DocumentWindow.Place__the__cursor__in__a__table__cell"));
	    return;
	}

	if (cmd.equals("table.insert.row")) {
	    if (InsertRowWindow.globalWin == null) {
		InsertRowWindow.globalWin = new InsertRowWindow(f, p, cell);
	    } else {
		InsertRowWindow.globalWin.setFramePageCell(f, p, cell);
	    }
	    InsertRowWindow.globalWin.show();
	} else if (cmd.equals("table.insert.column")) {
	    if (InsertColumnWindow.globalWin == null) {
		InsertColumnWindow.globalWin = new InsertColumnWindow(f, p, cell);
	    } else {
		InsertColumnWindow.globalWin.setFramePageCell(f, p, cell);
	    }
	    InsertColumnWindow.globalWin.show();
	} else if (cmd.equals("table.delete.row")) {
	    table.deleteSelectedRow();
	} else if (cmd.equals("table.delete.column")) {
	    table.deleteSelectedColumn();
	} else if (cmd.equals("table.delete")) {
	    table.deleteSelectedTable();
	} else if (cmd.startsWith("table.properties.")) {
	    if (TablePropertiesWindow.globalWin == null ||
		TablePropertiesWindow.globalWin.currentPage != p) {
		TablePropertiesWindow.globalWin = new TablePropertiesWindow(f, p, cell);
	    } else {
		TablePropertiesWindow.globalWin.updateTableProperties(cell);
	    }
	    TablePropertiesWindow.show(f, cmd.substring("table.".length()));
	}
    }

    /**
     * Removes the FRAME this window shows from the frameset of the parent window's document, and
     * its entry from the frameset's ROWS or COLS.
     */
    void deleteFrame() {
	DocumentWindow parent = getParentDocumentWindow();
	Page parentPage = (parent == null) ? null : parent.getPage();
	if (parentPage == null) {
	    return;
	}
	TagView frameView = parentPage.findFrameForDocumentWindow(this);
	if (frameView == null) {
	    return;
	}
	Tag frameTag = frameView.tag;
	Tag framesetTag = (Tag)frameTag.parent;
	int index = 0;
	if (framesetTag != null) {
	    for (Tree t = framesetTag.child; t != null && t != frameTag; t = t.sibling) {
		String name = ((Tag)t).name;
		if (name.equalsIgnoreCase("FRAME") || name.equalsIgnoreCase("FRAMESET")) {
		    index++;
		}
	    }
	}

	new CmdPageDeleteTag(parentPage, frameView, true).doIt();

	if (framesetTag == null || framesetTag.attributes == null) {
	    return;
	}
	Document doc = parentPage.getDocument();
	synchronized (doc.getSynchObj()) {
	    TagProperties attrs = (TagProperties)framesetTag.attributes.clone();
	    String key = (attrs.get("ROWS") != null) ? "ROWS" : "COLS";
	    String sizes = (String)attrs.get(key);
	    if (sizes == null) {
		return;
	    }
	    StringBuffer newSizes = new StringBuffer();
	    int i = 0;
	    int start = 0;
	    while (start <= sizes.length()) {
		int end = sizes.indexOf(',', start);
		if (end < 0) {
		    end = sizes.length();
		}
		if (i != index) {
		    if (newSizes.length() > 0) {
			newSizes.append(',');
		    }
		    newSizes.append(sizes.substring(start, end));
		}
		i++;
		start = end + 1;
	    }
	    attrs.put(key, newSizes.toString());
	    framesetTag.setAttrs(attrs);
	}
    }

    //
    // CURSOR, COLOURS, SELECTION, FIND
    //

    public void setMouseCursorType(int type) {
	mouseCursorType = type;
	panel.setCursor(Cursor.getPredefinedCursor(type));
    }

    public int getMouseCursorType() {
	return mouseCursorType;
    }

    /**
     * Sets the background of the inner panel at once, before the page repaints.
     */
    public void privateSetDocBackgroundNow(Color c) {
	panel.setBackground(c);
    }

    /**
     * Removes the selections of every page in this tree of windows.
     */
    public void removeAllSelections() {
	getTopDocumentWindow().removeSelections();
    }

    private void removeSelections() {
	Page p = page;
	if (p != null) {
	    p.removeThisSelection();
	}
	DocumentWindow subs[] = getSubwindows();
	for (int i = 0; i < subs.length; i++) {
	    subs[i].removeSelections();
	}
    }

    /**
     * Puts the text of the page's selection on the system clipboard.
     */
    public void copyToClipboard() {
	Page p = page;
	if (p == null) {
	    return;
	}
	String text;
	Object tagSynchObj = (p.tag == null) ? p.getSynchObj() : p.tag.getSynchObj();
	synchronized (tagSynchObj) {
	    Selection sel = p.getSelection();
	    if (sel == null || sel.isEmpty()) {
		return;
	    }
	    text = sel.getAllSelectionText();
	}
	StringSelection contents = new StringSelection(text);
	getToolkit().getSystemClipboard().setContents(contents, contents);
    }

    /**
     * The state of the text search in this window, on the page shown.
     */
    public FindTextController getFindTextController() {
	if (findController == null) {
	    findController = new FindTextController();
	}
	findController.page = page;
	return findController;
    }

    public HtmlFindDialog getFindDialog() {
	return findDialog;
    }

    public void setFindDialog(HtmlFindDialog dialog) {
	findDialog = dialog;
    }

    //
    // URLS
    //

    /**
     * True when both URLs are null, or name the same document (#ref ignored).
     */
    public static boolean urlsAreEqual(URL u1, URL u2) {
	if (u1 == u2) {
	    return true;
	}
	if (u1 == null || u2 == null) {
	    return false;
	}
	return urlToDocumentURL(u1).toExternalForm().equals(urlToDocumentURL(u2).toExternalForm());
    }

    /**
     * url without its #ref.
     */
    public static URL urlToDocumentURL(URL url) {
	if (url == null || url.getRef() == null) {
	    return url;
	}
	try {
	    return new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile());
	} catch (MalformedURLException e) {
	    return url;
	}
    }
}
