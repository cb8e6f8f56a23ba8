package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.FloatingButton;
import sun.jws.awt.RaisedPanel;
import sun.jws.awt.SashedPanel;
import sun.jws.awt.UserMenu;
import sun.jws.awt.UserMenuBar;
import sun.jws.awt.UserMenuItem;
import sun.jws.base.Benchmark;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.Globals;
import sun.jws.base.Launcher;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.source.SourceText;
import sun.jws.source.UnsavedFileDialog;
import sun.jws.util.FileName;
import sun.jws.util.Platform;

import belvolio.jws.visual.rt.awt.LabelBar;

public class IDEFrame extends BasicFrame
{
    static final String debugPropName = "debug.browser";
    static final String rightFooterMess = "jws.rightfooter.message:";
    static final String lineColMessage = "jws.linecolumn.message:";

    static final String productName = Globals.getProductName();

    static Point pos;

    public JWSStartupFrame startupFrame;

    Panel outputPanel;

    // FIXME, should only be in main IDE frame.
    FloatingButton profileButton;
    FloatingButton runButton;
    FloatingButton buildButton;
    FloatingButton visualButton;
    FloatingButton visualJavaButton;
    FloatingButton browseButton;
    FloatingButton visualAttributeButton;
    FloatingButton helpButton;

    UserMenuItem copyMenu;

    VisualMenus visualMenus;

    UserMenuItem buildBuildMI;
    UserMenuItem buildAllMI;
    UserMenuItem buildFileMI;
    UserMenuItem buildStopBuildMI;
    UserMenuItem buildPrevMI;
    UserMenuItem buildNextMI;
    UserMenuItem projectEditMI;

    UserMenuItem projectBuildMI;
    UserMenuItem projectFileMI;
    UserMenuItem projectRunMI;
    UserMenuItem projectProfileMI;
    UserMenuItem projectStopProgramMI;

    BrowserProjectNotice projectNotice;
    BrowserPortfolioNotice portfolioNotice;

    /******************* status line stuff ****************************/
    Label rightFooter;
    LineColPanel lineCol;
    Container buttonBar;
    /***************** end status line stuff **************************/

    // FIXME, should only be in main IDE frame.
    ToolsOutput toolsOutput;    // manages the output rectangle

    boolean canRun;

    sun.jws.source.EditorPanel editorPanel;

    static ForwardRefs fr;

    protected SashedPanel sashPanel;

    DocumentController dc;

    private static final int STATE_NONE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PROFILING = 2;
    private static final int STATE_DEBUGGING = 3;
    private static final int STATE_BUILDING = 4;
    Object stateLock;
    int state;
    Launcher launcher;

    private static IDEFrame IDEFrame;

