/*
 * Holds one directed arc from fromNode to toNode, with clientData object kept for the caller.
 */
package sun.jws.util;

/**
 * A directed arc of a Graph.
 */
public class Arc {
    public Node fromNode;
    public Node toNode;
    public Object clientData;

    public Arc(Node fromNode, Node toNode, Object clientData) {
        this.fromNode = fromNode;
        this.toNode = toNode;
        this.clientData = clientData;
    }
}
