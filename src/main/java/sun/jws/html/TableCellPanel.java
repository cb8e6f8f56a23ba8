/*
 * Builds an AWT property panel for one HTML table cell. It holds a header-cell checkbox, a
 * wrap-text checkbox, two radio groups for horizontal and vertical alignment, and a background
 * color swatch with a button that opens a color dialog. The constructor stores the parent frame
 * and calls init once to build every component, so the setters and getters expect init to have
 * run. Callers push a cell's values in through the set methods and read the designer's choices
 * back through the get methods. Alignment travels as float codes, each mapped onto one radio
 * checkbox, and the color dialog sits in a static field shared by every instance.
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

/** 
 * The panel that allows a designer to set properties specific to a table cell. 
 *
 */
class TableCellPanel extends Panel {
    /**
     * Their live states are what getHeaderCellState and getWrapTextState return; init starts
     * header off and wrapping on.
     */
    private Checkbox headerCell;
    private Checkbox wrapText;

    /**
     * Codes passed to and returned by the alignment setters and getters. Horizontal and vertical
     * values overlap: ALIGN_LEFT equals ALIGN_TOP (0.0) and ALIGN_RIGHT equals ALIGN_BOTTOM (1.0),
     * and the vertical methods use ALIGN_CENTER (0.5) for the middle choice.
     */
    public final static float ALIGN_LEFT = 0.0f;
    public final static float ALIGN_CENTER = 0.5f;
    public final static float ALIGN_RIGHT = 1.0f;
    public final static float ALIGN_TOP = 0.0f;
    public final static float ALIGN_BOTTOM = 1.0f;
    public final static float ALIGN_BASELINE = 2.0f;
    /**
     * Each group tracks which of its checkboxes is selected; the getters compare that current
     * checkbox with the fields below to turn the selection back into a code.
     */
    private CheckboxGroup horizontalAlignment;
    private CheckboxGroup verticalAlignment;

    private Checkbox leftAlignment;
    private Checkbox centerAlignment;
    private Checkbox rightAlignment;

    private Checkbox topAlignment;
    private Checkbox middleAlignment;
    private Checkbox bottomAlignment;
    private Checkbox baselineAlignment;
 
    /**
     * defaultColorButton is a blank swatch whose background holds the chosen color and is what
     * getCellColor returns; colorButton opens the dialog.
     */
    private Button colorButton;
    private Button defaultColorButton;
    /**
     * Set only by setCellColor and used as the dialog's starting color.
     */
    private Color currentColor;
    /**
     * Static, so the dialog is created on the first click in any instance, bound to that
     * instance's parent frame, and reused by every TableCellPanel afterwards.
     */
    private static ColorDialog colorDialog;

    private Checkbox headerCellValue;
    private Checkbox wrapTextValue;
    /**
     * Record the checkbox chosen by the last alignment setter call; the getters read the checkbox
     * groups rather than these fields.
     */
    private Checkbox horizontalAlignmentValue;
    private Checkbox verticalAlignmentValue;

    /**
     * Owner frame handed to the ColorDialog constructor when the shared dialog is first built.
     */
    private Frame parentFrame;

    /**
     * Constructor accepts the parent frame as a parameter.
     */
    public TableCellPanel(Frame frame) {
	super();
	parentFrame = frame;
	// Components are built here, so the setters and getters work as soon as construction returns.
	init();	
    }