    public IDEFrame (DocumentController dc)
    {
	super (dc, "ide");

        this.dc = dc;

	// fr must have been set through setForwardRefs() before any frame is built.
	// initializeComponents() places editorPanel into the viewer panel, so this assignment has to
	// come first.
	editorPanel = (sun.jws.source.EditorPanel)fr.getEditorPanel ();
	// The editor starts in the encoding that Set Default Encoding kept, else in its own default;
	// the encoding menu that initializeComponents() updates checks it.
	currentEncoding = I18N.getMessage (name + ".encoding", SourceText.getSourceFileEncoding ());
	SourceText.setSourceFileEncoding (currentEncoding);
	initializeComponents ();
	SourceText.addButton ("jws.pce.delimitor", false, true, false);
	SourceText.addButton ("jws.debug.restart", false, true, true);
	SourceText.addButton ("jws.debug.stopat", false, true, false);
	SourceText.addButton ("jws.debug.evaluate", false, true, false);
	SourceText.addButton ("jws.debug.cont", false, true, true);
	SourceText.addButton ("jws.debug.runtohere", false, true, false);
	SourceText.addButton ("jws.debug.step-over", false, true, true);
	SourceText.addButton ("jws.debug.step-into", false, true, true);
	SourceText.addButton ("jws.debug.downFrame", false, true, true);
	SourceText.addButton ("jws.debug.upFrame", false, true, true);
	SourceText.addButton ("jws.pce.delimitor", false, true, true);
	SourceText.addButton ("jws.pce.help", true, true, true);

	// pos is shared by all frames. The first frame records its own location, and each later frame
	// is cascaded 40 right and 35 down from the previous one. For example, (100,100) gives
	// (140,135) and then (180,170).
	if (pos == null)
	    pos = new Point (location().x, location().y);
	else
	{
	    // FIXME needs to be abstracted from 40
	    pos.x += 40; 
	    pos.y += 35; 
	    move (pos.x, pos.y);
	}

	initializeMenus ();

	// get some menuitems
	UserMenu projectMenu = menubar.getMenu ("ide.projectmenu");
	// Copy is enabled only for applet projects, through setProject().
	copyMenu = (UserMenuItem) projectMenu.getItem ("jws.project.copy");

	UserMenu buildMenu = menubar.getMenu ("ide.buildmenu");

	buildBuildMI = (UserMenuItem) buildMenu.getItem ("jws.build.build");
	buildAllMI = (UserMenuItem) buildMenu.getItem ("jws.build.buildall");
	buildFileMI = (UserMenuItem) buildMenu.getItem ("jws.build.file");
	buildStopBuildMI = (UserMenuItem) buildMenu.getItem ("jws.build.stopbuild");
	buildPrevMI = (UserMenuItem) buildMenu.getItem ("jws.build.prev");
	buildNextMI = (UserMenuItem) buildMenu.getItem ("jws.build.next");

	projectEditMI = (UserMenuItem) projectMenu.getItem ("jws.project.edit");
	// Build and file-build appear in both the project and build menus. Both copies are held so
	// that the canBuild/cantBuild family keeps them in step.
	projectBuildMI = (UserMenuItem) projectMenu.getItem ("jws.build.build");
	projectFileMI = (UserMenuItem) projectMenu.getItem ("jws.build.file");
	projectRunMI = (UserMenuItem) projectMenu.getItem ("jws.project.run");
	projectProfileMI = (UserMenuItem) projectMenu.getItem ("jws.project.profile");
	projectStopProgramMI = (UserMenuItem) projectMenu.getItem ("jws.project.stop");
	UserMenuItem.disable (projectStopProgramMI);

	// Without the jws.webbrowser setting, the main-browser entry is dropped from this frame's
	// windows menu.
	if (!I18N.getBoolean ("jws.webbrowser", false))
	{
	    UserMenu windowsMenu = menubar.getMenu (name+".windowsmenu");

	    if (windowsMenu != null)
		windowsMenu.removeItem ("jws.showwin.mainbrowser:");
	}

	GridBagLayout gridbag;
	GridBagConstraints c;

	gridbag = (GridBagLayout)bottomPanel.getLayout ();
	c = new GridBagConstraints ();
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 0.0;
	Panel p = new RaisedPanel (RaisedPanel.LOWERED);
	p.setLayout (new BorderLayout ());
	p.add ("Center", lineCol = new LineColPanel());
	// RELATIVE makes the line/column panel next-to-last in the bottom row and REMAINDER makes the
	// footer last. The two panels must be added in this order.
	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints (p, c);
	bottomPanel.add (p);

	gridbag = (GridBagLayout)bottomPanel.getLayout ();
	c = new GridBagConstraints ();
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 0.0;
	p = new RaisedPanel (RaisedPanel.LOWERED);
	p.setLayout (new BorderLayout ());
	p.add ("Center", rightFooter = new Label ("", Label.LEFT));
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints (p, c);
	bottomPanel.add (p);

	registerNotices ();

	String filename = SourceText.defaultFileName(dc, null);
	
	editorPanel.newInit (dc, true, this);

	Benchmark.mark("main", "Past editorPanel.newInit()");

	editorPanel.fileInit (filename);

	validate();

	// stateLock is created only here, at the end of the constructor. Calling any canWe or Done
	// method before construction finishes would synchronize on null.
	state = STATE_NONE;
	stateLock = new Object ();

	launcher = null;

	// getFrame() returns the most recently constructed frame.
	IDEFrame = this;
    }

    public static IDEFrame getFrame ()
    {
	return IDEFrame;
    }

    /**
     * Display this frame.
     */
    public void show ()
    {
	// Visibility must be sampled before super.show(), which changes it; it tells a first opening
	// apart from a later refocus.
	boolean wasVisible = isVisible ();

	super.show ();

	if (wasVisible)
	{
	    if (startupFrame != null && startupFrame.isVisible())
	    {
		// If show() is called when the main IDE window is already
		// visible, that means that focus is probably being changed.
		// In that case, we should move the startup frame on top of
		// the IDE frame, and bring it to the front...
		startupFrame.show ();
	    }
	}
	else  // main IDE window has been opened.  Open startup dialog.
	{
	    // Unless the user has turned it off, open the startup frame.
	    if (!I18N.getBoolean ("jwsstartupframe.noteverytimecb.state", false))
		startupFrame = new JWSStartupFrame (this);
	}
    }

    public void hide ()
    {
	if (startupFrame != null)
	    startupFrame.hide ();

	super.hide ();
    }

    public void showStartupFrame ()
    {
	setBusy ();

	// The startup frame is created lazily here when the preference suppressed it at first show.
	if (startupFrame == null)
	    startupFrame = new JWSStartupFrame (this);

	startupFrame.show ();
	setNotBusy ();
    }

    public void activateEditorPanel ()
    {
	// This is a split so that some of the CPU intensive init of MainEditorPanel
	// can be deferred.
	editorPanel.newInitFinish (this);

	// See if the editor panel has a file loaded.
	String filename = editorPanel.getFileName ();

	// When there aren't any recent files, we start a new empty JavaEditor.
	if (filename == null)
	    if ((filename = SourceText.defaultFileName (dc, null)) != null)
		SourceText.launch (dc, filename);
    }

    public void register (DeveloperDispatch dispatch, String prefix)
    {
	registry.register (dispatch, prefix);
    }

