/*
 * Registers itself under "imag" and under the extensions gif, img, jpeg and jpg, and builds
 * ExplorableImage objects for all of them.
 */
package sun.jws.explore;

class ExplorableImageFactory extends ExplorableFactory {
  private static final String typeName = "imag";
  private static final ExplorableImageFactory theInstance =
      new ExplorableImageFactory();

  protected ExplorableImageFactory() {
    if (Log.at(8))
      Log.debug("EIF");
    put(typeName, this);
    // These keys are also registered by the matching ExplorableFactory_ext classes. All of them
    // build ExplorableImage, so any of them yields the same type.
    put("gif", this);
    put("img", this);
    put("jpeg", this);
    put("jpg", this);
  }

  public static String getTypeName() {
    return typeName;
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    Explorable rc = new ExplorableImage(parent, childName, fullName);
    return (rc != null ? rc : new ExplorableUnknown(childName, fullName));
  }
}
