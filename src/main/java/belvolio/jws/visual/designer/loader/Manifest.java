package belvolio.jws.visual.designer.loader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A jar manifest: a list of MessageHeader sections, the main section first,
 * then one section for each entry it describes, naming it with "Name".
 */
public class Manifest {

	private Vector entries = new Vector();

	public Manifest() {
	}

	/**
	 * Parses the bytes of a manifest file (UTF-8).  A blank line ends a
	 * section, and a line starting with a space continues the value of the
	 * line above.
	 */
	public Manifest(byte[] bytes) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(bytes), "UTF8"));
		MessageHeader section = null;
		String key = null, value = null, line;

		while ((line = in.readLine()) != null) {
			if (line.startsWith(" ")) {
				if (key == null)
					throw new IOException("Manifest: continuation line without a header: " + line);
				value = value + line.substring(1);
				continue;
			}
			if (key != null)
				section.add(key, value);
			key = null;
			if (line.length() == 0) {
				if (section != null)
					addEntry(section);
				section = null;
				continue;
			}
			int colon = line.indexOf(':');
			if (colon <= 0)
				throw new IOException("Manifest: invalid header line: " + line);
			if (section == null)
				section = new MessageHeader();
			key = line.substring(0, colon).trim();
			value = line.substring(colon + 1).stripLeading();
		}
		if (key != null)
			section.add(key, value);
		if (section != null)
			addEntry(section);
	}

	/**
	 * True for the name of a jar's manifest entry, in any case.
	 */
	public static boolean isManifestName(String name) {
		return "META-INF/MANIFEST.MF".equalsIgnoreCase(name);
	}

	/**
	 * The sections, as MessageHeaders, in their order.
	 */
	public Enumeration entries() {
		return entries.elements();
	}

	public void addEntry(MessageHeader entry) {
		entries.addElement(entry);
	}

	/**
	 * Returns the section whose "Name" is the given entry name, or null.
	 */
	public MessageHeader getEntry(String name) {
		for (Enumeration e = entries(); e.hasMoreElements(); ) {
			MessageHeader mh = (MessageHeader)e.nextElement();
			if (name.equals(mh.findValue("Name")))
				return mh;
		}
		return null;
	}

	/**
	 * Writes the manifest (UTF-8) to the stream, which is flushed but left
	 * open.
	 */
	public void stream(OutputStream out) throws IOException {
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF8"));
		for (Enumeration e = entries(); e.hasMoreElements(); )
			((MessageHeader)e.nextElement()).print(pw);
		// checkError flushes the writer first.
		if (pw.checkError())
			throw new IOException("Manifest: cannot write the manifest");
	}
}
