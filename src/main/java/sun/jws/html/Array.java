package sun.jws.html;

import java.util.Vector;

/**
 * A two-dimensional array addressed as (row, column) that grows as elements are set. A position
 * never set reads as null.
 */
class Array {

    private Vector rows = new Vector();

    Array() {
    }

    Object element(int row, int col) {
	if (row < 0 || row >= rows.size()) {
	    return null;
	}
	Vector cols = (Vector) rows.elementAt(row);
	if (cols == null || col < 0 || col >= cols.size()) {
	    return null;
	}
	return cols.elementAt(col);
    }

    void element(int row, int col, Object obj) {
	if (row >= rows.size()) {
	    rows.setSize(row + 1);
	}
	Vector cols = (Vector) rows.elementAt(row);
	if (cols == null) {
	    cols = new Vector();
	    rows.setElementAt(cols, row);
	}
	if (col >= cols.size()) {
	    cols.setSize(col + 1);
	}
	cols.setElementAt(obj, col);
    }
}
