package sun.jws.html;

/**
 * Names the part of a tag tree that a command changed and that must be canonified: the subtree
 * of a root tag down to a depth, counted as Tag.canonify(int) counts it (the root is level 1).
 */
class CanonifySpecifier {
    private Tag root;
    private int depth;

    /**
     * The whole subtree of root.
     */
    public CanonifySpecifier(Tag root) {
	this(root, Tag.UNLIMITED_DEPTH);
    }

    public CanonifySpecifier(Tag root, int depth) {
	this.root = root;
	this.depth = depth;
    }

    public Tag getCanonRoot() {
	return root;
    }

    /**
     * True when everything other covers is covered here too: other's root lies in this subtree
     * and other reaches no deeper than this does.
     */
    public boolean isSupersetOf(CanonifySpecifier other) {
	if (root == null || other.root == null) {
	    return false;
	}
	// levels from this root down to other's root, or -1 if it is not in this subtree
	int distance = 0;
	Tag t = other.root;
	while (t != null && t != root) {
	    t = (Tag) t.parent;
	    distance++;
	}
	if (t == null) {
	    return false;
	}
	if (depth == Tag.UNLIMITED_DEPTH) {
	    return true;
	}
	if (other.depth == Tag.UNLIMITED_DEPTH) {
	    return false;
	}
	return distance + other.depth <= depth;
    }

    public String toString() {
	return "CanonifySpecifier[depth=" + ((depth == Tag.UNLIMITED_DEPTH) ? "unlimited" : ("" + depth))
	    + ", root={" + root + "}]";
    }
}
