/*
 * Registers itself in the shared factory registry under the type name "anch" when the class
 * initialises, through its static instance. It builds ExplorableAnchor objects for that type.
 */
package sun.jws.explore;

class ExplorableAnchorFactory extends ExplorableFactory {
  /**
   * Key in the factory registry. ExplorableAnchor.getTypeName returns the same value.
   */
  private static final String typeName = "anch";
  private static final ExplorableAnchorFactory theInstance =
      new ExplorableAnchorFactory();

  protected ExplorableAnchorFactory() {
    put(typeName, this);
  }

  public static String getTypeName() {
    return typeName;
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    Explorable rc = new ExplorableAnchor(parent, childName, fullName);
    return (rc != null ? rc : new ExplorableUnknown(childName, fullName));
  }
}
