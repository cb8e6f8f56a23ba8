package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Panel;

import sun.jws.base.ProjectItem;

/**
 * The tabs of the project edit dialog. Only the general tab exists; the build, debug and run
 * tabs are left null, and every user checks for that.
 */
public class EditProject extends Panel {
    EditProjectDialog parent;
    GeneralPanel generalPanel;
    EditTabPanel buildPanel, debugPanel, runPanel;
    boolean unsavedEdits;

    public EditProject(EditProjectDialog parent) {
	this.parent = parent;
	setLayout(new BorderLayout());
	add("Center", generalPanel = new GeneralPanel(parent, this));
    }

    public void update(ProjectItem pi) {
	generalPanel.update(pi);
    }

    public boolean getUnsavedEdits() {
	return unsavedEdits;
    }

    public void setUnsavedEdits(boolean value) {
	unsavedEdits = value;
    }

    /**
     * Writes the project file; false if that failed (the project item has shown why).
     */
    public boolean writeFile(ProjectItem pi) {
	return pi.write();
    }

    /**
     * Applies the edits of the tabs, as OK does.
     */
    public void saveEdits() {
	if (!generalPanel.applyCallback())
	    generalPanel.sendEditProjectNotice(generalPanel.projectItem);
    }

    public void reset() {
	generalPanel.reset();
    }
}
