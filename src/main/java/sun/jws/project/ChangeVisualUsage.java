package sun.jws.project;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserTextButton;

/**
 * Asks before the visual designer is switched on or off for a project: on apply, its sources
 * are kept as .bak files. Cancel puts the check box back.
 */
public class ChangeVisualUsage extends UserDialog {
    EditProject editProject;

    public ChangeVisualUsage(EditProjectDialog dialog, EditProject editProject, String projectName) {
	super(false, "jws.project.changevisual", dialog.parent, true);
	this.editProject = editProject;
	setLayout(new ColumnLayout());
	add(new Label(I18N.fmtMsg("sun.jws.project.ChangeVisualUsage.text", projectName)));
	Panel p = new Panel();
	p.setLayout(new FlowLayout());
	p.add(new UserTextButton("jws.ok"));
	p.add(new UserTextButton("jws.cancel"));
	add(p);
	pack();
    }

    public boolean action(Event e, Object arg) {
	if ("jws.cancel".equals(arg)) {
	    cancel();
	    return true;
	} else if ("jws.ok".equals(arg)) {
	    hide();
	    return true;
	}
	return false;
    }

    protected void cancel() {
	editProject.generalPanel.visualcb.setState(!editProject.generalPanel.visualcb.getState());
	hide();
    }
}
