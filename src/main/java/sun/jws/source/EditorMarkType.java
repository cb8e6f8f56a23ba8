package sun.jws.source;

/**
 * The kind of an EditorMark, known by its name ("error", "browse", ...). Marks of the kind "pos"
 * only keep a position and are not drawn.
 */
public class EditorMarkType {
    String name;

    public EditorMarkType(String name) {
	this.name = name;
    }

    public boolean isType(String name) {
	return this.name.equals(name);
    }
}
