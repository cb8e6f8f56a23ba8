package sun.jws.util;

/**
 * The size of a tree, as counted by Tree.getTreeMetrics.
 */
public class TreeMetrics {
    public int numNodes;
    public int maxDepth;
}
