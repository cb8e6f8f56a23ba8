package sun.jws.browse;

import java.awt.BorderLayout;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.AWTFileName;
import sun.jws.awt.BorderedPanel;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserList;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.env.BasicFrame;
import sun.jws.env.ProtocolInterceptor;
import sun.jws.html.Document;
import sun.jws.html.DocumentSource;
import sun.jws.html.DocumentWindowEvent;
import sun.jws.html.DocumentWindowObserver;
import sun.jws.html.DocumentWindowResolveURLEvent;
import sun.jws.html.PutTagContext;
import sun.jws.html.Tag;
import sun.jws.util.IllegalFilenameException;
import sun.jws.util.QuickSort;
import sun.jws.util.TagProperties;

/**
 * Implements the main window for the browse tool.
 *
 */
public class BrowseDialog extends UserFrame implements DocumentSource, DocumentWindowObserver {
    BrowseWindow browseWindow;
    UserTextField dirTF;
    UserLabel statusLabel;
    UserLabel browseLabel;
    UserCheckbox projectCB;
    UserCheckbox dirCB;
    CheckboxGroup group;
    List files;
    BasicFrame parent;
    int defaultSize=660;
    UserTextButton listButton;
    UserTextButton helpButton;
    UserTextButton closeButton;
    String parseJavafile;
    Vector allFiles;     // Vector of BrowseItems.
    UserCheckbox recursive;

    /**
     * Create a BrowseDialog object.
     *
     * @param parent Parent window on which to base this window.
     */
    public BrowseDialog(BasicFrame parent) {
	super("jws.sbrowser.javadoc");

        // Set before any other setup of this frame.
        setUseSessionRegistry(false);

	this.parent = parent;

	allFiles = new Vector(20);

    	BorderedPanel namePanel = new BorderedPanel(
					I18N.getMsg("sun.jws.browse.BrowseDialog.Files"),
					30, Color.black);

	GridBagLayout gridBag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	namePanel.setLayout(gridBag);

	browseLabel = new UserLabel("jws.sbrowser.browse");
	group = new CheckboxGroup();
    	projectCB = new UserCheckbox("jws.sbrowser.project", group);
    	dirCB = new UserCheckbox("jws.sbrowser.dir", group);
	// The project checkbox must be current before populateList(null) below, so the first listing
	// reads the current project.
	group.setCurrent(projectCB);
	dirTF = new UserTextField("jws.sbrowser.empty");
	listButton = new UserTextButton("jws.sbrowser.list");
	recursive = new UserCheckbox("jws.sbrowser.listrecursive");
	files = new UserList(6, false);

	browseWindow = new BrowseWindow(this);

    	helpButton = new UserTextButton("jws.help");
    	closeButton = new UserTextButton("jws.close");
    	statusLabel = new UserLabel("jws.sbrowser.ready");

      	// Runs after dirTF, recursive and files exist, because populateList reads all three. With
      	// no current project, an error dialog is shown and the list stays empty.
      	populateList(null);

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(browseLabel, c);
    	namePanel.add(browseLabel);

	c.gridx = 1;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(projectCB, c);
    	namePanel.add(projectCB);

	c.gridx = 2;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(dirCB, c);
    	namePanel.add(dirCB);

	c.gridx = 3;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(dirTF, c);
    	namePanel.add(dirTF);

	c.gridx = 1;
	c.gridy = 1;
	c.gridwidth = 2;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.CENTER;
	gridBag.setConstraints(recursive, c);
    	namePanel.add(recursive);

	c.gridx = 3;
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	gridBag.setConstraints(listButton, c);
    	namePanel.add(listButton);

	Panel top = new Panel();
	top.setLayout(new BorderLayout());
	top.add("North", namePanel);
	top.add("South", files);

	Panel bottom = new Panel();
	bottom.setLayout(new ColumnLayout(0, 5, 5));

	Panel buttonPanel = new Panel();
    	buttonPanel.setLayout(new FlowLayout());
    	buttonPanel.add(closeButton);
    	buttonPanel.add(helpButton);
        bottom.add(buttonPanel);

	bottom.add(statusLabel);

	setLayout(new BorderLayout());
	add("North", top);
	add("Center", browseWindow);
	add("South", bottom);

	pack();

	// Caps the window height at the screen height minus 30; on a 600-pixel-high screen the height
	// becomes 570.
	Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
	if (sz.height - 30 < defaultSize) {
            defaultSize = sz.height - 30;
        }
        resize(getSize().width, defaultSize);
    }

