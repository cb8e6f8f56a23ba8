package sun.jws.html;

/**
  * A class capturing the relative location of tags in the tag tree.
  */
class PutTagLocation {

    /**
     * Parent tag of location
     */
    private Tag parent;

    /**
     * Left sibling of location
     */
    private Tag leftSibling;

    /**
     * Create a PutTagLocation instance.
     *
     * @param parent specifies the parent tag of the location
     * @param leftSibling specifies the left sibling of the location
     */
    protected PutTagLocation(Tag parent, Tag leftSibling) {
	this.parent = parent;
	this.leftSibling = leftSibling;
    }

    protected Tag getParent() {
	return parent;
    }

    protected Tag getLeftSibling() {
	return leftSibling;
    }

    protected void setParent(Tag parent) {
	this.parent = parent;
    }

    protected void setLeftSibling(Tag leftSibling) {
	this.leftSibling = leftSibling;
    }

    /**
     * Equal only when both parent and left sibling are the very same Tag objects. Null gives
     * false. This takes a PutTagLocation, so calls made through Object use identity.
     */
    protected boolean equals(PutTagLocation location) {
	if (location == null) return false;
	return parent == location.parent && leftSibling == location.leftSibling;
    }

    public String toString()
    {
	return "PutTagLocation, parent={"+parent+"}, leftSibling={"+leftSibling+"}";
    }

}