    public static void setForwardRefs (ForwardRefs refs)
    {
	fr = refs;
    }

    public void initializeMenus ()
    {
    }

    /**
     * Construct subviews.
     */
    public void initializeComponents ()
    {
	super.initializeComponents ();

	add ("North", topPanel = new Panel ());
	topPanel.setLayout (new BorderLayout ());

        // The benchmark is optional; marks are recorded only when a "main" benchmark exists.
        Benchmark mainBench = Benchmark.find ("main");

	toolbar = new ToolBar (name);
	initToolbar ();

        if (mainBench != null) {
	    mainBench.mark ("Past IDEFRame.initToolbar");
        }

	Panel p = new Panel ();
	p.setLayout (new BorderLayout ());
	p.add ("North", toolbar);
	p.add ("South", new LabelBar ());
	topPanel.add ("North", p);

	viewerPanel = new FocusedPanel ();
	viewerPanel.setLayout (new BorderLayout ());
	viewerPanel.add ("Center", editorPanel);

	outputPanel = new FocusedPanel ();
	outputPanel.setLayout (new BorderLayout ());
	toolsOutput = new ToolsOutput (context);

        if (mainBench != null) {
	    mainBench.mark ("Past new ToolsOutput()");
        }

	outputPanel.add ("Center", toolsOutput);

	sashPanel = new SashedPanel ("jws.main.Sash", viewerPanel, outputPanel,
				     1);
	add ("Center", sashPanel);

	// The routing id is assigned after all subviews exist.
	routingId = Session.assignRoutingId (this);
    }

    public ToolsOutput getToolsOutput ()
    {
	return toolsOutput;
    }

    public boolean saveCoordinates ()
    {
	// Always reports success, whatever the superclass returns.
	super.saveCoordinates ();
	SourceText.savePickList ();
	Globals.save ();
	return true;
    }

    public void layout ()
    {
	// The stored toolbar preference wins. Without one, the toolbar keeps its current visibility.
	if (I18N.getBoolean (name + ".toolbar.show", toolbar.isVisible ()))
	    toolbar.show ();
	else
	    toolbar.hide ();

	super.layout ();
    }

    void showRightFooter (String text)
    {
	// The label is invalidated so that the bottom panel's validate() recomputes its width for the
	// new text.
	rightFooter.setText (text);
	rightFooter.invalidate ();
	bottomPanel.validate ();
    }

    void showLineColumn (String text)
    {
	lineCol.setText (text);
	bottomPanel.validate ();
    }

