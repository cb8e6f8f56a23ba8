/*
 * Registers itself under "aref" when its static instance is created, and builds
 * ExplorableAnchorRef objects for that type.
 */
package sun.jws.explore;

class ExplorableAnchorRefFactory extends ExplorableFactory {
  /**
   * ExplorableAnchorRef.getTypeName reports this same key, which ties objects back to their
   * factory in the registry.
   */
  private static final String typeName = "aref";
  private static final ExplorableAnchorRefFactory theInstance =
      new ExplorableAnchorRefFactory();

  protected ExplorableAnchorRefFactory() {
    put(typeName, this);
  }

  public static String getTypeName() {
    return typeName;
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    Explorable rc = new ExplorableAnchorRef(parent, childName, fullName);
    return (rc != null ? rc : new ExplorableUnknown(childName, fullName));
  }
}
