package sun.jws.pce;

import java.awt.Event;

import sun.jws.awt.UserFrame;
import sun.jws.awt.UserMenuBar;
import sun.jws.base.DocumentController;
import sun.jws.html.Document;
import sun.jws.source.FilePos;
import sun.jws.source.SourceDoc;
import sun.jws.source.SourceFileLoader;
import sun.jws.source.SourceText;

/**
 * Opens each editor in a window of its own: a "pce" frame with the menu bar "pce.menubar" and a
 * FileEditor. The cursor, when given, is where the caret goes.
 */
public class PCEFileLoader implements SourceFileLoader {

    public PCEFileLoader() {
    }

    public void launch(DocumentController dc, String filename, boolean reuse, FilePos cursor) {
	FileEditor fe = newEditor(reuse);
	fe.fileInit(filename);
	show(fe, cursor);
    }

    public void launch(DocumentController dc, SourceDoc srcDoc, boolean reuse, FilePos cursor) {
	FileEditor fe = newEditor(reuse);
	fe.showDoc((ContextDoc)srcDoc);
	show(fe, cursor);
    }

    public void launchDocument(DocumentController dc, Document doc, boolean reuse,
			       FilePos cursor) {
	FileEditor fe = newEditor(reuse);
	fe.loadDocument(dc, doc);
	show(fe, cursor);
    }

    FileEditor newEditor(boolean reuse) {
	EditorWindow w = new EditorWindow();
	w.setMenuBar(new UserMenuBar("pce.menubar"));
	w.fe = new FileEditor();
	w.add("Center", w.fe);
	w.fe.build(reuse, w, false);
	return w.fe;
    }

    void show(FileEditor fe, FilePos cursor) {
	fe.frame.show();
	SourceText.updateMenuItems(fe.frame);
	if (cursor != null)
	    fe.textArea.gotoLocation(cursor.line + 1, cursor.offset + 1);
	fe.textArea.requestFocus();
    }

    /**
     * The window passes the commands of its menus to its editor, and asks the editor before it
     * closes.
     */
    static class EditorWindow extends UserFrame {
	FileEditor fe;

	EditorWindow() {
	    super("pce");
	}

	public boolean action(String cmd, Event evt) {
	    if (cmd.equals("closewin")) {
		fe.close(true);
		return true;
	    }
	    if (cmd.equals("set-title")) {
		setTitle(getDefaultTitle() + "  --  " + (String)evt.target);
		return true;
	    }
	    return super.action(cmd, evt) || fe.action(cmd, evt);
	}
    }
}
