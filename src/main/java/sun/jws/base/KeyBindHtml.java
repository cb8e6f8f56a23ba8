package sun.jws.base;

/**
 * The key table of the HTML editor: the editor keys and the keys of its
 * character style commands.
 */
public class KeyBindHtml extends KeyBindBasic {
    public static final int BOLD      = 201;
    public static final int ITALICS   = 202;
    public static final int UNDERLINE = 203;

    public KeyBindHtml() {
        defineAction("Style", "Bold", BOLD, "key.style.bold", "bold", "Ctrl+B");
        defineAction("Style", "Italics", ITALICS, "key.style.italics", "italics", "Ctrl+T");
        defineAction("Style", "Underline", UNDERLINE, "key.style.underline", "underline", "Ctrl+U");
    }
}
