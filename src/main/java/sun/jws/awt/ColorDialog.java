/*
 * Modal color picker that keeps one color in two matching forms, an RGB int array and an HSB float
 * array. It shows that color in six spin boxes, a hue/saturation canvas, a vertical brightness
 * scrollbar and a canvas comparing the original color with the current one. Each user edit arrives
 * in handleEvent, which recomputes both arrays through updateFromRGBSv or updateFromHSBSv and then
 * pushes the result to the other widgets. OK and Cancel only set retNew and hide the dialog, so
 * getColor afterwards returns either the edited RGB values or the original color.
 */
package sun.jws.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.awt.SpinValueBox;


public class ColorDialog extends Dialog {

    private static final int	LARGE_IMG_WD	= 256;
    private static final int	LARGE_IMG_HT	= 256;

    private static final int	RGB_MAX_VAL = 255;
    private static final int	HSB_MAX_VAL = 255;

    private static final int	THUMB_SIZE = 50;

    private Scrollbar		brightSb;
    private SpinValueBox	hueSv,
				satSv,
				brightSv;
    private SpinValueBox	redSv,
				greenSv,
				blueSv;
    private Canvas		oldNewColCanvas;
    private Panel		hsbPicker;
    private HSBCanvas		hsbCanvas;
    
    /**
     * Current color as red, green and blue in 0..255; it is always rewritten together with hsbVals
     * so both describe the same color.
     */
    private int			rgbVals[];
    /**
     * Current color as hue, saturation and brightness in 0..1, the form that Color.RGBtoHSB fills
     * and Color.getHSBColor reads.
     */
    private float		hsbVals[];
    private Color		origColor;
    
    /**
     * Only OK sets this to true, and show() clears it, so closing the window or pressing Cancel
     * makes getColor return the original color.
     */
    private boolean		retNew = false;


    public ColorDialog(Frame frame, String title) {
	super(frame, title, true);
	initDialog(Color.white);
	setResizable(false);
    }

    public ColorDialog(Frame frame, String title, Color initialCol) {
	super(frame, title, true);
	initDialog(initialCol);
	setResizable(false);
    }

    public void show() {
	retNew = false;
	// Resets the comparison canvas's current swatch to the original color, while the spin boxes
	// keep the last edited values.
	if (oldNewColCanvas != null && origColor != null) {
	    ((OldNewColorCanvas)oldNewColCanvas).setPaintColor(origColor);
	}
	super.show();
    }

    public Color getColor() {
	if (retNew) {
	    return new Color(rgbVals[0], rgbVals[1], rgbVals[2]);
	} else {
	    // Rebuilding from getRGB gives an opaque copy, because the Color(int) constructor ignores
	    // the alpha byte.
	    return new Color(origColor.getRGB());
	}
    }

    public void setCurrentColor(Color col) {
	// Changes the working color and every widget, but leaves both origColor and retNew unchanged.
	updateColValsFromRGB(col.getRed(), col.getGreen(), col.getBlue());
	updateRGBSvValues();
	updateHSBSvValues();
	repaintOldNewColorCanvas();
	updateBrightSbValue();
    }

    public void setOrigColor(Color col) {
	origColor = col;
	if (oldNewColCanvas != null) {
	    retNew = false;
	    ((OldNewColorCanvas)oldNewColCanvas).setOrigColor(origColor);
	    repaintOldNewColorCanvas();
	}
    }

    private void updateColValsFromRGB(int r, int g, int b) {
	rgbVals[0] = r;
	rgbVals[1] = g;
	rgbVals[2] = b;
	// RGBtoHSB writes into the array it is given, so hsbVals is updated in place.
	Color.RGBtoHSB(rgbVals[0], rgbVals[1], rgbVals[2], hsbVals);
    }

    private void updateColValsFromHSB(float h, float s, float b) {
	hsbVals[0] = h;
	hsbVals[1] = s;
	hsbVals[2] = b;
	// HSBtoRGB returns a packed 0xAARRGGBB int, and the shifts and masks pull out each channel:
	// for example, 0xFF3366CC gives red 51, green 102 and blue 204.
	int rgb = Color.HSBtoRGB(hsbVals[0], hsbVals[1], hsbVals[2]);
	rgbVals[0] = (rgb >> 16) & 0xff;
	rgbVals[1] = (rgb >> 8) & 0xff;
	rgbVals[2] = (rgb) & 0xff;
    }

