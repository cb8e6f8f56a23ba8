package belvolio.jws.visual.designer.loader;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * One section of RFC822-style "Key: value" header lines, as found in a
 * jar manifest.  Printed, the section ends with a blank line.
 */
public class MessageHeader {

	private Vector keys = new Vector();
	private Vector values = new Vector();

	public MessageHeader() {
	}

	/**
	 * Appends a header line; a key may occur more than once.
	 */
	public void add(String key, String value) {
		keys.addElement(key);
		values.addElement(value);
	}

	/**
	 * Returns the value of the first header with this key, whose case does
	 * not matter, or null if there is none.
	 */
	public String findValue(String key) {
		for (int i = 0; i < keys.size(); i++) {
			if (key.equalsIgnoreCase((String)keys.elementAt(i)))
				return (String)values.elementAt(i);
		}
		return null;
	}

	/**
	 * Writes the header lines and the blank line that ends the section.
	 */
	public void print(PrintWriter out) {
		for (int i = 0; i < keys.size(); i++)
			out.print(keys.elementAt(i) + ": " + values.elementAt(i) + "\r\n");
		out.print("\r\n");
	}
}
