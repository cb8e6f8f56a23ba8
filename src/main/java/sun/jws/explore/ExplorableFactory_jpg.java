/*
 * Registers itself under the extension "jpg" and builds ExplorableImage objects. It reports the
 * image factory's type name.
 */
package sun.jws.explore;

class ExplorableFactory_jpg extends ExplorableFactory {
  private static final ExplorableFactory_jpg theInstance =
      new ExplorableFactory_jpg();

  protected ExplorableFactory_jpg() {
    if (Log.at(8))
      Log.debug("EF_jpg");
    // ExplorableImageFactory also registers "jpg". Both produce ExplorableImage, so the outcome is
    // the same.
    put("jpg", this);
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
