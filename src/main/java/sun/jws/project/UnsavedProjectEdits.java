/*
 * Dialog that asks what to do with unsaved project edits, offering save, discard or cancel. Save
 * calls ep.saveEdits(), discard calls ep.reset(), and every choice hides the dialog; the caller
 * then reads getStatus() to learn whether to go on.
 */
package sun.jws.project;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;

public class UnsavedProjectEdits extends UserDialog {
    
    UserTextButton save;
    UserTextButton nosave;
    UserTextButton neither;
    EditProject ep;
    /**
     * True after save or discard, false after cancel; stays false if the dialog closes without a
     * button press.
     */
    boolean result;
    
    UnsavedProjectEdits(EditProjectDialog dialog, EditProject ep) {
	super(false, "jws.project.unsavedtitle", dialog.parent, true);
	
	this.ep = ep;
	setLayout(new ColumnLayout());
	add(new UserLabel("jws.project.unsavedproject"));
	// The first pack sizes the dialog around the message before the button row is added and packed
	// again.
	pack();

	Panel p = new Panel();
	p.setLayout(new FlowLayout());
	p.add(save = new UserTextButton("jws.project.save"));
	p.add(nosave = new UserTextButton("jws.project.nosave"));
	p.add(neither = new UserTextButton("jws.project.cancel"));
	add(p);
	pack();
    }
    
    public boolean action(Event e, Object arg) {
	if (e.target == save) {
	    ep.saveEdits();
	    result = true;
	    hide();
	    return true;
	} else if (e.target == nosave) {
	    result = true;
	    ep.reset();
	    hide();
	    return true;
	} else if (e.target == neither) {
	    result = false;
	    hide();
	    return true;
	}
	return false;
    }
    
    public boolean getStatus() {
	return result;
    }
}
