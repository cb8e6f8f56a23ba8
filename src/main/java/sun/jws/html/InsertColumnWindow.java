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
 * This creates the Insert Column dialog box, and implements the insert feature.
 */
class InsertColumnWindow extends UserDialog {

    // global instance
    static InsertColumnWindow globalWin = null;

    /** 
     * The property name associated with this window. 
     */
    static final String propName = "insertcolumnwin";

    /**
     * The base name associated with the menu item and buttons.
     */
    static final String menuName = "insertcolumn.";

    /** 
     * The owner of this window. 
     */
    Frame owner;

    /**
     * The table that we're going to have inserted the column in.
     */
    TABLE_View targetTable;

    /**
     * The current page that this window is associated with.
     */
    Page currentPage;

    /**
     * The TD_View that is the focus of the insert column dialog.
     */
    TD_View	currentCell;

    /**
     * The inserted columns SpinBox.
     */
    private SpinValueBox numberOfColumns;

    /**
     * The cell is bound before the layout is built, so targetTable is already set when a button
     * can fire.
     */
    public InsertColumnWindow(Frame frm, Page page, TD_View cell) {
	super(false, propName, frm);

	setFramePageCell(frm, page, cell);

	String sep = File.separator;
	setTitle(I18N.getMsg("sun.jws.html.InsertColumnWindow.Java__Workshop__-__Inse.7"));
    
	// create a table of settings
	int gridy = 1;
	Panel columnPanel = new Panel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	columnPanel.setLayout(gridbag);
	 
	// create each row of settings
	Label label = new Label(I18N.getMsg("sun.jws.html.InsertColumnWindow.__Number__of__Columns-co-__.8"));
	gridbag.setConstraints(label, cons);
	columnPanel.add(label);
	// Reset puts this box back to 1.
	numberOfColumns = new SpinValueBox("", 1, 99, 1, 2);
	gridbag.setConstraints(numberOfColumns, cons);
	columnPanel.add(numberOfColumns);
	gridy++;

	// attach to the frame
	add("Center", columnPanel);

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
     * OK inserts and then hides. Apply inserts and leaves the dialog open. Events from anything
     * other than a Button return false so they propagate.
     */
    public boolean action(Event evt, Object obj) {
	if (evt.target instanceof Button) {
	    String name = (String) evt.arg;
	    if (name.endsWith("ok")) {
		insertColumn();
		hide();
		return true;
	    }
	    if (name.endsWith("apply")) {
		insertColumn();
		return true;
	    }
	    if (name.endsWith("reset")) {
		resetInsertColumnWindow();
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

    private void insertColumn() {
	int i=1;
	int j=1;
	// Stays 1 when the current cell is not found in the grid.
	int column=1;
	TD_View tmpTD;
	if (numberOfColumns.getValue() > 0) {
	    // set the cursor to busy
	    owner.setCursor(Frame.WAIT_CURSOR);
	    // determine the column of the current cell
	    for(i=1;i<targetTable.numberOfRows+1;i++) {
		for(j=1;j<targetTable.numberOfColumns+1;j++) {
		    tmpTD = (TD_View) targetTable.tableRowCol.element(i, j);
		    if (currentCell.equals(tmpTD)) column = j;
		}
	    }
	    targetTable.insertColumn(column, numberOfColumns.getValue());
	    // mark the table as no longer fully baked
	    targetTable.fullyBaked = false;
	    // reset cursor to rest
	    owner.setCursor(Frame.DEFAULT_CURSOR);
	}
    }

    private void resetInsertColumnWindow() {
	// Matches the starting value given to the spin box.
	numberOfColumns.setValue(1);
    }
}
