/*
 * Registers itself under the extension "gif" and builds ExplorableImage objects. It reports the
 * image factory's type name rather than its own.
 */
package sun.jws.explore;

class ExplorableFactory_gif extends ExplorableFactory {
  private static final ExplorableFactory_gif theInstance =
      new ExplorableFactory_gif();

  protected ExplorableFactory_gif() {
    if (Log.at(8))
      Log.debug("EF_gif");
    // ExplorableImageFactory also registers "gif". Both build ExplorableImage, so either gives the
    // same kind of result.
    put("gif", this);
  }

  public static String getTypeName() {
    return ExplorableImageFactory.getTypeName();
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    Explorable rc = new ExplorableImage(parent, childName, fullName);
    return (rc != null ? rc : new ExplorableUnknown(childName, fullName));
  }
}
