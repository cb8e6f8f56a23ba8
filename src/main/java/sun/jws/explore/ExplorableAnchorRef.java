/*
 * Represents a reference to an anchor, such as a name ending in "#fragment".
 * ExplorableFactory.getByExtension creates one when the extracted extension contains '#'.
 */
package sun.jws.explore;

import java.net.URL;

import sun.jpro.i18n.I18N;

class ExplorableAnchorRef extends ExplorableBase {
  private URL url;

  public String getTypeName() {
    return ExplorableAnchorRefFactory.getTypeName();
  }

  protected ExplorableAnchorRef(Explorable parent, String childName, String fullName) {
    super(parent, childName, fullName, I18N.getMsg("sun.jws.explore.ExplorableAnchorRef.HTML__Anchor__Referenc.1"));

    if (ExplorableFactory.string2File(fullName) != null) {
      fullName = "file://"+fullName;
    }

    url = ExplorableFactory.string2URL(fullName);
    // When the name is neither an absolute file nor a URL, url stays null and only a warning is
    // logged.
    if (url == null) {
      Log.warn(I18N.getMsg("sun.jws.explore.ExplorableAnchorRef.Cannot__create__Explor.2"));
    }
  }
}
