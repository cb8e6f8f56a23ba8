package sun.jws.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;

import sun.jpro.i18n.I18N;

public class Tree {

    // for cycle detection when verifying a tree

    public static final int MAX_DEPTH    = 1000000;
    public static final int MAX_CHILDREN = 1000000;

    public Tree parent  = null;
    public Tree child   = null;
    public Tree sibling = null;

    // public inquires

    public Tree getParent() {

        return parent;

    }  // getParent

    public int getNumChildren() {

        int i = 0;
        Tree t;
        for (t=child; t != null; t=t.sibling) i++;
        return i;

    }  // getNumChildren

    public Tree getLeftSibling() {

        if (parent == null)        return null;
        if (parent.child == this)  return null;

        Tree t;
        for (t=parent.child; t!= null && t.sibling != this; t=t.sibling) ;
        return t;

    }  // getLeftSibling

    public Tree getRightSibling() {

        return sibling;

    }  // getRightSibling

    public Tree getFirstChild() {

        return child;

    }  // getFirstChild

    public Tree getLastChild() {

        Tree t;
        for (t=child; t != null && t.sibling != null; t=t.sibling);
        return t;

    }  // getLastChild

    public boolean isRoot() {

        return (parent == null);

    }  // isRoot

    public Tree getRoot() {

        return (parent!=null)? parent.getRoot() : this;

    }  // getRoot

    public TreeMetrics getTreeMetrics() {

        TreeMetrics stats = new TreeMetrics();
        TreeMetrics childMetrics = null;
        Tree oneChild=null;
        int newDepth = 1;

        stats.numNodes = 1;
        stats.maxDepth = 1;
        for (oneChild=child; oneChild!=null; oneChild=oneChild.sibling) {
            childMetrics   = oneChild.getTreeMetrics();
            stats.numNodes += childMetrics.numNodes;
            newDepth       = 1+childMetrics.maxDepth;
            if  (newDepth > stats.maxDepth)
                    stats.maxDepth = newDepth;
        }

        return stats;

    }  // getTreeMetrics

    public int getNodeDepth() {

        int depth = 0;
        Tree node = null;

        depth = 0;
        node  = this;
        while (node!=null) {
            depth++;
            node = node.parent;
        }
        return depth;

    }  // getNodeDepth

    public Tree getPreviousLeaf() {

        Tree t1 = null;

        if (parent == null) return null;
        if (parent.child == this) return parent.getPreviousLeaf();

        t1 = getLeftSibling();

        if (t1.child == null)  return t1;
        else
            return t1.getRightLeaf();

    }  // getPreviousLeaf

    public Tree getRightLeaf() {

        Tree t = null;

        if (child == null)
            return this;

        t = child;
        while (t.sibling != null) {
            t = t.sibling;
        }

        if (t.child == null)
            return t;
        else
            return t.getRightLeaf();

    }  // getRightLeaf()

    public Tree getNextLeaf() {

        Tree leaf = null;
        Tree ancestor = null;

        if (child != null) {
            leaf = child.getLeftLeaf();
        } else if (sibling != null) {
            leaf = sibling.getLeftLeaf();
        } else if (parent != null) {
            ancestor = parent;
            while (ancestor != null) {
                if (ancestor.sibling != null) {
                    leaf = ancestor.sibling.getLeftLeaf();
                    break;
                }
                ancestor = ancestor.parent;
            }
        }
        return leaf;

    }  // getNextLeaf

    public Tree getLeftLeaf() {

        return (child == null)?  this : child.getLeftLeaf();

    }  // getLeftLeaf

    public boolean isDescendantOf(Tree tree) {

        if (parent == null) return false;
        if (parent == tree) return true;
        return parent.isDescendantOf(tree);

    }  // isDescendantOf

    public boolean hasDescendant(Tree tree) {

        Tree p = tree;
        while ((p != null) && (p != this))
            p = p.parent;

        if (p == this)
            return true;
        else
            return false;

    }  // hasDescendant

    public Tree getChildThatIsAncestorOf(Tree descendantNode) {

        Tree whichChild = descendantNode;
        while ((whichChild != null) && (whichChild.parent!=this))
            whichChild=whichChild.parent;
        return whichChild;

    }  // getChildThatIsAncestorOf

    public Tree getCommonParent(Tree x, Tree y) {

        Tree common = null;

        if (x == y) return x;

        Stack pathX = getPath(x);
        Stack pathY = getPath(y);
        return getCommonParent(pathX,pathY);

    }  // getCommonParent

    public Tree getCommonParent(Stack pathX, Stack pathY) {

        Tree common = null;

        while (!pathX.empty() && !pathY.empty() && pathX.peek()==pathY.peek()) {
            common = (Tree) pathX.pop();
            pathY.pop();
        }
        return common;

    }  // getCommonParent

