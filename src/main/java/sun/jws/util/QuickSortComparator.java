package sun.jws.util;

/**
 * The order QuickSort sorts by: negative, zero or positive as a is before,
 * equal to or after b.
 */
public interface QuickSortComparator {
    int compare(Object a, Object b);
}
