package sun.jws.html;

import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserTextButton;
import sun.jws.util.Tree;

import belvolio.jws.visual.designer.awt.SpinValueBox;

/**
 * This creates the Insert Row dialog box, and implements the insert feature.
 */
class InsertRowWindow extends UserDialog {

    // global instance
    static InsertRowWindow globalWin = null;

    /** 
     * The property name associated with this window. 
     */
    static final String propName = "insertrowwin";

    /**
     * The base name associated with the menu item and buttons.
     */
    static final String menuName = "insertrow.";

    /** 
     * The owner of this window. 
     */
    Frame owner;

    /**
     * The table that we're going to have inserted the row in.
     */
    TABLE_View targetTable;

    /**
     * The current page that this window is associated with.
     */
    Page currentPage;

    /**
     * The TD_View that is the focus of the insert row dialog.
     */
    TD_View	currentCell;

    /**
     * The inserted rows SpinBox.
     */
    private SpinValueBox numberOfRows;

    /**
     * The cell is bound before the layout is built, so targetTable is already set when a button
     * can fire.
     */
    public InsertRowWindow(Frame frm, Page page, TD_View cell) {
	super(false, propName, frm);

	setFramePageCell(frm, page, cell);

	String sep = File.separator;
	setTitle(I18N.getMsg("sun.jws.html.InsertRowWindow.Java__Workshop__-__Inse.9"));
    
	// create a table of settings
	int gridy = 1;
	Panel rowPanel = new Panel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	rowPanel.setLayout(gridbag);
	 
	// create each row of settings
	Label label = new Label(I18N.getMsg("sun.jws.html.InsertRowWindow.__Number__of__Rows-co-__"));
	gridbag.setConstraints(label, cons);
	rowPanel.add(label);
	// Reset puts this box back to 1.
	numberOfRows = new SpinValueBox("", 1, 99, 1, 2);
	gridbag.setConstraints(numberOfRows, cons);
	rowPanel.add(numberOfRows);
	gridy++;

	// attach to the frame
	add("Center", rowPanel);

	// create the button panel
	Panel buttonPanel = createButtonPanel();
	add("South", buttonPanel);
	pack();

    }

    /**
     * Rebinds the dialog to a new owner, page and cell, so one instance can be reused for another
     * table.
     */
    public void setFramePageCell(Frame frm, Page page, TD_View cell) {
	owner = frm;
	currentPage = page;
	currentCell = cell;
	
	TagView tv = (TagView)cell;
	
	// walk up to the enclosing table
	Tree t = tv.parent;
	while (t != null) {
	    tv = (TagView)t;
	    if (tv instanceof TABLE_View) {
		targetTable = (TABLE_View) tv;
		break;
	    } else {
		t = tv.parent;
	    }
	}
    }

    private Panel createButtonPanel() {
	Component button = null;
	
	Panel buttons = new Panel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	// 10 pixels above and below, 20 on each side of every button.
	cons.insets = new Insets(10,20,10,20);
	buttons.setLayout(gridbag);
	
	// Both constraints default to RELATIVE, so the buttons sit in one row in the order added.
	// action() picks a button by the suffix of its name.
	button = new UserTextButton("jws.ok");
	gridbag.setConstraints(button, cons);
	buttons.add(button);
	
	button = new UserTextButton("jws.apply");
	gridbag.setConstraints(button, cons);
	buttons.add(button);
	
	button = new UserTextButton("jws.cancel");
	gridbag.setConstraints(button, cons);
	buttons.add(button);
	
	button = new UserTextButton("jws.reset");
	gridbag.setConstraints(button, cons);
	buttons.add(button);
	
	button = new UserTextButton("jws.help");
	gridbag.setConstraints(button, cons);
	buttons.add(button);
	
	return buttons;
    }

    /**
     * Closing the window only hides it, so the instance and its settings survive for the next use.
     */
    public boolean handleEvent(Event e) {
	if (e.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	return super.handleEvent(e);
    }
    
    /**
     * Buttons are matched by the end of the action argument, and the first matching suffix wins.
     * OK inserts and then hides. Apply inserts and leaves the dialog open.
     */
    public boolean action(Event evt, Object obj) {
	if (evt.target instanceof Button) {
	    String name = (String) evt.arg;
	    if (name.endsWith("ok")) {
		insertRow();
		hide();
		return true;
	    }
	    if (name.endsWith("apply")) {
		insertRow();
		return true;
	    }
	    if (name.endsWith("reset")) {
		resetInsertRowWindow();
		return true;
	    }
	    if (name.endsWith("cancel")) {
		hide();
		return true;
	    }
	    if (name.endsWith("help")) {
		return true;
	    }
	}
	return false;
    }

    void showError(String msg, String arg) {
    }

    private void insertRow() {
	int i=1;
	int j=1;
	// Stays 1 when the current cell is not found in the grid.
	int row=1;

	TD_View tmpTD;
	if (numberOfRows.getValue() > 0) {
	    // set the cursor to busy
	    owner.setCursor(Frame.WAIT_CURSOR);
	    // determine the row of the current cell
	    for(i=1;i<targetTable.numberOfRows+1;i++) {
		for(j=1;j<targetTable.numberOfColumns+1;j++) {
		    tmpTD = (TD_View) targetTable.tableRowCol.element(i, j);
		    if (currentCell.equals(tmpTD)) row = i;
		}
	    }
	    targetTable.insertRow(row, numberOfRows.getValue());
	    // mark the table as no longer fully baked
	    targetTable.fullyBaked = false;
	    // reset cursor to rest
	    owner.setCursor(Frame.DEFAULT_CURSOR);
	}
    }

    private void resetInsertRowWindow() {
	numberOfRows.setValue(1);
    }
}
