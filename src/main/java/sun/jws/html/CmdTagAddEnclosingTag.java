package sun.jws.html;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  A special command for enclosing groups of tags with a parent tag.
 *  The affected tags are the tags spanned by a taglist and all their
 *  descendents.
 */
class CmdTagAddEnclosingTag extends CmdTagOp {
    protected TagSet affectedTags;
    protected Vector affectedTagsVector;
    protected Tag enclosingTag;
    protected int maxTagsToAdd;

    // Data used during execution
    protected int numTagsAdded;
    protected Tag lastTagAdded;


    /**
     *  Constructor. The parameters correspond to the instance
     *  variables.
     */
    protected CmdTagAddEnclosingTag(TagSet affectedTags,
                                    Tag enclosingTag, boolean atomic) {
        super(affectedTags.getDocument(), atomic);
        // -1 means no limit; init turns it into Integer.MAX_VALUE.
        init(affectedTags, null, enclosingTag, -1);
    }

    /**
     *  Constructor with an explicit document.
     */
    protected CmdTagAddEnclosingTag(TagSet affectedTags,
                                    Tag enclosingTag,
                                    Document doc,
                                    boolean atomic) {
        super(doc, atomic);
        init(affectedTags, null, enclosingTag, -1);
    }


    /**
     *  Constructor to restrict the maximum number of tags to add.
     */
    protected CmdTagAddEnclosingTag(TagSet affectedTags,
                                    Tag enclosingTag,
                                    int maxTagsToAdd,
                                    boolean atomic) {
        super(affectedTags.getDocument(), atomic);
        init(affectedTags, null, enclosingTag, maxTagsToAdd);
    }

    /**
     *  Constructor.  Same as the TagSet version but use the
     *  Vector of Tags.
     */
    protected CmdTagAddEnclosingTag(Vector affectedTags,
                                    Tag enclosingTag, boolean atomic) {
        // The Vector must hold at least one Tag, because the document is taken from its first
        // element.
        super(((Tag)affectedTags.elementAt(0)).getDocument(), atomic);
        String name = enclosingTag.name;
        init(null, affectedTags, enclosingTag, -1);
    }


    /**
     *  Return the name of the command.
     */
    public String toString() {
        return "CmdTagAddEnclosingTag["+enclosingTag.name+"]";
    }


    /**
     * Return the affected TagSet.
     */
    public TagSet getAffectedTags() {
        // Returns a copy, or null when the command was built from a Vector.
        return affectedTags == null ? affectedTags : (TagSet)affectedTags.clone();
    }


    private void init(TagSet affectedTags, Vector affectedTagsVector,
                      Tag enclosingTag, int maxTagsToAdd) {
        // Turn off debugging messages when global debugging is off
        if (!Debug.g.on())
            debug = false;

        this.affectedTags = null;
        if (affectedTags != null)
            this.affectedTags = (TagSet)affectedTags.clone();
        // performCommand removes entries from this vector, so copying it keeps the caller's Vector
        // unchanged.
        if (affectedTagsVector != null)
            this.affectedTagsVector = (Vector)affectedTagsVector.clone();
        this.enclosingTag = enclosingTag;
        // Any negative limit becomes Integer.MAX_VALUE, so the count check never stops the loop.
        if (maxTagsToAdd < 0)
            maxTagsToAdd = Integer.MAX_VALUE;
        this.maxTagsToAdd = maxTagsToAdd;
    }


