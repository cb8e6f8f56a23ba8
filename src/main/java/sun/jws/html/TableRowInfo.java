package sun.jws.html;

/**
 * Per-row data of a table, kept in column 0 of TABLE_View.tableRowCol.
 */
class TableRowInfo {
    int rowHeight;
    boolean selected;
    TR_View tableRow;	// null for a row of cells with no TR tag
}