    /**
     * Creates and initializes the panel components.
     */
    void init() {

        headerCell = null;
        wrapText = null;
        horizontalAlignment = null;
        verticalAlignment = null;

        // Row counter for the outer grid. It is incremented before the horizontal, vertical and
        // color sections, placing them on rows 2, 3 and 4.
        int gridy = 1;

	Panel tableCellPanel = new Panel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	// One constraints object is reused for every outer component, so each change to gridy,
	// gridwidth or fill carries over to all components added after it.
	cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(10,10,10,10);
	tableCellPanel.setLayout(gridbag);

	// Checkbox to indicate if the cell is a header cell
	headerCell = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Header__Cell__"));
	// A new cell starts as a non-header cell with wrapping on until the setters say otherwise.
	headerCell.setState(false);
	gridbag.setConstraints(headerCell, cons);
	tableCellPanel.add(headerCell);

	// Checkbox to indicate whether text should wrap or not
	wrapText = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Wrap__Text__"));
	wrapText.setState(true);
	gridbag.setConstraints(wrapText, cons);
	tableCellPanel.add(wrapText);

	// Label and group of checkboxes to make horizontal alignment
	// selection
	gridy++;
	cons.gridy = gridy;
	// Both boxed alignment panels span three columns of the outer grid; gridwidth drops back to 1
	// only for the color row.
	cons.gridwidth = 3;
	BoxedPanel horizontalAlignmentPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableCellPanel.Horizontal__Alignment.3"),
	    I18N.getFont("html.default.font"),I18N.getFont("jws.font"));
	GridBagLayout horizontalAlignmentGridbag = new GridBagLayout();
	GridBagConstraints horizontalAlignmentCons = new GridBagConstraints();
	horizontalAlignmentPanel.setLayout(horizontalAlignmentGridbag);
	horizontalAlignment = new CheckboxGroup();
	// Inner grid: row 0 holds the image buttons and row 1 the radio checkboxes, which line up
	// under them in order of addition.
	horizontalAlignmentCons.gridy = 0;
	horizontalAlignmentCons.insets = new Insets(10, 20, 10, 20);
	horizontalAlignmentCons.fill = GridBagConstraints.BOTH;

	UserImageButton leftAlignButton = new UserImageButton("home");
	horizontalAlignmentGridbag.setConstraints(leftAlignButton, horizontalAlignmentCons);
	horizontalAlignmentPanel.add(leftAlignButton);
	 
	UserImageButton centerAlignButton = new UserImageButton("home");
	horizontalAlignmentGridbag.setConstraints(centerAlignButton, horizontalAlignmentCons);
	horizontalAlignmentPanel.add(centerAlignButton);

	UserImageButton rightAlignButton = new UserImageButton("home");
	horizontalAlignmentGridbag.setConstraints(rightAlignButton, horizontalAlignmentCons);
	horizontalAlignmentPanel.add(rightAlignButton);

	horizontalAlignmentCons.gridy = 1;
	// Left starts selected, so the group has a current checkbox for getHorizontalAlignment to
	// compare from the start. The EAST anchor set next carries over to center and right.
	leftAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Left__"), horizontalAlignment, true);
        horizontalAlignmentCons.anchor = GridBagConstraints.EAST;
	horizontalAlignmentGridbag.setConstraints(leftAlignment, horizontalAlignmentCons);
	horizontalAlignmentPanel.add(leftAlignment);

	centerAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Center__"), horizontalAlignment, false);
	horizontalAlignmentGridbag.setConstraints(centerAlignment, horizontalAlignmentCons);
	horizontalAlignmentPanel.add(centerAlignment);

	rightAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Right__"), horizontalAlignment, false);
	horizontalAlignmentGridbag.setConstraints(rightAlignment, horizontalAlignmentCons);
	horizontalAlignmentPanel.add(rightAlignment);

	gridbag.setConstraints(horizontalAlignmentPanel, cons);
	tableCellPanel.add(horizontalAlignmentPanel);

