package sun.jws.source;

/**
 * A position in a file's text. line and offset are the 0-based line and the character offset in
 * it; lpos is the location of the start of that line, so lpos + offset is the location in the
 * whole text. When normal is false only that sum is known, and the buffer works out line and
 * offset again when it renormalizes the position.
 */
public class FilePos {
    public int line;
    public int offset;
    public int lpos;
    public boolean normal;

    public FilePos() {
	zero();
    }

    public void copy(FilePos p) {
	line = p.line;
	offset = p.offset;
	lpos = p.lpos;
	normal = p.normal;
    }

    /**
     * The start of the text, which is a normal position.
     */
    public void zero() {
	line = 0;
	offset = 0;
	lpos = 0;
	normal = true;
    }

    /**
     * Moves the position to location loc of the text; line and offset are stale until the buffer
     * renormalizes it.
     */
    public void zap(int loc) {
	lpos = loc;
	offset = 0;
	normal = false;
    }
}
