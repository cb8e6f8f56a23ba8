/*
 * Represents a plain file and keeps a file: URL for it. Subclasses can supply their own
 * description through the four-argument constructor. Both constructors run init on the full name.
 */
package sun.jws.explore;

import java.net.URL;

import sun.jpro.i18n.I18N;

public class ExplorableFile extends ExplorableBase {
  protected URL url;

  public String getTypeName() {
    return ExplorableFileFactory.getTypeName();
  }

  protected ExplorableFile(Explorable parent, String childName, String fullName) {
    super(parent, childName, fullName, I18N.getMsg("sun.jws.explore.ExplorableFile.File"));
    init(fullName);
  }

  protected ExplorableFile(Explorable parent, String childName, String fullName, String description) {
    super(parent, childName, fullName, description);
    init(fullName);
  }

  protected void init(String fullName) {
    // A name that is not a URL is retried with "file:" in front; for example, "/tmp/a.txt" becomes
    // "file:/tmp/a.txt". A URL with any other protocol is discarded.
    url = ExplorableFactory.string2URL(fullName);
    /* Handle empty protocol */
    if (url == null) {
      if (! fullName.startsWith("file:")) {
        fullName = "file:"+fullName;
      }
      url = ExplorableFactory.string2URL(fullName);
    } else if (! url.getProtocol().equals("file")) {
      /* Handle incorrect protocol */
      url = null;
    }
    // A failed conversion only logs a warning. The object is still built, with url null.
    if (url == null) {
      Log.warn(I18N.getMsg("sun.jws.explore.ExplorableFile.Cannot__initialize__Ex.4")+getTypeName());
    }
  }
}
