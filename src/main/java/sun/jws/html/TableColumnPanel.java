/*
 * Builds an AWT property panel for one HTML table column. A radio group chooses how the minimum
 * column width is given (fit contents, a percentage, or pixels), with a spin box beside each
 * numeric choice. There is also a horizontal alignment radio group and a background color swatch
 * with a button that opens a color dialog. The constructor stores the parent frame and calls init
 * once, after which callers push a column's values in through the set methods and read the
 * designer's choices back through the get methods. Width type travels as an int code and alignment
 * as a float code, and the color dialog sits in a static field shared by every instance.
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

/** 
 * The panel that allows a designer to set properties specific to a table column. 
 */
class TableColumnPanel extends Panel {
    /**
     * Codes accepted by setAlignment and returned by getAlignment; matching uses exact float
     * equality.
     */
    public final static float ALIGN_LEFT = 0.0f;
    public final static float ALIGN_CENTER = 0.5f;
    public final static float ALIGN_RIGHT = 1.0f;
    private CheckboxGroup alignment;

    /**
     * Width-type codes accepted by setMinColumnWidth and returned by getColumnWidthType.
     */
    public final static int PERCENTAGE = 1;
    public final static int PIXELS = 2;
    public final static int TO_FIT = 3;
    private CheckboxGroup minColumnWidth;
    /**
     * Spin boxes holding the percentage and pixel numbers; their getters read them directly
     * whichever width type is selected.
     */
    private SpinValueBox percentageWidth;
    private SpinValueBox pixelWidth;

    private Checkbox leftAlignment;
    private Checkbox centerAlignment;
    private Checkbox rightAlignment;

    private Checkbox fitContentsCheckbox;
    private Checkbox percentageWidthCheckbox;
    private Checkbox pixelWidthCheckbox;

    private Button colorButton;
    /**
     * Blank swatch whose background holds the chosen color and is what getColumnColor returns.
     */
    private Button defaultColorButton;
    /**
     * Set only by setColumnColor and used as the dialog's starting color.
     */
    private Color currentColor;
    /**
     * Static, so one dialog is created on the first click in any instance and reused by every
     * TableColumnPanel afterwards.
     */
    private static ColorDialog colorDialog;

    /**
     * Record the checkbox or number given to the last setter call; the getters read the groups and
     * spin boxes instead.
     */
    private Checkbox alignmentValue;
    private Checkbox minColumnWidthValue;
    private int percentageWidthValue;
    private int pixelWidthValue;

    /**
     * Owner frame handed to the ColorDialog constructor when the shared dialog is first built.
     */
    private Frame parentFrame;

    /**
     * Constructor accepts the parent frame as a parameter.
     */ 
    public TableColumnPanel(Frame frame) {
        super();
        parentFrame = frame;
        // Components are built here, so the setters and getters work as soon as construction
        // returns.
        init();
    }

    /**
     * Creates and initializes the panel components.
     */ 
    void init() {

        alignment = null;
        minColumnWidth = null;

        Panel tableColumnPanel = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        tableColumnPanel.setLayout(gridbag);

        // Row counter for the outer grid. It is incremented before each section, so width,
        // alignment and color land on rows 2, 3 and 4.
        int gridy = 1;

        // Label and group of checkboxes to control the column width
        // behavior
        gridy++;
        cons.gridy = gridy;
        // The reused constraints carry this span, inset and fill into the alignment section as
        // well.
        cons.gridwidth = 3;
        cons.insets = new Insets(10,10,10,10);
        cons.fill = GridBagConstraints.BOTH;

        BoxedPanel minColumnWidthPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableColumnPanel.Minimum__Column__Width.4"),
            I18N.getFont("html.default.font"),I18N.getFont("jws.font"));
        GridBagLayout minColumnWidthGridbag = new GridBagLayout();
        GridBagConstraints minColumnWidthCons = new GridBagConstraints();
        minColumnWidthPanel.setLayout(minColumnWidthGridbag);
        // Inner grid puts each choice on its own row: fit contents on row 0, percentage with its
        // spin box on row 1, and pixels with its spin box on row 2. Checkboxes anchor EAST and
        // spin boxes WEST so each pair meets in the middle.
        minColumnWidthCons.gridy = 0;
        minColumnWidthCons.insets = new Insets(10,10,10,10);
        minColumnWidthCons.fill = GridBagConstraints.BOTH;

