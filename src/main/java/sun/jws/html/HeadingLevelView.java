package sun.jws.html;

/**
 * H1 to H6 (through their _View.class settings): the digit of the tag name sets the size step,
 * from +3 for H1 to -2 for H6, H4 keeping the inherited size.
 */
class HeadingLevelView extends HeadingView {
    public int fontSizeDelta() {
	return '4' - tag.name.charAt(1);
    }
}
