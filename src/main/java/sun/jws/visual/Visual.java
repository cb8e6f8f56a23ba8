package sun.jws.visual;

import java.awt.Event;
import java.io.File;
import java.util.Vector;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.base.Integrator;
import belvolio.jws.visual.gen.QuickGen;
import belvolio.jws.visual.rt.base.DesignerAccess;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.Project;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.env.DeveloperContext;
import sun.jws.env.IDEFrame;
import sun.jws.env.VisualMenus;
import sun.jws.util.Platform;

/**
 * The IDE side of the GUI designer, and the designer's integrator: it gives the IDE window
 * its visual menu and receives the jws.visual. commands. jws.visual.enable starts the one
 * designer (on the current GUI project's .gui file) or brings it up again; jws.visual.disable
 * asks it to quit; each item of the visual menu performs the designer action of its code,
 * starting the designer first. It also generates Java from a .gui file for the build.
 */
public class Visual implements DeveloperDispatch, Integrator {
    /** The items of the visual menu and the designer's action codes for them. */
    static final String[] commands = {
	"file.import", "file.importURL", "file.generate", "file.save", "options.beaninfo",
	"edit.cut", "edit.copy", "edit.paste", "edit.delete", "edit.attributes",
	"insert.newwindow", "insert.nestedpanel", "options.mainwindow", "options.editpalette",
	"options.openpalette", "options.savepalette"};
    static final int[] actions = {
	104, 105, 106, 107, 410, 204, 205, 206, 207, 201, 303, 305, 304, 408, 405, 406};
    /**
     * Whether an item works from the start: opening a design from a URL, nesting panels and
     * bean information need the designer window, which this program does not have; cut,
     * copy, paste and delete follow the selection.
     */
    static final boolean[] enabled = {
	true, false, true, true, false, false, false, false, false, true,
	true, false, true, true, true, true};

    static Designer designer;

    DeveloperContext context;
    IDEFrame frame;

    public Visual(DeveloperContext context) {
	this.context = context;
	frame = (IDEFrame)context.getFrame();
	frame.setVisualMenus(new VisualMenus(context, context.getDocumentController(), frame));
	for (int i = 0; i < actions.length; i++) {
	    enableAction(actions[i], enabled[i]);
	}
	Session.register(this, "jws.visual.");
    }

    public boolean action(String cmd, Event evt) {
	if (cmd.equals("jws.visual.enable")) {
	    enable();
	    return true;
	}
	if (cmd.equals("jws.visual.disable")) {
	    if (designer != null && designer.isCreated()) {
		designer.tryQuit();
	    }
	    return true;
	}
	for (int i = 0; i < commands.length; i++) {
	    if (cmd.equals("jws.visual." + commands[i])) {
		enable();
		designer.performAction(actions[i], null, true);
		return true;
	    }
	}
	return false;
    }

    /**
     * Shows the designer, made at the first call, on the current GUI project's .gui file: when
     * the designer starts, or its design is not that file's, it opens the file (or takes it as
     * the file to save to), offering to save unsaved edits first.
     */
    void enable() {
	if (designer == null) {
	    designer = new Designer(this);
	}
	boolean first = !designer.isCreated();
	designer.show();
	ProjectItem p = ProjectContext.getCurrentProject();
	String gui = (p == null) ? null : p.getDir() + File.separator + p.getName() + ".gui";
	if (p != null && p.isGUIProject() && (first || !gui.equals(designer.getSaveFileName()))) {
	    designer.performAction(102, gui, false);
	}
    }

    public void showHelp(String window) {
	Session.showHelp(window);
    }

    public String getConfigDirWithSeparator() {
	return Platform.host.getConfigDirWithSeparator();
    }

    public void enableAction(int action, boolean enable) {
	frame.getVisualMenus().enableAction(action, enable);
    }

    /**
     * Generates the Java files of guiFile (next to it, or where its root attributes say) and
     * returns their names, or null when nothing was generated. A file that cannot be read
     * throws the ParseException that tells why.
     */
    public static Vector generate(String guiFile, Project p) {
	Vector files = new QuickGen().generate(new String[] { "-silent", guiFile });
	return (files == null || files.isEmpty()) ? null : files;
    }

    /**
     * Whether the designer's design has changed since it was saved; an edit pending in the
     * attribute editor is applied first, so that it counts.
     */
    public static boolean hasUnsavedEdits() {
	if (designer == null) {
	    return false;
	}
	designer.applyAttributes();
	return DesignerAccess.getChangesMade();
    }

    /**
     * Saves the designer's design as Save does, asking for a file when it has none; an edit
     * pending in the attribute editor is applied first.
     */
    public static void save() {
	designer.performAction(107, null, true);
    }
}
