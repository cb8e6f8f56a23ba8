/*
 * Builds a find-and-replace dialog: find and replace text fields, ignore-case and search-backward
 * checkboxes, and a row of Find Next, Replace, Cancel and Help buttons. Every label is named by a
 * resource key that starts with the given domain name. action() routes button presses and Enter in
 * either text field to four hook methods. These hooks only return true here and are meant to be
 * overridden. The getters and setters read and write the field and checkbox state.
 */
package sun.jws.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;

public class ReplaceDialog extends UserDialog 
{

    protected Frame parentFrame;
    protected UserTextButton replaceButton;

    TextField findString, replaceString;
    UserCheckbox ignoreCaseBox, findBackwardBox;
    String domainName;

    public ReplaceDialog(String name, Frame parent, boolean isModal) {
	// The dialog's own key is the domain name plus ".replace". The constructor fills its
	// components right away through init().
	super(false, name+".replace", parent, isModal);
	domainName = name;
	parentFrame = parent;
	init();
    }

    protected void init() {
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	this.setLayout(gridbag);

	c.insets = new Insets(20, 10, 5, 5);
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 0.0;
	this.add(new UserLabel(domainName+".find.findstringlabel"), gridbag, c);    
	// gridwidth REMAINDER makes the text field end its row. It is reset to 1 so the next label
	// starts a fresh row in the first column.
	c.insets.left = 5;
	c.insets.right = 10;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	findString = new UserTextField();
	this.add(findString, gridbag, c);
	c.gridwidth = 1;

	c.weightx = 0.0;
	this.add(new UserLabel(domainName+".replace.replacestringlabel"), gridbag, c);
	c.insets.left = 5;
	c.insets.right = 10;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	replaceString = new UserTextField();
	this.add(replaceString, gridbag, c);

	// gridwidth is still REMAINDER from the replace field, so the checkbox panel and the button
	// panel each take a full row of their own.
	c.insets.top = 5;
	c.insets.right = 5;
        c.weighty = 0.0;
	Panel checkboxPanel = createCheckboxPanel();
	this.add(checkboxPanel, gridbag, c);

        c.weighty = 0.0;
	Panel buttons = createButtonPanel();
	this.add(buttons, gridbag, c);

	pack();
	// pack() computes the height, and the width is then fixed at 400 pixels.
	resize(400, preferredSize().height);
    }

    private Panel createCheckboxPanel() {
	Panel panel = new Panel();
	ignoreCaseBox = new UserCheckbox(domainName+".find.ignorecasebox");
	findBackwardBox = new UserCheckbox(domainName+".find.findbackwardbox");
	panel.setLayout(new FlowLayout());
	panel.add(ignoreCaseBox);
	panel.add(findBackwardBox);
	return panel;
    }

    private Panel createButtonPanel() {
	Panel panel = new BorderedPanel("", 23, null);
	GridBagConstraints gbc = new GridBagConstraints();
	GridBagLayout gbl = new GridBagLayout();
	panel.setLayout(gbl);
	gbc.insets = new Insets(10, 5, 5, 5);
	// gridy stays 0 and gridx grows by one per button, so the four buttons sit in columns 0-3 of
	// one row.
	gbc.gridy = 0;
	gbc.gridx = 0;
	UserTextButton utb = new UserTextButton(domainName+".find.findnext");
	gbl.setConstraints(utb, gbc);
	panel.add(utb, gbc);
	gbc.gridx++;
	replaceButton = new UserTextButton(domainName+".replace.replace");
	gbl.setConstraints(replaceButton, gbc);
	panel.add(replaceButton, gbc);
	gbc.gridx++;
	utb = new UserTextButton(domainName+".find.cancel");
	gbl.setConstraints(utb, gbc);
	panel.add(utb, gbc);    
	gbc.gridx++;
	utb = new UserTextButton(domainName+".find.help");
	gbl.setConstraints(utb, gbc);
	panel.add(utb, gbc);    
	return panel;
    }

    /**
     * Applies the constraints to the component and then adds it. Constraints must be set on the
     * layout for the component to be placed by them.
     */
    void add(Component c, GridBagLayout g, GridBagConstraints gc) {
        g.setConstraints(c, gc);
        add(c);
    }

    /**
     * A button is identified by the suffix of its event argument, taken as a String. Enter in the
     * find field acts like Find Next, and in the replace field like Replace. Anything else goes to
     * the superclass.
     */
    public boolean action(Event evt, Object what) {
	if (evt.target instanceof Button) {
	    String name = (String)evt.arg;

	    if (name.endsWith("findnext"))
		return findnextBtnPress(evt, what);
	    if (name.endsWith("replace"))
		return replaceBtnPress(evt, what);
	    if (name.endsWith("cancel"))
		 return cancelBtnPress(evt, what);
	    if (name.endsWith("help"))
		return helpBtnPress(evt, what);
	}
	if (evt.target instanceof TextField) {
	    if (evt.target == findString)
		return findnextBtnPress(evt, what);
	    if (evt.target == replaceString)
		return replaceBtnPress(evt, what);
	}
	return super.action(evt, what);
    }

    /**
     * Each hook returns true so the event counts as handled.
     */
    public boolean findnextBtnPress(Event evt, Object what) { return true; }
    public boolean replaceBtnPress(Event evt, Object what) { return true; }
    public boolean cancelBtnPress(Event evt, Object what) { return true; }
    public boolean helpBtnPress(Event evt, Object what) { return true; }

    public String getFindString() { return findString.getText(); }
    public String getReplaceString()  { return replaceString.getText(); }
    public boolean getIgnoreCase() { return ignoreCaseBox.getState(); }
    public boolean getFindBackward() { return findBackwardBox.getState(); }
    public void setFindString(String inText) { findString.setText(inText); }
    public void setReplaceString(String inText) { replaceString.setText(inText); }
    public void setIgnoreCase(boolean ignoreCase) {
        ignoreCaseBox.setState(ignoreCase);
    }
    public void setFindBackward(boolean findBackward) {
        findBackwardBox.setState(findBackward);
    }
    /**
     * Selecting the find text lets the user overwrite it by typing when the dialog reopens.
     */
    public void selectText() {
	findString.selectAll();
    }

}
