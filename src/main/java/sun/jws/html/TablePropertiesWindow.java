/*
 * Shows a dialog for editing the attributes of the HTML table that contains a given cell. It has
 * five tabbed panels (table main, table other, row, column, cell) and OK, Apply, Cancel, Reset and
 * Help buttons. initTableCaptionInfo finds the enclosing TABLE_View and its caption text, and
 * updateTablePropertiesWindow copies the table's and cell's current values into the panels and
 * into private fields. Reset later restores the panels from those fields. Apply does the reverse:
 * it reads the panels and writes tag attributes to the table, its caption, the current row and
 * column, and the current cell.
 */
package sun.jws.html;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserTextButton;
import sun.jws.util.TagProperties;
import sun.jws.util.Tree;

import belvolio.jws.visual.designer.awt.TabbedFolder;

class TablePropertiesWindow
 extends UserDialog
{
    /**
     * Instance that the static show method forwards to.
     */
    static TablePropertiesWindow globalWin = null;
    static final String propName = "tablepropswin";
    /**
     * Prefix stripped from the menu command in the static show; "properties.Cell" leaves "Cell",
     * the tab to select.
     */
    static final String menuName = "properties.";

    /**
     * Frame passed to each panel and given the wait cursor while the dialog is built.
     */
    Frame owner;

    //The table we are setting properties of
    TABLE_View targetTable;
    //The page we are in
    Page currentPage;
    //The TD_View we are referencing
    TD_View currentCell;
    //Text tag for the table caption
    Text captionTextTag;
    
    /**
     * Holds the five panels under translated tab titles; show(String) selects one of them by
     * title.
     */
    public TabbedFolder cardPanel;

    private TableMainPanel mainCard;
    private TableOtherPanel otherCard;
    private TableRowPanel rowCard;
    private TableColumnPanel columnCard;
    private TableCellPanel cellCard;

    //Original values for attributes, restored by reset
    //Table main panel
    private float alignmentValue=-1;
    private int captionAlignmentValue;
    private String captionStringValue;
    private int minTableWidthValue;
    private int specifiedTableWidthValue;
    //Table other panel
    private int borderSizeValue;
    private int cellSpacingValue;
    private int cellPaddingValue;
    private int minTableHeightValue;
    private int specifiedTableHeightValue;
    private Color tableColorValue;
    //Table Cell Panel
    private boolean headerCellValue;
    private boolean wrapTextValue;
    private float cellHAlignmentValue=-1;
    private float cellVAlignmentValue=-1;
    private Color cellColorValue;
    

    /**
     * The order matters: the table and caption must be found, and all panels created, before
     * updateTablePropertiesWindow reads targetTable and calls the panel setters.
     */
    public TablePropertiesWindow(Frame frm, Page page, TD_View cell) {
	super(false, propName, frm);
	frm.setCursor(Frame.WAIT_CURSOR);
	owner = frm;
	currentPage = page;
	currentCell = cell;

	// The cell must lie inside a TABLE_View, because updateTablePropertiesWindow dereferences
	// targetTable without a check.
	initTableCaptionInfo();
	
	String sep = File.separator;
	setLayout(new BorderLayout());

	cardPanel = new TabbedFolder();
	add("Center", cardPanel);


	setTitle(I18N.getMsg("sun.jws.html.TablePropertiesWindow.Java__Workshop__-__Tabl.12"));


	// Main
	cardPanel.add(I18N.getMsg("sun.jws.html.TablePropertiesWindow.Table__Main"),

		      mainCard = new TableMainPanel(owner));

	// Other
	cardPanel.add(I18N.getMsg("sun.jws.html.TablePropertiesWindow.Table__Other"),

		      otherCard = new TableOtherPanel(owner));

	// Row
	cardPanel.add(I18N.getMsg("sun.jws.html.TablePropertiesWindow.Row"),

		      rowCard = new TableRowPanel(owner));

	// Column
	cardPanel.add(I18N.getMsg("sun.jws.html.TablePropertiesWindow.Column"),

		      columnCard = new TableColumnPanel(owner));

	// Cell
	cardPanel.add(I18N.getMsg("sun.jws.html.TablePropertiesWindow.Cell"),

		      cellCard = new TableCellPanel(owner));
	
	Panel buttonPanel = createButtonPanel();
	add("South", buttonPanel);

	pack();

	// Fills the panels after pack, so the starting values come from the document rather than from
	// panel defaults.
	updateTablePropertiesWindow();
	frm.setCursor(Frame.DEFAULT_CURSOR);
    }

    /**
     * Clears both fields first so nothing from an earlier cell survives. It then walks up from the
     * cell's parent to the nearest TABLE_View ancestor and scans that table's children for a
     * CAPTION_View holding text.
     */
    private void initTableCaptionInfo() {
	targetTable = null;
	captionTextTag = null;
	TagView tv = currentCell;
	for (Tree t = tv.parent; t != null; t = t.parent) {
	    tv = (TagView)t;
	    if (tv instanceof TABLE_View) {
		targetTable = (TABLE_View) tv;
		// Reuses t for the child scan. Both exits below return, so the outer walk never goes past
		// the nearest table.
		for (t = tv.child; t != null; t = t.sibling) {
		    tv = (TagView)t;
		    if (tv instanceof CAPTION_View) {
		    // Follows only the first-child chain downward, so the Text is found only if it is a
		    // first child at each level.
		    for (Tree c = tv.child; c != null; c = c.child) {
			tv  = (TagView)c;
			if (tv.tag instanceof sun.jws.html.Text) {
			    captionTextTag = (sun.jws.html.Text)tv.tag;
			    break;
			}
		    }
		    }

		    // A CAPTION without Text lets the scan go on to later siblings; the first caption that
		    // yields text ends it.
		    if (captionTextTag != null) {
			return;
		    }
		}
		return;
	    }
	}
    }
	
    /**
     * Retargets the open dialog to another cell. It recomputes table and caption, then reloads the
     * panels and the values Reset restores.
     */
    public void updateTableProperties(TD_View cell) {
	currentCell = cell;
	initTableCaptionInfo();
	updateTablePropertiesWindow();
    }


    /**
     * Places five buttons in one GridBag row with equal 10/20-pixel insets. Their names are the
     * keys action matches by suffix.
     */
    private Panel createButtonPanel() {
	Component button = null;
	Panel buttons = new Panel();

	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints cons = new GridBagConstraints();
	cons.insets = new Insets(10, 20, 10, 20);
	buttons.setLayout(gridbag);

	button = new UserTextButton("jws.ok");
	gridbag.setConstraints(button, cons);
	buttons.add(button);

	button = new UserTextButton("jws.apply");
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
     * Strips the menu prefix to get the tab name, e.g. "properties.Row" gives "Row". A string
     * shorter than the prefix makes substring throw StringIndexOutOfBoundsException.
     */
    public static synchronized void show(Frame frm, String what) {
	String subCategory = what.substring(menuName.length());
	globalWin.show(subCategory);
    }


    /**
     * Shows the dialog first, then selects the requested tab.
     */
    void show(String subcat) {
	show();
	cardPanel.show(subcat);
    }


    /**
     * Closing the window only hides it, so the instance and its panel contents are kept for the
     * next show.
     */
    public boolean handleEvent(Event e) {
	if (e.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
        }
	return super.handleEvent(e);
    }
    
    /**
     * The button's event argument is taken as its name string, and suffixes like "ok" match
     * "jws.ok". OK applies and hides, Apply applies and stays open, and Cancel hides with the
     * panels left as edited. Events from anything other than a Button return false.
     */
    public boolean action(Event evt, Object obj) {
	if (evt.target instanceof Button) {
	    String name = (String)evt.arg;

	    if (name.endsWith("ok")) {
		applyTableProperties();
		hide();
		return true;
	    } else if (name.endsWith("apply")) {
		applyTableProperties();
		return true;
	    } else if (name.endsWith("reset")) {
		resetTablePropertiesWindow();
		return true;
	    } else if (name.endsWith("cancel")) {
		hide();
		return true;
	    } else if (name.endsWith("help")) {

		return true;
	    }
	}
	return false;
    }

    void showError(String msg, String arg) {}



    /**
     * Stores each value in its field and also pushes it into the panel, so Reset can later restore
     * exactly what was loaded here.
     */
    private void updateTablePropertiesWindow() {
	//Sets all the values of the panels before the properties window is shown
	//Table Main Panel
	alignmentValue=targetTable.getAlignmentHintX();
	mainCard.setAlignment(alignmentValue);

	if (targetTable.captionTagView!=null) {
	    captionAlignmentValue=targetTable.captionAlign;
	    mainCard.setCaption(targetTable.captionAlign);
	    
	    if (captionTextTag != null) {
		// Builds the caption string from the Text tag's character contents.
		char[] chars = captionTextTag.contents;
		String captionString = new String(chars);
		captionStringValue = new String(captionString);
		mainCard.setCaptionText(captionString);
	    }
	    
	} else {
	    //3: no caption
	    captionAlignmentValue=TableMainPanel.CAPTION_NONE;
	    mainCard.setCaption(TableMainPanel.CAPTION_NONE);
	    captionStringValue=null;
	    mainCard.setCaptionText("");
	}

	//Width type: 1 percentage, 2 pixels, 3 minimum
	if (targetTable.percentTableWidthSpecified) {
	    minTableWidthValue=TableMainPanel.PERCENTAGE;
	    mainCard.setMinTableWidth(TableMainPanel.PERCENTAGE);
	    specifiedTableWidthValue=targetTable.specifiedTableWidth;
	    mainCard.setPercentageWidth(targetTable.specifiedTableWidth);
	} else {
	    if (targetTable.specifiedTableWidth!=0) {
		minTableWidthValue=TableMainPanel.PIXELS;
		mainCard.setMinTableWidth(TableMainPanel.PIXELS);
		specifiedTableWidthValue=targetTable.specifiedTableWidth;
		mainCard.setPixelWidth(targetTable.specifiedTableWidth);
	    } else {
		minTableWidthValue=TableMainPanel.TO_FIT;
		mainCard.setMinTableWidth(TableMainPanel.TO_FIT);
	    }
	}

	//Table Other Panel
	borderSizeValue=targetTable.borderSize;
	otherCard.setBorderSize(targetTable.borderSize);
	cellSpacingValue=targetTable.cellSpacing;
	otherCard.setCellSpacing(targetTable.cellSpacing);
	cellPaddingValue=targetTable.cellPadding;
	otherCard.setCellPadding(targetTable.cellPadding);
	
	// The table's current height is not read. Reset therefore always returns the height choice to
	// TO_FIT, and specifiedTableHeightValue stays 0.
	minTableHeightValue=TableOtherPanel.TO_FIT;
	specifiedTableHeightValue=0;
	otherCard.setMinTableHeight(TableOtherPanel.TO_FIT);
	
	tableColorValue=targetTable.backgroundColor;
	otherCard.setTableColor(targetTable.backgroundColor);

	//Table Cell Panel
	headerCellValue=currentCell.headerCell;
	cellCard.setHeaderCellState(currentCell.headerCell);
	wrapTextValue=currentCell.wrapMode;
	cellCard.setWrapTextState(currentCell.wrapMode);
	cellHAlignmentValue=currentCell.getAlignmentX();
	cellCard.setHorizontalAlignment(cellHAlignmentValue);
	cellVAlignmentValue=currentCell.getAlignmentY();
	cellCard.setVerticalAlignment(cellVAlignmentValue);
	cellColorValue=currentCell.backgroundColor;
	cellCard.setCellColor(currentCell.backgroundColor);

    }

    /**
     * Writes panel values back in a fixed order: table attributes, table colour on every cell,
     * caption, row, column, then the current cell. Later writes to the same cell win.
     */
    private void applyTableProperties() {
	int i=1;
	int j=1;
	int row=1;
	int column=1;

	Cmd cmd;

	// Looks up table and caption again so captionTextTag refers to the current tree before the
	// caption is replaced.
	initTableCaptionInfo();

	//Table Main Panel
	TagProperties p = new TagProperties();

	// Only left, center and right produce ALIGN; any other panel value leaves the attribute out.
	if (mainCard.getAlignment()==TableMainPanel.ALIGN_LEFT) {
	    p.put("ALIGN", "left");
	} else if (mainCard.getAlignment()==TableMainPanel.ALIGN_CENTER) {
	    p.put("ALIGN", "center");
	} else if (mainCard.getAlignment()==TableMainPanel.ALIGN_RIGHT) {
	    p.put("ALIGN", "right");
	}

	// A percentage appends "%": 50 gives "50%", pixels 300 gives "300", and TO_FIT adds no WIDTH.
	if (mainCard.getTableWidthType()==TableMainPanel.PERCENTAGE) {
	    p.put("WIDTH", Integer.toString(mainCard.getPercentageWidth())+"%");
	} else if (mainCard.getTableWidthType()==TableMainPanel.PIXELS) {
	    p.put("WIDTH", Integer.toString(mainCard.getPixelWidth()));
	}

	// Table Other Panel
	p.put("BORDER", Integer.toString(otherCard.getBorderSize()));
	p.put("CELLSPACING", Integer.toString(otherCard.getCellSpacing()));
	p.put("CELLPADDING", Integer.toString(otherCard.getCellPadding()));
	    
	if (otherCard.getTableHeightType()==TableOtherPanel.PERCENTAGE) {
	    p.put("HEIGHT", Integer.toString(otherCard.getPercentageHeight())+"%");
	} else if (otherCard.getTableHeightType()==TableOtherPanel.PIXELS) {
	    p.put("HEIGHT", Integer.toString(otherCard.getPixelHeight()));
	}
	p.put("BGCOLOR", TagView.colorToStr(otherCard.getTableColor()));

	cmd = null;
	// Table-level attributes go through a command on the page; the per-cell writes below call
	// setAttrs directly.
	cmd = new CmdPageSetTagAttributes(currentPage, targetTable.tag, p, true);  
	if (cmd != null) {
	    cmd.doIt();
	}

	//Add BGCOLOR to all table cells
	p = new TagProperties();
	p.put("BGCOLOR", TagView.colorToStr(otherCard.getTableColor()));

	// The cell grid is indexed from 1, with rows 1..numberOfRows and columns 1..numberOfColumns;
	// null entries are skipped.
	for (i=1;i<targetTable.numberOfRows+1;i++) {
	    for (j=1;j<targetTable.numberOfColumns+1;j++) {
		TD_View tmpTD=(TD_View)targetTable.tableRowCol.element(i, j);
		if (tmpTD!=null) {
		    tmpTD.tag.setAttrs(p);
		}
	    }
	}
	// Cleared after cell attributes change, as it is again after caption deletion and at the end.
	targetTable.fullyBaked=false;

	    
	//Caption Properties  //eg <CAPTION ALIGN=top>caption text</CAPTION>
	
	cmd = null;
	// check that there actually is a caption value
	if (mainCard.getCaption()!=TableMainPanel.CAPTION_NONE) {
	    // One Text tag serves both cases: it replaces the old caption text, or it becomes the
	    // child of a new CAPTION.
	    Tag captionText = new Text(mainCard.getCaptionText());

	    //See if we're changing the text of the current caption
	    cmd = null;
	    if (captionTextTag!=null) {
		cmd = new CmdTagReplace(captionTextTag, captionText, 0.0F, false);
		if (cmd != null) {
		    // Points captionTextTag at the new Text so the next replacement targets it.
		    captionTextTag=(Text)captionText;
		    cmd.doIt();
		}
	    }

	    //Adding or changing CAPTION properties
	    p = new TagProperties();
	    if (mainCard.getCaption()==TableMainPanel.CAPTION_TOP) {
	        p.put("ALIGN", "top");
	    } else {
		p.put("ALIGN", "bottom");
	    }

	    cmd = null;
	    // A table without a caption gets a new CAPTION, holding ALIGN and the text, appended
	    // straight to the table tag without a command.
	    if (targetTable.captionTagView==null) {
		//Adding caption to table with no previous caption
		Tag newCaption = new Tag("CAPTION", p);
		newCaption.appendChild(captionText);

		targetTable.tag.appendChild(newCaption);

	    } else {
		// An existing caption is replaced by a CAPTION tag carrying the new ALIGN.
		cmd = new CmdTagReplace(targetTable.captionTagView.tag, "CAPTION", p, 0.0F, false);

		if (cmd != null) {
		    cmd.doIt();
		}
	    }

	} else {


	    // CAPTION_NONE deletes an existing caption; with no caption it does nothing.
	    if (targetTable.captionTagView!=null) {
		cmd = null;
		cmd = new CmdTagDelete(targetTable.captionTagView.tag, false);  
		if (cmd != null) {
		    cmd.doIt();
		    targetTable.fullyBaked=false;
		}
	    }
	}

	
	//Table Cell Panel
	//Need to find current cell row and column

	for (i=1;i<targetTable.numberOfRows+1;i++) {
	    for (j=1;j<targetTable.numberOfColumns+1;j++) {
		TD_View tmpTD=(TD_View)targetTable.tableRowCol.element(i, j);
		if (tmpTD!=null && tmpTD.equals(currentCell)) {
		    row=i;
		    column=j;
		}
	    }
	}
	
	//Row Properties
	Color chosenCellColor = cellCard.getCellColor();
	p = new TagProperties();
	// Row settings are written to each cell of that row, not to a row tag.
	if (rowCard.getRowHeightType()==TableRowPanel.PERCENTAGE) {
	    p.put("HEIGHT", Integer.toString(rowCard.getPercentageHeight())+"%");
	} else if (rowCard.getRowHeightType()==TableRowPanel.PIXELS) {
	    p.put("HEIGHT", Integer.toString(rowCard.getPixelHeight()));
	}
	    
	p.put("BGCOLOR", TagView.colorToStr(rowCard.getRowColor()));
	// Row, column and cell settings run in that order, and each one overwrites the cell panel
	// colour. The colour chosen on the cell panel is put back before the cell BGCOLOR is written.
	cellCard.setCellColor(rowCard.getRowColor());

	// The panel's centre choice is written as VALIGN "middle".
	if (rowCard.getAlignment()==TableRowPanel.ALIGN_TOP) {
	    p.put("VALIGN", "top");
	} else if (rowCard.getAlignment()==TableRowPanel.ALIGN_CENTER) {
	    p.put("VALIGN", "middle");
	} else if (rowCard.getAlignment()==TableRowPanel.ALIGN_BOTTOM) {
	    p.put("VALIGN", "bottom");
	} else if (rowCard.getAlignment()==TableRowPanel.ALIGN_BASELINE) {
	    p.put("VALIGN", "baseline");
	}
	    
	for (j=1;j<targetTable.numberOfColumns+1;j++) {
	    TD_View tmpTD=(TD_View)targetTable.tableRowCol.element(row, j);
	    if (tmpTD!=null) {
		tmpTD.tag.setAttrs(p);
	    }
	}

	//Column Positioning
	p = new TagProperties();
	// Column settings go only to the cells in the current cell's column, the same way.
	if (columnCard.getColumnWidthType()==TableColumnPanel.PERCENTAGE) {
	    p.put("WIDTH", Integer.toString(columnCard.getPercentageWidth())+"%");
	} else if (columnCard.getColumnWidthType()==TableColumnPanel.PIXELS) {
	    p.put("WIDTH", Integer.toString(columnCard.getPixelWidth()));
	}

	p.put("BGCOLOR", TagView.colorToStr(columnCard.getColumnColor()));
	cellCard.setCellColor(columnCard.getColumnColor());

	if (columnCard.getAlignment()==TableColumnPanel.ALIGN_LEFT) {
	    p.put("ALIGN", "left");
	} else if (columnCard.getAlignment()==TableColumnPanel.ALIGN_CENTER) {
	    p.put("ALIGN", "center");
	} else if (columnCard.getAlignment()==TableColumnPanel.ALIGN_RIGHT) {
	    p.put("ALIGN", "right");
	}

	// The cell where the row and column cross gets the row attributes first and then the column
	// ones.
	for (i=1;i<targetTable.numberOfRows+1;i++) {
	    TagProperties q = new TagProperties();
	    TD_View tmpTD=(TD_View)targetTable.tableRowCol.element(i, column);
	    if (tmpTD!=null) {
		tmpTD.tag.setAttrs(p);
	    }
	}
	
	//CellProperties
	cellCard.setCellColor(chosenCellColor);
	p = new TagProperties();
	// Only the no-wrap case writes anything: NOWRAP with value "1".
	if (!cellCard.getWrapTextState()) {
	    p.put("NOWRAP", "1");
	}

	if (cellCard.getHorizontalAlignment()==TableCellPanel.ALIGN_LEFT) {
	    p.put("ALIGN", "left");
	} else if (cellCard.getHorizontalAlignment()==TableCellPanel.ALIGN_CENTER) {
	    p.put("ALIGN", "center");
	} else if (cellCard.getHorizontalAlignment()==TableCellPanel.ALIGN_RIGHT) {
	    p.put("ALIGN", "right");
	}

	if (cellCard.getVerticalAlignment()==TableCellPanel.ALIGN_TOP) {
	    p.put("VALIGN", "top");
	} else if (cellCard.getVerticalAlignment()==TableCellPanel.ALIGN_CENTER) {
	    p.put("VALIGN", "middle");
	} else if (cellCard.getVerticalAlignment()==TableCellPanel.ALIGN_BOTTOM) {
	    p.put("VALIGN", "bottom");
	} else if (cellCard.getVerticalAlignment()==TableCellPanel.ALIGN_BASELINE) {
	    p.put("VALIGN", "baseline");
	}
	
	// This is the last BGCOLOR written to this cell, after the table, row and column passes.
	p.put("BGCOLOR", TagView.colorToStr(cellCard.getCellColor()));

	cmd = null;
	// A TD is replaced by a new TH that carries these properties. A cell already named TH has
	// them set directly, and clearing the header state does not turn a TH back into a TD.
	if (cellCard.getHeaderCellState()) {
	    if (!currentCell.tag.name.equals("TH")) {
		Tag newHeaderCell = new Tag("TH", p);
		cmd = new CmdTagReplace(currentCell.tag, newHeaderCell, 0.0F, false);	
		currentCell = (TD_View)TagViewClass.getClass(newHeaderCell.name);
		if (cmd != null) {
		    cmd.doIt();
		}
	    } else {
		currentCell.tag.setAttrs(p);
	    }
	} else {
	    currentCell.tag.setAttrs(p);
	}

	targetTable.fullyBaked=false;
    }

    /**
     * Restores only the main, other and cell panels from the values captured at the last load. The
     * row and column panels have no saved values, and the document is not changed.
     */
    private void resetTablePropertiesWindow() {
	mainCard.setAlignment(alignmentValue);
	mainCard.setCaption(captionAlignmentValue);
	mainCard.setCaptionText(captionStringValue);
	mainCard.setMinTableWidth(minTableWidthValue);
	if (minTableWidthValue==TableMainPanel.PERCENTAGE) {
	    mainCard.setPercentageWidth(specifiedTableWidthValue);
	} else if (minTableWidthValue==TableMainPanel.PIXELS) {
	    mainCard.setPixelWidth(specifiedTableWidthValue);
	}

	otherCard.setBorderSize(borderSizeValue);
	otherCard.setCellSpacing(cellSpacingValue);
	otherCard.setCellPadding(cellPaddingValue);
	otherCard.setMinTableHeight(minTableHeightValue);
	if (minTableHeightValue==TableOtherPanel.PERCENTAGE) {
	    otherCard.setPercentageHeight(specifiedTableHeightValue);
	} else if (minTableHeightValue==TableOtherPanel.PIXELS) {
	    otherCard.setPixelHeight(specifiedTableHeightValue);
	}

	otherCard.setTableColor(tableColorValue);
	cellCard.setHeaderCellState(headerCellValue);
	cellCard.setWrapTextState(wrapTextValue);
	cellCard.setHorizontalAlignment(cellHAlignmentValue);
	cellCard.setVerticalAlignment(cellVAlignmentValue);
	cellCard.setCellColor(cellColorValue);
    }


}
