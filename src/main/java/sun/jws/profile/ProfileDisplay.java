/*
 * Loads a call-profile text file into a caller/callee graph and shows per-method self time,
 * cumulative time or call counts as bar lists inside a frame. There are three lists: every method
 * that passes the filter, and the callees and callers of the method selected in the main list.
 * Menu commands reach action() with the "jws.profile." prefix. They either restyle the lists at
 * once or start a worker thread through runTask(), whose run() reads, processes or prints. The
 * graph, the running sums and the current* checkbox items are shared between the event thread and
 * that worker. show() must run before loadProfile(), because create() builds the lists and menus
 * that loading uses.
 */
package sun.jws.profile;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.io.File;
import java.util.Date;
import java.util.NoSuchElementException;

import sun.jpro.i18n.I18N;
import sun.jws.awt.MessageDialog;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserMenu;
import sun.jws.awt.UserMenuBar;
import sun.jws.awt.UserMenuItem;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.base.UsageTracking;
import sun.jws.env.DCFactoryImpl;
import sun.jws.env.IDEFrame;
import sun.jws.env.ProjectItemUtil;
import sun.jws.util.Arc;
import sun.jws.util.BufferedFileReader;
import sun.jws.util.BufferedFileWriter;
import sun.jws.util.Debug;
import sun.jws.util.FastVector;
import sun.jws.util.Graph;
import sun.jws.util.Node;
import sun.jws.util.jpt.StringTokenizer;

/**
 * Implements BarListCallback so the bar lists report clicks through selectItemAction, and Runnable
 * so the worker thread started by runTask runs this object's run().
 */
public class ProfileDisplay extends UserFrame implements BarListCallback, DeveloperDispatch, Runnable{

    static final int BUF_SIZE = 8192;

    /**
     * Task codes that runTask stores in task and that run() switches on.
     */
    static final int TASK_READ = 0;
    static final int TASK_PROCESS = 1;
    static final int TASK_PRINTASCII = 2;
    static final int TASK_PRINT = 3;

    // viewable data modes
    static final int DATA_SELFTIME = 0;
    static final int DATA_TOTALTIME = 1;
    static final int DATA_COUNTS = 2;
    
    static final String selfName = "profile";	// self
    /**
     * Every command this frame handles starts with "jws.profile."; action strips the prefix before
     * matching.
     */
    static final String cmdPrefix = "jws." + selfName + ".";

    /**
     * Parallel to colorNames: colorNames[i] names colors[i], so "red" at index 5 selects
     * Color.red.
     */
    static final Color[] colors = {
	Color.blue, Color.cyan, Color.green, Color.magenta,
	Color.orange, Color.red, Color.yellow, Color.black
    };

    static final String[] colorNames = {
	"blue", "cyan", "green", "magenta",
	"orange", "red", "yellow", "black"
    };

    /**
     * hist lists every method that passes the filter; calleeHist and callerHist show the arcs of
     * the method selected in hist.
     */
    BarList calleeHist;
    BarList callerHist;
    BarList hist;

    /**
     * The current* items record the checked choice in each radio-style menu group. action swaps
     * them, processData and print read them, and saveProperties persists their names.
     */
    CheckboxMenuItem currentBarColorItem;
    CheckboxMenuItem currentBarPositionItem;
    CheckboxMenuItem currentDataItem;
    CheckboxMenuItem currentFilterItem;
    CheckboxMenuItem currentNameColorItem;
    CheckboxMenuItem currentNameItem;
    CheckboxMenuItem currentSortItem;
    CheckboxMenuItem filterCustomItem;
    CheckboxMenuItem filterNoneItem;
    CheckboxMenuItem filterSystemItem;
    CheckboxMenuItem viewBarLeftItem;
    CheckboxMenuItem viewBarRightItem;
    CheckboxMenuItem viewFullNamesItem;
    CheckboxMenuItem viewShortNamesItem;
    CheckboxMenuItem viewSortByNameItem;
    CheckboxMenuItem viewSortByValueItem;
    CheckboxMenuItem viewValueAbsoluteItem;
    CheckboxMenuItem viewValueRelativeItem;
    CheckboxMenuItem dataCountsItem;
    CheckboxMenuItem dataSelfItem;
    CheckboxMenuItem dataTotalItem;

    /**
     * May be null, as it is when started from main.
     */
    DocumentController controller;
    IDEFrame frame;
    /**
     * Decides through isIncluded which methods enter the lists. It starts disabled and is enabled
     * only while the custom filter is chosen.
     */
    FilterDialog filterDialog;
    /**
     * Built by readProfile: one node per method, whose clientData is a MethodInfo, and one arc per
     * profile record, whose clientData is an ArcInfo with count and time.
     */
    Graph graph;
    Label footerLabel;
    FastVector items;
    /**
     * Holds the profile path set by loadProfile, but the printtext command overwrites it with the
     * text output path.
     */
    String fileName;
    /**
     * Worker thread, non-null while a task runs. run() clears it when the task ends, and load and
     * print commands start a task only when it is null.
     */
    Thread lthread;

    UserMenu dataMenu;
    UserMenu fileMenu;
    UserMenu filterMenu;
    UserMenu helpMenu;
    UserMenu viewBarColorMenu;
    UserMenu viewMenu;
    UserMenu viewNameColorMenu;
    UserMenuBar menuBar;
    MenuItem filterSetCustomItem;
    MenuItem fileExitItem;
    MenuItem fileLoadItem;
    MenuItem filePrintAsciiItem;
    MenuItem filePrintItem;

    int task;
    /**
     * Sum of the count column over all records read; it is the total the counts mode passes to
     * setTotalValue.
     */
    int sumCount;
    int sumTime;

    // Used to measure user time
    UsageTracking usageTracking;
    /**
     * Set when the frame object is built; update() logs the time from here to the first paint.
     */
    Date startDate = new Date();
    Date paintDate;
    
    /**
     * Lets show() run create() only once.
     */
    boolean initialized;
    /**
     * Set by main so that exit() ends the VM instead of hiding the frame.
     */
    boolean unitTest = false;

    /**
     * Builds only the filter dialog. The menus and lists are built later by create() on the first
     * show().
     */
    public ProfileDisplay(DocumentController dc, IDEFrame frame) {
	super(selfName);
	Debug.debugging = false;
	controller = dc;
	this.frame = frame;
	filterDialog = new FilterDialog(this, controller, I18N.getMsg("sun.jws.profile.ProfileDisplay.Custom__Filter"), false);
	filterDialog.disable();
	setUseSessionRegistry(false);
    }

    /**
     * Standalone entry point. args[0] is an optional profile path, and loadProfile turns null into
     * "java.prof". show() goes first because it builds the lists that loadProfile clears.
     */
    public static void main(String[] args) {
        Session.setFactory (new DCFactoryImpl ());
        Session.setRegistries ();
	ProfileDisplay profDisplay = new ProfileDisplay(null, null);
	profDisplay.unitTest = true;
	String profileFile = null;
	int argc = args.length;
	if (argc > 0) {
	    profileFile = args[0];
	}
	profDisplay.show();
	profDisplay.loadProfile(profileFile);
    }
    