    private void initDialog(Color col) {
	BorderLayout	bl = new BorderLayout(10, 10);
	// The arrays must be allocated and filled before the create methods run, because those methods
	// read hsbVals and rgbVals for the initial spin box values and the swatch color.
	rgbVals = new int[3];
	hsbVals = new float[3];
	origColor = col;
	updateColValsFromRGB(col.getRed(), col.getGreen(), col.getBlue());

	setLayout(bl);

	add("North", createHSBPickerPanel());

	add("West", createColorValuePanel());

	add("East", createOldNewColorCanvas());

	add("South", createButtonPanel());

	pack();

    }

    private Panel createHSBPickerPanel() {
	Panel hsbPicker = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

	hsbPicker.setLayout(gridbag);
	hsbCanvas = new HSBCanvas(LARGE_IMG_WD, LARGE_IMG_HT);
	
	c.insets = new Insets(5, 0, 0, 0);
	c.gridx = 0;
	c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
	gridbag.setConstraints(hsbCanvas, c);
	hsbPicker.add(hsbCanvas);

	// Brightness runs top to bottom, so scrollbar value = 255 - brightness. The maximum includes
	// the visible amount of 50, so the value can reach 255.
	brightSb = new Scrollbar(Scrollbar.VERTICAL, 0,
	    THUMB_SIZE, 0, HSB_MAX_VAL + THUMB_SIZE);

	c.insets = new Insets(5, 5, 0, 0);
	c.gridx = 1;
	c.gridy = 0;
        c.fill = c.VERTICAL;
        c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(brightSb, c);
	hsbPicker.add(brightSb);
	return hsbPicker;
    }

    private Canvas createOldNewColorCanvas() {
	Color col;
	oldNewColCanvas = new OldNewColorCanvas();
	// The original and current swatches start as the same color, built from hsbVals so it matches
	// what later repaints produce.
	col = Color.getHSBColor(hsbVals[0], hsbVals[1], hsbVals[2]);
	((OldNewColorCanvas)oldNewColCanvas).setOrigColor(col);
	((OldNewColorCanvas)oldNewColCanvas).setPaintColor(col);
	oldNewColCanvas.repaint();
	return oldNewColCanvas;
    }

    private Panel createColorValuePanel() {
	Panel inputPanel = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

	inputPanel.setLayout(gridbag);
	// The HSB boxes show the 0..1 floats scaled to 0..255 and truncated, so a hue of 0.5 becomes
	// 127.
	hueSv = new SpinValueBox(I18N.getMsg("sun.jws.awt.ColorDialog.Hue-co-"), 0, HSB_MAX_VAL,
						(int)(HSB_MAX_VAL * hsbVals[0]), 3);
	satSv = new SpinValueBox(I18N.getMsg("sun.jws.awt.ColorDialog.Sat-co-"), 0, HSB_MAX_VAL,
						(int)(HSB_MAX_VAL * hsbVals[1]), 3);

	brightSv = new SpinValueBox(I18N.getMsg("sun.jws.awt.ColorDialog.Bright-co-"), 0, HSB_MAX_VAL,
						(int)(HSB_MAX_VAL * hsbVals[2]), 3);
	redSv = new SpinValueBox(I18N.getMsg("sun.jws.awt.ColorDialog.Red-co-"), 0, RGB_MAX_VAL, 
						rgbVals[0], 3);
	greenSv = new SpinValueBox(I18N.getMsg("sun.jws.awt.ColorDialog.Green-co-"), 0, RGB_MAX_VAL, 
						rgbVals[1], 3);
	blueSv = new SpinValueBox(I18N.getMsg("sun.jws.awt.ColorDialog.Blue-co-"), 0, RGB_MAX_VAL, 
						rgbVals[2], 3);

	
	// Column 0 holds hue, saturation and brightness, and column 1 holds red, green and blue, so
	// each row pairs one HSB box with one RGB box.
	c.insets.top = c.insets.bottom = c.insets.right = c.insets.left = 0;
	c.ipady = 0;
	c.gridx = 0;
	c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(hueSv, c);
	inputPanel.add(hueSv);

	c.gridx = 1;
	c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(redSv, c);
	inputPanel.add(redSv);

	c.gridx = 0;
	c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(satSv, c);
	inputPanel.add(satSv);

	c.gridx = 1;
	c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(greenSv, c);
	inputPanel.add(greenSv);

	c.gridx = 0;
	c.gridy = 2;
        c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(brightSv, c);
	inputPanel.add(brightSv);

	c.gridx = 1;
	c.gridy = 2;
        c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(blueSv, c);
	inputPanel.add(blueSv);
	return inputPanel;
    }

    private Panel createButtonPanel() {
        Panel buttons = new Panel();
        // action tells these buttons apart only by whether the action argument ends in "ok" or
        // "cancel".
        buttons.add(new UserTextButton("jws.ok"));
        buttons.add(new UserTextButton("jws.cancel"));
        return buttons;
    }

