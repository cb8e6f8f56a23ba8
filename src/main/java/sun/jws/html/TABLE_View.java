/*
 * Implements an editable HTML table view on a page. bake() rebuilds a grid (tableRowCol) from the
 * view's children and computes per-column minimum and preferred widths. setSize() and
 * getMinimumHeightForWidth() then share column widths across the available width and derive row
 * heights. layout() places the caption, rows and cells, and paint() draws the border and the
 * children. The workDone stages 0 to 4 force setSize, layout, paintPrep and paint to run in that
 * order. The editing methods (insert and delete rows or columns, selection by border clicks, Tab
 * navigation) run page commands under the document's sync object and then rebake the grid.
 */
package sun.jws.html;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.util.Tree;

/**
 * Also a PageObserver: bake() registers it with the page once, and selectionChanged() clears the
 * row and column selection flags when the page selection becomes null.
 */
class TABLE_View extends BlockView implements PageObserver {
    
    /**
     * Set by createTableRows() when a CAPTION_View child is found; reset to null on every rebuild,
     * so a removed caption disappears after the next bake.
     */
    public CAPTION_View captionTagView;
    /**
     * False means the grid and the width totals are stale. Edits, viewAdded, viewRemoved and
     * invalidateSelf below stage 1 clear it; bake() sets it, and the sizing methods call bake()
     * lazily when it is false.
     */
    public boolean fullyBaked;
    /**
     * Value from the WIDTH attribute: pixels, or 1..100 when percentTableWidthSpecified is true; 0
     * means no usable width. getMinimumWidth() may raise a pixel value to the computed minimum.
     */
    public int specifiedTableWidth;
    public boolean percentTableWidthSpecified;
    /**
     * Set by setMinMaxWidth() when any cell carries a percentage width; reset at the start of
     * every bake.
     */
    private boolean percentChildWidthSpecified;
    public int specifiedTableHeight;
    public boolean percentTableHeightSpecified;
    /**
     * hasBorder is true only for a BORDER attribute of "true" or a parseable non-zero number;
     * borderSize is the bevel thickness in pixels used by layout, hit-testing and paint.
     */
    public boolean hasBorder;
    public int borderSize;
    public boolean hasCaption;
    /**
     * 1 places the caption above the table and 2 below it. The constructor's 3 matches neither
     * placement branch in layoutCaption(), and createTableRows() changes it only when a caption is
     * found.
     */
    public int captionAlign;
    public int cellSpacing;
    public int cellPadding;
    /**
     * Grid dimensions as counted by createTableRows(); every grid walk runs 1..numberOfRows and
     * 1..numberOfColumns.
     */
    public int numberOfRows;
    public int numberOfColumns;
    /**
     * Grid addressed by element(row, col). Row 0 holds a TableColumnInfo at columns
     * 1..numberOfColumns, column 0 holds a TableRowInfo at rows 1..numberOfRows, and the other
     * slots hold the TD_View that starts there, or null where a span covers the position. Null
     * until the first bake.
     */
    public Array tableRowCol;
    /**
     * Horizontal alignment hint from ALIGN: 0 for left, 0.5 for center, 1 for right.
     */
    protected float tableAlignHintX;
    /**
     * Available width last given by setSize() or getMinimumHeightForWidth(); setCellWidthHeight()
     * reads it. bake() zeroes it, and both callers assign it before use.
     */
    private int parentWidth;
    /**
     * Height of the caption plus a 5-pixel gap, or 0 without a caption; it offsets rows, hit
     * strips and the painted border.
     */
    private int captionHeight;
    /**
     * Becomes true in tagClosed(). Until then the table is left out of layout, the sizing methods
     * return 0 or do nothing, and child add/remove notifications are ignored.
     */
    private boolean parseComplete; 
    /**
     * Grid size from setTableWidthHeight(): column widths or row heights plus every gap of
     * cellSpacing, without borders or caption.
     */
    private int tableWidth;
    private int tableHeight;
    /**
     * Guards against registering this view as a page observer more than once.
     */
    private boolean observerAdded;

    /**
     * Viewable state captured when a painted table is invalidated, so getLastPaintBounds() can
     * still report the old painted area; paint() clears it.
     */
    private ViewableState lastState;
    /**
     * Width left for the columns after cell spacing and borders are removed; percentage cell
     * widths are computed against it.
     */
    private int desiredTableWidth;
    /**
     * Totals produced by setColumnInfo(). The minimum and maximum sums count only columns without
     * a pixel width, while the specified and percent sums hold the widths already given to the
     * pixel and percent columns.
     */
    private int totalCellPercentWidth;
    private int totalCellSpecifiedWidth;
    private int totalCellMinimumWidth;    
    private int totalCellMaximumWidth;    
    /**
     * Sums over all columns of the widest cell minimum and preferred widths (setMinMaxWidth);
     * spacing and borders are added by getMinimumWidth() and getPreferredWidthPixels().
     */
    private int tableMinimumWidth;
    private int tableMaximumWidth;

	/**
	 * Cursor id passed to setMouseCursorType() while the pointer is over the row or column
	 * selection strips.
	 */
	protected static final int TABLE_SELECT_MOUSE_CURSOR	= 12;

	protected static final int	BORDER_DEFAULT				= 0;
	protected static final int	CELLSPACING_DEFAULT			= 2;
	protected static final int	CELLPADDING_DEFAULT			= 1;
	/**
	 * A null default means no WIDTH or HEIGHT attribute is implied.
	 */
	protected static final String	WIDTH_DEFAULT			= null;
	protected static final String	HEIGHT_DEFAULT			= null;
	
	/**
	 * Returned by getCanContainStrings() for every contents mode.
	 */
	private static final String canContain[] = {
   "CAPTION",
   "TR",
   "table_content",    
    };
    
    protected String[] getCanContainStrings(int contentsMode) {
	return(canContain);
    }
    /**
     * Returned by getCanAppearInStrings() for every contents mode.
     */
    private static final String canAppearIn[] = {
   "body.content",
   "block",
   "p.content",
    };
    
    protected String[] getCanAppearInStrings(int contentsMode) {
	return(canAppearIn);
    }
   	    
    /**
     * Starts with no grid; tableRowCol stays null until bake(), so grid-walking methods must not
     * run before the first bake.
     */
    public TABLE_View() {
        super();
        hasBorder = false;
        borderSize = BORDER_DEFAULT;
        hasCaption = false;
        captionAlign = 3;
        cellSpacing = CELLSPACING_DEFAULT;
        cellPadding = CELLPADDING_DEFAULT;
        tableRowCol = null;
 
        specifiedTableWidth = 0;
        percentTableWidthSpecified = false;
	percentChildWidthSpecified = false;
        specifiedTableHeight = 0;
        percentTableHeightSpecified = false;
	fullyBaked = false;
	captionHeight = 0;
	captionTagView = null;
	
	tableWidth = 0;
	tableHeight = 0;
	parentWidth = 0;
	parseComplete = false;
	observerAdded = false;
	lastState = null;
	desiredTableWidth = 0;
	totalCellPercentWidth = 0;
	totalCellSpecifiedWidth = 0;
	totalCellMinimumWidth = 0;    
	totalCellMaximumWidth = 0;    
	tableMinimumWidth = 0;
	tableMaximumWidth = 0;
    }
    
    public boolean isLayoutItem() {
        return true;
    }
    
    public boolean isLayoutManager() {
        return true;
    }

    public float getAlignmentHintX() {
	return tableAlignHintX;
    }
    
    /**
     * Keeps the table out of layout until its closing tag has been seen (tagClosed).
     */
    public boolean includeInLayout() {
        return parseComplete;
    }

	//
	// Return the row of the current cell.
	//
	public int getTableRow(TD_View currentCell) {
		// Linear scan of the grid by equals(). When the table has only one row or only one column,
		// no scan is done and 1 is returned. A cell that is not found also yields 1.
		int row = 1;
		if (numberOfRows > 1 && numberOfColumns > 1) {
			for (int i = 1; i < numberOfRows + 1; i++) {
				for (int j = 1; j < numberOfColumns + 1; j++) {
					TD_View tmpTD = (TD_View) tableRowCol.element(i, j);	
					if (tmpTD != null) {
						if (tmpTD.equals(currentCell)) {
							row = i;
							return row;
						}
					}
				}
			}
			return row;
		} else {
			return row;
		}
	}

	//
	// Return the column of the current cell.
	//
	public int getTableColumn(TD_View currentCell) {
		// Same scan as getTableRow(), returning the column index, with the same fallback to 1.
		int column = 1;
		if (numberOfRows > 1 && numberOfColumns > 1) {
			for (int i = 1; i < numberOfRows + 1; i++) {
				for (int j = 1; j < numberOfColumns + 1; j++) {
					TD_View tmpTD = (TD_View) tableRowCol.element(i, j);	
					if (tmpTD != null) {
						if (tmpTD.equals(currentCell)) {
							column = j;
							return column;
						}
					}
				}
			}
			return column;
		} else {
			return column;
		}
	}
	
	//
	// Insert numRows number of blank rows before the rowth row 
	// in the table
	//
	public void insertRow(int row, int numRows) {
		// Create an insertRow command and execute it.
		synchronized(getPage().getDocument().getSynchObj()) {
			// A count of zero does nothing. The reference is the TR tag of the given row's
			// TableRowInfo. Each new TR gets numberOfColumns TD tags, and each TD holds a
			// localized placeholder Text.
			if (numRows != 0) {
				Vector newRows = new Vector();
				TableRowInfo rowInfo;
				rowInfo = (TableRowInfo) tableRowCol.element(row, 0); 
				for (int i = 0; i < numRows; i++) {
					Tag newTR;
					newTR = new Tag("TR");			
				
					for (int j = 0; j < numberOfColumns; j++) {
						Tag newTD;
						newTD = new Tag("TD");
						Tag blankTEXT = new Text(I18N.getMsg("sun.jws.html.TABLE_View.JWS__Editor"));				
						newTD.appendChild(blankTEXT);
						newTR.appendChild(newTD);
					}
				newRows.addElement(newTR);
				}
				// The command is run directly. The grid is then rebuilt while the document lock is
				// still held, so numberOfRows reflects the insertion before anyone reads it.
				Cmd insertRowCmd = new CmdPageInsertTableRows(getPage(), rowInfo.tableRow.tag, newRows, 1, true );
				if (insertRowCmd != null) insertRowCmd.doIt();
				fullyBaked = false;
				bake();
			}
		}	
	}

	
	//
	// Insert numCols number of blank columns before the columnth
	// column in the table
	//	
	public void insertColumn(int column, int numCols) {
		TD_View referenceTD;
		Cmd insertColumnCmd;
		
		synchronized(getPage().getDocument().getSynchObj()) {
			if (numCols != 0) {
				// refTags gets one reference per row, while newColumns collects numCols TDs per
				// row in one flat list in row order. For 3 rows and 2 columns it holds 6 tags, and
				// the command receives numCols with it.
				Vector refTags = new Vector();
				Vector newColumns = new Vector();
				for (int i = 1; i < numberOfRows + 1; i++) {
					// When the position is covered by a span, the nearest cell to its left in that
					// row becomes the reference. With no cell there, the row's TR is the reference,
					// so the new cells go first in that row.
					referenceTD = (TD_View) tableRowCol.element(i, column);
					if (referenceTD == null) {
						for (int k = column - 1; k > 0; k--) {
							referenceTD = (TD_View) tableRowCol.element(i, k);
							if (referenceTD != null) {
								break;
							}
						}
					}
					for (int j = 0; j < numCols; j++) {
						Tag newTD;
						newTD = new Tag("TD");			
				
						Tag blankTEXT = new Text(I18N.getMsg("sun.jws.html.TABLE_View.JWS__Editor"));				
						newTD.appendChild(blankTEXT);
						newColumns.addElement(newTD);
					}
					refTags.addElement(referenceTD != null ? referenceTD.tag : ((TableRowInfo) tableRowCol.element(i, 0)).tableRow.tag);
				}
				insertColumnCmd = new CmdPageInsertTableColumns(getPage(), refTags, newColumns, numCols, 1, true);
				if (insertColumnCmd != null) insertColumnCmd.doIt();
				fullyBaked = false;
				bake();
			}
		} 
	}
		
	
	// create a tagrange around this cell's contents
	public void selectCell(TD_View cv)
      {
      
	  // The default range runs from the cell tag to its last child. It is replaced by the cell's
	  // incoming start and end cursor positions when both resolve to tags. The range is added to
	  // the page selection, not substituted for it, so selectRow and selectColumn can accumulate
	  // cells.
	  Tag startTag = cv.tag;
	  Tag endTag = (Tag)cv.tag.getLastChild();
	  TagPos startTagPos = new TagPos(startTag, 0);
	  TagPos endTagPos = new TagPos(endTag, 0);

          CursorPos startCursorPos = cv.cursorIncoming(false);
          CursorPos endCursorPos = cv.cursorIncoming(true);
	  if (startCursorPos != null && endCursorPos != null)
	    {
		TagPos startCursorTagPos = startCursorPos.getTagPos();
		TagPos endCursorTagPos = endCursorPos.getTagPos();
		if (startCursorTagPos != null && startCursorTagPos.tag != null
		    && endCursorTagPos != null && endCursorTagPos.tag != null)
		{
		    startTagPos = startCursorTagPos;
		    endTagPos   = endCursorTagPos;
		}
	    }
	  TagRange tagRange = new TagRange(startTagPos, endTagPos);
	  getPage().addToSelection(tagRange);
	// The cursor moves to the end of the cell only when an end position exists.
	if (endCursorPos != null)
	    getPage().moveCursor(endCursorPos);
	  
	  return;
      }
	