    public boolean action (String cmd, Event evt)
    {
	// Status text arrives as an action command with a prefix. For example,
	// "jws.linecolumn.message:Line 3" shows "Line 3".
	if (cmd.startsWith (lineColMessage))
	{
	    showLineColumn (cmd.substring (lineColMessage.length ()));
	    return true;
	}
	else if (cmd.equals ("imagelabels.update"))
	{
	    super.action ("imagelabels.update", evt);

	    if (editorPanel != null && editorPanel.isVisible ())
	    {
		Container bbar = editorPanel.getButtonBar ();

		if (bbar != null && bbar.isVisible())
		{
		    // Hides and re-shows the first button of the editor's button bar after the image
		    // labels change.
		    Component btn = bbar.getComponent (0);

		    if (btn != null)
		    {
			btn.hide ();
			btn.show ();
		    }
		}
	    }

	    validate ();
	    return true;
	}
	else if (cmd.startsWith ("codeset."))
	{
	    String new_enc = cmd.substring("codeset.".length());

	    // A trailing "?" changes only the current source encoding. For example, "codeset.UTF8?"
	    // sets "UTF8" and persists nothing.
	    if (new_enc.endsWith("?"))
	    {
		new_enc = new_enc.substring(0, new_enc.length()-1);
		if (! SourceText.getSourceFileEncoding().equals(new_enc)) {
		    SourceText.setSourceFileEncoding(new_enc);
		}
	    }
	    else if (new_enc.equals("setdefault"))
	    {
		// "setdefault" stores the current encoding as this frame's persisted default.
		currentEncoding = SourceText.getSourceFileEncoding();

		I18N.putProperty (name + ".encoding", currentEncoding);
	    }
	    else if (new_enc.equals("fullencodinglist"))
	    {
		if (extendedEncodingDialog == null)
		    extendedEncodingDialog = new ExtendedListDialog (this);
		extendedEncodingDialog.show ();
		// The choice is read as soon as show() returns. A null result, or the encoding already in
		// use, leaves the encoding unchanged.
		new_enc = extendedEncodingDialog.getEncoding ();
		if (new_enc != null &&
		    !SourceText.getSourceFileEncoding().equals (new_enc))
		    SourceText.setSourceFileEncoding (new_enc);
	    }

	    // The encoding menu checks the encoding now in use, and only that one.
	    currentEncoding = SourceText.getSourceFileEncoding ();
	    updateEncodingMenu ();
	    return true;
	}
	else if (cmd.equals ("jws.main.run"))
	{
	    // Toolbar commands are reposted as the matching menu commands, so both paths share one
	    // handler.
	    postEvent (new Event (this, Event.ACTION_EVENT, "jws.project.run"));
	    return true;
	}
	else if (cmd.equals ("jws.main.profile"))
	{
	    postEvent (new Event (this, Event.ACTION_EVENT, "jws.project.profile"));
	    return true;
	}
	else if (cmd.equals ("jws.main.build"))
	{
	    postEvent (new Event (this, Event.ACTION_EVENT, "jws.build.build"));
	    return true;
	}
	else if (cmd.equals ("jws.main.visual"))
	{
	    postEvent (new Event (this, Event.ACTION_EVENT, "jws.visual.enable"));
	    return true;
	}
	else if (cmd.equals ("jws.main.sbrowser"))
	{
	    postEvent (new Event (this, Event.ACTION_EVENT, "jws.sbrowser.find"));
	    return true;
	}
	else if (cmd.equals ("jws.main.palette"))
	{
	    postEvent (new Event (this, Event.ACTION_EVENT, "jws.portfolio.update"));
	    return true;
	}
	else if (cmd.equals ("jws.main.ide.webbrowser"))
	{
	    try {
		EnvDispatch.dispatch ("jws.showwin.mainbrowser:");
	    } catch (VersionException ex) {
		// ignored
	    }
	    return true;
	}
	else if (cmd.equals ("set-title"))
	{
	    // test some invariances
	    String ttl = (String)evt.target;
	    // The title travels in evt.target. A null title and the "*NoTitle*" marker are swallowed
	    // so the existing title stays.
	    if (ttl == null || ttl.equals ("*NoTitle*"))
		return true;
	    else
		return super.action (cmd, evt); 
	}
	else if (cmd.equals ("closewin"))
	{
	    boolean doExit = true;
	    // Only the main IDE frame asks the session whether to exit, ends a debugging session as
	    // Stop Debugging does, and destroys a running launcher; other frames just close.
	    if (this == Session.getMainIDE ())
	    {
		doExit = Session.checkExit ();
		if (!doExit)
		    return true;
		if (state == STATE_DEBUGGING)
		    registry.action ("jws.debug.stop-debugging", null);
		if (launcher != null)
		    launcher.destroy ();
	    }
	    boolean doit = true;
	    if (SourceText.hasUnsavedEdits ())
	    {
		UnsavedFileDialog db = new UnsavedFileDialog (this,
							      SourceText.getAllUnsavedFiles (),
							      "jws.pce.saveclose",
							      "jws.pce.nosaveclose");
		// Cancel aborts the close. Save-and-close aborts if saving fails. Close-without-saving
		// proceeds and discards the edits.
		if (db.status.equals ("jws.cancel"))
		    doit = false;
		else if (db.status.equals ("jws.pce.saveclose"))
		    doit = SourceText.saveUnsavedEdits ();
	    }

	    if (doit)
	    {
		// Editors are closed and notices unregistered before the superclass closes the window.
		SourceText.forceCloseAllEditors ();
		unregisterNotices ();
		return super.action (cmd, evt);
	    }
	    else
		return true;
	}
	else if (cmd.startsWith (rightFooterMess))
	{
	    showRightFooter (cmd.substring (rightFooterMess.length ()));
	    return true;
	}
	else if (cmd.equals ("startupframe.show"))
	{
	    showStartupFrame ();
	    return true;
	}
	else
	    return super.action (cmd, evt);
    }

    public void registerNotices ()
    {
	portfolioNotice = new BrowserPortfolioNotice (this, controller);
	projectNotice = new BrowserProjectNotice (this);
    }

    public void unregisterNotices ()
    {
	Session.getProjectRegistry ().unregister (projectNotice);
	Session.getPortfolioRegistry ().unregister (portfolioNotice);
    }

    public UserMenuBar getUserMenuBar ()
    {
	return menubar;
    }


    public void setPortfolio (String name)
    {
	if (toolbar != null)
	    ((ToolBar)toolbar).setPortfolio (name);
    }

    public void cantBuild ()
    {
	UserMenuItem.disable (buildBuildMI);
	UserMenuItem.disable (buildAllMI);
	UserMenuItem.disable (buildFileMI);
	UserMenuItem.disable (buildStopBuildMI);
	UserMenuItem.disable (buildPrevMI);
	UserMenuItem.disable (buildNextMI);

	UserMenuItem.disable (projectBuildMI);
	UserMenuItem.disable (projectFileMI);

	buildButton.disable ();

	Session.getKeyBindings ().EnableAction ("jws.build.prev", false);
	Session.getKeyBindings ().EnableAction ("jws.build.next", false);
    }

    public void canBuild ()
    {
	// Previous/next stay disabled because there are no build messages to step through yet.
	UserMenuItem.enable (buildBuildMI);
	UserMenuItem.enable (buildAllMI);
	UserMenuItem.enable (buildFileMI);
	UserMenuItem.disable (buildStopBuildMI);
	UserMenuItem.disable (buildPrevMI);
	UserMenuItem.disable (buildNextMI);

	UserMenuItem.enable (projectBuildMI);
	UserMenuItem.enable (projectFileMI);

	buildButton.enable ();

	Session.getKeyBindings ().EnableAction ("jws.build.prev", false);
	Session.getKeyBindings ().EnableAction ("jws.build.next", false);
    }

