/*
 * Displays rows of cells (strings, integers, images) in a scrolling grid with a label header, an
 * optional pinned column, row selection and mouse-dragged column resizing. Rows live as Vectors in
 * an oversized array. filter() builds a separate filteredRows view, and selection indexes,
 * scrollbars and drawing all refer to that view, so adding, deleting, setting or clearing rows
 * resets it to the full array. Row and column counts feed manageScrollbars, which sizes both bars
 * in whole rows and columns and keeps firstrow and firstcol in step. paint() renders into
 * offscreen buffers that it creates on demand and that reshape() discards, while select and
 * deselect draw straight into the viewport buffer and so rely on an earlier paint.
 */
package sunw.kfc.beans.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import sunw.kfc.beans.shared.Util;

/**
 * Builds on Scroller, which supplies viewport, hbar and vbar; this class adds its own header panel
 * under "Header" and, while a column is pinned, a second panel under "Pin".
 */
public class Table extends Scroller {

    private static final String sccs_id = "@(#)Table.java 1.21 96/10/02 SMI";

    /**
     * Panel for the column labels; it starts hidden and is shown by setColumnLabel or
     * setColumnLabels, and drawLabels paints it only while visible.
     */
    ViewPanel header;
    /**
     * Non-null only between pinColumn and unpinColumn; drawRow and drawList test for null before
     * drawing into it.
     */
    ViewPanel pinnedColumn;

    boolean showHorzScrollbar = true;
    boolean showVertScrollbar = true;
    /**
     * Count of occupied slots at the front of rows; the array itself is usually longer.
     */
    int numRows;
    int numVisibleRows;
    /**
     * Backing store for all rows, grown by 100 slots at a time when addRow finds it full.
     */
    Vector rows[];

    /**
     * Length of the current filtered view; equals numRows except after filter().
     */
    int numFilteredRows;
    /**
     * Same array as rows until filter() runs, then a separate array holding exactly
     * numFilteredRows matching rows; selection indexes, getRow and drawing use this view.
     */
    Vector filteredRows[];

    int numColumns;
    /**
     * Per-column width, label and alignment; setNumColumns replaces it with an array of exactly
     * numColumns entries.
     */
    ColumnData colInfo[] = new ColumnData[9];

    /**
     * Index of the top row shown, in the filtered view; scrollbar events and setTopRow move it.
     */
    int firstrow;
    /**
     * Index of the leftmost column drawn; drawRow, drawLabels and the divider code start from it.
     */
    int firstcol;
    /**
     * Index of the pinned column, or -1 when no column is pinned.
     */
    int pinnedcol = -1;

    /**
     * Horizontal translation applied before drawing rows and labels.
     */
    int scrollx;
    /**
     * Pixel height of one row: font height plus 2 * vmargin, raised by addRow for taller images.
     * The row pitch is rowh + vmargin; with a 15-pixel font height and vmargin 2, rowh is 19 and
     * rows start every 21 pixels.
     */
    int rowh;
    int baseline;
    /**
     * Gap in pixels before the first column and between columns; it also defines the strip to the
     * right of each column where a resize can start.
     */
    int hmargin = 10;
    int vmargin = 2;
    int hgap = 3;
    int vgap = 1;

    /**
     * Both buffers are created together in paint and set to null together in reshape.
     */
    Image viewBuffer;
    Image headerBuffer;

    boolean showColDivs = false;
    boolean showRowDivs = false;

    Font font = Context.getFontProperty("plainFont");
    Font labelFont = Context.getFontProperty("labelFont");

    boolean multipleSelections = false;
    /**
     * Indexes into filteredRows in the order they were selected; at most one entry unless
     * multipleSelections is true.
     */
    int[] selected = new int[0];

    boolean columnsResizable = true;
    /**
     * True while the cursor shows the resize cursor or a resize drag is in progress.
     */
    boolean resizing = false;
    /**
     * resizeColumn, startx and endx are written by inResizeArea and read by the press, drag and
     * release handlers.
     */
    int resizeColumn;
    int startx;
    int endx;
    int z;

    TextField textField[] = new TextField[20];
    StringBuffer searchPattern = new StringBuffer();

    // Sort by one column.
    private int _sortIndex;

    // Filter by one column at a time.
    private int _filterIndex;
    /**
     * Pattern given to Util.wildmatch for each cell in the filter column; while null, filter()
     * does nothing.
     */
    private String _filterExpr;

    /**
     * Timestamp of the previous row click, used by pointerDown to report double clicks.
     */
    private long _lastTime;

    /**
     * Zero visible rows makes preferredSize() defer to Scroller's own preferred size.
     */
    public Table() {

        this (0);

    }

    /**
     * Sets up the hidden header, a 40-slot row array shared by rows and filteredRows, row metrics
     * from the plain font, and colors from Context.
     */
    public Table(int visibleRows) {

        add("Header", header = new ViewPanel());
        header.hide();
        rows = new Vector[40];
        filteredRows = rows;
        numVisibleRows = visibleRows;

        // Baseline and rowh come from the plain font here; the header starts 100 pixels wide and
        // one font height tall.
        FontMetrics fm = getToolkit().getFontMetrics(font);
        if (fm != null) {
            baseline = fm.getAscent();
            rowh = fm.getHeight() + 2 * vmargin;
            header.resize(100, fm.getHeight());
        }

        // Each color is applied only when Context returns one; otherwise the panel keeps its
        // inherited color.
        Color c;
        if ((c = Context.getColorProperty("Table.viewportBackground")) != null)
            viewport.setBackground(c);
        if ((c = Context.getColorProperty("Table.viewportForeground")) != null)
            viewport.setForeground(c);

        if ((c = Context.getColorProperty("Table.headerBackground")) != null)
            header.setBackground(c);
        if ((c = Context.getColorProperty("Table.headerForeground")) != null)
            header.setForeground(c);
    }

    public Component viewportArea() {

        return viewport;

    }

    public Component headerArea() {

        return header;

    }

    public void scrollTo(int x, int y) { }
    public Dimension getScrollAreaSize() {
    
        return new Dimension(0, 0);
    }

    /**
     * The vertical bar is settled first; if the horizontal bar then appears or disappears, its
     * height changes getVisibleRows, so the vertical bar is recomputed.
     */
    public void manageScrollbars() {

        manageVbar();

        boolean visibilityChanged = manageHbar();
        if (visibilityChanged)
            manageVbar();

    }

