package belvolio.jws.visual.designer.base;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import belvolio.jws.visual.designer.AMTracker;
import belvolio.jws.visual.designer.VJHelp;
import belvolio.jws.visual.designer.dialog.NewWindowDialog;
import belvolio.jws.visual.designer.importer.ShadowGen;
import belvolio.jws.visual.designer.loader.BeansLoader;
import belvolio.jws.visual.designer.palette.JarComponent;
import belvolio.jws.visual.designer.palette.Palette;
import belvolio.jws.visual.designer.palette.PaletteComponentNode;
import belvolio.jws.visual.designer.palette.PaletteConverter;
import belvolio.jws.visual.designer.palette.PaletteData;
import belvolio.jws.visual.designer.palette.PaletteFolderNode;
import belvolio.jws.visual.designer.palette.PaletteGroup;
import belvolio.jws.visual.gen.GenCode;
import belvolio.jws.visual.gen.GenFileUtil;
import belvolio.jws.visual.gen.GenMain;
import belvolio.jws.visual.gen.QuickGen;
import belvolio.jws.visual.rt.awt.RootWindow;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.java.awt.ComponentShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;
import belvolio.jws.visual.rt.type.ParseException;

/**
 * The designer, run by its integrator (the IDE's Visual). Its own window is a stand-in for
 * the designer window: a frame with the palette and the dash (the list of the design's
 * windows, the status line). It keeps the design
 * being edited (the loaded root, read from and saved to its .gui file), the selection
 * tracker, help, the palette with its data (the user's palette file, else the one in
 * lib/visual) and the designer's own windows (DesignerRoot), among them the dialogs, which
 * are groups in its root and post their results to it. With an integrator, classes are
 * loaded through a BeansLoader, which also finds the shadows of the beans imported into the
 * integrator's configuration. Quitting asks the launchees, then offers to save unsaved edits
 * of the design. The design's windows send their events to the designer; each is laid out
 * by its RootWindowHelper, which takes its clicks.
 */
public class Designer extends Group {
    private static Designer designer;

    private Integrator integrator;
    private VJHelp vjHelp = new VJHelp();
    private AMTracker amTracker;
    private Root loadedRoot = new Root();
    private PaletteGroup paletteGroup;
    private DesignerLauncher launcher;
    private UnsavedEditsHandler unsavedEditsHandler;

    private DesignerRoot gui;
    private String guiFile;
    private Frame window;
    private Panel dash;
    private FrameEditor frameEditor;
    private Label status;

    /** The selection tracker's menu categories and the actions of their menu items. */
    private static final String[] categories = {"cut", "copy", "paste", "delete"};
    private static final int[] categoryActions = {204, 205, 206, 207};

    public Designer(Integrator integrator) {
	designer = this;
	this.integrator = integrator;
	vjHelp.registerIntegrator(integrator);
	if (integrator != null) {
	    Global.util.setClassLoader(new BeansLoader(integrator.getConfigDirWithSeparator()));
	}
	setLoadedRoot(loadedRoot, null);
	WindowShadow.setHelperClass(RootWindowHelper.class);
	amTracker = new AMTracker(this);
	launcher = new DesignerLauncher(this);
	paletteGroup = new PaletteGroup(new Palette());
    }

    public static Designer getDesigner() {
	return designer;
    }

    /**
     * The design to edit from now on, and the .gui file it is saved to (null: none yet).
     */
    private void setLoadedRoot(Root root, String file) {
	if (frameEditor != null && root != loadedRoot) {
	    loadedRoot.removeRootObserver(frameEditor);
	    root.addRootObserver(frameEditor);
	}
	loadedRoot = root;
	guiFile = file;
	root.setLoadedRoot(true);
	root.setGroup(this);
	if (gui != null) {
	    gui.generateDialog.set("generator", new GenCode(root, file));
	}
    }

    protected Root initRoot() {
	gui = new DesignerRoot(this);
	gui.generateDialog.set("generator", new GenCode(loadedRoot, guiFile));
	unsavedEditsHandler = new UnsavedEditsHandler(this, gui.unsavedEditsDialog);
	return gui;
    }

