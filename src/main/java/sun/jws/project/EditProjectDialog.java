package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Frame;

import sun.jws.awt.UserDialog;
import sun.jws.base.ProjectItem;

/**
 * The project edit dialog. Closing it with edits not yet applied asks whether to save them
 * first; Cancel there keeps it open.
 */
public class EditProjectDialog extends UserDialog {
    Frame parent;
    EditProject editProject;

    public EditProjectDialog(Frame parent, ProjectItem pi) {
	super(false, "jws.project.editdialog", parent, false);
	this.parent = parent;
	setLayout(new BorderLayout());
	add("Center", editProject = new EditProject(this));
	editProject.update(pi);
	pack();
    }

    public void hide() {
	if (isShowing() && editProject.getUnsavedEdits()) {
	    UnsavedProjectEdits ask = new UnsavedProjectEdits(this, editProject);
	    ask.show();
	    if (!ask.getStatus())
		return;
	}
	super.hide();
    }
}
