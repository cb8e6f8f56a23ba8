package sun.jws.source;

/**
 * A mark on a line of a file, such as a compiler error. It belongs to its SourceFile, which keeps
 * it while no editor shows the file. While the file's document is loaded, the mark also sits on
 * the line of the document's buffer (chained through blocknext), and the buffer keeps curlineno
 * current through edits.
 */
public class EditorMark {
    protected SourceFile file;
    public String message;
    public EditorMarkType markType;
    /** 1-based line */
    public int curlineno;
    public int curcolumn;
    /** next mark on the same line of the buffer */
    public EditorMark blocknext;
    /** next mark of the same file */
    EditorMark next;
    boolean lineDeleted;

    /**
     * The new mark joins its file, and the file's loaded document if there is one.
     */
    public EditorMark(SourceFile file, int lineno, int column,
		      EditorMarkType markType, String message) {
	this.file = file;
	this.curlineno = lineno;
	this.curcolumn = column;
	this.markType = markType;
	this.message = message;
	file.addMark(this);
	manage();
    }

    public SourceFile getSourceFile() {
	return file;
    }

    /**
     * True once the line the mark was on has been deleted; such a mark is not drawn.
     */
    public boolean fromDeletedLine() {
	return lineDeleted;
    }

    /**
     * Called by the buffer when the mark's line is deleted.
     */
    public void markLineDeleted() {
	lineDeleted = true;
    }

    /**
     * Removes the mark from its file and from the loaded document. A mark already deleted is left
     * alone.
     */
    public void delete() {
	if (file.removeMark(this)) {
	    unmanage();
	}
    }

    /**
     * Puts the mark on its line of the buffer of the file's loaded document, where it is live
     * again, and has the document show the line anew.
     */
    void manage() {
	SourceDoc d = file.srcDoc;
	if (d != null) {
	    lineDeleted = false;
	    d.getBuffer().manageMark(this);
	    d.touchMark(this);
	}
    }

    void unmanage() {
	SourceDoc d = file.srcDoc;
	if (d != null) {
	    d.getBuffer().unmanageMark(this);
	    d.touchMark(this);
	}
    }
}
