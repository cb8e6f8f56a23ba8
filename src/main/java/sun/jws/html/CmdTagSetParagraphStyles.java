package sun.jws.html;

import java.util.Vector;

class CmdTagSetParagraphStyles extends CmdTagOp {

	protected Selection affectedTags;
	protected CursorPos affectedCursor;
	protected ParagraphStyles paraStyles;

	CmdTagSetParagraphStyles (TagSet affectedTags, ParagraphStyles ps, boolean newTransaction) {
		super(affectedTags.getDocument(), newTransaction);

		this.affectedTags = (Selection) affectedTags.clone();
		paraStyles = (ParagraphStyles) ps.clone();
	}

	CmdTagSetParagraphStyles (CursorPos cursorPos, ParagraphStyles ps, boolean newTransaction) {
		super(cursorPos.getDocument(), newTransaction);
		affectedCursor = (CursorPos) cursorPos.clone();
		paraStyles = (ParagraphStyles) ps.clone();
	}


	protected void performCommand() {
		// Which constructor was used decides the path: a cursor if affectedCursor was set, else
		// the selection.
		if (affectedCursor == null) {
			processSelection();
		}
		else {
			processCursor();
		}
	}

	private void processCursor() {
		Viewable vw = affectedCursor.viewable;
		// A cursor not on a viewable changes nothing.
		if (vw == null) {
			return;
		}
		TagView tv = vw.getTagView();
		if (tv != null) {
			// We don't need to deal with the tagView passed in if that item belongs
			// to a parent tag (say an image). Get the right paragraph block View.
			TagView parBlock = tv.getLayoutManager();
			parBlock.replaceMe(paraStyles.getParaTypeTagName(), paraStyles.getListTypeTagName(), paraStyles.getAlignmentX(), false);
		}
	}

	private void processSelection() {
		SelectionTraversal trav = affectedTags.getTraversalObject();
		TagView stv, tv;
		boolean first = true;

		// First make a list of TagViews to replace.
		Vector tmpStorage = new Vector();
		for (trav.getFirst(); trav.tagView != null; trav.getNext()) {
			tmpStorage.addElement(trav.tagView);
		}

		// Now, replace all of the TagViews.
		for (int i=0; i < tmpStorage.size(); i++) {
			stv = (TagView) tmpStorage.elementAt(i);
			// We don't need to deal with the first tagView passed in if that item belongs
			// to a parent tag (say an image). Get the right paragraph block View.
			if (first) {
				tv = stv.getLayoutManager();
				first = false;
			}
			else {
				tv = stv;
			}
			tv.replaceMe(paraStyles.getParaTypeTagName(), paraStyles.getListTypeTagName(), paraStyles.getAlignmentX(), false);
		}
		tmpStorage = null;
	}
}
