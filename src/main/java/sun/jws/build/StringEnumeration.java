package sun.jws.build;

import java.util.Vector;

/**
 * A list of strings read through a cursor. An element added while the list is being enumerated is
 * still returned, so a translator picks up the files added during its own build.
 */
class StringEnumeration {

    private Vector elements;
    private int next = 0;

    StringEnumeration() {
	elements = new Vector();
    }

    StringEnumeration(Vector strings) {
	elements = (Vector) strings.clone();
    }

    void addElement(String s) {
	elements.addElement(s);
    }

    boolean contains(String s) {
	return elements.contains(s);
    }

    int size() {
	return elements.size();
    }

    boolean isEmpty() {
	return elements.isEmpty();
    }

    /**
     * Starts the enumeration again at the first element.
     */
    void reset() {
	next = 0;
    }

    public boolean hasMoreElements() {
	return next < elements.size();
    }

    public String nextElement() {
	return (String) elements.elementAt(next++);
    }
}
