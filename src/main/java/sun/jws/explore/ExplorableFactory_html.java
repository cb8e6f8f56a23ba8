/*
 * Registers itself under "html" and "htm" once its static instance is created, and builds
 * Explorable_html objects for both extensions.
 */
package sun.jws.explore;

class ExplorableFactory_html extends ExplorableFactory {
  private static final String typeName = "html";

  private static final ExplorableFactory_html theInstance =
      new ExplorableFactory_html();

  protected ExplorableFactory_html() {
    if (Log.at(8))
      Log.debug("EF_html");
    put(typeName, this);
    // Covers the three-letter extension too, so "page.htm" and "page.html" are handled alike.
    // ExplorableFactory_htm registers the same key.
    put("htm", this);
  }

  public static String getTypeName() {
    return typeName;
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    Explorable rc = new Explorable_html(parent, childName, fullName);
    return (rc != null ? rc : new ExplorableUnknown(childName, fullName));
  }
}
