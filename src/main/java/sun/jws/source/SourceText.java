/*
 * Keeps the editor's process-wide, all-static registry: a linked list of SourceFile records found
 * by name, a linked list of open SourceEditor windows, the toolbar button templates, the file pick
 * list and the single SourceFileLoader. Most entry points are synchronized on the class and either
 * route to the first editor flagged useMe (the reusable one) or fall back to the loader to open a
 * new window. Loading the class runs init, which loads cursor images, adds the open and save
 * buttons and loads the pick list. registerLoader must be called before any method that falls back
 * to the loader, since loader is otherwise null. Change tracking compares on-disk timestamps with
 * times stored on each SourceFile, and updateMenuItems relabels menus and buttons from the current
 * key bindings.
 */
package sun.jws.source;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ImageLoader;
import sun.jws.awt.UserImageButton;
import sun.jws.awt.UserMenuBar;
import sun.jws.awt.UserMenuItem;
import sun.jws.base.DocumentController;
import sun.jws.base.KeyAction;
import sun.jws.base.KeyBind;
import sun.jws.base.PCENotice;
import sun.jws.base.ProjectItem;
import sun.jws.base.Session;
import sun.jws.html.Document;
import sun.jws.util.Platform;

public class SourceText {
        /**
         * Loaded once in init; if one load throws, the images not yet reached stay null.
         */
        public static Image darkCursor;
        public static Image dimCursor;
        public static Image lightCursor;

        /**
         * Head of a singly linked list of known files chained through SourceFile.next;
         * findOrMakeFile adds at the head and nothing here removes entries.
         */
        static SourceFile fileList;
        /**
         * Source encoding; null until set or until getSourceFileEncoding fills in the default.
         */
        static String encoding;

        static FilePickList filePickList;
    /**
     * Maximum pick-list size, read once from the pick list in init.
     */
    static int plSize;

        /**
         * Fixed at class load from the host platform; decides whether findFile compares names
         * exactly or after upper-casing.
         */
        static boolean fsCaseSensitive = Platform.host.fileSystemCaseSensitive();

        /**
         * Head of the button template list, kept in insertion order by addButton.
         */
        static EditorButton buttons;
        /**
         * Head of the editor list; registerEditor pushes at the head, so walks run from newest to
         * oldest.
         */
        static SourceEditor editors;
        /**
         * Set only by registerLoader; the launch paths dereference it without a null check.
         */
        static SourceFileLoader loader;

        static {
                // Runs init when the class is first used, so the buttons and pick list exist
                // before any other static call.
                init();
        }

        static void debug_println(Object x) {
        }

        public static void init() {
                try {
                        // A failure in any of these loads skips the rest and is ignored.
                        darkCursor = ImageLoader.getImage("cursor.gif");
                        dimCursor = ImageLoader.getImage("dimcursor.gif");
                        lightCursor = ImageLoader.getImage("lightcursor.gif");
                } catch (Exception e) {
                }
                // Open and save start enabled, and both are shared global
                // instances. Order matters because buttons are reported to editors in the order
                // they were added.
                addButton("jws.pce.open", true, true, false);
                addButton("jws.pce.save", true, true, false);
                // Gives the default-file key an empty default so lookups of it find a value.
                I18N.putDefaultProperty("jws.pce.defaultfile", "");
        // The pick list must exist before loadPickList, which does nothing while it is null.
        filePickList = new FilePickList();
        plSize = filePickList.getMaxSize();
        loadPickList();
        }

    public static synchronized void loadPickList() {
        // Guards calls made before init has created the pick list.
        if (filePickList != null)
            filePickList.loadPickList();
    }

    public static synchronized void savePickList() {
        if (filePickList != null)
            filePickList.savePickList();
    }

    public static int getMaxPickListSize() {
        return plSize;
    }

        public static synchronized EditorMark
                addMark(String filename, int lineno, int column,
                        EditorMarkType markType, String message) {
                // Finds or creates the record, so a mark can be placed in a file that was never
                // opened.
                SourceFile f = findOrMakeFile(filename);
                EditorMark e = new EditorMark(f, lineno, column,
                                                                markType, message);
                return e;
        }

