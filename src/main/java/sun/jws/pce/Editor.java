package sun.jws.pce;

import sun.jws.awt.UserFrame;
import sun.jws.base.DocumentController;
import sun.jws.html.Document;
import sun.jws.source.EditorButton;
import sun.jws.source.EditorMark;
import sun.jws.source.SourceDoc;
import sun.jws.source.SourceEditor;

/**
 * What SourceText sees of a FileEditor. The panel is an applet, so it cannot be a SourceEditor
 * itself; this passes the registry's calls on to it.
 */
class Editor extends SourceEditor {
    FileEditor fe;
    /** true while the reload prompt of the editor is up */
    boolean locking;

    Editor(FileEditor fe) {
	this.fe = fe;
    }

    public void addButton(EditorButton eb) {
	fe.addButton(eb);
    }

    public void gotoLocation(int lineNumber, int charOffset) {
	fe.textArea.gotoLocation(lineNumber, charOffset);
    }

    /**
     * A mark's column is a char offset from 0 (a compiler caret's index); the text area counts
     * from 1.
     */
    public void gotoLocation(EditorMark mark) {
	fe.textArea.gotoLocation(mark.curlineno, mark.curcolumn + 1);
    }

    public boolean save() {
	return fe.save();
    }

    /**
     * Another editor is now the reusable one.
     */
    public void anotherSetUseMe() {
	useMe = false;
    }

    public void front() {
	fe.frame.show();
    }

    public void load(String fname, boolean forceLoad) {
	fe.load(fname, forceLoad);
    }

    public void loadDocument(DocumentController dc, Document doc) {
	fe.loadDocument(dc, doc);
    }

    public boolean hasChanges() {
	return fe.doc.hasChanges();
    }

    /**
     * Closes without asking; unsaved edits are lost.
     */
    public void forceClose() {
	fe.close(false);
    }

    /**
     * The editor stops showing its file.
     */
    public void disconnect() {
	fe.drop();
    }

    public void updateButton(EditorButton eb) {
	fe.updateButton(eb);
    }

    /**
     * The document counts as saved as it is.
     */
    public void reuseClearChanged() {
	fe.buffer.clearChanged();
	fe.buffer.setSaveMark();
    }

    public UserFrame getPCEFrame() {
	return fe.frame;
    }

    public void setFooter(String string) {
	fe.footerMessage(string);
    }

    public void saveCoordinates() {
	fe.frame.saveCoordinates();
    }

    public String getFileName() {
	return fe.filename;
    }

    public SourceDoc getSourceDoc() {
	return fe.doc;
    }

    public void reloadProperties() {
	fe.textArea.reloadProperties();
	fe.textArea.reportLineCol();	// a new tab size moves the caret's column
    }

    public void rescanComments() {
	fe.buffer.markRescanAll();
	fe.buffer.changeLineFrom(0);
    }

    public void updateCMStatus() {
	fe.updateCMStatus();
    }

    public void setEnableAction(String id, boolean b) {
	fe.setEnableAction(id, b);
    }

    public int getCurrentLine() {
	return fe.textArea.getCurrentLine();
    }

    public int getCurrentCol() {
	return fe.textArea.getCurrentCol();
    }

    public String getSelectionString() {
	return fe.textArea.getSelectionString();
    }
}