    /**
     * Sizes the horizontal bar in whole columns, not pixels, showing it only when more than one
     * column exists and not all fit. Returns true when the bar's visibility changed, which is what
     * manageScrollbars uses to decide on a second vertical pass.
     */
    private boolean manageHbar() {

        boolean changed = false;

        if (showHorzScrollbar) {

            int numcols = getNumColumns();
            int viscols = getVisibleColumns();

            if (numcols > 1 && numcols - viscols > 0) {

                if (!hbar.isVisible()) {

                    hbar.show();
                    changed = true;

                }

                Dimension vdim = size();
                if (vbar != null && vbar.isVisible()) {
                    Dimension sdim = vbar.preferredSize();
                    vdim.width -= sdim.width;
                }
        
                if (pinnedColumn != null && pinnedColumn.isVisible()) {
                    Dimension pdim = pinnedColumn.preferredSize();
                    vdim.width -= pdim.width;
                }

                int min = 0;
                int max = numColumns;
                // At least 1 so the page increment is never zero even when no column fits.
                int vis = Math.max(viscols, 1);
                // Keeps the old position but no further than the last full page; with 8 columns, 5
                // visible and a value of 6, it becomes min(6, 3) = 3.
                int val = Math.min(hbar.getValue(), max - vis);

                hbar.setValues(val, vis, min, max);
                hbar.setLineIncrement(1);
                hbar.setPageIncrement(vis);

                // Moves firstcol to the bar's clamped value and repaints.
                setLeftColumn(val);

            }

            else if (hbar.isVisible()) {

                // When hidden, the position resets to column 0 so no columns stay scrolled off the
                // left edge.
                hbar.hide();
                hbar.setValue(0);
                setLeftColumn(0);
                changed = true;

            }

        }

        return changed;

    }

    /**
     * Same scheme as manageHbar but in filtered rows: the bar appears when more than one row
     * exists and they don't all fit, and its value is clamped to the last full page.
     */
    private boolean manageVbar() {

        int min = 0;
        boolean changed = false;

        if (showVertScrollbar) {

            int numrows = getNumRows();
            int visrows = getVisibleRows();

            if (numrows > 1 && numrows - visrows > 0) {

                if (!vbar.isVisible()) {
                    vbar.show();
                    changed = true;
                }

                int vis = Math.max(visrows, 1);
                int max = numrows;
                // With 50 rows, 10 visible and a current value of 45, the value becomes min(45,
                // 40) = 40, so the last page is full.
                int val = Math.min(vbar.getValue(), max - vis);

                vbar.setValues(val, vis, min, max);
                vbar.setLineIncrement(1);
                vbar.setPageIncrement(vis);

                setTopRow(val);

            }

            else if (vbar.isVisible()) {

                vbar.hide();
                vbar.setValue(0);
                setTopRow(0);
                changed = true;

            }

        }

        return changed;

    }

    /**
     * Find preferred size for n rows.
     */
    public Dimension preferredSize (int visibleRows) {

        Dimension d;
        Dimension p = new Dimension(4, 4); // insets

        //
        // Viewport
        //
        p.height += visibleRows * (rowh + vmargin);
        p.width = scrollableWidth();

        if (header != null) {
            d = header.size();
            p.height += d.height;
        }

        return (p);

    }

    /**
     * Only a positive row count passed to the constructor selects the row-based size.
     */
    public Dimension preferredSize() {

        return (numVisibleRows > 0 ? preferredSize(numVisibleRows) :
                                     super.preferredSize());

    }

    public synchronized void addRow(Vector row) {

        addRow(row, -1);

    }

    /**
     * Copies the cell references into a new Vector, so later changes to the caller's Vector don't
     * alter the table. An image cell raises rowh to the image height. An index outside
     * 0..numRows-1 appends; otherwise later rows shift down one slot. Any filter is dropped, and
     * the first non-empty row fixes the column count if none was set.
     */
    public synchronized void addRow(Vector row, int index) {

        int i = 0;
        Vector newrow = new Vector();
        Object o;

        for (Enumeration e = row.elements(); e.hasMoreElements();) {
            o = e.nextElement();
            if (!(o instanceof String)) {
                if (o instanceof Image) {
                    // The max keeps rowh unchanged when the image height is not yet known and
                    // getHeight reports a negative value.
                    rowh = Math.max(rowh, ((Image)o).getHeight(this));
                }
            }
            newrow.addElement(o);
            i++;
        }

        //
        // Rows are stored in an array.  If we run out of space,
        // grow it by 100 entries.
        //
        if (numRows == rows.length) {
            // A full 40-slot array becomes 140 slots; filteredRows must follow, since it is the
            // same view until a filter runs.
            Vector[] newrows = new Vector[rows.length + 100];
            System.arraycopy(rows, 0, newrows, 0, rows.length);
            rows = newrows;
            filteredRows = newrows;
        }

        // index == numRows also appends, since it is caught here and turned into -1.
        if(index < -1 || index >= numRows)
            index = -1;

        if(index != -1) {
            // Shifts from the end toward index; the growth step above guarantees slot numRows
            // exists.
            for(i = numRows; i > index; i--)
                rows[i] = rows[i-1];
            rows[index] = newrow;
            numRows++;
        }
        else {
            rows[numRows++] = newrow;
        }
        filteredRows = rows;
        numFilteredRows = numRows;

        //
        // Set numColumns if it hasn't been set yet.
        //
        if (numColumns == 0 && newrow.size() > 0) {
            // setNumColumns creates the ColumnData entries that drawing and the label setters
            // index.
            setNumColumns(newrow.size());
        }

        manageScrollbars();
        repaint();

    }

    /**
     * Uses the caller's array directly, and counts every slot as a row, so it must contain no null
     * entries. The selection is cleared, but column count and widths are left as they were.
     */
    public synchronized void setRows(Vector[] newrows) {

        rows = newrows;
        filteredRows = newrows;
        numFilteredRows = numRows = newrows.length;
        selected = new int[0];

        manageScrollbars();
        repaint();

    }

    /**
     * Stores the Vector as given, without the copy or image-height check that addRow performs, and
     * leaves scrollbars untouched.
     */
    public synchronized void replaceRow(Vector newRow, int index) {

        //
        // Allow in-place row replacements
        //

        if (index >= 0 && index < numRows) {
            rows[index] = newRow;
            repaint();
    	}

    }