        public static synchronized EditorMark
                cloneMark(EditorMark e, EditorMarkType markType, String message) {
                SourceFile f = e.getSourceFile();
                // Copies the mark's current line and column, not the position it was created at,
                // onto a new mark on the same file.
                EditorMark newe = new EditorMark(f, e.curlineno, e.curcolumn,
                                                                markType, message);
                return newe;
        }

    public static synchronized SourceFile
    loadFile(DocumentController controller, String filename) {
        SourceFile f = findOrMakeFile(filename);
        // The file's own lock is taken inside the class lock while show runs.
        synchronized (f.filelock) {
        f.show(controller);
        }
        return f;
    }

    /**
     * Reuses the first editor flagged useMe; only when none is flagged does the loader open the
     * document in a new window.
     */
    public static synchronized void showDocument(DocumentController dc, Document d) {
        SourceEditor e;
        for (e = editors; e != null; e = e.next) {
            if (e.useMe) {
                e.loadDocument(dc, d);
                return;
            }
        }
        loader.launchDocument(dc, d, true, null);
    }

    /**
     * Always goes to the loader, even when a reusable editor exists.
     */
    public static synchronized void launchDocument(
                        DocumentController dc, Document d) {
        loader.launchDocument(dc, d, true, null);
    }

    /**
     * Returns null when no editor is marked reusable or it shows no file.
     */
    public static synchronized File getFileInBrowser() {
        SourceEditor e;
        for (e = editors; e != null; e = e.next) {
            if (e.useMe && e.getFileName() != null) {
                return new File(e.getFileName());
            }
        }
        return null;
    }

    /**
     * A null argument opens an unnamed editor; a String is taken as a file name and a SourceDoc as
     * a document, both with no cursor position; other types are ignored.
     */
    public static synchronized void openNewEditor(Object o) {
        if (o == null) {
            openNewEditor((String)null, (FilePos)null);
        }
        if (o instanceof String) {
            openNewEditor((String)o, (FilePos)null);
        } else if (o instanceof SourceDoc) {
            openNewEditor((SourceDoc)o, (FilePos)null);
        }
    }

    public static synchronized void openNewEditor(String name, FilePos cursor) {
        loader.launch(null, name, false, cursor);
    }

    public static synchronized void openNewEditor(SourceDoc srcDoc, FilePos cursor) {
        loader.launch(null, srcDoc, false, cursor);
    }

        public static synchronized void editedBy(String filename, SourceEditor fe) {
        // Creates the record if needed before recording the editor on it.
        SourceFile f = findOrMakeFile(filename);
        if (f != null) {
            f.editedBy(fe);
        }
    }

    public static synchronized void hidingFile(String filename, SourceEditor ed) {
        // Unlike editedBy this only looks up, so an unknown name is ignored; clearMarks and
        // resetMarks below behave the same way.
        SourceFile f = findFile(filename);
        if (f != null) {
                f.hide(ed);
        }
        }

    public static synchronized void clearMarks(String filename) {
        SourceFile f = findFile(filename);
        if (f != null) {
            f.clearMarks();
        }
    }

    public static synchronized void resetMarks(String filename) {
        SourceFile f = findFile(filename);
        if (f != null) {
            f.resetMarks();
        }
    }

    public static synchronized boolean hasAnEditor(String filename) {
        SourceFile f = findFile(filename);
        // True only when the file is known and its record holds an editor.
        if (f != null && f.editor != null)
            return true;
        return false;
    }

    /**
     * An existing record, matched by the platform's case rule, is returned unchanged; a new one
     * goes to the head of fileList.
     */
    public static synchronized SourceFile findOrMakeFile(String filename) {
        SourceFile f = findFile(filename);
                if (f == null) {
            f = new SourceFile(filename);
            f.next = fileList;
            fileList = f;
        }
        return f;
        }

    static synchronized void addFileToPickList(SourceFile f) {
    }

    /**
     * Returns the first record whose name matches, skipping records with a null name; a null
     * argument or no match gives null because the loop variable ends null. On a case-insensitive
     * file system both names are upper-cased, so Foo.java and FOO.JAVA find the same record.
     */
    static SourceFile findFile(String filename) {
        String filenameUpper = null;
        String fUpper = null;
        SourceFile f = null;

        if (filename == null) return null;
        // Upper-cased once outside the loop; stays null on case-sensitive systems, where only the
        // exact-match branch runs.
        if (fsCaseSensitive == false)
            filenameUpper = filename.toUpperCase();
        for (f = fileList; f != null; f = f.next) {
            if (f.name != null) {
                if (fsCaseSensitive) {
                    if (filename.equals(f.name)) {
                                    return f;
                    }
                } else {
                    fUpper = f.name.toUpperCase();
                    if (filenameUpper.equals(fUpper)) {
                        return f;
                                    }
                                }
                        }
        }
        return f;
        }

