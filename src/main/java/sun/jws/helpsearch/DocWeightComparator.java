/*
 * Orders Doc objects by weight, heaviest first, because compare returns -1 when the first weight
 * is larger.
 */
package sun.jws.helpsearch;

import sun.jws.util.QuickSortComparator;

class DocWeightComparator implements QuickSortComparator {
   public int compare ( Object obj1, Object obj2 ) {
      int a = ((Doc)obj1).getWeight();
      int b = ((Doc)obj2).getWeight();
      if ( a == b ) return 0;
      if ( a < b ) return 1;  // Reverse sort order
      return -1;
   }
};
