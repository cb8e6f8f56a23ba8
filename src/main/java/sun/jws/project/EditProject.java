/*
 * Builds the project edit dialog's four tabs inside a FlipCard: a general panel and three
 * SettingsPanels, each given the project property keys it edits. update and reset pass each call
 * on to all four tabs. The unsaved-edits flag kept here is what EditProjectDialog.hide checks
 * before closing, and saveEdits applies the tabs through the general panel.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectItem;
import sunw.kfc.beans.flipcard.FlipCard;

/**
 * The tabs of the project edit dialog: general, build, debug and run.
 */
public class EditProject extends Panel {
    EditProjectDialog parent;
    GeneralPanel generalPanel;
    EditTabPanel buildPanel, debugPanel, runPanel;
    boolean unsavedEdits;

    public EditProject(EditProjectDialog parent) {
	this.parent = parent;
	setLayout(new BorderLayout());
	generalPanel = new GeneralPanel(parent, this);
	// Each key array picks the properties its tab shows, in order; "sun.jws.files" becomes the
	// file list.
	buildPanel = new SettingsPanel(this, "build", new String[] {"sun.jws.options",
		"sun.jws.classdir", "sun.jws.classpath", "sun.jws.files"});
	debugPanel = new SettingsPanel(this, "debug", new String[] {"sun.jws.sourcepath",
		"sun.jws.javaArguments"});
	runPanel = new SettingsPanel(this, "run", new String[] {"sun.jws.classname",
		"sun.jws.arguments", "sun.jws.width", "sun.jws.height", "sun.jws.params"});
	// tabs and titles pair up by index, so the two arrays must stay in the same order.
	Component[] tabs = {generalPanel, buildPanel, debugPanel, runPanel};
	String[] titles = {I18N.getMessage("jws.project.generaltab"), I18N.getMessage("jws.project.buildtab"),
		I18N.getMessage("jws.project.debugtab"), I18N.getMessage("jws.project.runtab")};
	add("Center", new FlipCard(tabs, titles));
    }

    public void update(ProjectItem pi) {
	generalPanel.update(pi);
	buildPanel.update(pi);
	debugPanel.update(pi);
	runPanel.update(pi);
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
     * Applies the edits of the tabs, as Apply does.
     */
    public void saveEdits() {
	// The event is built as if the Apply button were clicked, so generalPanel runs its own Apply
	// path.
	generalPanel.action(new Event(generalPanel.applyButton, Event.ACTION_EVENT, "jws.apply"), "jws.apply");
    }

    public void reset() {
	generalPanel.reset();
	buildPanel.reset();
	debugPanel.reset();
	runPanel.reset();
    }
}
