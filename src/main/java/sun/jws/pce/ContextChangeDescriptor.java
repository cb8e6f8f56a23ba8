package sun.jws.pce;

import sun.jws.source.SourceDocChangeDescriptor;

/**
 * Tells the views of a ContextDoc what to repaint: one line, a range of lines, or the new size
 * of the document.
 */
public class ContextChangeDescriptor extends SourceDocChangeDescriptor {
    /** Line from changed. */
    public final static int LINE_CHANGED = 257;
    /** Lines from to to changed. */
    public final static int LINES_CHANGED = 258;
    /** The document is now from pixels wide and to pixels high. */
    public final static int SIZE_CHANGED = 259;

    public int from;
    public int to;

    public ContextChangeDescriptor(int type, int from, int to) {
	super(type);
	this.from = from;
	this.to = to;
    }
}