	//
	// Select an entire row in the table.
	//
	public void selectRow(int row) {
		// Sets the row's selected flag, which deleteSelectedRow() checks. A cell spanning down
		// from an earlier row is null in this row's slots, so it is not added to the selection.
		TableRowInfo rowInfo = null;
		rowInfo = (TableRowInfo) tableRowCol.element(row, 0);	
		rowInfo.selected = true;
		TD_View cv;
		for (int j = 1; j < numberOfColumns + 1; j++) {
			cv = (TD_View) tableRowCol.element(row, j);
			if (cv != null) {
			  selectCell(cv);
			}
		}
	}		
	
	//
	// Select an entire column in the table.
	//
	public void selectColumn(int column) {
		TD_View cv;
		TableColumnInfo colInfo = null;
		// Sets the column's selected flag for deleteSelectedColumn(); a cell spanning in from the
		// left is null here and is not selected.
		colInfo = (TableColumnInfo) tableRowCol.element(0, column);
		colInfo.selected = true;	
		for (int i = 1; i < numberOfRows + 1; i++) {
			cv = (TD_View) tableRowCol.element(i, column);
			if (cv != null) {
			  selectCell(cv);
			}
		}
	}		
	
	//
	// Mark this table has being selected.
	//
	public void selectTable() {
	  // Uses the superclass positions because this class's cursorIncoming() returns positions on
	  // the table itself (offsets 0 and 1), not inside its contents.
	  CursorPos startCursorPos = super.cursorIncoming(false);
	  CursorPos endCursorPos = super.cursorIncoming(true);
	  TagPos startTagPos = startCursorPos.getTagPos();
	  TagPos endTagPos = endCursorPos.getTagPos();
	  TagRange tagRange = new TagRange(startTagPos, endTagPos);
	  getPage().addToSelection(tagRange);
	  return;
	}
	
	
	//
	// Delete this table from the page
	//
	public void deleteSelf() {
		// Stops tag notifications before the view is torn down.
		if (tag != null)
			tag.removeObserver(this);
		super.deleteSelf();
	}
	
	
	public void deleteRow(int row) {
		synchronized(getPage().getDocument().getSynchObj()) {
			// Delete the rowth row 
			TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(row, 0); 
			Cmd cmd = null;
			cmd = new CmdPageDeleteTag(getPage(), rowInfo.tableRow, true);
			if (cmd != null) cmd.doIt();
			fullyBaked = false;
			bake();
			  
		}
	}

	public void deleteColumn(int column) {
		synchronized(getPage().getDocument().getSynchObj()) {
			// Delete the columnth column
			Vector columns = new Vector();
			// Only cells that start in this column are collected; a cell spanning into it from the
			// left is null here and is left in place.
			for (int i = 1; i < numberOfRows + 1; i++) {	
				TD_View cv = (TD_View) tableRowCol.element(i, column);
				if (cv != null) {
					columns.addElement(cv);
				}
			}
			Cmd cmd = null;
			cmd = new CmdPageDeleteTableColumn(getPage(), columns, true);
			if (cmd != null) {
				cmd.doIt();
			}
			fullyBaked = false;
			bake();
		}
	}