    /**
     *  Enclose the affected tags with copies of the enclosing tag.
     *  Tags that are already enclosed are skipped; tags that cannot be
     *  enclosed are removed.
     */
    protected void performCommand() {
        Vector tags = null;
        Tag curTag = null;
        Tag encloseParent = null;
        Tag newEncloseParent = null;
        int i = 0;

        // First get the vector (either directly or derived from a TagSet).
        if (affectedTagsVector != null)
            tags = affectedTagsVector;
        else
            tags = splitTags(affectedTags);

        // Subtract out the tags that are
        // already enclosed by the enclosing tag.
        Enumeration e = ((Vector)tags.clone()).elements();
        while (e.hasMoreElements()) {
            curTag = (Tag)e.nextElement();
            if (tagIsEnclosed(curTag, enclosingTag.name))
                tags.removeElement(curTag);
        }

        // Each pass picks one enclosing parent for a leading run of tags, encloses them, and
        // removes the enclosed tags from the vector.
        while (numTagsAdded < maxTagsToAdd && !tags.isEmpty()) {
            encloseParent = null;   // This must get set right below
            boolean foundSet = false;
            // The i-- before foundSet cancels the loop's i++. Afterwards i is the number of
            // leading tags covered by encloseParent, or tags.size() if every tag fits.
            for (i=0; !foundSet && i<tags.size(); i++) {
                curTag = (Tag)tags.elementAt(i);
                newEncloseParent = findTopParent(curTag, enclosingTag,
                                                 encloseParent, tags);
                if (newEncloseParent == null) {
                    // The tag cannot be enclosed by the enclosing tag.
                    if (encloseParent == null) {
                        // Remove the tag and continue
                        tags.removeElementAt(i);
                        // The removed slot is refilled by the next tag, so that index is examined
                        // again.
                        i--;
                    } else {
                        // Skip the tag; pick it up later.
                        i--;
                        foundSet = true;
                    }
                } else {
                    if (encloseParent == null)
                        encloseParent = newEncloseParent;
                    // A deeper parent is accepted only if the first i tags also fit under it;
                    // otherwise the run ends before this tag.
                    if (newEncloseParent != encloseParent) {
                        // Make sure that the new parent can enclose
                        // all the tags found so far.
                        if (encloseParentOK(newEncloseParent, enclosingTag,
                                            tags, i))
                            encloseParent = newEncloseParent;
                        else {
                            i--;
                            foundSet = true;
                        }
                    }
                }
            }
            // Now we have an encloseParent; enclose any tags relative to
            // that parent.
            if (encloseParent != null) {
                encloseTags(encloseParent, enclosingTag,
                            maxTagsToAdd, tags, i);
            }
        }
        if (Debug.g.on() && numTagsAdded > maxTagsToAdd)
            Debug.g.println("ERROR! Added too many tags "+
                            "in CmdTagAddEnclosingTags.performCommand()");
    }


    /**
     *  Return the topmost ancestor of tag below findRoot that can hold the
     *  enclosing tag around its child on the path to tag, where that child
     *  contains only tags from allTags.  Return null if there is none.
     */
    private Tag findTopParent(Tag tag, Tag enclosingTag,
                              Tag findRoot, Vector allTags) {
        Tag curParent;
        Tag curChild;
        Tag maxParent = null;

        // A null root means the search starts at the top of the tree.
        if (findRoot == null)
            findRoot = (Tag)tag.getRoot();
        // The result is null when tag is the root itself or does not lie below it.
        if (findRoot != tag && findRoot.hasDescendant(tag)) {
            curParent = findRoot;
            curChild = (Tag)curParent.getChildThatIsAncestorOf(tag);
            // Stop at the first parent that works.
            while (maxParent == null && curParent != tag) {
                if (curParent.canBeParentOf(enclosingTag,
                                            0)
                    && enclosingTag.canBeParentOf(curChild,
                                                  0)
                    && !(tagContainsTagsNotInSet(curChild,
                                                 allTags, allTags.size())))
                    // Found current "top parent".
                    maxParent = curParent;
                else {
                    // Continue along the search path to the next child
                    curParent = curChild;
                    curChild = (Tag)curParent.getChildThatIsAncestorOf(tag);
                }
            }
            return maxParent;
        }
        return null;  // Not found
    }


    /**
     * Return true if the first numTags tags lie under encloseParent and
     * their ancestors below it can be children of the enclosingTag.
     */
    private boolean encloseParentOK(Tag encloseParent, Tag enclosingTag,
                                    Vector tags, int numTags) {
        boolean parentOK = true;
        Tag ancestor = null;
        Tag curTag = null;
        // Each of the first numTags tags must reach encloseParent through a child that the
        // enclosing tag can hold.
        for (int i=0; parentOK && i<numTags; i++) {
            curTag = (Tag)tags.elementAt(i);
            ancestor = (Tag)encloseParent.getChildThatIsAncestorOf(curTag);
            if (ancestor == null
                || !encloseParent.canBeParentOf(enclosingTag,
                                                0)
                || !enclosingTag.canBeParentOf(ancestor,
                                               0))
                parentOK = false;
        }
        return parentOK;
    }