    /**
     * Looks up without creating, so an unknown file gives null rather than a new record.
     */
    public static SourceDoc getSourceDocument(String filename) {
        if (filename == null) return null;
        SourceFile f = findFile(filename);
        if (f != null)
            return f.srcDoc;
        else
            return null;
    }

    /**
     * Compares the disk timestamp with the logical time stored on the file's record; false for
     * null names, paths that aren't regular files and files with no record.
     */
    public static boolean checkFileChanged(String filename) {
        long newUpdateTime;

        if (filename != null) {
            File f = new File(filename);
            if (f != null && f.isFile()) {
                SourceFile sf = findFile(filename);
                if (sf == null) {
                    // File not in list, so no file can be changed
                    return false;
                } else {
                    // File in list -- has it been modified since we
                    //  read it in or wrote it?
                    newUpdateTime = f.lastModified();
                    // Zero means no time has been recorded yet, so the current disk time becomes
                    // both baselines and the first check reports no change. Example: stored 0,
                    // disk 1000 gives both set to 1000 and false; if the disk later reads 1200,
                    // true until 1200 is stored.
                    if (sf.logicalLastUpdated == 0) {
                        // No read or write, so file has not been changed
                        sf.physicalLastUpdated = newUpdateTime;
                        sf.logicalLastUpdated = newUpdateTime;
                        return false;
                    } else if (newUpdateTime != sf.logicalLastUpdated) {
                        // File has been modified
                        return true;
                    }
                }
            }
        }
        // Not file or directory, or no file modification detected
        return false;
    }

    /**
     * Reads the disk timestamp and stores it; nothing happens for a null name or a path that isn't
     * a regular file.
     */
    public static void updateLastModifiedTime(String filename,
                                              boolean physical) {
        long newUpdateTime;

        if (filename != null) {
            File f = new File(filename);
            if (f != null && f.isFile()) {
                newUpdateTime = f.lastModified();
                updateLastModifiedTime(filename, physical, newUpdateTime);
            }
        }
    }

    public static void updateLastModifiedTime(String filename,
                                              boolean physical,
                                              long newTime) {
        // Unknown files are skipped, not created; the logical time is always replaced, the
        // physical time only when physical is true.
        SourceFile sf = findFile(filename);
        if (sf == null) return;
        sf.logicalLastUpdated = newTime;
        if (physical) sf.physicalLastUpdated = newTime;
    }

    /* Return whether there exists at least one modified
     * editor; false otherwise.
     */
    public static synchronized boolean hasUnsavedEdits() {
        SourceEditor e;

        /* Skip unmodified editors */
        for (e = editors; e != null && !e.hasChanges(); e = e.next);
        return (e != null);
    }

    /**
     * Nameless documents are saved first, and a failed save of one aborts with false before any
     * named file is written. After that, every editor is asked to save (one without unsaved edits
     * writes nothing) and the results are ignored.
     */
    public static boolean saveUnsavedEdits() {
        SourceEditor ed;

        /* Save any nameless documents first; stop if one fails */
        ed = getFirstNonamedEditor();
        while (ed != null) {
            if (!ed.save()) return false;
            ed = getNextNonamedEditor(ed);
        }

        /* Then save every editor that has unsaved edits */
        for (ed = getFirstEditor(); ed != null; ed = ed.next) {
            ed.save();
        }
        return true;
    }

    /**
     * Asks every editor to save and ignores each result, unlike saveUnsavedEdits, which stops when
     * a nameless save fails.
     */
    public static synchronized void saveAllFiles() {
        for (SourceEditor e = editors; e != null; e = e.next) {
            e.save();
        }
    }

