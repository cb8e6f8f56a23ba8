/*
 * Steps through name collisions found when importing one Root into the designer's loaded Root.
 * Each colliding object either gets a name typed by the user or is left on the automatic option.
 * reset reads the problemList and importApplication attributes and starts at the first problem.
 * Back, Next and Return in the rename field store the current entry through applyRenameField, then
 * move with wraparound. A typed name must be valid, unique in both Roots and not chosen for
 * another problem; otherwise the move is refused with a status message. Proceed writes the chosen
 * names into the colliding objects and posts Merge, carrying the imported Root, to the parent.
 */
package belvolio.jws.visual.designer.dialog;

import java.awt.Event;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.VJUtil;
import belvolio.jws.visual.rt.awt.StatusBar;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;

/**
 * Dialog for file merging choices.
 **/

public class MergeDialog extends Group {

    private MergeDialogRoot gui;
    private Root application;
    private Root importApplication;
    /**
     * Parallel to renameList: index i in both arrays refers to the same collision. A null rename
     * means no name was chosen.
     */
    private AttributeManager[] problemList;
    private String[] renameList;
    /**
     * Zero-based index of the problem on screen. The number label shows it plus one.
     */
    private int problemNumber;

    private static final int RETURN_KEY = 10;

    public MergeDialog() {
        // include attributes that aren't broadcast back to the Root application
        attributes.add("importApplication", "belvolio.jws.visual.rt.base.Root", null);
        attributes.add("problemList", "[Lsunsoft.jws.visual.rt.base.AttributeManager;", null);
	addDialogAttributes();
    }

    public Root initRoot() {
	gui = new MergeDialogRoot(this);
	addAttributeForward(gui.getMainChild());

	gui.label1.set("text", I18N.getMsg("belvolio.jws.visual.designer.dialog.MergeDialog.imported__names_collide"));
	gui.label2.set("text", I18N.getMsg("belvolio.jws.visual.designer.dialog.MergeDialog.unique__names_chosen"));
	return gui;
    }


    private void setProblemNumber(int n) {
	// Wraps around at both ends. For example, with 3 problems, -1 goes to 2 and 3 goes to 0.
	if  (n < 0) {
	    n = problemList.length-1;
	}
	else if (n >= problemList.length) {
	    n = 0;
	}
	problemNumber = n;
	gui.numberLabel.set("text",
	    I18N.fmtMsg("belvolio.jws.visual.designer.dialog.MergeDialog.{0}{1}.fmt", "#", String.valueOf(problemNumber + 1)));

	gui.nameLabel.set("text", (String)problemList[problemNumber].get("name"));
	// A stored rename selects the rename option again and refills the field. Otherwise the auto
	// option is selected and the field is cleared.
	if (renameList[problemNumber] != null) {
	    gui.renameCheck.set("state", Boolean.TRUE);
	    gui.renameField.set("text", renameList[problemNumber]);
	}
	else {
	    gui.autoCheck.set("state", Boolean.TRUE);
	    gui.renameField.set("text","");
	}
    }

    private int getProblemNumber() {
	return problemNumber;
    }