    public void buildRunning ()
    {
	UserMenuItem.disable (buildBuildMI);
	UserMenuItem.disable (buildAllMI);
	UserMenuItem.disable (buildFileMI);
	UserMenuItem.enable (buildStopBuildMI);
	UserMenuItem.enable (buildPrevMI);
	UserMenuItem.enable (buildNextMI);

	UserMenuItem.disable (projectBuildMI);
	UserMenuItem.disable (projectFileMI);

	buildButton.disable ();

	Session.getKeyBindings ().EnableAction ("jws.build.prev", true);
	Session.getKeyBindings ().EnableAction ("jws.build.next", true);
    }

    public void buildFailed ()
    {
	UserMenuItem.enable (buildBuildMI);
	UserMenuItem.enable (buildAllMI);
	UserMenuItem.enable (buildFileMI);
	UserMenuItem.disable (buildStopBuildMI);
	// After a failed build, previous/next are enabled in the menus to walk the errors. Their key
	// bindings are not changed here.
	UserMenuItem.enable (buildPrevMI);
	UserMenuItem.enable (buildNextMI);

	UserMenuItem.enable (projectBuildMI);
	UserMenuItem.enable (projectFileMI);

	buildButton.enable ();
    }

    public void buildWarnings ()
    {
	UserMenuItem.enable (buildBuildMI);
	UserMenuItem.enable (buildAllMI);
	UserMenuItem.enable (buildFileMI);
	UserMenuItem.disable (buildStopBuildMI);
	UserMenuItem.enable (buildPrevMI);
	UserMenuItem.enable (buildNextMI);

	UserMenuItem.enable (projectBuildMI);
	UserMenuItem.enable (projectFileMI);

	buildButton.enable ();

	// As after a successful build, run is re-enabled only when canRun is set.
	if (canRun)
	    enableRun ();
    }

    public void buildSucceeded ()
    {
	UserMenuItem.enable (buildBuildMI);
	UserMenuItem.enable (buildAllMI);
	UserMenuItem.enable (buildFileMI);
	UserMenuItem.disable (buildStopBuildMI);
	UserMenuItem.disable (buildPrevMI);
	UserMenuItem.disable (buildNextMI);

	UserMenuItem.enable (projectBuildMI);
	UserMenuItem.enable (projectFileMI);

	buildButton.enable ();

	if (canRun)
	    enableRun ();
    }

    private void enableEdit ()
    {
	UserMenuItem.enable (projectEditMI);
    }

    private void disableEdit ()
    {
	UserMenuItem.disable (projectEditMI);
    }

    private void disableRun ()
    {
	// canRun is cleared so that a later buildSucceeded() does not re-enable run for this project.
	canRun = false;

	runButton.disable ();
	profileButton.disable ();

	UserMenuItem.disable (projectRunMI);
	UserMenuItem.disable (projectProfileMI);
    }

    private void enableRun ()
    {
	canRun = true;

	runButton.enable ();
	profileButton.enable ();

	UserMenuItem.enable (projectRunMI);
	UserMenuItem.enable (projectProfileMI);
    }

    private void enableStopProgram ()
    {
	UserMenuItem.enable (projectStopProgramMI);
    }

    private void disableStopProgram ()
    {
	UserMenuItem.disable (projectStopProgramMI);
    }

    public void setProject ()
    {
	setProject (ProjectContext.getCurrentProject ());
    }

    public FloatingButton getVisualAttributeButton ()
    {
	return visualAttributeButton;
    }

    public void setProject (ProjectItem item)
    {
	String name;

	// A null project shows an empty name in the toolbar and disables edit, build and run.
	if (item == null)
	    name = "";
	else
	{
	    name = item.getName ();

	    // The project is read before cantRead() is checked below.
	    item.read ();
	}

	if (toolbar != null)
	    ((ToolBar)toolbar).setProject (name);

	if (item != null && !item.cantRead ())
	{
	    enableEdit ();
	    canBuild ();
	    enableRun ();
	    copyMenu.disable ();

	    String type = item.getString ("sun.jws.type");

	    // A project without a type keeps edit, build and run enabled and copy disabled.
	    if (type == null)
		return;

	    // Package and beans projects can be built but not run or profiled; only applet projects
	    // allow copy.
	    if (type.equals ("package") || type.equals ("beans"))
		disableRun ();
	    else if (type.equals ("applet"))
		copyMenu.enable ();
	}
	else
	{
	    disableEdit ();
	    cantBuild ();
	    disableRun ();
	    copyMenu.disable ();
	}
    }

    public ProjectItem getCurrentProject()
    {
	return ProjectContext.getCurrentProject ();
    }

    public Container getToolBar ()
    {
	return toolbar;
    }

    public Panel getTopPanel ()
    {
	return topPanel;
    }

