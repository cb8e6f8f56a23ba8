/*
 * Builds a three-section table property form covering alignment on the page, caption position and
 * text, and minimum table width, and exposes it through paired setters and getters keyed by the
 * public constants. The constructor stores the frame and calls init, which creates every checkbox
 * group, checkbox, text field and spin box; every setter and getter uses those widgets, so they
 * work only after init has run. Setters move both the widget and a matching shadow field, while
 * getters read only the widgets, so edits the user makes after a set are what callers get back.
 */
package sun.jws.html;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BoxedPanel;
import sun.jws.awt.UserImageButton;

import belvolio.jws.visual.designer.awt.SpinValueBox;

class TableMainPanel extends Panel {

    /**
     * Alignment codes compared with == in setAlignment; the three values are exact in float, so
     * passing these constants matches, but a computed value such as 0.25f selects nothing.
     */
    public final static float ALIGN_LEFT   =   0.0f;
    public final static float ALIGN_CENTER =   0.5f;
    public final static float ALIGN_RIGHT  =   1.0f;

    /**
     * Caption codes accepted by setCaption and returned by getCaption; the setter ignores any
     * other int.
     */
    public static final int CAPTION_TOP     = 1;
    public static final int CAPTION_BOTTOM  = 2;  
    public static final int CAPTION_NONE    = 3;

    /**
     * Width-type codes shared by setMinTableWidth and getTableWidthType; TO_FIT is the getter's
     * fallback.
     */
    public final static int PERCENTAGE = 1;
    public final static int PIXELS      = 2;
    public final static int TO_FIT      = 3;

    private CheckboxGroup alignment = null;
    private CheckboxGroup caption = null;
    /**
     * Held as a Component but only ever built as a TextField in init; setCaptionText and
     * getCaptionText cast it, so storing another component type here makes both throw
     * ClassCastException.
     */
    private Component captionText = null;
    private CheckboxGroup minTableWidth = null;

    private SpinValueBox percentageWidth;
    private SpinValueBox pixelWidth;

    private Checkbox leftAlignment;
    private Checkbox centerAlignment;
    private Checkbox rightAlignment;
    private Checkbox topCaption;
    private Checkbox bottomCaption;
    private Checkbox noneCaption;
    private Checkbox fitContentsCheckbox;
    private Checkbox percentageWidthCheckbox;
    private Checkbox pixelWidthCheckbox;

    // Current values...
    private Checkbox alignmentValue;
    private Checkbox captionValue;
    /**
     * Starts as one space, matching the text field's initial contents in init.
     */
    private String captionTextValue = " ";
    private Checkbox minTableWidthValue;
    private int percentageWidthValue;
    private int pixelWidthValue;
  
    private Frame parentFrame = null;

    public TableMainPanel(Frame parentFrame) {

	this.parentFrame = parentFrame;
	
	init();

    }

