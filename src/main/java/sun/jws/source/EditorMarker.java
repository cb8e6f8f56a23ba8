package sun.jws.source;

import sun.jws.base.DocumentController;

/**
 * Shows one place of a file at a time: show opens the file, marks the line with a mark of the
 * marker's type and moves the caret there; the previous mark goes away.
 */
public class EditorMarker {
    EditorMarkType markType;
    EditorMark mark;

    public EditorMarker(EditorMarkType markType) {
	this.markType = markType;
    }

    public synchronized void show(DocumentController dc, String filename,
				  int lineno, int column) {
	remove();
	SourceFile f = SourceText.loadFile(dc, filename);
	mark = SourceText.addMark(filename, lineno, column, markType, null);
	if (f.editor != null) {
	    f.editor.gotoLocation(mark);
	}
    }

    public synchronized void remove() {
	if (mark != null) {
	    mark.delete();
	    mark = null;
	}
    }
}