    /**
     *  Get the value of the directory name/project name.
     */
    public String getName() {
	// Overrides Component.getName to return the directory or project text. DoBrowse uses it as the
	// class path when there is no current project.
	return dirTF.getText();
    }

    /**
     *  Select the first item in the "files" List.
     */
    public void selectFirst() {
	// Does nothing on an empty list.
	if (files.countItems() > 0) {
	    files.select(0);
	    browseFileByIndex(0);
	}
    }

    /**
     * Populate the List of files based on the List radio button current setting.
     *
     * Also change the "allFiles" to contain a list of BrowseItems.
     *
     * @param pi (Optional) project to read.
     *  If null, use the current project.
     */
    public void populateList(ProjectItem pi) {
	String sep = File.separator;
	files.clear();
	// Required because the directory branch appends into allFiles. The project branch replaces the
	// vector instead.
	allFiles.removeAllElements();

	if (projectCB.getState()) {
	    if (pi==null)
		pi = ProjectContext.getCurrentProject();
	    // Every early return leaves both the list and allFiles empty.
	    if (pi == null) {
	    	ErrorDialog.show(parent, I18N.getMsg("sun.jws.browse.No_project"));
	    	return;
            }
	    allFiles = BrowseUtil.getFiles(pi, ".java", recursive.getState());
	} else {	// (dirCB.getState()==true)
	    String dir = null;
	    try {
	    	dir = AWTFileName.getFromTextFieldAbsolute(dirTF);
	    } catch (IllegalFilenameException e) {
	    	ErrorDialog.show(parent, I18N.getMessage(e));
	    	return;
	    }
 	    // An empty text field is reported rather than read as a directory.
 	    if (dir.length() == 0) {
	    	ErrorDialog.show(parent, I18N.getMsg("sun.jws.browse.BrowseDialog.Please__enter__a__direc.2"));
		return;
	    }
	    File f = new File(dir);
	    if (!f.exists()) {
	    	ErrorDialog.show(parent, I18N.fmtMsg(
						"sun.jws.browse.BrowseDialog.Directory__'{0}'__doe.fmt",
						dir));
		return;
	    }
	    // Passing dir.length() makes each relname start just past dir and its separator.
	    BrowseUtil.readDir(f, dir, dir.length(), ".java", recursive.getState(), allFiles);
	 }
	 // The list is built from allFiles after sorting, so list index i always names allFiles
	 // element i. browseFileByIndex relies on this.
	 QuickSort.sort(allFiles, new BrowseItemCmp());
	 int size = allFiles.size();
	 for (int i=0; i<size; i++) {
	    BrowseItem bi = (BrowseItem) allFiles.elementAt(i);
	    files.addItem(bi.relname);
	 }
    }

    /**
     *  Bring up the help when the user hits "Help...".
     *
     *  @return Success or failure of showing the help.
     */
    private boolean help() {
	return(Session.showHelp("button.jws.help.sbrowser.url"));
    }

