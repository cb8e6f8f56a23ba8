package sun.jws.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A directed graph whose nodes are told apart by their data: a node added
 * with data that the comparator finds equal to an existing node's is that
 * node.  The key is a hash of the data that narrows the search.
 */
public class Graph {
    public FastVector nodes = new FastVector(64);
    private QuickSortComparator comparator;
    private Hashtable buckets = new Hashtable();

    public Graph(QuickSortComparator comparator) {
        this.comparator = comparator;
    }

    /** The node holding data equal to data, added if there is none. */
    public Node addNode(int key, Object data) {
        Integer k = new Integer(key);
        Vector bucket = (Vector) buckets.get(k);
        if (bucket == null) {
            bucket = new Vector(1);
            buckets.put(k, bucket);
        }
        for (int i = 0; i < bucket.size(); i++) {
            Node node = (Node) bucket.elementAt(i);
            if (comparator.compare(node.clientData, data) == 0)
                return node;
        }
        Node node = new Node(data);
        bucket.addElement(node);
        nodes.addElement(node);
        return node;
    }
}
