/*
 * Builds a second table property form: border size, cell spacing and cell padding spin boxes, a
 * minimum-height choice laid out like the width choice in TableMainPanel, and a background colour
 * swatch with a chooser button. The constructor stores the frame and runs init, which creates
 * every widget the setters and getters use. Setters push a value into a widget and a shadow field,
 * and getters read the widgets back. The colour is held as the swatch button's background, set
 * either by setTableColor or by the shared ColorDialog opened from action.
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

import belvolio.jws.visual.designer.awt.SpinValueBox;

class TableOtherPanel extends Panel {

    private SpinValueBox  borderSize;
    private SpinValueBox  cellSpacing;
    private SpinValueBox  cellPadding;
    /**
     * Same codes and values as the width types in TableMainPanel, applied here to height.
     */
    public final static int PERCENTAGE = 1;
    public final static int PIXELS      = 2;
    public final static int TO_FIT      = 3;

    private CheckboxGroup minTableHeight = null;

    private SpinValueBox percentageHeight;
    private SpinValueBox pixelHeight;

    private Checkbox fitContentsCheckbox;
    private Checkbox percentageHeightCheckbox;
    private Checkbox pixelHeightCheckbox;

    /**
     * colorButton opens the chooser; defaultColorButton is a blank swatch whose background is the
     * colour getTableColor returns.
     */
    private Button colorButton;
    private Button defaultColorButton;
    /**
     * Only setTableColor assigns this; it seeds the chooser's starting colour.
     */
    private Color  currentColor;
    /**
     * Static, so one dialog is shared by every instance and keeps the frame of whichever instance
     * first opened it.
     */
    private static ColorDialog colorDialog;

    // Current values...
    private int borderSizeValue = 1;
    private int cellSpacingValue = 2;
    private int cellPaddingValue = 1;
    private Checkbox minTableHeightValue;
    private int percentageHeightValue;
    private int pixelHeightValue;

    private Frame parentFrame = null;
    
    public TableOtherPanel(Frame parentFrame) {

	this.parentFrame = parentFrame;
	
	init();

    }

    void init() {
       
	// The border row is placed while cons.gridy is still RELATIVE, so it takes the first row;
	// later rows use gridy 2 to 5, and since empty rows get no height, the order shown is border,
	// spacing, padding, height, colour.
	int gridy = 1;
	borderSize = null;
	cellSpacing = null;
	cellPadding = null;
	minTableHeight = null;

   	// Set up a grid bag layout...
	Panel tableOtherPanel = new Panel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
        tableOtherPanel.setLayout(gridbag);
	
	// BorderSize ****
	Label label = new Label(I18N.getMsg("sun.jws.html.TableOtherPanel.__Border__Size-co-__"));
	// Label, spin box and unit label sit in three consecutive columns because gridx stays
	// RELATIVE; each following row repeats this triple.
	gridbag.setConstraints(label, cons);
	tableOtherPanel.add(label);
	borderSize = new SpinValueBox("", 0, 99, 1, 2);
	gridbag.setConstraints(borderSize, cons);
	tableOtherPanel.add(borderSize);
	label = new Label(I18N.getMsg("sun.jws.html.TableOtherPanel.__Pixels__"));
	gridbag.setConstraints(label, cons);
	tableOtherPanel.add(label);


	// Cell Spacing ****
	gridy++;
	cons.gridy = gridy;
	label = new Label(I18N.getMsg("sun.jws.html.TableOtherPanel.__Spacing__between__cel.8"));
	gridbag.setConstraints(label, cons);
	tableOtherPanel.add(label);
	cellSpacing = new SpinValueBox("", 0, 99, 2, 2);
	gridbag.setConstraints(cellSpacing, cons);
	tableOtherPanel.add(cellSpacing);
	label = new Label(I18N.getMsg("sun.jws.html.TableOtherPanel.__Pixels__"));
	gridbag.setConstraints(label, cons);
	tableOtherPanel.add(label);
	

	// Cell Padding ****
	gridy++;
	cons.gridy = gridy;
	label = new Label(I18N.getMsg("sun.jws.html.TableOtherPanel.__Padding__within__cell.9"));
	gridbag.setConstraints(label, cons);
	tableOtherPanel.add(label);
	cellPadding = new SpinValueBox("", 0, 99, 1, 2);
	gridbag.setConstraints(cellPadding, cons);
	tableOtherPanel.add(cellPadding);
	label = new Label(I18N.getMsg("sun.jws.html.TableOtherPanel.__Pixels__"));
	gridbag.setConstraints(label, cons);
	tableOtherPanel.add(label);
	

	// Minimum table height stuff:
	gridy++;
	cons.gridy = gridy;
	// These insets also apply to the colour row, since cons is reused unchanged for it.
	cons.insets = new Insets(10, 10, 10, 10);

	// Separate Panel...
	BoxedPanel minTableHeightPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableOtherPanel.Minimum__Table__Height.10"), I18N.getFont("html.default.font"), I18N.getFont("jws.font"));
	GridBagLayout minTableHeightGridbag = new GridBagLayout();
	GridBagConstraints minTableHeightCons = new GridBagConstraints();
	minTableHeightPanel.setLayout(minTableHeightGridbag);
	minTableHeightCons.gridy = 0;
	minTableHeightCons.insets = new Insets(10, 10, 10, 10);
	minTableHeightCons.fill = GridBagConstraints.BOTH;
	minTableHeight = new CheckboxGroup();
	fitContentsCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableOtherPanel.__To__fit__contents__"), minTableHeight, true);
	minTableHeightCons.gridy = 0;
	minTableHeightCons.anchor = GridBagConstraints.EAST;
	minTableHeightGridbag.setConstraints(fitContentsCheckbox, minTableHeightCons);
	minTableHeightPanel.add(fitContentsCheckbox);
	percentageHeightCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableOtherPanel.__Percentage(%)__of__wi.11"), minTableHeight, false);
	minTableHeightCons.gridy = 1;
	minTableHeightCons.anchor = GridBagConstraints.EAST;
	minTableHeightGridbag.setConstraints(percentageHeightCheckbox, minTableHeightCons);
	minTableHeightPanel.add(percentageHeightCheckbox);
	percentageHeight = new SpinValueBox(" ", 1, 999, 100, 3);
	minTableHeightCons.anchor = GridBagConstraints.WEST;
	minTableHeightGridbag.setConstraints(percentageHeight, minTableHeightCons);
	minTableHeightPanel.add(percentageHeight);
	pixelHeightCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableOtherPanel.__Pixels__"), minTableHeight, false);
	minTableHeightCons.gridy = 2;
	minTableHeightCons.anchor = GridBagConstraints.EAST;
	minTableHeightGridbag.setConstraints(pixelHeightCheckbox, minTableHeightCons);
	minTableHeightPanel.add(pixelHeightCheckbox);
	pixelHeight = new SpinValueBox(" ", 1, 999, 100, 3);
	minTableHeightCons.anchor = GridBagConstraints.WEST;
	minTableHeightGridbag.setConstraints(pixelHeight, minTableHeightCons);
	minTableHeightPanel.add(pixelHeight);
	// Put minimum table height stuff into separate panel
	cons.gridwidth = 3;
	cons.fill = GridBagConstraints.BOTH;
	gridbag.setConstraints(minTableHeightPanel, cons);
	tableOtherPanel.add(minTableHeightPanel);
	cons.gridwidth = 1;
  
	// Background Color ****
	gridy++;

	cons.gridy = gridy;
	// NONE keeps the label and buttons at their own size instead of stretching with the BOTH fill
	// set for the height panel.
	cons.fill = GridBagConstraints.NONE;
	label = new Label(I18N.getMsg("sun.jws.html.TableOtherPanel.__Background__Color-co-__"));
	gridbag.setConstraints(label, cons);
	tableOtherPanel.add(label);

	// The spaces give the button width while its background shows the colour.
	defaultColorButton = new Button("         ");
	defaultColorButton.setBackground(I18N.getColor("html.default.background", new Color(0xcccccc)));
	gridbag.setConstraints(defaultColorButton, cons);
	tableOtherPanel.add(defaultColorButton);

	colorButton = new Button(I18N.getMsg("sun.jws.html.TableOtherPanel.Choose__Color..."));
	gridbag.setConstraints(colorButton, cons);
	tableOtherPanel.add(colorButton);

	add("Center", tableOtherPanel);
	
    }

    // Implement colorDialog
    public boolean action(Event evt, Object obj) {
	// AWT 1.0 event handler; other targets go to super.action so their events keep propagating.
	if (evt.target == colorButton) {
	    // The dialog is built on first use, starting from red when no colour was set; later clicks
	    // reset its original colour to currentColor instead of creating a new dialog.
	    if (colorDialog == null) {
		colorDialog = new ColorDialog(parentFrame, I18N.getMsg("sun.jws.html.TableOtherPanel.Choose__Color..."),
					      (currentColor == null ? Color.red : currentColor));
	    } else {
		colorDialog.setOrigColor(currentColor);
	    }
	    colorDialog.show();
	    // Reads the dialog's colour once show returns and paints the swatch; currentColor is not
	    // updated here, so the next opening starts from the last setTableColor value.
	    defaultColorButton.setBackground(colorDialog.getColor());
	    // Returning true tells AWT the event was handled.
	    return true;
	} else {
	    return super.action(evt, obj);
	}
    }

    // *****************************************************************
    // Set otherPanel fields...
    // *****************************************************************

    public void setBorderSize(int size) {
	// Sets both the widget and the shadow field; getBorderSize reads only the widget.
	borderSize.setValue(size);
	borderSizeValue = size;
    }
    
    public void setCellSpacing(int spac) {
	cellSpacing.setValue(spac);
	cellSpacingValue = spac;
    }
    
    public void setCellPadding(int pad) {
	cellPadding.setValue(pad);
	cellPaddingValue = pad;
    }
    
    /**
     * Any int other than PERCENTAGE, PIXELS or TO_FIT leaves the selection and minTableHeightValue
     * as they were.
     */
    public void setMinTableHeight(int widType) {
	if (widType == PERCENTAGE) {
	  minTableHeight.setCurrent(percentageHeightCheckbox);
	    minTableHeightValue = percentageHeightCheckbox;
	}
	else if (widType == PIXELS) {
	    minTableHeight.setCurrent(pixelHeightCheckbox);
	    minTableHeightValue = pixelHeightCheckbox;
	}
	else if (widType == TO_FIT) {
	    minTableHeight.setCurrent(fitContentsCheckbox);
	    minTableHeightValue = fitContentsCheckbox;
	}
    }

    public void setPercentageHeight(int percentage) {
	percentageHeight.setValue(percentage);
	percentageHeightValue = percentage;
    }

    public void setPixelHeight(int pixel) {
	pixelHeight.setValue(pixel);
	pixelHeightValue = pixel;
    }
    
    public void setTableColor(Color tableColor) {
	// The swatch's background takes this colour, so getTableColor returns it until the chooser
	// changes it.
	defaultColorButton.setBackground(tableColor);
	currentColor = tableColor;
    }

    // *****************************************************************
    // Get otherPanel fields...
    // *****************************************************************

    public int getBorderSize() {
	return(borderSize.getValue());
    }
    
    public int getCellSpacing() {
	return(cellSpacing.getValue());
    }
    
    public int getCellPadding() {
	return(cellPadding.getValue());
    }

    public int getTableHeightType() {
	int widType = TO_FIT;
	// Matches the group's current checkbox against each height checkbox; TO_FIT is the fallback.
	if (minTableHeight.getCurrent().equals(percentageHeightCheckbox)) {
	    widType = PERCENTAGE;
	}
	else if (minTableHeight.getCurrent().equals(pixelHeightCheckbox)) {
	    widType = PIXELS;
	}
	else if (minTableHeight.getCurrent().equals(fitContentsCheckbox)) {
	    widType = TO_FIT;
	}
	return widType;
    }

    public int getPercentageHeight() {
	// Returned whatever the height type; pair it with getTableHeightType.
	return(percentageHeight.getValue());
    }

    public int getPixelHeight() {
	return(pixelHeight.getValue());
    }
    
    public Color getTableColor() {
	// Reads the swatch, so it reflects the I18N default, setTableColor or the last chooser pick,
	// whichever came last.
	return defaultColorButton.getBackground();
    }

}
