/*
 * A single shared dialog for editing paragraph style, list style and horizontal alignment. Its
 * controls mirror the style that StyleTracker reports, and they are refreshed whenever the dialog
 * is shown or the tracker sends a change notification. OK and Apply read the controls back into a
 * ParagraphStyles and hand it to ParagraphStyles.setParagraphStyle. The paragraph box leaves out
 * the first style entry, so its indices are one less than paragraph type indices, while the list
 * box uses list type indices unchanged. Every button handler closes both drop-down lists.
 */
package sun.jws.html;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BoxedPanel;
import sun.jws.base.Session;

import belvolio.jws.visual.designer.awt.DropDownComboBox;

class ParagraphStyleDialog extends RootDialog
		implements StyleChangeObserver
{
    /**
     * Holds the one dialog instance; showDialog creates it on first use and reuses it afterwards.
     */
    protected static RootDialog thisFrame = null;

    private static final String propName = "parastyledlg";

    BoxedPanel  stylePanel;
    BoxedPanel	alignPanel;
    DropDownComboBox	paraStyleBox;
    DropDownComboBox	listStyleBox;
    Label	paraStyleLabel;
    Label	listStyleLabel;
    Checkbox leftCb, centerCb, rightCb;
    CheckboxGroup	alignCbg;

    /**
     * Style last read from StyleTracker or last applied; it stays null until updateStyles or
     * updateCurParaStyle runs.
     */
    ParagraphStyles	curParaStyle;


    public static void showDialog(Page page) {
	// Later calls only point the existing dialog at the new page; show then refreshes the
	// controls.
	if (thisFrame == null) {
	    thisFrame = new ParagraphStyleDialog(page);
	} else {
	    thisFrame.setCurrentPage(page);
	}
	thisFrame.show();
    }

    public ParagraphStyleDialog(Page p) {
	super(I18N.getMsg("sun.jws.html.ParagraphStyleDialog.Edit__Paragraph__Style.14"));
	// register this observer with the style tracking object
	StyleTracker.addStyleChangeObserver(this);
	setCurrentPage(p);
	init();
    }


    protected void init() {
	GridBagLayout   gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();

	setTitle(I18N.getMessage(propName + ".title"));
	setBackground(I18N.getColor("html.default.background",
			new Color(0xcccccc)));
	setLayout(gridbag);
	    
	cons.insets = new Insets(10,10,10,10);
	cons.fill = GridBagConstraints.BOTH;
	cons.gridwidth = GridBagConstraints.REMAINDER;
	cons.gridy = 0;
	stylePanel = createStylePanel();
	gridbag.setConstraints(stylePanel, cons);
	add(stylePanel);
	
	cons.gridwidth = GridBagConstraints.REMAINDER;
	cons.gridy = 1;
	alignPanel = createAlignPanel();
	gridbag.setConstraints(alignPanel, cons);
	add(alignPanel);

	cons.gridwidth = GridBagConstraints.REMAINDER;
	cons.gridy = 2;
	Panel btnPanel = createBottomBtnPanel(true, true, true);
	gridbag.setConstraints(btnPanel, cons);
	add(btnPanel);

	setResizable(false);
	// pack sizes the dialog to its panels once, and with setResizable(false) that size then stays
	// fixed.
	pack();
    }

    private BoxedPanel createAlignPanel() {
	alignPanel =
	    new BoxedPanel(I18N.getMsg("sun.jws.html.ParagraphStyleDialog.Alignment"), 
		    	   I18N.getFont("html.default.font"), 
		           I18N.getFont("jws.font"));
	// The three boxes share one group, so checking one clears the others; Left starts checked.
	alignCbg = new CheckboxGroup();
	leftCb   = new Checkbox(I18N.getMsg("sun.jws.html.ParagraphStyleDialog.Left"), alignCbg, true);
	centerCb = new Checkbox(I18N.getMsg("sun.jws.html.ParagraphStyleDialog.Center"), alignCbg, false);
	rightCb  = new Checkbox(I18N.getMsg("sun.jws.html.ParagraphStyleDialog.Right"), alignCbg, false);
	alignPanel.setLayout(new GridLayout(1,3));
	alignPanel.add( leftCb );
	alignPanel.add( centerCb );
	alignPanel.add( rightCb );

	return alignPanel;
    }

    private BoxedPanel createStylePanel() {
	int i;

	stylePanel = 
	    new BoxedPanel(I18N.getMsg("sun.jws.html.ParagraphStyleDialog.Paragraph__Style"), 
	    	           I18N.getFont("html.default.font"), 
		           I18N.getFont("jws.font"));
	GridBagLayout	gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();

	stylePanel.setLayout(gridbag);

	paraStyleBox = new DropDownComboBox();
	String[] styleNames = ParagraphStyles.getParaStyleName();
	// The loop starts at 1, so the first paragraph style is not offered; box index 0 corresponds
	// to paragraph type index 1.
	for (i=1; i<styleNames.length; i++) {
	    paraStyleBox.addItem(styleNames[i]);
	}
	paraStyleBox.itemSelected(0);
	listStyleBox = new DropDownComboBox();
	styleNames = ParagraphStyles.getListStyleName();
	// This loop starts at 0, so list box indices equal list type indices, including the first
	// entry.
	for (i=0; i<styleNames.length; i++) {
	    listStyleBox.addItem(styleNames[i]);
	}
	listStyleBox.itemSelected(0);

	paraStyleLabel = new Label(I18N.getMsg("sun.jws.html.ParagraphStyleDialog.Paragraph__Style-co-"));
	listStyleLabel = new Label(I18N.getMsg("sun.jws.html.ParagraphStyleDialog.List__Style-co-"));

	cons.insets = new Insets(10,10,0,10);
	cons.anchor = GridBagConstraints.WEST;
	cons.gridy = 0;
	// RELATIVE followed by REMAINDER puts the two labels side by side on row 0, with the two boxes
	// beneath them on row 1.
	cons.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(paraStyleLabel, cons);
	stylePanel.add(paraStyleLabel);

	cons.gridy = 0;
	cons.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(listStyleLabel, cons);
	stylePanel.add(listStyleLabel);

	cons.insets = new Insets(0,10,10,10);
	cons.gridy = 1;
	cons.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(paraStyleBox, cons);
	stylePanel.add(paraStyleBox);

	cons.gridy = 1;
	cons.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(listStyleBox, cons);
	stylePanel.add(listStyleBox);

	return stylePanel;
    }

    private void closeDropDownBoxes() {
	listStyleBox.close();
	paraStyleBox.close();
    }

    // keep current styles in sync with the dialogs selections
    private void updateCurParaStyle() {
	if (curParaStyle == null)
	    curParaStyle = new ParagraphStyles();
	// Adds 1 to undo the skipped first entry; for example, box index 0 gives paragraph type index
	// 1.
	curParaStyle.setParaTypeIndex(paraStyleBox.getSelectedIndex() + 1);
	curParaStyle.setListTypeIndex(listStyleBox.getSelectedIndex());

	// Maps the checked box to 0.0, 0.5 or 1.0; if no box is checked the value stays 0.
	float alignX = (float) 0;
	if (leftCb.getState() == true)
	    alignX = (float) 0.0;
	else if (centerCb.getState() == true)
	    alignX = (float) 0.5;
	else if(rightCb.getState() == true)  
	    alignX = (float) 1.0;
	curParaStyle.setAlignmentX(alignX);
	// Sends the style to the current selection or, failing that, the cursor position.
	ParagraphStyles.setParagraphStyle(curParaStyle);
    }


    private void applyStyles() {
	updateCurParaStyle();
    }


    /**
     * Reset discards edits by reloading the controls from the style StyleTracker holds.
     */
    private void resetStyles() {
	updateStyles();
    }


    private void updateStyles() {
	curParaStyle = StyleTracker.getParagraphStyle();
	// With no tracked style, both box labels are cleared and Left is checked.
	if (curParaStyle == null) {
	    paraStyleBox.setLabelText(null);
	    listStyleBox.setLabelText(null);
	    leftCb.setState(true);
	} else {
	    // Skip the first (as-is) item, which the box does not list
	    int paraId = curParaStyle.getParaTypeIndex() - 1;
	    // show As-is as Normal
	    if (paraId < 0) {
		// For example, type index 0 gives -1 here, which is clamped so the box shows its first
		// item.
		paraId = 0;
	    }
	    paraStyleBox.selectItem(paraId);
	    listStyleBox.selectItem(curParaStyle.getListTypeIndex());

	    float alignX = curParaStyle.getAlignmentX();
	    if (alignX == (float) 0) {
		leftCb.setState(true);
	    } else if (alignX == (float) 0.5) {
		centerCb.setState(true);
	    } else if (alignX == (float) 1.0) {
		// An alignment other than 0, 0.5 or 1.0 leaves the checkboxes as they were.
		rightCb.setState(true);
	    }
	}
    }


    public void styleChangeNotification(Object newStyle) {
	updateStyles();
    }

    public boolean okBtnPress(Event evt, Object obj) {
	applyStyles();
	hide();
	closeDropDownBoxes();
	return super.okBtnPress(evt, obj);
    }


    /**
     * Cancel does not touch the style; any edits stay in the controls until the next show reloads
     * them.
     */
    public boolean cancelBtnPress(Event evt, Object obj) {
	hide();
	closeDropDownBoxes();
	return super.cancelBtnPress(evt, obj);
    }


    public boolean applyBtnPress(Event evt, Object obj) {
	applyStyles();
	closeDropDownBoxes();
	return super.applyBtnPress(evt, obj);
    }


    public boolean resetBtnPress(Event evt, Object obj) {
	resetStyles();
	closeDropDownBoxes();
	return super.resetBtnPress(evt, obj);
    }


    public boolean helpBtnPress(Event evt, Object obj) {
	closeDropDownBoxes();
	// Help opens the session's help entry; the parent handler runs only if showHelp returns false.
	if(help()) {
	    return true;
	} else {
	    return super.helpBtnPress(evt, obj);
	}
    }

    private boolean help() {
	return Session.showHelp("htmleditor.parastyle.help.url");
    }

    // When one drop-down list is shown, close the other one.
    public boolean action(Event evt, Object obj) {
	if (evt.target == paraStyleBox) {
	    String name = (String)evt.arg;
	    // An action argument ending in "shown" means that box's list opened; closing the other box
	    // keeps at most one list open.
	    if (name.endsWith("shown")) {
		listStyleBox.close();
	    }
	    // Every action from either box is consumed here and never reaches the parent handler.
	    return true;
	} else if (evt.target == listStyleBox) {
	    String name = (String)evt.arg;
	    if (name.endsWith("shown")) {
		paraStyleBox.close();
	    }
	    return true;
	} else {
	    return super.action(evt, obj);
	}

    }

    public void show() {
	// Reloads from StyleTracker before showing, so the controls reflect the current style each
	// time the dialog appears.
	updateStyles();
	super.show();
    }


    public boolean handleEvent(Event evt) {
        switch (evt.id) {
	case Event.WINDOW_MOVED:
	case Event.WINDOW_DESTROY:
	case Event.WINDOW_EXPOSE:
	case Event.WINDOW_ICONIFY:
	case Event.WINDOW_DEICONIFY:
	    // Window move, close, expose and iconify events go to both boxes and are consumed, so the
	    // parent handler does not see them.
	    paraStyleBox.handleEvent(evt);
	    listStyleBox.handleEvent(evt);
	    return true;
	default:
	    return super.handleEvent(evt);

	}
    }

}