    /**
     * The console asks for the options dialog, the unsaved-edits dialog returns the user's
     * choice, the delete-window dialog's Delete deletes the selected window, the generate
     * dialog and console ask to generate, and the selection tracker
     * enables the menu items of the selection (nest and bean information need the designer
     * window). Merging an imported design and the other choices need the designer window.
     */
    public boolean handleMessage(Message msg) {
	if (msg.target == gui.generateConsole && msg.name.equals("ShowGenerateOptions")) {
	    showGenerateDialog();
	    return true;
	}
	if (msg.target == gui.unsavedEditsDialog && msg.name.equals("selectedChoice")) {
	    unsavedEditsHandler.selectedChoiceIndex(
		((Integer) gui.unsavedEditsDialog.get("selectedChoiceIndex")).intValue());
	    return true;
	}
	if (msg.target == gui.deleteFrameDialog && msg.name.equals("selectedChoice")) {
	    if (((Integer) gui.deleteFrameDialog.get("selectedChoiceIndex")).intValue() == 0) {
		performAction(207, gui.deleteFrameDialog, true);
	    }
	    return true;
	}
	if (msg.name.equals("Generate")) {
	    generate();
	    return true;
	}
	if (msg.name.equals("menuItemEnable")) {
	    for (int i = 0; i < categories.length; i++) {
		if (categories[i].equals(msg.category) && integrator != null) {
		    integrator.enableAction(categoryActions[i],
					    ((Boolean) msg.arg).booleanValue());
		}
	    }
	    return true;
	}
	return super.handleMessage(msg);
    }

    /**
     * Generates the Java files of the design from its saved .gui file (saved first, with an
     * edit pending in the attribute editor), telling the generate console what was written or
     * what failed.
     */
    private void generate() {
	if (!applyAttributes()
	    || (guiFile == null || DesignerAccess.getChangesMade())
	    && !((guiFile == null) ? saveFile() : saveFile(guiFile))) {
	    return;
	}
	String text;
	try {
	    Vector files = new QuickGen().generate(new String[] {"-silent", guiFile});
	    text = "";
	    for (Enumeration e = files.elements(); e.hasMoreElements();) {
		text += e.nextElement() + Global.newline();
	    }
	} catch (ParseException ex) {
	    text = ex.getMessage();
	}
	setStatusBar(text);
	if (Boolean.TRUE.equals(loadedRoot.get("showGenerateConsole"))) {
	    gui.generateConsole.show();
	    gui.generateConsole.appendLine(text);
	}
    }

    /**
     * Shows the generate options beside the designer window: at the screen's corner, where a
     * new window comes up, the dialog would cover the palette, and it stays open while the
     * palette is used.
     */
    private void showGenerateDialog() {
	gui.generateDialog.set("location", new Point(window.getX() + window.getWidth(), window.getY()));
	gui.generateDialog.show();
    }

    public boolean action(Message msg, Event evt, Object what) {
	if (msg.target == gui.warningOk) {
	    gui.warningDialog.set("visible", Boolean.FALSE);
	    return true;
	}
	return super.action(msg, evt, what);
    }

    /**
     * Shows the message in the warning dialog, under the title.
     */
    public void showError(String title, String message) {
	initialize();
	gui.warningDialog.set("title", title);
	gui.warningText.set("text", message);
	gui.warningDialog.showComponent();
    }