    public VisualMenus getVisualMenus ()
    {
	return visualMenus;
    }

    public void setVisualMenus (VisualMenus menus)
    {
	visualMenus = menus;
    }

    /*************** Start of ToolBar Code ******************************/
    /**
     * Initializes the standard buttons.
     */
    private void initToolbar ()
    {
	// Adds the core buttons of the IDE to the toolbar.
	initToolbarInternalApps ();

	// Adds the buttons found in the PlugIns\toolbar directories
	// to the toolbar (for external programs).
	initToolbarExternalApps ();
    }

    /**
     * Adds all the "core" buttons of the JWS IDE to the
     * toolbar.
     */
    private void initToolbarInternalApps ()
    {
	toolbar.add (buildButton = new FloatingButton ("jws.main.build"));
	toolbar.add (runButton = new FloatingButton ("jws.main.run"));
	toolbar.add (profileButton = new FloatingButton ("jws.main.profile"));
	toolbar.add (browseButton = new FloatingButton ("jws.main.sbrowser"));
	toolbar.add (new FloatingButton ("jws.main.palette"));
	toolbar.add (visualAttributeButton = new FloatingButton ("jws.visual.edit.attributes"));
	toolbar.add (helpButton = new FloatingButton ("jws.main.help"));
    }

    /**
     * Adds all the non-"core" buttons, i.e. external callable programs.
     */
    private void initToolbarExternalApps ()
    {
	// This is a list of PlugIns in the toolbar directory.
	// Since they are loaded in multiple directories, be careful not to
	// add duplicates.
	Vector propFiles = new Vector (3);
	// The plugin directory is resolved under both the config directory and jws.home. The config
	// directory is scanned first, so its file wins when the same base name appears in both.
	String suffix = File.separator + "PlugIns" + File.separator +
	    "toolbar";

	// First we search the config directory for any .properties files ...
	processExternalAppProps (Platform.host.getConfigDir () + suffix,
				 propFiles);

	// Then we try the installation directory specified by jws.home and
	// look for any properties files there as well ...
	String path;

	if ((path = I18N.getNonLocalizedString ("jws.home")) != null)
	    processExternalAppProps (path + suffix, propFiles);
    }

    /**
     * Creates a property set for each item in a given directory.
     *
     * @param propFiles the vector needed to make certain no button is
     * added twice.
     * @param path the directory path used.
     */
    private void processExternalAppProps (String path, Vector propFiles)
    {
	File file = new File (path);

	if (!file.exists ())
	    return;

	if (!file.isDirectory ())
	    return;

	String propList[] = file.list ();

	// Every ".properties" file yields at most one button per base name across all scanned
	// directories.
	for (int i = 0; i < propList.length; i++)
	{
	    if (FileName.endsWith (propList[i], ".properties"))
	    {
		// Find the base file name, through stripping off any
		// localized encodings.
		int index;

		// The base name stops at the first underscore, or else at the suffix. For example,
		// "Tool_de.properties" and "Tool.properties" both give "Tool", and "My_Tool.properties"
		// gives "My".
		if (propList[i].indexOf ("_") != -1)
		    index = propList[i].indexOf ("_");
		else
		    index = propList[i].indexOf (".properties");

		String basename = propList[i].substring (0, index);

		// Is it a properties file that hasn't yet been
		// processed?
		if (!inPropList (basename, propFiles))
		{
		    // The name is recorded before loading, so a base name whose properties are missing is
		    // not retried from a later directory.
		    propFiles.addElement (basename);

		    // Read in the properties to create a button.
		    Properties props = new Properties ();

		    try
		    {
			// The file that was listed is read.
			FileInputStream in = new FileInputStream (new File (file, propList[i]));
			try
			{
			    props.load (in);
			}
			finally
			{
			    in.close ();
			}
			toolbar.add (new ExternalToolButton (dc, this, props));
		    }
		    catch (IOException e)
		    {
			// A file that cannot be read skips this button with a message on the error stream; the
			// remaining files are still processed.
			System.err.println ((I18N.fmtMsg
					     ("jws.toolbar.external.noprops",
					      basename)));
		    }
		}
	    }
	}
    }

    /**
     * Returns true if the given string is in the list of strings.
     *
     * @param name given string to find in list
     * @param propFiles list of strings searched
     * @return True if found, else false
     */
    private boolean inPropList (String name, Vector propFiles)
    {
	// A null name or list counts as not found.
	if (name == null || propFiles == null)
	    return false;

	for (int i = 0; i < propFiles.size (); i++)
	    if (((String)propFiles.elementAt (i)).equals (name))
		return true;

	return false;
    }
    /*************** End of ToolBar Code ********************************/

    Component df;

    public void setDefaultFocus (Component component)
    {
	// The component is remembered so that gotFocus() can hand focus to it whenever the frame
	// itself gains focus.
	df = component;
	((FocusedPanel)viewerPanel).setDefaultFocus (component);
    }

    public boolean gotFocus (Event evt, Object arg)
    {
	if (df != null)
	    df.requestFocus ();
	return super.gotFocus (evt, arg);
    }

