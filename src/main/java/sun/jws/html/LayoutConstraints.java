package sun.jws.html;

/**
 * One layout segment of an item, as getLayoutSegment returns it: the inclusive character range
 * startOffset..endOffset (endOffset below startOffset means an empty segment), its size, and
 * how the line may break around it.
 */
class LayoutConstraints {
    public int startOffset;
    public int endOffset;
    public int width;
    public int height;
    public boolean wantBreakBefore;	// the item must start a new line
    public boolean wantBreakAfter;	// the line must end after the item
    public boolean allowBreakAfter;	// the line may end after the item
    public boolean atTabStop;		// the segment holds tabs of preformatted text

    /**
     * Back to an empty segment at offset 0, of no size, with no break wanted or allowed.
     */
    protected void reset() {
	startOffset = 0;
	endOffset = -1;
	width = 0;
	height = 0;
	wantBreakBefore = false;
	wantBreakAfter = false;
	allowBreakAfter = false;
	atTabStop = false;
    }

    protected void copyFrom(LayoutConstraints other) {
	startOffset = other.startOffset;
	endOffset = other.endOffset;
	width = other.width;
	height = other.height;
	wantBreakBefore = other.wantBreakBefore;
	wantBreakAfter = other.wantBreakAfter;
	allowBreakAfter = other.allowBreakAfter;
	atTabStop = other.atTabStop;
    }
}