    /**
     * Dispatches menu commands. For example, "jws.profile.load x.prof" becomes "load x.prof" and
     * loads x.prof directly. Within each radio group, clicking the already current item toggles it
     * off, so the code sets it back to true and returns without work.
     */
    public boolean action(String cmd, Event event) {
	String fullCmd = cmd;

Debug.println("action(): cmd=" + cmd);
	// "help " includes its trailing space, so substring(5) is the help topic.
	if (cmd.startsWith("help ")) {
	    Session.showHelp(cmd.substring(5));
	    return true;
	}
	if (!cmd.startsWith(cmdPrefix)) {

	    // look for other commands
	    return super.action(cmd, event);
	}
	else {
	    cmd = cmd.substring(cmdPrefix.length());
	}
	if (cmd.equals("show")) {
	    show();
	    return true;
	}
	// Load profile dialog
	if (cmd.startsWith("load")) {
	    // A bare "load" asks for the file in a dialog; "load <name>" loads the given name
	    // directly.
	    if (cmd.equals("load")) {
		String dir = null;
		String file = null;
		String defaultFile = null;
		FileDialog dialog = new FileDialog(this, I18N.getMsg("sun.jws.profile.ProfileDisplay.Open__Profile__File"));

		dialog.setFilenameFilter(new ProfileNameFilter());
		defaultFile = getDefaultFile();
		if (defaultFile != null) {
		    dialog.setFile(defaultFile);
		}
		dialog.show();
		dir = dialog.getDirectory();
		file = dialog.getFile();
		// getFile() is null when the dialog is cancelled. The directory may lack a trailing
		// separator, so one is added before joining.
		if (file != null) {
		    if (!dir.endsWith(File.separator)) {
			dir += File.separator;
		    }
		    loadProfile(dir + file);
		}
	    }
	    else {
		String name = cmd.substring("load ".length());
		loadProfile(name);
	    }
	    return true;
	}
	else // Print menu
	if (cmd.equals("print")) {
	    // Ignored while another task is running.
	    if (lthread == null)
		runTask(TASK_PRINT);
	    return true;
	}
	else if (cmd.startsWith("printtext")) {
	    if (cmd.equals("printtext")) {
		String dir = null;
		String file = null;
		FileDialog dialog = new FileDialog(this, I18N.getMsg("sun.jws.profile.ProfileDisplay.Print__Ascii__File"), FileDialog.SAVE);

		dialog.show();
		dir = dialog.getDirectory();
		file = dialog.getFile();
		if (file != null) {
		    if (!dir.endsWith(File.separator)) {
			dir += File.separator;
		    }
		    fileName = dir + file;
		    if (lthread == null)
			runTask(TASK_PRINTASCII);
		}
	    }
	    else {
		fileName = cmd.substring("printtext ".length());
		if (lthread == null)
		    runTask(TASK_PRINTASCII);
	    }
	    return true;
	}
	else if (cmd.equals("close")) {
	    exit(0);
	    return true;
	}
	// View menu
	else if (cmd.startsWith("view.")) {
	    // Menu item names end with "?", which is why the branches below match with startsWith.
	    cmd = cmd.substring("view.".length());
	    // Sort options
	    if (cmd.startsWith("sortby")) {
		MenuItem item;
		if (cmd.startsWith("sortbyname")) {
		    item = viewSortByNameItem;
		}
		else {
		    item = viewSortByValueItem;
		}
		if (item == currentSortItem) {
		    currentSortItem.setState(true);
		    return true;
		}
		currentSortItem.setState(false);
		currentSortItem = (CheckboxMenuItem) item;
		// Sorting runs on the event thread rather than through runTask, and all three lists are
		// resorted together.
		setFooter(I18N.getMsg("sun.jws.profile.ProfileDisplay.Sorting..."));
		if (currentSortItem == viewSortByNameItem) {
		    hist.sortByName();
		    calleeHist.sortByName();
		    callerHist.sortByName();
		}
		else {
		    hist.sortByValue();
		    calleeHist.sortByValue();
		    callerHist.sortByValue();
		}
		// Center current selected item
		BarListItem selectedItem = hist.getSelectedItem();
		if (selectedItem != null) {
		    Node node = (Node) selectedItem.clientData;
		    hist.scrollTo(node);
		}
		hist.repaint();
		calleeHist.repaint();
		callerHist.repaint();
		setFooter("");
		return true;
	    }
	    else // Names options
		if (cmd.startsWith("names")) {
		    MenuItem item;
		    if (cmd.startsWith("namesshort")) {
			item = viewShortNamesItem;
		    }
		    else {
			item = viewFullNamesItem;
		    }
		    if (item == currentNameItem) {
			currentNameItem.setState(true);
			return true;
		    }
		    currentNameItem.setState(false);
		    currentNameItem = (CheckboxMenuItem) item;
		    // Labels are built in processData, so switching between short and full names needs a
		    // full reprocessing pass.
		    runTask(TASK_PROCESS);
		    return true;
		}
		else // Bar position options
		    if (cmd.startsWith("barleft") ||
			cmd.startsWith("barright")) {
			MenuItem item;
			if (cmd.startsWith("barleft")) {
			    item = viewBarLeftItem;
			}
			else {
			    item = viewBarRightItem;
			}
			if (item == currentBarPositionItem) {
			    currentBarPositionItem.setState(true);
			    return true;
			}
			currentBarPositionItem.setState(false);
			currentBarPositionItem = (CheckboxMenuItem) item;
			setBarPosition(true);
			return true;
		    }
		    else // Bar color submenu
			if (cmd.startsWith("barcolormenu.")) {
			    // Color items are looked up by the unstripped command, because their item names
			    // carry the whole "jws.profile.view.barcolormenu." prefix.
			    MenuItem item = viewBarColorMenu.getItem(fullCmd);
			    if (item == null) {
				return false;
			    }
			    if (item == currentBarColorItem) {
				currentBarColorItem.setState(true);
				return true;
			    }
			    currentBarColorItem.setState(false);
			    currentBarColorItem = (CheckboxMenuItem) item;
			    setBarColor(true);
			    return true;
			}
			else // Name color submenu
			    if (cmd.startsWith("textcolormenu.")) {
				MenuItem item = viewNameColorMenu.getItem(fullCmd);
Debug.println("textcolormenu: item=" + item);
				if (item == null) {
				    return false;
				}
				if (item == currentNameColorItem) {
				    currentNameColorItem.setState(true);
				    return true;
				}
				currentNameColorItem.setState(false);
				currentNameColorItem = (CheckboxMenuItem) item;
				setTextColor(true);
				return true;
			    }
	}
	// Display data menu
	else if (cmd.startsWith("data.")) {
	    cmd = cmd.substring("data.".length());
	    MenuItem item;
	    // Any data command other than selftime or cumtime selects call counts.
	    if (cmd.startsWith("selftime")) {
		item = dataSelfItem;
	    }
	    else  if (cmd.startsWith("cumtime")) {
		item = dataTotalItem;
	    }
	    else {
		item = dataCountsItem;
	    }
	    if (item == currentDataItem) {
		currentDataItem.setState(true);
		return true;
	    }
	    currentDataItem.setState(false);
	    currentDataItem = (CheckboxMenuItem) item;
	    runTask(TASK_PROCESS);
	    return true;
	}
	// Filter menu
	else if (cmd.startsWith("filter.")) {
	    cmd = cmd.substring("filter.".length());
	    // "setcustom" only opens the pattern dialog. The other filter commands switch the active
	    // filter and reprocess.
	    if (cmd.equals("setcustom")) {
		filterDialog.show();
		return true;
	    }
	    else {
		MenuItem item;
		if (cmd.startsWith("none")) {
		    item = filterNoneItem;
		}
		else if (cmd.startsWith("system")) {
		    item = filterSystemItem;
		}
		else {
		    item = filterCustomItem;
		}
		if (item == currentFilterItem) {
		    currentFilterItem.setState(true);
		    return true;
		}
		currentFilterItem.setState(false);
		currentFilterItem = (CheckboxMenuItem) item;
		setFilter(true);
		return true;
	    }
	}
	return false;
    }

