package sun.jws.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * Tokenizer for HTML. parse() reads the source to its end and reports what it finds to the
 * subclass: start and end tags through tag, text through flush, comments and other
 * &lt;!...&gt; declarations through comment, and markup it cannot read through errorString.
 * Tag and attribute names are upper-cased. Attribute values are unquoted, and character
 * entities are decoded in text and in attribute values.
 */
public abstract class HTMLParser {

    /** The text being parsed; null until an input is given. */
    protected Reader source;

    private boolean shouldCacheSource;

    private char[] buf = new char[4096];    // characters read from source
    private int pos;                        // next character in buf
    private int len;                        // characters held in buf
    private boolean allRead;                // buf holds the whole source
    private int pushback = NONE;            // character given back by unread, or NONE
    private static final int NONE = -2;

    private char[] text = new char[256];    // text run not yet flushed
    private int textLen;

    private StringBuffer raw;               // markup read so far, or null outside markup

    /** Names of the character entities, for the characters 160 to 255 in order. */
    private static String[] latin1 = {
        "nbsp", "iexcl", "cent", "pound", "curren", "yen", "brvbar", "sect",
        "uml", "copy", "ordf", "laquo", "not", "shy", "reg", "macr",
        "deg", "plusmn", "sup2", "sup3", "acute", "micro", "para", "middot",
        "cedil", "sup1", "ordm", "raquo", "frac14", "frac12", "frac34", "iquest",
        "Agrave", "Aacute", "Acirc", "Atilde", "Auml", "Aring", "AElig", "Ccedil",
        "Egrave", "Eacute", "Ecirc", "Euml", "Igrave", "Iacute", "Icirc", "Iuml",
        "ETH", "Ntilde", "Ograve", "Oacute", "Ocirc", "Otilde", "Ouml", "times",
        "Oslash", "Ugrave", "Uacute", "Ucirc", "Uuml", "Yacute", "THORN", "szlig",
        "agrave", "aacute", "acirc", "atilde", "auml", "aring", "aelig", "ccedil",
        "egrave", "eacute", "ecirc", "euml", "igrave", "iacute", "icirc", "iuml",
        "eth", "ntilde", "ograve", "oacute", "ocirc", "otilde", "ouml", "divide",
        "oslash", "ugrave", "uacute", "ucirc", "uuml", "yacute", "thorn", "yuml"
    };

    private static Hashtable entities = new Hashtable();
    static {
        entities.put("lt", "<");
        entities.put("gt", ">");
        entities.put("amp", "&");
        entities.put("quot", "\"");
        for (int i = 0; i < latin1.length; i++) {
            entities.put(latin1[i], String.valueOf((char) (160 + i)));
        }
    }

    /**
     * @param in the source, or null when setInput supplies it later
     */
    public HTMLParser(Reader in) {
        source = in;
    }

    public HTMLParser(InputStream in) {
        this(new InputStreamReader(in));
    }

    public void setInput(Reader in) {
        source = in;
    }

    /**
     * With true, parse reads the whole source into memory before tokenizing it, so the source
     * is read to its end at once instead of at the pace of the callbacks.
     */
    public void setShouldCacheSource(boolean cache) {
        shouldCacheSource = cache;
    }

    // **** callbacks ************************************************************

    /**
     * A start tag, with its attributes (never null), or an end tag, with null attributes.
     */
    protected abstract void tag(String name, TagProperties atts, boolean endTag);

    /** A run of text, entities decoded and white space kept. */
    protected abstract void flush(char[] buf, int offset, int length);

    /** A comment or declaration, with its delimiters, e.g. "&lt;!-- x --&gt;". */
    protected abstract void comment(String s);

    /** The value of the named attribute of the document being parsed, or null. */
    protected abstract String documentAttribute(String s);

    /** Markup that could not be parsed, as it was written. */
    protected abstract void errorString(String s);

    // **** parsing **************************************************************

