package sun.jws.html;

/**
 *  Applies character styles (typographic and functional styles, text
 *  colour and font size) to the text of a selection, then selects the
 *  styled text again.
 */
class CmdPageSetCharacterStyles extends CmdPageOp {

    public CmdPageSetCharacterStyles(Selection sel,
				     TriStateCharacterStyles styles,
				     boolean atomic) {
	super(sel.getPage(), atomic);
	selection = (Selection)sel.clone();
	charStyles = styles;
    }

    private Selection selection;
    private TriStateCharacterStyles charStyles;
    // The styled tags, as split and enclosed by the tag command.
    private TagSet styledTags;

    protected void performCommand() {
	// The highlight is taken off while the old positions are still
	// valid; splitting the text tags leaves them pointing elsewhere.
	removeSelection();
	CmdTagSetCharacterStyles cmd
	    = new CmdTagSetCharacterStyles(selection, charStyles, false);
	canonifySpecifierSet.merge(cmd.doIt());
	styledTags = cmd.getAffectedTags();
    }

    /**
     *  Selects the styled text once the views have been updated.
     */
    protected CanonifySpecifierSet finishAtomicCommand() {
	CanonifySpecifierSet set = super.finishAtomicCommand();
	if (styledTags != null && !styledTags.isEmpty()) {
	    page.addToSelection(styledTags);
	    page.selectionChanged();
	    page.enableEditMenuItem("copy", true);
	}
	return set;
    }
}
