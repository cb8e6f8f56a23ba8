package sun.jws.html;

import sun.jws.base.Session;
import sun.jws.util.DebugImpl;
import sun.jws.util.InvalidTreeException;

/**
 *   A class to copy a range of tags to the clipboard.
 *   The ranges must be valid.
 *   It copies the ancestors of the range up to the one that
 *   contains the end of the range, isolating the subtree to be copied.
 */
class CmdTagCopy extends CmdTagOp {
    private Tag beginTag;
    private Tag endTag;
    private int beginIndex;
    private int endIndex;

    /**
     *  Initialize by remembering the tags and indexes specifying the range to copy.
     */
    public CmdTagCopy(Tag start, int si, Tag end, int ei, boolean atomic) {
        super(start.getDocument(), atomic);
        beginTag = start;
        beginIndex = si;
        endTag = end;
        endIndex = ei;
    }


    /**
     *  Copy the range into a new subtree and put it
     *  on the clipboard.
     */
    protected void performCommand() {
        Tag root = null;
        // The local start moves to the next sibling at each level up. The field keeps the original
        // begin tag, which cloneTag uses to trim text.
        Tag beginTag = this.beginTag;
        boolean foundEndTag = false;

        // Get topmost subtree, enclosing the range, from ancestor
        for (Tag ancestor = (Tag)beginTag.parent;
             ancestor != null;
             ancestor = (Tag)ancestor.parent) {

            Tag tempRoot = cloneTag(ancestor);
            foundEndTag = copySelTagChildren(ancestor,
                                             beginTag, endTag, tempRoot);

            if (root != null) {
                tempRoot.insertFirstChild(root);
                root = tempRoot;
            } else
                root = tempRoot;

            if (foundEndTag) {
                pruneRoot(root, ancestor);
                break;
            } else {
                // The part under ancestor is already copied, so the next level starts after it.
                beginTag = (Tag)ancestor.sibling;
            }
        }

        // HTML and BODY wrappers are stripped down to their first child, which is taken out of
        // the wrapper (its siblings stay behind). Names are compared case-sensitively here.
        while (root.name != null &&
               (root.name.equals("HTML") || root.name.equals("BODY"))) {
            Tag oldRoot = root;
            root = (Tag)oldRoot.getFirstChild();
            oldRoot.deleteSelf();
            root.reparent(null, null);
        }

        try {
            // verify runs only when debugging. A canonify failure is printed, and the root is
            // still placed on the clipboard.
            if (DebugImpl.g.on()) root.verify();
            root.canonify();
        } catch(InvalidTreeException e) {
            Debug.g.println(e);
        }

        Session.getClipBoard().put(root);
    }


    // Keep recursively copying children until you reach the endTag.
    private boolean copySelTagChildren(Tag pt, Tag bt, Tag et, Tag rt) {
        // The end tag has already been cloned by the caller; reaching it ends the copy.
        if (pt == et) // Base case
            return(true);

        if (pt.child == null)
            return(false);

        Tag ct;
        // Children before bt are skipped. If bt is not a child of pt, nothing is copied at this
        // level.
        for (ct=(Tag)pt.child; ct!=null && ct!=bt; ct=(Tag)ct.sibling);

        Tag tt;
        for (tt=ct; tt!=null; tt=(Tag)tt.sibling){
            Tag cloneTag = cloneTag(tt);
            rt.appendChild( cloneTag );
            // Deeper levels start from the first child, so everything under a copied tag is copied
            // until endTag.
            if ( copySelTagChildren( tt, (Tag)tt.child, et, cloneTag ) )
                return(true);
        }
        return(false);
    }


    private Tag cloneTag(Tag toClone) {
        // Clone the tag
        Tag retTag = (Tag)toClone.cloneSelf();
        // Contents are indexed without tabs, so the begin index is converted when tabbed contents
        // exist.
        int index = this.beginIndex;

        if (toClone == this.beginTag) {
            if (toClone instanceof Text) {
                Text retText = (Text)retTag;
                if (retText.tabbedContents != null) {
                    retText.tabbedContents =
                        pruneContents(retText.tabbedContents,
                                      this.beginIndex, retText.getLength()-1);
                    index = retText.getNonTabIndex(this.beginIndex);
                }

                retText.contents =
                    pruneContents(retText.contents,
                                  index,
                                  retText.contents.length - 1);
            }
        }

        if (toClone == this.endTag) {
            if (toClone instanceof Text) {
                Text retText = (Text)retTag;

                int ei = this.endIndex;
                // When begin and end are the same Text, the begin trim has already removed
                // beginIndex characters. With begin 2 and end 5 on "abcdefg", "cdefg" is trimmed
                // to index 0 through 2, giving "cde".
                if (this.beginTag == this.endTag)
                    ei = this.endIndex - this.beginIndex;
                // endIndex is exclusive, so the last kept character is at endIndex - 1.
                ei--;           // Prune endIndex included.

                if (retText.tabbedContents != null) {
                    retText.tabbedContents =
                        pruneContents(retText.tabbedContents, 0, ei);

                    // Tab stops count from the line's start, so the end is converted on the whole
                    // original text and then made relative to the begin trim.
                    ei = ((Text)toClone).getNonTabIndex(this.endIndex - 1)
                        - (toClone == this.beginTag ? index : 0);
                }

                retText.contents =
                    pruneContents(retText.contents, 0, ei);
            }
        }
        return retTag;
    }


    // Keep contents from si to ei inclusive
    private char[] pruneContents(char[] contents, int si, int ei) {
        // If the whole range is requested, the same array is returned.
        if (si == 0 && ei == (contents.length - 1))
            return contents;

        // The bounds are inclusive. si 1 and ei 3 give a length of 3.
        int length = (ei - si) + 1;
        char[] retContent = new char[length];

        System.arraycopy(contents, si, retContent, 0, length);
        contents = null;
        return retContent;
    }


    /**
     * If the new root can hold blocks and its children differ from
     * those of the original tag, rename the root to BODY.
     */
    private void pruneRoot(Tag rootTag, Tag cmpTag) {
        // Only a root that can hold blocks is renamed. It becomes BODY as soon as one child
        // differs from the original's, or fewer children were copied.
        if ( !rootTag.canBeParentOfType( "block", 0 ) )
            return;

        Tag cmpNextChild = (Tag)cmpTag.child;
        Tag rootChild = (Tag)rootTag.child;

        while (cmpNextChild != null) {
            if (rootChild == null || !rootChild.equals(cmpNextChild)) {
                rootTag.name = new String("BODY");
                return;
            }
            cmpNextChild = (Tag)cmpNextChild.sibling;
            rootChild = (Tag)rootChild.sibling;
        }
    }

}