    /**
     * Collects the document name of each changed editor; each name is added once, so two editors
     * on one document give one entry, and an empty Vector means nothing is changed.
     */
    public static synchronized Vector getAllUnsavedFiles() {
        SourceEditor e;
        Vector names = new Vector(1);

        for (e = editors; e != null; e = e.next) {
            if (e.hasChanges()) {
                String fn = e.getSourceDoc().getName();
                if (names.contains(fn) == false)
                    names.addElement(fn);
            }
        }
        return names;
    }

    public static synchronized void forceCloseAllEditors() {
        SourceEditor e;

        // Editors flagged useMe are skipped and stay open.
        for (e = editors; e != null; e = e.next) {
            if (!e.useMe) {
                e.forceClose();
            }
        }
    }

        /**
         * Changes the state in each editor only; the shared button templates that enable updates
         * are left alone.
         */
        public static synchronized void setEnableActionInAll(String action, boolean b) {
        SourceEditor e;

        for (e = editors; e != null; e = e.next) {
            e.setEnableAction(action, b);
        }
    }

    public static synchronized void updateMenuItemsinAllEditors() {
    /* update the menu item and button labels
    in the frame of every editor. */
    SourceEditor e;

                for (e = editors; e != null; e = e.next) {
            updateMenuItems(e.getPCEFrame());
        }
        }

    /**
     * Returns the first editor with no file name, or null; the empty loop body does all the work.
     */
    public static synchronized SourceEditor getFirstNonamedEditor() {
        SourceEditor ed;
        for (ed = editors;
        ed != null && ed.getFileName() != null;
        ed = ed.next) {
        }

        return ed;
    }

    /**
     * Continues after ed to the next nameless editor, and null in gives null; with
     * getFirstNonamedEditor this walks every nameless editor in list order.
     */
    public static synchronized SourceEditor getNextNonamedEditor(SourceEditor ed) {
        if (ed == null) return ed;

        for (ed = ed.next;
        ed != null && ed.getFileName() != null;
        ed = ed.next) {
        }

        return ed;
    }

    public static synchronized SourceEditor getFirstEditor() {
        return editors;
    }

    public static synchronized void setSourceFileEncoding(String encstr) {
    encoding = encstr;
    }
    /**
     * With no encoding set, takes the file.encoding system property (8859_1 if absent) and
     * publishes it to I18N as ide.codeset; a value set through setSourceFileEncoding is returned
     * as is and is not published.
     */
    public static synchronized String getSourceFileEncoding() {
    if(encoding == null) {
            // Initialize default if none specified
        encoding = System.getProperty("file.encoding", "8859_1");
            // Make sure that I18N and the PCE know what this is
        I18N.putProperty("ide.codeset", encoding);
    }
    return encoding;
    }

    /**
     * Unlike getSourceDocument this creates a record for an unknown name; a null name gives null.
     */
    public static synchronized SourceFile getSourceFile(String filename) {
    SourceFile sFile;
    if(filename != null)
        sFile = findOrMakeFile(filename);
    else
        sFile = null;
    return sFile;
    }

    /**
     * Uses the first reusable editor; null when none is flagged.
     */
    public static String getSelectionString() {
        SourceEditor e;
        for (e = editors; e != null; e = e.next) {
            if (e.useMe) {
                return getSelectionString(e);
            }
        }
        return null;
    }

    public static String getSelectionString(SourceEditor e) {
        if (e == null) return null;
        return e.getSelectionString();
    }

        public static void addButton(String action, String image) {
        addButton(action);
        }
        /**
         * The button starts disabled, is a shared global instance and is shown in every frame
         * type.
         */
        public static void addButton(String action) {
                addButton(action, false, true, false);
        }

    public static synchronized void
    addButton(String action, boolean enableFlag, boolean globalInstance,
              boolean ideframeonly) {
        EditorButton e = new EditorButton(action, enableFlag, globalInstance,
                                          ideframeonly);
        addButton(e);
    }

        /**
         * Appends at the tail so buttons stay in the order added, which is the order reportButtons
         * hands them to editors.
         */
        static synchronized void addButton(EditorButton e) {
        if (buttons != null) {
            EditorButton x;
            for (x = buttons; x.next != null; x = x.next)
                ;
            x.next = e;
        } else {
            buttons = e;
        }
    }

        public static void enable(String action) {
                enable(action, true);
        }
        public static void disable(String action) {
                enable(action, false);
        }