    /**
     * Handle actions for events from the Help menu.
     * We deal with these events by posting them to
     * the main application window.
     *
     * @param cmd Action to be dealt with.
     * @param evt Event corresponding to the action.
     * @return Whether event was dealt with.
     */
    public boolean action(String cmd, Event evt) {
	// We don't want to pass along events from the components of
	// this window that we deal with directly.
	if ((evt != null) && (evt.target instanceof TextField)) {
	    // Text field events are not handled here and are not passed on.
	    return false;
	}

	// Link, form, status and cursor commands are all forwarded to the parent frame.
	if (cmd.equals("follow.link")) {	// See if user clicked on a link
	    // post follow.link message to parent
	    parent.postEvent(evt);
	    return true;
	}
	if (cmd.startsWith("post.form")) {		// See if user submitted a form
	    parent.postEvent(evt);
	    return true;
	}
	if (cmd.equals("show.status")) {	// See if cursor is passing over anchor
		parent.postEvent(evt);
		return true;
	}
	if (cmd.endsWith(".cursor")) {	// See if cursor is passing over button
	    parent.postEvent(evt);
	    return true;
	}
	if (cmd.equals("help")) {
	    return help();
	}
	// Deal with any general menu commands
	if (parent.registry.action(cmd,evt)) {
	    return true;
	}
	return super.action(cmd,evt);	// Deal with events never seen by BasicFrame
    }

    /**
     * Process events from user.
     *
     * @param evt  Event corresponding to an action on the object.
     * @param arg  Method specific argument.
     */
    public boolean action(Event evt, Object arg) {
	if (evt.target == helpButton) {
	    help();
	    return true;
        }
	if (evt.target == closeButton) {
	    this.hide();
	    return true;
        }
	if (evt.target == listButton) {
	    populateList(null);
	    // Repopulating invalidates any shown document, so the browse window is emptied as well.
	    clearWindow();
	    return true;
	}
	if (evt.target == dirTF) {
	    populateList(null);
	    clearWindow();
	    return true;
	}
	return super.action(evt, arg);
    }

    /**
     * Process events from user.
     *
     * @param evt  Event to be processed.
     */
    public boolean handleEvent(Event evt) {
	switch(evt.id) {
	    case Event.WINDOW_DESTROY: // close
		hide();
		return true;
	    case Event.LIST_SELECT: // select browse file
		browseFileByIndex(files.getSelectedIndex());
		return true;
	    // Typing in the directory field switches the radio group to "directory", so the next
	    // listing reads that directory. Key releases are consumed for every target.
	    case Event.KEY_RELEASE: // typing a dir name
		if (evt.target == dirTF) {
		    group.setCurrent(dirCB);
				}
		return true;
	}
	return super.handleEvent(evt);
    }

    /**
     * Browse a file by referencing its index in the "files" List component.
     *
     * @param ix  Index of item to be browsed by file.
     */
    private void browseFileByIndex(int ix) {
	// getSelectedIndex gives -1 when nothing is selected, and the index may be stale after the
	// list is repopulated. Out-of-range values are ignored.
	if ((allFiles != null) && (ix >= 0) && (ix < allFiles.size())) {
	    BrowseItem bi = (BrowseItem) allFiles.elementAt(ix);
	    browseFile(bi.fullname);
	}
    }

    /**
     * Browse a file.
     * This is the top-level entry point for browsing a single file.
     *
     * @param javafile  Java file to be browsed.
     *  The file name must be a complete fullname.
     */
    public void browseFile(String javafile) {
	// Open the file and get a filelist.
	parseJavafile = javafile;
	File f = new File(javafile);
	if (!f.exists()) {
	    ErrorDialog.show(parent, I18N.fmtMsg(
		"sun.jws.browse.BrowseDialog.File__'{0}'__does__not.fmt", javafile));
	    return;
	}
	Document document = new Document(this);
	browseWindow.setDocument(document);
    }

    /**
     * Gets a reader for the document source.
     * Creates a reader that provides a stream of characters that can
     * be fed into the construction of a document. The rendering
     * document window uses this method to get the reader for document
     * construction.
     *
     * @exception UnsupportedEncodingException
     *		If the character set of the document source
     *		is not currently supported.
     *
     * @return  A reader for this Java file.
     */
    public Reader openDocumentSource()
	throws UnsupportedEncodingException
    {
	return openDocumentSource(null);
    }