    private void updateFromRGBSv()
    {
	updateColValsFromRGB(redSv.getValue(), greenSv.getValue(),
		    		  blueSv.getValue());
	// The HSB boxes are rewritten from the recomputed floats, while the RGB boxes keep what the
	// user entered.
	updateHSBSvValues();

	repaintOldNewColorCanvas();

	updateBrightSbValue();
    }

    private void updateFromHSBSv() {
	// A hue of 255 would become 1.0, and HSBtoRGB uses only the fractional part of the hue, so 1.0
	// would give the same color as 0; for that reason 255 is treated as 254.
	int hueVal = hueSv.getValue() == HSB_MAX_VAL ? hueSv.getValue() - 1 :
						       hueSv.getValue();
	updateColValsFromHSB((float)hueVal / HSB_MAX_VAL,
			     (float)satSv.getValue() / HSB_MAX_VAL,
			     (float)brightSv.getValue() / HSB_MAX_VAL);
	// Only the RGB boxes are refreshed, so the HSB boxes keep the user's values instead of being
	// rounded back through RGB.
	updateRGBSvValues();
	repaintOldNewColorCanvas();
	updateBrightSbValue();

    }
    
    private void updateRGBSvValues() {
	redSv.setValue(rgbVals[0]);
	greenSv.setValue(rgbVals[1]);
	blueSv.setValue(rgbVals[2]);
    }

    private void updateHSBSvValues() {
        hueSv.setValue((int)(HSB_MAX_VAL * hsbVals[0]));
        satSv.setValue((int)(HSB_MAX_VAL * hsbVals[1]));
        brightSv.setValue((int)(HSB_MAX_VAL * hsbVals[2]));
    }

    private void updateBrightSbValue() {
	// Reads the brightness box, not hsbVals, so callers must set brightSv first; a brightness of
	// 200 puts the scrollbar at 55.
	int newVal = brightSv.getValue();
	brightSb.setValues(HSB_MAX_VAL - newVal, THUMB_SIZE, 0, HSB_MAX_VAL + THUMB_SIZE);
    }

    /**
     * Paints the current swatch from hsbVals, so it must come after a call that has updated the
     * arrays.
     */
    private void repaintOldNewColorCanvas () {
	((OldNewColorCanvas)oldNewColCanvas).setPaintColor(
			Color.getHSBColor(hsbVals[0], hsbVals[1], hsbVals[2]));
	oldNewColCanvas.repaint();
    }

    public boolean action (Event evt, Object obj) {
	if (evt.target instanceof Button) {
            String name = (String)evt.arg;

	    if (name.endsWith("ok")) {
		retNew = true;		
		hide();
	        return true;
	    } else if (name.endsWith("cancel")) {
		retNew = false;		
		hide();
	        return true;
	    }
	}
	// Actions from anything other than a button are not consumed and pass on to the container.
	return false;
    }
    
    public boolean handleEvent(Event evt) {
	if (evt.target == hsbCanvas &&
	    evt.id == HSBCanvas.NEW_VALUE) {
	
		// The canvas supplies hue and saturation, and brightness keeps its box value;
		// updateFromHSBSv then rebuilds RGB and the scrollbar from all three boxes.
		hueSv.setValue((int)(HSB_MAX_VAL * hsbCanvas.getHue()));
		satSv.setValue((int)(HSB_MAX_VAL * hsbCanvas.getSat()));
		updateFromHSBSv();
		return true;
	} else if (evt.target == brightSb) {
	    switch (evt.id) {
	    case Event.SCROLL_LINE_UP:
	    case Event.SCROLL_LINE_DOWN:
	    case Event.SCROLL_PAGE_UP:
	    case Event.SCROLL_PAGE_DOWN:
	    case Event.SCROLL_ABSOLUTE:
		int sbVal = brightSb.getValue();
		// Converts the scrollbar position back to brightness, so a value of 55 gives 200.
		brightSv.setValue(HSB_MAX_VAL - sbVal);
		updateFromHSBSv();
		return true;
	    }
	} else if (evt.id == SpinValueBox.NEW_VALUE) {
	    // Red, green or blue changes go through the RGB path, and any other spin box source is
	    // treated as an HSB edit.
	    if (evt.target == redSv ||
		evt.target == greenSv ||
		evt.target == blueSv) {
			updateFromRGBSv();
	    } else {
		if (evt.target == brightSv) {
	  	    brightSb.setValue(HSB_MAX_VAL - brightSv.getValue());
	        }
		updateFromHSBSv();
	    }
		return true;
	}  else if (evt.id == Event.WINDOW_DESTROY) {
	    // Closing the window hides the dialog without setting retNew, so it counts as a cancel.
	    hide();
	    return true;
	}

	return super.handleEvent(evt);
    }
}