    /**
     * The designer's window: the palette, read from the palette file, above the dash: the list
     * of the design's windows and beans, which follows the design and the selection, and the
     * status line. The palette's new-window button (event 2040) opens the new-window dialog,
     * its buttons' footers show in the status line; closing the window asks to quit.
     */
    protected void createGroup() {
	window = new Frame(sun.jpro.i18n.I18N.getMsgNullCheck("Visual__Java-co-__Palette")) {
	    public boolean handleEvent(Event evt) {
		if (evt.id == 2040) {
		    gui.newWindowDialog.show();
		    return true;
		} else if (evt.id == Event.WINDOW_DESTROY) {
		    tryQuit();
		    return true;
		} else if (evt.id == Event.ACTION_EVENT && evt.arg instanceof String
			   && ((String) evt.arg).startsWith("jws.footer.help:")) {
		    setStatusBar(((String) evt.arg).substring(16));
		    return true;
		}
		return super.handleEvent(evt);
	    }
	};
	window.setLayout(new BorderLayout());
	window.add("Center", paletteGroup.getPalette());
	dash = new Panel(new DesignerDashLayout());
	dash.add("Left", frameEditor = new FrameEditor(30));
	dash.add("Right", status = new Label());
	window.add("South", dash);
	loadedRoot.addRootObserver(frameEditor);
	amTracker.addObserver(frameEditor);
	PaletteData data = (PaletteData) readPalette(paletteFile());
	if (data == null) {
	    data = (PaletteData) readPalette(System.getProperty("jws.home") + File.separator
					     + "lib" + File.separator + "visual"
					     + File.separator + "palette.vjp");
	}
	paletteGroup.setPaletteData(data);
	window.pack();
	// wide enough for the list and the status line beside it in the dash
	window.setSize(Math.max(window.getWidth(), 400), window.getHeight());
    }

    protected void showGroup() {
	window.show();
    }

    protected void hideGroup() {
	window.hide();
    }

    protected void destroyGroup() {
	loadedRoot.removeRootObserver(frameEditor);
	amTracker.removeObserver(frameEditor);
	frameEditor = null;
	window.dispose();
    }

    /** The user's palette file, in the integrator's configuration. */
    private String paletteFile() {
	return (integrator == null) ? null
	    : integrator.getConfigDirWithSeparator() + "palette.vjp";
    }

    private PaletteConverter paletteConverter(NewWindowDialog windows) {
	return new PaletteConverter(paletteGroup, paletteGroup.getPalette(), windows);
    }

    /**
     * The palette data of the file, or null when it cannot be read or holds no folder and no
     * window kind; only a palette replaces the New Window list.
     */
    private Object readPalette(String file) {
	try {
	    String text = new GenFileUtil().fileToString(file);
	    NewWindowDialog kinds = new NewWindowDialog();
	    PaletteData data = (PaletteData) paletteConverter(kinds).convertFromString(4.0, text);
	    return (data.getFolderList() == null && !kinds.getItems().hasMoreElements()) ? null
		: paletteConverter(gui.newWindowDialog).convertFromString(4.0, text);
	} catch (Exception ex) {
	    return null;
	}
    }

    private boolean writePalette(String file) {
	StringBuffer buf = new StringBuffer();
	paletteConverter(gui.newWindowDialog).convertToString(null, buf);
	try {
	    new GenFileUtil().stringToFile(buf.toString(), file);
	    return true;
	} catch (IOException ex) {
	    return false;
	}
    }

    /**
     * The designer's UI is up: the launchees get control.
     */
    protected void startGroup() {
	launcher.startLaunchees();
    }

    /**
     * The user asks to quit: the launchees are asked first, then tryQuit2 goes on.
     */
    public void tryQuit() {
	launcher.tryQuit();
    }

    /**
     * Every launchee lets the designer quit: quit, once unsaved edits are saved or discarded.
     */
    void tryQuit2() {
	performAction(109, null, false);
    }

