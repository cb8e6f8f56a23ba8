package sunw.kfc.beans.outliner;

/**
 * A node of a tree: it knows the folder it belongs to.
 *
 * @see FolderNode
 */
public interface Node {
    /**
     * Only records the parent; the parent's children are not changed.
     */
    public void setParent(FolderNode parent);

    /**
     * Null for the top of a tree.
     */
    public FolderNode getParent();
}
