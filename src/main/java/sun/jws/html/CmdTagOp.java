package sun.jws.html;

/**
 * A superclass for commands that operate on the tags of a document
 * rather than on a page.  They are usually run non-atomic, inside a
 * page command; run atomic they save the whole document for undo.
 */
abstract class CmdTagOp extends Cmd {

    public CmdTagOp(Document doc, boolean atomic) {
	super(doc, atomic);
    }

    /**
     *  A tag command knows no cursor, so undo puts the cursor at the
     *  start of the document.
     */
    protected UndoState getUndoState() {
	return new UndoStateDefault(document, new TagPos(document, 0), "");
    }
}
