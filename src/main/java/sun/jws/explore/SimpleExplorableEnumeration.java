package sun.jws.explore;

import java.util.Vector;

/**
 * The same one-pass Vector enumeration for Explorables. hasMoreElements checks the live size, so
 * elements added after reading has started are still returned.
 */
public class SimpleExplorableEnumeration implements ExplorableEnumeration {

    public SimpleExplorableEnumeration() {
        super();
    }

    public void addElement(Explorable element) {
        elts.addElement(element);
    }
    public boolean hasMoreElements() {
        return (idx < elts.size());
    }
    public Explorable nextElement() {
        return (Explorable) elts.elementAt(idx++);
    }

    private int idx;
    private Vector elts = new Vector();
}
