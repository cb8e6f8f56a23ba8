/*
 * A one-pass command enumeration backed by a Vector. The cursor only moves forward, and calling
 * nextElement past the end throws ArrayIndexOutOfBoundsException from elementAt.
 */
package sun.jws.explore;

import java.util.Vector;

public class SimpleCommandEnumeration implements CommandEnumeration {

    protected SimpleCommandEnumeration() {
        super();
    }

    protected void addElement(Command element) {
        elts.addElement(element);
    }
    public boolean hasMoreElements() {
        return (idx < elts.size());
    }
    public Command nextElement() {
        return (Command) elts.elementAt(idx++);
    }

    private int idx;
    private Vector elts = new Vector();
}
