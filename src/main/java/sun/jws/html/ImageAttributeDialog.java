/*
 * Presents a dialog for creating or editing an HTML IMG tag's attributes: location, alternate
 * text, image map kind, alignment, border, spacing, width and height. The constructor builds the
 * name, layout, dimension and button panels and then places them. setCurrentImageTag loads the
 * form from a tag, or resets it when the tag is null. The OK path in action writes the form back
 * through applyProperties, hides the dialog and calls page.doImageInsert. The alignNames table is
 * shared by the Choice, the load path and the save path, and setCurrentImageTag should run before
 * the dialog is shown so the fields match the tag being edited.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BoxedPanel;
import sun.jws.awt.UserFileDialog;
import sun.jws.awt.UserTextButton;
import sun.jws.util.LocalName;
import sun.jws.util.TagProperties;

import belvolio.jws.visual.designer.awt.SpinValueBox;

/**
 * Insert images into a web page
 */

class ImageAttributeDialog extends Dialog implements AsynchShow {

    /**
     * Each row pairs a localized label (column 0, shown in alignChoice) with the HTML ALIGN value
     * (column 1). Row 0 ("top") is the fallback in both lookup directions, and the row order fixes
     * the Choice indices, so select(0) means top.
     */
    private static final String[][] alignNames = {
	{ I18N.getMsg("sun.jws.html.ImageAttributeDialog.Top"),		"top" },
	{ I18N.getMsg("sun.jws.html.ImageAttributeDialog.Middle"),	"middle" },
	{ I18N.getMsg("sun.jws.html.ImageAttributeDialog.Bottom"),	"bottom" },
	{ I18N.getMsg("sun.jws.html.ImageAttributeDialog.Left"),	"left" },
	{ I18N.getMsg("sun.jws.html.ImageAttributeDialog.Right"),	"right" },
    };

    Frame parentFrame;
    boolean modal;
    BoxedPanel namePanel;
    BoxedPanel dimensionPanel;
    BoxedPanel layoutPanel;
    Panel btnPanel;
    TextField imgLocField;
    Button browseBtn;
    TextField altTextField;
    Checkbox imgMapServerCb;
    Checkbox imgMapClientCb;
    Checkbox imgMapNoneCb;
    CheckboxGroup imgMapCbGrp;
    SpinValueBox btSvBox;
    SpinValueBox hsSvBox;
    SpinValueBox vsSvBox;
    Choice alignChoice;
    SpinValueBox imgWdSvBox;
    SpinValueBox imgHtSvBox;
    Button okBtn;
    Button cancelBtn;
    Button resetBtn;
    Button applyBtn;
    Button helpBtn;
    /**
     * Tag being edited; null means a new image, and applyProperties replaces null with a freshly
     * created IMG tag that getCurrentImageTag then returns.
     */
    Tag currentTag;
    Page page;
    /**
     * Created on the first Browse press and reused after that.
     */
    UserFileDialog openFileDialog;

    /**
     * Prefix put before paths picked with Browse, and also the default location text after a
     * reset.
     */
    static final String FILEURL = "file:";

    /**
     * Creates an HTML image attribute dialog.
     * @param f a Frame on which the Dialog will depend
     * @param modalVal modality of the dialog (true = modal; false = modeless)
     */
    public ImageAttributeDialog(Frame f, boolean modalVal, Page editorPage) {
	super(f, I18N.getMsg("sun.jws.html.ImageAttributeDialog.Image__Attributes"), modalVal);
        modal = modalVal;
        parentFrame = f;
        page = editorPage;
        // Builds every component here, so the fields exist before setCurrentImageTag or
        // clearAllComponents touch them.
        init();
    }

    private void init() {
        createNamePanel();
        createLayoutPanel();
        createDimensionPanel();
        createButtonPanel();
        // Must run last: it adds namePanel, layoutPanel, dimensionPanel and btnPanel, which are
        // still null until the create methods have run.
        layoutPanels();
    }

