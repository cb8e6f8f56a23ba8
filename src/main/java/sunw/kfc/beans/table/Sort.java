package sunw.kfc.beans.table;

import java.util.Vector;

import sun.jws.util.QuickSort;
import sun.jws.util.QuickSortComparator;

/**
 * Sorts the rows a table shows by the table's own order (Table.compare).
 */

class Sort {

    static void quickSort(final Table table) {
	Vector rows[] = new Vector[table.numFilteredRows];
	System.arraycopy(table.filteredRows, 0, rows, 0, rows.length);
	QuickSort.sort(rows, new QuickSortComparator() {
	    public int compare(Object a, Object b) {
		return table.compare((Vector) a, (Vector) b);
	    }
	});
	System.arraycopy(rows, 0, table.filteredRows, 0, rows.length);
    }
}
