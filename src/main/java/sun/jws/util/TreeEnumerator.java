/*
 * Walks the subtree under a starting Tree in pre-order, reading the parent, child and sibling
 * links directly and keeping only the last node returned as state. nextElement goes down to a
 * child, across to a sibling, or up to the first ancestor below the start node that has a sibling;
 * hasMoreElements runs the same tests without moving.
 */
package sun.jws.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class TreeEnumerator implements Enumeration {
    Tree startNode;
    Tree currentNode;

    /** Create a new TreeEnumerator
     */
    TreeEnumerator(Tree tree) {
        startNode = tree;
        // Null means nextElement has not run yet, so the first call returns the start node itself.
        currentNode = null;
    }

    public boolean hasMoreElements() {
        if (currentNode == null)
            return true;
        else if (currentNode == startNode)
            return (currentNode.child != null);
        else	        // currentNode != startNode
        if ((currentNode.child == null) && (currentNode.sibling == null)) {
            // 'currentNode' is a leaf node.
            Tree p = currentNode.parent;
            while (p != startNode) {
                if (p.sibling != null)
                    return true;
                p = p.parent;
            }
            return false;
        } else
            return true;
    }

    public Object nextElement() {
        if (currentNode == null)		// First call to nextElement
            return currentNode = startNode;
        else if (currentNode.child != null)
            return currentNode = currentNode.child;
        else if (currentNode.sibling != null)
            return currentNode = currentNode.sibling;
        else {
            // 'currentNode' is a leaf node.
            Tree p = currentNode.parent;
            // The climb stops at startNode, so the start node's own siblings are never visited.
            while (p != startNode)
                if (p.sibling != null)
                    return currentNode = p.sibling;
                else
                    p = p.parent;
            throw new NoSuchElementException("TreeEnumerator");
        }
    }
}
