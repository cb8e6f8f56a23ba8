package sun.jws.visual;

import java.awt.Event;
import java.util.Vector;

import belvolio.jws.visual.gen.QuickGen;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.Project;
import sun.jws.base.Session;
import sun.jws.env.DeveloperContext;
import sun.jws.env.IDEFrame;
import sun.jws.env.VisualMenus;

/**
 * The IDE side of the GUI designer: it receives the jws.visual. commands, gives the IDE window
 * its visual menus, and generates Java from a .gui file for the build. The designer window is
 * not part of this program, so there are never unsaved designer edits.
 */
public class Visual implements DeveloperDispatch {
    DeveloperContext context;

    public Visual(DeveloperContext context) {
	this.context = context;
	IDEFrame frame = (IDEFrame)context.getFrame();
	frame.setVisualMenus(new VisualMenus(context, context.getDocumentController(), frame));
	Session.register(this, "jws.visual.");
    }

    /** No jws.visual. command is handled while there is no designer window. */
    public boolean action(String cmd, Event evt) {
	return false;
    }

    /**
     * Generates the Java files of guiFile (next to it, or where its root attributes say) and
     * returns their names, or null when nothing was generated.
     */
    public static Vector generate(String guiFile, Project p) {
	Vector files = new QuickGen().generate(new String[] { "-silent", guiFile });
	return (files == null || files.isEmpty()) ? null : files;
    }

    public static boolean hasUnsavedEdits() {
	return false;
    }

    public static void save() {
    }
}
