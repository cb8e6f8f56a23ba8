/*
 * Checks the string forms that Converter gives values of each type name, and the ListParser that
 * splits the brace-and-quote lists those forms use. roundTrip writes a value, compares it with the
 * expected text, reads it back and writes it again, so a reading that drops or changes a part
 * shows as a second mismatch. Bad input must raise a ParseException that names the bad text. A
 * type with no converter still gets an UnknownTypeConverter rather than null.
 */
package belvolio.jws.visual.rt.type;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.Test;

public class ConverterTest {

	/** Converts x to its saved string, asserts that string, reads it back and returns it. */
	private static Object roundTrip(String type, Object x, String saved) {
		Converter c = Converter.getConverter(type);
		assertEquals(saved, c.convertToString(x));
		Object back = c.convertFromString(saved);
		// Writing the value read back must give the same saved string, which catches a reading
		// that loses data even for a type without a useful equals.
		assertEquals(saved, c.convertToString(back));
		return back;
	}

	@Test
	public void valuesRoundTripThroughTheirStrings() {
		assertEquals(new Font("Dialog", Font.BOLD, 12),
			roundTrip("java.awt.Font", new Font("Dialog", Font.BOLD, 12), "Dialog;bold;12"));
		assertEquals(new Point(311, -4), roundTrip("java.awt.Point", new Point(311, -4), "311,-4"));
		// "[I" and "[Ljava.lang.String;" are JVM array type names; an int array is saved as its
		// numbers joined by commas.
		assertArrayEquals(new int[] {14, 0}, (int[]) roundTrip("[I", new int[] {14, 0}, "14,0"));
		assertArrayEquals(new String[] {"a,b", "c\\", "d"},
			(String[]) roundTrip("[Ljava.lang.String;", new String[] {"a,b", "c\\", "d"}, "a\\,b,c\\\\,d"));
		// An empty string reads as an int array of length 0, not as one empty element.
		assertEquals(0, ((int[]) Converter.getConverter("[I").convertFromString("")).length);

		// Semicolon-separated key=value pairs, with names for anchor and fill and four
		// comma-separated insets; the saved string must match the order the converter writes.
		String gbc = "x=0;y=1;width=2;height=0;weightx=1.0;weighty=0.5;anchor=northwest;fill=both;"
			+ "ipadx=3;ipady=4;insets=1,2,3,4";
		roundTrip("belvolio.jws.visual.rt.awt.GBConstraints",
			new belvolio.jws.visual.rt.awt.GBConstraints(gbc), gbc);
		assertEquals(java.awt.GridBagConstraints.SOUTH, ((AnchorEnum) roundTrip(
			"belvolio.jws.visual.rt.type.AnchorEnum", new AnchorEnum("south"), "south")).intValue());

		// The op list is read from a brace form, where code is raw text up to its matching brace
		// even with a quoted brace inside, and it is saved again with the code in double quotes
		// and its inner quotes escaped.
		Op[] ops = (Op[]) roundTrip("[Lbelvolio.jws.visual.rt.type.Op;",
			Converter.getConverter("[Lbelvolio.jws.visual.rt.type.Op;").convertFromString(
				"{target b1 event 1001 code {f(\"}\");}} {message Done}"),
			"{target b1 event 1001 code \"f(\\\"}\\\");\"} {message Done}");
		assertEquals("f(\"}\");", ops[0].action.code);
		// The first op's filter matches target b1 with an ACTION_EVENT (id 1001), and not target
		// b2.
		assertTrue(ops[0].filter.match("b1", null, new java.awt.Event(null, java.awt.Event.ACTION_EVENT, null)));
		assertFalse(ops[0].filter.match("b2", null, new java.awt.Event(null, java.awt.Event.ACTION_EVENT, null)));
		assertFalse(ops[1].hasCode());
		// The second op has no code and matches any target name when the message is Done.
		assertTrue(ops[1].filter.match("any", "Done", null));
	}

	@Test
	public void badValuesAndUnknownTypesAreRefused() {
		String[][] bad = {
			{"java.lang.Boolean", "yes"}, {"java.lang.Integer", "1x"}, {"java.awt.Point", "1"},
			{"java.awt.Color", "1,2,300"}, {"java.awt.Font", "Dialog;heavy;12"}, {"[D", "1,x"},
			{"belvolio.jws.visual.rt.awt.GBConstraints", "x=0;up=1"},
			{"belvolio.jws.visual.rt.awt.GBConstraints", "x=0;fill=sideways"},
			{"belvolio.jws.visual.rt.type.AnchorEnum", "up"},
			{"[Lbelvolio.jws.visual.rt.type.Op;", "{code {x();}}"},
		};
		for (String[] b : bad) {
			try {
				Converter.getConverter(b[0]).convertFromString(b[1]);
				fail(b[0] + " read " + b[1]);
			} catch (ParseException ex) {
				// Each ParseException message must quote the refused text, for example "1x" for
				// Integer.
				assertTrue(ex.getMessage(), ex.getMessage().contains(b[1]));
			}
		}
		assertFalse(Converter.hasConverter("java.util.Date"));
		// getConverter does not return null for a type with no converter.
		assertTrue(Converter.getConverter("java.util.Date") instanceof UnknownTypeConverter);
	}

	@Test
	public void listParserSplitsNestedListsAndQuotes() {
		Enumeration e = new ListParser("a {b {c d} \"}\"} \"e \\\"f\\\"\\n\" {}").elements();
		assertEquals("a", e.nextElement());
		// A braced element keeps its inner text as it is, nested braces and quotes included; a
		// quoted element has its escapes resolved (\" to a quote, \n to a newline); {} is the
		// empty string.
		assertEquals("b {c d} \"}\"", e.nextElement());
		assertEquals("e \"f\"\n", e.nextElement());
		assertEquals("", e.nextElement());
		assertFalse(e.hasMoreElements());

		for (String s : new String[] {"plain", "", "two words", "{", "q\"\\\t"}) {
			StringBuffer buf = new StringBuffer();
			// With false, quote adds quoting only where needed, and for each sample (an empty
			// string and a lone brace included) parsing the result gives back the one original
			// element.
			ListParser.quote(s, buf, false);
			assertEquals(buf.toString(), s, new ListParser(buf.toString()).elements().nextElement());
		}
		StringBuffer buf = new StringBuffer();
		ListParser.quote("plain", buf, true);
		// With true, even a plain word is put in quotes.
		assertEquals("\"plain\"", buf.toString());

		// makeListTable reads alternating keys and values; braces let a value hold a space.
		Hashtable t = ListParser.makeListTable("label {My Tools} icon a.gif");
		assertEquals("My Tools", t.get("label"));
		assertEquals("a.gif", t.get("icon"));
		// An unclosed brace or quote, or an odd number of items, raises ParseException.
		for (String s : new String[] {"a {b", "a \"b", "odd pairs three"}) {
			try {
				ListParser.makeListTable(s);
				fail(s);
			} catch (ParseException ex) {
			}
		}
	}
}
