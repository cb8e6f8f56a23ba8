package sunw.kfc.beans.outliner;

import java.util.Enumeration;

/**
 * A node that holds other nodes.
 *
 * @see VectorNode
 * @see OutlinerFolder
 */
public interface FolderNode extends Node {
    /**
     * The children, first to last.
     */
    public Enumeration elements();

    /**
     * @return	whether the node was a child and is removed.
     */
    public boolean remove(Node node);
}
