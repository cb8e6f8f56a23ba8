package sun.jws.html;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * Divides its area into the rows given by ROWS, or else the columns given by COLS, and gives them
 * in order to its FRAME and FRAMESET children. Pixel and percent sizes are taken first; the
 * space left is shared among the "*" sizes by their weights. The top FRAMESET fills the window
 * within the page's margins.
 */
class FRAMESET_View extends BlockView {
    boolean byRows;

    public boolean isLayoutItem() { return true; }

    public int getPreferredWidth(Graphics g) { return 100; }
    public int getPreferredWidthType(Graphics g) { return 1; }

    public int getMinimumHeightForWidth(int width, Graphics g) {
	return getColumn().getPanelHeight();
    }

    public void setSize(Dimension newSize, Graphics g) {
	if (workDone != 0) return;
	width = newSize.width;
	height = newSize.height;

	String rows = tag.attributes.getProperty("ROWS", null);
	byRows = (rows != null);
	StringTokenizer st = new StringTokenizer(byRows ? rows : tag.attributes.getProperty("COLS", "*"), ",");
	FrameSize[] sizes = new FrameSize[st.countTokens()];
	int total = byRows ? height : width;
	int left = total;
	int shares = 0;
	for (int i = 0; i < sizes.length; i++) {
	    FrameSize s = sizes[i] = new FrameSize(st.nextToken().trim());
	    if (s.valueType == FrameSize.SIZE_PIXEL) {
		s.absValue = s.value;
	    } else if (s.valueType == FrameSize.SIZE_PERCENTAGE) {
		s.absValue = total * s.value / 100;
	    } else {
		shares += s.value;
	    }
	    left -= s.absValue;
	}

	// Children beyond the sizes given get no room.
	int i = 0;
	for (TagView v = (TagView) child; v != null; v = (TagView) v.sibling) {
	    if (!v.isLayoutItem() || !v.includeInLayout()) continue;
	    FrameSize s = (i < sizes.length) ? sizes[i++] : null;
	    if (s != null && s.valueType == FrameSize.SIZE_RELATIVE) {
		s.absValue = Math.max(left, 0) * s.value / Math.max(shares, 1);
	    }
	    int extent = (s == null) ? 0 : s.absValue;
	    v.invalidateSelf(0);
	    v.setSize(byRows ? new Dimension(width, extent) : new Dimension(extent, height), g);
	}
	workDone = 1;
    }

    public void layout(Graphics g) {
	if (workDone != 1) return;
	int pos = 0;
	for (TagView v = (TagView) child; v != null; v = (TagView) v.sibling) {
	    if (!v.isLayoutItem() || !v.includeInLayout()) continue;
	    v.x = byRows ? x : x + pos;
	    v.y = byRows ? y + pos : y;
	    pos += byRows ? v.height : v.width;
	    v.layout(g);
	}
	workDone = 2;
    }

    private static final String[] canContain = {"frameset.content"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }

    private static final String[] canAppearIn = {"html.content", "frameset.content"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }
}