    public boolean lostFocus (Event evt, Object arg)
    {
	return super.lostFocus (evt, arg);
    }

    /**
     * When a product name is known, put
     * &lt;product name&gt; - &lt;title&gt;
     * in the header. Otherwise, just set the title.
     */
    public void setTitle (String aTitle)
    {
	String title;

	// With a product name, the title becomes "<product> - <title>" through the formatted message;
	// otherwise the given title is used unchanged.
	if (productName != null)
	    title = I18N.fmtMsg
		("sun.jws.env.IDEFrame.{0}__-__{1}", productName, aTitle);
	else
	    title = aTitle;

	super.setTitle (title);
    }

    /**
     * Can we run? Remember to issue a runDone call when the program
     * is done running.
     */
    public boolean canWeRun ()
    {
	// Entry point for every run request; a true result must be balanced by runDone(). The whole
	// check runs under stateLock, and the confirmation dialog is shown while the lock is held, so
	// runDone(), buildDone() and the other canWe methods block on other threads until the user
	// answers. From STATE_NONE the run starts without asking. From any other state the user is
	// asked, and on confirmation the current activity is terminated first.
	synchronized (stateLock)
	{
	    if (state == STATE_NONE)
	    {
		enableStopProgram ();
		state = STATE_RUNNING;
		return true;
	    }

	    String dialog = "jws.env.run";
	    String ok = "jws.env.run-it";
	    String msg1, msg2;

	    switch (state)
	    {
	    case STATE_RUNNING:
		msg1 = "jws.env.currently-running";
		msg2 = "jws.env.run-to-run";
		break;
	    case STATE_PROFILING:
		msg1 = "jws.env.currently-profiling";
		msg2 = "jws.env.profile-to-run";
		break;
	    case STATE_DEBUGGING:
		msg1 = "jws.env.currently-debugging";
		msg2 = "jws.env.debug-to-run";
		break;
	    case STATE_BUILDING:
		msg1 = "jws.env.currently-building";
		msg2 = "jws.env.build-to-run";
		break;
	    default:
		return false;
	    }

	    CanWeDialog canWe = new CanWeDialog (this, dialog, msg1, msg2, ok);
	    canWe.show ();

	    if (canWe.getDoit ())
	    {
		terminate ();
		enableStopProgram ();
		state = STATE_RUNNING;
		return true;
	    }
	    else
		return false;
	}
    }

    public boolean canWeProfile ()
    {
	// Same protocol as canWeRun, ending in STATE_PROFILING; balance a true result with
	// profileDone().
	synchronized (stateLock)
	{
	    if (state == STATE_NONE)
	    {
		enableStopProgram ();
		state = STATE_PROFILING;
		return true;
	    }

	    String dialog = "jws.env.profile";
	    String ok = "jws.env.profile-it";
	    String msg1, msg2;

	    switch (state)
	    {
	    case STATE_RUNNING:
		msg1 = "jws.env.currently-running";
		msg2 = "jws.env.run-to-profile";
		break;
	    case STATE_PROFILING:
		msg1 = "jws.env.currently-profiling";
		msg2 = "jws.env.profile-to-profile";
		break;
	    case STATE_DEBUGGING:
		msg1 = "jws.env.currently-debugging";
		msg2 = "jws.env.debug-to-profile";
		break;
	    case STATE_BUILDING:
		msg1 = "jws.env.currently-building";
		msg2 = "jws.env.build-to-profile";
		break;
	    default:
		return false;
	    }

	    CanWeDialog canWe = new CanWeDialog (this, dialog, msg1, msg2, ok);
	    canWe.show ();

	    if (canWe.getDoit ())
	    {
		terminate ();
		enableStopProgram ();
		state = STATE_PROFILING;
		return true;
	    }
	    else
		return false;
	}
    }

    public boolean canWeBuild ()
    {
	// Build does not enable the stop-program item, unlike run and profile. A build already in
	// progress returns true without asking, so the new request shares it. A debug session is
	// terminated without a dialog, and the state then becomes STATE_BUILDING.
	synchronized (stateLock)
	{
	    if (state == STATE_NONE)
	    {
		state = STATE_BUILDING;
		return true;
	    }

	    String dialog = "jws.env.build";
	    String ok = "jws.env.build-it";
	    String msg1, msg2;

	    switch (state)
	    {
	    case STATE_RUNNING:
		msg1 = "jws.env.currently-running";
		msg2 = "jws.env.run-to-build";
		break;
	    case STATE_PROFILING:
		msg1 = "jws.env.currently-profiling";
		msg2 = "jws.env.profile-to-build";
		break;
	    case STATE_DEBUGGING:
		// terminate() resets state to STATE_NONE for debugging; the build then takes over.
		terminate ();
		state = STATE_BUILDING;
		return true;
	    case STATE_BUILDING:
		return true;
	    default:
		return false;
	    }

	    CanWeDialog canWe = new CanWeDialog (this, dialog, msg1, msg2, ok);

	    canWe.show ();

	    if (canWe.getDoit ())
	    {
		terminate ();
		state = STATE_BUILDING;
		return true;
	    }
	    else
		return false;
	}
    }