        /**
         * Only the first template whose action matches is changed, and every open editor is then
         * told to refresh it; an unknown action changes nothing.
         */
        public static synchronized void enable(String action, boolean newState) {
                EditorButton b;

                for (b = buttons; b != null; b = b.next) {
                        if (b.action.equals(action)) {
                                b.enabled = newState;
                                SourceEditor e;

                                for (e = editors; e != null; e = e.next) {
                                        e.updateButton(b);
                                }
                                return;
                        }
                }
        }

    public static synchronized void registerEditor(SourceEditor ed, boolean reuseFlag) {
        // The editor is linked in before useMe runs, so the reuse flag is applied with it already
        // in the list.
        ed.next = editors;
        editors = ed;
        useMe(ed, reuseFlag);
    }

    /**
     * Unlinks by identity while tracking the previous node; an editor not in the list is ignored.
     */
    public static synchronized void deregisterEditor(SourceEditor ed) {
        SourceEditor prev = null;
        for (SourceEditor n = editors; n != null; n = n.next) {
            if (ed == n) {
                // Matched -- delete
                if (prev == null) {
                    editors = n.next;
                } else {
                    prev.next = n.next;
                }
                return;
            }
            prev = n;
        }
    }

    /**
     * Walks files rather than editors and updates only files that have an editor.
     */
    public static synchronized void updateCMStatus() {
        for (SourceFile f = fileList; f != null; f = f.next) {
            if (f.editor != null) {
                f.editor.updateCMStatus();
            }
        }
    }

    public static synchronized void changeEditorProperties(boolean scOn) {
        SourceEditor ed;
        SourceFile f;

        // If syntax coloring is being turned on, be sure to rescan
        // comments
        if (scOn) {
            for (f = fileList; f != null; f = f.next) {
                if (f.editor != null) {
                    f.editor.rescanComments();
                }
            }
        }
        // Inform all current editors of change
        for (ed = editors; ed != null; ed = ed.next) {
            ed.reloadProperties();
        }
    }

        public static synchronized void reportButtons(SourceEditor ed, boolean ideframe) {
                EditorButton e;

                for (e = buttons; e != null; e = e.next) {
            // IDE-frame-only buttons are reported only to IDE frames.
            //  Global instances are shared; others get their own copy.

            if (!ideframe && e.IDEFrameOnly)
                continue;

            if (e.globalInstance)
                ed.addButton(e);
            else
                ed.addButton(new EditorButton(e));
        }
        }

    /**
     * Replaces any earlier loader; only one is held at a time.
     */
    public static synchronized void registerLoader(SourceFileLoader ld) {
        loader = ld;
    }

    /**
     * Returns the current file name of the first reusable editor that has one; a reusable editor
     * with no current file is passed over.
     */
    public static String getCurrentFile() {
        SourceEditor ed;
        for (ed = editors; ed != null; ed = ed.next) {
            if (ed.useMe) {
                if (ed.current != null) {
                    return ed.current.name;
                }
            }
        }
        return null;
    }

        public static synchronized void pushFileToPickList(String fname){
        // Null names are ignored; others go to the pick list that init created.
        if(fname == null){
            return;
        }
        filePickList.pushFileToList(fname);
        }

    public static synchronized void
    registerPickListSubscriber(FilePickListSubscriber ps) {
        filePickList.registerSubscriber(ps);
    }

    public static synchronized void
    unregisterPickListSubscriber(FilePickListSubscriber ps) {
        filePickList.unregisterSubscriber(ps);
    }

    /**
     * Acts only on the first reusable editor, and with none flagged nothing is opened. If that
     * editor has changes and no brothers, the user first chooses save, don't save or cancel.
     */
    public static synchronized void launch(DocumentController dc, String file) {
        SourceEditor ed;
        for (ed = editors; ed != null; ed = ed.next) {
            if (ed.useMe) {
                boolean doit = true;
                if (ed.hasChanges() && !ed.hasBrothers()) {
                    Frame f = ed.getPCEFrame();
                    UnsavedFileDialog db =
                        new UnsavedFileDialog(f, ed.getFileName(),
                                                                  "jws.pce.saveopen",
                                                                  "jws.pce.nosaveopen");
                    // status is read as soon as the dialog's constructor returns and keeps its
                    // jws.cancel default unless a button changed it; don't save leaves doit true,
                    // and save goes on only if the save succeeds.
                    if (db.status.equals("jws.cancel")) {
                        doit = false;
                    } else if (db.status.equals("jws.pce.saveopen")) {
                        doit = ed.save();
                    }
                }
                if (doit) {
                    // The file leaving the editor is told it is hidden before the new one loads,
                    // and only then are listeners told of the new active file.
                    if (ed.current != null) {
                        ed.current.hide(ed);
                    }
                    ed.load(file, true);
            setActiveFile(file);
                }
                return;
            }
        }
    }

