package sun.jws.html;

import java.util.Vector;

/**
 * This command inserts table rows into a document.
 */

class CmdPageInsertTableRows extends CmdPageOp {

    /**
     * All insert commands are built here and share trTag and insertPos. The document does not
     * change until performCommand runs.
     */
    public CmdPageInsertTableRows(Page p, Tag trTag, java.util.Vector tableRows, int insertPos, boolean atomic) {
	// Pass atomic and Page element to super Cmd constructor.
	super(p, atomic);

// Here we create a vector of CmdTagInsert elements that will later be executed.
// First, create a command for each of the rows.
	for (int i = 0; i < tableRows.size(); i++) {
		Tag t = (Tag)tableRows.elementAt(i);
	    Cmd cmdTagInsert = new CmdTagInsert(trTag, 0, t, insertPos, false);
	    cmdTagInsertVector.addElement(cmdTagInsert);
	}
    }

    Vector cmdTagInsertVector = new Vector();

    /**
     * This method is the preferred place to process this command. It is called from doIt;
     * meaning that it may be delayed until an associated atom (t) completes.
     * All tag insertion Cmds return a CanonifySpecifierSet describing the portion
     * of the document that was dirtied by tag insertion. This specifier should
     * be "canonified" after all Cmds for a given document have been executed
     * to allow the Document and Viewables to rebuild their data structures.
     */
    protected void performCommand() {
	// Rows are inserted in the order of tableRows, each one at the same insertPos.
	for (int i = 0; i < cmdTagInsertVector.size(); i++) {
		Cmd cmdTagInsert = (CmdTagInsert)cmdTagInsertVector.elementAt(i);
		canonifySpecifierSet.merge(cmdTagInsert.doIt());
	}
    }
}
