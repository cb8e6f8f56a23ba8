package sun.jws.helpsearch;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;

import sun.jws.util.HTMLParser;
import sun.jws.util.TagProperties;

/**
 * The base of the help parsers. parse() reads the HTML input with the HTML tokenizer and fills
 * html: its text is the document's text without the markup, and each tag is added at the offset
 * in that text where it occurs.
 */
public class Parser extends HTMLParser {

    protected Document    html;		// the document being filled
    protected PrintStream verbose;	// can be null

    private StringBuffer  text = new StringBuffer();

    public Parser() {
	super((Reader)null);
    }

    /**
     * Sets the input that parse() reads.
     */
    protected void readInput(Reader reader) {
	setInput(reader);
    }

    /**
     * Parses the input to its end, then gives the collected text to html.
     */
    public void parse() throws IOException {
	super.parse();
	char[] t = new char[text.length()];
	text.getChars(0, t.length, t, 0);
	html.setText(t);
    }

    protected void tag(String name, TagProperties atts, boolean endTag) {
	Tag tag = Tag.lookup(name.toLowerCase());

	if (endTag) {
	    html.endTag(tag, text.length());
	} else {
	    html.startTag(tag, text.length());
	}
    }

    protected void flush(char[] buf, int offset, int length) {
	text.append(buf, offset, length);
    }

    /**
     * Comments and declarations are kept as the comment tag, without their text.
     */
    protected void comment(String s) {
	html.startTag(Tag.lookup("<!comment>"), text.length());
    }

    protected String documentAttribute(String s) {
	return null;
    }

    /**
     * Markup that cannot be read is left out.
     */
    protected void errorString(String s) {
    }
}
