/*
 * Registers itself under the extension "jpeg" and builds ExplorableImage objects. It reports the
 * image factory's type name.
 */
package sun.jws.explore;

class ExplorableFactory_jpeg extends ExplorableFactory {
  private static final ExplorableFactory_jpeg theInstance =
      new ExplorableFactory_jpeg();

  protected ExplorableFactory_jpeg() {
    if (Log.at(8))
      Log.debug("EF_jpeg");
    // ExplorableImageFactory also registers "jpeg". Either factory produces an ExplorableImage for
    // this key.
    put("jpeg", this);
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