    /**
     * Performs a command of the designer's menus (the action codes of the IDE's VisualMenus);
     * unless checked, unsaved edits are offered for saving first. Open (102) takes the .gui
     * file, or starts a new design that is saved there when there is no such file; delete (207) of
     * a window asks first in the delete-window dialog, whose Delete passes it as arg; quit
     * (109, 1002) stops the launchees and destroys the design's and the designer's windows.
     */
    public void performAction(int action, Object arg, boolean checked) {
	if (!checked) {
	    unsavedEditsHandler.checkAction(action, arg);
	    return;
	}
	AttributeManager sel = amTracker.getSelected();
	AttributeManager clip = amTracker.getClipboardValue();
	switch (action) {
	case 102:
	    try {
		Root root = new File((String) arg).exists() ? GenMain.load((String) arg) : new Root();
		loadedRoot.destroy();
		setLoadedRoot(root, (String) arg);
		DesignerAccess.setChangesMade(false);
		createDesign();
	    } catch (Exception ex) {
		showError((String) arg, ex.getMessage());
	    }
	    break;
	case 104:
	    new ShadowGen(window, false, false, this);
	    break;
	case 408:
	    new ShadowGen(window, true, false, this);
	    break;
	case 106:
	    showGenerateDialog();
	    break;
	case 107:
	    if (!applyAttributes()) {
		break;   // a pending attribute edit was refused: nothing is saved
	    }
	    if (guiFile != null) {
		saveFile(guiFile);
	    } else {
		saveFile();
	    }
	    break;
	case 201:
	    showAttributeEditor();
	    break;
	case 204:
	case 205:
	    amTracker.setClipboardValue(GenMain.copy(sel), sel instanceof WindowShadow
					|| !(sel instanceof ComponentShadow));
	    if (action == 205) {
		break;
	    }
	case 207:
	    if (sel == null) {
		break;   // an empty cell: nothing to delete
	    }
	    if (action == 207 && arg == null && sel instanceof WindowShadow) {
		gui.deleteFrameDialog.set("message", sun.jpro.i18n.I18N.fmtMsg(
		    "belvolio.jws.visual.designer.base.Designer.delete.fmt", sel.getName()));
		gui.deleteFrameDialog.show();
		break;
	    }
	    sel.getParent().remove(sel);
	    amTracker.setSelected((AttributeManager) null);
	    break;
	case 206:
	    AttributeManager copy = GenMain.copy(clip);
	    unname(copy);
	    if (!amTracker.clipboardIsWindowOrNV()) {
		RootWindowHelper.cellWindow.place(copy);
		break;
	    }
	    loadedRoot.add(copy);
	    copy.create();
	    showDesignWindow(copy);
	    amTracker.setSelected(copy);
	    break;
	case 303:
	    gui.newWindowDialog.show();
	    break;
	case 304:
	    show();
	    window.toFront();
	    break;
	case 405:
	case 406:
	    gui.paletteFileDialog.create();
	    FileDialog fd = (FileDialog) gui.paletteFileDialog.getBody();
	    fd.setMode((action == 405) ? FileDialog.LOAD : FileDialog.SAVE);
	    gui.paletteFileDialog.showComponent();
	    if (fd.getFile() != null) {
		String file = fd.getDirectory() + fd.getFile();
		Object data = (action == 405) ? readPalette(file) : null;
		if (data != null) {
		    paletteGroup.setPaletteData((PaletteData) data);
		} else if (action == 405 || !writePalette(file)) {
		    showError(file, file);
		}
	    }
	    break;
	case 109:
	case 1002:
	    launcher.stopLaunchees();
	    loadedRoot.destroy();
	    DesignerAccess.setChangesMade(false);
	    destroy();
	    break;
	}
    }

    /** Makes the windows of the loaded design and shows them; nothing of it is selected. */
    private void createDesign() {
	amTracker.setSelected((AttributeManager) null);
	loadedRoot.create();
	Enumeration e = DesignerAccess.getChildList(loadedRoot);
	while (e.hasMoreElements()) {
	    showDesignWindow((AttributeManager) e.nextElement());
	}
    }

    private static void unname(AttributeManager mgr) {
	mgr.set("name", null);
	for (Enumeration e = DesignerAccess.getChildList(mgr); e.hasMoreElements();) {
	    unname((AttributeManager) e.nextElement());
	}
    }

    private void showDesignWindow(AttributeManager mgr) {
	if (mgr instanceof WindowShadow) {
	    if (isLayoutMode()) {
		((WindowShadow) mgr).layoutMode();
	    }
	    ((WindowShadow) mgr).showComponent();
	}
    }