    public boolean canWeDebug ()
    {
	// An active debug session returns true as it stands; running, profiling and building ask
	// first.
	synchronized (stateLock)
	{
	    if (state == STATE_NONE)
	    {
		state = STATE_DEBUGGING;
		return true;
	    }

	    String dialog = "jws.env.debug";
	    String ok = "jws.env.debug-it";
	    String msg1, msg2;

	    switch (state)
	    {
	    case STATE_RUNNING:
		msg1 = "jws.env.currently-running";
		msg2 = "jws.env.run-to-debug";
		break;
	    case STATE_PROFILING:
		msg1 = "jws.env.currently-profiling";
		msg2 = "jws.env.profile-to-debug";
		break;
	    case STATE_DEBUGGING:
		return true;
	    case STATE_BUILDING:
		msg1 = "jws.env.currently-building";
		msg2 = "jws.env.build-to-debug";
		break;
	    default:
		return false;
	    }

	    CanWeDialog canWe = new CanWeDialog (this, dialog, msg1, msg2, ok);
	    canWe.show ();

	    if (canWe.getDoit ())
	    {
		terminate ();
		state = STATE_DEBUGGING;
		return true;
	    }
	    else
		return false;
	}
    }

    public boolean canWeSwitchProjects ()
    {
	// Unlike the other canWe methods, a confirmed switch leaves the frame idle (STATE_NONE) rather
	// than in a new activity.
	synchronized (stateLock)
	{
	    if (state == STATE_NONE)
		return true;

	    String dialog = "jws.env.switch";
	    String ok = "jws.env.switch-it";
	    String msg1, msg2;

	    switch (state)
	    {
	    case STATE_RUNNING:
		msg1 = "jws.env.currently-running";
		msg2 = "jws.env.run-to-switch";
		break;
	    case STATE_PROFILING:
		msg1 = "jws.env.currently-profiling";
		msg2 = "jws.env.profile-to-switch";
		break;
	    case STATE_DEBUGGING:
		msg1 = "jws.env.currently-debugging";
		msg2 = "jws.env.debug-to-switch";
		break;
	    case STATE_BUILDING:
		msg1 = "jws.env.currently-building";
		msg2 = "jws.env.build-to-switch";
		break;
	    default:
		return false;
	    }

	    CanWeDialog canWe = new CanWeDialog (this, dialog, msg1, msg2, ok);
	    canWe.show ();

	    if (canWe.getDoit ())
	    {
		terminate ();
		state = STATE_NONE;
		return true;
	    }
	    else
		return false;
	}
    }

    public void runDone ()
    {
	// Clears the launcher and the stop item together so a later stopProgram() does nothing.
	synchronized (stateLock)
	{
	    state = STATE_NONE;
	    launcher = null;

	    disableStopProgram ();
	}
    }

    public void profileDone ()
    {
	synchronized (stateLock)
	{
	    state = STATE_NONE;
	    launcher = null;

	    disableStopProgram ();
	}
    }

    public void buildDone ()
    {
	// Builds never set a launcher or enable the stop item, so only the state is reset. A build
	// stopped by an answer to a run, profile or debug ends after the answer: its state stays.
	synchronized (stateLock)
	{
	    if (state == STATE_BUILDING)
		state = STATE_NONE;
	}
    }

    public void debugDone ()
    {
	// Debug sessions never enable the stop item, so it is left as is. A run answered during the
	// session keeps its state and launcher.
	synchronized (stateLock)
	{
	    if (state == STATE_DEBUGGING)
	    {
		state = STATE_NONE;
		launcher = null;
	    }
	}
    }

    private void terminate ()
    {
	// Called with stateLock already held by the canWe methods; Java monitors are reentrant, so the
	// nested lock in stopProgram() does not deadlock. Running and profiling are only reset when a
	// launcher is set; if none is set, state is unchanged here and the caller overwrites it.
	synchronized (stateLock)
	{
	    switch (state)
	    {
	    case STATE_NONE:
		break;
	    case STATE_RUNNING:
	    case STATE_PROFILING:
		stopProgram ();
		break;
	    case STATE_DEBUGGING:
		registry.action ("jws.debug.stop-debugging", null);
		state = STATE_NONE;
		break;
	    case STATE_BUILDING:
		registry.action ("jws.build.stopbuild", null);
		state = STATE_NONE;
		break;
	    }
	}
    }

    public void stopProgram ()
    {
	// launcher is read under the lock; state and the stop item are only reset when a
	// launcher exists.
	synchronized (stateLock)
	{
	    if (launcher != null)
	    {
		launcher.destroy ();
		launcher = null;
		state = STATE_NONE;
		UserMenuItem.disable (projectStopProgramMI);
	    }
	}
    }

    public void setLauncher (Launcher newLauncher)
    {
	launcher = newLauncher;
    }

    public Launcher getLauncher ()
    {
	return launcher;
    }
}