    Stack getPath(Tree t) {

        Stack path = new Stack();
        Tree node  = null;

        node = t;
        while (node != null) {
            path.push(node);
            node = node.parent;
        }
        return path;

    }  // getPath

    // public modifiers

    public void reparent(Tree newParent, Tree newLeftSibling) {

        if (parent==newParent) {
            if (newLeftSibling == null) {
                if ((parent == null) || (parent.child == this))
                    return;
            } else {
                if ((parent!=null) && (newLeftSibling.sibling == this))
                    return;
            }
        }

        if (parent!=null) {
            if (parent.child != this) {
                Tree leftSibling = parent.child;
                while (leftSibling.sibling != this)
                    leftSibling = leftSibling.sibling;
                leftSibling.sibling = sibling;
            } else
                parent.child = sibling;
            sibling = parent = null;
        }

        if (newParent!=null) {
            parent = newParent;
            if (newLeftSibling == null) {
                sibling = newParent.child;
                newParent.child = this;
            } else {
                sibling = newLeftSibling.sibling;
                newLeftSibling.sibling = this;
            }
        }
    }  // reparent

    public final void insertSiblingLeft(Tree newLeftSibling) {

        if (newLeftSibling==null) return;

        if (newLeftSibling.sibling  == this)
            return;

        if (parent==null)  throw new NullPointerException();

        if (parent.child == this) {
            newLeftSibling.reparent(parent,null);
        } else {
            for (Tree prev=parent.child; prev.sibling!=null; prev=prev.sibling)
                if (prev.sibling==this) {
                    newLeftSibling.reparent(parent, prev);
                    return;
                }
        }
    }  // insertSiblingLeft

    public final void insertSiblingRight(Tree newRightSibling) {

        if (newRightSibling!=null && sibling != newRightSibling)
            newRightSibling.reparent(parent, this);

    }  // insertSiblingRight

    public final void insertFirstChild(Tree newChild) {

        if (newChild != null && child != newChild)
            newChild.reparent(this, null);

    }  // insertFirstChild

    public void appendChild(Tree newChild) {

        Tree prevChild = getLastChild();
        if (newChild!=null && prevChild != newChild)
            newChild.reparent(this,prevChild);

    }  // appendChild

    public final void stealChildren(Tree fromTree) {

        Tree rightChild = child;

        while ((rightChild != null) &&
               (rightChild != fromTree) &&
               (rightChild.sibling != null))
            rightChild = rightChild.sibling;

        stealChildren(fromTree,rightChild);

    }  // stealChildren

    public final void stealChildren(Tree fromTree, Tree insertAfter) {

        if (this==fromTree) return;

        Tree lastInsert = insertAfter;
        Tree moveChild = null;

        while ((moveChild=fromTree.child) != null) {
            moveChild.reparent(this,lastInsert);
            lastInsert = moveChild;
        }

    }  // stealChildren

    public final void delete() {

        doDelete();

    }  // delete

    private void doDelete() {

        Tree nextChild  = null;
        Tree oneChild = child;

        while (oneChild != null) {
            nextChild = oneChild.sibling;
            oneChild.doDelete();
            oneChild = nextChild;
        }

        deleteSelf();

    }  // doDelete

    public void deleteSelf() {
        // if we have kids, lets give them to our parent

        if (parent !=null) {
            if (child!=null) {
                parent.stealChildren(this,this);
            }
        }

        this.reparent(null,null);

    }  // deleteSelf

    public boolean canonify() throws InvalidTreeException {

        return false;

    }  // canonify

    public void display() {

        display(0,true);

    }  // display

    public void display(int indent, boolean displaySubTree) {

    }

    public void verify() throws InvalidTreeException {

        try { // encapsulate the verify so we can gather the stack trace

            doVerify();
        }
        catch (InvalidTreeException e) {
            e.printStackTrace();
            throw e;
        }

    }  // verify

    public void verifySelf() throws InvalidTreeException {

        Tree node = null;

        // does our child ref point back to us ?
        if ((child != null) && (child.parent != this))
            throw new InvalidTreeException(I18N.getMsg("sun.jws.util.Tree.Bad__child__ref__in-co-__")+ this);

        // is our parent really our parent?
        if (parent != null) {
            if (parent.child == null)  {
                throw new InvalidTreeException(I18N.getMsg("sun.jws.util.Tree.Bad__parent__ref__in-co-__")+ this);
            } else {
                for (node=parent.child ; (node!=null) && (node != this); node=node.sibling) ;
                if (node != this)
                    throw new InvalidTreeException(I18N.getMsg("sun.jws.util.Tree.Bad__parent__ref__in-co-__")+ this);
            }
        }

        // does our sibling have our parent?
        if ((sibling != null) && ((parent==null) || (sibling.parent != parent)))
            throw new InvalidTreeException(I18N.getMsg("sun.jws.util.Tree.Bad__sibling__ref__in-co-__.25")+this);

    }  // verifySelf