	// Label and group of checkboxes to make vertical alignment
	// selection
	gridy++;
	cons.gridy = gridy;
	BoxedPanel verticalAlignmentPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableCellPanel.Vertical__Alignment"),
	    I18N.getFont("html.default.font"),I18N.getFont("jws.font"));
	GridBagLayout verticalAlignmentGridbag = new GridBagLayout();
	GridBagConstraints verticalAlignmentCons = new GridBagConstraints();
	verticalAlignmentPanel.setLayout(verticalAlignmentGridbag);
	verticalAlignment = new CheckboxGroup();
	verticalAlignmentCons.gridy = 0;
	verticalAlignmentCons.insets = new Insets(10, 20, 10, 20);
	verticalAlignmentCons.fill = GridBagConstraints.BOTH;

	UserImageButton topAlignButton = new UserImageButton("home");
	verticalAlignmentGridbag.setConstraints(topAlignButton, verticalAlignmentCons);
	verticalAlignmentPanel.add(topAlignButton);

	UserImageButton middleAlignButton = new UserImageButton("home");
	verticalAlignmentGridbag.setConstraints(middleAlignButton, verticalAlignmentCons);
	verticalAlignmentPanel.add(middleAlignButton);

	UserImageButton bottomAlignButton = new UserImageButton("home");
	verticalAlignmentGridbag.setConstraints(bottomAlignButton, verticalAlignmentCons);
	verticalAlignmentPanel.add(bottomAlignButton);

	UserImageButton baselineAlignButton = new UserImageButton("home");
	verticalAlignmentGridbag.setConstraints(baselineAlignButton, verticalAlignmentCons);
	verticalAlignmentPanel.add(baselineAlignButton);

	verticalAlignmentCons.gridy = 1;
	// Top starts selected, giving getVerticalAlignment a current checkbox from the start.
	topAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Top__"), verticalAlignment, true);
        verticalAlignmentCons.anchor = GridBagConstraints.EAST;
	verticalAlignmentGridbag.setConstraints(topAlignment, verticalAlignmentCons);
	verticalAlignmentPanel.add(topAlignment);

	middleAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Middle__"), verticalAlignment, false);
	verticalAlignmentGridbag.setConstraints(middleAlignment, verticalAlignmentCons);
	verticalAlignmentPanel.add(middleAlignment);

	bottomAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Bottom__"), verticalAlignment, false);
	verticalAlignmentGridbag.setConstraints(bottomAlignment, verticalAlignmentCons);
	verticalAlignmentPanel.add(bottomAlignment);

	baselineAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableCellPanel.__Baseline__"), verticalAlignment, false);
        // Only baseline is anchored WEST; top, middle and bottom keep the EAST anchor set for top.
        verticalAlignmentCons.anchor = GridBagConstraints.WEST;
	verticalAlignmentGridbag.setConstraints(baselineAlignment, verticalAlignmentCons);
	verticalAlignmentPanel.add(baselineAlignment);

	gridbag.setConstraints(verticalAlignmentPanel, cons);
	tableCellPanel.add(verticalAlignmentPanel);

	// Label and color-button to change the cell background color
	gridy++;
	cons.gridy = gridy;
	cons.gridwidth = 1;
	// Fill is turned off for the color row so the label and both buttons keep their preferred
	// sizes.
	cons.fill = GridBagConstraints.NONE;
	Label label = new Label(I18N.getMsg("sun.jws.html.TableCellPanel.__Background__Color-co-__"));
	gridbag.setConstraints(label, cons);
	tableCellPanel.add(label);
	// The blank label gives the swatch its width. Its background starts at the
	// html.default.background color, with 0xcccccc passed as the fallback.
	defaultColorButton = new Button("         ");
        defaultColorButton.setBackground(I18N.getColor("html.default.background", new Color(0xcccccc)));
	gridbag.setConstraints(defaultColorButton, cons);
	tableCellPanel.add(defaultColorButton);
	colorButton = new Button(I18N.getMsg("sun.jws.html.TableCellPanel.Choose__Color..."));
	gridbag.setConstraints(colorButton, cons);
	tableCellPanel.add(colorButton);

	// Add the above panel to the AWT container
	add(I18N.getMsg("sun.jws.html.TableCellPanel.Center"), tableCellPanel);
    }

    /** 
     * Callback method to handle the button events.
     */
    public boolean action(Event evt, Object obj) {
	// Handles only clicks on colorButton, returning true to mark them handled; every other event
	// goes on to Panel.action.
	if (evt.target == colorButton)
	    {
		// The first click creates the shared dialog, starting from currentColor or from red when
		// no color has been set. Later clicks reuse it and reset its original color to
		// currentColor.
		if (colorDialog == null)
		    colorDialog = new ColorDialog(parentFrame, I18N.getMsg("sun.jws.html.TableCellPanel.Choose__Color..."), 
                                                    (currentColor == null) ? 
                                                     Color.red : currentColor);
		else
		    colorDialog.setOrigColor(currentColor);
		colorDialog.show();
		// Copies the dialog's color onto the swatch once show returns, which is where getCellColor
		// reads it.
		defaultColorButton.setBackground(colorDialog.getColor());
		return true;
	    }
	else
	    return super.action(evt, obj);
    }

    /**
     * Shows the color on the swatch and keeps it as the dialog's starting color for the next
     * click.
     */
    public void setCellColor(Color cellColor) {
	defaultColorButton.setBackground(cellColor);
        currentColor=cellColor;
    }

    public void setHeaderCellState(boolean cellState) {
	headerCell.setState(cellState);
    }

    public void setWrapTextState(boolean wrapState) {
	wrapText.setState(wrapState);
    }

    /**
     * Selects a radio checkbox only on an exact code match; any other value leaves the selection
     * unchanged. For example 0.5f selects center, while 0.25f changes nothing.
     */
    public void setHorizontalAlignment(float align) {
	if (align == ALIGN_LEFT) {
	    horizontalAlignment.setCurrent(leftAlignment);
	    horizontalAlignmentValue = leftAlignment;
	}
	else if (align == ALIGN_CENTER) {
	    horizontalAlignment.setCurrent(centerAlignment);
	    horizontalAlignmentValue = centerAlignment;
	}
	else if (align == ALIGN_RIGHT) {
	    horizontalAlignment.setCurrent(rightAlignment);
	    horizontalAlignmentValue = rightAlignment;
	}
    }

    /**
     * Same exact-match scheme with four choices: 0.0 top, 0.5 middle through ALIGN_CENTER, 1.0
     * bottom and 2.0 baseline. Unmatched values are ignored.
     */
    public void setVerticalAlignment(float align) {
	if (align == ALIGN_TOP) {
	    verticalAlignment.setCurrent(topAlignment);
	    verticalAlignmentValue = topAlignment;
	}
	else if (align == ALIGN_CENTER) {
	    verticalAlignment.setCurrent(middleAlignment);
	    verticalAlignmentValue = middleAlignment;
	}
	else if (align == ALIGN_BOTTOM) {
	    verticalAlignment.setCurrent(bottomAlignment);
	    verticalAlignmentValue = bottomAlignment;
	}
	else if (align == ALIGN_BASELINE) {
	    verticalAlignment.setCurrent(baselineAlignment);
	    verticalAlignmentValue = baselineAlignment;
	}
    }

    /**
     * Returns the swatch's background, so it reports a color picked in the dialog as well as one
     * given to setCellColor.
     */
    public Color getCellColor() {
	return defaultColorButton.getBackground();
    }
    
    /**
     * Maps the group's current checkbox back to its code and returns ALIGN_LEFT if none of the
     * three matches. With center selected it returns 0.5f.
     */
    public float getHorizontalAlignment() {
	float align = ALIGN_LEFT;
	if (horizontalAlignment.getCurrent().equals(leftAlignment))
	    align = ALIGN_LEFT;
	else if (horizontalAlignment.getCurrent().equals(centerAlignment))
	    align = ALIGN_CENTER;
	else if (horizontalAlignment.getCurrent().equals(rightAlignment))
	    align = ALIGN_RIGHT;
	return align;
    }

    /**
     * Same mapping for the vertical group: middle comes back as ALIGN_CENTER (0.5f), baseline as
     * 2.0f, and ALIGN_TOP is the fallback.
     */
    public float getVerticalAlignment() {
	float align = ALIGN_TOP;
	if (verticalAlignment.getCurrent().equals(topAlignment))
	    align = ALIGN_TOP;
	else if (verticalAlignment.getCurrent().equals(middleAlignment))
	    align = ALIGN_CENTER;
	else if (verticalAlignment.getCurrent().equals(bottomAlignment))
	    align = ALIGN_BOTTOM;
	else if (verticalAlignment.getCurrent().equals(baselineAlignment))
	    align = ALIGN_BASELINE;
	return align;
    }

    /**
     * Reads the checkbox itself, so clicks by the designer are reported as well as values given to
     * setHeaderCellState.
     */
    public boolean getHeaderCellState() {
	return headerCell.getState();
    }

    /**
     * Reads the checkbox itself, reflecting both user clicks and setWrapTextState.
     */
    public boolean getWrapTextState() {
	return wrapText.getState();
    }

}
