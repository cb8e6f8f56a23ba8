package sun.jws.html;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BorderedPanel;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.base.Session;
import sun.jws.util.TagProperties;

/**
 * LinkEditor class will be used for the display and 
 * interaction with the Hyperlink dialog.
 */
class LinkEditor extends Dialog {     //UI component   

    /**
     * The link editor object itself as connected to a currently active
     * html text Page
     */ 
    protected static LinkEditor linkEditor = null;

    // the attributes that we'll return when the thing is OK'd
    private static TagProperties attributes;

    // the label onscreen is dependent upon the state of this flag
    private static boolean LEmore;     // more vs less state flag

    // if the UI is modal or not
    private static boolean LEmodal;

    // is an absolute or relative URL intended?
    private static boolean relativeURL;

    /**
     * These statics are shared by every editing session of the single editor.
     */
    private static String LEtitle = I18N.getMessage("htmleditor.le.title.text");

    /**
     * init() replaces both labels with the "jws.more.button.text" and "jws.less.button.text"
     * messages.
     */
    private static String moreLabel = I18N.getMsg("sun.jws.html.LinkEditor.More...");
    private static String lessLabel = I18N.getMsg("sun.jws.html.LinkEditor.Less...");

    /**
     * Passed as the atomic flag to both page commands.
     */
    private static boolean atomic = true;

    // UI objects
    private TextField tfSelected;
    private TextField tfHref;
    private TextField tfTarget;
    private UserLabel uLabel; 
    private Button anonymousButton; 
    private UserTextButton docLinkPropsUTButton;
    private UserTextButton okUTButton; 
    private UserTextButton cancelUTButton;
    private UserTextButton  helpUTButton; 
    private Button moreButton;

    private Panel basicPanel;
    private Panel expandedPanel;
    private Panel buttonPanel;

    private Checkbox absoluteURLMode;
    private Checkbox relativeURLMode;

    // What we're actually editing:
    private Tag myTag;
    // mainly for UI, knowing if its a create or edit session
    private boolean isCreateMode; 
    // The frame from whence we came - context
    private Frame parentFrame;

    // The Page on which the input selection is being made
    private Page page;
    // The original selection presumably made before the link editor is called
    private Selection selection;

    public LinkEditor(Frame f, String title, boolean modal) {
	super(f, title, modal);
        init();
    }

    /**
     * instantiateEditor is intended to be called once by some piece of code
     * who would like to have one link editor but is not sure if one has been
     * created yet for a particular html text edit session.
     * @param page The page with which this html text edit session is
     * connected.
     * @returns a LinkEditor, either the one passed around, or a new one
     */
    public static LinkEditor instantiateEditor(Page page) {
        // Only one editor exists. The first page's frame becomes its owner, and LEmodal stays
        // false unless set, so the dialog is non-modal.
        if (linkEditor == null) {
            linkEditor = new LinkEditor(page.getFrame(), LEtitle, LEmodal);
        }
	return linkEditor;
    }

    /**
     * showEditorForCreate pop up the LinkEditor in create mode.
     * @param tag The empty shell for the A tag to insert
     */
    public void showEditorForCreate(Tag tag) {
        
	// If validation fails the dialog stays hidden, and myTag keeps the previous session's tag.
	isCreateMode = true; // mainly for UI to have a solid flag here.

	// Populating the page, parentFrame variables.
	page = StyleTracker.getPage();
	// Page and selection are read from StyleTracker on every show, not kept from
	// instantiateEditor.
	parentFrame = page.getFrame();

	// Glean information from our parent
        selection = StyleTracker.getSelection();

	// is a link allowed to be created, given the selection?
	if (validateCreateIsOK(selection)) { // what we return is important

            // ok, create mode.  We have enough selection to create a link.
	    // These 'clear' out the values.
	    tfHref.setText("");
	    // selectionToDisplayString always returns "Non-text object.".
	    tfSelected.setText(selectionToDisplayString(selection));

	    String target = "";
            tfTarget.setText(target);

	    // need to have the tag available for use within the calls to setAttributes():
	    myTag = tag;
	    // and then:
	    showEditor();
	}

    }

