package sun.jws.html;

import sun.jws.base.SelectionHolder;
import sun.jws.base.Session;

/**
 * This command extracts the selected content from the source
 * document and places the data in the system clipboard.
 */

class CmdPageSelCopy extends CmdPageOp {

    public CmdPageSelCopy(Page p, boolean atomic) {
	super(p, atomic);
    }

    /**
     * This method is the preferred place to process this command. It is called from doIt;
     * meaning that it may be delayed until an associated atom (t) completes.
     * All tag insertion Cmds return a CanonifySpecifierSet describing the portion
     * of the document that was dirtied by tag insertion. This specifier should
     * be "canonified" after all Cmds for a given document have been executed
     * to allow the Document and Viewables to rebuild their data structures.
     */
    protected void performCommand() {
		Selection sel = getSelection();
		if (sel != null && !sel.isEmpty()) {
			// For a non-empty selection, both the selection holder's copy and the tag copy below
			// run.
			SelectionHolder holder = Session.getSelectionService().getHolder();
			if (holder != null) {
				holder.copyToClipboard();
			}
			CmdTagCopy tagCopy = new CmdTagCopy(sel.getStartPos().tag, sel.getStartPos().offset,
								sel.getEndPos().tag, sel.getEndPos().offset, false);
			tagCopy.doIt();
		}
		// The selection is cleared in every case, even when nothing was copied.
		removeSelection();
    }
}
