package sun.jws.html;

/**
 * Ordered list. Laid out as a UL; its LI_Views number themselves when they find an OL_View
 * around them (from its START attribute, or 1).
 */
class OL_View extends UL_View {
}