    private boolean applyRenameField() {
	int p = getProblemNumber();
	// Typed text counts only when the rename option is on and the field is not empty. Otherwise
	// the entry is cleared to null.
	if (((Boolean)gui.renameCheck.get("state")).booleanValue() 
	     && ((String)gui.renameField.get("text")).length()>0) {
	    renameList[p] = (String)gui.renameField.get("text");
	}
	else {
	    renameList[p] = null;
	}
	if (renameList[p] != null) {
	    // Checks run in a fixed order: first that it is a valid name, then that it is unique in
	    // both Roots, then that no other problem has chosen it. The first failure sets the status
	    // bar and returns false.
	    if (!DesignerAccess.isValidName(renameList[p])) {
		setStatusBar(I18N.fmtMsg("belvolio.jws.visual.designer.dialog.MergeDialog.-ba--qu-{0}-ba--qu-__is__not__a__va.fmt", renameList[p]));
                return false;
	    }
	    else if (!DesignerAccess.isUniqueName(application, renameList[p])
	             || !DesignerAccess.isUniqueName(importApplication, renameList[p])) {
		String msg = I18N.getMsg("belvolio.jws.visual.designer.dialog.MergeDialog.-ba--qu-__is__not__unique,__pi.1");
		setStatusBar(I18N.fmtMsg("belvolio.jws.visual.designer.dialog.MergeDialog.-ba--qu-{0}.fmt", renameList[p], msg));
                return false;
	    }
	    else {
		// also check against the other chosen names
		for(int i=0; i<renameList.length; i++) {
		    // For example, if problem index 2 already holds Button1 and index 0 picks it, the
		    // message names problem 3.
		    if(i!=p && renameList[i] != null &&
			renameList[i].equals(renameList[p])) {
			setStatusBar(I18N.fmtMsg("belvolio.jws.visual.designer.dialog.MergeDialog.alreadyassigned", renameList[p], String.valueOf(i+1)));
			return false;
		    }
		}
		return true;
	    }
	}
	// A null rename always passes.
	return true;
    }

    private void reset() {
	application = VJUtil.getDesigner(this).getLoadedRoot();
	problemList = (AttributeManager[]) get("problemList");
	importApplication = (Root)get("importApplication");
	// A fresh array discards any earlier choices each time reset runs.
	renameList = new String[problemList.length];

	setProblemNumber(0);

	gui.conflictLabel.set("text",
	    I18N.fmtMsg("belvolio.jws.visual.designer.dialog.MergeDialog.There__are__{0}__name.fmt", String.valueOf(problemList.length)));
    }

    private boolean proceed() {
	for(int i=0; i<problemList.length; i++) {
	    // Only entries with a chosen name are renamed. The others are left unchanged here.
	    if (renameList[i] != null) {
		problemList[i].set("name", renameList[i]);
	    }
	}
	postMessageToParent(new Message(this,"Merge", importApplication));
	return true;
    }

    public void showGroup() {
	initialize();
	// reset reads the group's attributes and the designer, so it runs only once the group is live.
	if (isLive()) {
	    // only reset once the group is live
	    reset();
	}
	// show the help button only when help is available
	gui.help.set("visible", new Boolean(VJUtil.getDesigner(this).VJHelp().isAvailable()));

	super.showGroup();
    }

    private void setStatusBar(String s) {
        ((StatusBar)gui.statusBar.getBody()).setText(s);
    }


    public boolean action(Message msg, Event evt, Object what) {
	if (msg.target == gui.proceedButton) {
	    // The current entry is checked and stored before proceeding, so an invalid name keeps the
	    // dialog open.
	    if (applyRenameField() && proceed()) {
		set("visible", Boolean.FALSE);
	    }
	}
	else if (msg.target == gui.cancelButton) {
	    set("visible", Boolean.FALSE);
	}
	else if (msg.target == gui.backButton) {
	    // If the check fails, the user stays on the same problem.
	    if (applyRenameField()) {
		setProblemNumber(getProblemNumber()-1);
	    }
	}
	else if (msg.target == gui.nextButton) {
	    if (applyRenameField()) {
		setProblemNumber(getProblemNumber()+1);
	    }
	}
        else if (msg.target == gui.help) {
               // display the help section named after this group's class
                VJUtil.getDesigner(this).VJHelp().showHelp("belvolio.jws.visual.designer.dialog.MergeDialog");
        }
	return true;
    }

    public boolean keyDown(Message msg, Event evt, int key) {
	if (msg.target == gui.renameField) {
	    // Typing in the field selects the rename option.
	    gui.renameCheck.set("state", Boolean.TRUE);
	    // Return works like Next: the current entry is checked and stored, then the dialog moves
	    // forward.
	    if (key == RETURN_KEY) {
		if (applyRenameField()) {
		    setProblemNumber(getProblemNumber()+1);
		}
	    }
	}
	// Returns false so the key is not reported as handled.
	return false;
    }

}
