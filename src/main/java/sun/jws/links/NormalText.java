package sun.jws.links;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A NormalText object represents a piece of paragraph text
 * Width of each space between words is equal to the width of the ' ' char for simplicity
 */
public class NormalText extends LinkObject {

    protected String text;
    protected Vector spans;
    protected int type;

    /**
     * @param win       LinkWindow to contain the object
     * @param text      Paragraph text. Rendering starts at win.appendX, win.appendY
     */
    NormalText(LinkWindow win, String text) {
        this(win, text, 1);
    }

    NormalText(LinkWindow win, String text, int type) {
        super(win);
        this.text = text;
        this.type = type;
    }

    public void parse() {
        // A zero drawRect width means the window metrics are not set up yet, and the line wrapping
        // below depends on them.
        if  (win.drawRect.width == 0)
            win.initMetrics();
        FontMetrics fm = win.getGraphics().getFontMetrics();
        int spaceWd = fm.charWidth(' ');    // width of a space char
        int strWd;                          // width in pixels of current string
        StringBuffer strBuf = new StringBuffer();
        spans = new Vector();

        // x, y, left reflect the pixel coordinates and starting x coordinate of the current line
        int x = win.appendX;
        int y = win.appendY; 
        int left = x;   // used to compute the width of the line
        // When this text continues a line that is already started, the first span begins after the
        // separating space, so its left edge skips that space.
        if (left > win.margin.left)
            left += spaceWd;
        // A non-null str is the unplaced remainder of a split word. It is laid out before the next
        // token is read.
        String str = null;  // used to avoid re-scanning when splitting unfittable words
        StringTokenizer parser = new StringTokenizer(text);

        while (true) {
            if (str == null) {
                if (!parser.hasMoreTokens()) {  // last word of the link
                    if (strBuf.length() > 0) {  // finish the current span
                        String s = strBuf.toString();
                        int wd = x - left;
                        addSpan(s, left, y, wd, win.fontHt, type);
                    }
                    // The end position is where the next object appended to the window continues.
                    win.appendX = x;    // record end coordinates for caller
                    win.appendY = y;
                    return;
                }
                str = parser.nextToken();
            }
            strWd = fm.stringWidth(str);
            // Every word gets a leading space except one placed at the left margin.
            if (x > win.margin.left)
                x += spaceWd;
            if (x+strWd > win.drawRect.width) { // can't add this word to the current line
                if (strBuf.length() > 0) {
                    // finish this line at the end of the previous word
                    String s = strBuf.toString();
                    // x already includes the space added for the word that did not fit, so that
                    // space is subtracted from the finished span's width.
                    int wd = x - spaceWd - left;
                    addSpan(s, left, y, wd, win.fontHt, type);

                    // start a new line
                    x = win.margin.left;
                    y += win.fontHt;
                    left = x; // same as win.margin.left
                    strBuf.setLength(0);
                } else {    // 'row full' may have been achieved by left margin
                    // strBuf is empty, so no text is on this line yet. Move down only if the line
                    // did not start at the margin.
                    if (x > win.margin.left)
                        y += win.fontHt;    // move down if not at left margin now

                    x = win.margin.left;    // start at left margin
                    // can some of the word be squeezed out onto this row?
                    if (x+strWd > win.drawRect.width) {
                        // scan word 10 chars at a time, note largest group that fits
                        int j=0;
                        int len = str.length();
                        char[] chars = new char[len];
                        str.getChars(0, len, chars, 0);
                        int i;
                        // Coarse search over prefixes of 10, 20, 30 chars. For example, if it
                        // first overflows at i=20, the char-by-char search below tries prefixes of
                        // 11 to 19 chars.
                        for (i=10; i<len; i+=10) {
                            strWd = fm.charsWidth(chars, 0, i);
                            if (x+strWd >= win.drawRect.width)
                                break;  // i now points at char that didn't fit
                        }
                        int n = i;  // limit at which char by char search ends
                        i -= 10;    // start char by char search at largest fit
                        for (j=i+1; j<n; j++) {
                            strWd = fm.charsWidth(chars, 0, j);
                            if (x+strWd > win.drawRect.width) {
                                break;  // j now points at char that didn't fit
                            }
                        }
                        if (j > 1)
                            j--;    // keep at least one char so the word always advances
                        strWd = fm.charsWidth(chars, 0, j);
                        // j now points at char that didn't fit
                        String s = new String(chars, 0, j);
                        // Only the fitting prefix is placed. The rest stays in str and is wrapped
                        // on the next pass without reading a new token.
                        str = new String(chars, j, len-j);
                        addSpan(s, x, y, strWd, win.fontHt, type);
                        strBuf.setLength(0);
                        x = win.margin.left;
                        y += win.fontHt;
                    } else {    // word can fit on the new line
                        strBuf.setLength(0);
                        strBuf.append(str);
                        x += strWd;
                        str = null; // mark this current word as used
                    }
                    left = win.margin.left;
                }
            } else {    // word can fit on current line
                // The space goes into the text only when x also reserved it, which keeps the span
                // text and width consistent.
                if (x > win.margin.left)
                    strBuf.append(' ');
                strBuf.append(str);
                x += strWd;
                str = null; // mark word as used
            }
        } // end of while (true)
    }

    /**
     * Helper function to build Span objects, remember them for rendering
     * Also added to the current rect for the LinkObject
     */
    private void addSpan(String s, int x, int y, int wd, int ht, int type) {
        Span span = new Span(s, x, y, wd, type);

        // rect grows to the bounding box of all spans of this object.
        Rectangle r = new Rectangle(x, y, wd, ht);
        if (rect == null)
            rect = r;
        else
            rect = rect.union(r);

        spans.addElement(span);
    }

    public void paint() {
        Graphics g = win.getGraphics();
        // set up clipping region: the part of the drawRect visible to the user
        Rectangle drawRect = win.drawRect;
        g.clipRect(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
        int viewBottom = win.viewY + win.drawRect.height;
        boolean painted = false;

        // *** could speed up by a binary search for any span near the current view
        // then just paint relevant spans from there ***
        int nSpans = spans.size();
        for (int i=0; i<nSpans; i++) {
            Span span = (Span)spans.elementAt(i);
            // Spans are added top to bottom. Those above the view are skipped, and the first one
            // below it ends painting.
            if (span.absY >= win.viewY) {
                if (span.absY > viewBottom)
                    break;
                // Window y to screen baseline. For example, absY 100, viewY 40, margin.top 5 and
                // fontAscent 12 give 77.
                int baselineY = span.absY - win.viewY + win.margin.top + win.fontAscent;
                painted = true;
                span.paint(g, baselineY);
            }
        }
        if (painted)
            win.painted(this);
        g.dispose();
    }

    public String toString() {
        return "(" + rect.x + ", " + rect.y + ") " + rect.width + "x" + rect.height + " " + text;
    }

}
