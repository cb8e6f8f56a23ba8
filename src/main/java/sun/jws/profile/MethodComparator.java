package sun.jws.profile;

import sun.jws.util.QuickSortComparator;

/**
 * Orders MethodInfos by full name, so the graph keeps one node for each method.
 */
public class MethodComparator implements QuickSortComparator {
    public int compare(Object a, Object b) {
        return ((MethodInfo) a).fullName.compareTo(((MethodInfo) b).fullName);
    }
}
