package belvolio.jws.visual.rt.type;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import belvolio.jws.visual.rt.base.Global;

/**
 * Splits the list syntax of .gui and palette files into its elements. Elements are
 * separated by white space and are one of:
 * <ul>
 * <li>a word, ended by white space;
 * <li>a group in braces, which may nest; the element is the text between the outer braces,
 *     as it stands, to be split again later. Braces inside a quoted string in it do not count;
 * <li>a string in double quotes, with the escapes \" \\ \n \r \t.
 * </ul>
 * For example <code>Root root1 {text "a b" child list {x}}</code> has the three elements
 * "Root", "root1" and <code>text "a b" child list {x}</code>.
 */
public class ListParser {
    private Vector list = new Vector();

    public ListParser(String str) {
	int len = str.length();
	int i = 0;
	for (;;) {
	    while (i < len && Character.isWhitespace(str.charAt(i))) {
		i++;
	    }
	    if (i >= len) {
		return;
	    }
	    char c = str.charAt(i);
	    if (c == '{') {
		int start = i + 1;
		int depth = 1;
		for (i++; depth > 0; i++) {
		    if (i >= len) {
			throw new ParseException(Global.fmtMsg(
			    "belvolio.jws.visual.rt.type.ListParser.FMT.noCloseBrace", str));
		    }
		    c = str.charAt(i);
		    if (c == '"') {
			i = skipString(str, i, null);
		    } else if (c == '{') {
			depth++;
		    } else if (c == '}') {
			depth--;
		    }
		}
		list.addElement(str.substring(start, i - 1));
	    } else if (c == '"') {
		StringBuffer buf = new StringBuffer();
		i = skipString(str, i, buf) + 1;
		list.addElement(buf.toString());
	    } else {
		int start = i;
		while (i < len && !Character.isWhitespace(str.charAt(i))) {
		    i++;
		}
		list.addElement(str.substring(start, i));
	    }
	}
    }

    /**
     * Steps over the quoted string that starts at index i, putting its unescaped text into
     * buf unless that is null, and returns the index of the closing quote.
     */
    private static int skipString(String str, int i, StringBuffer buf) {
	for (i++; i < str.length(); i++) {
	    char c = str.charAt(i);
	    if (c == '"') {
		return i;
	    }
	    if (c == '\\' && i + 1 < str.length()) {
		c = str.charAt(++i);
		c = (c == 'n') ? '\n' : (c == 'r') ? '\r' : (c == 't') ? '\t' : c;
	    }
	    if (buf != null) {
		buf.append(c);
	    }
	}
	throw new ParseException(Global.fmtMsg(
	    "belvolio.jws.visual.rt.type.ListParser.FMT.noCloseQuote", str));
    }

    public Enumeration elements() {
	return list.elements();
    }

    /**
     * The elements of str. The callers read them in groups of n (for example type, name and
     * value triples) and report a short last group themselves.
     */
    public static Enumeration getListElements(String str, int n) {
	return new ListParser(str).elements();
    }

    /**
     * Reads str as key and value pairs into a table.
     */
    public static Hashtable makeListTable(String str) {
	Vector v = new ListParser(str).list;
	if (v.size() % 2 != 0) {
	    throw new ParseException(Global.fmtMsg(
		"belvolio.jws.visual.rt.type.ListParser.FMT.notPairs", str));
	}
	Hashtable table = new Hashtable();
	for (int i = 0; i < v.size(); i += 2) {
	    table.put(v.elementAt(i), v.elementAt(i + 1));
	}
	return table;
    }

    /**
     * Appends s so that it reads back as one element: as it is when it is a plain word,
     * else in double quotes with escapes. With force it is always quoted, which also makes
     * it a Java string literal.
     */
    public static void quote(String s, StringBuffer buf, boolean force) {
	boolean plain = !force && s.length() > 0;
	for (int i = 0; plain && i < s.length(); i++) {
	    char c = s.charAt(i);
	    plain = !Character.isWhitespace(c) && c != '{' && c != '}' && c != '"'
		&& c != '\\';
	}
	if (plain) {
	    buf.append(s);
	    return;
	}
	buf.append('"');
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '"' || c == '\\') {
		buf.append('\\').append(c);
	    } else if (c == '\n') {
		buf.append("\\n");
	    } else if (c == '\r') {
		buf.append("\\r");
	    } else if (c == '\t') {
		buf.append("\\t");
	    } else {
		buf.append(c);
	    }
	}
	buf.append('"');
    }
}