    public static synchronized void launchNew(String file) {
        loader.launch(null, file, true, null);
    }

    public static synchronized void setActiveFile(String file) {
        int i;
        PCENotice pn;

    Vector pr = Session.getPCERegistry().getRegistered();
    for (i=0; i<pr.size(); i++) {
            pn = (PCENotice)pr.elementAt(i);
        // event 1: the active file has changed
        pn.pceNoticeEvent(1, file);
    }
    }

    public static synchronized void useMe(SourceEditor reuseEd, boolean newState) {
        // reuseEd is cleared first so the loop skips it; with newState true each other flagged
        // editor gets anotherSetUseMe before reuseEd takes the flag, and with false it simply
        // loses the flag.
        reuseEd.useMe = false;
        if (newState) {
            SourceEditor ed;
            for (ed = editors; ed != null; ed = ed.next) {
                if (ed.useMe) ed.anotherSetUseMe();
            }
            reuseEd.useMe = true;
        }
    }

    public static synchronized boolean anyReusable() {
        SourceEditor ed;
        for (ed = editors; ed != null; ed = ed.next) {
            if (ed.useMe) return true;
        }
        return false;
    }

    /**
     * Brings the first reusable editor to the front if one exists; otherwise the loader opens a
     * new window on defaultFileName with no project item, which gives a null name.
     */
    public static void chooser(Frame f, DocumentController dc) {
        String fn = null;
        SourceEditor ed;
        for (ed = editors; ed != null; ed = ed.next) {
            if (ed.useMe) {
                ed.front();
                return;
            }
        }
        fn = defaultFileName(dc, null);
        loader.launch(dc, fn, true, null);
    }

    /**
     * With no project item the result is null. Otherwise the class name is the project name when
     * dir/project.gui exists, else the item's class name without its package.
     */
    public static String defaultFileName(DocumentController dc, ProjectItem pi) {
        String srcDir, projName, className, srcName;
        String fn = null;

        if (pi != null) {
            // First check for corresponding java source file
            //  whose name is same as project
            srcDir = pi.getDir();
            projName = pi.getName();
            File visualFile = new File(srcDir + File.separator
                                           + projName + ".gui");
            if (visualFile.isFile()) {
                // Found a gui file with same name.  Use corresponding
                //  class name as default
                className = projName;
            } else {
                // No visual file -- use classname as default
                className = pi.getClassname();
                if (className != null) {
                    // Sometimes have packages associated with class name...
                    int i = className.lastIndexOf(".");
                    // Example: com.x.Foo becomes Foo; i > 0 leaves a name starting with a dot
                    // unchanged.
                    if (i > 0) className = className.substring(i+1);
                }
            }
            Vector fileList = pi.getList("sun.jws.files");
            // The path is built only when Foo.java appears in the sun.jws.files list; otherwise
            // the project's first file is used, or null when it has none.
            if (className != null && srcDir != null) {
                srcName = className+".java";
                if (fileList != null && fileList.indexOf(srcName) != -1) {
                    fn = srcDir + File.separator + srcName;
                }
            }
            if (fn == null) {
                    // If that fails (and we have a project), use first in list
                fileList = pi.getFilesInProject();
                    if (fileList != null && fileList.size() > 0) {
                    fn = (String)fileList.firstElement();
                    }
                }
        }
        return fn;
    }

    /**
     * Only the head editor, the most recently registered, saves its coordinates.
     */
    public static void saveCoordinates() {
        if (editors != null)
            editors.saveCoordinates();
        }

