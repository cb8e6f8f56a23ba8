/*
 * Turns an HTML A tag's attributes into an Explorable child of the page e. A NAME attribute yields
 * an ExplorableAnchor. An HREF is mapped by its form.
 */
package sun.jws.explore;

import sun.jws.util.TagProperties;

class A extends Tag {
  private static A theInstance = new A();

  private A() {
    super("A");
  }

  protected static void setup() {
  }

  /**
   * NAME is checked before HREF, so a tag carrying both yields only the anchor. With neither
   * attribute, the result is null.
   */
  protected Explorable process(TagProperties atts, Explorable e) {
    /* A tag may have a NAME property. */
    Explorable rc = null;
    String val = null;

    if ((val = atts.getProperty("NAME")) != null) {
      rc = processNAME(val, atts, e);
    } else if ((val = atts.getProperty("HREF")) != null) {
      rc = processHREF(val, atts, e);
    }

    if (Log.at(8)) 
      Log.debug("A.process->"+rc);
    return rc;
  }

  private Explorable processNAME(String val, TagProperties atts, Explorable e) {
    if (Log.at(8))
      Log.debug("A.processNAME: "+val);

    Explorable rc = null;
    // The full name joins the page's full name and the anchor with '#'; for example, page
    // "file:/x/p.html" and NAME "top" give "file:/x/p.html#top".
    return new ExplorableAnchor(e, val, 
                                e.getName(true)+'#'+val);
  }

  private Explorable processHREF(String val, TagProperties atts, Explorable e) {
    if (Log.at(8))
      Log.debug("A.processHREF: "+val);

    Explorable rc = null;

    // A "#frag" link goes to the factory, which joins it onto the page name. A link starting
    // "mailto" becomes an ExplorableMailto. Any other link goes to the inherited getExplorable.
    if (val.startsWith("#")) {
      rc = ExplorableFactory.fromString(e, val);
    } else if (val.startsWith("mailto")) {
      rc = new ExplorableMailto(e, val);
    } else {
      rc = super.getExplorable(e, val);
    }

    return rc;
  }
}