    /**
     * validateCreateIsOK checks that a link may be created for the
     * selection: it must be non-empty, contain no A tag and not be
     * nested inside an A tag.
     * @returns true if a link may be created
     */
    private boolean validateCreateIsOK(Selection sel) {

	if (sel == null || sel.isEmpty()) {
	    showFailValidateDialog("htmleditor.le.err.selrqd");
	    return false;
	}

        // traverse the selection, visit & expose all invalid (A) tags first
	SelectionTraversal selTrav = sel.getTraversalObject();
	
	// A tags inside the selection are checked first, so the overlap message wins over the nesting
	// one.
	for (selTrav.getFirst(); selTrav.tag != null; selTrav.getNext()) {

	    if (selTrav.tag.name.equals("A")) {
		showFailValidateDialog("htmleditor.le.err.overlap");
		return false;
	    }
	}

        // get to know those invalid ancestral (A) tags closest 1st (the properly nested rule)
	selTrav.getFirst(); 
	// The ancestor walk starts at the first selected tag, so only that tag's ancestors are
	// checked.
	Tag parentTag = selTrav.tag;

	while (parentTag != null) {  // visiting parentTag is the action

	    if (parentTag.name.equals("A")) {
		showFailValidateDialog("htmleditor.le.err.nest");
		return false;
	    }
	    parentTag = (Tag) parentTag.getParent();
	}

        return true;
    }

    // this method presumes that StyleTracker has been set up to know
    // about the appropriate selection/tag, which then is assumed to be validated
    // to be a candidate for a change.
    /**
     * getATagForEdit returns the anchor tag that is expected to be the
     * subject of the revision attempt.
     * @param Tag cursorTag The search starting point during this routine's
     * reverse Tree traversal.
     * @returns a Tag of type A (anchor)
     */
    public Tag getATagForEdit(Tag cursorTag) {

        Tag tTag = null;
	boolean inATag;

        Selection sel = StyleTracker.getSelection();

        if (sel == null || sel.isEmpty()) {

	    // With no selection, the cursor tag or its nearest A ancestor is used; null shows the
	    // nolink message and is returned.
	    tTag = ATagFromTag(cursorTag);

	    if (tTag == null) {
		showFailValidateDialog("htmleditor.le.err.nolink");
	    }    
		return tTag;
	}

	SelectionTraversal selTrav = sel.getTraversalObject();

	// The 1st Tag
	selTrav.getFirst();

        /* Search up the Tree for the (A) tag these parts of the selection share
	   as in parent/child, if one is expected to be *the* validating tag.
	   If no such tag exists, we knock out the edit session with an abort message
	*/
	tTag = ATagFromTag(selTrav.tag);

        if (tTag == null) {
	    showFailValidateDialog("htmleditor.le.err.outside1");
	}
	else {
	    // now query for containment of all selections
	    inATag = true;
            // Every selected tag must lie under the A found for the first one. The loop stops at
            // the first tag outside it.
            while (selTrav.tag != null && inATag) {

		// descendants? (including this)
		if (!tTag.hasDescendant(selTrav.tag)) {
		    inATag = false;
		}

		selTrav.getNext();
	    }
	    if (!inATag) {
		tTag = null;
		showFailValidateDialog("htmleditor.le.err.outside2");
	    }
	}

	return tTag;
    }

    // Visit Tag t and ascending ones until (if at all) the non-null result occurs
    private Tag ATagFromTag(Tag t) {
        // Returns t itself if it is an A, otherwise the nearest A ancestor, or null past the root.
        while (t != null && !t.name.equals("A")) {
	    t = (Tag) t.getParent();
	}
	return t;
    }

