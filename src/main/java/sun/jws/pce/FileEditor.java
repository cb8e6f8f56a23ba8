package sun.jws.pce;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Observable;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserFileDialog;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserImageButton;
import sun.jws.awt.UserMenuBar;
import sun.jws.awt.UserMenuItem;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.Session;
import sun.jws.change.CheckinDialog;
import sun.jws.html.Document;
import sun.jws.source.EditorButton;
import sun.jws.source.EditorPanel;
import sun.jws.source.FilePickList;
import sun.jws.source.FilePickListItem;
import sun.jws.source.FilePickListSubscriber;
import sun.jws.source.SourceText;
import sun.jws.source.UnsavedFileDialog;
import sun.jws.util.ChangeManager;
import sun.jws.util.LocalName;

/**
 * The source editor panel: its button bar, the TextEditor on the file's document and a footer.
 * In the IDE frame the frame takes the button bar and shows the footer messages; in a window of
 * its own (PCEFileLoader) the panel shows both itself. The file commands, the go-to dialog, the
 * reload offer, the recent-files menu and version control are handled here, the editing and
 * search commands by the TextEditor; SourceText reaches the panel through its Editor. The IDE
 * frame passes the commands of its menus and of the button bar to the panel.
 */
public class FileEditor extends EditorPanel
    implements FilePickListSubscriber, PropertyChangeListener, DeveloperDispatch {
    /** null while the document has no file name */
    String filename;
    FileBuffer buffer;
    ContextDoc doc;
    TextEditor textArea;
    Editor editor;
    UserFrame frame;
    /** true inside the IDE frame, false in a window of its own */
    boolean ideframe;
    /** the IDE frame's controller, null in a window of its own */
    DocumentController dc;

    Panel buttonBar;
    /** action name -> the button showing it */
    Hashtable buttons = new Hashtable();
    Label footer;
    /** the frame's recent-files menu, if it has one */
    Menu recentMenu;

    static final String recentCmd = "jws.pce.openrecent:";
    static final String footerCmd = "jws.footer.message:";

    /** Whether the footer was last given the file's version control status. */
    boolean cmStatusShown;

    /** the commands of the IDE frame that are the editor's */
    static final String[] ideCommands = {
	"jws.pce.", "undo", "redo", "cut", "copy", "paste", "selectall", "find"
    };

    public FileEditor() {
    }

    public void newInit(DocumentController dc, boolean reuse, Frame frame) {
	build(reuse, (UserFrame)frame, true);
	this.dc = dc;
    }

    /**
     * Builds the panel for frame and registers its Editor with SourceText. The recent-files menu is
     * the frame's "pce.recentmenu", when its menu bar has one.
     */
    void build(boolean reuse, UserFrame frame, boolean ideframe) {
	this.frame = frame;
	this.ideframe = ideframe;

	setLayout(new BorderLayout());
	buttonBar = new Panel();
	buttonBar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
	if (!ideframe) {
	    add("North", buttonBar);
	    add("South", footer = new Label("", Label.LEFT));
	}

	editor = new Editor(this);
	SourceText.registerEditor(editor, reuse);
	SourceText.reportButtons(editor, ideframe);

	// The frame is told of no focus event when it becomes the focused window, and the text
	// canvas's focus events stay in the scrolling window; the focus manager tells.
	KeyboardFocusManager.getCurrentKeyboardFocusManager()
	    .addPropertyChangeListener("focusedWindow", this);

	MenuBar mb = frame.getMenuBar();
	if (mb instanceof UserMenuBar) {
	    MenuItem m = ((UserMenuBar)mb).getMenuItem("pce.recentmenu");
	    if (m instanceof Menu) {
		recentMenu = (Menu)m;
		SourceText.registerPickListSubscriber(this);
	    }
	}
    }

    /**
     * A null name gives an empty document without a name.
     */
    public void fileInit(String filename) {
	if (filename != null) {
	    load(filename, true);
	} else {
	    showDoc(new ContextDoc(null, newBuffer()));
	}
    }

    /**
     * The IDE frame takes the button bar and passes the editor's commands on; it calls this each
     * time it is shown anew.
     */
    public void newInitFinish(Frame frame) {
	postEvent(new Event(buttonBar, Event.ACTION_EVENT, "jws.set.buttonbar"));
	dc.unregister(this);
	for (int i = 0; i < ideCommands.length; i++)
	    dc.register(this, ideCommands[i]);
    }

    public String getFileName() {
	return filename;
    }

    public Container getButtonBar() {
	return buttonBar;
    }

    public UserFrame getPCEFrame() {
	return frame;
    }

    /**
     * The message goes up as the TextEditor's do; the IDE frame shows them in its footer.
     */
    public void footerMessage(String msg) {
	postEvent(new Event(this, Event.ACTION_EVENT, footerCmd + msg));
    }

    FileBuffer newBuffer() {
	return new FileBuffer(Session.getPropertyEditor().tabSize());
    }

    /**
     * Shows file fname. The document of an editor already showing it is shared; otherwise the file
     * is read (a file that does not exist gives an empty document of that name). Unless forceLoad,
     * the file this editor already shows is left as it is.
     */
    void load(String fname, boolean forceLoad) {
	if (!forceLoad && fname.equals(filename))
	    return;
	ContextDoc d = (ContextDoc)SourceText.getSourceDocument(fname);
	if (d != null) {
	    showDoc(d);
	} else {
	    d = new ContextDoc(fname, newBuffer());
	    d.reload();
	    showDoc(d);
	    SourceText.updateLastModifiedTime(fname, true);
	}
	SourceText.pushFileToPickList(fname);
    }

    /**
     * Shows document d in place of the current one. The TextEditor is made with the first
     * document.
     */
    void showDoc(ContextDoc d) {
	drop();
	doc = d;
	buffer = (FileBuffer)d.getBuffer();
	filename = d.noFilename ? null : d.getName();
	if (textArea == null) {
	    textArea = new TextEditor(d);
	    add("Center", textArea);
	    validate();
	} else {
	    textArea.setDoc(d);
	    textArea.reportLineCol();	// the caret is at the new document's start
	}
	if (filename != null)
	    SourceText.editedBy(filename, editor);
	updateCMStatus();
	frame.postEvent(new Event(d.getName(), Event.ACTION_EVENT, "set-title"));
    }

    /**
     * Stops showing the current document.
     */
    void drop() {
	if (doc != null) {
	    doc.deleteObserver(textArea);
	    if (filename != null)
		SourceText.hidingFile(filename, editor);
	}
    }

    /**
     * The page's text: the file itself for a file: URL, otherwise a document without a file name,
     * called by its URL, holding what the URL reads.
     */
    void loadDocument(DocumentController dc, Document page) {
	URL u = page.getURL(false);
	if (u.getProtocol().equals("file")) {
	    String path;
	    try {
		path = u.toURI().getPath();
	    } catch (URISyntaxException e) {
		path = u.getFile();
	    }
	    load(path, false);
	    return;
	}
	String enc = page.getEncoding();
	if (enc == null)
	    enc = SourceText.getSourceFileEncoding();
	FileBuffer b = newBuffer();
	ContextDoc d = new ContextDoc(null, b);
	d.rename(u.toString());
	b.setEncoding(enc);
	String failed = null;
	try {
	    Reader r = new InputStreamReader(u.openStream(), enc);
	    char[] text = new char[4096];
	    int n = 0, len;
	    try {
		while ((len = r.read(text, n, text.length - n)) != -1) {
		    n += len;
		    if (n == text.length) {
			char[] t = new char[2 * n];
			System.arraycopy(text, 0, t, 0, n);
			text = t;
		    }
		}
	    } finally {
		r.close();
	    }
	    b.insert(text, 0, n);
	} catch (IOException e) {
	    failed = I18N.fmtMsg("sun.jws.pce.FileEditor.Cannot__read__{0}.fmt", u);
	}
	b.resetChangeStacks();
	b.clearChanged();
	b.setSaveMark();
	showDoc(d);
	if (failed != null)
	    footerMessage(failed);
    }

    /**
     * Asks what to do with unsaved edits that no other editor keeps. False when the user cancels
     * or the save fails.
     */
    boolean askToSave(String saveKey, String nosaveKey) {
	if (!doc.hasChanges() || editor.hasBrothers())
	    return true;
	UnsavedFileDialog d = new UnsavedFileDialog(frame, doc.getName(), saveKey, nosaveKey);
	if (d.status.equals("jws.cancel"))
	    return false;
	if (d.status.equals(saveKey))
	    return save();
	return true;
    }

    /**
     * Opens fname in this editor, after asking about unsaved edits.
     */
    void open(String fname) {
	if (askToSave("jws.pce.saveopen", "jws.pce.nosaveopen"))
	    load(fname, true);
    }

    /**
     * Null when the file dialog is cancelled.
     */
    String askFileName(String name, int mode) {
	UserFileDialog fd = new UserFileDialog(frame, name, mode);
	fd.show();
	String f = fd.getFile();
	String dir = fd.getDirectory();
	fd.dispose();
	if (f == null)
	    return null;
	return (dir != null) ? LocalName.replace(dir) + f : f;
    }

    /**
     * A document without unsaved edits is not written; one without a file name is saved under a
     * name the user picks. False when the edits were not written.
     */
    boolean save() {
	if (filename == null || !doc.hasChanges())
	    return !doc.hasChanges() || saveAs();
	doc.save();
	if (doc.hasChanges()) {
	    footerMessage(I18N.fmtMsg("sun.jws.pce.FileEditor.Cannot__save__{0}.fmt", filename));
	    return false;
	}
	return true;
    }

    boolean saveAs() {
	String f = askFileName("jws.savedialog", FileDialog.SAVE);
	if (f == null)
	    return false;
	if (filename != null)
	    SourceText.hidingFile(filename, editor);
	doc.rename(f);
	doc.noFilename = false;
	filename = f;
	SourceText.editedBy(f, editor);
	frame.postEvent(new Event(f, Event.ACTION_EVENT, "set-title"));
	doc.save();
	updateCMStatus();
	if (doc.hasChanges()) {
	    footerMessage(I18N.fmtMsg("sun.jws.pce.FileEditor.Cannot__save__{0}.fmt", f));
	    return false;
	}
	SourceText.pushFileToPickList(f);
	return true;
    }

    /**
     * Closes the editor; ask says whether unsaved edits are asked about first. False when the user
     * keeps it open. A window of its own goes away with it.
     */
    boolean close(boolean ask) {
	if (ask && !askToSave("jws.pce.saveclose", "jws.pce.nosaveclose"))
	    return false;
	drop();
	KeyboardFocusManager.getCurrentKeyboardFocusManager()
	    .removePropertyChangeListener("focusedWindow", this);
	SourceText.deregisterEditor(editor);
	if (dc != null)
	    dc.unregister(this);
	if (recentMenu != null)
	    SourceText.unregisterPickListSubscriber(this);
	if (!ideframe) {
	    frame.hide();
	    frame.dispose();
	}
	return true;
    }

    /**
     * The frame got the focus. The file check waits until the focus change is done, since it may
     * show a modal dialog.
     */
    public void propertyChange(PropertyChangeEvent evt) {
	if (evt.getNewValue() == frame) {
	    EventQueue.invokeLater(new Runnable() {
		public void run() {
		    checkFileChanged();
		}
	    });
	}
    }

    /**
     * Offers to read the file again when it changed on disk since it was read or written; the
     * answer comes back as the action jws.pce.reload-file-yes or -no.
     */
    void checkFileChanged() {
	if (filename != null && !editor.locking && SourceText.checkFileChanged(filename)) {
	    editor.locking = true;
	    new FileChangeDetectedDialog(this, editor);
	}
    }

    /**
     * A file checked in with the session's change manager, or one that cannot be written, cannot
     * be changed. The version control commands follow the file's status, and the footer shows it.
     */
    void updateCMStatus() {
	ChangeManager cm = Session.getChangeManager();
	int status = cm != null && filename != null ? cm.fileStatus(filename, frame) : 1;
	setEnableAction("jws.pce.checkout", status == 2);
	setEnableAction("jws.pce.checkin", status == 3);
	setEnableAction("jws.pce.uncheckout", status == 3);
	// a status shown before goes once the file has none
	boolean shown = cmStatusShown;
	cmStatusShown = status == 2 || status == 3;
	if (cmStatusShown || shown)
	    footerMessage(cmStatusShown ? I18N.fmtMsg("sun.jws.pce.FileEditor.status." + status
						     + ".fmt", cm.getPublicName()) : "");
	if (filename == null)
	    return;
	File f = new File(filename);
	buffer.setReadOnly(status == 2 || f.exists() && !f.canWrite());
    }

    /**
     * After a version control command: the file is read again, as the tool may have rewritten
     * it; a failed command is told in the footer.
     */
    void changeDone(int result) {
	if (result != 0) {
	    footerMessage(I18N.fmtMsg("sun.jws.pce.FileEditor.Version__control__failed__{0}.fmt",
				      filename));
	    return;
	}
	doc.reload();
	updateCMStatus();
    }

    /**
     * Check in takes the unsaved edits and a comment from the check-in dialog, which posts
     * jws.pce.checkin-done or jws.pce.checkin-failed back here.
     */
    void changeAction(String cmd) {
	ChangeManager cm = Session.getChangeManager();
	if (cm == null || filename == null)
	    return;
	if (cmd.equals("jws.pce.checkout")) {
	    changeDone(cm.checkout(filename));
	} else if (cmd.equals("jws.pce.uncheckout")) {
	    changeDone(cm.uncheckout(filename));
	} else if (cmd.equals("jws.pce.checkin")) {
	    if (!doc.hasChanges() || save())
		new CheckinDialog(frame, filename, "jws.pce.checkin-done", "jws.pce.checkin-failed", this);
	} else {
	    changeDone(cmd.equals("jws.pce.checkin-done") ? 0 : -1);
	}
    }

    /**
     * The delimitor is a gap between groups of buttons.
     */
    void addButton(EditorButton eb) {
	Component c;
	if (eb.action.equals("jws.pce.delimitor")) {
	    c = new Label("  ");
	} else {
	    c = new UserImageButton(eb.action);
	    c.enable(eb.enabled);
	    buttons.put(eb.action, c);
	}
	buttonBar.add(c);
    }

    void updateButton(EditorButton eb) {
	Component c = (Component)buttons.get(eb.action);
	if (c != null)
	    c.enable(eb.enabled);
    }

    /**
     * The menu item and the button of action id.
     */
    void setEnableAction(String id, boolean b) {
	MenuBar mb = frame.getMenuBar();
	if (mb instanceof UserMenuBar) {
	    MenuItem mi = ((UserMenuBar)mb).getMenuItem(id);
	    if (mi != null)
		mi.enable(b);
	}
	Component c = (Component)buttons.get(id);
	if (c != null)
	    c.enable(b);
    }

    /**
     * The recent-files menu, most recent first: flag 0 puts the file at the top, flag 1 takes it
     * away.
     */
    public void update(Observable o, Object arg) {
	FilePickListItem item = (FilePickListItem)arg;
	for (int i = 0; i < recentMenu.countItems(); i++) {
	    if (recentMenu.getItem(i).getLabel().equals(item.filename)) {
		recentMenu.remove(i);
		break;
	    }
	}
	if (item.getItemFlag() == 0)
	    recentMenu.insert(new UserMenuItem(recentCmd + item.filename, item.filename), 0);
    }

    public void setFilePickList(FilePickList list) {
    }

    public boolean action(Event evt, Object what) {
	if (what instanceof String)
	    return action((String)what, evt);
	return false;
    }

    public boolean action(String cmd, Event evt) {
	if (cmd.equals("jws.pce.open")) {
	    String f = askFileName("jws.opendialog", FileDialog.LOAD);
	    if (f != null)
		open(f);
	} else if (cmd.startsWith(recentCmd)) {
	    open(cmd.substring(recentCmd.length()));
	} else if (cmd.equals("jws.pce.save")) {
	    // a file opened under a new name is made even without edits
	    if (filename != null && !new File(filename).exists())
		doc.save();
	    save();
	} else if (cmd.equals("jws.pce.saveas")) {
	    saveAs();
	} else if (cmd.equals("jws.pce.insertfile")) {
	    String f = askFileName("jws.insertdialog", FileDialog.LOAD);
	    if (f != null && !textArea.insertFile(f))
		footerMessage(I18N.fmtMsg("sun.jws.pce.FileEditor.Cannot__read__{0}.fmt", f));
	} else if (cmd.startsWith("jws.pce.checkin") || cmd.equals("jws.pce.checkout")
		   || cmd.equals("jws.pce.uncheckout")) {
	    changeAction(cmd);
	} else if (cmd.equals("jws.pce.goto")) {
	    new PceGoToLineDialog(frame, this).show();
	} else if (cmd.equals("jws.pce.reload-file-yes")) {
	    doc.reload();
	    SourceText.resetMarks(filename);
	} else if (cmd.equals("jws.pce.reload-file-no")) {
	    // Not asked again until the file changes once more.
	    SourceText.updateLastModifiedTime(filename, false);
	} else if (footer != null && cmd.startsWith(footerCmd)) {
	    footer.setText(cmd.substring(footerCmd.length()));
	} else if (cmd.equals("jws.pce.help")) {
	    // The button bar's help button, as the frames' help command.
	    Session.showHelp();
	} else {
	    // The editing and search commands of the menus are the TextEditor's.
	    return textArea.action(evt, cmd);
	}
	return true;
    }
}
