/*
 * Builds an AWT panel for editing one table row's settings. It offers a minimum-height choice of
 * to fit, percentage or pixels, a four-way vertical alignment choice, and a background color. A
 * caller fills the panel through the set methods, which move the checkbox groups, spin boxes and
 * color swatch. It later reads results through the get methods, which query those widgets directly
 * rather than any stored copy. The swatch button holds the row color: the Choose Color button
 * opens a ColorDialog shared by every instance and paints the swatch with the picked color, and
 * getRowColor returns the swatch background.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BoxedPanel;
import sun.jws.awt.ColorDialog;
import sun.jws.awt.UserImageButton;

import belvolio.jws.visual.designer.awt.SpinValueBox;

class TableRowPanel extends Panel {
    // Choices for vertical alignment
    public static final float ALIGN_TOP = (float)0.0;
    public static final float ALIGN_CENTER = (float)0.5;
    public static final float ALIGN_BOTTOM = (float)1.0;
    /**
     * Baseline uses 2.0, outside the 0-to-1 range of the other three, so it is a distinct marker
     * rather than a position; setAlignment and getAlignment map exactly these four values to and
     * from the checkboxes.
     */
    public static final float ALIGN_BASELINE = (float)2.0;

    // Choices for row height
    public static final int PERCENTAGE = 1;
    /**
     * These codes are what setMinRowHeight accepts and getRowHeightType returns; any other code
     * passed to the setter leaves the selection as it is.
     */
    public static final int PIXELS = 2;
    public static final int TO_FIT = 3;

    // Which alignment checkbox is currently selected
    private CheckboxGroup alignment = null;

    // Which minimum row height checkbox is currently selected
    private CheckboxGroup minRowHeight = null;
    
    /**
     * The two amounts are kept in separate spin boxes and can each be read whichever height
     * checkbox is selected.
     */
    private SpinValueBox percentageHeight, pixelHeight;
    private Checkbox topAlignment, middleAlignment, bottomAlignment,
    baselineAlignment, fitContentsCheckbox, 
    percentageHeightCheckbox, pixelHeightCheckbox;
    /**
     * colorButton opens the color dialog; defaultColorButton is a blank-labelled swatch whose
     * background is the row color reported by getRowColor.
     */
    private Button colorButton, defaultColorButton;
    /**
     * Last color given to setRowColor; it seeds the color dialog and stays null until that setter
     * runs.
     */
    private Color currentColor;
    /**
     * Static, so one dialog is created on first use and reused by every TableRowPanel; its owner
     * is the parentFrame of whichever instance created it.
     */
    private static ColorDialog colorDialog;
    private Checkbox alignmentValue;
    private Checkbox minRowHeightValue;
    private int percentageHeightValue;
    private int pixelHeightValue;
    private Frame parentFrame;

    /**
     * Construct a TableRowPanel with default values.
     */
    public TableRowPanel(Frame frame) {
	super();
	parentFrame = frame;
	init();
    }

    /**
     * Initialize the TableRowPanel UI, including creating components
     * and making default layout choices.
     */
    void init() {
	// Incremented before each section, so the height box, alignment box and color row land on grid
	// rows 2, 3 and 4; GridBagLayout gives empty rows no height, so only their order matters.
	int gridyvalue = 1;

	UserImageButton imgButton;

	alignment = null;
	minRowHeight = null;
	Panel tableRowPanel = new Panel();

	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();

	tableRowPanel.setLayout(gridbag);

	/**
	 * Construct a panel for the minimum row height.
	 */
	gridyvalue++;
	cons.gridy = gridyvalue;
	// Width 3 lets each boxed section span the label, swatch and button columns of the color row
	// below it.
	cons.gridwidth = 3;
	cons.fill = GridBagConstraints.BOTH;
	cons.insets = new Insets(10, 10, 10, 10);

	BoxedPanel minRowHeightPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableRowPanel.Minimum__Row__Height"),
		      I18N.getFont("html.default.font"), 
		      I18N.getFont("jws.font"));
	GridBagLayout minRowHeightGridbag = new GridBagLayout();
	GridBagConstraints minRowHeightCons = new GridBagConstraints();

	minRowHeightPanel.setLayout(minRowHeightGridbag);

	minRowHeightCons.gridy = 0;
        minRowHeightCons.insets = new Insets(10, 10, 10, 10);
	minRowHeightCons.fill = GridBagConstraints.BOTH;
	minRowHeight = new CheckboxGroup();

	// To fit contents
	fitContentsCheckbox = 
	  new Checkbox(I18N.getMsg("sun.jws.html.TableRowPanel.__To__fit__contents__"), minRowHeight, true);
	// Created selected, so the height group starts with a current box, which getRowHeightType
	// relies on when it compares against getCurrent().
	minRowHeightCons.gridy = 0;
	// Each checkbox is anchored east and, where there is one, its spin box is anchored west in the
	// next column through the default relative gridx, so label and value meet in the middle.
	minRowHeightCons.anchor = GridBagConstraints.EAST;
	minRowHeightGridbag.setConstraints(fitContentsCheckbox, minRowHeightCons);
	minRowHeightPanel.add(fitContentsCheckbox);

	// Percentage height
	percentageHeightCheckbox = 
	  new Checkbox(I18N.getMsg("sun.jws.html.TableRowPanel.__Percentage(%)__of__wi.13"), minRowHeight, false);
	minRowHeightCons.gridy = 1;
	minRowHeightCons.anchor = GridBagConstraints.EAST;
	minRowHeightGridbag.setConstraints(percentageHeightCheckbox, minRowHeightCons);
	minRowHeightPanel.add(percentageHeightCheckbox);
	percentageHeight = new SpinValueBox(" ", 1, 999, 100, 3);
	minRowHeightCons.anchor = GridBagConstraints.WEST;
	minRowHeightGridbag.setConstraints(percentageHeight, minRowHeightCons);
	minRowHeightPanel.add(percentageHeight);


	// Pixel height
	pixelHeightCheckbox = 
	  new Checkbox(I18N.getMsg("sun.jws.html.TableRowPanel.__Pixels__"), minRowHeight, false);
	minRowHeightCons.gridy = 2;
	minRowHeightCons.anchor = GridBagConstraints.EAST;
	minRowHeightGridbag.setConstraints(pixelHeightCheckbox, minRowHeightCons);
	minRowHeightPanel.add(pixelHeightCheckbox);
	pixelHeight = new SpinValueBox(" ", 1, 999, 100, 3);
	minRowHeightCons.anchor = GridBagConstraints.WEST;
	minRowHeightGridbag.setConstraints(pixelHeight, minRowHeightCons);
	minRowHeightPanel.add(pixelHeight);

	gridbag.setConstraints(minRowHeightPanel, cons);
	tableRowPanel.add(minRowHeightPanel);


	/**
	 * Construct a panel for alignment.
	 */
	gridyvalue++;
	cons.gridy = gridyvalue;
	BoxedPanel alignmentPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableRowPanel.Vertical__Alignment"), 
	  I18N.getFont("html.default.font"), 
	  I18N.getFont("jws.font"));
	GridBagLayout alignmentGridbag = new GridBagLayout();
	GridBagConstraints alignmentCons = new GridBagConstraints();

	alignmentPanel.setLayout(alignmentGridbag);
	alignment = new CheckboxGroup();
	alignmentCons.gridy = 0;
        alignmentCons.insets = new Insets(10, 10, 10, 10);
	alignmentCons.fill = GridBagConstraints.BOTH;

	// A row of image buttons as icons for the alignment choices.
	imgButton = new UserImageButton("home");
	// The four image buttons fill row 0 with relative gridx, giving four columns that the four
	// checkboxes in row 1 line up under.
	alignmentGridbag.setConstraints(imgButton, alignmentCons);
	alignmentPanel.add(imgButton);
	imgButton = new UserImageButton("home");
	alignmentGridbag.setConstraints(imgButton, alignmentCons);
	alignmentPanel.add(imgButton);
	imgButton = new UserImageButton("home");
	alignmentGridbag.setConstraints(imgButton, alignmentCons);
	alignmentPanel.add(imgButton);
	imgButton = new UserImageButton("home");
	alignmentGridbag.setConstraints(imgButton, alignmentCons);
	alignmentPanel.add(imgButton);

	alignmentCons.gridy = 1;

	// Top is created selected, so the alignment group also starts with a current box for
	// getAlignment.
	topAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableRowPanel.__Top__"), alignment, true);

	alignmentCons.anchor = GridBagConstraints.EAST;
	alignmentGridbag.setConstraints(topAlignment, alignmentCons);
	alignmentPanel.add(topAlignment);

	middleAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableRowPanel.__Middle__"), alignment, false);
	alignmentGridbag.setConstraints(middleAlignment, alignmentCons);
	alignmentPanel.add(middleAlignment);

	bottomAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableRowPanel.__Bottom__"), alignment, false);
	alignmentGridbag.setConstraints(bottomAlignment, alignmentCons);
	alignmentPanel.add(bottomAlignment);

	baselineAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableRowPanel.__Baseline__"), alignment, false);
	// Only the last checkbox is anchored west; the three before it keep the east anchor set above.
	alignmentCons.anchor = GridBagConstraints.WEST;
	alignmentGridbag.setConstraints(baselineAlignment, alignmentCons);
	alignmentPanel.add(baselineAlignment);

	gridbag.setConstraints(alignmentPanel, cons);
	tableRowPanel.add(alignmentPanel);

	/**
	 * Construct the background color row: a label, a button showing
	 * the color and a button to choose it.
	 */
	gridyvalue++;
	cons.gridy = gridyvalue;
	// The color row goes back to single columns with no fill, so the label, swatch and button keep
	// their preferred sizes side by side.
	cons.gridwidth = 1; 
	cons.fill = GridBagConstraints.NONE;

	Label label = new Label(I18N.getMsg("sun.jws.html.TableRowPanel.__Background__Color-co-__"));
	gridbag.setConstraints(label, cons);
	tableRowPanel.add(label);

	// The label of spaces sets the swatch width; its background starts at the
	// html.default.background color, or the given Color when that is not found, until setRowColor
	// or the dialog changes it.
	defaultColorButton = new Button("         ");
	defaultColorButton.setBackground(I18N.getColor("html.default.background", new Color(0xCCCCCC)));
	gridbag.setConstraints(defaultColorButton, cons);
	tableRowPanel.add(defaultColorButton);

	colorButton = new Button(I18N.getMsg("sun.jws.html.TableRowPanel.Choose__Color..."));
	gridbag.setConstraints(colorButton, cons);
	tableRowPanel.add(colorButton);


	// Everything built above lives in the inner panel, which is the only component added to the
	// TableRowPanel itself.
	add("Center", tableRowPanel);


    }

    /**
     * Handles only the color button; other action events go to the superclass. A newly created
     * dialog opens on currentColor, or on red when no color has been set, and the swatch then
     * takes whatever getColor() returns once show() returns.
     */
    public boolean action(Event evt, Object what) {
	if ( evt.target == colorButton ) {
            if (colorDialog == null) {
                colorDialog = new ColorDialog(parentFrame, I18N.getMsg("sun.jws.html.TableRowPanel.Choose__Color..."),
                      (currentColor == null) ? Color.red : currentColor);
            } else {
                // On reuse the dialog is reset to this panel's color, since it may last have been
                // opened by another panel.
                colorDialog.setOrigColor(currentColor);
            }
            colorDialog.show();
	    defaultColorButton.setBackground( colorDialog.getColor() );
	    // Returning true marks the event as handled so it is not passed further.
	    return true;
	} else {
	    return super.action(evt, what);
	}
    }

    /**
     * Set the color button to show the row color.
     */
    public void setRowColor(Color rowColor) {
	// Updates both the swatch, which getRowColor reads, and currentColor, which seeds the dialog.
	defaultColorButton.setBackground(rowColor);
	currentColor = rowColor;
    }

    /**
     * Set row height type button to indicate with which is the minimum
     * row height determined.
     */
    public void setMinRowHeight(int widType) {
	// Codes other than the three constants match no branch and leave both the group and
	// minRowHeightValue unchanged.
	if (widType == PERCENTAGE) {
	    minRowHeight.setCurrent(percentageHeightCheckbox);
	    minRowHeightValue = percentageHeightCheckbox;
	} else if (widType == PIXELS) {
	    minRowHeight.setCurrent(pixelHeightCheckbox);
	    minRowHeightValue = pixelHeightCheckbox;
	} else if (widType == TO_FIT) {
	    minRowHeight.setCurrent(fitContentsCheckbox);
	    minRowHeightValue = fitContentsCheckbox;
	}
    }

    /**
     * Set percentage height
     */
    public void setPercentageHeight(int percentage) {
	percentageHeight.setValue(percentage);
	percentageHeightValue = percentage;
    }

    /**
     * Set pixel height
     */
    public void setPixelHeight(int pixel) {
	pixelHeight.setValue(pixel);
	pixelHeightValue = pixel;
    }

    /**
     * Which vertical alignment is opted.
     */
    public void setAlignment(float align) {
	// The float parameter is compared with double literals; 0.0, 0.5, 1.0 and 2.0 are exact in
	// binary, so the ALIGN_ constants match, while any other value leaves the selection as it was.
	if (align == 0.0) {
	    alignment.setCurrent(topAlignment);
	    alignmentValue = topAlignment;
	}
	else if (align == 0.5) {
	    alignment.setCurrent(middleAlignment);
	    alignmentValue = middleAlignment;
	}
	else if (align == 1.0) {
	    alignment.setCurrent(bottomAlignment);
	    alignmentValue = bottomAlignment;
	}
	else if (align == 2.0) {
	    alignment.setCurrent(baselineAlignment);
	    alignmentValue = baselineAlignment;
	}
    }

    // Getters for current values of the dialog box.

    /**
     * Determine current selection of row height choice button and
     * return an integer indicating that selection.
     */
    public int getRowHeightType() {
	// TO_FIT is also the result if the current box matches none of the three.
	int widType = TO_FIT;

	// Checkbox keeps Object's equals, so this is an identity check against the group's selected
	// box.
	if (minRowHeight.getCurrent().equals(percentageHeightCheckbox))
	    widType = PERCENTAGE;
	else if (minRowHeight.getCurrent().equals(pixelHeightCheckbox)) 
	    widType = PIXELS;
	else if (minRowHeight.getCurrent().equals(fitContentsCheckbox)) 
	    widType = TO_FIT;

	return widType;
    }

    /**
     * Get current percentage height
     */
    public int getPercentageHeight() {
	// Read regardless of which height type is selected; getRowHeightType tells which of the two
	// amounts applies.
	return percentageHeight.getValue();
    }

    /**
     * Get current pixel height
     */
    public int getPixelHeight() {
	return pixelHeight.getValue();
    }

    /**
     * Get current row color
     */
    public Color getRowColor() {
	// The swatch background reflects whichever came last, setRowColor or a choice made in the
	// dialog.
	return defaultColorButton.getBackground();
    }

    /**
     * Get current vertical alignment
     */
    public float getAlignment() {
	// Top is the result when the selected box matches none of the four; a Middle selection, for
	// example, returns 0.5.
	float align = ALIGN_TOP;

	if (alignment.getCurrent().equals(topAlignment)) 
	    align = ALIGN_TOP;
	else if (alignment.getCurrent().equals(middleAlignment)) 
	    align = ALIGN_CENTER;
	else if (alignment.getCurrent().equals(bottomAlignment)) 
	    align = ALIGN_BOTTOM;
	else if (alignment.getCurrent().equals(baselineAlignment)) 
	    align = ALIGN_BASELINE;

	return align;
    }


}