    public void showEditorForEdit(Tag tag) {
        
	String hrefStr=null, targetStr=null;
	isCreateMode = false; // mainly for UI to have a solid flag here.
        
	// Populating the page, parentFrame variables.
	page = StyleTracker.getPage();
	parentFrame = page.getFrame();

	// Glean information from our parent
        selection = StyleTracker.getSelection();
	
        // Initialize the state, myTag.
	myTag = tag;

	// A missing HREF or TARGET leaves null, which is what setText receives.
	if (myTag.attributes != null) {
            
	    if (myTag.attributes.containsKey("HREF"))
		hrefStr = myTag.attributes.get("HREF").toString(); 

	    if (myTag.attributes.containsKey("TARGET"))
		targetStr = myTag.attributes.get("TARGET").toString(); 
	}

	// populate the UI fields:
	tfHref.setText(hrefStr);
	tfTarget.setText(targetStr);

	showEditor();

    }

    /**
     * init calls all the subinit routines.
     */
    private void init() {

	moreLabel = I18N.getMessage("jws.more.button.text");
	lessLabel = I18N.getMessage("jws.less.button.text");
	moreButton = new Button(moreLabel);

	okUTButton = new UserTextButton("jws.ok");
	cancelUTButton = new UserTextButton("jws.cancel");
	helpUTButton = new UserTextButton("jws.help");
	// Buttons are created first because the panels add moreButton and OK/Cancel/Help.
	basicPanel = composeBasicPanel();
	expandedPanel = composeExpansionPanel();
	buttonPanel = composeButtonPanel();

	add(basicPanel);
	add(expandedPanel);
	add(buttonPanel);
    }

    /**
     * showEditor does the work for setting up the 
     * attribute based window for a particular HTML 
     * link.
     */
    private void showEditor() {

	// Non-modal mode disables the parent to act modal. Every way out must go through bringdown to
	// enable it again.
	if (!LEmodal) {
           parentFrame.disable();
        }

	// A fresh TagProperties on each show, so values from an earlier OK are not carried over.
	attributes = new TagProperties();

	GridBagLayout gbl = new GridBagLayout();
	setLayout(gbl);
	GridBagConstraints gbc = new GridBagConstraints();

	gbc.insets = new Insets(2, 2, 2, 2);

	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;

	// The panels are removed and re-added at rows 0, 1 and 2 to keep a fixed order, and pack
	// resizes for the more or less layout.
	linkEditor.hide();

	// remove this main panels needed for the less/more layout
	// Be sure to add them in the order that we want them shown.
	linkEditor.remove(basicPanel);

	// Only do these operations upon less showing:
	if (!LEmore) { // is less mode
	    remove(expandedPanel);
	}

	linkEditor.remove(buttonPanel);

	gbc.gridx = 0;
	gbc.gridy = 0;
	gbl.setConstraints(basicPanel, gbc);
	linkEditor.add(basicPanel);

	if (LEmore) { // is more mode
	    // Only do these operations upon more showing:
	    gbc.gridy = 1;
	    gbl.setConstraints(expandedPanel, gbc);
	    linkEditor.add(expandedPanel);
	}
	else {
	    // In less mode row 1 stays empty, and the buttons keep row 2.
	    linkEditor.remove(expandedPanel);
	}

	gbc.gridx = 0;
	gbc.gridy = 2;
	gbl.setConstraints(buttonPanel, gbc);
	linkEditor.add(buttonPanel);

	linkEditor.pack();

	linkEditor.show();
    }

    /**
     * modifyMoreButton checks the state of LEmore and sets the
     * button label accordingly.
     */
    private void modifyMoreButton() {
	if (!LEmore) {
	    moreButton.setLabel(moreLabel);
	}
	else {
	    moreButton.setLabel(lessLabel);
	}
    }

