package sun.jws.util;

/**
 * A node of a Graph, with the arcs that leave it and the arcs that reach it.
 */
public class Node {
    public Object clientData;
    public FastVector toArcs = new FastVector(4);
    public FastVector fromArcs = new FastVector(4);

    Node(Object clientData) {
        this.clientData = clientData;
    }

    /** Adds an arc that leaves this node. */
    public void addToArc(Arc arc) {
        toArcs.addElement(arc);
    }

    /** Adds an arc that reaches this node. */
    public void addFromArc(Arc arc) {
        fromArcs.addElement(arc);
    }
}
