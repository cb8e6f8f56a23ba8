package belvolio.jws.visual.designer.palette;

/**
 * A node of a doubly linked list of palette data (folders or components). The list has no
 * separate head: its owner keeps the first node. Cloning a node clones its data and the rest
 * of the list after it.
 * @see PaletteFolderNode
 * @see PaletteComponentNode
 */
public class PaletteNode implements Cloneable {
    private Object data;
    private PaletteNode prev;
    private PaletteNode next;

    public PaletteNode(Object data, PaletteNode prev, PaletteNode next) {
	this.data = data;
	this.prev = prev;
	this.next = next;
    }

    public Object getData() {
	return data;
    }

    public PaletteNode getNext() {
	return next;
    }

    public PaletteNode getPrev() {
	return prev;
    }

    public PaletteNode getTail() {
	PaletteNode n = this;
	while (n.next != null) {
	    n = n.next;
	}
	return n;
    }

    /**
     * Puts n (with what follows it) after this node, which must be the tail.
     */
    public void appendLink(PaletteNode n) {
	next = n;
	n.prev = this;
    }

    /**
     * Links this single node in after the node after.
     */
    public void appendLinkAfter(PaletteNode after) {
	prev = after;
	next = after.next;
	if (next != null) {
	    next.prev = this;
	}
	after.next = this;
    }

    /**
     * Links the single node n in before this node.
     */
    public void insertLink(PaletteNode n) {
	n.insertLinkBefore(this);
    }

    /**
     * Links this single node in before the node before.
     */
    public void insertLinkBefore(PaletteNode before) {
	next = before;
	prev = before.prev;
	if (prev != null) {
	    prev.next = this;
	}
	before.prev = this;
    }

    /**
     * Takes this node out of its list.
     */
    public void removeLink() {
	if (prev != null) {
	    prev.next = next;
	}
	if (next != null) {
	    next.prev = prev;
	}
	prev = null;
	next = null;
    }

    /**
     * The node from this one on that holds d, or null.
     */
    protected PaletteNode findData(Object d) {
	for (PaletteNode n = this; n != null; n = n.next) {
	    if (n.data == d) {
		return n;
	    }
	}
	return null;
    }

    public void print(String indent) {
	for (PaletteNode n = this; n != null; n = n.next) {
	    if (n.data instanceof PaletteFolder) {
		((PaletteFolder) n.data).print(indent);
	    } else {
		System.out.println(indent + n.data);
	    }
	}
    }

    /**
     * A copy of this node and of the nodes after it, each with a clone of its data.
     */
    public Object clone() {
	PaletteNode copy;
	try {
	    copy = (PaletteNode) super.clone();
	} catch (CloneNotSupportedException e) {
	    throw new Error(e.toString());
	}
	copy.prev = null;
	copy.data = cloneData(data);
	if (next != null) {
	    copy.next = (PaletteNode) next.clone();
	    copy.next.prev = copy;
	}
	return copy;
    }

    private static Object cloneData(Object d) {
	if (d instanceof PaletteFolder) {
	    return ((PaletteFolder) d).clone();
	}
	if (d instanceof PaletteComponent) {
	    return ((PaletteComponent) d).clone();
	}
	return d;
    }
}
