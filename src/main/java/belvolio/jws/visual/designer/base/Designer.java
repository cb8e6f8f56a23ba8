package belvolio.jws.visual.designer.base;

import java.awt.Container;
import java.awt.Event;
import java.util.Vector;

import belvolio.jws.visual.designer.AMTracker;
import belvolio.jws.visual.designer.VJHelp;
import belvolio.jws.visual.designer.loader.BeansLoader;
import belvolio.jws.visual.designer.palette.JarComponent;
import belvolio.jws.visual.designer.palette.Palette;
import belvolio.jws.visual.designer.palette.PaletteComponentNode;
import belvolio.jws.visual.designer.palette.PaletteData;
import belvolio.jws.visual.designer.palette.PaletteFolderNode;
import belvolio.jws.visual.designer.palette.PaletteGroup;
import belvolio.jws.visual.gen.GenCode;
import belvolio.jws.visual.rt.awt.RootWindow;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;

/**
 * Stand-in for the designer, whose window (design windows, layout and attribute editors)
 * the first commit does not hold. It keeps what the designer's parts ask of it: the design
 * being edited (the loaded root, a new empty one at first), the selection tracker, help, the
 * palette with its data and the designer's own windows (DesignerRoot), among them the
 * dialogs, which are groups in its root and post their results to it. With an integrator,
 * classes are loaded through a BeansLoader, which also finds the shadows of the beans
 * imported into the integrator's configuration. Quitting asks the launchees, then offers to
 * save unsaved edits of the design.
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

    public Designer(Integrator integrator) {
	designer = this;
	this.integrator = integrator;
	vjHelp.registerIntegrator(integrator);
	if (integrator != null) {
	    Global.util.setClassLoader(new BeansLoader(integrator.getConfigDirWithSeparator()));
	}
	loadedRoot.setLoadedRoot(true);
	amTracker = new AMTracker(this);
	launcher = new DesignerLauncher(this);
	paletteGroup = new PaletteGroup(new Palette());
    }

    public static Designer getDesigner() {
	return designer;
    }

    protected Root initRoot() {
	gui = new DesignerRoot(this);
	gui.generateDialog.set("generator", new GenCode(loadedRoot, null));
	unsavedEditsHandler = new UnsavedEditsHandler(this, gui.unsavedEditsDialog);
	return gui;
    }

    /**
     * The console asks for the options dialog, and the unsaved-edits dialog returns the
     * user's choice; the rest of the messages of the dialogs (Generate, Merge, the other
     * choices) need the designer window.
     */
    public boolean handleMessage(Message msg) {
	if (msg.target == gui.generateConsole && msg.name.equals("ShowGenerateOptions")) {
	    gui.generateDialog.show();
	    return true;
	}
	if (msg.target == gui.unsavedEditsDialog && msg.name.equals("selectedChoice")) {
	    unsavedEditsHandler.selectedChoiceIndex(
		((Integer) gui.unsavedEditsDialog.get("selectedChoiceIndex")).intValue());
	    return true;
	}
	return super.handleMessage(msg);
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
     * Performs a command of the designer's menus; unless checked, unsaved edits are offered
     * for saving first. Of the commands, the stand-in performs quit (109, 1002), which stops
     * the launchees and destroys the design's and the designer's windows; new, open and
     * switch need the designer window.
     */
    public void performAction(int action, Object arg, boolean checked) {
	if (!checked) {
	    unsavedEditsHandler.checkAction(action, arg);
	} else if (action == 109 || action == 1002) {
	    launcher.stopLaunchees();
	    loadedRoot.destroy();
	    destroy();
	}
    }

    /**
     * Applies the edits pending in the attribute editor; the stand-in's editor holds none.
     */
    public boolean applyAttributes() {
	return true;
    }

    /** The .gui file of the design; the stand-in opens none, so it has none. */
    public String getSaveFileName() {
	return null;
    }

    /**
     * Asking for a file name needs the designer window: nothing is saved.
     */
    public boolean saveFile() {
	return false;
    }

    /**
     * No writer of .gui files exists here: nothing is saved, and false leaves the edits
     * unsaved.
     */
    public boolean saveFile(String file) {
	return false;
    }

    /** Design windows are shown as they run: layout mode belongs to the designer window. */
    public boolean isLayoutMode() {
	return false;
    }

    /** The row of tools above the design, part of the designer window. */
    public Container getDashPanel() {
	return null;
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

    /** The selected design window; there is none without the designer window. */
    public RootWindow selectedWindow() {
	return null;
    }

    public PaletteGroup getPaletteGroup() {
	return paletteGroup;
    }

    /**
     * Keeping a copy of the palette to go back to, the status bar and the attribute editor
     * are parts of the designer window.
     */
    public void backupPalette() {
    }

    public void setStatusBar(String text) {
    }

    public void showAttributeEditor() {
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
     * Saving the class mappings of the design and loading it again after beans were
     * upgraded belong to the designer window.
     */
    public void updateBeanShadowClassesAndSave(Vector classes) {
    }

    public void reloadDesignAfterUpdateCheck() {
    }
}