    /**
     * Closes the gap left by the deleted row, drops the filter, then fixes the selection: the
     * deleted index is removed if selected and every selected index above it drops by one. With
     * selection {2, 7, 4}, deleting row 4 gives {2, 7}, then {2, 6}.
     */
    public synchronized void deleteRow(int index) {

        if (index >= 0 && index < numRows) {

            for (int i = index; i < numRows - 1; i++)
                rows[i] = rows[i+1];
            numRows--;
            filteredRows = rows;
            numFilteredRows = numRows;

            if (isSelected(index)) {

                // Position of the deleted row in the selection array.
                int pos = 0;
                // Ends because isSelected has just confirmed the index is in the array.
                while (selected[pos] != index)
                    pos++;

                // Set new selection array.
                int newsel[] = new int[selected.length - 1];

                // Skipped when the deleted row was the only selection, leaving an empty array.
                if (newsel.length > 0) {
                    System.arraycopy(selected, 0, newsel, 0, pos);
                    System.arraycopy(selected, pos + 1, newsel, pos, selected.length - (pos + 1));
                }

                selected = newsel;

            }

            // Recalculate new selections.
            for (int i = 0; i < selected.length; i++)
                if (index < selected[i])
                    selected[i]--;

            manageScrollbars();
            repaint();

    	}

    }

    /**
     * Starts again with a 100-slot array shared by rows and filteredRows and an empty selection;
     * column settings are kept.
     */
    public synchronized void clear() {

        filteredRows = rows = new Vector[100];
        numRows = 0;
        numFilteredRows = 0;
        selected = new int[0];
        manageScrollbars();
        repaint();

    }

    /**
     * Indexes rows, the unfiltered array, whereas getRow indexes filteredRows.
     */
    public Object getItem(int row, int col) {

        return (rows[row].elementAt(col));

    }

    /**
     * Index is in the filtered view, matching the indexes from getSelectedIndexes.
     */
    public Vector getRow(int row) {

        return filteredRows[row];

    }

    public int getNumColumns() {

        return (numColumns);

    }

    /**
     * Reports the filtered count, which is what the vertical scrollbar measures.
     */
    public int getNumRows() {

        return (numFilteredRows);

    }

    public int getColumnWidth(int col) {

        return (colInfo[col].width);

    }

    public String getColumnLabel(int col) {

        return (colInfo[col].label);

    }

    public boolean getColumnsResizable() {

        return (columnsResizable);

    }

    /**
     * Whole rows that fit in the component height after removing the visible header, the visible
     * horizontal bar and 4 pixels of insets. Height 200, header 17 and bar 16 leave 167 - 4 = 163,
     * and 163 / 21 gives 7 rows; the result is never negative.
     */
    public int getVisibleRows() {

        Dimension hdim;
        Dimension sdim;
        Dimension vdim = size();

        //
        // Column header
        //
        if (header != null && header.isVisible()) {
    	    hdim = header.preferredSize();
            vdim.height -= hdim.height;
        }

    	//
        // Horizontal scrollbar
        //
        if (hbar != null && hbar.isVisible()) {
            sdim = hbar.preferredSize();
            vdim.height -= sdim.height;
        }

        int visrows = (vdim.height - 4) / (rowh + vmargin);

        return (Math.max(visrows, 0));

    }

    /**
     * Only the row index is checked; a bad column makes Vector.setElementAt throw.
     */
    public synchronized void setItem(int row, int col, Object item) {

        if (row >= 0 && row < numRows) {
            rows[row].setElementAt(item, col);
            repaint();
        }

    }

    /**
     * Also resets the column width to the label width plus 5 and the alignment to LEFT, replacing
     * earlier settings, and makes the header visible.
     */
    public synchronized void setColumnLabel(int col, String label) {

        if (col >= 0 && col <= numColumns - 1) {

            FontMetrics fm = getToolkit().getFontMetrics(labelFont);
            colInfo[col].label = label;
            colInfo[col].width = fm.stringWidth(label) + 5;
            colInfo[col].align = ALIGNMENT.LEFT;
            header.show();

        }

        else {
            throw new IllegalArgumentException(I18N.getMsg("sunw.kfc.beans.table.Table.Column__number__out__of.1"));
        }



    }

    /**
     * Resizes the column set to the label count, keeping existing ColumnData for surviving
     * columns. Each element must be a String, and each column gets the label width plus 5 and LEFT
     * alignment.
     */
    public synchronized void setColumnLabels(Vector labels) {

        FontMetrics  fm = getToolkit().getFontMetrics(labelFont);
        String       lab;

        setNumColumns(labels.size());

        for (int i = 0; i < labels.size(); i++) {

            lab = (String)labels.elementAt(i);

            colInfo[i].label = lab;
            colInfo[i].width = fm.stringWidth(lab) + 5;
            colInfo[i].align = ALIGNMENT.LEFT;

        }

        header.show();

    }

    /**
     * Keeps the first min(num, numColumns) entries and creates fresh ones for added columns: going
     * from 3 to 5 keeps 0..2 and creates 3 and 4, and going from 5 to 2 keeps 0 and 1. It neither
     * repaints nor updates scrollbars.
     */
    public synchronized void setNumColumns(int num) {

        if (num < 1) {
            throw new IllegalArgumentException(I18N.getMsg("sunw.kfc.beans.table.Table.Number__of__columns__le.2"));
        }

        ColumnData[] tmp = new ColumnData[num];

        int count = Math.min(num, numColumns);
        for (int i = 0; i < count; i++)
            tmp[i] = colInfo[i];
        // Runs zero times when shrinking, because numColumns is then at least num.
        for (int i = numColumns; i < num; i++)
            tmp[i] = new ColumnData();

        numColumns = num;
        colInfo = tmp;
    }

    /**
     * Stores the width only; callers such as pointerUp follow with manageScrollbars and repaint.
     */
    public synchronized void setColumnWidth(int col, int width) {

        if (col < 0 || col > numColumns - 1) {
            throw new IllegalArgumentException(I18N.getMsg("sunw.kfc.beans.table.Table.Column__number__out__of.3"));
        }

        colInfo[col].width = width;

    }

    public synchronized void setColumnWidth(int col, int width,
						ALIGNMENT align) {

        if (col < 0 || col > numColumns - 1) {
            throw new IllegalArgumentException(I18N.getMsg("sunw.kfc.beans.table.Table.Column__number__out__of.4"));
        }

        colInfo[col].width = width;
        colInfo[col].align = align;

    }

    /**
     * Width is the character count times the width of 'a' in the plain font, and it never shrinks
     * a column. With 10 characters at 7 pixels the target is 70, so a 90-pixel column stays at 90.
     */
    public synchronized void setColumnWidthInChars(int col, int width) {

        if (col < 0 || col > numColumns - 1) {
            throw new IllegalArgumentException(I18N.getMsg("sunw.kfc.beans.table.Table.Column__number__out__of.5"));
        }

        FontMetrics fm = getToolkit().getFontMetrics(font);

        colInfo[col].width = Math.max(width * fm.charWidth('a'),
                                      colInfo[col].width);

    }

