/*
 * Handles IMG tags by turning each SRC attribute into an Explorable that is resolved against the
 * document containing the tag.
 */
package sun.jws.explore;

import sun.jws.util.TagProperties;

class IMG extends Tag {

    /**
     * The body is empty, but calling it forces class initialization, which creates the single
     * instance below and registers it with Tag.
     */
    protected static void setup() {
    }

    private static IMG theInstance = new IMG();

    private IMG() {
        super("IMG");
    }

    protected Explorable process(TagProperties atts, Explorable e) {
        Explorable rc = null;
        String val = atts.getProperty("SRC");
        if (val != null) {
            rc = getExplorable(e, val);
        }
        if (ExplorableLog.at(8)) {
            ExplorableLog.debug(new StringBuffer("IMG.process->").append(rc).toString());
        }
        return rc;
    }
}
