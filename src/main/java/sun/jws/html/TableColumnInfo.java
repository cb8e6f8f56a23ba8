package sun.jws.html;

/**
 * Per-column data of a table, kept in row 0 of TABLE_View.tableRowCol.
 */
class TableColumnInfo {
    int actualWidth;
    int minimumWidth;
    int maximumWidth;
    int percentWidth;
    int specifiedWidth;
    int columnSpan;
    boolean allCellsOfSameSpan;
    boolean selected;

    TableColumnInfo() {
	init();
    }

    /**
     * Clears the widths and spans before they are measured again. The selection is kept.
     */
    void init() {
	actualWidth = 0;
	minimumWidth = 0;
	maximumWidth = 0;
	percentWidth = 0;
	specifiedWidth = 0;
	columnSpan = 1;
	allCellsOfSameSpan = false;
    }
}
