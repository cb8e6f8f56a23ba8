package sunw.kfc.beans.outliner;

/**
 * Something that shows its contents only while expanded, as a folder of an
 * outliner does.
 */
public interface Expandable {
    public boolean isExpanded();
}
