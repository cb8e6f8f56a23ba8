package sun.jws.html;

/**
 * A quotation set in by 40 pixels on both sides.
 */
class BLOCKQUOTE_View extends DIV_View {
    public int getLeftMargin() { return 40 + super.getLeftMargin(); }
    public int getRightMargin() { return 40 + super.getRightMargin(); }
}
