/*
 * Registers itself under the extension "img" and builds ExplorableImage objects. Its type name
 * comes from ExplorableImageFactory.
 */
package sun.jws.explore;

class ExplorableFactory_img extends ExplorableFactory {
  private static final ExplorableFactory_img theInstance =
      new ExplorableFactory_img();

  protected ExplorableFactory_img() {
    if (Log.at(8))
      Log.debug("EF_img");
    // ExplorableImageFactory also puts "img". Both create ExplorableImage, so the kind of object
    // built does not change.
    put("img", this);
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
