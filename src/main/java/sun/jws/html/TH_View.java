package sun.jws.html;

/**
 * Table header cell: a TD that is marked as a header cell, centred unless ALIGN says otherwise,
 * and drawn in bold.
 */
class TH_View extends TD_View {

    public TH_View() {
	headerCell = true;
	setAlignmentX(0.5f);
    }

    public void getTextStyle(TextStyle style) {
	super.getTextStyle(style);
	style.setIsBold(true);
    }
}
