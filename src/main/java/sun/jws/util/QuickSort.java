/*
 * Sorts in place by a QuickSortComparator: every entry point reduces to one private partition sort
 * over an index range, with natural String order for the String variants. Equal elements may be
 * reordered.
 */
package sun.jws.util;

import java.util.Vector;

/**
 * In-place quicksort of arrays, Vectors and FastVectors.
 */
public class QuickSort {

    private static final QuickSortComparator stringOrder = new QuickSortComparator() {
        public int compare(Object a, Object b) {
            return ((String) a).compareTo((String) b);
        }
    };

    public static void sort(Object[] a, QuickSortComparator c) {
        sort(a, 0, a.length - 1, c);
    }

    /**
     * Sorts a copy, since the partition sort needs an array, then writes each element back to its
     * index.
     */
    public static void sort(Vector v, QuickSortComparator c) {
        Object[] a = new Object[v.size()];
        v.copyInto(a);
        sort(a, c);
        for (int i = 0; i < a.length; i++)
            v.setElementAt(a[i], i);
    }

    /**
     * Only the first size() slots of elementData are sorted.
     */
    public static void sort(FastVector v, QuickSortComparator c) {
        sort(v.elementData, 0, v.size() - 1, c);
    }

    public static void sortStrings(String[] a) {
        sort(a, stringOrder);
    }

    /** A null Vector, such as the file list of a project without files, is left as it is. */
    public static void sortStrings(Vector v) {
        if (v != null)
            sort(v, stringOrder);
    }

    private static void sort(Object[] a, int lo, int hi, QuickSortComparator c) {
        while (lo < hi) {
            // The middle element is the pivot; >>> halves lo + hi correctly even if the sum
            // overflows int.
            Object pivot = a[(lo + hi) >>> 1];
            int i = lo, j = hi;
            // Each swap leaves a[lo..i-1] not above and a[j+1..hi] not below the pivot; the pivot
            // stops both scans inside the range.
            while (i <= j) {
                while (c.compare(a[i], pivot) < 0)
                    i++;
                while (c.compare(a[j], pivot) > 0)
                    j--;
                if (i <= j) {
                    Object t = a[i];
                    a[i++] = a[j];
                    a[j--] = t;
                }
            }
            // recurse into the smaller part, loop on the larger
            if (j - lo < hi - i) {
                sort(a, lo, j, c);
                lo = i;
            } else {
                sort(a, i, hi, c);
                hi = j;
            }
        }
    }
}
