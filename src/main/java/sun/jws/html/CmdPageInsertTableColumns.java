package sun.jws.html;

import java.util.Vector;

/**
 * This command inserts table columns into a document.
 */

class CmdPageInsertTableColumns extends CmdPageOp {

    /**
     * tableColumns holds the new cells row by row, numberOfCols per row, and row i starts at index
     * i*numberOfCols. For example, with 3 columns row 2 uses entries 6 to 8.
     */
    public CmdPageInsertTableColumns(Page p, java.util.Vector tagReferences, java.util.Vector tableColumns,
					int numberOfCols, int insertPos, boolean atomic) {
	// Pass atomic and Page element to super Cmd constructor.
	super(p, atomic);

	for (int i = 0; i < tagReferences.size(); i++) {		// For all rows...
	    Tag ref = (Tag)tagReferences.elementAt(i);
	    for (int j = 0; j < numberOfCols; j++) {		// Insert columns into this row.
		Tag t = (Tag)tableColumns.elementAt(i*numberOfCols+j);
		// The tags vector contains an array of tags; numberOfRows x numberOfCols.
		// A TR reference puts the new cells first in the row: before its first child, or into it
		// when it has none.
		Cmd cmdTagInsert = !ref.name.equals("TR") ? new CmdTagInsert(ref, 0, t, insertPos, false)
		    : ref.child != null ? new CmdTagInsert((Tag)ref.child, 0, t, 0, false)
		    : new CmdTagInsert(ref, 0, t, 2, false);
		cmdTagInsertVector.addElement(cmdTagInsert);
	    }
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
	// Inserts run in the order they were built, one row after another.
	for (int i = 0; i < cmdTagInsertVector.size(); i++) {
		Cmd cmdTagInsert = (CmdTagInsert)cmdTagInsertVector.elementAt(i);
		canonifySpecifierSet.merge(cmdTagInsert.doIt());
	}
    }
}
