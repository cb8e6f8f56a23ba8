/*
 * Builds a find dialog whose label, checkboxes and buttons take their text from keys formed by
 * prefixing the base name given to the constructor; for example, base "edit" gives
 * "edit.find.findstringlabel". The constructor stores that base before calling init, which lays
 * out a label and search field on one row, then a checkbox row and a button row. Button presses
 * and Enter in the search field are routed by action to three hook methods. Callers read or preset
 * the search text and options through the getters and setters.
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

public class FindDialog extends UserDialog {
    protected Frame parentFrame;
    TextField findString;
    UserCheckbox ignoreCaseBox;
    UserCheckbox findBackwardBox;
    String domainName;

    public FindDialog(String baseName, Frame f, boolean modal) {
	super(false, baseName + ".find", f, modal);
	domainName = baseName;
	parentFrame = f;

	init();
    }

    protected void init() {
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridbag);

	// GridBagLayout.setConstraints keeps a copy of the constraints, so the insets and widths
	// changed below affect only the components added after each change.
	c.insets = new Insets(20, 10, 5, 5);
	c.fill = GridBagConstraints.BOTH;
	c.weightx=0;

        add(new UserLabel(domainName + ".find.findstringlabel"),
	    gridbag, c);

	c.insets.left = 5;
	c.insets.right = 10;
	// REMAINDER ends the row here and stays set, so the checkbox panel and button panel that
	// follow each fill a whole row.
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1;
	add(findString = new UserTextField(), gridbag, c);


	c.insets.top = 5;
	c.insets.right= 5;
	c.weighty=0;
	Panel checkboxPanel = createCheckboxPanel();
	add(checkboxPanel, gridbag, c);

	c.weighty=0;
	Panel buttons = createButtonPanel();
	add(buttons, gridbag, c);

	pack();
    }

    private Panel createCheckboxPanel() {
	Panel panel = new Panel();
	ignoreCaseBox = new UserCheckbox(domainName + ".find.ignorecasebox");
	findBackwardBox = new UserCheckbox(domainName + ".find.findbackwardbox");

	panel.setLayout(new FlowLayout());
	panel.add(ignoreCaseBox);
	panel.add(findBackwardBox);
	return panel;
    }

    private Panel createButtonPanel() {
	Panel    panel = new BorderedPanel("",23,null);
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	panel.setLayout(gbl);

	gbc.insets = new Insets(10, 5, 5, 5);
	gbc.gridy = 0;

	gbc.gridx = 0;
	UserTextButton utb = new UserTextButton(domainName + ".find.findnext");
	gbl.setConstraints(utb, gbc);
	panel.add(utb, gbc);

	// Each button takes the next column of row 0, placing the findnext, cancel and help buttons
	// left to right.
	gbc.gridx++;
	utb = new UserTextButton(domainName + ".find.cancel");
	gbl.setConstraints(utb, gbc);
	panel.add(utb, gbc);

	gbc.gridx++;
	utb = new UserTextButton(domainName + ".find.help");
	gbl.setConstraints(utb, gbc);
	panel.add(utb, gbc);

	return panel;
    }


    /**
     * Registers the constraints with the layout for this component, then adds it with plain add,
     * which carries no constraints of its own.
     */
    void add(Component c, GridBagLayout g, GridBagConstraints gc) {
        g.setConstraints(c, gc);
	add(c);
    }

    public boolean action(Event evt, Object obj) {
	// Buttons are told apart by the ending of the event argument, matched against the last part of
	// each button's key; an unmatched button falls through to the superclass.
	if (evt.target instanceof Button) {
	    String name = (String) evt.arg;
	    if (name.endsWith("findnext"))
		return findnextBtnPress(evt, obj);
	    else
	    if (name.endsWith("cancel"))
		return cancelBtnPress(evt, obj);
	    else
	    if (name.endsWith("help"))
		return helpBtnPress(evt, obj);
	}

	// Pressing Enter in the search field acts like the findnext button.
	if (evt.target instanceof TextField) {
	    if (evt.target == findString)
		return findnextBtnPress(evt, obj);
	}

	return super.action(evt, obj);
    }


    /**
     * The three handlers only return true, marking the event handled; a subclass overrides them to
     * do the actual search, close or help.
     */
    public boolean findnextBtnPress(Event evt, Object obj) {
	return true;
    }

    public boolean cancelBtnPress(Event evt, Object obj) {
	return true;
    }

    public boolean helpBtnPress(Event evt, Object obj) {
        return true;
    }

    public String getFindString() {
	return findString.getText();
    }

    public boolean getIgnoreCase() {
	return ignoreCaseBox.getState();
    }

    public boolean getFindBackward() {
	return findBackwardBox.getState();
    }

    public void setFindString(String newText) {
       findString.setText(newText);
    }

    public void setIgnoreCase(boolean state) {
	ignoreCaseBox.setState(state);
    }

    public void setFindBackward(boolean state) {
	findBackwardBox.setState(state);
    }


    public void selectText() {
	findString.selectAll();
    }

}