    /* Compute number of blanks to put between label text and short string
     * i.e., (53 space widths - width of text and short string) / space width
     * Number of blanks must always be confined to the range (2,50)
     */
    static int noSpaces(FontMetrics fm, String s1, String s2) {
    // Missing metrics or strings give 10, and 10 is also kept if stringWidth throws the caught
    // exception.
    if (fm == null || s1 == null || s2 == null) return 10;
    int nospaces = 10;
    int sizeofspace = fm.charWidth(' ');

    try {
    int sizeoftext = fm.stringWidth(s1 + s2);
    // Example: space width 4 and text width 80 give 53*4 = 212, minus 80 = 132, divided by 4 = 33
    // blanks.
    nospaces = (60 - 7)*sizeofspace - sizeoftext;
    nospaces = nospaces/sizeofspace;
    } catch(java.lang.ArrayIndexOutOfBoundsException e) {
    ;
    }
    if (nospaces < 2 ) nospaces = 2;
    // The cap of 50 keeps the substring taken from blanks in updateMenuItems within that string.
    if (nospaces > 50 ) nospaces = 50;
    return nospaces;
    }


    /**
     * For each action of each key-binding group, splits its colon-separated menu action list; for
     * each name it sets the matching image button's shortcut to " (key)" and rebuilds the matching
     * menu item label as text, padding and key, where key is the decoded first binding. Returns
     * early with no frame or menu bar.
     */
    public static void updateMenuItems(Frame frame) {
    /*iterate through all Keybindings and change
    the labels of menuitems and buttons.*/

    StringBuffer newLabelText;
    String oldLabelText;
    KeyAction ka;
    KeyBind kb = Session.getKeyBindings();
    String malist; /* ma: from list of menuActions. */
    int from; /* where we left off, e.g., "go:goto:goit" */
    int to; /* where to stop this subparse (-1 if at end) */

    if (frame == null)
        return;

        UserMenuBar menubar = (UserMenuBar)frame.getMenuBar();
    if (menubar == null)
        return;

    FontMetrics fm = frame.getFontMetrics(frame.getFont());

        for (int i = 0; i < kb.getGroupCount(); i++) {
            for (int j= 0; j < kb.getGroupAt(i).getActionCount(); j++) {
                ka = kb.getGroupAt(i).getActionAt(j);
                malist = ka.getMenuAction();
                from = 0;

                if(malist == null)
                    continue;

                do {
                    String ma, newShortKey, newShortcut;
                    // Example: go:goto:goit gives go (from becomes 3), then goto (from becomes 8),
                    // then indexOf returns -1 and goit is the rest, which ends the loop; a list
                    // with no colon is taken whole.
                    to = malist.indexOf(":", from);
                    if (to > 0) {
                        ma = malist.substring(from, to);
                        from = to + 1;
                    } else {
                        if (from == 0) ma = malist;
                        else ma = malist.substring(from);
                    }

                    // An action with no binding gets an empty key and shortcut, which clears the
                    // one shown before.
                    if (ka.getBindingCount() > 0) {
                        newShortKey = KeyBind.keyDecode(ka.getBindingAt(0));
                    }
                    else {
                        newShortKey = "";
                    }
                    if (ka.getBindingCount() > 0) {
                        newShortcut = " (" + newShortKey+")";
                    }
                    else {
                        newShortcut = "";
                    }

                    UserImageButton b = UserImageButton.lookup(ma);
                    if (b != null) {
                        b.setShortcut(newShortcut);
                    }

                    UserMenuItem mi = ((UserMenuItem)menubar.getMenuItem(ma));
                    if (mi != null) {
                        oldLabelText = mi.getLabel();
                        // strip any previous shortcut text after a double blank
                        int index =  oldLabelText.indexOf("  ");
                        // index > 0, so a label that starts with two blanks is kept whole.
                        if (index > 0) {
                            newLabelText = new StringBuffer(oldLabelText.substring(0, index));
                        } else {
                            newLabelText = new StringBuffer(oldLabelText);
                        }
                        int nblanks = noSpaces(fm, new String(newLabelText), newShortKey);
                        newLabelText.append(blanks.substring(0, nblanks));
                        newLabelText.append(newShortKey);
                        // The enabled state is read before changeLabel and set again after, so the
                        // item ends in the same state.
                        boolean enabled = mi.isEnabled();
                        mi.changeLabel(new String(newLabelText));
                        mi.setEnabled(enabled);
                    }
                } while (to > 0);
            }
        }
    }

        /**
         * Padding for menu labels; noSpaces caps the length taken at 50.
         */
        private final static String blanks = "                                                    ";
}
