package sun.jws.html;

/**
 *  Sets the paragraph style (paragraph or list type and alignment)
 *  of the paragraph at a cursor position or of every paragraph a
 *  selection touches.
 */
class CmdPageSetParagraphStyles extends CmdPageOp {

    public CmdPageSetParagraphStyles(Page p, CursorPos cPos,
				     ParagraphStyles ps, boolean atomic) {
	super(p, atomic);
	cursorPos = cPos;
	paraStyles = ps;
    }

    public CmdPageSetParagraphStyles(Page p, Selection sel,
				     ParagraphStyles ps, boolean atomic) {
	super(p, atomic);
	selection = sel;
	paraStyles = ps;
    }

    private CursorPos cursorPos;
    private Selection selection;
    private ParagraphStyles paraStyles;

    protected void performCommand() {
	// The tag command clones the position or the selection it is given.
	Cmd cmd;
	if (selection != null) {
	    cmd = new CmdTagSetParagraphStyles(selection, paraStyles, false);
	} else {
	    cmd = new CmdTagSetParagraphStyles(cursorPos, paraStyles, false);
	}
	canonifySpecifierSet.merge(cmd.doIt());
    }
}
