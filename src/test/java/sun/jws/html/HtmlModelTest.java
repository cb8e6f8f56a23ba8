package sun.jws.html;

import static org.junit.Assert.*;
import static sun.jws.html.HtmlEditTest.html;

import org.junit.Test;

import sun.jws.util.Tree;

/** The document model under the jobs: parsing, canonify, the content model, undo. */
public class HtmlModelTest {

    static Document parse(String s) throws InterruptedException {
	Document d = new Document(s);
	for (int i = 0; i < 200 && d.parserIsRunning(); i++) Thread.sleep(10);
	return d;
    }

    /** A tag (a text for "'...") holding kids. */
    static Tag tag(String name, Tag... kids) {
	Tag t = name.startsWith("'") ? new Text(name.substring(1)) : new Tag(name);
	Tree last = null;
	for (Tag k : kids) {
	    k.reparent(t, last);
	    last = k;
	}
	return t;
    }

    @Test
    public void parseWritesCanonicalHtml() throws Exception {
	Document d = parse("<html><head><title>T</title></head><body><p>one &amp; two&#33;<p>three"
	    + "<ul><li>a<li>b &lt;c&gt;</ul>x<br>y<img src=a.gif></body></html>");
	assertEquals("<document><HTML><HEAD><TITLE>T</TITLE></HEAD><BODY><P>one &amp; two!</P><P>three</P>"
	    + "<UL><LI>a</LI><LI>b &lt;c&gt;</LI></UL>x<BR></BR>y<IMG SRC=\"a.gif\"></IMG></BODY></HTML>", html(d));
	Tree p = d.child.child.sibling.child;
	assertEquals("one & two!", new String(((Text) p.child).contents));
    }

    @Test
    public void parsingReadsAttributesCommentsAndUnknownTags() throws Exception {
	Document d = parse("<P align=center Class='x y' nowrap>t</P><!-- note --><foo bar=1>u</foo>");
	Tag p = (Tag) d.child.child.child;
	assertEquals("P", p.name);
	assertEquals("center", p.attributes.get("ALIGN"));
	assertEquals("x y", p.attributes.get("CLASS"));
	assertEquals("", p.attributes.get("NOWRAP"));
	String out = html(d);
	assertTrue(out, out.contains("<FOO BAR=1>u</FOO>"));
	assertTrue("the comment is written back: " + out, out.contains("<!-- note -->"));
	// an attribute without a value reads back as it was written
	Document again = parse(out.substring("<document>".length()));
	assertEquals(p.attributes, ((Tag) again.child.child.child).attributes);
    }

    @Test
    public void canonifyRepairsTheTree() throws Exception {
	Document d = new Document();
	tag("HTML", tag("BODY", tag("B", tag("P", tag("'x"))), tag("I", tag("'a")), tag("B"), tag("'z"), tag("BR")),
	    tag("HEAD", tag("TITLE", tag("'T")))).reparent(d, null);
	assertTrue(d.canonify());
	assertEquals("<document><HTML><HEAD><TITLE>T</TITLE></HEAD><BODY><P>x</P><I>a</I>z<BR></BR></BODY></HTML>", html(d));
	assertFalse("a canonical tree stays as it is", d.canonify());

	Document loose = new Document();
	tag("'loose").reparent(loose, null);
	loose.canonify();
	assertEquals("<document><HTML><BODY>loose</BODY></HTML>", html(loose));
    }

    @Test
    public void contentModelPlacesAndClosesTags() {
	for (String s : "UL>LI TABLE>TR TR>TD P>B HEAD>TITLE SELECT>OPTION DL>DD FRAMESET>FRAME B-TABLE B-P BODY-TITLE A-A BODY-FRAME".split(" "))
	    assertEquals(s, s.contains(">"), new Tag(s.split("\\W")[0]).canBeParentOf(new Tag(s.split("\\W")[1])));
	assertTrue(new Tag("P").isClosedByTag("P", Tag.CONTENTS_STRICT));
	assertTrue(new Tag("LI").isClosedByTag("LI", Tag.CONTENTS_STRICT));
	assertFalse(new Tag("UL").isClosedByTag("LI", Tag.CONTENTS_STRICT));
    }

    @Test
    public void undoRestoresAndNewEditDropsRedo() throws Exception {
	Document d = parse("<P>one</P>");
	Tag body = (Tag) d.child.child;
	String[] states = new String[2];
	for (int i = 0; i < 2; i++) {
	    states[i] = html(d);
	    d.addToUndoQueue(new UndoStateDefault(d, d.getFirstTagPos(), "add"));
	    tag("HR").reparent(body, body.getLastChild());
	}
	d.undo(d.getFirstTagPos());
	assertEquals(states[1], html(d));
	d.undo(d.getFirstTagPos());
	assertEquals(states[0], html(d));
	assertFalse(d.hasUndoEntries());
	d.redo(d.getFirstTagPos());
	assertEquals(states[1], html(d));
	assertTrue(d.hasRedoEntries());
	d.addToUndoQueue(new UndoStateDefault(d, d.getFirstTagPos(), "add"));
	assertFalse("a new edit drops what could be redone", d.hasRedoEntries());
	d.undo(d.getFirstTagPos());
	assertEquals(states[1], html(d));
    }
}
