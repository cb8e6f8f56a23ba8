package sun.jws.html;

/**
 *  A command that inserts a single tag before (0), after (1) or as the last
 *  child (2) of the reference tag.
 *  The tag cannot be attached to the tree elsewhere.
 *  A canonify is performed after it is inserted.
 */
class CmdTagInsert extends CmdTagOp {
    private Tag refTag;
    private Tag insertTag;
    private int insertIndex;
    private int insertPos;

    /**
     * Create the command with the reference Tag, the index in the
     * reference tag for insertion and the tag to be inserted.  Inserting
     * before or after a Text splits it at the index.
     * @param ref No checking is done on the reference Tag. It must be valid.
     * @param iid No checking is done to verify that this is in range for a Text Tag
     * @param it No checking is done on the insert tag.
     * @param ipos 0 (before), 1 (after) or 2 (last child).
     */
    public CmdTagInsert(Tag ref,int iid, Tag it, int ipos, boolean atomic) {
        super(ref.getDocument(), atomic);
        refTag = ref;
        insertTag = it;
        insertIndex = iid;
        insertPos = ipos;
    }


    /**
     * Insert the tag and record the canonification area.
     */
    protected void performCommand() {
        // The inserted tag is always canonified, in addition to its new parent.
        canonifySpecifierSet.add(new CanonifySpecifier(insertTag));
        if (insertPos == 2) {
            // insertIndex is ignored when appending as the last child.
            refTag.appendChild(insertTag);
            canonifySpecifierSet.add(new CanonifySpecifier(refTag,
                                             2));
        } else {
            Tag newTag = null;

            // Only a Text with an index above 0 is split. At index 0, the tag goes beside the
            // whole Text.
            if ((refTag instanceof Text) && (insertIndex > 0)) {
                if (insertPos == 0) {
                    newTag = ((Text)refTag).split(insertIndex-1);
                    // If the split returned a tag, it becomes the reference, so the left insert
                    // lands at the split.
                    if (newTag != null)
                        refTag = newTag; // Reference the newly split tag.
                } else {
                    // An after-insert splits only when the index is within the contents; the
                    // reference itself stays refTag.
                    if (insertIndex <= ((Text)refTag).contents.length)
                        newTag = ((Text)refTag).split(insertIndex);
                }
            }

            if (insertPos == 0)
                refTag.insertSiblingLeft(insertTag);
            else
                refTag.insertSiblingRight(insertTag);

            // The parent area is canonified only when the reference is attached to a parent.
            if (refTag.parent != null)
                canonifySpecifierSet.add( new CanonifySpecifier((Tag)refTag.parent,2));
        }
    }
}