    private Panel composeBasicPanel() {

        Panel p = new BorderedPanel("", 
        	 11, 
		 TagView.colorFromStr(I18N.getMessage("html.default.textcolor")));

	GridBagLayout gbl = new GridBagLayout();
	p.setLayout(gbl);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(5, 5, 5, 5);

        // selected text
	gbc.gridy = 0;
	gbc.gridx = 0;

	uLabel = new UserLabel("htmleditor.le.hyperlink");

	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbl.setConstraints(uLabel, gbc);

        tfSelected = new TextField("default selection", 30);

	//populate hypertext value here
	tfSelected.setEditable(false);

	// Labels use column 0, text fields span columns 1–3, and Browse uses column 4.
	gbc.gridx += gbc.gridwidth;
	gbc.gridwidth = 3;
	gbc.gridheight = 1;
	gbl.setConstraints(tfSelected, gbc);

        // hypertext reference/link
	gbc.gridy++;
	gbc.gridx = 0;
        uLabel = new UserLabel("htmleditor.le.hyperlinkref");

        gbc.gridwidth = 1;
        gbc.gridheight = 1;
	gbl.setConstraints(uLabel, gbc);
	p.add(uLabel);

        tfHref = new TextField("default HREF", 30);

        gbc.gridx += gbc.gridwidth;
	gbc.gridwidth = 3;
	gbc.gridheight = 1;
	gbl.setConstraints(tfHref, gbc);
	p.add(tfHref);

        anonymousButton = new Button(I18N.getMsg("sun.jws.html.LinkEditor.Browse..."));

        // Browse stays disabled, and action has no case for it.
        anonymousButton.disable();

	gbc.gridx += gbc.gridwidth;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbl.setConstraints(anonymousButton, gbc);
	p.add(anonymousButton);

        // More button
	gbc.gridy++;
	gbc.gridx = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
	gbl.setConstraints(moreButton, gbc);
	p.add(moreButton);

        return p;
    }

    private Panel composeExpansionPanel() {

        Panel p = new BorderedPanel("", 
        	 11,
		 TagView.colorFromStr(I18N.getMessage("html.default.textcolor")));

	GridBagLayout gbl = new GridBagLayout();
	p.setLayout(gbl);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(5, 5, 5, 5);

        // target window & its property set
	gbc.gridy++;
	// gridy starts at GridBagConstraints.RELATIVE (-1), so the increment puts the target row at 0
	// and the next row at 1.
	gbc.gridx = 0;

	uLabel = new UserLabel("htmleditor.le.targetwin");

	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbl.setConstraints(uLabel, gbc);
	p.add(uLabel);

        tfTarget = new TextField("default target", 30);
	gbc.gridx += gbc.gridwidth;
	gbc.gridwidth = 3;
	gbc.gridheight = 1;
	gbl.setConstraints(tfTarget, gbc);
	p.add(tfTarget);

        // Document link properties
	gbc.gridy++;
	// Column 1 aligns the button under the target field.
	gbc.gridx = 1;
        docLinkPropsUTButton = new UserTextButton("htmleditor.le.docproplink");

	gbc.gridwidth = 1;
	gbc.gridheight = 1;

	gbl.setConstraints(docLinkPropsUTButton, gbc);
	p.add(docLinkPropsUTButton);

	return p;
    }

    /**
     * composeButtonPanel sets up the panel holding the OK, Cancel
     * and Help buttons.
     * @returns A Panel intended to be put into a Frame/Window/Dialog.
     */
    private Panel composeButtonPanel() {

        Panel p = new BorderedPanel("", 
	         11, 
		 TagView.colorFromStr(I18N.getMessage("html.default.textcolor")));

        p.add(okUTButton);
        p.add(cancelUTButton);
        p.add(helpUTButton);

        return p;
    }