    /**
     * Suggests the current project's profile as dir + separator + name + ".prof". For example, dir
     * "/w/p" and name "demo" give "/w/p/demo.prof". It returns null when there is no project item
     * or either part is missing.
     */
    private String getDefaultFile() {
	String file;
	ProjectItem pi;
	pi = ProjectItemUtil.getCurrent(controller);
	if (pi == null) {
	    return null;
	}
	String dir = pi.getDir();
	String name = pi.getName();
	if ((dir == null) || (name == null)) {
	    return null;
	}
        file = dir + File.separator + name + ".prof";
	return file;
    }

    /**
     * Builds the menus from named resources, the three bar lists and the footer. It then registers
     * default choices before restoring the saved ones, so that missing entries fall back. The
     * color, position and filter setters read the restored current* items, so they must follow
     * retrieveProperties; they pass false to skip repainting or reprocessing. The frame starts in
     * the no-file state.
     */
    protected void create() {
	Font dialogFont = new Font("Dialog", Font.PLAIN, 12);
	Font dialogBoldFont = new Font("Dialog", Font.BOLD, 12);

	setFont(dialogFont);
	setLayout(new BorderLayout(0, 0));
	
	menuBar = new UserMenuBar("profile.menubar");

	fileMenu = menuBar.getMenu("profile.filemenu");
	fileLoadItem = fileMenu.getItem("jws.profile.load");
	filePrintItem = fileMenu.getItem("jws.profile.print");
	filePrintAsciiItem = fileMenu.getItem("jws.profile.printtext");
	fileExitItem = fileMenu.getItem("jws.profile.close");

	viewMenu = menuBar.getMenu("profile.viewmenu");
	viewSortByNameItem = (CheckboxMenuItem) viewMenu.getItem("jws.profile.view.sortbyname?");
	viewSortByValueItem = (CheckboxMenuItem) viewMenu.getItem("jws.profile.view.sortbyvalue?");
	viewShortNamesItem = (CheckboxMenuItem) viewMenu.getItem("jws.profile.view.namesshort?");
	viewFullNamesItem = (CheckboxMenuItem) viewMenu.getItem("jws.profile.view.namesfull?");
	viewBarLeftItem = (CheckboxMenuItem) viewMenu.getItem("jws.profile.view.barleft?");
	viewBarRightItem = (CheckboxMenuItem) viewMenu.getItem("jws.profile.view.barright?");
	viewBarColorMenu = (UserMenu) viewMenu.getItem("profile.view.barcolormenu");
	viewNameColorMenu = (UserMenu) viewMenu.getItem("profile.view.textcolormenu");

	dataMenu = menuBar.getMenu("profile.datamenu");
	dataSelfItem = (CheckboxMenuItem) dataMenu.getItem("jws.profile.data.selftime?");
	dataTotalItem = (CheckboxMenuItem) dataMenu.getItem("jws.profile.data.cumtime?");
	dataCountsItem = (CheckboxMenuItem) dataMenu.getItem("jws.profile.data.counts?");
	filterMenu = menuBar.getMenu("profile.filtermenu");
	filterNoneItem = (CheckboxMenuItem) filterMenu.getItem("jws.profile.filter.none?");
	filterSystemItem = (CheckboxMenuItem) filterMenu.getItem("jws.profile.filter.system?");
	filterCustomItem = (CheckboxMenuItem) filterMenu.getItem("jws.profile.filter.custom?");
	filterSetCustomItem = (UserMenuItem) filterMenu.getItem("jws.profile.filter.setcustom");
	// The custom-pattern item stays disabled unless the custom filter is active; setFilter
	// re-enables it.
	filterSetCustomItem.disable();
	helpMenu = menuBar.getMenu("profile.helpmenu");
	setMenuBar(menuBar);

	Color bg = getForeground();
	Panel mainPanel = new ProfilePanel();
	
	mainPanel.setLayout(new ProfileLayout(5));
	hist = new BarList(this, 10, I18N.getMsg("sun.jws.profile.ProfileDisplay.Methods"));
	calleeHist = new BarList(this, 3, I18N.getMsg("sun.jws.profile.ProfileDisplay.Callees"));
	callerHist = new BarList(this, 3, I18N.getMsg("sun.jws.profile.ProfileDisplay.Callers"));
	mainPanel.add(ProfileLayout.METHODS, hist);
	mainPanel.add(ProfileLayout.CALLEES, calleeHist);
	mainPanel.add(ProfileLayout.CALLERS, callerHist);
	add("Center", mainPanel);

	Panel southPanel = new Panel();
	southPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
	footerLabel = new Label("");
	southPanel.add(footerLabel);
	add("South", southPanel);
	defaultProperties();
	retrieveProperties();
	
	setBarColor(false);
	setTextColor(false);
	setBarPosition(false);
	setFilter(false);
	profileLoadFailed();

	resize(460, 512);

	initialized = true;
    }

    /**
     * Reprocesses only when the custom filter is the active one, because other filters do not
     * depend on the patterns.
     */
    void customFilterChanged() {
	if (currentFilterItem == filterCustomItem) {
	    runTask(TASK_PROCESS);
	}
    }

    /**
     * Every event is passed to usage tracking first, and closing the window goes through exit() so
     * the tracking session is closed.
     */
    public boolean handleEvent(Event event) {
	if (usageTracking != null) {
	    usageTracking.handleEvent(event);
	}
	if (event.id == Event.WINDOW_DESTROY ) {
	    exit(0);
	}
	return super.handleEvent(event);
    }