    /**
     * Parses the source to its end.
     * @exception sun.io.MalformedInputException when the source holds bytes that are not valid
     *            in its encoding
     */
    public void parse() throws IOException {
        pos = len = 0;
        allRead = false;
        pushback = NONE;
        textLen = 0;
        raw = null;
        if (shouldCacheSource) {
            int n;
            while ((n = readSource(len)) >= 0) {
                len += n;
                if (len == buf.length) {
                    char[] b = new char[len * 2];
                    System.arraycopy(buf, 0, b, 0, len);
                    buf = b;
                }
            }
            allRead = true;
        }

        int c;
        while ((c = read()) >= 0) {
            if (c == '<') {
                markup();
            } else if (c == '&') {
                addText(entity());
            } else {
                addText((char) c);
            }
        }
        flushText();
    }

    private int readSource(int off) throws IOException {
        try {
            return source.read(buf, off, buf.length - off);
        } catch (java.nio.charset.MalformedInputException e) {
            throw new sun.io.MalformedInputException();
        }
    }

    /** Next character, or -1 at the end. Inside markup it is added to raw. */
    private int read() throws IOException {
        int c;
        if (pushback != NONE) {
            c = pushback;
            pushback = NONE;
        } else {
            if (pos == len) {
                pos = len = 0;
                if (allRead || (len = readSource(0)) < 0) {
                    len = 0;
                    return -1;
                }
            }
            c = buf[pos++];
        }
        if (raw != null && c >= 0) {
            raw.append((char) c);
        }
        return c;
    }

    /** Gives back the character just read. */
    private void unread(int c) {
        pushback = c;
        if (raw != null && c >= 0) {
            raw.setLength(raw.length() - 1);
        }
    }

    private void addText(char c) {
        if (textLen == text.length) {
            char[] t = new char[textLen * 2];
            System.arraycopy(text, 0, t, 0, textLen);
            text = t;
        }
        text[textLen++] = c;
    }

    private void addText(String s) {
        for (int i = 0; i < s.length(); i++) {
            addText(s.charAt(i));
        }
    }

    private void flushText() {
        if (textLen > 0) {
            flush(text, 0, textLen);
            textLen = 0;
        }
    }

    /**
     * Before the markup named tagName ("!" for a declaration). A run of white space only is kept
     * back and goes with the text that follows, so the space between two tags, as in
     * "&lt;B&gt;a&lt;/B&gt; &lt;I&gt;b&lt;/I&gt;", is not handed to flush alone (DocumentParser
     * drops such runs outside PRE). Before a tag whose text is taken as it is, it goes alone.
     */
    private void flushText(String tagName) {
        boolean space = " PRE TEXTAREA OPTION ".indexOf(" " + tagName + " ") < 0;
        for (int i = 0; space && i < textLen; i++) {
            space = Character.isWhitespace(text[i]);
        }
        if (!space) {
            flushText();
        }
    }

    /**
     * Reads what follows an '&amp;' and returns the character it stands for, or the characters
     * read when they name no entity. The ';' ending an entity may be left out.
     */
    private String entity() throws IOException {
        StringBuffer s = new StringBuffer("&");
        int c = read();
        boolean numeric = (c == '#');
        if (numeric) {
            s.append('#');
            c = read();
        }
        while (c >= 0 && Character.isLetterOrDigit((char) c)) {
            s.append((char) c);
            c = read();
        }
        String name = s.toString().substring(numeric ? 2 : 1);
        String value = null;
        if (numeric) {
            try {
                int n = Integer.parseInt(name);
                if (n <= 0xFFFF) {
                    value = String.valueOf((char) n);
                }
            } catch (NumberFormatException e) {
            }
        } else if (name.length() > 0) {
            value = (String) entities.get(name);
        }
        if (value == null || c != ';') {
            unread(c);
        }
        return (value == null) ? s.toString() : value;
    }

