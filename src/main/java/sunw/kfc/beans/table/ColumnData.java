package sunw.kfc.beans.table;

/**
 * The settings of one table column. A new column has an empty label, width 0
 * and LEFT alignment.
 */

class ColumnData {
    ALIGNMENT align = ALIGNMENT.LEFT;
    String label = "";
    int width;
}
