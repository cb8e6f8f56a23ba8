/*
 * Registers itself under "dir" once its static instance is created, and builds ExplorableDirectory
 * objects for that type.
 */
package sun.jws.explore;

class ExplorableDirectoryFactory extends ExplorableFactory {
  /**
   * ExplorableDirectory.getTypeName reports this key, linking directory objects back to this
   * factory.
   */
  private static final String typeName = "dir";
  private static final ExplorableDirectoryFactory theInstance =
      new ExplorableDirectoryFactory();

  protected ExplorableDirectoryFactory() {
    put(typeName, this);
  }

  public static String getTypeName() {
    return typeName;
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {

    Explorable rc = null;
    rc = new ExplorableDirectory(parent, childName, fullName);
    return (rc != null ? rc : new ExplorableUnknown(childName, fullName));
  }
}
