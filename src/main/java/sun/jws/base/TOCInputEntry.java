/*
 * A growable char buffer for one raw TOC record; it starts at 1024 chars, doubles when full, and
 * clear() resets the length without freeing storage.
 */
package sun.jws.base;

class TOCInputEntry {

    TOCInputEntry() { clear(); }

    char[] buf = new char[1024];
    int buflen, nfields;

    void clear() { buflen = nfields = 0; }
	    
    void add(char c) {
	if (buflen >= buf.length) {
	    char[] x = new char[buf.length * 2];
	    System.arraycopy(buf, 0, x, 0, buf.length);
	    buf = x;
	}
	buf[buflen++] = c;
    }

    int length() { return buflen; }
    String getEntry() { return new String(buf, 0, buflen); }
}