    public synchronized void setColumnWidthInChars(int col, int width,
                            ALIGNMENT alignment) {

        // The column check happens in this call, before colInfo is indexed below.
        setColumnWidthInChars(col, width);

        colInfo[col].align = alignment;

    }

    private void setToDefaultCursor() {

        setCursor(Cursor.getDefaultCursor());

    }

    private void setToResizeCursor() {

        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));

    }

    /**
     * Turning resizing off resets the cursor only when the table sits inside a Frame.
     */
    public synchronized void setColumnsResizable(boolean allow) {

        Frame frame;

        columnsResizable = allow;
        if (!columnsResizable && (frame = Util.findFrame(this)) != null)
            setToDefaultCursor();

    }

    public int getSortColumn() {

        return (_sortIndex);

    }

    public int getFilterColumn() {

        return (_filterIndex);

    }

    /**
     * Only records the column; rows are reordered when sort() is called.
     */
    public void setSortColumn(int col) {

        if (col < 0 || col > numColumns - 1) {
            throw new IllegalArgumentException(I18N.getMsg("sunw.kfc.beans.table.Table.Column__number__out__of.6"));
        }

        _sortIndex = col;

    }

    /**
     * Only records the column; it takes effect on the next filter() call.
     */
    public void setFilterColumn(int col) {

        if (col < 0 || col > numColumns - 1) {
            throw new IllegalArgumentException(I18N.getMsg("sunw.kfc.beans.table.Table.Column__number__out__of.7"));
        }

        _filterIndex = col;

    }

    public void setFilterExpression(String e) {

        _filterExpr = e;

    }

    public String setFilterExpression() {

        return (_filterExpr);

    }

    /**
     * Repaints only when the setting actually changes.
     */
    public void showColumnDividers(boolean show) {

        if (show != showColDivs) {
            showColDivs = show;
            repaint();
        }

    }

    public void showRowDividers(boolean show) {

        if (show != showRowDivs) {
            showRowDivs = show;
            repaint();
        }

    }

    /**
     * Shows or hides the bar at once. With the flag false, manageHbar no longer touches the bar,
     * so it stays hidden; with it true, the next manageScrollbars may hide the bar again if every
     * column fits.
     */
    public void showHorizontalScrollbar(boolean show) {

        showHorzScrollbar = show;
        if (show)
            hbar.show();
        else
            hbar.hide();

    }

    public void showVerticalScrollbar(boolean show) {

        showVertScrollbar = show;
        if (show)
            vbar.show();
        else
            vbar.hide();

    }

    /**
     * Returns -1 both when nothing is selected and when several rows are.
     */
    public synchronized int getSelectedIndex() {

        int[] sel = getSelectedIndexes();
        return (sel.length == 1 ? sel[0] : -1);

    }

    /**
     * Returns the field itself, so callers share the array the table keeps.
     */
    public synchronized int[] getSelectedIndexes() {

        return (selected);

    }

    /**
     * Looks up each selected index in the filtered view, in selection order.
     */
    public synchronized Vector[] getSelectedRows() {

        int[] sel = getSelectedIndexes();

        Vector vec[] = new Vector[sel.length];

        for (int i = 0; i < sel.length; i++)
            vec[i] = filteredRows[sel[i]];

        return vec;

    }

    public synchronized void select(int index) {

        select(index, true);

    }

    /**
     * Ignores indexes outside the filtered view and rows already selected. In single mode the old
     * row is unhighlighted and replaced; in multiple mode the index is appended. The row is then
     * highlighted in viewBuffer and copied to the viewport without a full repaint, and LIST_SELECT
     * carries the index as an Integer.
     */
    public void select(int index, boolean sendEvent) {

        if (index >= 0 && index < numFilteredRows) {

            // Already selected?  Leave now.
            for (int i = 0; i < selected.length; i++)
                if (selected[i] == index)
                    return;

            // viewBuffer exists only after paint has run since the last reshape.
            Graphics gc = viewBuffer.getGraphics();

            if (!multipleSelections) {

                if (selected.length > 0)
                    highlight(selected[0], false, gc);

                // Set new selection array.
                selected = new int[1];
                selected[0] = index;

            }

            else {

                // Set new selection array.
                int[] newsel = new int[selected.length + 1];
                System.arraycopy(selected, 0, newsel, 0, selected.length);
                newsel[selected.length] = index;

                selected = newsel;

            }

            highlight(index, true, gc);
            drawDividers(gc);

            Graphics vgc = viewport.getGraphics();
            vgc.drawImage(viewBuffer, 0, 0, this);

            if (sendEvent) {
                Event evt = new Event(this, System.currentTimeMillis(),
                                      Event.LIST_SELECT, 0, 0, 0, 0, new Integer(index));
                deliverEvent(evt);

            }
        }

    }

    public void deselect(int index) {

        deselect(index, true);

    }

    /**
     * Does nothing when the index isn't selected. Otherwise it unhighlights the row in the buffer,
     * copies the buffer to the viewport, removes the index keeping the others in order, and
     * optionally sends LIST_DESELECT.
     */
    public synchronized void deselect(int index, boolean sendEvent) {

        for (int i = 0; i < selected.length; i++) {
            if (selected[i] == index) {

                Graphics gc = viewBuffer.getGraphics();
                highlight(index, false, gc);
                drawDividers(gc);

                Graphics vgc = viewport.getGraphics();
                vgc.drawImage(viewBuffer, 0, 0, this);

                // Set new selection array.
                int newsel[] = new int[selected.length - 1];
                System.arraycopy(selected, 0, newsel, 0, i);
                System.arraycopy(selected, i + 1, newsel, i, selected.length - (i + 1));
                selected = newsel;

                if (sendEvent) {
                    Event evt = new Event(this, System.currentTimeMillis(),
                              Event.LIST_DESELECT, 0, 0, 0, 0, new Integer(index));
                      deliverEvent(evt);
                }

                return;

            }
        }

    }

    /**
     * The repaint redraws every row unhighlighted, since selected is empty.
     */
    public synchronized void deselectAll() {

        selected = new int[0];
        repaint();

    }

    public synchronized boolean isSelected(int index) {

        int[] sel = getSelectedIndexes();
        for (int i = 0; i < sel.length; i++)
            if (sel[i] == index)
                return true;
        return false;

    }

    public boolean allowsMultipleSelections() {

        return multipleSelections;

    }

    /**
     * Switching mode clears the selection, so single mode never starts with several rows selected.
     */
    public synchronized void setMultipleSelections(boolean v) {

        if (v != multipleSelections) {
            multipleSelections = v;
            selected = new int[0];
            repaint();
        }

    }

    /**
     * When the row lies outside the shown range, it is placed about mid-window, capped so the last
     * page stays full. With 10 visible rows and 100 rows, row 50 gives firstrow 45, and row 98
     * gives min(90, 93) = 90.
     */
    public void makeRowVisible(int row) {

        int vis = getVisibleRows();
        if (row < firstrow || row > firstrow + vis) {
            firstrow = Math.max(row - vis / 2, 0);
            firstrow = Math.min(numRows - vis, firstrow);
            vbar.setValue(firstrow);
            repaint();
        }

    }

    /**
     * Only one column can be pinned at a time. The new panel starts at the column width plus
     * hmargin wide and 100 pixels tall, and validate() lays it out; from then on drawRow draws
     * that column into the panel and skips it in the scrolling area.
     */
    public void pinColumn(int col) {

        if (col < 0 || col >= numColumns || pinnedcol != -1)
            return;

        add("Pin", pinnedColumn = new ViewPanel());
        pinnedColumn.resize(colInfo[col].width + hmargin, 100);
        pinnedcol = col;
        validate();

    }

    /**
     * The argument is only range-checked; the currently pinned column is removed whichever valid
     * column is passed.
     */
    public void unpinColumn(int col) {

        if (col < 0 || col >= numColumns || pinnedcol == -1)
            return;

        remove(pinnedColumn);
        pinnedColumn = null;
        pinnedcol = -1;
        validate();

    }

    /**
     * Makes two passes over rows, one counting matches and one filling an exactly sized array;
     * with 10 rows and 3 matches the view is 3 long. It then resizes the scrollbars and sorts,
     * which also clears the selection.
     */
    public void filter() {

        if (_filterExpr == null)
            return;

        numFilteredRows = 0;

        int i;

        for (i = 0; i < numRows; i++)
            if (match(rows[i], _filterExpr))
                numFilteredRows++;

        filteredRows = new Vector[numFilteredRows];
        int j = 0;

        for (i = 0; i < numRows; i++)
            if (match(rows[i], _filterExpr))
        	    filteredRows[j++] = rows[i];

        manageScrollbars();
        sort();

    }

    /**
     * String, Integer and Double cells are turned into text and tested with Util.wildmatch; any
     * other cell type never matches.
     */
    private boolean match(Vector v, String exp) {

        Object e1 = v.elementAt(_filterIndex);
        if (e1 instanceof String) {
            return (Util.wildmatch((String)e1, exp));
        } else if (e1 instanceof Integer) {
            return (Util.wildmatch(((Integer)e1).toString(), exp));
        } else if (e1 instanceof Double) {
            return (Util.wildmatch(((Double)e1).toString(), exp));
        }

        return false;

    }

    /**
     * The type of the first cell decides: Strings compare by String.compareTo, Integers
     * numerically, and anything else counts as equal. The other cell is cast to the same type, so
     * both rows need the same type in the sort column. Integers 3 and 10 give -1, while Strings
     * "10" and "3" give a negative result too, because '1' precedes '3'.
     */
    protected int compare(Vector v1, Vector v2) {

        Object e1 = v1.elementAt(_sortIndex);
        Object e2 = v2.elementAt(_sortIndex);

        if (e1 instanceof String) {
            String s1 = (String)e1;
            String s2 = (String)e2;
            return (s1.compareTo(s2));
        } else if (e1 instanceof Integer) {
            int i1 = ((Integer)e1).intValue();
            int i2 = ((Integer)e2).intValue();
            return (i1 < i2 ? -1 : (i1 == i2 ? 0 : 1));
        }

        return (0);

    }

    /**
     * Clears the selection after sorting, because its indexes would otherwise point at rows the
     * sort moved.
     */
    public void sort() {

        Sort.quickSort(this);
        deselectAll();

    }

    /**
     * Draws the sunken frame with g. It then builds the header in headerBuffer and the rows,
     * highlights and dividers in viewBuffer, and copies each buffer onto its panel's own Graphics,
     * so only the frame goes to g.
     */
    public void paint (Graphics g) {

        // Draw a 3D frame around the table.
        Rectangle v = viewport.bounds();
        g.setColor(getBackground());
        drawBevelRect(g, v.x - 2, v.y - 2, v.width + 4, v.height + 4,
                      2, false);

        // Both buffers are sized from the component, the header buffer one row pitch tall; reshape
        // sets them to null so the next paint rebuilds them at the new size.
        if (viewBuffer == null) {
            Dimension d = size();
            viewBuffer = createImage(d.width, d.height);
            headerBuffer = createImage(d.width, rowh + vmargin);
        }

        Graphics lgc = headerBuffer.getGraphics();
        drawLabels(lgc);
        lgc.dispose();

        //
        // Only want to draw the portion of the buffer that's
        // visible.
        //
        Dimension d = viewport.size();

        // The buffer is cleared to the viewport background first, so rows drawn at earlier scroll
        // positions don't remain.
        Graphics gc = viewBuffer.getGraphics();
        gc.setColor(viewport.getBackground());
        gc.fillRect(0, 0, d.width, d.height);
        gc.translate(scrollx, 0);
        drawList(gc);

        //
        // Selections.
        //
        for (int i = 0; i < selected.length; i++)
            highlight(selected[i], true, gc);

        drawDividers(gc);
        gc.dispose();

        // The viewport and header Graphics are obtained and disposed here on every paint.
        Graphics vgc = viewport.getGraphics();
        vgc.drawImage(viewBuffer, 0, 0, this);
        vgc.dispose();

        Graphics hgc = header.getGraphics();
        hgc.drawImage(headerBuffer, 0, 0, this);
        hgc.dispose();

    }

    /**
     * Goes straight to paint without AWT's default background clear; paint fills the viewport
     * buffer itself.
     */
    public void update (Graphics g) {

        paint(g);

    }

    /**
     * Dropping the buffers makes the next paint allocate them for the new size.
     */
    public void reshape(int x, int y, int width, int height) {

        super.reshape(x, y, width, height);
        viewBuffer = null;
        headerBuffer = null;

    }

    /**
     * Scroll events first read the sending scrollbar's range and increments. Line and page moves
     * shift firstrow or firstcol and clamp to [min, max - vis]; absolute moves take the value from
     * evt.arg. Key and mouse events go to the pointer and key handlers. With firstrow 38, max 50
     * and vis 10, a line down gives min(39, 40) = 39.
     */
    public boolean handleEvent(Event evt) {

        viewport.location();

        int orientation = 0;
        int vis = 0;
        int linc = 0;
        int pinc = 0;
        int min = 0;
        int max = 0;
        int val = 0;
        int x = 0;
        int y = 0;

        if (evt.id == Event.SCROLL_LINE_UP ||
            evt.id == Event.SCROLL_LINE_DOWN ||
            evt.id == Event.SCROLL_PAGE_UP ||
            evt.id == Event.SCROLL_PAGE_DOWN ||
            evt.id == Event.SCROLL_ABSOLUTE) {
            orientation = ((Scrollbar)evt.target).getOrientation();
            min = ((Scrollbar)evt.target).getMinimum();
            max = ((Scrollbar)evt.target).getMaximum();
            vis = ((Scrollbar)evt.target).getVisible();
            val = ((Scrollbar)evt.target).getValue();
            linc = ((Scrollbar)evt.target).getLineIncrement();
            pinc = ((Scrollbar)evt.target).getPageIncrement();
        }

        switch (evt.id) {

            case Event.KEY_PRESS:
            case Event.KEY_ACTION:
                return keyPress(evt, evt.key);

            case Event.MOUSE_DOWN:
                return pointerDown(evt, evt.x, evt.y);

            case Event.MOUSE_UP:
                return pointerUp(evt, evt.x, evt.y);

            case Event.MOUSE_DRAG:
                return pointerDrag(evt, evt.x, evt.y);

            case Event.MOUSE_MOVE:
                return pointerMove(evt, evt.x, evt.y);

            case Event.MOUSE_EXIT:
                return pointerExit(evt, evt.x, evt.y);

            case Event.SCROLL_LINE_UP:
                if (orientation == Scrollbar.VERTICAL) {
                    if (firstrow > 0) {
                        firstrow = Math.max(firstrow - linc, min);
                        repaint();
                    }
                } else {
                    if (firstcol > 0) {
                        firstcol = Math.max(firstcol - linc, min);
                        repaint();
                    }
                }
                break;

            case Event.SCROLL_LINE_DOWN:
                if (orientation == Scrollbar.VERTICAL) {
                    if (firstrow < numRows) {
                        firstrow = Math.min(firstrow + linc, max - vis);
                        repaint();
                    }
                } else {
                    if (firstcol < numColumns) {
                        firstcol = Math.min(firstcol + linc, max - vis);
                        repaint();
                    }
                }
                break;

            case Event.SCROLL_PAGE_UP:
                if (orientation == Scrollbar.VERTICAL) {
                    if (firstrow > 0) {
                        firstrow = Math.max(firstrow - pinc, min);
                        repaint();
                    }
	            } else {
                    if (firstcol > 0) {
                        firstcol = Math.max(firstcol - pinc, min);
                        repaint();
                    }
                }
                break;

            case Event.SCROLL_PAGE_DOWN:
                if (orientation == Scrollbar.VERTICAL) {
                    if (firstrow < numRows) {
                        firstrow = Math.min(firstrow + pinc, max - vis);
                        repaint();
                    }
                } else {
                    if (firstcol < numColumns) {
                        firstcol = Math.min(firstcol + pinc, max - vis);
                        repaint();
                    }
                }
                break;

            case Event.SCROLL_ABSOLUTE:
                val = ((Integer)evt.arg).intValue();
                if (orientation == Scrollbar.VERTICAL) {
                    firstrow = val;
                } else {
                    firstcol = val;
                }
                repaint();
                break;

            default:
                return super.handleEvent(evt);

        }

        // Scroll events return false, so they are reported as not handled after the table updates
        // its position.
        return false;

    }

    /**
     * Leaving the viewport ends resize mode and restores the cursor; a drag in progress is
     * abandoned without changing the width.
     */
    private boolean pointerExit(Event e, int x, int y) {

        if (e.target == viewport) {

            if (resizing) {
                setToDefaultCursor();
                resizing = false;
            }

        }

        return true;

    }

    /**
     * inResizeArea also records the column and positions that a following press uses, so moving
     * the pointer is what arms a resize.
     */
    private boolean pointerMove(Event e, int x, int y) {

        if (!columnsResizable)
            return true;

        if (inResizeArea(x, y)) {
            if (!resizing) {
                setToResizeCursor();
                resizing = true;
            }
        }

        else if (resizing) {
            setToDefaultCursor();
            resizing = false;
        }

        return true;

    }

    /**
     * In XOR mode, drawing the same line twice erases it, so the old guide at endx is redrawn to
     * remove it before the new one is drawn. Moves at or left of startx, the column's left edge,
     * are ignored.
     */
    private boolean pointerDrag(Event e, int x, int y) {

        if (resizing && x > startx) {

            Graphics gc = viewport.getGraphics();
            Dimension d = viewport.size();

            gc.setXORMode(Color.blue);
            gc.drawLine(endx, 0, endx, d.height);
            endx = x;
            gc.drawLine(endx, 0, endx, d.height);

        }

        return true;

    }

    /**
     * Ignores presses outside the viewport and below the last filtered row. A press in a resize
     * strip starts a resize and draws the first guide line. Any other press toggles the row under
     * the pointer: with firstrow 10, a 21-pixel pitch and y 50 below the viewport top, the row is
     * 10 + 2 = 12.
     */
    private boolean pointerDown(Event e, int x, int y) {

        Rectangle v = viewport.bounds();
        if (!v.inside(x, y))
            return true;

        // Uses the same row arithmetic as the selection below, so empty space under the last row
        // is not selectable.
        if (firstrow + (y - v.y) / (rowh + vmargin) > numFilteredRows - 1)
            return true;

        if (columnsResizable && inResizeArea(x, y)) {

            resizing = true;

            Graphics gc = viewport.getGraphics();
            gc.setXORMode(Color.blue);
            gc.drawLine(endx, 0, endx, v.height);

        }

        else {

            //
            // Toggle the selection of the clicked row; clicks closer
            // than 500 ms apart are reported as double clicks.
            //
            int index = firstrow + (y - v.y) / (rowh + vmargin);
            int selectType;
            if( isSelected(index) ) {
                deselect(index, false);
                selectType = Event.LIST_DESELECT;
            }
            else {
                select(index, false);
                selectType=Event.LIST_SELECT;
            }
            // The table's own event carries the toggle outcome and the original position, key and
            // modifiers, while select and deselect were called with sendEvent false so only this
            // event goes out.
            Event evt = new Event(this, e.when,
                  selectType,
                  e.x, e.y, e.key,
                  e.modifiers,
                  new Integer(index));

            evt.clickCount = e.clickCount;
            if (e.when - _lastTime < 500)
                evt.clickCount = 2;
            _lastTime = e.when;

            deliverEvent(evt);
        }

        return true;


    }

    /**
     * Erases the guide and sets the width to endx - startx - hmargin / 2. Since inResizeArea sets
     * endx to the column's right edge plus hmargin / 2, releasing without dragging gives back the
     * old width: startx 10, width 50 and hmargin 10 give endx 65 and 65 - 10 - 5 = 50.
     */
    private boolean pointerUp(Event e, int x, int y) {

        if (resizing) {

            Graphics gc = viewport.getGraphics();
            Dimension d = viewport.size();

            gc.setXORMode(Color.blue);
            gc.drawLine(endx, 0, endx, d.height);
            setColumnWidth(resizeColumn, endx - startx - hmargin / 2);

            if (! inResizeArea(x, y) ) {
                setToDefaultCursor();
            }

            resizing = false;

            manageScrollbars();
            repaint();

        }

        return true;

    }

    private boolean keyPress(Event e, int key) {

        return (false);

    }

    /**
     * Values outside 0..numRows-1 are ignored, leaving firstrow and the bar as they were.
     */
    private synchronized void setTopRow(int row) {

        if (row >= 0 && row < numRows) {
            firstrow = row;
            vbar.setValue(row);
            repaint();
        }

    }

    /**
     * Values outside 0..numColumns-1 are ignored, leaving firstcol and the bar as they were.
     */
    private synchronized void setLeftColumn(int col) {

        if (col >= 0 && col < numColumns) {
            firstcol = col;
            hbar.setValue(col);
            repaint();
        }


    }

    /**
     * A leading hmargin plus each column's width and trailing hmargin; widths 50 and 80 with
     * hmargin 10 give 10 + 60 + 90 = 160.
     */
    private int scrollableWidth() {

        int width = hmargin;
        for (int i = 0; i < numColumns; i++)
            width += colInfo[i].width + hmargin;

        return width;

    }

    //
    // Number of columns in view based on visible width.
    //
    private int getVisibleColumns() {

        Dimension vdim = size();
        if (vbar != null && vbar.isVisible()) {
            Dimension sdim = vbar.preferredSize();
            vdim.width -= sdim.width;
        }

        if (pinnedColumn != null && pinnedColumn.isVisible()) {
            Dimension pdim = pinnedColumn.preferredSize();
            vdim.width -= pdim.width;
        }

        int colx1, colx2 = 0;
        int nvis = 0;

        for (int i = 0; i < numColumns; i++) {
            if (i != pinnedcol) {
        	    colx1 = colx2 + hmargin;
                colx2 = colx1 + colInfo[i].width - 1;
        	    if (colx2 > vdim.width)
        	        break;
            }
            nvis++;
        }

        return Math.max(nvis, 0);

    }

    /**
     * Fills the row's band with the foreground color when on, or the background when off, then
     * redraws the row in the opposite color, so a selected row appears inverted. The band's top is
     * (index - firstrow) row pitches down the viewport.
     */
    private void highlight(int index, boolean on, Graphics gc) {

        Dimension dim = viewport.size();

        if (index < 0 || index > numFilteredRows + getVisibleRows())
            return;

	    gc.translate(0, 0);

        Rectangle sel = new Rectangle(0, (index - firstrow) * (rowh + vmargin),
            dim.width, rowh);

        Color f, b;
        if (on) {
            f = viewport.getForeground();
            b = viewport.getBackground();
        } else {
            f = viewport.getBackground();
            b = viewport.getForeground();
        }

        gc.setColor(f);
        gc.fillRect(sel.x, sel.y, sel.width, sel.height);
        gc.setColor(b);
        gc.translate(scrollx, 0);
        gc.setFont(font);
        drawRow(filteredRows[index], sel.y, gc);

    }

    /**
     * Walks the columns from firstcol. Strings and Integers are drawn as text, Images vertically
     * centered, and other cell types are skipped though their column still takes space. The pinned
     * column is drawn into the pinned panel and takes no space here. A row with fewer cells than
     * numColumns ends the loop at its last cell.
     */
    private void drawRow(Vector v, int yoffset, Graphics gc) {

        Font f = font;
        FontMetrics fm = getToolkit().getFontMetrics(f);
        Graphics pgc = null;

        int strh = fm.getHeight();
        int colx = hmargin;
        int off = 0;

        if (pinnedColumn != null) {
            pgc = pinnedColumn.getGraphics();
            pgc.setFont(f);
        }

        // Draw all fields.
        for (int j = firstcol; j < Math.min(firstcol + numColumns, numColumns); j++) {

            Object o;
            try {
                o = v.elementAt(j);
            } catch (ArrayIndexOutOfBoundsException e) {
                break;
            }

            if( o instanceof String || o instanceof Integer ) {

                String str;
                if (o instanceof String)
                    str = (String)o;
                else
                    str = o.toString();

                int valw = fm.stringWidth(str);

                // Offset inside the column: for a 30-pixel value in an 80-pixel column, LEFT gives
                // 0, CENTER 25 and RIGHT 50.
                if (colInfo[j].align == ALIGNMENT.LEFT)
                    off = 0;
                else if (colInfo[j].align == ALIGNMENT.CENTER)
                    off = (colInfo[j].width - valw) / 2;
                else if (colInfo[j].align == ALIGNMENT.RIGHT)
                    off = colInfo[j].width - valw;

                if (j == pinnedcol) {
                    pgc.translate(hmargin, yoffset);
                    // Vertically centers the font box in the row; rowh 19, height 15 and ascent 12
                    // put the baseline at 2 + 12 = 14.
                    pgc.drawString(str, off, (rowh - strh) / 2 + baseline);
                }

                else {
                    // A child Graphics keeps the translation and clip from affecting the caller's
                    // gc for the next column.
                    Graphics tgc = gc.create();
                    tgc.translate(colx, yoffset);
                    // We should not draw over the margin!
                    tgc.clipRect(0, 0, colInfo[j].width, rowh);
                    tgc.drawString(str, off, (rowh - strh) / 2 + baseline);
                    tgc.dispose();
                }

            }

            else if (o instanceof Image) {

                int valw = ((Image)o).getWidth(this);
                int valh = ((Image)o).getHeight(this);

                if (colInfo[j].align == ALIGNMENT.LEFT)
                    off = 0;
                else if (colInfo[j].align == ALIGNMENT.CENTER)
                    off = (colInfo[j].width - valw) / 2;
                else if (colInfo[j].align == ALIGNMENT.RIGHT)
                    off = colInfo[j].width - valw;

                if (j == pinnedcol) {
                    int pinx = hmargin;
                    pgc.drawImage((Image)o,
                                  pinx + off, yoffset + (rowh - valh) / 2,
                                  this);
                }

                else {
                    gc.drawImage((Image)o,
                                 colx + off, yoffset + (rowh - valh) / 2,
                                 this);
                }

            }

            // Pinned cells don't advance colx, so the other columns close up over its slot.
            if (j != pinnedcol)
                colx += colInfo[j].width + hmargin;

        }

        if (pgc != null)
            pgc.dispose();

    }

    /**
     * Clears the pinned panel, then draws rows from firstrow up to one extra, partly visible row,
     * stopping at the end of the filtered view; the first drawn row sits at y 0.
     */
    private void drawList(Graphics gc) {

        if (pinnedColumn != null) {
            Dimension d = pinnedColumn.size();
            Graphics pgc = pinnedColumn.getGraphics();
            pgc.clearRect(0, 0, d.width, d.height);
            pgc.dispose();
        }

        gc.setFont(font);
        gc.setColor(viewport.getForeground());

        int k = 0;
        int last = Math.min(firstrow + getVisibleRows() + 1, numFilteredRows);

        for (int i = firstrow; i < last; i++)
            drawRow(filteredRows[i], (rowh + vmargin) * k++, gc);

    }

    /**
     * Draws labels only while the header is visible. Unpinned labels are shifted by the viewport's
     * x so they line up above their columns, the pinned label sits at hmargin, and each is clipped
     * to its column width.
     */
    private void drawLabels(Graphics gc) {

        FontMetrics fm = getToolkit().getFontMetrics(labelFont);
        int labwidth, off = 0;

        if (header != null && header.isVisible()) {

            Rectangle v = viewport.bounds();
            Rectangle h = header.bounds();

            gc.setColor(header.getBackground());
            gc.fillRect(0, 0, h.width, h.height);
            gc.setColor(header.getForeground());
            gc.setFont(labelFont);

            int colx = hmargin;

            for (int i = firstcol; i < Math.min(firstcol + numColumns, numColumns); i++) {

                labwidth = fm.stringWidth(colInfo[i].label);

                if (colInfo[i].align == ALIGNMENT.LEFT)
                    off = 0;
                else if (colInfo[i].align == ALIGNMENT.CENTER)
                    off = (colInfo[i].width - labwidth) / 2;
                else if (colInfo[i].align == ALIGNMENT.RIGHT)
                    off = colInfo[i].width - labwidth;

                Graphics tgc = gc.create();
                if (i == pinnedcol)
                    tgc.translate(hmargin, 0);
                else
                    tgc.translate(v.x + scrollx + colx, 0);
                tgc.clipRect(0, 0, colInfo[i].width, rowh);
                tgc.drawString(colInfo[i].label, off, baseline);
                tgc.dispose();

                if (i != pinnedcol)
                    colx += colInfo[i].width + hmargin;
            }

        }

    }

    /**
     * Draws two adjacent 1-pixel lines, the brighter first when raised and the darker first
     * otherwise. length is the end coordinate, not a length, and orientation 0 means horizontal.
     * The caller's color is restored.
     */
    private void drawBevelLine(Graphics g, int x, int y, int length,
                               int orientation, boolean raised) {
        Color c = g.getColor();
        Color brighter = c.brighter();
        Color darker = c.darker();

        g.setColor(raised ? brighter : darker);
        if (orientation == 0) {
            g.drawLine(x, y, length, y);
        } else {
            g.drawLine(x, y, x, length);
        }
        g.setColor(raised ? darker : brighter);
        if (orientation == 0) {
            g.drawLine(x, y + 1, length, y + 1);
        } else {
            g.drawLine(x + 1, y, x + 1, length);
        }
        g.setColor(c);
    }


    /**
     * Draws linewidth nested outlines, top and left in one shade and bottom and right in the
     * other; raised false puts the darker shade top-left, giving the sunken frame paint uses. The
     * caller's color is restored.
     */
    private void drawBevelRect(Graphics g, int x, int y, int width, int height,
                               int linewidth, boolean raised) {
        Color c = g.getColor();
        Color brighter = c.brighter();
        Color darker = c.darker();

        g.setColor(raised ? brighter : darker);
        for (int i = 0; i < linewidth; i++) {
            g.drawLine(x + i, y + i, x + i, y + height - i);
            g.drawLine(x + i + 1, y + i, x + width - i - 1, y + i);
        }

        g.setColor(raised ? darker : brighter);
        for (int i = 0; i < linewidth; i++) {
            g.drawLine(x + i + 1, y + height - i, x + width - i, y + height - i);
            g.drawLine(x + width - i, y + i, x + width - i, y + height - i - 1);
        }

        g.setColor(c);
    }


    /**
     * Row dividers sit in the gap below each visible row, at rowy + vmargin / 2 - 1; with rowh 19
     * and vmargin 2 they fall at y 19, 40 and so on. Column dividers sit mid-margin after every
     * column but the last: a 50-pixel first column with hmargin 10 puts one at x 64.
     */
    private void drawDividers(Graphics g) {

        Dimension v = viewport.size();

        g.setColor(getBackground());

        if (showRowDivs) {
            int rowy = 0;
            int vis = getVisibleRows();
            for (int i = 0; i < vis; i++) {
                rowy += rowh;
                int off = rowy + vmargin / 2 - 1;
                drawBevelLine(g, 0, off, v.width, 0, true);
                rowy += vmargin;
            }
        }

        if (showColDivs) {
            int off;
            int colx = hmargin;
            for (int i = firstcol; i < Math.min(firstcol + numColumns - 1, numColumns - 1); i++) {
                if (i != pinnedcol) {

                    colx += colInfo[i].width;
                    off = colx + hmargin / 2 - 1;
                    drawBevelLine(g, off, 0, v.height, 1, true);
                    colx += hmargin;

                }
            }
        }

    }

    /**
     * True when x falls strictly inside the margin right after a column's right edge, for every
     * column but the last. It then records that column, its left edge as startx and the margin's
     * midpoint as endx. With hmargin 10 and a 50-pixel first column, x 61 to 69 hits, giving
     * startx 10 and endx 65.
     */
    private boolean inResizeArea(int x, int y) {

        Rectangle v = viewport.bounds();
        if (!v.inside(x, y))
            return false;

        int colx = hmargin;

        for (int i = firstcol; i < Math.min(firstcol + numColumns - 1, numColumns - 1); i++) {
            if (i != pinnedcol) {

                colx += colInfo[i].width;

                if (x > colx && x < colx + hmargin) {
                    resizeColumn = i;
                    startx = colx - colInfo[i].width;
                    endx = colx + hmargin / 2;
                    return true;
                }

                colx += hmargin;

            }
        }

        return false;

    }

    /**
     * Returns the sccs_id constant unchanged.
     */
    public String getClassVersion() {
        return(sccs_id);
    }

    /**
     * Adds the row and column counts to the AWT parameter string used by Component.toString.
     */
    protected String paramString() {

        return super.paramString() +
        	   ",numRows=" + numRows +
           ",numColumns=" + numColumns;

    }

}
