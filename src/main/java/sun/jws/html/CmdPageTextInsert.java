package sun.jws.html;

import sun.jws.util.InvalidTreeException;

/**
 * A command that inserts a key at the current cursor position.
 * It handles the selection case by deleting the selection first.
 * Its canonification area is the area relative to cursorPos.
 */
class CmdPageTextInsert extends CmdPageOp {

    /**
     *  This constructor saves the cursor position, the key and
     *  the page's default character styles.
     */
    public CmdPageTextInsert(Page p, CursorPos cPos,char text, boolean atomic) {
        super(p, atomic);
        cursorPos = (CursorPos)cPos.clone();
        tagPos = cursorPos.getTagPos();
        key = text;
        // Pending character styles apply to one inserted character; performCommand resets them to
        // null once they are used.
        defaultStyles = page.getDefaultCharacterStyles();
    }

    // Instance data
    private Selection selection = getSelection();
    private CursorPos cursorPos;
    private TagPos tagPos;
    private char key;
    private TriStateCharacterStyles defaultStyles;


    /**
     * The UndoState is a simple UndoStateText if we are inserting text
     * into a Text, not deleting a selection and not applying styles.
     * Use the super class otherwise.
     */
    protected UndoState getUndoState() {
        // The simple text undo covers only a plain insert into a Text. A selection delete or a
        // style change needs the general undo state.
        if ((selection == null || selection.isEmpty()) &&
            tagPos.tag instanceof Text &&
            defaultStyles == null ) {
            return new UndoStateText(tagPos);
        } else {
            return super.getUndoState();
        }
    }


    /**
     * This inserts a key at the current cursor pos, deleting a non-empty
     * selection first.
     * Either the cursor pos points at a Text tag, or
     * it points at a non-text tag with offset of either 0 or the length of the tag.
     * In the Text case, the textInsert() is called.
     * Otherwise, we create and insert a new Text tag.
     */
    protected void performCommand() {

        // Here we handle a possible replace by deleting the selection.
        // We then go on and simply insert a key.
        if ( selection !=null ) {
            // An empty selection is only removed. A non-empty one is deleted and canonified right
            // away, so the cursor read afterwards reflects the final tree.
            if ( selection.isEmpty() ) {
                removeSelection();
            } else {
                // Delete the selection
                CmdPageSelDelete delCmd = new CmdPageSelDelete(page, false);
                CanonifySpecifierSet delSet = delCmd.doIt();
                try {
                    delSet.canonify();
                } catch (InvalidTreeException e) {
                    Debug.g.println("ERROR: invalidTreeException occurred in performCommand()");
                    Debug.g.println("   CanonifySpecifierSet={"+delSet+"}");
                    delSet.print(Debug.g);
                    Debug.g.println(e);
                    if(Debug.g.on()) e.printStackTrace();
                }

                // Get the new cursor pos
                cursorPos = getCurrentCursorPos();
                tagPos = cursorPos.getTagPos();
            }
        }

        TagPos newTagPos = tagPos;
        if ( tagPos.tag instanceof Text ) {
            try {
                // Insert the key into the text, indexed without the tabs the offset counts expanded
                ((Text)tagPos.tag).textInsert(((Text)tagPos.tag).getNonTabIndex(tagPos.offset), key);
            } catch (DocumentException e) {
                // The failure is reported only when debugging is on; the command carries on either
                // way.
                if (Debug.g.on()) {
                    Debug.g.println("ERROR: DocumentException in CmdPageTextInsert. " +
                                    "tagPos={"+ tagPos + "}" +
                                    ", key=<" + key + ">");
                    e.printStackTrace();
                }
            }
            // Inserting into an existing Text leaves the structure unchanged, so no canonification
            // area is kept.
            clearCanonifySpecifiers();

        } else if ( cursorPos.viewable == page ) {
            // Insert a Text tag into the HTML/BODY portion of the document
            Tag tagParent = document;
            Tag curTag;

            // Get the HTML tag
            curTag = (Tag)(document).child;
            // Names match case-insensitively; the first HTML child of the document is used.
            for ( ; curTag!=null
                      && !curTag.name.equalsIgnoreCase("HTML");
                  curTag = (Tag)curTag.sibling )
                ;
            if ( curTag == null ) { // Not found, create it
                Tag newTag = new Tag("HTML");
                CmdTagInsert cmd =
                    new CmdTagInsert(tagParent,0,newTag,2,false);
                canonifySpecifierSet.merge( cmd.doIt() );
                curTag = newTag;
            }
            tagParent = curTag;

            // Get the BODY tag
            curTag = (Tag)curTag.child;
            for ( ; curTag!=null
                    && !curTag.name.equalsIgnoreCase("BODY");
                  curTag = (Tag)curTag.sibling )
                ;
            if ( curTag == null ) { // Not found, create it
                Tag newTag = new Tag("BODY");
                CmdTagInsert cmd =
                    new CmdTagInsert(tagParent,0,newTag,2,false);
                canonifySpecifierSet.merge( cmd.doIt() );
                curTag = newTag;
            }

            char[] keys = new char[1];
            keys[0] = key;
            Text newTag = new Text(keys);
            CmdTagInsert cmd =
                new CmdTagInsert(curTag,0,newTag,2,false);
            canonifySpecifierSet.merge( cmd.doIt() );

            // Create insertion newTagPos
            moveCursor(new TagPos(newTag,newTag.getLength()));
            newTagPos = new TagPos(newTag,0);

        } else {
            char[] keys = new char[1];
            keys[0] = key;
            Text newTag = new Text(keys);
            // Inserts before the tag when the offset is 0 or less, and after it otherwise.
            CmdTagInsert cmd =
                new CmdTagInsert(tagPos.tag,0,newTag,
                                 tagPos.offset <= 0 ? 0 : 1, false);
            canonifySpecifierSet.merge( cmd.doIt() );

            // Create insertion newTagPos
            moveCursor(new TagPos(newTag,newTag.getLength()));
            newTagPos = new TagPos(newTag,0);
        }

        // Apply the character style to the newly inserted character.
        if (defaultStyles != null) {
            // The range is one character long, starting at the insert point. For a Text insert at
            // offset 3, it covers offsets 3 to 4.
            TagSet newText = new TagSet
                (new TagRange(newTagPos, new TagPos(newTagPos.tag, newTagPos.offset+1)));
            Cmd cmd = new CmdTagSetCharacterStyles(newText, defaultStyles, false);
            canonifySpecifierSet.merge(cmd.doIt());
            page.setDefaultCharacterStyles(null);
        }
    }
}
