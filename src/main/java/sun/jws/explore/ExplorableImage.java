package sun.jws.explore;

import java.net.URL;

import sun.jpro.i18n.I18N;

class ExplorableImage extends ExplorableBase {
  private URL url;

  public String getTypeName() {
    return ExplorableImageFactory.getTypeName();
  }

  protected ExplorableImage(Explorable parent, String childName, String fullName) {
    super(parent, childName, fullName, I18N.getMsg("sun.jws.explore.ExplorableImage.Image"));

    // Only the local copy of fullName changes; the base description keeps the original name.
    if (ExplorableFactory.string2File(fullName) != null) {
      fullName = "file://"+fullName;
    }

    url = ExplorableFactory.string2URL(fullName);
    // Failure leaves url null and logs a warning without throwing.
    if (url == null) {
      Log.warn(I18N.getMsg("sun.jws.explore.ExplorableImage.Cannot__create__Explor.5"));
    }
  }
}
