package sun.jws.source;

/**
 * Takes the user to a compiler error: its file is opened and the error's line is highlighted,
 * one error at a time.
 */
public class MatchError {
    static EditorMarker marker = new EditorMarker(new EditorMarkType("error"));

    public static void warp(EditorMark mark) {
	marker.show(null, mark.getSourceFile().name, mark.curlineno, mark.curcolumn);
    }

    public static void removeHilite() {
	marker.remove();
    }
}
