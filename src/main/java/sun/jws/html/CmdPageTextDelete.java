package sun.jws.html;

/**
 *  A command that deletes either the character after (del) the current cursor
 *  position or before (bksp) the current cursor position.
 *  It performs either a text delete or tag delete
 *  as appropriate.  It handles the case where a selection exists, and
 *  otherwise assumes that the current cursor position is valid for the
 *  type of delete requested.
 *  Its canonification areas are the area relative to cursorPos.
 */
class CmdPageTextDelete extends CmdPageOp {

    /**
     *  Initialize for a delete of a single character.  Save the parameters.
     *  The cursor pos is cloned, and getTagPos() gives the TagPos
     *  that represents it.
     */
    public CmdPageTextDelete(Page p, CursorPos cPos, boolean back, boolean atomic) {
        super(p, atomic);
        // The stored position and tagPos are always replaced together; a forward delete swaps both
        // in performCommand.
        cursorPos = (CursorPos)cPos.clone();
        tagPos = cursorPos.getTagPos();
        backspace = back;
        newCursorTagPos = null;
    }

    // Instance data for the macro
    private Selection selection = getSelection();
    private CursorPos cursorPos;
    private TagPos tagPos;
    private boolean backspace; // The delete is a backspace.

    // Used in atomic commands to record the final cursor position:
    private TagPos newCursorTagPos;


    /**
     * A text delete in the middle of the string is a simple undo.
     * The remaining cases rely on the super class
     * which is conservative, but still reasonably general.
     */
    protected UndoState getUndoState() {
        // See if it is a text delete of a character inside the string.
        if ( (selection == null || selection.isEmpty()) &&
             (tagPos.tag instanceof Text) &&
             ((backspace && (tagPos.offset > 0)) ||
              (!backspace && (tagPos.offset < tagPos.tag.getLength()))) ) {
            // Only taken when no selection is pending and the character to remove lies inside this
            // Text. A backspace needs offset > 0 and a delete needs offset < length. At offset 0 a
            // backspace falls through to the general undo state.
            return new UndoStateText(tagPos,backspace ? 1 : 2 );
        } else {
            return super.getUndoState();
        }
    }


