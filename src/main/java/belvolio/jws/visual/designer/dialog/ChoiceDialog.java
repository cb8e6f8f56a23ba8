/*
 * Shows a message above a row of buttons, one for each entry in the choices array, and reports
 * which button was pressed. Setting choices removes the old buttons and builds a new row, with
 * each button in its own grid column. Setting message updates a text shadow and repacks the dialog
 * if it is showing. When a button fires, action records its label and index in the selectedChoice
 * attributes, passes the label to the parent group (or, with no parent, to the top-level frame as
 * an action event) and sets visible to false.
 */
package belvolio.jws.visual.designer.dialog;

import java.awt.Event;
import java.awt.Frame;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow;

/**
 * Dialog showing a message and a row of choice buttons (by default a
 * single OK button).
 **/
public class ChoiceDialog extends Group {

    private ChoiceDialogRoot gui;
    /**
     * Starts as a single localized OK label. Setting choices replaces the whole array, and
     * getOnGroup returns it as stored.
     */
    private String[] choice = {I18N.getMsg("belvolio.jws.visual.designer.dialog.ChoiceDialog.Ok")};
    private ButtonShadow[] button;

    public ChoiceDialog () {
        attributes.add("message", "java.lang.String", I18N.getMsg("belvolio.jws.visual.designer.dialog.ChoiceDialog.<message__goes__here>"), 0);
        attributes.add("choices", "[Ljava.lang.String;", choice, 0);
        attributes.add("selectedChoice", "java.lang.String", null, 0);
        // -1 means no choice has been made yet. action stores the matched index here.
        attributes.add("selectedChoiceIndex", "java.lang.Integer", new Integer(-1), 0);
	
	addForwardedAttributes();
    }

    protected Root initRoot(){
	// Message and choices handling read gui, so this root must be built before they are used.
	gui = new ChoiceDialogRoot(this);
	addAttributeForward(gui.getMainChild());
	return gui;
    }

    protected void initGroup() {
    }

    protected void showGroup() {
	// Packing sizes the dialog to the current message and button row before validation lays it
	// out.
	gui.dialog.pack();
	gui.dialog.invalidate();
	gui.dialog.validate();
    }
    protected void hideGroup() {
    }
    protected void createGroup() {
    }
    protected void destroyGroup() {
    }
    protected void startGroup() {
    }
    protected void stopGroup() {
    }
    
    protected Object getOnGroup(String key) {
	if (key.equals("message")) {
	    return gui.message.get("text");
	}
	else if (key.equals("choices")) {
	    return choice;
	} 
	else {
	    return super.getOnGroup(key);
	}
    }
    protected void setOnGroup(String key, Object value) {
	if (key.equals("message")) {
	    gui.message.set("text", value);
	    if (isShowing()) {
		gui.dialog.pack();
	    }
	}
	else if (key.equals("choices")) {
	    // The old buttons come out first so the new set is not added beside them.
	    if (button != null) {
	        for (int i=0; i < button.length; i++) {
		   gui.choices.remove(button[i]);
		}
		button = null;
	    }
	    choice = (String[]) value;
	    // A null or empty array leaves the row with no buttons and button set to null.
	    if (choice != null && choice.length > 0) {
	        button = new ButtonShadow[choice.length];
	        for (int i=0; i < choice.length; i++) {
		    button[i] = new ButtonShadow();
		    button[i].set("text", choice[i]);
		    GBConstraints g = (GBConstraints)button[i].get("GBConstraints");
		    // Buttons run left to right in array order. For example, choices {Yes, No} go to
		    // columns 0 and 1. The constraints are fetched, changed and set back.
		    g.gridx = i;
		    button[i].set("GBConstraints", g);
		    gui.choices.add(button[i]);
	        }
	    	// create is called again only on a row that has already been created.
	    	if (gui.choices.isCreated()) {
	            gui.choices.create();
	    	}
		if (isShowing()) {
		    gui.dialog.pack();
	    	}
	    }
	}
	else {
	    super.setOnGroup(key, value);
	}
    }

    public boolean handleMessage(Message msg) {
	return super.handleMessage(msg);
    }
    public boolean handleEvent(Message msg, Event evt) {
	return super.handleEvent(msg, evt);
    }
    public boolean action(Message msg, Event evt, Object what) {
	if (msg.target instanceof ButtonShadow) {
	    // The pressed button's label is the result. Matching it against choice gives the index, so
	    // duplicate labels always resolve to the first match.
	    String s = (String)((ButtonShadow)msg.target).get("text");
	    set("selectedChoice", s);
	    for (int i=0; i < choice.length; i++) {
		if (s.equals(choice[i])) {
		    set("selectedChoiceIndex", new Integer(i));
		    break;
		}
	    }
	    // With a parent group the choice goes out as a selectedChoice message. Otherwise it is
	    // posted as an action event to the top-level frame, if there is one.
	    if (getParentGroup() != null) {
	        postMessageToParent(new Message(this,"selectedChoice", s));
	    }	
	    else {
                Frame f = getTopLevel();
                if (f!=null)
                    f.postEvent(new Event(this, Event.ACTION_EVENT, s));
	    }
	    set("visible", Boolean.FALSE);
	    // Only button targets are reported as handled. Every other target returns false.
	    return true;
	}
	else {
	    return false;
	}
    }
}