    /**
     * Builds the widget tree into a private child panel and then adds that panel to this one. The
     * group fields are nulled first, so each call starts from fresh widgets and adds a fresh child
     * panel.
     */
    void init() {

	// Starts at 1 and is bumped before each section, so the three boxed sections sit in rows 2, 3
	// and 4 of the outer grid; GridBagLayout gives empty rows no height, so only their order
	// matters.
	int gridy = 1;
	Component label = null;
	alignment = null;
	caption = null;
	captionText = null;
	minTableWidth = null;
       	
	// Set up a grid bag layout...
	Panel tableMainPanel = new Panel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
        tableMainPanel.setLayout(gridbag);

	// These outer constraints are reused for all three sections: 10-pixel insets and BOTH fill let
	// each boxed section stretch to its cell.
	cons.insets = new Insets(10, 10, 10, 10);
	cons.fill = GridBagConstraints.BOTH;
  
	// Alignment ****
	gridy++;
	cons.gridy = gridy;
	// Separate Panel...
	BoxedPanel alignmentPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableMainPanel.Alignment__On__Page"), I18N.getFont("html.default.font"), I18N.getFont("jws.font"));
	GridBagLayout alignmentGridbag = new GridBagLayout();
	GridBagConstraints alignmentCons = new GridBagConstraints();
	alignmentPanel.setLayout(alignmentGridbag);
	alignment = new CheckboxGroup();
	// First row is alignment image...
	alignmentCons.gridy = 0;
	alignmentCons.insets = new Insets(10, 20, 10, 20);
	alignmentCons.fill = GridBagConstraints.BOTH;
	UserImageButton leftAlignButton = new UserImageButton("home");
	alignmentGridbag.setConstraints(leftAlignButton, alignmentCons);
	alignmentPanel.add(leftAlignButton);
	UserImageButton centerAlignButton = new UserImageButton("home");
	alignmentGridbag.setConstraints(centerAlignButton, alignmentCons);
	alignmentPanel.add(centerAlignButton);
	UserImageButton rightAlignButton = new UserImageButton("home");
	alignmentGridbag.setConstraints(rightAlignButton, alignmentCons);
	alignmentPanel.add(rightAlignButton);
	alignmentCons.gridy = 1;
	// Left starts selected, which is also the value getAlignment falls back to.
	leftAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__Left__"), alignment, true);
	alignmentCons.anchor = GridBagConstraints.EAST;
	alignmentGridbag.setConstraints(leftAlignment, alignmentCons);
	alignmentPanel.add(leftAlignment);
	centerAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__Center__"), alignment, false);
	alignmentGridbag.setConstraints(centerAlignment, alignmentCons);
	alignmentPanel.add(centerAlignment);
	rightAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__Right__"), alignment, false);
	alignmentCons.anchor = GridBagConstraints.WEST;
	alignmentGridbag.setConstraints(rightAlignment, alignmentCons);
	alignmentPanel.add(rightAlignment);
	// Put alignment stuff into separate panel
	gridbag.setConstraints(alignmentPanel, cons);
	tableMainPanel.add(alignmentPanel);

	// Caption ****
	gridy++;
	cons.gridy = gridy;
	caption = new CheckboxGroup();
	// Separate Panel...
	BoxedPanel captionPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableMainPanel.Caption"), I18N.getFont("html.default.font"), I18N.getFont("jws.font"));
	GridBagLayout captionGridbag = new GridBagLayout();
	GridBagConstraints captionCons = new GridBagConstraints();
	captionPanel.setLayout(captionGridbag);
	captionCons.gridy = 0;
	captionCons.insets = new Insets(10, 10, 10, 10);
	captionCons.fill = GridBagConstraints.BOTH;
	// None is created first and selected, so a fresh panel reports CAPTION_NONE even though
	// getCaption falls back to CAPTION_TOP.
	noneCaption = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__None__"), caption, true);
	captionGridbag.setConstraints(noneCaption, captionCons);
	captionPanel.add(noneCaption);
	topCaption = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__Top__"), caption, false);
	captionGridbag.setConstraints(topCaption, captionCons);
	captionPanel.add(topCaption);
	bottomCaption = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__Bottom__"), caption, false);
	captionGridbag.setConstraints(bottomCaption, captionCons);
	captionPanel.add(bottomCaption);
	// The second row places the label and text field side by side under the three position
	// checkboxes.
	captionCons.gridy = 1;
	label = new Label(I18N.getMsg("sun.jws.html.TableMainPanel.__Caption__Text-co-__"));
	captionGridbag.setConstraints(label, captionCons);
	captionPanel.add(label);
	captionText = new TextField(" ", 20);
	captionGridbag.setConstraints(captionText, captionCons);
	captionPanel.add(captionText);
	// Put caption stuff into separate panel
	gridbag.setConstraints(captionPanel, cons);
	tableMainPanel.add(captionPanel);

	// Minimum table width stuff:
	gridy++;
	cons.gridy = gridy;
	
	// Separate Panel...
	BoxedPanel minTableWidthPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableMainPanel.Minimum__Table__Width"), I18N.getFont("html.default.font"), I18N.getFont("jws.font"));
	GridBagLayout minTableWidthGridbag = new GridBagLayout();
	GridBagConstraints minTableWidthCons = new GridBagConstraints();

	minTableWidthPanel.setLayout(minTableWidthGridbag);
	minTableWidthCons.gridy = 0;
	minTableWidthCons.insets = new Insets(10, 10, 10, 10);
	minTableWidthCons.fill = GridBagConstraints.BOTH;

	minTableWidth = new CheckboxGroup();
	// To-fit starts selected; both spin boxes keep their values whichever checkbox is current, so
	// a width survives switching the type away and back.
	fitContentsCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__To__fit__contents__"), minTableWidth, true);
	minTableWidthCons.gridy = 0;
	minTableWidthCons.anchor = GridBagConstraints.EAST;
	minTableWidthGridbag.setConstraints(fitContentsCheckbox, minTableWidthCons);
	minTableWidthPanel.add(fitContentsCheckbox);

	percentageWidthCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__Percentage(%)__of__wi.7"), minTableWidth, false);
	// Checkbox and spin box share row 1 because gridy is set once before both are added; the spin
	// box takes the next column.
	minTableWidthCons.gridy = 1;
	minTableWidthCons.anchor = GridBagConstraints.EAST;
	minTableWidthGridbag.setConstraints(percentageWidthCheckbox, minTableWidthCons);
	minTableWidthPanel.add(percentageWidthCheckbox);

	percentageWidth = new SpinValueBox("", 1, 999, 100, 3);
	minTableWidthCons.anchor = GridBagConstraints.WEST;
	minTableWidthGridbag.setConstraints(percentageWidth, minTableWidthCons);
	minTableWidthPanel.add(percentageWidth);

	pixelWidthCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableMainPanel.__Pixels__"), minTableWidth, false);
	minTableWidthCons.gridy = 2;
	minTableWidthCons.anchor = GridBagConstraints.EAST;
	minTableWidthGridbag.setConstraints(pixelWidthCheckbox, minTableWidthCons);
	minTableWidthPanel.add(pixelWidthCheckbox);
	// Built with the same arguments as percentageWidth.
	pixelWidth = new SpinValueBox("", 1, 999, 100, 3);
	minTableWidthCons.anchor = GridBagConstraints.WEST;
	minTableWidthGridbag.setConstraints(pixelWidth, minTableWidthCons);
	minTableWidthPanel.add(pixelWidth);
	gridbag.setConstraints(minTableWidthPanel, cons);
	tableMainPanel.add(minTableWidthPanel);

	// The whole form lives in the child panel added here; this panel never sets its own layout.
	add("Center", tableMainPanel);
    }

