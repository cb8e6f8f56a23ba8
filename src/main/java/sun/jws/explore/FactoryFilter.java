package sun.jws.explore;

import java.io.File;
import java.io.FilenameFilter;

/** 
  * A filter class for the class files of factories
  */
class FactoryFilter implements FilenameFilter {
  private static FactoryFilter theInstance = new FactoryFilter();

  /** 
    * Is the filename acceptable?
    * @return true iff the name is a class file named like a factory, e.g. ExplorableFactory_txt.class
    */
  public boolean accept(File dir, String name) {
    return (name.endsWith(".class") && (name.indexOf("Factory_") >= 0));
  }

  public static FactoryFilter instance() {
    return theInstance;
  }
}