    /**
     * Applies the edits pending in the attribute editor; false when one is refused.
     */
    public boolean applyAttributes() {
	return gui.attributeEditor.applyEdits();
    }

    /** The .gui file of the design, or null while it has none. */
    public String getSaveFileName() {
	return guiFile;
    }

    /**
     * Asks for a file name and saves the design there.
     */
    public boolean saveFile() {
	FileDialog fd = new FileDialog(window, window.getTitle(), FileDialog.SAVE);
	fd.show();
	String file = (fd.getFile() == null) ? null : fd.getDirectory() + fd.getFile();
	fd.dispose();
	return file != null && saveFile(file);
    }

    /**
     * Writes the design to the .gui file, which becomes the design's file.
     */
    public boolean saveFile(String file) {
	try {
	    GenMain.save(loadedRoot, file);
	} catch (IOException ex) {
	    showError(file, ex.getMessage());
	    return false;
	}
	setLoadedRoot(loadedRoot, file);
	DesignerAccess.setChangesMade(false);
	setStatusBar(file);
	return true;
    }

    /**
     * Whether the design windows are laid out rather than shown as they run: always in the
     * designer, whose windows have no preview; Run shows them as they run.
     */
    public boolean isLayoutMode() {
	return true;
    }

    /** The dash of the designer window: the list of the design's windows and the status line. */
    public Container getDashPanel() {
	return dash;
    }

    public Integrator getIntegrator() {
	return integrator;
    }

    public VJHelp VJHelp() {
	return vjHelp;
    }

    public AMTracker AMTracker() {
	return amTracker;
    }

    public Root getLoadedRoot() {
	return loadedRoot;
    }

    /**
     * The design window, as it is laid out, that the selection is in, or whose empty cell is
     * selected; else null.
     */
    public RootWindow selectedWindow() {
	for (AttributeManager m = amTracker.getSelected(); m != null; m = m.getParent()) {
	    if (m instanceof WindowShadow) {
		return (RootWindowHelper) ((WindowShadow) m).getHelper();
	    }
	}
	return RootWindowHelper.cellWindow;
    }

    public PaletteGroup getPaletteGroup() {
	return paletteGroup;
    }

    /**
     * Keeps the palette, as it now is, in the user's palette file.
     */
    public void backupPalette() {
	if (paletteFile() != null && gui != null) {
	    writePalette(paletteFile());
	}
    }

    /** Shows the text in the designer window's status line. */
    public void setStatusBar(String text) {
	if (status != null) {
	    status.setText(text);
	    dash.validate();
	}
    }

    /** Shows the attribute editor, which edits the selected object. */
    public void showAttributeEditor() {
	gui.attributeEditor.show();
    }

    /**
     * The shadow classes of the imported beans: those of the palette's jar components.
     */
    public Vector getBeanShadowClassesList() {
	Vector v = new Vector();
	PaletteData data = paletteGroup.getPaletteData();
	for (PaletteFolderNode f = (data == null) ? null : data.getFolderList(); f != null;
	     f = f.getNextFolderNode()) {
	    for (PaletteComponentNode c = f.getFolder().getComponentList(); c != null;
		 c = c.getNextComponentNode()) {
		if (c.getComponent() instanceof JarComponent) {
		    v.addElement(c.getComponent().getMgrClassName());
		}
	    }
	}
	return v;
    }

    /**
     * After beans were upgraded: the shadow classes' jars, which the palette's components
     * name, are kept in the user's palette file.
     */
    public void updateBeanShadowClassesAndSave(Vector classes) {
	backupPalette();
    }

    /**
     * Loads the design again, as it is now, so that its beans are made by the upgraded
     * classes.
     */
    public void reloadDesignAfterUpdateCheck() {
	Root root = (Root) GenMain.copy(loadedRoot);
	loadedRoot.destroy();
	setLoadedRoot(root, guiFile);
	createDesign();
    }
}
