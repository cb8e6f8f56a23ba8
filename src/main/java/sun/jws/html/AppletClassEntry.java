/*
 * Holds a class name, a slice of class bytes given by a start offset and length, and an Identity
 * array.
 */
package sun.jws.html;

import java.security.Identity;

class AppletClassEntry {
    byte[] classBuf;
    int start, len;
    String name;
    Identity[] ids;

    AppletClassEntry(byte[] buf, int start, int length, String classname,
		     Identity[] ids) {
	classBuf = buf;
	this.start = start;
	this.len = length;
	name = classname;
	this.ids = ids;
    }

    /**
     * Hashes by class name alone, ignoring the bytes and identities.
     */
    public int hashCode() {
	return name.hashCode();
    }

    public String toString() {
	return "className=" + name;
    }
}
