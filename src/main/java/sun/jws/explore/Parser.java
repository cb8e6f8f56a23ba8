/*
 * Collects the Explorables named by an HTML document's tags. Each start tag goes to the Tag
 * registry together with the parent document, and every non-null result is appended to one
 * enumeration that getTags returns after parse has run. End tags, text, comments and errors are
 * ignored.
 */
package sun.jws.explore;

import java.io.InputStream;

import sun.jws.util.HTMLParser;
import sun.jws.util.TagProperties;

class Parser extends HTMLParser {

    public Parser(InputStream in, Explorable parent) {
        super(in);
        this.parent = parent;
    }

    public ExplorableEnumeration getTags() {
        return tags;
    }

    protected void tag(String name, TagProperties atts, boolean endTag) {
        if (!endTag) {
            Explorable e = Tag.process(name, atts, parent);
            if (e != null) tags.addElement(e);
        }
    }

    protected void flush(char[] s, int b, int n) {}

    protected void comment(String c) {}

    protected String documentAttribute(String s) {
        return null;
    }

    protected void errorString(String s) {}

    private SimpleExplorableEnumeration tags =
            new SimpleExplorableEnumeration();
    private Explorable parent;
}
