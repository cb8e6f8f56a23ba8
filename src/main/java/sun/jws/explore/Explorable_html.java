/*
 * Represents an HTML document whose children are the resources its tags point to. The constructor
 * turns the name into a URL. Each expand or doesExpand call then reopens that URL and parses the
 * whole document with Parser, which hands every start tag to the Tag registry, and the stream is
 * closed whether parsing succeeds or fails.
 */
package sun.jws.explore;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import sun.jpro.i18n.I18N;

class Explorable_html extends ExplorableBase {

    /**
     * Shared by all instances, so the tag handlers are set up only once per run.
     */
    private static boolean tagsCreated = false;

    protected Explorable_html(Explorable parent, String childName,
                              String fullName) {
        super(parent, childName, fullName, I18N.getMsg("sun.jws.explore.Explorable_html.HTML__Document"));
        setupTags();

        String usefulName = fullName;
        if (ExplorableFactory.string2File(fullName) != null)
            usefulName = new StringBuffer("file://").append(fullName).toString();
        url = ExplorableFactory.string2URL(usefulName);
        if (url == null)
            ExplorableLog.warn(I18N.fmtMsg("sun.jws.explore.Explorable_html.Cannot__create__Explor.6", usefulName));
    }

    public String getTypeName() {
        return ExplorableFactory_html.getTypeName();
    }

    public boolean canExpand() {
        return true;
    }

    public boolean doesExpand(boolean selfOK)
            throws CannotExpandException {
        boolean rc = false;
        // The result is true as soon as the parsed document yields at least one child, and a null
        // URL gives false.
        ExplorableEnumeration ee = list(true);
        if (ee != null) {
            rc = ee.hasMoreElements();
        }
        return rc;
    }

    public ExplorableEnumeration expand(boolean selfOK)
            throws CannotExpandException {
        return list(false);
    }

    /**
     * Returns null when no URL could be built. Any failure to open or parse the document is
     * rethrown as a CannotExpandException that carries the original message.
     */
    private ExplorableEnumeration list(boolean firstOnly)
            throws CannotExpandException {
        ExplorableEnumeration rc = null;

        if (url != null) {
            InputStream in = null;
            try {
                in = url.openStream();
                Parser p = new Parser(in, this);
                p.parse();
                rc = p.getTags();
            } catch (Exception ex) {
                throw new CannotExpandException(ex.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioe) {
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Calling IMG.setup initializes the IMG class, and its static instance registers itself in the
     * Tag map; the call matters only for that side effect.
     */
    private static void setupTags() {
        if (!tagsCreated) {
            IMG.setup();
            A.setup();
            tagsCreated = true;
        }
    }

    private URL url;
}
