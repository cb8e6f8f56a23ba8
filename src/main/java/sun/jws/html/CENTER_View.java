package sun.jws.html;

/**
 * A division whose contents are centred.
 */
class CENTER_View extends DIV_View {
    public CENTER_View() {
	setAlignmentX(0.5f);
    }
}