    // *****************************************************************
    // Set mainPanel fields...
    // *****************************************************************

    public void setAlignment(float align) {
	// Exact float comparison; an unmatched value leaves both the group selection and
	// alignmentValue unchanged.
	if (align == ALIGN_LEFT) {
	    alignment.setCurrent(leftAlignment);
	    alignmentValue = leftAlignment;
	} else if (align == ALIGN_CENTER) {
	    alignment.setCurrent(centerAlignment);
	    alignmentValue = centerAlignment;
	} else if (align == ALIGN_RIGHT) {
	    alignment.setCurrent(rightAlignment);
	    alignmentValue = rightAlignment;
	}
    }

    /**
     * Same pattern as setAlignment: setCurrent moves the radio selection and captionValue records
     * the chosen checkbox.
     */
    public void setCaption(int cap) {
	if (cap == CAPTION_TOP) {
	    caption.setCurrent(topCaption);
	    captionValue = topCaption;
	} else if (cap == CAPTION_BOTTOM) {
	    caption.setCurrent(bottomCaption);
	    captionValue = bottomCaption;
	} else if (cap == CAPTION_NONE) {
	    caption.setCurrent(noneCaption);
	    captionValue = noneCaption;
	}
    }

    public void setCaptionText(String capStr) {
	 ((TextField)captionText).setText(capStr);
	captionTextValue = capStr;
    }

    /**
     * Any int other than PERCENTAGE, PIXELS or TO_FIT leaves the selection and minTableWidthValue
     * as they were.
     */
    public void setMinTableWidth(int widType) {
	if (widType == PERCENTAGE) {
	  minTableWidth.setCurrent(percentageWidthCheckbox);
	    minTableWidthValue = percentageWidthCheckbox;
	}
	else if (widType == PIXELS) {
	    minTableWidth.setCurrent(pixelWidthCheckbox);
	    minTableWidthValue = pixelWidthCheckbox;
	}
	else if (widType == TO_FIT) {
	    minTableWidth.setCurrent(fitContentsCheckbox);
	    minTableWidthValue = fitContentsCheckbox;
	}
    }

    public void setPercentageWidth(int percentage) {
	// The value is passed to the spin box without any check here.
	percentageWidth.setValue(percentage);
	percentageWidthValue = percentage;
    }

    public void setPixelWidth(int pixel) {
	pixelWidth.setValue(pixel);
	pixelWidthValue = pixel;
    }

    // *****************************************************************
    // Get mainPanel fields...
    // *****************************************************************

    public float getAlignment() {
	float align = ALIGN_LEFT;
	// Compares the group's current checkbox with each alignment checkbox in turn; the initial
	// ALIGN_LEFT is returned if none matches.
	if (alignment.getCurrent().equals(leftAlignment)) {
	    align = ALIGN_LEFT;
	}
	else if (alignment.getCurrent().equals(centerAlignment)) {
	    align = ALIGN_CENTER;
	}
	else if (alignment.getCurrent().equals(rightAlignment)) {
	    align = ALIGN_RIGHT;
	}
	return align;
    }

    public int getCaption() {
	// Falls back to CAPTION_TOP, unlike the initial selection, which is None; with noneCaption
	// current, the third branch returns 3.
	int cap = CAPTION_TOP;
	if (caption.getCurrent().equals(topCaption)) {
	    cap = CAPTION_TOP;
	} else if (caption.getCurrent().equals(bottomCaption)) {
	    cap = CAPTION_BOTTOM;
	} else if (caption.getCurrent().equals(noneCaption)) {
	    cap = CAPTION_NONE;
	}
	return cap;
    }

    public String getCaptionText() {
	// Reads the text field directly, so typing after setCaptionText is reflected and
	// captionTextValue is not consulted.
	return (((TextField)captionText).getText());
    }

    public int getTableWidthType() {
	// TO_FIT is both the fallback and the result when fitContentsCheckbox is current.
	int widType = TO_FIT;
	if (minTableWidth.getCurrent().equals(percentageWidthCheckbox)) {
	    widType = PERCENTAGE;
	}
	else if (minTableWidth.getCurrent().equals(pixelWidthCheckbox)) {
	    widType = PIXELS;
	}
	else if (minTableWidth.getCurrent().equals(fitContentsCheckbox)) {
	    widType = TO_FIT;
	}
	return widType;
    }

    public int getPercentageWidth() {
	// Returns the spin box value regardless of the width type; callers choose between this and
	// getPixelWidth using getTableWidthType.
	return(percentageWidth.getValue());
    }

    public int getPixelWidth() {
	return(pixelWidth.getValue());
    }

    /**
     * Has no body, so calling it leaves every widget as it is.
     */
    public void resetMainPanel() {
    }
}