    public boolean action(Event ev, Object arg) {

        if (ev.target instanceof Button) {
	    String label = (String)arg;
	    // clean house upon close button(s)
	    if (ev.target == cancelUTButton) {
                bringdown();
	        return true;
	    }
	    if (ev.target == docLinkPropsUTButton) {
                DocumentPropertiesEditor.showDPEditor(page);
	        return true;
	    }
	    else if (ev.target == moreButton) {
	        if (LEmore) {
 		    LEmore = false;
	            modifyMoreButton();
		    showEditor(); //refire
                    return true;
	        }
		else {
 		    LEmore = true;
	            modifyMoreButton();
		    showEditor(); //refire
                    return true;
	        }
	    }
	    else if (ev.target == okUTButton) {
 		// The dialog closes only if the attributes pass. Otherwise the error dialog is shown and
 		// the editor stays open.
 		if (setAttributes(myTag, attributes)) {

		    if (isCreateMode) {
			commitCreate();
	                bringdown();
                    }
                    else {
			commitEdit();
	                bringdown();
                    }
                }
	        return true;
	    }
	    else if (ev.target == helpUTButton) {
                return help();
            }
	}
	// Components and buttons not handled above fall through as unhandled.
	return false;
    }

    // When not modal we disable the parent, so
    // when we disappear here, we re-enable the parent.
    /**
     * bringdown restores the parentFrame if this dialog is non-modal.
     */
    private void bringdown() {

        // Pairs with the disable in showEditor.
        if (!LEmodal) {
            parentFrame.enable();
        }
	hide();
    }

    /**
     * help implements the help screen for this dialog
     * @returns boolean upon failure to present or return from the help.
     */
    private boolean help() {
        return Session.showHelp("htmleditor.linkeditor.help.url");
    }

    private void commitEdit() {

            Cmd selOp = new CmdPageSetTagAttributes(page, myTag, attributes, atomic);
            selOp.doIt();

    }

    private void commitCreate() {

	    boolean isOK = true;

	    // Attributes go on the tag before it wraps the selection, so the new A is inserted with
	    // its HREF and TARGET.
	    myTag.setAttrs(attributes);

            Cmd selOp = new CmdPageAddEnclosingTag(page, selection, myTag, false, atomic);
            selOp.doIt();

    }

    /**
     * setAttributes takes the current values of the Link UI and
     * populates the attributes list that will be returned on OK.
     * @returns boolean on success.
    */
    private boolean setAttributes(Tag t, TagProperties attributes) {
        
	boolean attributesAreOK = true;
	// referencing URL
	String hrefStr = tfHref.getText().trim();
	// target win
	String tmp = tfTarget.getText();
	String targetStr = null;

	if (tmp != null) {
	    targetStr = tmp.trim();
        }

	// An empty HREF is rejected.
	if (hrefStr.length() > 0) {
	    // HREF is trimmed first, so a blank-only entry counts as empty.
	    attributes.put("HREF", hrefStr);
	}
	else {
	    attributesAreOK = false;
	    showFailValidateDialog("htmleditor.le.err.nohref");
	}
	      
	// A blank TARGET is left out rather than stored empty.
	if ((targetStr != null) && (targetStr.length() > 0)) {
	    attributes.put("TARGET", targetStr);
	}

	return attributesAreOK;
    }

    public boolean handleEvent(Event evt) {
        // Closing the window acts like Cancel: the parent is enabled again and nothing is
        // committed.
        if(evt.id == Event.WINDOW_DESTROY) {
            bringdown();
            return true;
        }
        return super.handleEvent(evt);
    }

    private String selectionToDisplayString(Selection sel) {

        String toDisplay = "Non-text object.";

	return toDisplay;
    }

    private String hypertextToDisplayString(Tag t) {
        return "some text";
    }

    private void showFailValidateDialog(String msg) {

	String txt;

	// The key gets ".text" appended, so "htmleditor.le.err.nohref" is looked up as
	// "htmleditor.le.err.nohref.text".
	txt = I18N.getMessage(msg+".text");

	Debug.g.println("LE.showFailValidateDialog() msg: "+msg);
	ErrorDialog.show(parentFrame, txt);

    }
}
