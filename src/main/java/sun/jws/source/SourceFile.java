package sun.jws.source;

import sun.jws.base.DocumentController;

/**
 * One file known to SourceText: the editors showing it, the document they share, its marks and
 * the times it was last read or written.
 */
public class SourceFile {
    String name;
    SourceFile next;
    /**
     * The newest editor showing the file; the others follow through getNextEditedBy. Null when no
     * editor shows it.
     */
    public SourceEditor editor;
    SourceDoc srcDoc;
    Object filelock = new Object();
    long physicalLastUpdated;
    long logicalLastUpdated;
    EditorMark marks;

    public SourceFile(String name) {
	this.name = name;
    }

    /**
     * Brings the file's editor to the front. With no editor, the file goes to the reusable editor,
     * or to a new one when none is reusable.
     */
    void show(DocumentController dc) {
	if (editor != null) {
	    editor.front();
	} else if (SourceText.anyReusable()) {
	    SourceText.launch(dc, name);
	} else {
	    SourceText.loader.launch(dc, name, true, null);
	}
    }

    /**
     * ed now shows this file. When it brings a document the file did not have, the file's marks
     * are put on that document.
     */
    void editedBy(SourceEditor ed) {
	SourceEditor e;
	for (e = editor; e != null && e != ed; e = e.getNextEditedBy())
	    ;
	if (e == null) {
	    ed.setNextEditedBy(editor);
	    editor = ed;
	}
	ed.current = this;
	SourceDoc d = ed.getSourceDoc();
	if (d != srcDoc) {
	    srcDoc = d;
	    for (EditorMark m = marks; m != null; m = m.next) {
		m.manage();
	    }
	}
    }

    /**
     * ed no longer shows this file. The marks stay with the file; when no editor is left the
     * document is dropped, so the next editor reads the file again.
     */
    void hide(SourceEditor ed) {
	if (editor == ed) {
	    editor = ed.getNextEditedBy();
	} else {
	    for (SourceEditor e = editor; e != null; e = e.getNextEditedBy()) {
		if (e.getNextEditedBy() == ed) {
		    e.setNextEditedBy(ed.getNextEditedBy());
		    break;
		}
	    }
	}
	ed.setNextEditedBy(null);
	if (ed.current == this) {
	    ed.current = null;
	}
	if (editor == null) {
	    srcDoc = null;
	}
    }

    void addMark(EditorMark m) {
	m.next = marks;
	marks = m;
    }

    /**
     * Returns false when m is not a mark of this file.
     */
    boolean removeMark(EditorMark m) {
	EditorMark prev = null;
	for (EditorMark x = marks; x != null; x = x.next) {
	    if (x == m) {
		if (prev == null) {
		    marks = x.next;
		} else {
		    prev.next = x.next;
		}
		x.next = null;
		return true;
	    }
	    prev = x;
	}
	return false;
    }

    /**
     * Deletes every mark of the file.
     */
    void clearMarks() {
	while (marks != null) {
	    marks.delete();
	}
    }

    /**
     * Puts every mark back on its line of the loaded document, e.g. after its buffer was filled
     * from the file again.
     */
    void resetMarks() {
	for (EditorMark m = marks; m != null; m = m.next) {
	    m.unmanage();
	    m.manage();
	}
    }
}
