package sun.jws.project;

import java.awt.Panel;
import java.util.Vector;

import sun.jws.base.ProjectItem;
import sun.jws.base.ProjectNotice;
import sun.jws.base.Session;

/**
 * A tab of the project edit dialog: it shows the settings of a project item and applies the
 * edits to it.
 */
public abstract class EditTabPanel extends Panel {
    /**
     * The help page of the tab.
     */
    String helpURL;

    /**
     * Shows the fields of pi.
     */
    public abstract void update(ProjectItem pi);

    /**
     * Writes the fields into the project; true if that failed.
     */
    public abstract boolean applyCallback();

    /**
     * Drops the edits not yet applied.
     */
    public abstract void reset();

    public abstract boolean getUnsavedEdits();

    public void help() {
	Session.showHelp(helpURL);
    }

    /**
     * Tells the project listeners that pi was changed (action 7).
     */
    public void sendEditProjectNotice(ProjectItem pi) {
	Vector receivers = Session.getProjectRegistry().getRegistered();
	for (int i = 0; i < receivers.size(); i++)
	    ((ProjectNotice)receivers.elementAt(i)).projectNoticeEvent(7, pi, null);
    }
}
