/*
 * Shows code-generation output in a text area and relays its buttons. Close sets visible to false
 * and Clear empties the text. Options and Generate post ShowGenerateOptions and Generate messages
 * to the parent group. appendLine adds each string to the text area followed by Global.newline().
 */
package belvolio.jws.visual.designer.dialog;

import java.awt.Event;
import java.awt.TextArea;

import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;

/**
 * Modeless console dialog showing output of code generation.
 **/
public class GenerateConsole extends Group {

    private GenerateConsoleRoot gui;

    public GenerateConsole() {
	addDialogAttributes();
    }

    protected Root initRoot(){
	// gui is used by action and appendLine, so the root must exist before either of them runs.
	gui = new GenerateConsoleRoot(this);
	addAttributeForward(gui.getMainChild());
	return gui;
    }

    protected void initGroup() {
    }

    protected void showGroup() {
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
	return super.getOnGroup(key);
    }
    protected void setOnGroup(String key, Object value) {
	super.setOnGroup(key, value);
    }
    public boolean handleMessage(Message msg) {
	return super.handleMessage(msg);
    }
    public boolean handleEvent(Message msg, Event evt) {
	return super.handleEvent(msg, evt);
    }
    public boolean action(Message msg, Event evt, Object what) {
	if (msg.target == gui.consoleClose) {
	    set("visible", Boolean.FALSE);
	}
	else if (msg.target == gui.consoleClear) {
	    // Clearing sets the text attribute to an empty string.
	    gui.consoleText.set("text", "");
	}
	else if (msg.target == gui.consoleOptions) {
	    postMessageToParent(new Message(this,"ShowGenerateOptions", null));
	}
	else if (msg.target == gui.consoleGenerate) {
	    postMessageToParent(new Message(this,"Generate", null));
	}
	// Returns true for every target, including ones that match no button.
	return true;
    }  

    public void appendLine(String s) {
	// Appends directly to the AWT TextArea body rather than through the text attribute.
	TextArea ta = (TextArea)gui.consoleText.getBody();
	ta.appendText(s+Global.newline());
    }

}