    /**
     * A null name falls back to "java.prof". The lists are cleared at once, but reading starts
     * only if no worker is running; otherwise the name is stored without being read.
     */
    public void loadProfile(String fileName) {
	if (fileName == null) {
	    fileName = "java.prof";
	}
	this.fileName = fileName;
	hist.clearItems();
	calleeHist.clearItems();
	callerHist.clearItems();
	setFooter(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Loading__{0}....fmt", fileName));
	if (lthread == null)
	    runTask(TASK_READ);
    }

    /**
     * Writes the view settings, the custom patterns when that filter is active, the list title and
     * one line per main-list item in display order. The output path is copied locally from
     * fileName.
     */
    void printAscii() throws Exception {
	BufferedFileWriter out;
	String fileName = this.fileName;
 		
	setFooter(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Printing__to__file__{0.fmt", fileName));
	
	try {
	   out = new BufferedFileWriter(fileName);
	} catch (Exception e) {
Debug.println("exception: " + e);
	   new Exception(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.FMT.cannot_create", fileName));
	   throw e;
	}
	
	try {
	out.writeln(I18N.getMsg("sun.jws.profile.ProfileDisplay.View__settings-co-"));
	out.writeln("\t" + currentSortItem.getLabel());
	out.writeln("\t" + currentNameItem.getLabel());
	out.writeln("\t" + currentBarPositionItem.getLabel());
	out.writeln("\t" + currentFilterItem.getLabel());
	if (currentFilterItem == filterCustomItem) {
	    FastVector v = filterDialog.getPatterns();
	    int n = v.size();
	    for (int i = 0; i < n; i++) {
		out.writeln("\t\t" + (String) v.elementData[i]);
	    }
	}
	out.newLine();
	
	// Adding the char to the String gives the title with one leading space.
	out.writeln(' ' + hist.getTitle());
	out.newLine();
	
	FastVector items = hist.getItems();
	int n = items.size();
	for (int i = 0; i < n; i++) {
	    BarListItem item = (BarListItem) items.elementData[i];
	    out.writeln(item.toString());
	}

	} finally {
	    out.close();
	}
	setFooter("");
    }

    /**
     * Prints the main list through an AWT PrintJob, which is null when the user cancels the print
     * dialog. Each page begins with the startPage header, and drawPrint returns the y at which the
     * next item goes.
     */
    void print() throws Exception {

	setFooter(I18N.getMsg("sun.jws.profile.ProfileDisplay.Preparing__to__print...1"));
	Date date = new Date();
 	PrintJob pjob = getToolkit().getPrintJob(this, I18N.getMsg("sun.jws.profile.ProfileDisplay.Print"), null);
 	if (pjob != null) {
 	    Dimension dim = pjob.getPageDimension();
 	    int page = 1;
 	    Graphics pg = pjob.getGraphics();
 	    pg.setFont(hist.canvas.getFont());
	    int y = startPage(pg, I18N.getMsg("sun.jws.profile.ProfileDisplay.ProfileDisplay"), page, date);
	    FastVector items = hist.getItems();
	    int n = items.size();
	    for (int i = 0; i < n; i++) {
		BarListItem item = (BarListItem) items.elementData[i];
		// Starts a new page when the item would reach the bottom edge. For example, with a page
		// height of 792, y at 780 and an item 14 high, 794 >= 792 triggers a new page.
		if (y + item.bounds.height >= dim.height) {
		    //end of page
		    pg.dispose();
		    pg = pjob.getGraphics();
		    page++;
 	            pg.setFont(hist.canvas.getFont());
		    y = startPage(pg, I18N.getMsg("sun.jws.profile.ProfileDisplay.ProfileDisplay"), page, date);
		}
		y = item.drawPrint(pg, y);
	    }
 	    pg.dispose();
 	    pjob.end();
 	}
 	setFooter(I18N.getMsg("sun.jws.profile.ProfileDisplay.Printing__complete"));
    }
	
    /**
     * Draws the header row: title at the left, page number centred and date at the right. Page 1
     * also gets the view settings and the list title. Font ascent serves as the line height. With
     * ascent 10, a later page returns 20; page 1 with a non-custom filter returns 110. g must come
     * from a PrintJob because of the PrintGraphics cast.
     */
    private int startPage(Graphics g, String title, int page, Date date) {
	setFooter(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Printing__page__{0}...fmt", new Integer(page)));
	PrintGraphics pg = (PrintGraphics) g;
 	Dimension dim = pg.getPrintJob().getPageDimension();
	FontMetrics fm = g.getFontMetrics();
	int y = 0;
	
	y += fm.getAscent();
 	g.drawString(title, 0, y);
	String pageString = I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Page__{0}.fmt", new Integer(page));
	int strWidth = fm.stringWidth(pageString);
 	g.drawString(pageString, (dim.width - strWidth) / 2, y);
	String dateString = date.toString();
	strWidth = fm.stringWidth(dateString);
	g.drawString(dateString, dim.width - strWidth, y);
	if (page == 1) {
	    y += fm.getAscent() * 2;
	    g.drawString(I18N.getMsg("sun.jws.profile.ProfileDisplay.View__settings"), 0, y);
	    y += fm.getAscent();
	    g.drawString("    " + currentSortItem.getLabel(), 0, y);
	    y += fm.getAscent();
	    g.drawString("    " + currentNameItem.getLabel(), 0, y);
	    y += fm.getAscent();
	    g.drawString("    " + currentBarPositionItem.getLabel(), 0, y);
	    y += fm.getAscent();
	    g.drawString("    " + currentFilterItem.getLabel(), 0, y);
	    if (currentFilterItem == filterCustomItem) {
		FastVector v = filterDialog.getPatterns();
		int n = v.size();
		for (int i = 0; i < n; i++) {
		    y += fm.getAscent();
		    g.drawString("        " + v.elementData[i], 0, y);
		}
	    }
	    y += fm.getAscent() * 2;
	    g.drawString(hist.getTitle(), 0, y);
	    y += fm.getAscent();
	}
	return y + fm.getAscent();
    }
    
    /**
     * Recomputes each method's totals from its arcs, builds its label and value for the current
     * mode, keeps only filtered methods in a new hist list, and resorts it. The previous selection
     * is restored by node. Returns the node count, including filtered-out methods, or 0 when no
     * profile has been read.
     */
    int processData() {
	if (graph == null)
	    return 0;
	String label;

	setFooter(I18N.getMsg("sun.jws.profile.ProfileDisplay.Processing__data..."));
	long startTime = System.currentTimeMillis();
	if (currentDataItem == dataSelfItem) {
	    label = I18N.getMsg("sun.jws.profile.ProfileDisplay.Method__self__times");
	}
	else if (currentDataItem == dataTotalItem) {
	    label = I18N.getMsg("sun.jws.profile.ProfileDisplay.Method__cumulative__ti.2");
	}
	else {
	    label = I18N.getMsg("sun.jws.profile.ProfileDisplay.Method__call__counts");
	}
	hist.setValueFormat(0);
	if ((currentDataItem == dataSelfItem) ||
	    (currentDataItem == dataTotalItem)) {
	    label += I18N.getMsg("sun.jws.profile.ProfileDisplay.__(ms)");
	}
	hist.setTitle(label);
	items = new FastVector(512);
	int nNodes = graph.nodes.size();
	for (int i = 0; i < nNodes; i++) {
	    Node node = (Node) graph.nodes.elementData[i];
	    long totalTime = 0;
	    long totalCalleeTime = 0;
	    int totalCount = 0;
	    int nArcs;
	    // Total time for all toNodes
	    nArcs = node.toArcs.size();
	    for (int j = 0; j < nArcs; j++) {
		Arc arc = (Arc) node.toArcs.elementData[j];
		Node otherNode = arc.toNode;
		if (node != otherNode)  // ignore recursive calls
		    totalCalleeTime += ((ArcInfo) arc.clientData).time;
	    }
	    // Total time for all fromNodes
	    nArcs = node.fromArcs.size();
	    // Incoming arc times make up the total time, again without self-arcs, while the count
	    // includes recursive calls too.
	    for (int j = 0; j < nArcs; j++) {
		Arc arc = (Arc) node.fromArcs.elementData[j];
		Node otherNode = arc.fromNode;
		if (node != otherNode)  // ignore recursive calls
		    totalTime += ((ArcInfo) arc.clientData).time;
		totalCount += ((ArcInfo) arc.clientData).count;
	    }
	    // A node without callers takes its callees' time as its total
	    if (nArcs == 0) {
		totalTime = totalCalleeTime;
	    }
	    MethodInfo method = (MethodInfo) node.clientData;
	    method.totalTime = totalTime;
	    method.totalCount = totalCount;
	    // Self time is total minus callee time, for example 100 - 70 = 30. It is clamped to 0 when
	    // callees exceed the total, as with 40 - 70.
	    method.selfTime = totalTime - totalCalleeTime;
	    if (method.selfTime < 0) {
		method.selfTime = 0;
	    }
	    label = "";
	    // Full names read package.Class.method(args); short names read Class.method.
	    if (currentNameItem == viewFullNamesItem) {
		if (method.packageName != null) {
		    label = method.packageName + '.';
		}
		if (method.className != null) {
		    label += method.className + '.';
		}
		label += method.methodName;
		if (method.methodArgs != null) {
		    label += method.methodArgs;
		}
	    }
	    else {
		if (method.className != null) {
		    label = method.className + '.';
		}
		label += method.methodName;
	    }
	    long value;
	    if (currentDataItem == dataSelfItem) {
		value = method.selfTime;
		hist.setTotalValue(sumTime);
	    }
	    else if (currentDataItem == dataTotalItem) {
		value = method.totalTime;
		hist.setTotalValue(sumTime);
	    }
	    else {
		value = method.totalCount;
		hist.setTotalValue(sumCount);
	    }
	    // Statistics are stored for every method before filtering, so the callee and caller lists
	    // still show values for methods hidden from the main list.
	    if (filterDialog.isIncluded(method.fullName)) {
		BarListItem item = new BarListItem(hist, label, value, node);
		items.addElement(item);
		method.item = item;
	    }
	}
	// Save the current selected item
	BarListItem selectedItem = hist.getSelectedItem();
	hist.setItems(items);
	if (items.size() > 0) {
	    if (currentSortItem == viewSortByNameItem) {
		hist.sortByName();
	    }
	    else {
		hist.sortByValue();
	    }
	    // Scroll to selected item and make it selected
	    BarListItem item = null;
	    if (selectedItem != null) {
		Node node = (Node) selectedItem.clientData;
		item = hist.scrollTo(node);
	    }
	    if (item != null) {
		Event event = new Event(null, 0, null);
		hist.selectItem(event, item);
	    }
	    else {
		hist.selectFirstItem();
	    }
	}
	else {
	    calleeHist.setItems(items, 0, 0, 0, 0);
	    callerHist.setItems(items, 0, 0, 0, 0);
	    calleeHist.repaint();
	    callerHist.repaint();
	}
	hist.repaint();
	// Lays the frame out again, since the titles and item sets may have changed.
	invalidate();
	validate();
	repaint();
	long endTime = System.currentTimeMillis();
	setFooter(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Done__-__processed__{0.fmt", new Integer(nNodes)));
	return nNodes;
    }

    /**
     * No-file state, used at startup and after a failed read. Printing and the view, data and
     * filter menus stay disabled until a profile loads.
     */
    protected void profileLoadFailed() {
	setTitle(I18N.getMessage("profile.title.no.file"));
	hist.clearSelection();
	
	filePrintAsciiItem.disable();
	filePrintItem.disable();
	viewMenu.setEnabledMenuItems(false);
	dataMenu.setEnabledMenuItems(false);
	filterMenu.setEnabledMenuItems(false);
    }

    /**
     * Undoes profileLoadFailed and puts the loaded path in the title.
     */
    protected void profileLoadSucceeded() {
	setTitle(I18N.getMessage("profile.title.with.file") + fileName);
	hist.clearSelection();

	filePrintAsciiItem.enable();
	filePrintItem.enable();
	viewMenu.setEnabledMenuItems(true);
	dataMenu.setEnabledMenuItems(true);
	filterMenu.setEnabledMenuItems(true);
    }

    int readProfile(String fileName) throws Exception {
	File file = new File(fileName);
	int nlines = 0;
	BufferedFileReader in;

	try {
	    in = new BufferedFileReader(fileName);
	}
	catch (Exception e) {
	    throw new Exception(I18N.getMsg("sun.jws.profile.ProfileDisplay.Could__not__open__file"));
	}

	try {
	MethodComparator comparator = new MethodComparator();
	// Each read starts a new graph and resets the sums.
	graph = new Graph(comparator);
	sumCount = 0;
	sumTime = 0;
	
	// Read header line

	String line = in.readLine();
	// The first line must start with the tokens count, callee, caller and time, in that order.
	// Anything else, including fewer tokens or no line at all (an empty file), is an invalid header.
	StringTokenizer headerTokenizer = new StringTokenizer(line == null ? "" : line);
	try {

	    String headerToken = headerTokenizer.nextToken();
	    if (!headerToken.equals("count")) {
		throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Invalid__header__in__{.fmt", fileName));
	    }
	    headerToken = headerTokenizer.nextToken();
	    if (!headerToken.equals("callee")) {
		throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Invalid__header__in__{.fmt", fileName));
	    }
	    headerToken = headerTokenizer.nextToken();
	    if (!headerToken.equals("caller")) {
		throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Invalid__header__in__{.fmt", fileName));
	    }
	    headerToken = headerTokenizer.nextToken();
	    if (!headerToken.equals("time")) {
		throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Invalid__header__in__{.fmt", fileName));
	    }

	}
	catch (NoSuchElementException e) {
            throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Invalid__header__in__{.fmt", fileName));
	}

	while ( ((line = in.readLine()) != null) &&
	       !line.startsWith("#") ) {
	    StringTokenizer token = new StringTokenizer(line);
	    token.foo();
	    String s;
	    try {
                s = token.nextToken();
            }  
	    catch (NoSuchElementException e) {
                throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.File__{0}__has__a__mis.fmt", fileName, new Integer(nlines + 2)));
	    }
	    int count;
	    try {
		count = Integer.valueOf(s).intValue();
	    }
	    catch (Exception e) {
		if (s.equals("handles_used:")) {
		    break;
		}
                throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.{0}{1}__has__an__inva.fmt", "File ", fileName, new Integer(nlines + 2)));
	    }
	    
	    // Update total count.
	    sumCount += count;

	    // Extract callee
	    String callee, packageName = null, className = null;
	    String methodName, methodArgs = null;
	    try {
		s = token.nextToken();
		if (s.equals("C")) {
		    s = token.nextToken();
		}
		callee = s;
		// The name "<unknown>" arrives split across tokens. ">" is appended to restore it, and the
		// following token is consumed and dropped.
		if (s.compareTo("<unknown") == 0) {
		    callee = callee.concat( ">" );
		    s = token.nextToken();
		}
	    }
	    catch (NoSuchElementException e) {
                throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.FMT.12", fileName, new Integer(nlines + 2)));
	    }
	    methodName = callee;
	    int i, j;
	    // Splits a name at its first '.'. For example, "java/lang/String.length()I" gives package
	    // "java.lang", class "String", method "length" and args cut after ')' to "()". A name
	    // without '.' stays whole as the method name.
	    if ((i = callee.indexOf('.')) >= 0) {
		className = callee.substring(0, i);
		if ((j = className.lastIndexOf('/')) >= 0) {
		    packageName = className.substring(0, j);
		    className = className.substring(j + 1);
		    packageName = packageName.replace('/', '.');
		}
		if ((j = callee.indexOf('(', i+1)) >= 0) {
		    methodName = callee.substring(i+1, j);
		    methodArgs = callee.substring(j);
		    if ((j = methodArgs.indexOf(')')) >= 0) {
			methodArgs = methodArgs.substring(0, j + 1);
		    }
		}
	    }
	    // The full name is rebuilt in dotted form; it becomes MethodInfo.fullName and the node key
	    // below.
	    callee = "";
	    if (packageName != null) {
		callee += packageName + '.';
	    }
	    if (className != null) {
		callee += className + '.';
	    }
	    if (methodName != null) {
		callee += methodName;
	    }
	    if (methodArgs != null) {
		callee += methodArgs;
	    }
	    MethodInfo calleeData = new MethodInfo(callee, packageName, className, methodName, methodArgs);
	    
	    // Extract caller.
	    String caller;
	    try {
		s = token.nextToken();
		caller = s;
		if (s.compareTo("<unknown") == 0) {
		    caller = caller.concat( ">" );
		    s = token.nextToken();
		}
	    }
	    catch (NoSuchElementException e) {
                throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.invalid_caller_column.fmt", fileName, new Integer(nlines + 2)));
	    }
	    packageName = null;
	    className = null;
	    methodArgs = null;
	    methodName = caller;
	    // Same split as for the callee; see the example above.
	    if ((i = caller.indexOf('.')) >= 0) {
		className = caller.substring(0, i);
		if ((j = className.lastIndexOf('/')) >= 0) {
		    packageName = className.substring(0, j);
		    className = className.substring(j + 1);
		    packageName = packageName.replace('/', '.');
		}
		if ((j = caller.indexOf('(', i+1)) >= 0) {
		    methodName = caller.substring(i+1, j);
		    methodArgs = caller.substring(j);
		    if ((j = methodArgs.indexOf(')')) >= 0) {
			methodArgs = methodArgs.substring(0, j + 1);
		    }
		}
	    }
	    caller = "";
	    if (packageName != null) {
		caller += packageName + '.';
	    }
	    if (className != null) {
		caller += className + '.';
	    }
	    if (methodName != null) {
		caller += methodName;
	    }
	    if (methodArgs != null) {
		caller += methodArgs;
	    } 
	    MethodInfo callerData = 
		new MethodInfo(caller, packageName, className, methodName, methodArgs);
	    
	    // Extract time.
	    int time;
	    try {
		s = token.nextToken();
		time = Integer.valueOf(s).intValue();
	    }
	    catch (Exception e) {
                throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.File__{0}__has__an__in.fmt", fileName, new Integer(nlines + 2)));
	    }
	    // Make sure we're at the end of the line.

	    if (token.hasMoreTokens()) {
                throw new ProfileFormatException(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.File__{0}__has__unexp.fmt", fileName, new Integer(nlines + 2)));
	    }


	    ArcInfo data = new ArcInfo(count, time);

	    // Record caller
	    int key = caller.hashCode();
	    Node fromNode = graph.addNode(key, callerData);

	    // Record calee
	    key = callee.hashCode();
	    Node toNode = graph.addNode(key, calleeData);

	    //set the arc
	    Arc arc = new Arc(fromNode, toNode, data);
	    fromNode.addToArc(arc);
	    toNode.addFromArc(arc);

	    // Update line count.
	    nlines++;

	    // Update status bar every 100 lines.
	    if ((nlines % 100) == 0) {
		setFooter(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Loading__profile__dat.fmt", new Integer(nlines)));
		Thread.sleep( 1 );
	    }
	}
	} finally {
	    in.close();
	}
	return nlines;
    }

    /**
     * Runs the task chosen by runTask in the worker thread.
     */
    public void run() {
	// A successful read is followed by processing on the same worker; a failed read returns the UI
	// to the no-file state.
	switch (task) {
	case TASK_READ:
	    if (runReadProfile()) {
		profileLoadSucceeded();
		runProcessData();
	    }
	    else {
		profileLoadFailed();
	    }
	    break;
	case TASK_PROCESS:
	    runProcessData();
	    break;
	case TASK_PRINTASCII:
	    runPrintAscii();
	    break;
	case TASK_PRINT:
	    runPrint();
	    break;
	}
	// Cleared last, so that load and print commands can start a new task.
	lthread = null;
    }

    /**
     * Reports any failure in the footer, restoring the menus before it returns.
     */
    public void runPrintAscii() {
	long startTime = System.currentTimeMillis();
	setBusy();
	try {
	    printAscii();
	}
	catch (Exception e) {
	    setFooter(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.{0}-co-__cannot__create.fmt", fileName));
	    setNotBusy();
	    repaint();
	    return;
	}
	long endTime = System.currentTimeMillis();
	setNotBusy();
    }
    
    /**
     * Reports a failure in the footer and prints the stack trace.
     */
    public void runPrint() {
	setBusy();
	try {
	    print();
	}
	catch (Exception e) {
	    setFooter(I18N.getMsg("sun.jws.profile.ProfileDisplay.Error__printing"));
	    e.printStackTrace();
	    setNotBusy();
	    repaint();
	    return;
	}
	setNotBusy();
    }
    
    public void runProcessData() {
	setBusy();
	processData();
	setNotBusy();
    }
    
    /**
     * Returns false after showing the error dialog for any read failure. On success the footer
     * reports the record count and the elapsed milliseconds.
     */
    public boolean runReadProfile() {
	long startTime = System.currentTimeMillis();
	int n;
	setBusy();
	try {
	    n = readProfile(fileName);
	}
	catch (Exception e) {
	    new MessageDialog(this, I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Error__reading__{0}.fmt", fileName), I18N.getMessage(e));
	    setFooter(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.{0}__not__loaded.fmt", fileName));
	    setNotBusy();
	    repaint();
	    return false;
	}
	long endTime = System.currentTimeMillis();
	setFooter(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.{0}__records__loaded.fmt", new Integer(n), new Long(endTime - startTime)));
	Debug.println(n + " records loaded in " + (endTime - startTime) + " ms");
	setNotBusy();
	return true;
    }
    
    /**
     * task is set before start(), so run() reads the requested task.
     */
    public void runTask(int task) {
	lthread = new Thread(this);
	this.task = task;
	lthread.start();
    }
    
    /**
     * A click in the callee or caller list jumps the main list to that method. A click in the main
     * list fills the callee list from the method's outgoing arcs and the caller list from its
     * incoming arcs. Self-time mode shows each neighbour's self time; the other modes show the
     * arc's own time or count.
     */
    public void selectItemAction(Event event, BarList list, BarListItem item) {
	Node node = (Node) item.clientData;
	if ((list == calleeHist) || (list == callerHist)) {
	    item = hist.scrollTo(node);
	    hist.selectItem(event, item);
	    return;
	}
	MethodInfo method = (MethodInfo) node.clientData;
	
	// Set calleeHist values
	String methodName;
	if ((method.className != null) && (method.className != "")) {
	    methodName = method.className + '.' + method.methodName;
	}
	else {
	    methodName = method.methodName;
	}
	calleeHist.setTitle(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Callees__of__{0}.fmt", methodName));
	int n = node.toArcs.size();
	FastVector calleeItems = new FastVector(n);
	for (int i = 0; i < n; i++) {
	    Arc arc = (Arc) node.toArcs.elementData[i];
	    Node calleeNode = arc.toNode;
	    method = (MethodInfo) calleeNode.clientData;
	    String label = "";

	    if (currentNameItem == viewFullNamesItem) {
		if (method.packageName != null) {
		    label = method.packageName + '.';
		}
		if (method.className != null) {
		    label = label.concat( method.className + '.');
		}
		label = label.concat( method.methodName );
		if (method.methodArgs != null) {
		    label = label.concat( method.methodArgs );
		}
	    }
	    else {
		if (method.className != null) {
		    label = method.className + '.';
		}
		label = label.concat( method.methodName );
	    }

	    long value;
	    if (currentDataItem == dataSelfItem) {
		value = method.selfTime;
	    }
	    else if (currentDataItem == dataTotalItem) {
		// processData leaves self-arcs out of the totals, so a recursive row shows the method's
		// total time instead of the arc time.
		if (calleeNode == node) {
		    value = method.totalTime;
		}
		else {
		    value = ((ArcInfo) arc.clientData).time;
		}
	    }
	    else {
		value = ((ArcInfo) arc.clientData).count;
	    }
	    if (filterDialog.isIncluded(method.fullName)) {
		item = new BarListItem(hist, label, value, calleeNode);
		calleeItems.addElement(item);
	    }
	}
	// Passing the main list's totals and maxima puts the neighbour bars on the main list's scale.
	calleeHist.setItems(calleeItems, hist.totalItemValue, hist.maxItemValue, hist.maxItemWidth, hist.maxLabelWidth);
	
	// Set callerHist values
	
	callerHist.setTitle(I18N.fmtMsg("sun.jws.profile.ProfileDisplay.Callers__of__{0}.fmt", methodName));
	n = node.fromArcs.size();
	FastVector callerItems = new FastVector(n);
	for (int i = 0; i < n; i++) {
	    Arc arc = (Arc) node.fromArcs.elementData[i];
	    Node callerNode = arc.fromNode;
	    method = (MethodInfo) callerNode.clientData;
	    String label = "";

	    if (currentNameItem == viewFullNamesItem) {
		if (method.packageName != null) {
		    label = method.packageName + '.';
		}
		if (method.className != null) {
		    label = label.concat( method.className + '.');
		}
		label = label.concat( method.methodName );
		if (method.methodArgs != null) {
		    label = label.concat( method.methodArgs );
		}
	    }
	    else {
		if (method.className != null) {
		    label = method.className + '.';
		}
		label = label.concat( method.methodName );
	    }
	    
	    long value;
	    if (currentDataItem == dataSelfItem) {
		value = method.selfTime;
	    }
	    else if (currentDataItem == dataTotalItem) {
		value = ((ArcInfo) arc.clientData).time;
	    }
	    else {
		value = ((ArcInfo) arc.clientData).count;
	    }
	    if (filterDialog.isIncluded(method.fullName)) {
		item = new BarListItem(hist, label, value, callerNode);
		callerItems.addElement(item);
	    }
	}
	callerHist.setItems(callerItems, hist.totalItemValue, hist.maxItemValue, hist.maxItemWidth, hist.maxLabelWidth);	

	if (currentSortItem == viewSortByNameItem) {
	    calleeHist.sortByName();
	    callerHist.sortByName();
	}
	else {
	    calleeHist.sortByValue();
	    callerHist.sortByValue();
	}
	calleeHist.repaint();
	callerHist.repaint();
    }

    /**
     * Disables every menu except Help while a worker task runs.
     */
    public void setBusy() {
	fileMenu.disable();
	viewMenu.disable();
	dataMenu.disable();
	filterMenu.disable();
	helpMenu.enable();
	super.setBusy();
    }
    
    /**
     * Re-enables the menus and reapplies the current filter choice without reprocessing, which
     * restores the enable state of the custom-pattern item and dialog.
     */
    public void setNotBusy() {
	fileMenu.enable();
	viewMenu.enable();
	dataMenu.enable();
	filterMenu.enable();
	setFilter(false);
	helpMenu.enable();
	super.setNotBusy();
    }
    
    /**
     * Revalidates the parent so the label resizes to fit the new text.
     */
    void setFooter(String msg) {
	footerLabel.setText(msg);
	footerLabel.invalidate();
	footerLabel.getParent().validate();
    }
    
    /**
     * Each show starts a new usage-tracking session and resets paintDate, so the first paint after
     * it is logged.
     */
    public void show() {
	if (!initialized) {
	    create();
	}
	usageTracking = new UsageTracking("JWS-JPT","tracker@mail.example", false);
	usageTracking.setFilter(384);
	paintDate = null;
	super.show();
    }

    /**
     * Logs the milliseconds from construction to the first paint, then paints without the default
     * background clear.
     */
    public void update(Graphics g) {
	if ((paintDate == null) && (usageTracking != null)) {
	    paintDate = new Date();
	    usageTracking.log("Time-To-First-Paint = " + (paintDate.getTime() - startDate.getTime()));
	}
	paint(g);
    }

    /**
     * Logs the exit code and the time since the first paint, then ends the tracking session. It
     * exits the VM when run standalone and otherwise only hides the frame.
     */
    protected void exit(int code) {
	if (usageTracking != null) {
	    usageTracking.log("Exit-Code = " + code);
	    Date now = new Date();
	    if (paintDate != null) {
		usageTracking.log("Elapsed-Time-Used = " + (now.getTime()-paintDate.getTime()));
	    }
	    usageTracking.exit();
	    usageTracking = null;
	}
	if (unitTest) { 
	    System.exit(code);
	}
	else {
	    hide();
	}
    }

    /**
     * Persists the menu choices before the superclass handles exit.
     */
    public boolean onExit() {
	saveProperties();
	return super.onExit();
    }

    // Implementation of JPT dispatch
    public void saveProperties() {
	// Stores the name of each current item; retrieveProperties reads the same keys back.
	I18N.putProperty(name + ".currentBarColorItem", 
			 currentBarColorItem.getName());
	I18N.putProperty(name + ".currentBarPositionItem", 
			 currentBarPositionItem.getName());
	I18N.putProperty(name + ".currentDataItem", 
			 currentDataItem.getName());
	I18N.putProperty(name + ".currentFilterItem", 
			 currentFilterItem.getName());
	I18N.putProperty(name + ".currentNameColorItem", 
			 currentNameColorItem.getName());
	I18N.putProperty(name + ".currentNameItem", 
			 currentNameItem.getName());
	I18N.putProperty(name + ".currentSortItem", 
			 currentSortItem.getName());
    }
    
    /**
     * Defaults are yellow bars on the left, self time, the system filter, blue short names and
     * sorting by value.
     */
    public void defaultProperties() {
	I18N.putDefaultProperty(name + ".currentBarColorItem", 
			 "jws.profile.view.barcolormenu.yellow?");
	I18N.putDefaultProperty(name + ".currentBarPositionItem", 
			 "jws.profile.view.barleft?");
	I18N.putDefaultProperty(name + ".currentDataItem", 
			 "jws.profile.data.selftime?");
	I18N.putDefaultProperty(name + ".currentFilterItem", 
			 "jws.profile.filter.system?");
	I18N.putDefaultProperty(name + ".currentNameColorItem", 
			 "jws.profile.view.textcolormenu.blue?");
	I18N.putDefaultProperty(name + ".currentNameItem", 
			 "jws.profile.view.namesshort?");
	I18N.putDefaultProperty(name + ".currentSortItem", 
			 "jws.profile.view.sortbyvalue?");
    }
    
    protected void retrieveProperties() {
	// Items are found by their stored names, and setState(true) below checks them so the menus
	// show the restored choices.
	currentBarColorItem = (CheckboxMenuItem)
	    viewBarColorMenu.getItem(I18N.getMessage(name + ".currentBarColorItem"));
	currentBarPositionItem = (CheckboxMenuItem)
	    viewMenu.getItem(I18N.getMessage(name + ".currentBarPositionItem"));
	currentDataItem = (CheckboxMenuItem) 
	    dataMenu.getItem(I18N.getMessage(name + ".currentDataItem"));
	currentFilterItem = (CheckboxMenuItem) 
	    filterMenu.getItem(I18N.getMessage(name + ".currentFilterItem"));
	currentNameColorItem = (CheckboxMenuItem)
	    viewNameColorMenu.getItem(I18N.getMessage(name + ".currentNameColorItem"));
	currentNameItem = (CheckboxMenuItem) 
	    viewMenu.getItem(I18N.getMessage(name + ".currentNameItem"));
	currentSortItem = (CheckboxMenuItem) 
	    viewMenu.getItem(I18N.getMessage(name + ".currentSortItem"));

	currentBarColorItem.setState(true);
	currentBarPositionItem.setState(true);
	currentDataItem.setState(true);
	currentFilterItem.setState(true);
	currentNameColorItem.setState(true);
	currentNameItem.setState(true);
	currentSortItem.setState(true);
    }
    
    // -------------- non-jpt methods ---------------------

    // Color methods
	
    protected void setBarColor(boolean repaint) {
	// Turns the item name into a color name, for example "jws.profile.view.barcolormenu.red?" into
	// "red", then Color.red.
	String color = currentBarColorItem.getName();
	color = color.substring("jws.profile.view.barcolormenu.".length());
	if (color.endsWith("?")) {
	    color = color.substring(0, color.length() - 1);
	}
	setBarColor(color, repaint);
    }

    /**
     * A name not found in colorNames leaves the bars unchanged.
     */
    protected void setBarColor(String color, boolean repaint) {
	int n = colorNames.length;
	for (int i = 0; i < n; i++) {
	    if (colorNames[i].equals(color)) {
		setBarColor(colors[i], repaint);
		break;
	    }
	}
    }

    protected void setBarColor(Color c, boolean repaint) {
	hist.setBarColor(c);
	calleeHist.setBarColor(c);
	callerHist.setBarColor(c);
	if (repaint) {
	    hist.repaint();
	    calleeHist.repaint();
	    callerHist.repaint();
	}
    }

    protected void setTextColor(boolean repaint) {
	// Same name stripping as for the bar color, using the text-color menu prefix.
	String color = currentNameColorItem.getName();
	color = color.substring("jws.profile.view.textcolormenu.".length());
	if (color.endsWith("?")) {
	    color = color.substring(0, color.length() - 1);
	}
	setTextColor(color, repaint);
    }
    
    /**
     * A name not found in colorNames leaves the text color unchanged.
     */
    protected void setTextColor(String color, boolean repaint) {
	int n = colorNames.length;
	for (int i = 0; i < n; i++) {
	    if (colorNames[i].equals(color)) {
		setTextColor(colors[i], repaint);
		break;
	    }
	}
    }

    protected void setTextColor(Color c, boolean repaint) {
	hist.setTextColor(c);
	calleeHist.setTextColor(c);
	callerHist.setTextColor(c);
	if (repaint) {
	    hist.repaint();
	    calleeHist.repaint();
	    callerHist.repaint();
	}
    }

    // Bar position methods
    protected void setBarPosition(boolean process) {
	// The left choice passes 0 and the right choice passes 1 to all three lists; process also
	// reruns processing.
	if (currentBarPositionItem == viewBarLeftItem) {
	    hist.setBarPosition(0);
	    calleeHist.setBarPosition(0);
	    callerHist.setBarPosition(0);
	}
	else {
	    hist.setBarPosition(1);
	    calleeHist.setBarPosition(1);
	    callerHist.setBarPosition(1);	    
	}
	if (process) {
	    runTask(TASK_PROCESS);
	}
    }

    // Filter methods
    protected void setFilter(boolean process) {
	// Only the custom filter enables the pattern item and dialog; none and system disable both.
	// process reruns processing with the new filter.
	if (currentFilterItem == filterNoneItem) {
	    filterDialog.setFilterNone();
	    filterSetCustomItem.disable();
	    filterDialog.disable();
	}
	else
	    if (currentFilterItem == filterSystemItem) {
		filterDialog.setFilterSystem();
		filterSetCustomItem.disable();
		filterDialog.disable();
	    }
	    else {
		filterDialog.setFilterCustom();
		filterSetCustomItem.enable();
		filterDialog.enable();
	    }
	if (process) {
	    runTask(TASK_PROCESS);
	}
    }

}
