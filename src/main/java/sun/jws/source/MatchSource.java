package sun.jws.source;

/**
 * The marker of the source browser's matches, shared by every window.
 */
public class MatchSource {
    static EditorMarker marker = new EditorMarker(new EditorMarkType("browse"));

    public static EditorMarker getMarker() {
	return marker;
    }

    public static void removeHilite() {
	marker.remove();
    }
}