	public void deleteTable() {
		synchronized(getPage().getDocument().getSynchObj()) {	
			// Delete the entire table
			Cmd cmd = null;
			// No rebake follows, since the table view itself is removed.
			cmd = new CmdPageDeleteTag(getPage(), this, true);
			if (cmd != null) cmd.doIt();
		}
	}
	
	
	public void deleteSelectedRow() {
		synchronized(getPage().getDocument().getSynchObj()) {	
			// Only delete a row if it is selected otherwise you get a warning
			boolean noneSelected = true;  // user does not have a row selected
			// The flags are set by selectRow() and cleared by selectionChanged(null). When no row
			// is selected but there is no page or frame to show the warning, the code falls
			// through and deletes the current selection.
			for (int i = 1; i < numberOfRows + 1; i++) {
				TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(i, 0);
				if (rowInfo.selected) {
					noneSelected = false;
					break;
				}
			}
			if (noneSelected && getPage() != null && getPage().getFrame() != null) {
				ErrorDialog.show(getPage().getFrame(), I18N.getMsg("sun.jws.html.TABLE_View.You__must__select__OR__p.0"));
			} else {
				Cmd cmd = null;
			  	// Runs a selection-delete command on the page, acting on whatever selectRow()
			  	// added to the page selection.
			  	cmd = new CmdPageSelDelete(getPage(), true);
				if (cmd != null) {
					cmd.doIt();
				}
				fullyBaked = false;
				bake();
			}
		}
	}
	
	
	public void deleteSelectedColumn() {
		synchronized(getPage().getDocument().getSynchObj()) {	
			// Only delete a column if it is selected otherwise you get a warning
			boolean noneSelected = true;  // user does not have a column selected
			// Mirrors deleteSelectedRow() using the column flags in grid row 0.
			for (int i = 1; i < numberOfColumns + 1; i++) {
				TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, i);
				if (colInfo.selected) {
					noneSelected = false;
					break;
				}
			}
			if (noneSelected && getPage() != null && getPage().getFrame() != null) {
				ErrorDialog.show(getPage().getFrame(), I18N.getMsg("sun.jws.html.TABLE_View.You__must__select__OR__p.1"));
			} else {
				Cmd cmd = null;
			  	cmd = new CmdPageSelDelete(getPage(), true);
				if (cmd != null) {
					cmd.doIt();
					fullyBaked = false;
					bake();
				}
			}
		}
	}
	
	
	public void deleteSelectedTable() {
		synchronized(getPage().getDocument().getSynchObj()) {	
				// Only delete a table if it is selected otherwise you get a warning
				if (selected) {
					deleteTable();
				} else if (getPage() != null && getPage().getFrame() != null) {
					ErrorDialog.show(getPage().getFrame(), I18N.getMsg("sun.jws.html.TABLE_View.You__must__select__a__ta.2"));
				}
		}
	}
	
	
        public void bake() {
	        // Registration is retried on later bakes if the page was not yet available.
	        if (!observerAdded && getPage() != null) {
		  observerAdded = true;
		  getPage().addObserver(this);
		}
			// Create the rows in the table before continuing
		percentChildWidthSpecified = false;
		// Rebuilding the grid recreates every TableRowInfo and TableColumnInfo, so selection flags
		// and widths from before the bake are discarded.
		createTableRows();
		fullyBaked = true;
		// Forces the next sizing pass to supply a fresh available width.
		parentWidth = 0;
        }
	
	//
	// When the table is completely parsed, parseComplete will be set to true.
	//
    	public void tagClosed(Tag tag) {
		// Takes the tag's lock and then the view's. With no tag, the same view lock is simply
		// entered twice.
		Object tagSynchObj = (tag==null?getSynchObj():tag.getSynchObj());
		synchronized (tagSynchObj) {
	    	    synchronized (getSynchObj()) {
		    	    // Drops all layout and paint work, because sizing was skipped while
		    	    // parseComplete was false.
		    	    invalidate(0);
		    	    parseComplete = true;
			        updateCellPadding();
        	    }
		}
    	}
	
	public void updateCellPadding() {
		// Iterative depth-first walk of every descendant. It descends to a child, moves on to a
		// sibling, or climbs until an ancestor has a sibling, and it stops on reaching this view
		// or null. Cells at any depth, including cells of nested tables, get this table's
		// cellPadding. instanceof is false for null, so the type test can precede the null test.
		TagView t = (TagView) child;
		for (;;)
		  {
		      if (t instanceof TD_View || t instanceof TH_View)
			{
			    ((TD_View)t).setCellPadding(cellPadding);
			}
		      if (t == null)
			  return;
		      else if (t.child != null)
			  t = (TagView) t.child;
		      else if (t.sibling != null)
			  t = (TagView) t.sibling;
		      else
			{  
			  // go up the tree until we get to the "next" branch
			    _again:
			    for (;;)
				{
				    // Climbing back to this view means the whole subtree has been visited.
				    t = (TagView) t.parent;
				    if (t == null)
					return;
				    else if (t == this)
					return;
				    else if (t.sibling != null)
				      {
					  t = (TagView) t.sibling;
					  break _again;
				      }
				}
			}
		  }
	}

    /**
     * Children are initialized before the table's own attributes are read.
     */
    public void initialize() {
        initializeChildren();
        setAttributes();
    }
    
    public void setTableColor(Color c) {
         setBackgroundColor(c);
    }

    /**
     * Table-specific handling runs only in edit mode or when there is no page; otherwise every
     * event goes to the superclass.
     */
    public boolean handleEvent(String ename, Object e1, Object e2) {
        Page page = getPage();
        if (page == null || page.editMode()) {
            if (ename.equals("click")) {
                // get viewport coordinates
                Rectangle va = getColumn().getViewArea();

				// First see if the user wanted to select a table cell.
				// The user can select a cell by holding down the control key 
				// and clicking the left mouse button.  This action is specific to Java WorkShop.
				if (((Event)e1).controlDown()) {
					// Control-click selects the cell under the pointer; the event is consumed even
					// when no cell is found.
					int clickX = ((Event)e1).x;
					int clickY = ((Event)e1).y;				
					// Click coordinates are relative to the viewport; adding the view-area origin
					// converts them to the document coordinates that the cell views use.
					TD_View cv = findTD(clickX + va.x, clickY + va.y);	// transform doc view coordinates to table coordinates
					if (cv != null)
						selectCell(cv);
               		return true;
                }
                
				// Next see if the user wanted to select the table.
				// The user can select the table by holding down the meta or alt key 
				// and clicking the left mouse button.  This action is specific to Java WorkShop.
            	if ((((Event)e1).modifiers & (Event.ALT_MASK | Event.META_MASK)) != 0) {
	               	selectTable();
               		return true;
            	}

            	int clickX = ((Event)e1).x;
            	int clickY = ((Event)e1).y;
				// Only a caption above the table pushes the hit strips down.
				int captHt = 0;	
            	if ((captionTagView != null) && (captionAlign == 1))
            		captHt = captionHeight;	
            	// Strip origin in viewport coordinates: the table origin inside its border, minus
            	// the scroll offset. For example, with x=100, borderSize=2 and va.x=0, clicks at x
            	// 102..107 fall in the row strip.
            	int newX = x + borderSize - va.x;
            	int newY = y + captHt + borderSize - va.y;

            	// The user wants to select an entire row in the table.
            	// The user can select a row by clicking the left mouse button
            	// on the border of the left-hand side of the row.
            	if (clickX >= newX && clickX <= newX + 5 && clickY >= newY && clickY <= newY + height) {
            		// findRow() works in the same viewport coordinates as the strip test.
            		int row = findRow(clickY);
            		selectRow(row);
            		return true;
            	} else if (clickY >= newY && clickY <= newY + 5 &&  clickX >= newX && clickX <= newX + width) {
			// The user wants to select an entire column in the table.
			// The user can select a column by clicking the left mouse button
			// on the border of the top of the column.
            		int column =findColumn(clickX);
            		selectColumn(column);
            		return true;
			} 
            } else if (ename.equals("start.select") || ename.equals("extend.select") || ename.equals("end.select")) {
            	// Drag-selection events that start or move over a strip are swallowed, so they
            	// cannot begin a text selection where row and column selection happens.
            	int clickX = ((Event)e1).x;
            	int clickY = ((Event)e1).y;

				Rectangle va = getColumn().getViewArea();
				int captHt = 0;
            	if ((captionTagView != null) && (captionAlign == 1))
            		captHt = captionHeight;	
            	int newX = x + borderSize - va.x;
            	int newY = y + captHt + borderSize - va.y;

            	if (((clickX >= newX && clickX <= newX + 5 && clickY >= newY && clickY <= newY + height) || (clickY >= newY && clickY <= newY + 5 &&  clickX >= newX && clickX <= newX + width))) {
					// Do not allow mouse selection over columns or rows because selecting columns or rows is done by clicking on the borders.
					return true;}
                return super.handleEvent(ename, e1, e2);
            } else if (ename.equals("mouse.move")) {

				// Uses the same strip geometry as the click handling.
				Rectangle va = getColumn().getViewArea();
				int moveX = ((Event)e1).x;
				int moveY = ((Event)e1).y;
				
				int captHt = 0;
            	if ((captionTagView != null) && (captionAlign == 1))
            		captHt = captionHeight;	
            	int newX = x + borderSize - va.x;
            	int newY = y + captHt + borderSize - va.y;

            	// Every mouse move is consumed. The cursor type is switched between the handle
            	// cursor and Frame.DEFAULT_CURSOR as the pointer enters and leaves the strips.
            	if ((moveX >= newX && moveX <= newX + 5 && moveY >= newY && moveY <= newY + height) || (moveY >= newY && moveY <= newY + 5 &&  moveX >= newX && moveX <= newX + width)) {
            		setMouseCursorType(TABLE_SELECT_MOUSE_CURSOR);
            		return true;
            	} else {
					setMouseCursorType(Frame.DEFAULT_CURSOR);
					return true;}
            } else if (ename.equals("mouse.leave")) {
                // The cursor is reset and the event still goes on to the superclass.
                setMouseCursorType(Frame.DEFAULT_CURSOR);
            } else if (ename.equals("NextTab") || ename.equals("PreviousTab")) {
                // The result of processTab() is ignored; the event also reaches the superclass.
                processTab(ename);
	     }
        }
        return super.handleEvent(ename, e1, e2);
    }
    
    /**
     * Runs only from stage 0 and only after parsing. It rebakes if needed, then allocates columns
     * against newSize.width and pushes sizes to cells and rows. The caption gets its preferred
     * width clipped to the available width, and captionHeight adds a 5-pixel gap. The table adopts
     * newSize as given, whatever width the columns add up to.
     */
    public void setSize(Dimension newSize, Graphics g) {
        if (workDone != 0) {
            return; // can't if done already
        }
        if (!parseComplete) {
            return; // can't if not complete
        }
	if (!fullyBaked) {
	    bake();
	}
	parentWidth = newSize.width;	
	// true makes setCellWidthHeight() also call setSize() on every cell and TR view.
	setCellWidthHeight(true);
	setTableWidthHeight();
	if (captionTagView != null) {
	  Dimension newCaptionSize = new Dimension();
	  newCaptionSize.width = captionTagView.getPreferredWidthPixels(g);
	  if (newCaptionSize.width > newSize.width)
	      newCaptionSize.width = newSize.width;
	  newCaptionSize.height = captionTagView.getMinimumHeightForWidth(newCaptionSize.width, g);
	  captionTagView.setSize(newCaptionSize, g);
	  captionHeight = captionTagView.height + 5;
	}
	else
	  captionHeight = 0;
        width = newSize.width;
        height = newSize.height;
        // Stage 1 allows layout() to run.
        workDone = 1;
    }
    
    /**
     * Runs only after setSize() (stage 1) and moves the view to stage 2.
     */
    public void layout(Graphics g) {
        if (workDone != 1) {
            return; // can't if done already
        }
        if (!parseComplete) {
            return; // can't if not complete
        }
        invalidate(1); // just in case anything changed
        layoutChildren(g);
        workDone = 2; // all done
    }

    public void layoutChildren(Graphics g) {
      
      if (captionTagView != null)
	  layoutCaption(g);
      layoutRows(g);
    }
    
    /**
     * Centers the caption across the table width plus the caption's own margins: a 200-pixel table
     * and a 100-pixel caption with no margins puts the caption at x + 50. A caption wider than
     * that stays at x. Below the table, it sits after the grid, both borders and a 5-pixel gap.
     */
    private void layoutCaption(Graphics g) {

        captionTagView.x = x;

	int totalWd = width + captionTagView.getLeftMargin() + captionTagView.getRightMargin();
	if (totalWd  >= captionTagView.width) {
	    captionTagView.x += (totalWd - captionTagView.width)/2;
	}

	//layout caption
	if (captionAlign == 1)
	    captionTagView.y = y;
	else if (captionAlign == 2)
	    captionTagView.y = y + tableHeight + 2*borderSize + 5;
	captionTagView.layout(g);
    }

    /**
     * Walks the grid row by row. The x offset starts at cellSpacing and grows by each column's
     * actualWidth + cellSpacing, even at null slots, so cells after a span land in the right
     * column. With border 1, spacing 2 and columns 50 and 30, cells sit at x+3 and x+55. Each
     * row's y advances by rowHeight + cellSpacing.
     */
    private void layoutRows(Graphics g) {
	
	int ht = cellSpacing;
	int captHt = 0;
	if ((captionTagView != null) && (captionAlign == 1))
	    captHt = captionHeight;
	
	
	int wd = 0;
	int newCellX = x + borderSize;
	int newCellY = y + captHt + ht + borderSize;	
	int cellHt = 0;
	
	wd = cellSpacing;
	
	// Start at the top row
	for (int i = 1; i < numberOfRows + 1; i++) {
	    TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(i, 0);
	    for (int j = 1; j < numberOfColumns + 1; j++) {
		
		
		// Get the size and the upper-left corner coords of each cell in a row
		if (j == 1) {
		    // The row's TR view, when present, is positioned and laid out before its cells.
		    TR_View tr = rowInfo.tableRow;	
		    if (tr != null) {
			tr.x = x + borderSize;
			tr.y = newCellY;
			tr.layout(g);
		    }
		} 
		TD_View cv = (TD_View) tableRowCol.element(i, j);
		TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
		
		
		if (cv == null) {
		    wd += colInfo.actualWidth + cellSpacing;
		} else {
		    if (cv instanceof TD_View || cv instanceof TH_View) {
			cv.x = newCellX + wd; 
			cv.y = newCellY;
			wd += colInfo.actualWidth + cellSpacing;
			cv.layout(g);
                        }
		}
                
	    }
	    
	    // The TR view is laid out again after its cells have been placed.
	    if (rowInfo.tableRow != null)
		    rowInfo.tableRow.layout(g);	    
	    cellHt = rowInfo.rowHeight + cellSpacing;
	    wd = cellSpacing;
	    newCellX = x + borderSize;
	    ht += cellHt;
	    newCellY = y + captHt + ht + borderSize;
	    
	}
    }
    
    /**
     * Rebuilds the grid from the direct children only. Consecutive TD/TH children without a TR
     * form one implicit row whose TableRowInfo has a null tableRow; a TR child contributes its own
     * TD/TH children. numberOfRows serves as the index of the next row while scanning. Any other
     * child except a caption is ignored.
     */
    private void createTableRows() {
	int rowNumberOfColumns = 0;
        numberOfRows = 1;
        numberOfColumns = 0;
	tableRowCol = null;
	tableRowCol = null;
	tableRowCol = new Array();
	rowNumberOfColumns = 0;
	captionTagView = null;

	// If several captions are present, the last one wins.
	Tree t = child;
	while (t != null) {
	    Tree childTree = null;
	    if ((t instanceof TR_View) || (t instanceof TH_View) || (t instanceof TD_View)) {	
		if ((t instanceof TD_View) || (t instanceof TH_View)) {
		    rowNumberOfColumns = 0;
		    while (t != null) {
			if (t instanceof TD_View || t instanceof TH_View) {	
			    TD_View cv = (TD_View) t;
			    /* Start a row that has no TR view */	
			    if (rowNumberOfColumns == 0) {			
				TableRowInfo rowInfo = new TableRowInfo();
				rowInfo.tableRow = null;
				tableRowCol.element(numberOfRows, rowNumberOfColumns, rowInfo);
				rowNumberOfColumns++;
				    
			    }
			    
			    // DummyClass markers were left by rowspans from earlier rows. Such slots become
			    // null and are stepped over, so the cell goes to the first free column.
			    while (tableRowCol.element(numberOfRows, rowNumberOfColumns) instanceof DummyClass) {
				tableRowCol.element(numberOfRows, rowNumberOfColumns, null);					
				rowNumberOfColumns++;   
			    }
			    
			    /* Insert the new cell view and determine if the view
			       needs to span multiple columns or rows */
			    
			    tableRowCol.element(numberOfRows, rowNumberOfColumns, cv);
			    int colSpan = cv.cellColumnSpan;
			    int rowSpan = cv.cellRowSpan;
			    rowNumberOfColumns++;
			    int numCols = rowNumberOfColumns + 1;
			    int numRows = numberOfRows + 1;
			    // A rowspan marks every column it covers in each row below, which later rows then
			    // skip.
			    while (rowSpan > 1) {
				DummyClass DUMMY = new DummyClass();
				for (int c = 0; c < colSpan; c++)
				    tableRowCol.element(numRows, rowNumberOfColumns - 1 + c, DUMMY);
				numRows++;
				rowSpan--;
			    }
			    // Slots to the right of a colspanning cell are set to null and counted, so the
			    // next cell starts after the span.
			    while (colSpan > 1) {
				tableRowCol.element(numberOfRows, numCols, null);
				numCols++;
				colSpan--;
				rowNumberOfColumns++;
			    }
			}
                        
			// Check if there is another TD view with  
			// no beginning TR tag. If there is no TR tag than
			// a new row has not begun yet.
			if ((t != null) && (t.sibling != null) &&
			    ((t.sibling instanceof TD_View) || (t.sibling instanceof TH_View))) {
			    t = t.sibling;
			} else {
			    break;
			}
		    }
 		    // The count is one less than rowNumberOfColumns because index 0 is the row-info slot.
 		    // The widest row sets numberOfColumns.
 		    if (rowNumberOfColumns - 1 > numberOfColumns) {
			numberOfColumns = rowNumberOfColumns - 1;
		    }

		    numberOfRows++;
		}
		// The row has a TR view
		else {	
		    rowNumberOfColumns = 0;
		    TableRowInfo rowInfo = new TableRowInfo();
		    rowInfo.tableRow = (TR_View) t;	
		    tableRowCol.element(numberOfRows, rowNumberOfColumns, rowInfo);
		    rowNumberOfColumns++;
	    
		    // Check if TD or TH tags were pre-inserted in the TR tag
		    childTree = t.child;						
		    while (childTree != null) {
			if ((childTree instanceof TD_View) || (childTree instanceof TH_View)) {
			    TD_View cv = (TD_View) childTree;
			    
			    // Same marker skipping as for implicit rows.
			    while (tableRowCol.element(numberOfRows, rowNumberOfColumns) instanceof DummyClass) {
				tableRowCol.element(numberOfRows, rowNumberOfColumns, null);
				rowNumberOfColumns++;   
			    }
			    
			    // In a TR row, a cell at column 2 with colspan 3 nulls (row, 3) and (row, 4).
			    // rowNumberOfColumns then ends at 5, so the next cell starts there. A rowspan of 2
			    // puts a DummyClass at (row+1, 2), (row+1, 3) and (row+1, 4).
			    tableRowCol.element(numberOfRows, rowNumberOfColumns, cv);
		    
			    int colSpan = cv.cellColumnSpan;
			    int rowSpan = cv.cellRowSpan;	
			    int numCols = rowNumberOfColumns + 1;
			    int numRows = numberOfRows + 1;
			    while  (rowSpan > 1) {
				DummyClass DUMMY = new DummyClass();								
				for (int c = 0; c < colSpan; c++)
				    tableRowCol.element(numRows, rowNumberOfColumns + c, DUMMY);
				numRows++;
				rowSpan--;
			    }
			    while (colSpan > 1) {
				tableRowCol.element(numberOfRows, numCols, null);
				numCols++;
				colSpan--;
				rowNumberOfColumns++;
			    }
			    rowNumberOfColumns++;
			}
			childTree = childTree.sibling;
		    }
		    if (rowNumberOfColumns - 1 > numberOfColumns) {
			numberOfColumns = rowNumberOfColumns - 1;
		    }
		    numberOfRows++;		    
		}		
	    }
	    else if (t instanceof CAPTION_View) {
	      captionTagView = (CAPTION_View)t;
	      if (captionTagView.captionAlign == 1)
		  captionAlign = 1;
	      else
		  captionAlign = 2;
	    }
	    
	    if (t != null)
		t = t.sibling;
	    }

	    // Converts the next-row index back into a row count.
	    numberOfRows--;
	    // Initialize the number of columns and load the array with empty objects
	    for (int j = 1; j < numberOfColumns + 1; j++) {
		TableColumnInfo columnInfo = new TableColumnInfo();
		tableRowCol.element(0, j, columnInfo);
	    }
	
	    // Markers that no later cell stepped over, such as those trailing a row, are cleared so
	    // every grid slot holds a cell or null.
	    for (int i = 1; i < numberOfRows + 1; i++) {
		for (int j = 1; j < numberOfColumns + 1; j++) {
		    if (tableRowCol.element(i, j) instanceof DummyClass)
			tableRowCol.element(i, j, null);
		}
	    }
	    // Padding is pushed to the cells before their minimum widths are measured.
	    updateCellPadding();
	    setMinMaxWidth();
	}
    

    /**
     * For each column, takes the widest minimum and preferred width among the cells that start in
     * it. A spanning cell's whole width is charged to its first column. Cells with minimums 40 and
     * 60 and preferred widths 80 and 120 give a column of 60 to 120. The column infos are fresh
     * from createTableRows(), so their widths start at 0.
     */
    private void setMinMaxWidth() {
      // Calculate the minimum and the maximum widths for the table
      tableMinimumWidth = 0;
      tableMaximumWidth = 0;
      Graphics g = getGraphics();
      for (int j = 1; j < numberOfColumns + 1; j++) {
	  TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
	  for (int i = 1; i < numberOfRows + 1; i++) {
	      TD_View td = null;
	      td = (TD_View)tableRowCol.element(i, j);
	      if (td != null) {
		  if (colInfo.minimumWidth == 0) {
		      colInfo.minimumWidth = td.getMinimumWidth(g);
		  } else {
		      if (colInfo.minimumWidth < td.getMinimumWidth(g)) {
			  colInfo.minimumWidth = td.getMinimumWidth(g);
		      }
		  }
                  
		  if (colInfo.maximumWidth == 0) {
		      colInfo.maximumWidth = td.getPreferredWidthPixels(g);
		  } else {
		      if (colInfo.maximumWidth < td.getPreferredWidthPixels(g)) {
			  colInfo.maximumWidth = td.getPreferredWidthPixels(g);
		      }
		  }
                  
		  if (td.percentCellWidthSpecified)
		      percentChildWidthSpecified = true;
	      }
	  }
	  tableMinimumWidth += colInfo.minimumWidth;
	  tableMaximumWidth += colInfo.maximumWidth;  
      }
    
    }
    
    
    /**
     * Recomputes per-column data for the current desiredTableWidth. A pass over the cells gathers
     * minimum, maximum, pixel and percent widths. A second pass turns pixel and percent widths
     * into actualWidth, never below the column minimum.
     */
    private void setColumnInfo() {
        // Calculate the percent width and fixed width available to be allocated
        totalCellPercentWidth = 0;
        totalCellSpecifiedWidth = 0;
        totalCellMinimumWidth = 0;    
        totalCellMaximumWidth = 0;
        Graphics g = getGraphics();    
        for (int j = 1; j < numberOfColumns + 1; j++) {
            TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);	  
            colInfo.init();
            
            for (int i = 1; i < numberOfRows + 1; i++) {
                TD_View td = null;
                td = (TD_View)tableRowCol.element(i, j);

                if (td != null) {
                    // First check to see if the cell in this column spans
                    // more than a single column of the table
                    if (td.cellColumnSpan > 1) {
                        // Only the first row fixes a column's span; later spanning cells just
                        // record whether they agree with it.
                        if (i == 1) { // the cell in the first row sets the span of the column
                            colInfo.columnSpan = td.cellColumnSpan;
                        } else {
                            if (colInfo.columnSpan == td.cellColumnSpan)
                                colInfo.allCellsOfSameSpan = true;
                            else
                                colInfo.allCellsOfSameSpan = false;
                        }
                    } 
                    // Figure out what the cell width is for the column
                    // If the cell in the column has no specified width and min width
                    // we want the smallest width possible (getMinimumWidth)
                    // If the cell in the column has specified widths, we want to
                    // use the widest specified external width specification
                    // Cells with a width attribute can be either percentage-based
                    // or absolute pixel-based.
                    if ((td.cellColumnSpan <=1) || (i == numberOfRows && colInfo.minimumWidth == 0 && colInfo.maximumWidth == 0 && colInfo.actualWidth == 0 && colInfo.specifiedWidth == 0)) {
                        if (td.specifiedCellWidth != 0) {
                            // A width specification exists, so figure out what 
                            // the size is for the column
                            if (td.percentCellWidthSpecified) {
                                // A percentage-based width specification exists
                                int percentWidthInPixels = td.specifiedCellWidth * desiredTableWidth/100;
                                if (colInfo.percentWidth == 0) {
                                    colInfo.percentWidth = percentWidthInPixels;
                                } else {
                                    if (colInfo.percentWidth < percentWidthInPixels) {
                                        colInfo.percentWidth = percentWidthInPixels;
                                    }
                                }
                            } else {
                                // A fixed pixel-based width specification exists
                                if (colInfo.specifiedWidth == 0) {
                                    colInfo.specifiedWidth = td.specifiedCellWidth;
                                } else {
                                    if (colInfo.specifiedWidth < td.specifiedCellWidth) {
                                        colInfo.specifiedWidth = td.specifiedCellWidth;
                                    }
                                }
                            }
                            
                            // Figure out the min and max widths for remaining
                            // available columns
                            if (colInfo.minimumWidth == 0) {
                                colInfo.minimumWidth = td.getMinimumWidth(g);
                            } else {
                                if (colInfo.minimumWidth < td.getMinimumWidth(g)) {
                                    colInfo.minimumWidth = td.getMinimumWidth(g);
                                }
                            }
                            
                            if (colInfo.maximumWidth == 0) {
                                // For a pixel-width column, the first maximum is the widest pixel
                                // width seen so far, not the cell's preferred width.
                                colInfo.maximumWidth = colInfo.specifiedWidth;
                            } else {
                                if (colInfo.maximumWidth < td.getPreferredWidthPixels(g)) {
                                    colInfo.maximumWidth = td.getPreferredWidthPixels(g);
                                }
                            }     
                        }
                        else {
                            // No width specified
                            if (colInfo.minimumWidth == 0) {
                                colInfo.minimumWidth = td.getMinimumWidth(g);
                            } else {
                                if (colInfo.minimumWidth < td.getMinimumWidth(g)) {
                                    colInfo.minimumWidth = td.getMinimumWidth(g);
                                }
                            }
                            
                            if (colInfo.maximumWidth == 0) {
                                colInfo.maximumWidth = td.getPreferredWidthPixels(g);
                            } else {
                                if (colInfo.maximumWidth < td.getPreferredWidthPixels(g)) {
                                    colInfo.maximumWidth = td.getPreferredWidthPixels(g);
                                }
                            }      
                        }
                    }
                }
            }
            
            // A column whose span is 1 never keeps allCellsOfSameSpan.
            if (colInfo.columnSpan == 1) {
                if (colInfo.allCellsOfSameSpan)
                    colInfo.allCellsOfSameSpan = false;
            }
            
            // Only columns without a pixel width take part in distributing space later, so only
            // they count toward these totals.
            if (colInfo.specifiedWidth == 0) {
                totalCellMinimumWidth += colInfo.minimumWidth;
                totalCellMaximumWidth += colInfo.maximumWidth;
            }
        }
        
        // Set the widths of the columns with an absolute or percent width specified
        for (int j = 1; j < numberOfColumns + 1; j++) {
            TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
            
            // A pixel width below the column minimum is raised to the minimum, and the raised
            // value is stored back.
            if (colInfo.specifiedWidth > 0) {
                if (colInfo.specifiedWidth < colInfo.minimumWidth) {
                    colInfo.specifiedWidth = colInfo.minimumWidth;
                    colInfo.actualWidth = colInfo.specifiedWidth;
                    totalCellSpecifiedWidth += colInfo.specifiedWidth;
                } else {
                    colInfo.actualWidth = colInfo.specifiedWidth;
                    totalCellSpecifiedWidth += colInfo.specifiedWidth;
                }
            }
            // Evaluated after the pixel case, so a column with both kinds of width ends up with
            // the percent-based actualWidth.
            if (colInfo.percentWidth > 0) {
                if (colInfo.percentWidth < colInfo.minimumWidth) {
                    colInfo.actualWidth = colInfo.minimumWidth;
                    totalCellPercentWidth += colInfo.minimumWidth;
                } else {
                    colInfo.actualWidth = colInfo.percentWidth;
                    totalCellPercentWidth += colInfo.percentWidth;
                }
            }
        }
    }
    
    /**
     * Allocates actualWidth to every column and then derives cell widths, row heights and cell
     * heights. The boolean decides whether sizes are pushed to the cell and row views.
     * desiredTableWidth is the pixel WIDTH, or parentWidth for a percent WIDTH or no WIDTH, raised
     * to at least getMinimumWidth().
     */
    private void setCellWidthHeight(boolean SET_WIDTH_HEIGHT) {
    	Graphics g = getGraphics();
    	if (specifiedTableWidth != 0) {
    		if (percentTableWidthSpecified)
    			desiredTableWidth = parentWidth;
    		else 
    			desiredTableWidth = specifiedTableWidth;    		
    		if (desiredTableWidth < getMinimumWidth(g))
    			desiredTableWidth = getMinimumWidth(g);
    	} else
	    desiredTableWidth = parentWidth;
		
	// Remove cell spacing and borders from the available desiredTableWidth
	desiredTableWidth -= (numberOfColumns + 1) * cellSpacing + 2 * borderSize;
	
	setColumnInfo();
	// When everything fits at preferred widths, the surplus goes to the free columns in proportion
	// to their maximums. With 390 available and free maximums of 100 and 200, the diff of 90 gives
	// widths of 130 and 260.
	if (totalCellMaximumWidth + totalCellSpecifiedWidth <= desiredTableWidth) {
	    // The table is the "preferred" size
	    int sumOfAllColumnWidths = 0;
	    int sumOfAllColumnWithoutSpecifiedWidths = 0;
	    for (int j = 1; j < numberOfColumns + 1; j++) {
		TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
		if (colInfo.specifiedWidth != 0) {
		    sumOfAllColumnWidths += colInfo.actualWidth;					    
		} else if (colInfo.percentWidth != 0) {
		    sumOfAllColumnWidths += colInfo.actualWidth;					    
		} else {
		    // Distribute extra space to the non-percent, non-specified width columns
		    int diff = desiredTableWidth - totalCellSpecifiedWidth - totalCellMaximumWidth;
		    // If every free column has a maximum of 0, there is nothing to scale by and each keeps
		    // its maximum.
		    if (totalCellMaximumWidth != 0) {
			colInfo.actualWidth = colInfo.maximumWidth + colInfo.maximumWidth*diff/totalCellMaximumWidth;
			sumOfAllColumnWidths += colInfo.actualWidth;
			sumOfAllColumnWithoutSpecifiedWidths++;
		    } else {
			colInfo.actualWidth = colInfo.maximumWidth;
		    }
		}
	    } 
	} else if (totalCellMinimumWidth + totalCellSpecifiedWidth >= desiredTableWidth) {
	    /* Table is so small (perhaps to the user-set columns are too small, or the
	       table width attribute is too small) that there's no other choice than to make
	       the width of the table the minimum width.  In other words, columns can
	       overlap other columns, no matter how many characters need to be wrapped,
	       but a column will be fully visible */
	    for (int j = 1; j < numberOfColumns + 1; j++) {
		TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
		if (colInfo.specifiedWidth == 0 && colInfo.percentWidth == 0) {
		    // Distribute width to remaining columns
		    colInfo.actualWidth = colInfo.minimumWidth;
		}	
	    } 
	} else {
	    // Desired table width is somewhere between the calculated
	    // minimum and maximum widths or the TABLE WIDTH was specified but neither 
	    // one of the maximum or minimum widths
	    int W = 0;					// Space available beyond the table's minimum width
	    int D = 0;					// Difference between the table's preferred and minimum widths
	    int d = 0;					// Difference between a column's maximum and minimum widths
	    int sumOfAllColumnWidths = 0;
	    int sumOfAllColumnWithoutSpecifiedWidths = 0;
	    // W is the room above the table minimum and D the span between the table's preferred and
	    // minimum widths. Both come from the whole-table width methods, which include spacing and
	    // borders. A percent WIDTH replaces the preferred width with desiredTableWidth.
	    W = desiredTableWidth + (numberOfColumns + 1) * cellSpacing - getMinimumWidth(g);
			
	    int minWidth = getMinimumWidth(g);
	    int prefWidth = getPreferredWidthPixels(g);
	    if (percentTableWidthSpecified) {
		prefWidth = desiredTableWidth;
	    }
	    D = prefWidth - minWidth;

	    for (int j = 1; j < numberOfColumns + 1; j++) {
		TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);	
		if (colInfo.specifiedWidth == 0 && colInfo.percentWidth == 0) {
		    // Distribute extra space to the non-percent, non-specified width columns
		    d = colInfo.maximumWidth - colInfo.minimumWidth;
		    if (D != 0) {
			// Each free column grows by its own max-min range scaled by W/D. With min 50, max 150,
			// W 60 and D 100, it gets 50 + 100*60/100 = 110.
			colInfo.actualWidth = colInfo.minimumWidth + d*W/D;
			sumOfAllColumnWidths += colInfo.actualWidth;
			if (d != 0)									
			    sumOfAllColumnWithoutSpecifiedWidths++;
		    } else {
			colInfo.actualWidth = colInfo.minimumWidth;
			sumOfAllColumnWidths += colInfo.actualWidth;
			if (colInfo.minimumWidth != colInfo.maximumWidth) {
			    sumOfAllColumnWithoutSpecifiedWidths++;
			}
		    }
		} else {
		    sumOfAllColumnWidths += colInfo.actualWidth;
		}
	    } 
	    int diffToBeApportioned = desiredTableWidth - sumOfAllColumnWidths;
			
	    // Check to see if we need to retune the widths after allocating the remaining
	    // desiredTableWidth		
	    if (diffToBeApportioned != 0 && sumOfAllColumnWithoutSpecifiedWidths != 0) {
		for (int j = 1; j < numberOfColumns + 1; j++) {
		    TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
		    if ((colInfo.specifiedWidth == 0) && (colInfo.minimumWidth != colInfo.maximumWidth)) {
			if (colInfo.actualWidth != colInfo.minimumWidth || d == 0 || W == 0 || D == 0) {
			    colInfo.actualWidth += diffToBeApportioned/sumOfAllColumnWithoutSpecifiedWidths;
			    if (colInfo.actualWidth > colInfo.maximumWidth) {
				diffToBeApportioned += colInfo.actualWidth - colInfo.maximumWidth;
				colInfo.actualWidth = colInfo.maximumWidth;
			    }
			    if (colInfo.actualWidth < colInfo.minimumWidth) {
				diffToBeApportioned += colInfo.actualWidth - colInfo.minimumWidth;
				colInfo.actualWidth = colInfo.minimumWidth;
			    }
			}
		    }
		}
	    }
	}                
	// Make sure that we didn't allocate by overallocating the desiredTableWidth
	// somewhere along the way.  If we overallocated, then reduce width 
	// stealing from a column that was calculated wider than its minimum, desiredTableWidth.
	int sumOfAllColumnWidths = 0;
	for (int j = 1; j < numberOfColumns + 1; j++) {
	    TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
	    sumOfAllColumnWidths += colInfo.actualWidth; 
	}
	if (sumOfAllColumnWidths - desiredTableWidth > 0) {
	    int diff = sumOfAllColumnWidths - desiredTableWidth;
	    for (int j = 1; j < numberOfColumns + 1; j++) {
		TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
		if ((colInfo.actualWidth - diff >= colInfo.minimumWidth) && colInfo.specifiedWidth == 0) { 
		    colInfo.actualWidth -= diff;
		    break;
		}
	    }
	}
	// Make sure that we didn't allocate under the desiredTableWidth
	// somewhere along the way.  If we underallocated, then increase width of the
	// first (we can't steal, let's give to the first) column that was calculated wider than 
	// its minimum, desiredTableWidth.		
	else if (sumOfAllColumnWidths - desiredTableWidth < 0) {
	    // Likewise, the whole shortfall goes to the first free column that can absorb it without
	    // exceeding its maximum.
	    int diff = desiredTableWidth - sumOfAllColumnWidths;
	    for (int j = 1; j < numberOfColumns + 1; j++) {
		TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
		if ((colInfo.actualWidth + diff <= colInfo.maximumWidth) && colInfo.specifiedWidth == 0) {
		    colInfo.actualWidth += diff;
		    break;
		}
	    }
	}		
    // Take care of the recurrence relation required to determine 
	// the size of all the spanning cells
	for (int j = 1; j < numberOfColumns + 1; j++) {
	    TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
	    
	    for (int i = 1; i < numberOfRows + 1; i++) {
		TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(i, 0);
		// The first column pass resets each row before any cell contributes to it, so rowHeight
		// ends as the tallest cell minimum height in the row.
		if (j == 1) {
		    rowInfo.rowHeight = 0;
		}
		TD_View td = (TD_View) tableRowCol.element(i, j);
		// Cell occupies more than a single column of the table
		if (td != null) {
		    int tmpColWidth = colInfo.actualWidth;
                    
		    if (td.cellColumnSpan > 1) {
			int colSpan = td.cellColumnSpan;
			for (int k = 1; k < colSpan; k++) {
			    TableColumnInfo tmpColInfo = (TableColumnInfo) tableRowCol.element(0, j+k);
			    tmpColWidth += tmpColInfo.actualWidth;
			}
			
			if (tmpColWidth < td.getMinimumWidth(g)) {
			    int sumOfColWidths = tmpColWidth;
			    // Example: a cell spanning columns of 40 and 60 with a minimum of 150 has a
			    // difference of 50. The columns grow to 60 and 90, and with spacing 2 the cell
			    // width becomes 152.
			    int difference = td.getMinimumWidth(g) - sumOfColWidths;
			    tmpColWidth = td.getMinimumWidth(g);
			    for (int k = 0; k < colSpan; k++) {
				TableColumnInfo tmpColInfo = (TableColumnInfo) tableRowCol.element(0, j+k);	
				if (sumOfColWidths != 0) {
				    tmpColInfo.actualWidth += tmpColInfo.actualWidth * difference/sumOfColWidths;
				} else {
				    tmpColInfo.actualWidth += tmpColInfo.actualWidth;
				}
			    }
			}
		    }
		    
		    int cellWidth = tmpColWidth + cellSpacing * (td.cellColumnSpan - 1);
		    td.cellWidth = cellWidth;
		    
		    // Calculate the row height of every row.
		    int minRowHeight = 0;	
		    
		    // A row-spanning cell's whole minimum height is charged to its first row.
		    minRowHeight = td.getMinimumHeightForWidth(cellWidth, g);				
		    
		    if (rowInfo.rowHeight < minRowHeight) {
			rowInfo.rowHeight = minRowHeight;
		    }   
		}
	    }
	}
	
	// Take care of the recurrence relation required to determine 
	// the size of all the spanning cells
	for (int i = 1; i < numberOfRows + 1; i++) {
	    TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(i, 0);
	    for (int j = 1; j < numberOfColumns + 1; j++) {
		TD_View td = (TD_View) tableRowCol.element(i, j);
		if (td != null) {
		    int tmpRowHeight = rowInfo.rowHeight;
		    if (td.cellRowSpan > 1) {	
			int rowSpan = td.cellRowSpan;
			for (int k = 1; k < rowSpan; k++) {
			    TableRowInfo tmpRowInfo = (TableRowInfo) tableRowCol.element(i+k, 0);
			    // Rows past the end of the table have no TableRowInfo.
			    if (tmpRowInfo != null)
				tmpRowHeight += tmpRowInfo.rowHeight;
			}
		    }
		    int cellHeight = tmpRowHeight + cellSpacing * (td.cellRowSpan - 1);  
		    td.cellHeight = cellHeight;
		}
	    }
	}
    
	// If we not only want to calculate the minimum margins but also
	// width/height of the table, then set the sizes
	if (SET_WIDTH_HEIGHT) {
	    	// Set TR and TD view sizes
	    	Dimension newCellSize = new Dimension();
		for (int i = 1; i < numberOfRows + 1; i++) {
	    		TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(i, 0);
	    		for (int j = 1; j < numberOfColumns + 1; j++) {
	    			TD_View td = (TD_View) tableRowCol.element(i, j);
	    			if (td != null) {
					newCellSize.width = td.cellWidth;	
					newCellSize.height = td.cellHeight;
					td.setSize(newCellSize, g);
	    			}
	    		}
	    		TR_View tr = rowInfo.tableRow;
			// Each TR view gets the full grid width, including the outer spacing.
			int rowWd = getMaximumRowWidth();	
			if (tr != null) {	
				newCellSize.width = rowWd;
				newCellSize.height = rowInfo.rowHeight;
				tr.setSize(newCellSize, g);
			}			
    		}
	}	
	
    }
    
    /**
     * Width is spacing plus each column's actualWidth + spacing. With spacing 2 and columns 50 and
     * 30, that is 2 + 52 + 32 = 86. Height is built from the rows the same way.
     */
    private void setTableWidthHeight() {

        int tableWd = cellSpacing;
        int tableHt = cellSpacing;
		tableWidth = 0;
		tableHeight = 0;
     	// Calculate the table width and height from the columns and rows.
		for (int j = 1; j < numberOfColumns + 1; j++) {
    		TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);	
			tableWd += colInfo.actualWidth + cellSpacing;
			if (tableWidth < tableWd) {
				tableWidth = tableWd;	
			}			
		}
		
		for (int i = 1; i < numberOfRows + 1; i++) {
			TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(i, 0);
			tableHt += rowInfo.rowHeight + cellSpacing;
			if (tableHeight < tableHt) {
				tableHeight = tableHt;
			 }
		}
		
    }
    
    /**
     * Same width sum as setTableWidthHeight(), but never returns less than 0.
     */
    private int getMaximumRowWidth() {
		int tableWd = cellSpacing;
		int rowWidth = 0;
		for (int j = 1; j < numberOfColumns + 1; j++) {
    		TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);	
			tableWd += colInfo.actualWidth + cellSpacing;	
		}
		if (rowWidth < tableWd) {
			rowWidth = tableWd;	
		}			
		return rowWidth;
	}	

	
    /**
     * Once painted, the current bounds are returned. Before that, the bounds captured at
     * invalidation are returned, or null if none were captured.
     */
    public Rectangle getLastPaintBounds() {
	Rectangle rect = null;
	
	if (workDone >= 4) {
            rect = bounds();
	} else if (lastState != null) {
            rect = lastState.bounds();
	}
	return rect;
    }
    
    
    /**
     * Only a drop to an earlier stage does anything. A painted table first records its old state,
     * and a drop below stage 1 also forces the grid to be rebuilt.
     */
    public void invalidateSelf(int newWorkDone) {
        if (newWorkDone >= workDone) {
            return; // it's redundant
        }
        
	// Force repainting over everything drawn earlier
	if (workDone >= 4)
	    lastState = getViewableState();
 
        // Force a rebake
        if (newWorkDone < 1) {
            fullyBaked = false;
        }
        
        super.invalidateSelf(newWorkDone);
    }	
    

    /**
     * Moves stage 2 to stage 3, and only when the view is inside a column.
     */
    public void paintPrep(Graphics g) {
        if (workDone != 2) {
            return; // don't if done already
            }
        if (getColumn() == null)
            return;

        super.paintPrep(g);
        workDone = 3; // all done
    }
    
    /**
     * Runs only at stage 3. It draws the border in viewport coordinates around the grid, leaving
     * out the caption, then paints the children and marks stage 4.
     */
    public void paint(Graphics g) {
        if (workDone != 3) {
            return; // can't if not ready yet
        }
        super.paint(g);

	Rectangle va = getColumn().getViewArea();
	int captHt = 0;
        
        //Paint border
        Rectangle b = bounds();
        int drawLeftX = b.x - va.x;
        int drawRightX = drawLeftX + b.width - 1;
        int drawTopY = b.y - va.y;
        int drawBottomY = drawTopY + b.height - 1;

	// A caption above moves the top edge down by captionHeight; a caption below moves the bottom
	// edge up by captionHeight - 1.
	if (captionTagView != null) {
	    if (captionTagView.captionAlign == 1)
		drawTopY += captionHeight;
	    else
		drawBottomY -= (captionHeight -1);
	}	

        if (hasBorder) {	    
            // Bevel: white trapezoids of borderSize thickness on the top and left, black on the
            // bottom and right. The inner corners are inset by borderSize - 1.
            if (borderSize > 0) {
                //Top and Left side
                g.setColor(Color.white);
                int[] xsTop = { drawLeftX, drawRightX, drawRightX - borderSize + 1, drawLeftX + borderSize - 1 };
                int[] ysTop = { drawTopY, drawTopY, drawTopY + borderSize - 1, drawTopY + borderSize - 1 };
                g.fillPolygon(xsTop, ysTop, 4);
                int[] xsLeft = { drawLeftX, drawLeftX, drawLeftX + borderSize - 1, drawLeftX + borderSize - 1 };
	            int[] ysLeft = { drawTopY, drawBottomY, drawBottomY - borderSize + 1, drawTopY + borderSize - 1 };
                g.fillPolygon(xsLeft, ysLeft, 4);
                
                //Bottom and Right side
                g.setColor(Color.black);
                int[] xsBottom = { drawLeftX, drawRightX, drawRightX - borderSize + 1, drawLeftX + borderSize - 1 };
                int[] ysBottom = { drawBottomY, drawBottomY, drawBottomY - borderSize + 1, drawBottomY - borderSize + 1 };
                g.fillPolygon(xsBottom, ysBottom, 4);
                int[] xsRight = { drawRightX - borderSize + 1, drawRightX, drawRightX, drawRightX - borderSize + 1  };
                int[] ysRight = { drawTopY + borderSize - 1, drawTopY, drawBottomY , drawBottomY - borderSize + 1 };
                g.fillPolygon(xsRight, ysRight, 4);         
            } else {
                // BORDER="true" sets hasBorder without changing borderSize, so with a size of 0 a
                // one-pixel light and dark outline is drawn.
                g.setColor(Color.white);
                g.drawLine(drawLeftX, drawTopY, drawRightX, drawTopY);
                g.drawLine(drawLeftX, drawTopY, drawLeftX, drawBottomY);        
                g.setColor(Color.black);
                g.drawLine(drawLeftX, drawBottomY, drawRightX, drawBottomY);
                g.drawLine(drawRightX, drawBottomY, drawRightX, drawTopY);    
           }  
	} else if (getPage().editMode()) { // if no border in edit mode, draw yellow, zero borders.
            g.setColor(Color.yellow);
            g.drawLine(drawLeftX, drawTopY, drawRightX, drawTopY);
            g.drawLine(drawLeftX, drawTopY, drawLeftX, drawBottomY);        
            g.drawLine(drawLeftX, drawBottomY, drawRightX, drawBottomY);
            g.drawLine(drawRightX, drawBottomY, drawRightX, drawTopY);    
	} 
        
        paintChildren(g);
      	// The old painted area no longer needs to be reported once the new paint has finished.
      	lastState = null;
        workDone = 4; // all done
    }
    
    // Return the next TD view that contains x, y
    private TD_View findTD(int clickX, int clickY) {
	for (int i = 1; i < numberOfRows + 1; i++) { 	
	    for (int j = 1; j < numberOfColumns + 1; j++) { 
		TD_View cv = (TD_View) tableRowCol.element(i, j);
		if (cv != null) {
		    if ((clickX >= cv.x) && (clickY >= cv.y) &&
			(clickX <= cv.x + cv.width ) && (clickY <= cv.y + cv.height)) 
			return cv;
		}
	    }
	}
	return null;
    }
    
    /**
     * A hit in the caption is delegated to it. Otherwise the containing cell is searched for a
     * deeper view, and the cell itself is returned when none is found.
     */
    public TagView findTagView(int x, int y) {
	if (captionTagView != null) {
	    if ((x >= captionTagView.x) && (y >= captionTagView.y) &&
		(x <= captionTagView.x + captionTagView.width ) && (y <= captionTagView.y + captionTagView.height)) 
		return captionTagView.findTagView(x, y);
	}
	    
	for (int i = 1; i < numberOfRows + 1; i++) { 	
	    for (int j = 1; j < numberOfColumns + 1; j++) { 
		TD_View cv = (TD_View) tableRowCol.element(i, j);
		if (cv != null) {
		    if ((x >= cv.x) && (y >= cv.y) &&
			(x <= cv.x + cv.width ) && (y <= cv.y + cv.height)) {
			if (cv.findTagView(x, y) != null) {
			    return cv.findTagView(x, y);
			}
			return cv;
		    }
		}
	    }
	}
	return null;
    }
    
    /**
     * Takes a viewport y. Each row's band is rowHeight + cellSpacing, starting inside the top
     * border and below an above-caption. With bands starting at 10 and rows of 20 and 30 at
     * spacing 2, y 10..32 is row 1. A point beyond the last band returns the last row.
     */
    private int findRow(int clickY) {
		int captHt = 0;
		int rowHt = 0;
		Rectangle va = getColumn().getViewArea();	
		if ((captionTagView != null) && (captionTagView.captionAlign == 1))
			captHt = captionHeight;
        	int rowY = y + borderSize - va.y + captHt;
        	int i = 0;
    		for (i = 1; i < numberOfRows + 1; i++) {
        		TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(i, 0);
        		rowHt = rowInfo.rowHeight + cellSpacing;
        		if (clickY >= rowY && clickY <= rowY + rowHt) {
        			break;
        		}
        		rowY += rowHt;
        	}    		
        	if (i > numberOfRows) {
        		return numberOfRows;
        	} else {
       			return i;
       		}       				  
	}
  
    /**
     * The x counterpart of findRow(), using actualWidth + cellSpacing per column; a point beyond
     * the last column returns the last column.
     */
    private int findColumn(int clickX) {
		Rectangle va = getColumn().getViewArea();
        	int columnX = x + borderSize - va.x;
    		int j = 0;
    		int columnWd = 0;
    		for (j = 1; j < numberOfColumns + 1; j++) {
    			TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
    			columnWd = colInfo.actualWidth + cellSpacing;   
    			if (clickX >= columnX && clickX <= columnX + columnWd) {
    				break;
    			}
    			columnX += columnWd;
    		}
    		if (j > numberOfColumns) {
    			return numberOfColumns;
    		} else {
    			return j;
    		}     			    	
	}

    /**
     * Attribute descriptors with their defaults. BORDER is flagged as not implemented, while
     * CELLSPACING and CELLPADDING are flagged as implemented.
     */
    Vector attributeList() {
        Vector attrlist = new Vector();
        Vector choices = null;
        TagAttribute attr;
        
        attr = new IntegerAttribute("BORDER", false, BORDER_DEFAULT);
	attr.setIsImplemented(false);
        attrlist.addElement(attr);
        attr = new IntegerAttribute("CELLSPACING", false, CELLSPACING_DEFAULT);
	attr.setIsImplemented(true);
        attrlist.addElement(attr);
        attr = new IntegerAttribute("CELLPADDING", false, CELLPADDING_DEFAULT);
	attr.setIsImplemented(true);
        attrlist.addElement(attr);
        attr = new TextAttribute("WIDTH", true, WIDTH_DEFAULT);
        attrlist.addElement(attr);
        attr = new TextAttribute("HEIGHT", true, HEIGHT_DEFAULT);
        attrlist.addElement(attr);
        return attrlist;
    }    	

    /**
     * Only the width, height and caption-height fields are reset here. BORDER, CELLSPACING,
     * CELLPADDING, ALIGN and their fields keep their current values when the attribute is absent.
     */
    public void setAttributes() {
      
      captionHeight = 0;
      
      String attributeString = null; 
      
        specifiedTableWidth = 0;
        percentTableWidthSpecified = false;
        specifiedTableHeight = 0;
        percentTableHeightSpecified = false;
        
        if (tag.attributes != null) {
            attributeString = tag.attributes.getProperty("BORDER", null);
            // "true" turns the border on without changing its size. A number sets the size, and 0
            // or unparseable text turns the border off.
            if (attributeString != null) {
	      if (attributeString.equals("true")) {
                  hasBorder = true;
	      }
	      else {
		  hasBorder = true;
		  try {
		      borderSize = Integer.valueOf(attributeString).intValue();
		  } catch (NumberFormatException e) {
		      borderSize = 0;
		  }
		  if (borderSize == 0) {
		      hasBorder = false;
		  }
	      }
            }
            
            attributeString  = tag.attributes.getProperty("CELLSPACING", null);
            if (attributeString != null) {
                try {
                    cellSpacing = Integer.valueOf(attributeString).intValue();
                } catch (NumberFormatException e) {
                    cellSpacing = CELLSPACING_DEFAULT;
                }
            }
            
            attributeString  = tag.attributes.getProperty("CELLPADDING", null);
            if (attributeString != null) {
                try {
                    cellPadding = Integer.valueOf(attributeString).intValue();
                } catch (NumberFormatException e) {
                    cellPadding = CELLPADDING_DEFAULT;
                }
            }
            
            
            // Unrecognized ALIGN values leave the previous hint.
            attributeString = tag.attributes.getProperty("ALIGN", null);
            if (attributeString != null) {
		String alignString = attributeString.trim().toLowerCase();
		if (alignString.equals("left")) {
		    tableAlignHintX = 0.0f;
		} else if (alignString.equals("center")) {
		    tableAlignHintX = 0.5f;
		} else if (alignString.equals("right")) {
		    tableAlignHintX = 1.0f;
		} 
	    }

            // A leading '#' is dropped before the color lookup; no BGCOLOR clears the background.
            attributeString = tag.attributes.getProperty("BGCOLOR", null);
            if (attributeString != null) {
                if (attributeString.trim().startsWith("#")) {
                    String colorString = attributeString.trim().substring(1).toLowerCase();
                    setBackgroundColor(TagView.colorFromStr(colorString));
                } else {
                    String colorString = attributeString.trim().toLowerCase();
                    setBackgroundColor(TagView.colorFromStr(colorString));
                }
            } else {
                setBackgroundColor(null);
            }                    

            attributeString = tag.attributes.getProperty("WIDTH", null);
            if (attributeString != null) {
                // "50%" gives 50 with the percent flag set. Percentages outside 1..100 or
                // unparseable text fall back to no width. Unparseable pixel text gives 0.
                if (attributeString.endsWith("%")) {
                    int percentIndex = attributeString.lastIndexOf("%");
                    String widthString = attributeString.substring(0, percentIndex );
                    try {
                        specifiedTableWidth = Integer.valueOf(widthString).intValue();
                        percentTableWidthSpecified = true;
                    } catch (NumberFormatException e) {
                        specifiedTableWidth = 0;
                        percentTableWidthSpecified = false;
                    }
		    if (specifiedTableWidth > 100 || specifiedTableWidth <= 0) {
			specifiedTableWidth = 0;
			percentTableWidthSpecified = false;
		    }
                } else {
                    try {
                        specifiedTableWidth = Integer.valueOf(attributeString).intValue();
                    } catch (NumberFormatException e) {
                        specifiedTableWidth = 0;
                    }   	
                    percentTableWidthSpecified = false;
                }
            } 
            attributeString = tag.attributes.getProperty("HEIGHT", null);
            if (attributeString != null) {
                // Parsed like WIDTH, but percentages are not range-checked.
                if (attributeString.endsWith("%")) {
                    int percentIndex = attributeString.lastIndexOf("%");
                    String heightString = attributeString.substring(0, percentIndex );
                    try {
                        specifiedTableHeight = Integer.valueOf(heightString).intValue();
                        percentTableHeightSpecified = true;
                    } catch (NumberFormatException e) {
                        specifiedTableHeight = 0;
                        percentTableHeightSpecified = false;
                    }
                } else {
                    try {
                        specifiedTableHeight = Integer.valueOf(attributeString).intValue();
                        percentTableHeightSpecified = false;
                    } catch (NumberFormatException e) {
                        specifiedTableHeight = 0;
                        percentTableHeightSpecified = false;
                    }   	
                }
            }        
        }
    }	
        
   /**
    * Returns 0 before parsing and rebakes if needed. The result is the column minimums plus
    * spacing and borders, raised to the caption's minimum. A larger pixel WIDTH wins; a smaller
    * one is overwritten, so a minimum of 120 with WIDTH=100 sets specifiedTableWidth to 120.
    */
   public int getMinimumWidth(Graphics g) {
       if (!parseComplete) {
           return 0;
       }
       if (!fullyBaked) {
	   bake();
       }

       Dimension newCaptionSize = new Dimension();
       newCaptionSize.width = 0;
       newCaptionSize.height = 0;      
       if (captionTagView != null) {
	   newCaptionSize.width = captionTagView.getMinimumWidth(g);
       }

       int minWidth = tableMinimumWidth + (numberOfColumns + 1) * cellSpacing + 2 * borderSize;
       
	if (minWidth < newCaptionSize.width) {
	    minWidth =  newCaptionSize.width;
	}
        
	int returnedWidth = minWidth;
       if (specifiedTableWidth != 0) {       
	   if (percentTableWidthSpecified) {
	       // no-op
	       returnedWidth = minWidth;
	   } else if (minWidth < specifiedTableWidth) {
	       // Just return the specifiedTableWidth. The only reason the user 
	       // specified the WIDTH attribute was because it was
	       // wider than the minimum pixel width.					
	       returnedWidth = specifiedTableWidth;
	   } else {
	       // Then just modify the specifiedTableWidth with the minimum pixel amount
	       specifiedTableWidth = minWidth;
	       returnedWidth = minWidth;
	   }
       }
       
       return returnedWidth;
   }   
   
   /**
    * Like getMinimumWidth(), but built from the column maximums. A pixel WIDTH replaces the result
    * when it is at least as large, and a percent WIDTH is ignored.
    */
   public int getPreferredWidthPixels(Graphics g) {
       if (!parseComplete) {
           return 0;
       }
       if (!fullyBaked) {
	   bake();
       }
       
       Dimension newCaptionSize = new Dimension();
       newCaptionSize.width = 0;
       newCaptionSize.height = 0;               
       if (captionTagView != null) {
	   newCaptionSize.width = captionTagView.getPreferredWidthPixels(g);
       }
       int preferredWidth = tableMaximumWidth + (numberOfColumns + 1) * cellSpacing + 2 * borderSize;	       
       int returnedWidth = preferredWidth;

       if (returnedWidth < newCaptionSize.width) {
	   returnedWidth = newCaptionSize.width;
       }
       
       if (specifiedTableWidth != 0) {
	   if (percentTableWidthSpecified) {
	       // no-op
	   } else if (returnedWidth <= specifiedTableWidth) {
	       // Just return the specifiedTableWidth. The only reason the user 
	       // specified the WIDTH attribute was because it was					    
	       // wider than the preferred pixel width.
	       returnedWidth = specifiedTableWidth;
	   } 
       } 
       
       return returnedWidth;
   }   
   
   /**
    * For a percent WIDTH this returns the raw percentage, such as 50 for "50%", which
    * getPreferredWidthType() marks with 1.
    */
   public int getPreferredWidth(Graphics g) {
       int returnedWidth = getPreferredWidthPixels(g);
       
       if (specifiedTableWidth != 0) {
	   if (percentTableWidthSpecified) {
	       returnedWidth= specifiedTableWidth;
	   } else if (returnedWidth <= specifiedTableWidth) {
	       // Just return the specifiedTableWidth. The only reason the user 
	       // specified the WIDTH attribute was because it was					    
	       // wider than the preferred pixel width.
	       returnedWidth = specifiedTableWidth;
	   } 
       } 
       
       return returnedWidth;
   }   
   
   public int getPreferredWidthType(Graphics g) {
       if (percentTableWidthSpecified)
	   return 1;
       else
	   return 0;
   }
   
   /**
    * Runs the column allocation for newWidth without resizing children, and also updates
    * parentWidth and the caption's size. The result is the grid height plus captionHeight and both
    * borders, plus 5 for a caption below: 100 + 25 + 2 + 5 = 132 for a 1-pixel border.
    */
   public int getMinimumHeightForWidth(int newWidth, Graphics g) {

       if (!parseComplete) {
           return 0;
       }
       if (!fullyBaked) {
	   bake();
       }
	
       parentWidth = newWidth;
       setCellWidthHeight(false);
       setTableWidthHeight();

	
       if (captionTagView != null) {
	   Dimension newCaptionSize = new Dimension();
	   newCaptionSize.width = captionTagView.getPreferredWidthPixels(g);
	   if (newCaptionSize.width > newWidth)
	       newCaptionSize.width = newWidth;
	   newCaptionSize.height = captionTagView.getMinimumHeightForWidth(newCaptionSize.width, g);
	   captionTagView.setSize(newCaptionSize, g);
	   captionHeight = captionTagView.height + 5;
       }
       else
	   captionHeight = 0;
       
       int returnedHeight = 0;
       if (captionAlign == 2)
	   returnedHeight = tableHeight + captionHeight + 2 * borderSize + 5;
       else
	   returnedHeight = tableHeight + captionHeight + 2 * borderSize;
	return returnedHeight;
    }             
   
   /* 
      Use the doc views widths so doc coordinates can be translated 
      to screen coordinates.
      */
    public Rectangle bounds() {
      // Before layout (stage 2) the position is not meaningful, so null is returned.
      if (workDone < 2) {
	  return null; // not really valid
	}
        return new Rectangle(x, y, width, height);
    }

    /**
     * In edit mode a borderless table still reports 1, matching the yellow outline paint() draws.
     */
    public int getPaintedBorderSize() {
      // Just use the regular border as the painted border if possible.
      int paintedBorderSize = borderSize; 
      Page page = getPage();
      if (page != null && paintedBorderSize < 1 && page.editMode()) {
          paintedBorderSize = 1;
      }
      return paintedBorderSize;
    }
    
    /**
     * Column flags are cleared inside the row loop, so a table with no rows leaves them unchanged.
     */
    public void selectionChanged(Page page, Selection selection) {
	if (selection == null) {
            // deselect all rows and columns
            for (int i = 1; i < numberOfRows + 1; i++) {	
                for (int j = 1; j < numberOfColumns + 1; j++) {	                	   
                    TableColumnInfo colInfo = (TableColumnInfo) tableRowCol.element(0, j);
                    colInfo.selected = false;
                }
                TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(i, 0);
                rowInfo.selected = false;
            }
	}
    }


    /**
     * Before parsing completes, the call returns at once and does not reach the superclass.
     */
    public void viewAdded(TagView childView) {
	if (!parseComplete) {
            return;
	}
	fullyBaked = false;

	// New cells get the table's padding immediately rather than waiting for the next bake.
	if (childView instanceof TD_View || childView instanceof TH_View)
	    ((TD_View)childView).setCellPadding(cellPadding);
	super.viewAdded(childView);
	invalidate(0); // must recalculate and repaint
    }
        
    public void viewRemoved(TagView childView) {
	if (!parseComplete) {
            return;
	}

	// The parent's background is invalidated over the removed paragraph's last painted area so its
	// old drawing is repainted.
	if (childView instanceof Paragraph) {
	    Rectangle rect = ((Paragraph)childView).getLastPaintBounds();
	    if (rect != null && parent != null)
		((TagView)parent).invalidateBackground(rect);
	}	
	fullyBaked = false;
	super.viewRemoved(childView);
	invalidate(0); // must recalculate and repaint
    }

    public void cursorMoved(Page page, CursorPos cursorPos) {
        // need this stub
    }
    
    /**
     * Finds the cell holding the cursor by identity in the grid, picks the next or previous cell
     * and selects it. With no target cell it logs a message and still consumes the key. It returns
     * false when the cursor's nearest TD_View is not in this grid, for example a cell of a nested
     * table.
     */
    private boolean processTab(String sNmae) {
        TD_View fromCell = getCellWithCursor();
        TD_View toCell = null;
        // find the fromCell in the array and return it's position
	for (int i = 1; i < numberOfRows + 1; i++) {	
	    for (int j = 1; j < numberOfColumns + 1; j++) {	               
                TD_View thisCell = (TD_View) tableRowCol.element(i, j);
                if (thisCell == fromCell) {
                    if (sNmae.equals("NextTab")) {
                        toCell = getNextTabCell(i, j);
                    } else if (sNmae.equals("PreviousTab")) {
                        toCell = getPreviousTabCell(i, j);
                    }
                    // if we have not cell to go to, return
                    if (toCell == null) {
                        Debug.g.println("TABLE.processTab, Can't go anywhere");
                        return true;
                    }
                    getPage().removeSelection();
                    moveCursorToCell(toCell);
                    selectCell(toCell);
                    return true;
                }
            }
        }                
        return false;
    }
    
    /**
     * Moves right, wrapping to the first column of the next row, and skips null slots covered by
     * spans. Tabbing past the last cell inserts a row, and the rebake grows numberOfRows, so the
     * table extends instead of running off the grid.
     */
    private TD_View getNextTabCell(int row, int col) {
        TD_View toCell;
        int nextCellRow;
        int nextCellCol;
        // First check if at end of row
        if (col + 1 > numberOfColumns) {
            if (row + 1 > numberOfRows) {
            	// At the end of the table. Insert a row.
            	insertRow(numberOfRows, 1);
            }
            nextCellRow = row + 1;
            nextCellCol = 1;
        } else {
            nextCellRow = row;
            nextCellCol = col + 1;
        }
        // Skip positions covered by spanning cells
        toCell = (TD_View) tableRowCol.element(nextCellRow, nextCellCol);
        while (toCell == null) {
            if (nextCellCol + 1 > numberOfColumns) {
                if (nextCellRow + 1 > numberOfRows) {
            		// At the end of the table. Insert a row.
            		insertRow(numberOfRows, 1);
                }
                nextCellRow++;    
                nextCellCol = 1;
            } else {
                nextCellCol++;
            }
            toCell = (TD_View) tableRowCol.element(nextCellRow, nextCellCol);
        }
        return toCell;
    }
    
   /**
    * Returns null at row 1, column 1. Otherwise it moves left, wrapping to the last column of the
    * previous row, and skips span-covered slots.
    */
   private TD_View getPreviousTabCell(int row, int col) {
        TD_View toCell;
        int nextCellRow;
        int nextCellCol;
        if (row == 1 && col == 1) { // Beginning of table
            return null;
        }
        // Check if at beginning of row
        if ((col - 1) == 0) {
            nextCellRow = row - 1;
            nextCellCol = numberOfColumns;
        } else {
            nextCellRow = row;
            nextCellCol = col - 1;
        }
        // Skip positions covered by spanning cells
        toCell = (TD_View) tableRowCol.element(nextCellRow, nextCellCol);
        while (toCell == null) {
            if ((nextCellCol - 1) == 0) {
                nextCellRow--;    
                nextCellCol = numberOfColumns;
            } else {
                nextCellCol--;
            }
            toCell = (TD_View) tableRowCol.element(nextCellRow, nextCellCol);
        }
        return toCell;
    }
    
    
    /**
     * Climbs from the viewable under the cursor to the nearest TD_View ancestor, or null if there
     * is none.
     */
    private TD_View getCellWithCursor() {
        TagView tagview;
        CursorPos cursor = getPage().getCursorPos();
        tagview = cursor.viewable.getTagView();
        while ((tagview != null) && ((tagview instanceof TD_View) == false)) {
            tagview = (TagView) tagview.getParent();    
        }
        if (tagview != null) {
            return (TD_View)tagview;
        } else {
            return null;
        }
    }
    
    private void moveCursorToCell(TD_View toCell) {
        getPage().moveCursor(toCell.cursorIncoming(false));        
    }
    
    /**
     * The table has two cursor stops of its own: offset 0 before it and offset > 0 after it. From
     * the before-stop, the parent moves left, but a result inside the table is refused. From the
     * after-stop, the cursor enters the contents at their end. A move that leaves the table's
     * descendants, or does not move, lands on the before-stop.
     */
    public CursorPos cursorLeft(CursorPos oldPos) {
        CursorPos newPos; 
        if ((oldPos != null) && (oldPos.viewable == this) && (oldPos.offset == 0)) {
            newPos = ((TagView)parent).cursorLeft(oldPos);
            if ((newPos != null) && (newPos.viewable != null)) {
                TagView newTagView = newPos.viewable.getTagView();
                if (newTagView != null && hasDescendant(newTagView)) {
                    newPos = oldPos;
                }
            }
        } else if ((oldPos != null) && (oldPos.viewable == this) && (oldPos.offset > 0)) {
            newPos = super.cursorIncoming(true);
        } else {
            newPos = super.cursorLeft(oldPos);
        }
        
        boolean goOneBefore = false;
        TagView oldTagView = null;
        if (oldPos != null && oldPos.viewable != null) {
            oldTagView = oldPos.viewable.getTagView();
        }
        
        TagView newTagView = null;
        if (newPos != null && newPos.viewable != null) {
            newTagView = newPos.viewable.getTagView();
        }
            
        if (oldTagView != null && newTagView != null && oldTagView != this && hasDescendant(newTagView) == false) {
            goOneBefore = true;
        }
        
        if (oldPos != null &&  newPos != null && oldPos.equals(newPos)) {
            goOneBefore = true;
        }

        return (goOneBefore ? new CursorPos(this, 0) : newPos);
    }
    
    /**
     * Mirror of cursorLeft(). From the after-stop the parent moves right, from the before-stop the
     * cursor enters the contents at their start, and leaving or not moving lands on the after-stop
     * (offset 1).
     */
    public CursorPos cursorRight(CursorPos oldPos) {
        CursorPos newPos; 
        if ((oldPos != null) && (oldPos.viewable == this) && (oldPos.offset > 0)) {
            newPos = ((TagView)parent).cursorRight(oldPos);
            if ((newPos != null) && (newPos.viewable != null)) {
                TagView newTagView = newPos.viewable.getTagView();
                if (newTagView != null && hasDescendant(newTagView)) {
                    newPos = oldPos;
                }
            }
        } else if ((oldPos != null) && (oldPos.viewable == this) && (oldPos.offset == 0)) {
            newPos = super.cursorIncoming(false);
        } else {
            newPos = super.cursorRight(oldPos);
        }
       
        boolean goOneBeyond = false;
        TagView oldTagView = null;
        if (oldPos != null && oldPos.viewable != null) {
            oldTagView = oldPos.viewable.getTagView();
        }
        
        TagView newTagView = null;
        if (newPos != null && newPos.viewable != null) {
            newTagView = newPos.viewable.getTagView();
        }
        
        if (oldTagView != null && newTagView != null && oldTagView != this && hasDescendant(newTagView) == false) {
            goOneBeyond = true;
        }
        
        if (oldPos != null && newPos != null && oldPos.equals(newPos)) {
            goOneBeyond = true;
        }
        
        return (goOneBeyond ? new CursorPos(this, 1) : newPos);
    }
    
    /**
     * Entering the table puts the cursor on the table itself, not inside a cell; selectTable()
     * relies on the superclass version instead.
     */
    public CursorPos cursorIncoming(boolean gotoEnd) {
        return new CursorPos(this, gotoEnd ? 1 : 0);
    }
    
    /**
     * The after-stop is drawn just to the right of the table.
     */
    public Rectangle getCursorRect(CursorPos cursorPos) {
        if (cursorPos.viewable == this && cursorPos.offset > 0) {
            // goto beyond the end
            return new Rectangle(x + width, y, width, height);
        }
        return super.getCursorRect(cursorPos);
    }

    /**
     * Measures how much of the table fits in a print slice that starts at Y with Height pixels,
     * where height_used is already taken. Rows ending above the used part are skipped, and rows
     * without a TR view are not counted. Whole rows add up until one overflows; a row that
     * overflows but fits on a page is left for the next slice. With Height 800 and three 300-pixel
     * rows, the result height is 600.
     */
    public Rectangle getPrintRectangle(int X, int Y, int Width, int Height, int height_used)
    {
        int cur_height = 0;
        Rectangle printRect = new Rectangle(X, Y, Width, height_used);
        
        for (int row = 1; row < numberOfRows + 1; row++) {	
            TableRowInfo rowInfo = (TableRowInfo) tableRowCol.element(row, 0);
            TR_View tr = rowInfo.tableRow;
            if ((tr != null) && ((Y + height_used) < (tr.y + rowInfo.rowHeight))) {
                if ((Y + Height) < tr.y) {
                    break;
                }
                if ((rowInfo.rowHeight + height_used + cur_height) > Height) {
                // A row taller than a whole page has to be split. A single-column row defers to
                // its cell. A row whose overflow fits in the space left fills that space. A row
                // already started above Y adds its remainder, capped at a page. Otherwise, the
                // space left is used only if it exceeds an eighth of the page.
                if (rowInfo.rowHeight > Height) {
                    if (numberOfColumns == 1) {
                        int col = 1;
                        boolean done = false;
                        TD_View td = (TD_View) tableRowCol.element(row, col);
                        if (td != null && td.cellHeight == rowInfo.rowHeight) {
                            Rectangle nextRect = td.getPrintRectangle(X, Y, Width, Height, height_used + cur_height);
                            int new_height = nextRect.height - height_used - cur_height;
                            if (new_height > 0) {
                                cur_height += new_height;
                            }
                            done = true;
                        }       
                        break;
                    } else if (height_used + cur_height > 0 && (rowInfo.rowHeight - Height) <= (Height - height_used - cur_height)) {
                        int remains = Height - height_used - cur_height;
                        cur_height += remains;
                        break;
                    } else if (tr.y < Y) {
                        int rowPrinted = Y - tr.y;
                        int heightLeft = rowInfo.rowHeight - rowPrinted;
                        if (heightLeft > Height) {
                            cur_height += Height;
                            break;
                        } else {
                           cur_height += heightLeft;
                           break;
                        }
                    } else {
                        int remains = Height - height_used - cur_height;
                        if (remains > (Height/8)) {
                            cur_height += remains;
                        }
                    }
                }         
                break;
                } 
                cur_height += rowInfo.rowHeight;
            }
        }
        // The slice keeps its origin and width; only its height grows by the rows counted.
        printRect.resize(Width, height_used + cur_height);
        return printRect;
    }
   
}
