/*
 * Abstract editor view bound to one SourceFile, held in current. Editors form chains through next
 * and through nextEditedBy, the latter linking editors that work on the same document. resetDoc()
 * detaches the view from its document and zeroes its update stamps, while hasBrothers() asks that
 * document whether anyone else observes it. The remaining operations are left to subclasses.
 */
package sun.jws.source;

import sun.jws.awt.UserFrame;
import sun.jws.base.DocumentController;
import sun.jws.html.Document;

/**
 * A SourceEditor displays a single SourceFile view of the SourceBuffer, if any
 */
public abstract class SourceEditor {
    protected SourceFile current;
    protected SourceEditor next;
    protected boolean useMe;
    public abstract void addButton(EditorButton eb);
    public abstract void gotoLocation(int lineNumber, int charOffset);
    public abstract void gotoLocation(EditorMark mark);
    public abstract boolean save();
    public abstract void anotherSetUseMe();
    public abstract void front();
    public abstract void load(String fname, boolean forceLoad);
    public abstract void loadDocument(DocumentController dc, Document doc);
    public abstract boolean hasChanges();
    public abstract void forceClose();
    /**
     * Zeroing both stamps and clearing srcDoc leaves current with no document; it does nothing
     * when no file is loaded.
     */
    public void resetDoc() {
	if(current != null) {
	    current.physicalLastUpdated = 0;
	    current.logicalLastUpdated = 0;
	    current.srcDoc = null;
	}
    }

    /**
     * True only when a file with a document is loaded and more than one observer is registered on
     * that document; with no file or no document it answers false.
     */
    public boolean hasBrothers() {
	if (current != null && current.srcDoc != null) {
	    return (current.srcDoc.countObservers() > 1);
	}
	return false;
    }

    // Link together editors working on the same doc
    protected SourceEditor nextEditedBy;
    public void setNextEditedBy(SourceEditor n) { nextEditedBy = n; }
    public SourceEditor getNextEditedBy() { return nextEditedBy; }

    public abstract void disconnect();
    public abstract void updateButton(EditorButton ed);
    public abstract void reuseClearChanged();
    public abstract UserFrame getPCEFrame();
    public abstract void setFooter(String string);
    public abstract void saveCoordinates();
    public abstract String getFileName();
    public abstract SourceDoc getSourceDoc();
    public abstract void reloadProperties();
    public abstract void rescanComments();
    public abstract void updateCMStatus();
    public abstract void setEnableAction(String id, boolean b);
    public abstract int getCurrentLine();
    public abstract int getCurrentCol();
    public abstract String getSelectionString();
}
