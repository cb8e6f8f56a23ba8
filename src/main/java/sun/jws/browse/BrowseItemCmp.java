package sun.jws.browse;

import sun.jws.util.QuickSortComparator;

/**
 * Orders BrowseItems by the name the list shows.
 */
public class BrowseItemCmp implements QuickSortComparator {
    public int compare(Object a, Object b) {
	return ((BrowseItem) a).relname.compareTo(((BrowseItem) b).relname);
    }
}