        minColumnWidth = new CheckboxGroup();
        // To fit contents starts selected, so getColumnWidthType reports TO_FIT until the
        // selection changes.
        fitContentsCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableColumnPanel.__To__fit__contents__"), 
            minColumnWidth, true);
        minColumnWidthCons.gridy = 0;
        minColumnWidthCons.anchor = GridBagConstraints.EAST;
        minColumnWidthGridbag.setConstraints(fitContentsCheckbox, minColumnWidthCons);
        minColumnWidthPanel.add(fitContentsCheckbox);

        percentageWidthCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableColumnPanel.__Percentage(%)__of__wi.5"), 
            minColumnWidth, false);
        minColumnWidthCons.gridy = 1;
        minColumnWidthCons.anchor = GridBagConstraints.EAST;
        minColumnWidthGridbag.setConstraints(percentageWidthCheckbox, minColumnWidthCons);
        minColumnWidthPanel.add(percentageWidthCheckbox);
        
        percentageWidth = new SpinValueBox(" ", 1,999,100,3);
        minColumnWidthCons.anchor = GridBagConstraints.WEST;
        minColumnWidthGridbag.setConstraints(percentageWidth, minColumnWidthCons); 
        minColumnWidthPanel.add(percentageWidth);

        pixelWidthCheckbox = new Checkbox(I18N.getMsg("sun.jws.html.TableColumnPanel.__Pixels__"), 
            minColumnWidth, false);
        minColumnWidthCons.gridy = 2;
        minColumnWidthCons.anchor = GridBagConstraints.EAST;
        minColumnWidthGridbag.setConstraints(pixelWidthCheckbox, minColumnWidthCons);
        minColumnWidthPanel.add(pixelWidthCheckbox);

        pixelWidth = new SpinValueBox(" ", 1,999,100,3);
        minColumnWidthCons.anchor = GridBagConstraints.WEST;
        minColumnWidthGridbag.setConstraints(pixelWidth, minColumnWidthCons);
        minColumnWidthPanel.add(pixelWidth);

        gridbag.setConstraints(minColumnWidthPanel, cons);
        tableColumnPanel.add(minColumnWidthPanel);

        // Label and group of checkboxes to control alignment
        gridy++;
        cons.gridy = gridy;
        BoxedPanel alignmentPanel = new BoxedPanel(I18N.getMsg("sun.jws.html.TableColumnPanel.Horizontal__Alignment.6"),
            I18N.getFont("html.default.font"),I18N.getFont("jws.font"));
        GridBagLayout alignmentGridbag = new GridBagLayout();
        GridBagConstraints alignmentCons = new GridBagConstraints();
        alignmentPanel.setLayout(alignmentGridbag);
        alignment = new CheckboxGroup();
        // Inner grid: row 0 holds the image buttons and row 1 the radio checkboxes, which line up
        // under them in order of addition.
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
        // Left starts selected, so getAlignment has a current checkbox from the start; the EAST
        // anchor set next carries over to center and right.
        leftAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableColumnPanel.__Left__"), alignment, true);
        alignmentCons.anchor = GridBagConstraints.EAST;
        alignmentGridbag.setConstraints(leftAlignment, alignmentCons);
        alignmentPanel.add(leftAlignment);

        centerAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableColumnPanel.__Center__"), alignment, false);
        alignmentGridbag.setConstraints(centerAlignment, alignmentCons);
        alignmentPanel.add(centerAlignment);

        rightAlignment = new Checkbox(I18N.getMsg("sun.jws.html.TableColumnPanel.__Right__"), alignment, false);
        alignmentGridbag.setConstraints(rightAlignment, alignmentCons);
        alignmentPanel.add(rightAlignment);

        gridbag.setConstraints(alignmentPanel, cons);
        tableColumnPanel.add(alignmentPanel);

        // Label and color-button to change the column background color
        gridy++;
        cons.gridy = gridy;
        // gridwidth drops to 1 for the color row, while fill stays BOTH from the earlier sections.
        cons.gridwidth = 1;
        Label label = new Label(I18N.getMsg("sun.jws.html.TableColumnPanel.__Background__Color-co-__"));
        gridbag.setConstraints(label, cons);
        tableColumnPanel.add(label);
        defaultColorButton = new Button("         ");
        // The blank label gives the swatch its width. Its background starts at
        // html.default.background, with 0xcccccc passed as the fallback.
        defaultColorButton.setBackground(I18N.getColor("html.default.background", new Color(0xcccccc)));
        gridbag.setConstraints(defaultColorButton, cons);
        tableColumnPanel.add(defaultColorButton);
        colorButton = new Button(I18N.getMsg("sun.jws.html.TableColumnPanel.Choose__Color..."));
        gridbag.setConstraints(colorButton, cons);
        tableColumnPanel.add(colorButton);

        // Add the above panel to the AWT container
        add("Center", tableColumnPanel);
    }

    /** 
     * Callback method to handle the button events.
     */ 
    public boolean action(Event evt, Object obj) {
        // Handles only clicks on colorButton, returning true to mark them handled; every other
        // event goes on to Panel.action.
        if (evt.target == colorButton)
            {
                // The first click creates the shared dialog, starting from currentColor or from
                // red when none has been set. Later clicks reuse it and reset its original color
                // to currentColor.
                if (colorDialog == null)
                    colorDialog = new ColorDialog(parentFrame, I18N.getMsg("sun.jws.html.TableColumnPanel.Choose__Color..."), 
                        (currentColor == null) ?  Color.red : currentColor);
                else
                    colorDialog.setOrigColor(currentColor);
                colorDialog.show();
                // Copies the dialog's color onto the swatch once show returns, which is where
                // getColumnColor reads it.
                defaultColorButton.setBackground(colorDialog.getColor());
                return true;
            }
        else
            return super.action(evt, obj);
    }

    /**
     * Shows the color on the swatch and keeps it as the dialog's starting color.
     */
    public void setColumnColor(Color columnColor) {
        defaultColorButton.setBackground(columnColor);
        currentColor=columnColor;
    }

    /**
     * Selects the checkbox for PERCENTAGE (1), PIXELS (2) or TO_FIT (3); any other code, such as
     * 0, leaves the selection unchanged. The spin boxes are not touched.
     */
    public void setMinColumnWidth(int widType) {
        if (widType == PERCENTAGE) {
            minColumnWidth.setCurrent(percentageWidthCheckbox);
            minColumnWidthValue = percentageWidthCheckbox;
        }
        else if (widType == PIXELS) {
            minColumnWidth.setCurrent(pixelWidthCheckbox);
            minColumnWidthValue = pixelWidthCheckbox;
        }
        else if (widType == TO_FIT) {
            minColumnWidth.setCurrent(fitContentsCheckbox);
            minColumnWidthValue = fitContentsCheckbox;
        }
    }

    /**
     * Sets the spin box that getPercentageWidth reads, without selecting the percentage choice.
     */
    public void setPercentageWidth(int percentage) {
        percentageWidth.setValue(percentage);
        percentageWidthValue = percentage;
    }

    /**
     * Sets the spin box that getPixelWidth reads, without selecting the pixels choice.
     */
    public void setPixelWidth(int pixel) {
        pixelWidth.setValue(pixel);
        pixelWidthValue = pixel;
    }

    /**
     * Selects a radio checkbox only on an exact code match, so 1.0f selects right and any
     * unmatched value changes nothing.
     */
    public void setAlignment(float align) {
        if (align == ALIGN_LEFT) {
            alignment.setCurrent(leftAlignment);
            alignmentValue = leftAlignment;
        }
        else if (align == ALIGN_CENTER) {
            alignment.setCurrent(centerAlignment);
            alignmentValue = centerAlignment;
        }
        else if (align == ALIGN_RIGHT) {
            alignment.setCurrent(rightAlignment);
            alignmentValue = rightAlignment;
        }
    }

    /**
     * Compares the group's current checkbox with the three width checkboxes, falling back to
     * TO_FIT. With the pixels checkbox selected it returns 2.
     */
    public int getColumnWidthType() {
        int widType = TO_FIT;
        if (minColumnWidth.getCurrent().equals(percentageWidthCheckbox))
            widType = PERCENTAGE;
        else if (minColumnWidth.getCurrent().equals(pixelWidthCheckbox))
            widType = PIXELS;
        else if (minColumnWidth.getCurrent().equals(fitContentsCheckbox))
            widType = TO_FIT;
        return widType;
    }

    /**
     * Reads the spin box even when another width type is selected, so callers pair it with
     * getColumnWidthType.
     */
    public int getPercentageWidth() {
        return percentageWidth.getValue();
    }

    public int getPixelWidth() {
        return pixelWidth.getValue();
    }

    /**
     * Returns the swatch's background, covering colors picked in the dialog as well as those given
     * to setColumnColor.
     */
    public Color getColumnColor() {
        return defaultColorButton.getBackground();
    }
    
    /**
     * Maps the group's current checkbox back to its code and returns ALIGN_LEFT if none matches.
     * With center selected it returns 0.5f.
     */
    public float getAlignment() {
        float align = ALIGN_LEFT;
        if (alignment.getCurrent().equals(leftAlignment))
            align = ALIGN_LEFT;
        else if (alignment.getCurrent().equals(centerAlignment))
            align = ALIGN_CENTER;
        else if (alignment.getCurrent().equals(rightAlignment))
            align = ALIGN_RIGHT;
        return align;
    }
}
