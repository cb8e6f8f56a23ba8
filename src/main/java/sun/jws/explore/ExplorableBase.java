package sun.jws.explore;

import sun.jpro.i18n.I18N;

/**
* An ExplorableBase is an item which can be grouped into a list of
* similar items (a "List"). A typical example would be a
* List of files in a directory.
*
* This is a "useful" implementation of Explorable
*
* getName, getDescription implemented
* canExpand, doesExpand, expand only have empty defaults
*/
public abstract class ExplorableBase implements Explorable {
  protected Explorable parent;
  protected String childName = "";
  protected String fullName = "";
  protected String description = "";

  public abstract String getTypeName();

  public ExplorableBase(Explorable parent, String childName, String fullName, String descPrefix) {
    this.parent = parent;
    this.childName = childName;
    this.fullName = fullName;
    // The description is built once from the prefix and fullName; later changes to fullName are
    // not reflected in it.
    description = I18N.fmtMsg("sun.jws.explore.ExplorableBase.{0}-co-__{1}.fmt", descPrefix, fullName);
  }

  /**
   * true gives the complete path or URL; false gives the name relative to the parent.
   */
  public String getName(boolean full) {
    return (full ? fullName : childName);
  }

  public String getDescription() {
    return description;
  }

  public boolean canExpand() {
    return false;
  }

  public boolean doesExpand(boolean all) 
         throws CannotExpandException {
    return false;
  }

  /**
   * Leaf default returns an empty enumeration rather than null, so callers can iterate without a
   * check.
   */
  public ExplorableEnumeration expand(boolean all) 
         throws CannotExpandException {
    return new SimpleExplorableEnumeration();
  }

  public Command getPrimaryCommand() {
    return new NullCommand();
  }

  public Command getSecondaryCommand() {
    return new NullCommand();
  }

  public CommandEnumeration getItemCommands() {
    return new SimpleCommandEnumeration();
  }

  public CommandEnumeration getContainerCommands(Explorable b) {
    return new SimpleCommandEnumeration();
  }
}
