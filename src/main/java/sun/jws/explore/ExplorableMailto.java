/*
 * Represents a mailto link on a page. Its full name is the page's full name, a '/', then the
 * address, for example "file:/p.html/mailto:x".
 */
package sun.jws.explore;

import sun.jpro.i18n.I18N;

class ExplorableMailto extends ExplorableBase {

  public String getTypeName() {
    return "mlto";
  }

  protected ExplorableMailto(Explorable parent, String address) {
    super(parent, address, 
          parent.getName(true)+'/'+address, 
          I18N.getMsg("sun.jws.explore.ExplorableMailto.Mailto"));
  }
}
