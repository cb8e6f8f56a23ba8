/*
 * Registry of HTML tag handlers keyed by upper-cased tag name. Each subclass instance registers
 * itself when it is constructed. The static process looks up the handler for a tag and lets it
 * build an Explorable from the tag's attributes, and getExplorable turns a link into an
 * Explorable, resolving relative links against the name of the containing document.
 */
package sun.jws.explore;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import sun.jws.util.TagProperties;

abstract class Tag {

    protected static Explorable process(String name,
                                        TagProperties atts,
                                        Explorable parent) {
        if (ExplorableLog.at(8)) {
            ExplorableLog.debug(new StringBuffer("Tag.process: ").append(name).toString());
        }
        //todo: do tag syntax check here

        Explorable rc = null;
        // The lookup is case-insensitive, and a tag with no handler yields null.
        Tag t = (Tag) map.get(name.toUpperCase());
        if (t != null) {
            rc = t.process(atts, parent);
        }
        return rc;
    }

    protected Tag(String tagName) {
        if (ExplorableLog.at(8)) {
            ExplorableLog.debug(new StringBuffer("Tag created: ").append(tagName).toString());
        }
        // A second handler for the same name replaces the first one.
        map.put(tagName.toUpperCase(), this);
    }

    protected abstract Explorable process(TagProperties atts, Explorable e);

    protected Explorable getExplorable(Explorable e, String link) {
        Explorable rc = null;

        URL u = null;
        try {
            u = new URL(link);
            // fully qualified
        } catch (MalformedURLException me) {
            // relative URL, make a qualified URL using the parents container
            String s = e.getName(true);
            // strip from last slash
            int slashPos = s.lastIndexOf('/');
            if (slashPos != -1) {
                s = s.substring(0, (slashPos + 1));
                String fullName = new StringBuffer(String.valueOf(s)).append(link).toString();
                rc = ExplorableFactory.fromString(e, link,fullName);
            }
        }

        if (rc == null)
            rc = ExplorableFactory.fromString(e, link);

        return rc;
    }

    private static Hashtable map = new Hashtable();
}
