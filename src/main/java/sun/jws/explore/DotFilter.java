package sun.jws.explore;

import java.io.File;
import java.io.FilenameFilter;

/** 
  * A filter class for filenames
  */
class DotFilter implements FilenameFilter {
  private static DotFilter theInstance = new DotFilter();

  /** 
    * Is the filename acceptable?
    * @return true iff the name does not begin with a .
    */
  public boolean accept(File dir, String name) {
    // Names beginning with a dot, such as ".profile", are rejected whatever dir is.
    return (! name.startsWith("."));
  }

  public static DotFilter instance() {
    return theInstance;
  }
}