    private void doVerify() throws InvalidTreeException {

        // Does my parent reference me,
        // do all of my siblings point to my parent?

        verifySelf();

        // Check for cycles in the parent chain
        int count = 0;
        Tree node = null;
        for (node = parent, count = 0; node != null && count < MAX_DEPTH; node = node.parent, ++count)
        ;

        if ( count >= MAX_DEPTH ) {
            throw new InvalidTreeException(I18N.getMsg("sun.jws.util.Tree.Circular__parent__refe.26")+this);
        }


        // Now we can check for cycles in the children tree

        for (node = child, count = 0; node != null && count < MAX_CHILDREN; node = node.sibling, ++count) {
            try {
                node.doVerify();
            } catch (OutOfMemoryError e) {
                // See if an OutOfMemoryError was thrown, this would indicate a cycle in the tree
                throw new InvalidTreeException(I18N.getMsg("sun.jws.util.Tree.Circular__references__.27")+this);
            }
        }

        if ( count >= MAX_CHILDREN ) {
            throw new InvalidTreeException(I18N.getMsg("sun.jws.util.Tree.Circular__child__list"));
        }

    }  // doVerify

    // Get the next (pre-ordering) node in this tree.
    public Tree getNextInTree()
    {
	if (child != null)
	    return child;
	else if (sibling != null)
	    return sibling;
	for (Tree p = parent; p != null; p = p.parent)
	    if (p.sibling != null)
		return p.sibling;
	return null;
    }

    // Get the previous (pre-ordering) node in this tree.
    public Tree getPreviousInTree()
    {
	if (parent == null)
	    return null;

	// Return the parent itself if it is the first child.
	if (parent.child == this)
	    return parent;

	// Compute the right-most descendant of the previous subtree.
	Tree prev;
	for (prev = parent.child; prev.sibling != this && prev.sibling != null;
		prev = prev.sibling)
	    ;
	if (prev.sibling == null)
	    return null;
	while (prev.child != null)
	    for (prev = prev.child; prev.sibling != null; prev = prev.sibling)
		;
	return prev;
    }

    public Enumeration elements() {

        return (Enumeration) new TreeEnumerator(this);

    }  // elements

    public void saveToStream(DataOutputStream s) throws IOException {

        outToFile(s);

    }  // saveToStream

    private void outToFile(DataOutputStream s) throws IOException {

        // Write this node, then its children between "(" and ")" lines.
        this.objectToStream(s);  // this must be self referential
        s.writeChars("\n");
        if (child == null) {
            return;
        } else {
            s.writeChars("(\n");
            Tree i = child;
            while (i != null) {
                i.outToFile(s);
                i = i.sibling;
            }
            s.writeChars(")\n");
        }

    }  // outToFile

    public Tree loadFromStream(DataInputStream s, Object creator) throws IOException {

        Tree t = this; // this is the root of the tree

        return inFromFile(s,t,creator);

    }  // loadFromStream

    private Tree inFromFile(DataInputStream s, Tree node, Object creator) throws IOException {

        Tree tmp = null;
        Tree currentNode = null;

        for (;;) {

            // read the tmp in

            String line = null;
            String strip = null;

            line = s.readLine();
            if (line == null) return currentNode;

            strip = removeNulls(line);

            // skip empty lines
            if (strip.length() == 0) continue;

            if (")".equals(strip)) return currentNode;

            if (!("(".equals(strip))) {
                tmp = node.streamToObject(s,line,creator);

                if (currentNode == null) {
                    node.child = tmp;
                } else {
                    currentNode.sibling = tmp;
                }
                tmp.parent = node;
                currentNode = tmp;
            }

            if ("(".equals(strip)) {
                inFromFile(s,currentNode,creator);
            }

        } // end of for-loop

    }  // inFromFile

    private String removeNulls(String in) {

        StringBuffer result = new StringBuffer();

        for (int i=0; i < in.length(); i++) {
            if (in.charAt(i) == '\u0000') {
                // skip null characters
            } else {
                result.append(in.charAt(i));
            }
        }
        return new String(result);

    }  // removeNulls

    protected void objectToStream(DataOutputStream s) throws IOException {  }

    protected Tree streamToObject(DataInputStream s, String line, Object creator) throws IOException {

        return new Tree(); // generic node; subclasses create their own types

    }  // streamToObject

}  // end of class Tree
