package belvolio.jws.visual.designer.base;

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
 * imported into the integrator's configuration.
 */
public class Designer extends Group {
    private static Designer designer;

    private Integrator integrator;
    private VJHelp vjHelp = new VJHelp();
    private AMTracker amTracker;
    private Root loadedRoot = new Root();
    private PaletteGroup paletteGroup;

    private DesignerRoot gui;

    public Designer(Integrator integrator) {
	designer = this;
	this.integrator = integrator;
	vjHelp.registerIntegrator(integrator);
	if (integrator != null) {
	    Global.util.setClassLoader(new BeansLoader(integrator.getConfigDirWithSeparator()));
	}
	amTracker = new AMTracker(this);
	paletteGroup = new PaletteGroup(new Palette());
    }

    public static Designer getDesigner() {
	return designer;
    }

    protected Root initRoot() {
	gui = new DesignerRoot(this);
	gui.generateDialog.set("generator", new GenCode(loadedRoot, null));
	return gui;
    }

    /**
     * The console asks for the options dialog; the rest of the messages of the dialogs
     * (Generate, Merge, selectedChoice) need the designer window.
     */
    public boolean handleMessage(Message msg) {
	if (msg.target == gui.generateConsole && msg.name.equals("ShowGenerateOptions")) {
	    gui.generateDialog.show();
	    return true;
	}
	return super.handleMessage(msg);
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
