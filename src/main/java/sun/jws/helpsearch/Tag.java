/*
 * Defines the HTML tag kinds known to the help search. Each tag has a numeric id and flags for
 * whether it has an end tag and whether it breaks a pre block. Every constructor registers the new
 * Tag in the shared tagHashTable under its name, and the static block creates one Tag per known
 * name when the class loads. lookup returns the registered Tag for a name, or makes and registers
 * an UNKNOWN one, so later lookups of that name return the same object.
 */
package sun.jws.helpsearch;

import java.util.Hashtable;

public class Tag {
    /**
     * List of all known tags. This list is used to translate String 
     * tags to internal tags 
     */

    static Hashtable tagHashTable = new Hashtable(10);

    /**
     * Key in tagHashTable. Lookup is case-sensitive and every built-in name is lowercase, so
     * callers must lowercase names first or get UNKNOWN.
     */
    public String  name;
    public boolean hasEndTag;
    public boolean breaks;  // If this tag occurs inside a <pre>, the
			    // pre group is "broken" at the point the
			    // tag occurs.
    public short   id;
    
    /**
     * Ids are not in declaration order (FONT is 54, FORM is 67), but together they cover every
     * value from 0 to 67 with none repeated.
     */
    public static final int UNKNOWN = 0, A = 1, ADDRESS = 2, APP = 3;
    public static final int APPLET = 4, B = 5, BASE = 6, BASEFONT = 7;
    public static final int BLINK = 8, BLOCKQUOTE = 9, BODY = 10, BR = 11;
    public static final int CAPTION = 12, CENTER = 13, CITE = 14, CODE = 15;
    public static final int COMMENT = 16, DD = 17, DFN = 18, DIR = 19;
    public static final int DL = 20, DT = 21, EM = 22, FONT = 54, FORM = 67;
    public static final int H1 = 23, H2 = 24,H3 = 25,H4 = 26,H5 = 27;
    public static final int H6 = 28, HEAD = 29, HR = 30, HTML = 31, I = 32;
    public static final int IMG = 33, INPUT = 34, ISINDEX = 35, KBD = 36;
    public static final int LI = 37, LINK = 38, LISTING = 39, MENU = 40;
    public static final int META = 41, NEXTID = 42, NOBR = 43, OL = 44;
    public static final int OPTION = 45, P = 46, PARAM = 47, PRE = 48;
    public static final int STRIKEOUT = 49, SAMP = 50, SELECT = 51, STRIKE = 52;
    public static final int STRONG = 53, TABLE = 55, TD = 56, TEXTAREA = 57;
    public static final int TH = 58, TITLE = 59, TR = 60, TT = 61, U = 62;
    public static final int UL = 63, VAR = 64, WBR = 65, OBJECT = 66;
    
    /**
     * This is one more than the highest id, 67, so it can size an array indexed by id.
     */
    public static final int MAX_TAG_ID = 68;

    static {
	// Runs after tagHashTable is created because the field initializer comes first in the source;
	// placed above it, the table would still be null here. The two-argument form sets both flags
	// false, and the three-argument form sets breaks false.
	new Tag("a", true, A);
	new Tag("address", true, true, ADDRESS);
	new Tag("app", APP);
	new Tag("applet", true, APPLET);
	new Tag("b", true, B);
	new Tag("base", BASE);
	new Tag("basefont", BASEFONT);
	new Tag("blink", true, BLINK);
	new Tag("blockquote", true, true, BLOCKQUOTE);
	new Tag("body", true, true, BODY);
	new Tag("br", false, true, BR);
	new Tag("caption", true, true, CAPTION);
	new Tag("center", true, CENTER);
	new Tag("cite", true, CITE);
	new Tag("code", true, CODE);
	// The comment tag is keyed by the literal '<!comment>', so only that exact string finds it.
	new Tag("<!comment>", false, true, COMMENT);
	new Tag("dd", false, true, DD);
	new Tag("dfn", true, DFN);
	new Tag("dir", true, true, DIR);
	new Tag("dl", true, true, DL);
	new Tag("dt", false, true, DT);
	new Tag("em", true, EM);
	new Tag("font", true, FONT);
	new Tag("form", true, FORM);
	new Tag("h1", true, true, H1);
	new Tag("h2", true, true, H2);
	new Tag("h3", true, true, H3);
	new Tag("h4", true, true, H4);
	new Tag("h5", true, true, H5);
	new Tag("h6", true, true, H6);
	new Tag("head", true, true, HEAD);
	new Tag("hr", false, true, HR);
	new Tag("html", true, true, HTML);
	new Tag("i", true, I);
	new Tag("img", IMG);
	new Tag("input", INPUT);
	new Tag("isindex", ISINDEX);
	new Tag("kbd", true, KBD);
	new Tag("li", false, true, LI);
	new Tag("link", LINK);
	new Tag("listing", true, true, LISTING);
	new Tag("menu", true, true, MENU);
	new Tag("meta", META);
	new Tag("nextid", NEXTID);
	new Tag("nobr", NOBR);
	new Tag("ol", true, true, OL);
	new Tag("option", OPTION);
	new Tag("p", false, true, P);
	new Tag("param", PARAM);
	new Tag("pre", true, true, PRE);
	new Tag("s", true, STRIKEOUT);
	new Tag("samp", true, SAMP);
	new Tag("select", true, SELECT);
	new Tag("strike", true, STRIKE);
	new Tag("strong", true, STRONG);
	new Tag("table", true, true, TABLE);
	new Tag("td", true, TD);
	new Tag("textarea", true, TEXTAREA);
	new Tag("th", true, TH);
	new Tag("title", true, true, TITLE);
	new Tag("tr", true, TR);
	new Tag("tt", true, TT);
	new Tag("u", true, U);
	new Tag("ul", true, true, UL);
	new Tag("var", true, VAR);
	new Tag("wbr", WBR);
	new Tag("object", true, OBJECT);
    }

    public Tag(String name, boolean hasEndTag, boolean breaks, int id) {
	// A later Tag with the same name replaces the earlier one in the table, though the earlier
	// object still exists for any holder.
	tagHashTable.put(name, this);
	this.name = name;
	this.hasEndTag = hasEndTag;
	this.breaks = breaks;
	// Stored as a short; every id fits, the largest being 67.
	this.id = (short)id;
    }

    public Tag(String name, boolean hasEndTag, int id) {
	this(name, hasEndTag, false, id);
    }

    public Tag(String name, int id) {
	this(name, false, false, id);
    }

    public static Tag lookup(String name){
	Tag temp;
	
	if((temp = (Tag)tagHashTable.get(name)) == null){
	    // The UNKNOWN tag registers itself through the constructor, so repeated lookups of that
	    // name share one object with id 0 and both flags false.
	    temp = new Tag(name, Tag.UNKNOWN);
	}
	return temp;
    }
}