    /** Reads what follows a '&lt;'. */
    private void markup() throws IOException {
        int c = read();
        boolean endTag = (c == '/');
        if (endTag) {
            c = read();
        }
        if (c < 0 || !(Character.isLetter((char) c) || (c == '!' && !endTag))) {
            // Not markup, so the characters are text.
            addText(endTag ? "</" : "<");
            unread(c);
            return;
        }
        raw = new StringBuffer(endTag ? "</" : "<");
        raw.append((char) c);
        if (c == '!') {
            flushText("!");
            declaration();
        } else {
            unread(c);
            startOrEndTag(endTag);
        }
        raw = null;
    }

    /** Reads a comment or another declaration, raw holding "&lt;!". */
    private void declaration() throws IOException {
        int c = read();
        if (c == '-' && (c = read()) == '-') {
            while ((c = read()) >= 0) {
                int n = raw.length();
                if (c == '>' && n >= 7 && raw.charAt(n - 2) == '-' && raw.charAt(n - 3) == '-') {
                    comment(raw.toString());
                    return;
                }
            }
        } else {
            while (c >= 0 && c != '>') {
                c = read();
            }
            if (c == '>') {
                comment(raw.toString());
                return;
            }
        }
        errorString(raw.toString());
    }

    /** Reads a tag, raw holding "&lt;" or "&lt;/" and the first letter of the name next. */
    private void startOrEndTag(boolean endTag) throws IOException {
        String name = name().toUpperCase();
        flushText(name);
        TagProperties atts = endTag ? null : new TagProperties();
        int c;
        while ((c = skipSpace()) != '>') {
            if (c < 0 || c == '<') {
                unread(c);
                errorString(raw.toString());
                return;
            }
            if (endTag || c == '/') {
                continue;
            }
            if (c == '=' || c == '"' || c == '\'') {
                skipTag();
                return;
            }
            unread(c);
            String att = name().toUpperCase();
            String value = "";
            if ((c = skipSpace()) == '=') {
                c = skipSpace();
                if (c == '"' || c == '\'') {
                    value = quotedValue(c);
                    if (value == null) {
                        errorString(raw.toString());
                        return;
                    }
                } else if (c < 0 || c == '>' || c == '<') {
                    unread(c);
                    skipTag();
                    return;
                } else {
                    unread(c);
                    value = unquotedValue();
                }
            } else {
                unread(c);
            }
            atts.put(att, value);
        }
        tag(name, atts, endTag);
    }

    /** Reads a tag or attribute name. */
    private String name() throws IOException {
        StringBuffer s = new StringBuffer();
        int c;
        while ((c = read()) >= 0 && !Character.isWhitespace((char) c)
               && c != '>' && c != '<' && c != '=' && c != '/' && c != '"' && c != '\'') {
            s.append((char) c);
        }
        unread(c);
        return s.toString();
    }

    private int skipSpace() throws IOException {
        int c;
        while ((c = read()) >= 0 && Character.isWhitespace((char) c)) {
        }
        return c;
    }

    /** Reads a value up to the closing quote; null when the source ends first. */
    private String quotedValue(int quote) throws IOException {
        StringBuffer s = new StringBuffer();
        int c;
        while ((c = read()) != quote) {
            if (c < 0) {
                return null;
            }
            if (c == '&') {
                s.append(entity());
            } else {
                s.append((char) c);
            }
        }
        return s.toString();
    }

    private String unquotedValue() throws IOException {
        StringBuffer s = new StringBuffer();
        int c;
        while ((c = read()) >= 0 && !Character.isWhitespace((char) c) && c != '>' && c != '<') {
            if (c == '&') {
                s.append(entity());
            } else {
                s.append((char) c);
            }
        }
        unread(c);
        return s.toString();
    }

    /** Reads the rest of a tag that cannot be parsed and reports it as an error. */
    private void skipTag() throws IOException {
        int c;
        while ((c = read()) >= 0 && c != '>') {
            if (c == '<') {
                unread(c);
                break;
            }
        }
        errorString(raw.toString());
    }
}