    /**
     * Delete one character in the tree.  A forward delete first moves the
     * cursor right and then deletes the character before it.
     * Enclosed tags are deleted.  At the start of a tag, the contents are
     * joined with the previous block or the delete continues in the
     * previous tag of the same block.
     * <br><br>
     * This uses deleteMe in Tag to see when a tag deleted itself.
     * <br><br>
     * @see CmdPageSelDelete
     */
    protected void performCommand() {
        // Delete the selection if there is one
        if ( selection!=null ) {
            // A non-empty selection replaces the single-character delete entirely. An empty one is
            // only dropped, and the character delete goes ahead.
            if ( !selection.isEmpty() ) {
                CmdPageSelDelete delCmd = new CmdPageSelDelete(page, false);
                canonifySpecifierSet.merge( delCmd.doIt() );
                return;
            } else {
                removeSelection();
            }
        }

        TagView tagView;

        // If deletion is forward, move right;
        if ( !backspace ) {
            // A forward delete becomes a backspace one step to the right, so the rest of the
            // method only deletes the character before the cursor.
            CursorPos newPos = cursorPos.viewable.cursorRight(cursorPos);
            // An unchanged position means the cursor is at the end and there is nothing to delete.
            if ( newPos.equals(cursorPos) ) {
                return; // Cursor can't be moved right.
            }
            cursorPos = newPos;
            // tagPos must follow the moved cursor, or the offset checks below would use the old
            // tag.
            tagPos = cursorPos.getTagPos();
        }

        // offset > 0 means the item to remove lies inside the current tag. Offset 0 means the
        // cursor is at a tag boundary.
        if ( tagPos.offset > 0 ) {
            if ( tagPos.tag instanceof Text ) {
                // The parent is read before the delete, because the Text may remove itself and it
                // is still needed for canonification.
                Tag tagParent = (Tag)(tagPos.tag.parent);
                // The offset counts tabs expanded: the character before it holds place offset-1.
                ((Text)tagPos.tag).textDelete(((Text)tagPos.tag).getNonTabIndex(tagPos.offset-1), 1, true);
                // An emptied Text may lose its view, unless it is the last one left in its block.
                if ( tagPos.tag.getLength() == 0 ) {
                    tagView = cursorPos.viewable.getTagView();
                    tagView.deleteIfNotLastInBlock(tagView);
                }
                // When the Text deleted itself, only its former parent needs canonifying.
                if ( ((Text)tagPos.tag).deleteMe ) {
                    if ( tagParent != null ) {
                        canonifySpecifierSet.add(new CanonifySpecifier(tagParent,2));
                    }
                }
                else {
                    boolean nothingToCanonify = true;

                    // An empty Text whose view sits below its block view is moved directly under
                    // the block's tag. Only then is there something to canonify.
                    if ( tagPos.tag.getLength() == 0 ) {
                        if ( (tagView = page.findViewForTag(tagPos.tag)) != null ) {
                            TagView block = tagView.getLayoutManager();
                            if ( block != null && tagView.parent != block ) {
                                tagPos.tag.reparent(block.tag, null);
                                nothingToCanonify = false;
                            }
                        }
                    }
                    // A plain character removal leaves the structure as it was, so no
                    // canonification area is kept.
                    if ( nothingToCanonify == true ) {
                        clearCanonifySpecifiers();
                    }
                }
            } else {
                // At offset > 0 in a non-Text tag, the tag before the cursor is removed whole.
                CmdTagDelete cmd =
                    new CmdTagDelete(page, cursorPos.viewable.getTagView(), false);
                canonifySpecifierSet.merge( cmd.doIt() );
            }
        } else { // Handle the special cases
            CursorPos prevPos = cursorPos.viewable.cursorLeft(cursorPos);
            // Null or an unchanged position means the cursor is at the very start.
            if ( prevPos == null || prevPos.equals(cursorPos) ) {
                return; // Cursor can't be moved left.
            }
            TagView thisTagView = cursorPos.viewable.getTagView();
            TagView prevTagView = prevPos.viewable.getTagView();
            TagPos prevTagPos = prevPos.getTagPos();
            if ( thisTagView == null || prevTagView == null || prevTagPos == null ) {
                return;
            }
            // If the current tag and previous tag are in the same block
            if ( thisTagView.getLayoutManager() == prevTagView.getLayoutManager() ) {
                // Within one block, the cursor moves to the end of the previous tag. A nested
                // non-atomic backspace then deletes its last character.
                prevTagPos.offset = prevTagPos.tag.getLength();
                prevPos = page.getCursorPos(prevTagPos);
                moveCursor(prevPos);
                CmdPageTextDelete cmd =
                    new CmdPageTextDelete(page, prevPos, true, false);
                canonifySpecifierSet.merge( cmd.doIt() );
            } else { // Blocks are different
                // Different blocks: the current tag and its following siblings are joined onto the
                // previous block, after prevTag.
                Tag thisTag = tagPos.tag;
                Tag thisParent = (Tag)thisTag.parent;
                TagView thisParentView = (TagView)thisTagView.parent;
                Tag prevTag = prevTagPos.tag;
                Tag prevTagParent = (Tag)prevTag.parent;
                // Only text and inline tags join: a table or rule on either side stays as it is.
                if ( prevTagParent == null || prevTagView instanceof BlockView || thisTagView instanceof BlockView ) {
                    return;
                }
                // Every enclosing view up to the common ancestor must allow deletion on backspace
                TagView curParent = thisParentView;
                // This walks up from the current parent until reaching a view that contains the
                // previous tag. Every view passed must allow deletion on backspace. Otherwise the
                // method returns before changing the tree.
                while ( curParent != null ) {
                    if ( curParent.hasDescendant(prevTagView) ) break;
                    else if (!curParent.shouldDeleteOnBackspace()) return;
                    curParent = (TagView)curParent.parent;
                }
                // Reparent thisTag and its following siblings after prevTag
                Tag nextTag;
                Tag nextParent;
                TagView nextParentView;

                // nextTag is read before reparenting, because the move changes the sibling link.
                // Each moved tag becomes the new anchor, so the original order is kept.
                while ( thisTag != null ) {
                    nextTag = (Tag)thisTag.sibling;
                    thisTag.reparent(prevTagParent, prevTag);
                    prevTag = thisTag;
                    thisTag = nextTag;
                }
                // Now see if there are any empty tags on thisParent that should be deleted
                while (  thisParent != null
                         &&  thisParent.isEmpty()
                         && thisParentView.shouldDeleteOnBackspace() ) {
                    nextParent = (Tag)thisParent.parent;
                    nextParentView = (TagView)thisParentView.parent;
                    thisParent.delete();
                    thisParent = nextParent;
                    thisParentView = nextParentView;
                }
                // The cursor goes to the join point later, after the tree changes are finished:
                // the end of prevTag, as in the same-block case (cursorLeft stops before its last
                // character), or after an image the start of the tag joined, where letters go in.
                prevTagPos.offset = prevTagPos.tag.getLength();
                newCursorTagPos = prevTagPos.tag instanceof Text ? prevTagPos
                    : tagPos; // Cursor set in finishAtomicCommand
            }
        } // End handle special cases
    }

    /**
     * Move the cursor to the recorded position, if any, and redraw the page.
     */
    protected CanonifySpecifierSet finishAtomicCommand() {
        // The cursor is moved and the page drawn only after the superclass has finished its work.
        CanonifySpecifierSet set = super.finishAtomicCommand();
        if ( newCursorTagPos != null )
            moveCursor(newCursorTagPos);
        page.draw();
        return set;
    }

}