    /**
     * Create panel for Name dialog group
     */
    private void createNamePanel() {
	Label locLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Location-co-"));
	Label altTextLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Alternate__Text-co-"));
	Label imgMapLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Image__Map-co-"));
	Panel cbPanel = new Panel();

	GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

	/*
	 * get Image Location
	 */
	imgLocField = new TextField(33);

	// action checks this button by identity before its generic Button handling, so Browse never
	// reaches the OK/Cancel/Help suffix tests.
	browseBtn = new Button(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Browse..."));

	/*
	 * get Alternate Text
	 */
	altTextField = new TextField();

	/*
	 * get Image Map
	 */
	imgMapCbGrp = new CheckboxGroup();
	// All three boxes share imgMapCbGrp, so exactly one map kind is selected at a time; None
	// starts selected.
	imgMapServerCb = new Checkbox(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Server__Side"),
				      imgMapCbGrp, false);
	imgMapClientCb = new Checkbox(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Client__Side"),
				      imgMapCbGrp, false);
	imgMapNoneCb = new Checkbox(I18N.getMsg("sun.jws.html.ImageAttributeDialog.None"),
				    imgMapCbGrp, true);

        /*
         * layout panel
         */
        namePanel = new BoxedPanel(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Image"),
				   I18N.getFont("html.default.font"),
                                   I18N.getFont("jws.font"));
        namePanel.setLayout(gridbag);

	c.gridx = 0; c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	gridbag.setConstraints(locLabel, c);
	namePanel.add(locLabel);

	c.gridx = 1; c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	gridbag.setConstraints(imgLocField, c);
	namePanel.add(imgLocField);

	c.gridx = 2; c.gridy = 0;
	c.anchor = GridBagConstraints.EAST;
	c.fill = GridBagConstraints.NONE;
	gridbag.setConstraints(browseBtn, c);
	namePanel.add(browseBtn);

	c.gridx = 0; c.gridy = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	gridbag.setConstraints(altTextLabel, c);
	namePanel.add(altTextLabel);

	c.gridx = 1; c.gridy = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	// REMAINDER lets the alt text field run past the Browse column to the end of the row. Because
	// c is reused, this width stays in effect until it is reassigned for the next row.
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(altTextField, c);
	namePanel.add(altTextField);

	cbPanel.setLayout(new GridLayout(1,3));
	cbPanel.add(imgMapServerCb);
	cbPanel.add(imgMapClientCb);
	cbPanel.add(imgMapNoneCb);

	c.gridx = 0; c.gridy = 2;
	c.anchor = GridBagConstraints.WEST;
	// RELATIVE makes the label the next-to-last cell in its row. fill is still HORIZONTAL from the
	// alt text row, since it is not reset here.
	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(imgMapLabel, c);
	namePanel.add(imgMapLabel);

	c.gridx = 1; c.gridy = 2;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(cbPanel, c);
	namePanel.add(cbPanel);
    }

    /**
     * Create panel for Layout dialog group
     */
    private void createLayoutPanel() {
	Label alignLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Alignment-co-"), Label.LEFT);
	Label btLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Border__Thickness__(pi.0"), Label.LEFT);
	Label hsLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Horizontal__Spacing__(.1"), Label.LEFT);
	Label vsLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Vertical__Spacing__(pi.2"), Label.LEFT);

	GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

	/*
	 * get Border, Spacing and Alignment
	 */
	btSvBox = new SpinValueBox("", 0, 99, 0, 2);
	hsSvBox = new SpinValueBox("", 0, 99, 0, 2);
	vsSvBox = new SpinValueBox("", 0, 99, 0, 2);
	alignChoice = new Choice();

	// Items are added in table order, so Choice index i matches alignNames row i.
	for (int i = 0; i < alignNames.length; i++) {
	    alignChoice.addItem(alignNames[i][0]);
	}

        /*
         * add label group to label panel
         */
        layoutPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Layout"),
				     I18N.getFont("html.default.font"),
                               	     I18N.getFont("jws.font"));
        layoutPanel.setLayout(gridbag);

	// Since c is reused, these insets apply to every later cell in this panel.
	c.insets = new Insets(2,5,3,5);

	c.gridx = 0; c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	gridbag.setConstraints(alignLabel, c);
	layoutPanel.add(alignLabel);

	c.gridx = 1; c.gridy = 0;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(alignChoice, c);
	layoutPanel.add(alignChoice);

	c.gridx = 0; c.gridy = 1;
	c.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints(btLabel, c);
	layoutPanel.add(btLabel);

	c.gridx = 1; c.gridy = 1;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(btSvBox, c);
	layoutPanel.add(btSvBox);

	c.gridx = 0; c.gridy = 2;
	c.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints(hsLabel, c);
	layoutPanel.add(hsLabel);

	c.gridx = 1; c.gridy = 2;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(hsSvBox, c);
	layoutPanel.add(hsSvBox);

	c.gridx = 0; c.gridy = 3;
	c.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints(vsLabel, c);
	layoutPanel.add(vsLabel);

	c.gridx = 1; c.gridy = 3;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(vsSvBox, c);
	layoutPanel.add(vsSvBox);
    }

    /**
     * Create panel for Dimensions dialog group
     */
    private void createDimensionPanel() {
	Label wdLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Image__Width__(pixels).3"), Label.LEFT);
	Label htLabel = new Label(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Image__Height__(pixels.4"), Label.LEFT);

	GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

	/*
	 * get Image width and height
	 */
	imgWdSvBox = new SpinValueBox("", 0, 999, 0, 3);
	imgHtSvBox = new SpinValueBox("", 0, 999, 0, 3);

	dimensionPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Dimensions"),
					I18N.getFont("html.default.font"),
                                        I18N.getFont("jws.font"));
        dimensionPanel.setLayout(gridbag);

	c.insets = new Insets(2,5,3,5);

	c.gridx = 0; c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints(wdLabel, c);
	dimensionPanel.add(wdLabel);

	c.gridx = 1; c.gridy = 0;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(imgWdSvBox, c);
	dimensionPanel.add(imgWdSvBox);

	c.gridx = 0; c.gridy = 1;
	c.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints(htLabel, c);
	dimensionPanel.add(htLabel);

	c.gridx = 1; c.gridy = 1;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(imgHtSvBox, c);
	dimensionPanel.add(imgHtSvBox);
    }


    /***** create button panel *****/
    private void createButtonPanel() {
	btnPanel = new Panel();
	// One row with a cell per button; action tells the buttons apart by the suffix of the event's
	// string argument.
	btnPanel.setLayout(new GridLayout(1,3));

        okBtn = new UserTextButton("jws.ok");
        cancelBtn = new UserTextButton("jws.cancel");
        helpBtn = new UserTextButton("jws.help");

        btnPanel.add(okBtn);
        btnPanel.add(cancelBtn);
        btnPanel.add(helpBtn);
    }

    private void layoutPanels() {
	GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        setLayout(gridbag);

	// These insets carry over to all four panel cells because c is reused.
	c.insets = new Insets(2,2,3,3);

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.BOTH;
	gridbag.setConstraints(namePanel, c);
	add(namePanel);

	c.gridx = 0;
	c.gridy = 1;
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints(layoutPanel, c);
	add(layoutPanel);

	c.gridx = 1;
	c.gridy = 1;
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints(dimensionPanel, c);
	add(dimensionPanel);

	c.gridx = 0;
	c.gridy = 2;
	c.gridwidth = GridBagConstraints.REMAINDER;
	// Gives the button row the full width and makes it the final row of the grid.
	c.gridheight = GridBagConstraints.REMAINDER;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.VERTICAL;
	gridbag.setConstraints(btnPanel, c);
	add(btnPanel);
    }

    /**
     * Maps a displayed label to its ALIGN value; for example, the Left label gives "left". A null
     * or unknown label gives "top".
     */
    private String getAlignStrFromChoice(String choiceStr) {
	if (choiceStr != null) {
	    for (int i = 0; i < alignNames.length; i++) {
		if (choiceStr.equals(alignNames[i][0])) {
		    return alignNames[i][1];
	        }
	    }
	}
	// default selection
	return alignNames[0][1];
    }

    /**
     * Reverse lookup that ignores case, so "LEFT" or "left" both give the Left label. A missing
     * ALIGN (null) or an unrecognized value gives the Top label.
     */
    private String getChoiceStrFromAlign(String alignStr) {
	if (alignStr != null) {
	    for (int i = 0; i < alignNames.length; i++) {
		if (alignStr.equalsIgnoreCase(alignNames[i][1])) {
		    return alignNames[i][0];
	        }
	    }
	}
	// default selection
	return alignNames[0][0];
    }


    /**
     * Default form state: location "file:", empty alt text, no image map, zero sizes and the first
     * alignment.
     */
    private void clearAllComponents() {
	imgLocField.setText(ImageAttributeDialog.FILEURL);
	altTextField.setText(null);
	imgMapNoneCb.setState(true);
	btSvBox.setValue(0);
	hsSvBox.setValue(0);
	vsSvBox.setValue(0);
	alignChoice.select(0);
	imgWdSvBox.setValue(0);
	imgHtSvBox.setValue(0);
    }

    /**
     * Load/update Dialog Components from the properties list.
     */
    private void updateAllComponents() {
	String attrStr;
	int size;

	// Clearing first makes attributes missing from the tag show defaults instead of values left
	// over from a previously edited tag.
	clearAllComponents();

	if (currentTag == null) {
	    return;
	}

	/*
	 * Image Location
	 */
	attrStr = (String)(currentTag.attributes.get("SRC"));
	if (attrStr != null) {
	    imgLocField.setText(attrStr);
	}

	/*
	 * alt tag
	 */
	attrStr = (String)(currentTag.attributes.get("ALT"));
	if (attrStr != null) {
	    altTextField.setText(attrStr);
	}

	/*
	 * Image Align
	 */
	attrStr = (String)(currentTag.attributes.get("ALIGN"));
	// Selecting by label is safe here because getChoiceStrFromAlign always returns a label that is
	// present in the Choice.
	alignChoice.select(getChoiceStrFromAlign(attrStr));

	/*
	 * Image Width
	 */
	attrStr = (String)(currentTag.attributes.get("WIDTH"));
	// Parsed as base 10. A missing value or a non-numeric one gives 0; for example, "50%" throws
	// NumberFormatException, so the width box shows 0. The same pattern repeats for HEIGHT,
	// BORDER, VSPACE and HSPACE.
	if (attrStr != null) {
	    try {
		size = Integer.parseInt(attrStr, 10);
	    }
	    catch (NumberFormatException e) {
		size = 0;
	    }
	}
	else {
	    size = 0;
	}
	imgWdSvBox.setValue(size);

	/*
	 * Image Height
	 */
	attrStr = (String)(currentTag.attributes.get("HEIGHT"));
	if (attrStr != null) {
	    try {
		size = Integer.parseInt(attrStr, 10);
	    }
	    catch (NumberFormatException e) {
		size = 0;
	    }
	}
	else {
	    size = 0;
	}
	imgHtSvBox.setValue(size);

	/*
	 * Image Border Thickness
	 */
	attrStr = (String)(currentTag.attributes.get("BORDER"));
	if (attrStr != null) {
	    try {
		size = Integer.parseInt(attrStr, 10);
	    }
	    catch (NumberFormatException e) {
		size = 0;
	    }
	}
	else {
	    size = 0;
	}
	btSvBox.setValue(size);

	/*
	 * Image Vertical Spacing
	 */
	attrStr = (String)(currentTag.attributes.get("VSPACE"));
	if (attrStr != null) {
	    try {
		size = Integer.parseInt(attrStr, 10);
	    }
	    catch (NumberFormatException e) {
		size = 0;
	    }
	}
	else {
	    size = 0;
	}
	vsSvBox.setValue(size);

	/*
	 * Image Horizontal Spacing
	 */
	attrStr = (String)(currentTag.attributes.get("HSPACE"));
	if (attrStr != null) {
	    try {
		size = Integer.parseInt(attrStr, 10);
	    }
	    catch (NumberFormatException e) {
		size = 0;
	    }
	}
	else {
	    size = 0;
	}
	hsSvBox.setValue(size);

	/*
	 * Image client/server map
	 */
	imgMapNoneCb.setState(true);		// default
	attrStr = (String)(currentTag.attributes.get("ISMAP"));
	if (attrStr != null) {
	    imgMapServerCb.setState(true);
	}
	attrStr = (String)(currentTag.attributes.get("USEMAP"));
	if (attrStr != null) {
	    imgMapClientCb.setState(true);
	}
    }

    /**
     * Apply edited properties to the current IMG tag, creating it if needed.
     */
    private void applyProperties() {
	int size;
	String str;
	// A fresh property set is built on every apply, so any attribute not put here is absent from
	// the result.
	TagProperties attr = new TagProperties();

	/*
	 * Image Location
	 */
	str = imgLocField.getText();
	if (str != null) {
	    attr.put("SRC", str);
	}

	/*
	 * Alternate text
	 */
	str = altTextField.getText();
	if (str != null) {
	    attr.put("ALT", str);
	}

	/*
	 * Image client/server map
	 */
	if (!imgMapNoneCb.getState()) {
	    if (imgMapServerCb.getState()) {
		attr.put("ISMAP", "true");
	    }
	    else if (imgMapClientCb.getState()) {
		attr.put("USEMAP", "");
	    }
	}

	/*
	 * Image Border Thickness
	 */
	if ((size = btSvBox.getValue()) > 0) {
	    attr.put("BORDER", String.valueOf(size));
	}

	/*
	 * Image Horizontal Spacing
	 */
	if ((size = hsSvBox.getValue()) > 0) {
	    attr.put("HSPACE", String.valueOf(size));
	}

	/*
	 * Image Vertical Spacing
	 */
	if ((size = vsSvBox.getValue()) > 0) {
	    attr.put("VSPACE", String.valueOf(size));
	}

	/*
	 * Image Alignment
         */
	str = getAlignStrFromChoice(alignChoice.getSelectedItem());
	// ALIGN is always written; with no recognized selection it falls back to "top".
	attr.put("ALIGN", str);

	/*
	 * Image Width
	 */
	if ((size = imgWdSvBox.getValue()) > 0) {
	    attr.put("WIDTH", String.valueOf(size));
	}

	/*
	 * Image Height
	 */
	if ((size = imgHtSvBox.getValue()) > 0) {
	    attr.put("HEIGHT", String.valueOf(size));
	}

	Cmd cmd;

	// A new image becomes a new IMG tag holding attr, stored in currentTag. An existing tag is
	// changed through a command on page instead.
	if (currentTag == null) {
	    currentTag = new Tag("IMG");
	    currentTag.setAttrs(attr);
	}
	else {
	    cmd = new CmdPageSetTagAttributes(page, currentTag, attr, true);
	    if (cmd != null)
		cmd.doIt();
	}
    }

    /**
     * Load filenames using FileDialog.
     */
    private void loadFileName() {
	String fnm;
	String f;
	String cDir;

	if (openFileDialog == null) {
	    openFileDialog = new UserFileDialog(parentFrame, "jws.opendialog", FileDialog.LOAD);
	}
	// The directory and file name are read only after the file dialog returns.
	openFileDialog.show();
	f = openFileDialog.getFile();
	cDir = openFileDialog.getDirectory();

	// The directory passes through LocalName.replace and then the file name is appended. With no
	// directory, the file name is used alone. If both are null, as when nothing is picked, the
	// location field is left unchanged.
	if (cDir != null && f != null) {
	    fnm = LocalName.replace(cDir) + f;
	}
	else {
	    fnm = f;
	}

	if (fnm != null) {
	    imgLocField.setText(ImageAttributeDialog.FILEURL + fnm);
	}
    }

    /**
     * Shows the dialog asynchronously.
     */
    public void show() {
	// Starts an AsynchShowThread for this dialog and returns at once, without calling Dialog.show
	// itself.
	Thread showThread = new AsynchShowThread(this);

	showThread.start();
    }

    public void asynchShow() {
	// Fixes the size at 575 by 400 and disallows resizing before the real Dialog.show.
	resize(new Dimension(575,400));
	setResizable(false);

	super.show();

    }

    /**
     * Sets the current Image Tag.
     */
    public void setCurrentImageTag(Tag imageTag) {
        // The title and fields are switched together, so the dialog reads as "new" exactly when
        // there is no tag.
        currentTag = imageTag;
	if (currentTag == null) {
	    setTitle(I18N.getMsg("sun.jws.html.ImageAttributeDialog.New__Image__Attributes.5"));
	    clearAllComponents();
	}
	else {
	    setTitle(I18N.getMsg("sun.jws.html.ImageAttributeDialog.Edit__Image__Attribute.6"));
	    updateAllComponents();
	}
    }

    /**
     * Returns the current Image Tag.
     */
    public Tag getCurrentImageTag() {
        return currentTag;
    }

    /***** Take appropriate action on button presses *****/

    public boolean action(Event evt, Object obj) {
        if (evt.target == browseBtn) {
            loadFileName();
            return true;
        }

        if (evt.target instanceof Button) {
            // The argument is cast to String and matched by suffix against ok, cancel and help.
            String name = (String) evt.arg;

            if (name.endsWith("ok")) {
                // Properties are applied before hiding, so currentTag already holds the new or
                // updated tag when page.doImageInsert runs.
                applyProperties();
                hide();
		page.doImageInsert();
                return true;
            } else if (name.endsWith("cancel")) {
                hide();
                return true;
            } else if (name.endsWith("help")) {
                // Help consumes the event and does nothing else.
                return true;
            }
        }

        // Events not handled here, including those from non-button targets, go to Dialog's default
        // handling.
        return super.action(evt,obj);
    }
}
