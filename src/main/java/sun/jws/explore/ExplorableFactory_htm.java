/*
 * Registers itself under the extension "htm" and builds Explorable_html objects. It reports the
 * "html" type name from ExplorableFactory_html.
 */
package sun.jws.explore;

class ExplorableFactory_htm extends ExplorableFactory {
  private static final ExplorableFactory_htm theInstance =
      new ExplorableFactory_htm();

  protected ExplorableFactory_htm() {
    if (Log.at(8))
      Log.debug("EF_htm");
    // ExplorableFactory_html also registers "htm". Both create Explorable_html, so the result type
    // is the same either way.
    put("htm", this);
  }

  public static String getTypeName() {
    return ExplorableFactory_html.getTypeName();
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    Explorable rc = new Explorable_html(parent, childName, fullName);
    return (rc != null ? rc : new ExplorableUnknown(childName, fullName));
  }
}
