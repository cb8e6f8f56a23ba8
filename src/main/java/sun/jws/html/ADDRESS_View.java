package sun.jws.html;

/**
 * An address: a paragraph in italics.
 */
class ADDRESS_View extends P_View {
    public void getTextStyle(TextStyle style) {
	super.getTextStyle(style);
	style.setIsItalic(true);
    }
}
