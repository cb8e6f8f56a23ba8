/*
 * Orders Doc objects ascending by their URL strings, using String.compareTo.
 */
package sun.jws.helpsearch;

import sun.jws.util.QuickSortComparator;

class DocUrlComparator implements QuickSortComparator {
   public int compare ( Object obj1, Object obj2 ) {
      return (((Doc)obj1).getURLString().compareTo(((Doc)obj2).getURLString()));
   }
};
