/*
 * Represents a named anchor inside an HTML page and keeps a URL built from its full name.
 */
package sun.jws.explore;

import java.net.URL;

import sun.jpro.i18n.I18N;

class ExplorableAnchor extends ExplorableBase {
  private URL url;

  public String getTypeName() {
    return ExplorableAnchorFactory.getTypeName();
  }

  protected ExplorableAnchor(Explorable parent, String childName, String fullName) {
    super(parent, childName, fullName, I18N.getMsg("sun.jws.explore.ExplorableAnchor.HTML__Anchor"));

    if (ExplorableFactory.string2File(fullName) != null) {
      fullName = "file://"+fullName;
    }

    url = ExplorableFactory.string2URL(fullName);
    // A name that parses as neither a file nor a URL leaves url null. It logs a warning but does
    // not fail construction.
    if (url == null) {
      Log.warn(I18N.getMsg("sun.jws.explore.ExplorableAnchor.Cannot__create__Explor.0"));
    }
  }
}
