/*
 * Makes the txt explorer items. Its one instance registers itself when the class loads, and
 * createExplorable wraps each child name and full name in an Explorable_txt.
 */
package sun.jws.explore;

class ExplorableFactory_txt extends ExplorableFactory {
  private static final String typeName = "txt";

  private static final ExplorableFactory_txt theInstance =
      new ExplorableFactory_txt();

  /**
   * Instantiating this registers it under "txt"; loadFactory finds it by that extension.
   */
  protected ExplorableFactory_txt() {
    if (Log.at(8))
      Log.debug("EF_txt");
    put(typeName, this);
  }

  public static String getTypeName() {
    return typeName;
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    return new Explorable_txt(parent, childName, fullName);
  }
}