    /**
     * Return true if any leaf under tag is not among the first
     * tagListSize tags of tagList.
     */
    private boolean tagContainsTagsNotInSet(Tag tag, Vector tagList,
                                            int tagListSize) {
        boolean itDoes = false;
        Tag contentTag = tag;
        int tagIndex = 0;

        // Descend to the first leaf.
        while (contentTag.child != null)
            contentTag = (Tag)contentTag.child;

        while (!itDoes
               && contentTag != null
               && (tag == contentTag || tag.hasDescendant(contentTag))) {
            tagIndex = tagList.indexOf(contentTag);
            // A leaf at index tagListSize or beyond counts as outside. With a size of 3, a leaf at
            // index 4 makes this true.
            if (tagIndex < 0 || tagIndex >= tagListSize)
                itDoes = true;
            else
                contentTag = (Tag)contentTag.getNextLeaf();
        }
        return itDoes;
    }


    /**
     * Do the actual enclosing of tags relative to a parent.
     * The idea here is to take as many contiguous children of
     * encloseParent as possible.  When a child that has a descendant
     * not in the tagList is found, the previous group of contiguous tags
     * is enclosed.
     */
    private void encloseTags(Tag encloseParent, Tag enclosingTag,
                             int maxTagsToAdd, Vector tags, int numTags) {
        Vector tagsToEnclose = new Vector();
        Tag encloseChild = null;

        // Each unbroken run of children whose leaves are all in the set gets its own wrapper. A
        // child with an outside leaf closes the run and is left unwrapped.
        for (encloseChild = (Tag)encloseParent.child;
             encloseChild != null && numTagsAdded < maxTagsToAdd;
             encloseChild = (Tag)encloseChild.sibling) {
            // See if encloseChild has any descendants not in tags.
            if (tagContainsTagsNotInSet(encloseChild, tags, numTags)) {
                // Enclose the group collected so far,
                // then reset the group and keep going.
                if (!tagsToEnclose.isEmpty())
                    addParentTag(tagsToEnclose, enclosingTag);
                tagsToEnclose.removeAllElements();
            } else {
                // Keep this in the collection to be enclosed
                tagsToEnclose.addElement(encloseChild);
            }
        }
        // Check for leftovers
        if (!tagsToEnclose.isEmpty() && numTagsAdded < maxTagsToAdd)
            addParentTag(tagsToEnclose, enclosingTag);

        // Remove any tags that have been enclosed.
        Tag tag = null;
        // This enumerates a copy, since tags is modified inside the loop.
        Vector dupTags = (Vector)tags.clone();
        Enumeration e = dupTags.elements();
        while (e.hasMoreElements()) {
            tag = (Tag)e.nextElement();
            if (tagIsEnclosed(tag, enclosingTag.name))
                tags.removeElement(tag);
        }
    }


    /**
     * Create a new parent tag of these tags under their current parent.
     */
    private void addParentTag(Vector tags, Tag parentTag) {
        Tag firstTag = (Tag)tags.elementAt(0);
        // Each group gets its own copy of the enclosing tag, placed where the group's first tag
        // stood.
        Tag newTag = (Tag)parentTag.clone();
        // Insert the new parent before the first tag
        firstTag.insertSiblingLeft(newTag);
        // Now move the tags under the newTag
        Enumeration theTags = tags.elements();
        while (theTags.hasMoreElements()) {
            Tag newChild = (Tag)theTags.nextElement();
            newTag.appendChild(newChild);
        }
        // The counter rises once per wrapper and is checked against maxTagsToAdd by the callers.
        numTagsAdded++;
        lastTagAdded = newTag;
    }


    /**
     *  Does nothing.
     */
    protected void unDoCommand() {
    }


    // ------------------- Useful print statement methods. --------------------
    private void debugPrintTags(String msg, Vector tags, int numTags) {
        if (!Debug.g.on())
            return;
        if (!debug)
            return;

        if (msg != null && !msg.equals(""))
            Debug.g.println(msg);
        for (int i=0; i<numTags; i++) {
            Debug.g.println("    " + tags.elementAt(i));
        }
    }

}
