/*
 * A growable character buffer holds one record's text: add appends and doubles the array when it
 * is full, charAt returns 0 past the end, and clear resets the length for reuse.
 */
package sun.jws.help;

class Entry {
    char buf[] = new char[1024];
    int buflen, nfields;

    Entry() {
	clear();
    }

    void clear() {
	buflen = nfields = 0;
    }

    void add(char c) {
	if (buflen >= buf.length) {
	    char newbuf[] = new char[buf.length * 2];
	    System.arraycopy(buf, 0, newbuf, 0, buf.length);
	    buf = newbuf;
	}
	buf[buflen++] = c;
    }

    int length() {
	return buflen;
    }

    char charAt(int pos) {
	if (pos < buflen) {
	    return buf[pos];
	} else {
	    return 0;
	}
    }

    String getEntry() {
	return new String(buf, 0, buflen);
    }
}