    /**
     * Gets a reader for the document source.
     * Creates a reader that provides a stream of characters that can
     * be fed into the construction of a document. The rendering
     * document window uses this method to get the reader for document
     * construction.
     *
     * @param encoding Requested encoding; not used.
     *
     * @exception UnsupportedEncodingException
     *		If the character set of the document source
     *		is not currently supported.
     *
     * @return  A reader for this Java file.
     */
    public Reader openDocumentSource(String encoding)
	throws UnsupportedEncodingException
    {
	PipedOutputStream pout = null;
	PipedInputStream pin = null;

	// The pipe is connected before DoBrowse starts writing into pout. Failure to create it ends
	// the whole session.
	try {
		pout = new PipedOutputStream();
		pin = new PipedInputStream(pout);
	} catch (Throwable e) {
		System.out.println(I18N.getMsg("sun.jws.browse.BrowseDialog.bad"));
		Session.exit(1);
	}
    	// The DoBrowse constructor starts its thread at once. The returned reader reads what that
    	// thread writes.
    	new DoBrowse(parseJavafile, pout, this);
    	browseWindow.size();
    	return new InputStreamReader(pin);
    }

    /**
     * Set the encoding (not used for this object).
     * In the case of the DoBrowse which comes in through a pipe,
     * we don't do anything here.
     */
    public void setEncoding(String encoding) {
    }
    /**
     * Get the locally specified encoding.
     * Not used for DoBrowse, because it is actually us feeding
     * the reader, not the HTML file.
     */
    public String getEncoding() {
	// Always null here.
	return null;
    }
    /**
     * Get the last reported encoding.
     * Not used for DoBrowse, because it is actually us feeding
     * the reader, not the HTML file.
     */
    public String getGuessedEncoding() {
    	return null;
    }
    /**
     * Get the raw data if available.
     * Not used for DoBrowse.
     */
    public byte[] getRawData() {
    	return null;
    }
    /**
     * Get the URL of this source.
     * Not used for DoBrowse.
     */
    public URL getURL() {
	return null;
    }

    /**
     * Set the status label of this dialog.
     *
     * @param str  String to use in updating the status label of this
     *   dialog.
     */
    public void setStatusLabel(String str) {
	statusLabel.setText(str);
    }

    /**
     * Initialize the state of this dialog.
     */
    public void clear() {
	dirTF.setText("");
	files.clear();
	allFiles.removeAllElements();
    }

    /**
     * Clears the browse window of any previous documents.
     */
    public void clearWindow() {
	browseWindow.killContents();
	// create an empty document for it
	Tag doc = new Document();
	TagProperties atts = new TagProperties();
	atts.put("BGCOLOR", "#ffffff");
	Tag body =  new Tag("BODY", atts);
	Tag pre = new Tag("PRE");
	PutTagContext context = new PutTagContext(doc,0,true);
	context.putTag(body);
	context.putTag(pre);
	((Document)doc).commitChanges();
	browseWindow.setDocument((Document)doc, 0);
    }

    /**
     * Process notification messages for events sent up by the document view.
     *
     * @param docwinEvent  Event sent from the document viewer.
     *
     * @return  Status of event.
     */
    public int docwinNotify(DocumentWindowEvent docwinEvent) {
        // Only events of type 1 are cast to DocumentWindowResolveURLEvent. Every other type gets
        // 1.
        if (docwinEvent.getType() == 1) {
            int statusVerdict = 1;
            DocumentWindowResolveURLEvent   resolveEvent =
                            (DocumentWindowResolveURLEvent)docwinEvent;
            // Try to turn URL string into a URL
                URL requestedURL = null;
            try {
                    requestedURL = new URL(resolveEvent.getRequestedURLString());
            } catch (MalformedURLException e) {
                    // A malformed URL string is passed on as null to the interceptor check.
                    requestedURL = null;
            }
            // The interceptor check runs while holding this dialog's lock.
            synchronized (this) {
                // Check if URL should be intercepted
                if (ProtocolInterceptor.intercepted(this, requestedURL)) {
                    statusVerdict = 3;
                }
            }
            return statusVerdict;
        }
        return 1;
    }
}
