/*
 * Represents a file-system directory that can be expanded into its entries. The constructor
 * resolves the full name to an absolute File and sets dir to null on failure. list checks that dir
 * exists and is readable, then reads the names, with or without dot files. expand sorts those
 * names and builds one child per name through ExplorableFactory.fromString with this directory as
 * parent.
 */
package sun.jws.explore;

import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.util.QuickSort;

class ExplorableDirectory extends ExplorableBase {
  private File dir;
  /**
   * Localised messages are looked up on first failure and then cached for all instances.
   */
  private static String noSuchDirMsg = null;
  private static String cannotReadMsg = null;

  public String getTypeName() {
    return ExplorableDirectoryFactory.getTypeName();
  }

  protected ExplorableDirectory(Explorable parent, String childName, String fullName) {
    super(parent, childName, fullName, I18N.getMsg("sun.jws.explore.ExplorableDirectory.Directory"));

    dir = ExplorableFactory.string2File(fullName);
    // A relative path or a non-directory leaves dir null, so the failure shows up later as a
    // CannotExpandException from list.
    if ((dir == null) || (!dir.isDirectory())) {
      dir = null;
      Log.warn(I18N.getMsg("sun.jws.explore.ExplorableDirectory.Cannot__initialize__Ex.3")+getTypeName()+" "+fullName);
    }
  }

  public boolean canExpand() {
    // Answers true even when dir is null. doesExpand and expand then throw.
    return true;
  }

  public boolean doesExpand(boolean all)  
         throws CannotExpandException {
    // Reads the directory listing again on every call; nothing is cached.
    return(list(all).length > 0);
  }

  public ExplorableEnumeration expand(boolean all) 
         throws CannotExpandException {

    SimpleExplorableEnumeration rc = new SimpleExplorableEnumeration();
    String elts[] = list(all);
    QuickSort.sortStrings(elts);
    if (elts.length > 0) {
      for (int i=0; i<elts.length; i++) {
        // fromString resolves each name relative to this directory's full name, adding a separator
        // if needed. A null result is logged and skipped.
        Explorable e = ExplorableFactory.fromString(this, elts[i]);
        if (e == null) {
          Log.warn(I18N.fmtMsg("sun.jws.explore.ExplorableDirectory.Cannot__explore__{0}.fmt", elts[i]));
        } else {
          rc.addElement(e);
        }
      }
    } else {
      /* Empty directory */
      return rc;
    }
    return rc;
  }

  private String[] list(boolean all) 
          throws CannotExpandException {
    String rc[] = null;

    if (dir == null) {
      if (noSuchDirMsg == null) 
        noSuchDirMsg = I18N.getMessage("jws.explore.ExDir.NoSucDir", "No such directory");
      throw new CannotExpandException(noSuchDirMsg);
    }
    if ( !dir.canRead() ) {
      if (cannotReadMsg == null) 
        cannotReadMsg = I18N.getMessage("jws.explore.ExDir.CannotRead", "Cannot read directory");
      throw new CannotExpandException(cannotReadMsg);
    }
    // When all is false, DotFilter hides names beginning with '.'.
    if (all){
      rc = dir.list();
    } else {
      rc = dir.list(DotFilter.instance());
    }
    if (rc == null) {
      /* For a drive root such as "C:\" retry with just the drive letter and colon */
      String name = getName(true);
      // Example: the full name "C:\" has length 3, ':' at index 1 and '\' at index 2, so it
      // retries as "C:". dir stays replaced for later calls.
      if ((name.length() == 3) && (name.charAt(1) == ':') && (name.charAt(2) == '\\')) {
        String drive = name.substring(0, 2);
        dir = new File(drive);
        if (all) {
          rc = dir.list();
        } else {
          rc = dir.list(DotFilter.instance());
        }
      }
      // Returns an empty array rather than null, so callers can always read length.
      if (rc == null)
        rc = new String[0];
    }
    return rc;
  }
}
