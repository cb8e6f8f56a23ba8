/*
 * Declares the editor's action ids and, in the constructor, defines each action through the
 * inherited defineAction with its group, shown name, id, property name, menu action and default
 * keys. The ids come in blocks by kind: cursor 1 to 12, selection 21 to 29, editing 31 to 45,
 * search 51 to 53, and files 61 and 62. The subclasses KeyBindPce and KeyBindHtml add their ids
 * from 101 and 201.
 */
package sun.jws.base;

/**
 * The default key table of the source editor.  The action ids are the
 * commands the editor carries out; an action with a menu action also names
 * the menu items and buttons that show its key.
 */
public class KeyBindBasic extends KeyBind {
    // Cursor movement; the SELECT_ ones extend the selection.
    public static final int CURSOR_LEFT    = 1;
    public static final int CURSOR_RIGHT   = 2;
    public static final int CURSOR_UP      = 3;
    public static final int CURSOR_DOWN    = 4;
    public static final int WORD_LEFT      = 5;
    public static final int WORD_RIGHT     = 6;
    public static final int LINE_START     = 7;
    public static final int LINE_END       = 8;
    public static final int PAGE_UP        = 9;
    public static final int PAGE_DOWN      = 10;
    public static final int FILE_START     = 11;
    public static final int FILE_END       = 12;
    /**
     * Each selection id is its cursor id plus 20, from LEFT 1 to 21 up to LINE_END 8 to 28. The
     * word and page moves have no selection id, and SELECT_ALL takes 29.
     */
    public static final int SELECT_LEFT    = 21;
    public static final int SELECT_RIGHT   = 22;
    public static final int SELECT_UP      = 23;
    public static final int SELECT_DOWN    = 24;
    public static final int SELECT_LINE_START = 27;
    public static final int SELECT_LINE_END   = 28;
    public static final int SELECT_ALL     = 29;
    // Editing
    public static final int DELETE_BACKWARD = 31;
    public static final int DELETE_FORWARD  = 32;
    public static final int DELETE_LINE     = 33;
    /**
     * The clipboard and undo ids start a second editing block at 41, so 34 to 40 have no constant.
     */
    public static final int CUT             = 41;
    public static final int COPY            = 42;
    public static final int PASTE           = 43;
    public static final int UNDO            = 44;
    public static final int REDO            = 45;
    // Search
    public static final int FIND            = 51;
    public static final int FIND_AGAIN      = 52;
    public static final int GOTO_LINE       = 53;
    // Files
    public static final int OPEN            = 61;
    public static final int SAVE            = 62;

    /**
     * A subclass constructor runs after this one, so KeyBindPce and KeyBindHtml define their
     * actions after all of these.
     */
    public KeyBindBasic() {
        // Keys are written as text, as in "Ctrl+X:F5" for two bindings. A null menu action means
        // no menu item or button shows the key, as for all cursor moves and selection extensions
        // here.
        defineAction("Cursor", "Left", CURSOR_LEFT, "key.cursor.left", null, "LeftArrow");
        defineAction("Cursor", "Right", CURSOR_RIGHT, "key.cursor.right", null, "RightArrow");
        defineAction("Cursor", "Up", CURSOR_UP, "key.cursor.up", null, "UpArrow");
        defineAction("Cursor", "Down", CURSOR_DOWN, "key.cursor.down", null, "DownArrow");
        defineAction("Cursor", "Word left", WORD_LEFT, "key.cursor.wordleft", null, "Ctrl+LeftArrow");
        defineAction("Cursor", "Word right", WORD_RIGHT, "key.cursor.wordright", null, "Ctrl+RightArrow");
        defineAction("Cursor", "Start of line", LINE_START, "key.cursor.linestart", null, "Home");
        defineAction("Cursor", "End of line", LINE_END, "key.cursor.lineend", null, "End");
        defineAction("Cursor", "Page up", PAGE_UP, "key.cursor.pageup", null, "PageUp");
        defineAction("Cursor", "Page down", PAGE_DOWN, "key.cursor.pagedown", null, "PageDown");
        defineAction("Cursor", "Start of file", FILE_START, "key.cursor.filestart", null, "Ctrl+Home");
        defineAction("Cursor", "End of file", FILE_END, "key.cursor.fileend", null, "Ctrl+End");
        defineAction("Selection", "Extend left", SELECT_LEFT, "key.select.left", null, "Shift+LeftArrow");
        defineAction("Selection", "Extend right", SELECT_RIGHT, "key.select.right", null, "Shift+RightArrow");
        defineAction("Selection", "Extend up", SELECT_UP, "key.select.up", null, "Shift+UpArrow");
        defineAction("Selection", "Extend down", SELECT_DOWN, "key.select.down", null, "Shift+DownArrow");
        defineAction("Selection", "Extend to start of line", SELECT_LINE_START, "key.select.linestart", null, "Shift+Home");
        defineAction("Selection", "Extend to end of line", SELECT_LINE_END, "key.select.lineend", null, "Shift+End");
        defineAction("Selection", "Select all", SELECT_ALL, "key.select.all", "selectall", "Ctrl+A");
        defineAction("Editing", "Delete backward", DELETE_BACKWARD, "key.edit.backspace", null, "BackSpace");
        defineAction("Editing", "Delete forward", DELETE_FORWARD, "key.edit.delete", null, "Del");
        defineAction("Editing", "Delete line", DELETE_LINE, "key.edit.deleteline", null, "Ctrl+K");
        // Cut, Copy and Paste name menu actions, so the menu items that do them can show Ctrl+X,
        // Ctrl+C and Ctrl+V.
        defineAction("Editing", "Cut", CUT, "key.edit.cut", "cut", "Ctrl+X");
        defineAction("Editing", "Copy", COPY, "key.edit.copy", "copy", "Ctrl+C");
        defineAction("Editing", "Paste", PASTE, "key.edit.paste", "paste", "Ctrl+V");
        defineAction("Editing", "Undo", UNDO, "key.edit.undo", "undo", "Ctrl+Z");
        defineAction("Editing", "Redo", REDO, "key.edit.redo", "redo", "Ctrl+Y");
        defineAction("Search", "Find", FIND, "key.search.find", "find", "Ctrl+F");
        defineAction("Search", "Find again", FIND_AGAIN, "key.search.findagain", "find.again", "F3");
        defineAction("Search", "Go to line", GOTO_LINE, "key.search.goto", "jws.pce.goto", "Ctrl+G");
        defineAction("Files", "Open", OPEN, "key.file.open", "jws.pce.open", "Ctrl+O");
        defineAction("Files", "Save", SAVE, "key.file.save", "jws.pce.save", "Ctrl+S");
        // DUMPKEYBINDINGS is inherited, not declared here. Its three-modifier default key shares
        // the group name "Debug" with KeyBindPce's continue and step actions.
        defineAction("Debug", "Dump key bindings", DUMPKEYBINDINGS, "key.debug.dump", null, "Shift+Ctrl+Alt+D");
    }
}
