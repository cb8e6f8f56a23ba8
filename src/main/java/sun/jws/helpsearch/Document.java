package sun.jws.helpsearch;

import java.util.Vector;

/**
 * Document is the base class for parsed documents. Conceptually,
 * it is used as the final product of the document parsing. It contains a list of
 * tags and optionally the document text and the title.
 */

public class Document {

    /**
     * Constructs an empty Document with no tags.
     */
    public Document() {
        tags = new Vector();
    }

    protected char[]      text = null; // the text of the document
    protected Vector      tags;
    protected String      title = null;
    protected String      firstHeader;

    /**
     * True from a start tag with id PRE up to its end tag; addTagRef drops most breaking tags while
     * it is set.
     */
    private boolean preFormatted = false;

    /**
     * Adds a TagRef at the given position to the tag vector. While inside a
     * pre-formatted section, breaking tags other than ids BR and HR are
     * dropped and null is returned.
     */

    final protected TagRef
    addTagRef(TagRef tagRef, int position) {
        // A null tagRef is passed through and returned unchanged.
        if (tagRef != null) {
            Tag tag = tagRef.tag;
            short tagId = tag.id;

            if (preFormatted) {
                if ((tagId == Tag.PRE) && tagRef.isEnd) {
                    // only the matching end tag turns it off
                    preFormatted = false;
                } else if (tag.breaks && (tagId != Tag.BR)
                        && (tagId != Tag.HR)) {
                    // no breaks, except ids BR and HR
                    return null;
                }
            } else if (tagId == Tag.PRE) {
                preFormatted = true;
            }

            // if it should be added, set the position in the tag first
            tagRef.pos = position;
            tags.addElement(tagRef);
        }

        return tagRef;
    }

    /**
     * Called as a tag is encountered in the text during parsing. This method
     * adds the tagRef to the tags vector and returns this tagRef.
     */
    public TagRef
    startTag(Tag tag, int position) {
        return addTagRef(new TagRef(tag, position, false), position);
    }

    /**
     * Called when an end tag is encountered in the text during parsing. This method
     * adds the tagRef to the tags vector and returns this tagRef.
     */
    public TagRef
    endTag(Tag tag, int position) {
        return addTagRef(new TagRef(tag, position, true), position);
    }

    /**
     * Returns the tag vector
     */
    public Vector
    getTags() {
        return tags;
    }

   /**
    * Returns the document's text
    */
    public char[]
    getText() {
        return text;
    }

    /**
     * The first text set wins, and later calls are ignored.
     */
    void setText(char[] t) {
        if (text == null)
            text = t;
    }

    /**
     * Returns a string which contains the text found between
     * the <title> and </title> tags, if either exists or the
     * empty string otherwise.
     */
    public String
    getTitle() {
        /**
         * Once this title is computed, use it. Each document has only
         * one title
         */
        if (title != null)
            return title;

        /* if we don't have any tags, return early/trivial */
        if (tags == null)
            return "";

        /**
         * else get the first title available
         * NOTE: need to generalize this
         */
        Tag titleTag = Tag.lookup("title");
        // i counts the tags left while j walks forward, so the tags are visited in document order.
        int i = tags.size();
        int j = 0;
        int startPosition = -1;
        // The cache is set before the scan, so a document without a title caches the empty string
        // and later calls return at once.
        title = "";
        /* even if several title text exists, take the first one */
        /* generalize to capture several titles?? */
        while (--i >= 0) {
            TagRef tagRef = (TagRef) tags.elementAt(j++);
            if (tagRef.tag != titleTag)
                continue;
            if (!tagRef.isEnd) {
                // A second start tag before any end tag replaces the earlier start.
                startPosition = tagRef.pos;
            } else {
                // Now, we know the start and the end position
                if (startPosition != -1)
                    title = new String(text, startPosition, tagRef.pos - startPosition);
                // Positions are offsets into text: a start at 7 and an end at 19 give 12
                // characters. An end tag with no start leaves the result empty but still stops the
                // search.
                break;
            }
        }
        return title;
    }

    /**
     * Gets the text of the first header (h1 to h6)
     */
    public String
    getFirstHeader() {
        /**
         * Once this firstHeader is computed, use it. Each document has only
         * one first header
         */
        if (firstHeader != null)
            return firstHeader;

        /* if we don't have any tags, return early/trivial */
        if (tags == null)
            return "";

        Tag t1Tag = Tag.lookup ("h1");
        Tag t2Tag = Tag.lookup ("h2");
        Tag t3Tag = Tag.lookup ("h3");
        Tag t4Tag = Tag.lookup ("h4");
        Tag t5Tag = Tag.lookup ("h5");
        Tag t6Tag = Tag.lookup ("h6");

        int i = tags.size();
        int j = 0;
        int startPosition = -1;
        // The same caching rule as getTitle. Any header end tag closes the section, so <h2>
        // followed by </h3> also counts.
        firstHeader = "";

        while (--i >= 0) {
            TagRef tagRef = (TagRef) tags.elementAt(j++);
            if (tagRef.tag != t1Tag &&
                tagRef.tag != t2Tag &&
                tagRef.tag != t3Tag &&
                tagRef.tag != t4Tag &&
                tagRef.tag != t5Tag &&
                tagRef.tag != t6Tag)
                continue;
            if (!tagRef.isEnd) {
                startPosition = tagRef.pos;
            } else {
                // Now, we know the start and the end position
                if (startPosition != -1)
                    firstHeader = new String(text, startPosition, tagRef.pos - startPosition);
                break;
            }
        }
        return firstHeader;
    }
}
