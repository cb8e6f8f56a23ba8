/*
 * Dialog that asks for a table's row and column counts, plus alignment, width and caption settings
 * taken from a TableMainPanel, then builds the table and inserts it into the page. The constructor
 * builds the GUI through init, and the OK button calls createTable, which reads the page's cursor
 * position and builds a TABLE tag tree with an optional CAPTION and a TR/TD cell grid. The tree is
 * then inserted through a CmdPageTagInsert command. The row and column values recorded by the
 * setters are what the Reset button restores.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BoxedPanel;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserTextButton;
import sun.jws.util.TagProperties;

import belvolio.jws.visual.designer.awt.SpinValueBox;

class CreateTableDialog extends Dialog {
    private TableMainPanel mainPanel;

    private static final String propName = I18N.getMsg("sun.jws.html.CreateTableDialog.Java__Workshop__-__Inse.2");

    private SpinValueBox numberOfRows;
    private SpinValueBox numberOfColumns;

    private int numberOfRowsValue = 3;
    private int numberOfColumnsValue = 3;

    Page parentPage;
    Frame parentFrame;

    public CreateTableDialog(Frame frame, Page page) {
	// Passing false makes the dialog modeless, so the owning frame stays usable while it is open.
	super(frame, false);

        // The wait cursor stays on the frame only while init builds the components, and is
        // restored at the end of the constructor.
        frame.setCursor(Frame.WAIT_CURSOR);
        
	// This must be set before init, because init passes parentFrame to the TableMainPanel it
	// creates.
	parentFrame = frame;

        // call the init function for setting up the gui
	init();

	parentPage = page;

        frame.setCursor(Frame.DEFAULT_CURSOR);
    }

    public void setParentPage(Page p) {
	parentPage = p;
    }
    
    void init() {
        // The size panel takes the default row, and the main panel is placed in row 2 by the
        // pre-increment below, so it sits under the size box.
        int gridy = 1;
	Component label = null;
        numberOfRows = null;
        numberOfColumns = null;
        
        Panel tableDialogPanel = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
        
        setTitle(I18N.getMsg("sun.jws.html.CreateTableDialog.Java__Workshop__-__Inse.3"));
        
        tableDialogPanel.setLayout(gridbag);
        
        cons.insets = new Insets(10,10,10,10);
        cons.fill = GridBagConstraints.BOTH;
        
        BoxedPanel sizePanel = new BoxedPanel(I18N.getMsg("sun.jws.html.CreateTableDialog.Size"),
                    I18N.getFont("html.default.font"), I18N.getFont("jws.font"));
        GridBagLayout sizeGridbag = new GridBagLayout();
        GridBagConstraints sizeCons = new GridBagConstraints();
        
        sizePanel.setLayout(sizeGridbag);
        
        numberOfRows = new SpinValueBox(I18N.getMsg("sun.jws.html.CreateTableDialog.__Rows-co-__"),
                            1, 999, 3, 3);
        sizeGridbag.setConstraints(numberOfRows, sizeCons);
        sizePanel.add(numberOfRows);
        
        numberOfColumns = new SpinValueBox(I18N.getMsg("sun.jws.html.CreateTableDialog.__Columns-co-__"),
                            1, 999, 3, 3);
        sizeGridbag.setConstraints(numberOfColumns, sizeCons);
        sizePanel.add(numberOfColumns);
        
        gridbag.setConstraints(sizePanel, cons);
        tableDialogPanel.add(sizePanel);
        
        // Create the main panel for table properties...
        
        

        cons.gridy = ++gridy;
        cons.fill = GridBagConstraints.BOTH;
        
        // The table properties panel owns the alignment, width and caption choices that
        // createTable reads back.
        mainPanel = new TableMainPanel(parentFrame);
        
        gridbag.setConstraints(mainPanel, cons);
        tableDialogPanel.add(mainPanel);
        
        
	add("Center",tableDialogPanel);

        Panel buttonPanel = createButtonPanel();

        add("South",buttonPanel);

	// pack sizes the window once from the preferred sizes of both panels, and the dialog cannot be
	// resized afterwards.
	setResizable(false);
	
        pack();
    }

    /**
     * Each button is given a resource key, and action later tells them apart by the end of the
     * button's argument string.
     */
    private Panel createButtonPanel() {
        Component button = null;
        Panel buttons = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints cons = new GridBagConstraints();
               
        cons.insets = new Insets(10,20,10,20);
        
        buttons.setLayout(gridbag);
        
	button = new UserTextButton("jws.ok");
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
     * Events are handled only when they come from a Button, and each button is matched by the
     * suffix of its argument string. Returning false lets any other event propagate.
     */
    public boolean action(Event evt, Object obj) {
        if (evt.target instanceof Button) {
            String name = (String)evt.arg;
            if (name.endsWith("ok")) {
                createTable();
                // The dialog is hidden even when createTable returned early after showing its
                // error dialog.
                hide();
                return true;
            } else
            if (name.endsWith("reset")) {
                resetTableDialog();
                return true;
            } else
            if (name.endsWith("cancel")) {
                hide();
                return true;
            } else
            if (name.endsWith("help")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores the last counts stored by setNumberOfRows and setNumberOfColumns (3 if neither was
     * called), and asks the main panel to reset its own fields.
     */
    void resetTableDialog() {
        numberOfRows.setValue(numberOfRowsValue);
        numberOfColumns.setValue(numberOfColumnsValue);
        mainPanel.resetMainPanel();
    }
    
    /**
     * Also records the value as the reset target, so a later Reset returns to it and not to 3.
     */
    public void setNumberOfRows(int rows) {
        numberOfRows.setValue(rows);
        numberOfRowsValue = rows;
    }

    public void setNumberOfColumns(int columns) {
        numberOfColumns.setValue(columns);
        numberOfColumnsValue = columns;
    }
    
    public int getNumberOfRows() {
        return numberOfRows.getValue();
    }

    public int getNumberOfColumns() {
        return numberOfColumns.getValue();
    }


    /**
     * Builds the table from the current widget values and runs an insert command against
     * parentPage, which must already be set.
     */
    private void createTable() {
	Cmd insertCmd;

	CursorPos cursorPos = parentPage.getCursorPos();

	TagPos tagPos = cursorPos.getTagPos();
	
        // Without a tag position under the cursor there is no place to insert, so an error is
        // shown and nothing is built.
        if (tagPos == null) {
            // User hasn't positioned the cursor...
            ErrorDialog.show(parentFrame,I18N.getMsg("sun.jws.html.CreateTableDialog.You__must__position__th.4"));
            return;
        }

	// Border, spacing and padding are fixed values, and only alignment and width depend on the
	// panel.
	TagProperties p = new TagProperties();
	p.put("BORDER", "1");
	p.put("CELLSPACING", "2");
	p.put("CELLPADDING", "1");
	
        // If the alignment matches none of the three constants, no ALIGN attribute is written.
        if (mainPanel.getAlignment() == TableMainPanel.ALIGN_LEFT)
	    p.put("ALIGN", "left");
        else
            if (mainPanel.getAlignment() == TableMainPanel.ALIGN_CENTER)
		p.put("ALIGN", "center");
            else
                if (mainPanel.getAlignment() == TableMainPanel.ALIGN_RIGHT)
		    p.put("ALIGN", "right");

        // A percentage width becomes a string such as "50%", while a pixel width is written as the
        // bare number. Any other width type leaves WIDTH unset.
        if (mainPanel.getTableWidthType() == TableMainPanel.PERCENTAGE)
	    p.put("WIDTH", 
		  new StringBuffer(String.valueOf(Integer.toString(mainPanel.getPercentageWidth()))).append("%").toString());
        else
            if (mainPanel.getTableWidthType() == TableMainPanel.PIXELS)
		p.put("WIDTH", Integer.toString(mainPanel.getPixelWidth()));

	Tag newTable = new Tag("TABLE",p);

        // The caption is appended before any rows, so it becomes the table's first child.
        if (mainPanel.getCaption() != TableMainPanel.CAPTION_NONE) {
	    p = new TagProperties();
            if (mainPanel.getCaption() == TableMainPanel.CAPTION_TOP)
		p.put("ALIGN", "top");
            else
		p.put("ALIGN", "bottom");
	    Tag newCaption = new Tag("CAPTION",p);

	    // The caption text goes in as a Text node, which is the child of the CAPTION tag.
	    Tag captionTag = new Text(mainPanel.getCaptionText());

	    newCaption.appendChild(captionTag);

	    newTable.appendChild(newCaption);
        }

	int rows = numberOfRows.getValue();
	int cols = numberOfColumns.getValue();


	// Builds rows times cols cells, each holding a localized placeholder Text. For example, 3 by 3
	// gives three TR tags with three TD tags each.
	for (int i=0;i<rows;i++) {
	    Tag newTR = new Tag("TR");
	    for (int j=0;j<cols;j++) {
		Tag newTD = new Tag("TD");
		Tag blankTEXT = new Text(I18N.getMsg("sun.jws.html.CreateTableDialog.JWS__Editor"));
		newTD.appendChild(blankTEXT);
		newTR.appendChild(newTD);
	    }
	    newTable.appendChild(newTR);
	}
        
	insertCmd = new CmdPageTagInsert(parentPage, newTable, 1, true);

	// The insertion only happens when the command is executed here, and building the tag tree does
	// not change the page by itself.
	insertCmd.doIt();
    }

}
