/*
 * Orders AcListElems by ascending sort key for QuickSort.
 */
package sun.jws.base;

import sun.jws.util.QuickSortComparator;

/**
 * Orders AcListElems by their sort key.
 */
class ListSort implements QuickSortComparator {
    public int compare(Object a, Object b) {
        int x = ((AcListElem) a).sortkey;
        int y = ((AcListElem) b).sortkey;
        // Compares directly rather than by x - y, which can overflow.
        return x < y ? -1 : (x == y ? 0 : 1);
    }
}
