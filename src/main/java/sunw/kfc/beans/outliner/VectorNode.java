/*
 * Folder node whose children live in one Vector in insertion order; each child operation goes
 * straight to that vector, and the parent link is a separate field. printSubnodes walks the tree
 * depth first, one printed line per node.
 */
package sunw.kfc.beans.outliner;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A folder node that keeps its children in a Vector.
 *
 * @see Node
 */
public class VectorNode implements FolderNode {
    private static final String sccs_id = "@(#)VectorNode.java 1.8 96/10/02 SMI"; 
    public String getClassVersion() {
	return "@(#)VectorNode.java 1.8 96/10/02 SMI"; 
    }

    //  **********************************************************************
    //  implemented for Node class
    //  **********************************************************************

    public void setParent(FolderNode parent) {
	// Only this node's link changes; the parent's child list is not touched here.
	this.parent = parent;
    }

    public FolderNode getParent() {
	return parent;
    }


    //  **********************************************************************
    //  child operations delegate to the children vector
    //  **********************************************************************

    public int numChildren() {
	return children.size();
    }
    
    public boolean isEmpty() {
	return children.isEmpty();
    }
    
    public int indexOf(Node node) {
	return children.indexOf(node);
    }
    
    public boolean contains(Node node) {
	return children.contains(node);
    }
    
    /**
     * Removes the first child equal to node and returns false when none is found.
     */
    public boolean remove(Node node) {
	return children.removeElement(node);
    }
    
    public void removeAllNodes() {
	children.removeAllElements();
    }
    
    public Enumeration elements() {
	return children.elements();
    }
    
    public Node first() {
	// Throws NoSuchElementException when there are no children, as last does.
	return (Node) children.firstElement();
    }
    
    public Node last() { 
	return (Node) children.lastElement();
    }
    
    public Node nodeAt(int ix) {
	// Valid indexes run from 0 to numChildren() - 1; others throw ArrayIndexOutOfBoundsException.
	return (Node) children.elementAt(ix);
    }
    
    public void insertAt(Node child, int ix) 
	throws ArrayIndexOutOfBoundsException {
	// ix may equal numChildren() to append; children at ix and after shift up by one.
	children.insertElementAt(child, ix);
    }
    
    public void append(Node child) {
	children.addElement(child);
    }

    public String toString() {
	// With three children this gives the class name then " has 3 subnodes"; one child uses the
	// singular.
	if (this.numChildren() == 1) {
	    return getClass().getName() + " has 1 subnode";
	} else {
	    return getClass().getName() + " has " + 
		this.numChildren() + " subnodes";
	}
    }
    
    public void printSubnodes() {
	printSubnodes(this, 2);  // NB indent level
    }
    
    private void printSubnodes(Node node, int depth) {
	// Each level indents two spaces, so the top call at depth 2 prints four spaces before this
	// node.
	for (int i = 0; i < depth; i++) {
	    System.out.print("  ");
	}
	System.out.println(node.toString());
	if (!(node instanceof FolderNode)) return;
	
	for(Enumeration e = ((FolderNode) node).elements(); 
	    e.hasMoreElements();) {
	    Node child = (Node) e.nextElement();
	    printSubnodes(child, depth + 1);
	}
    }


    //  **********************************************************************
    //  private members
    //  **********************************************************************

    private FolderNode parent;
    private Vector children = new Vector();
}
