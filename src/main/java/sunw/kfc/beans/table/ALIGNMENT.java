package sunw.kfc.beans.table;

/**
 * type-safe alignment of the contents of a table column.
 */

public class ALIGNMENT {
    public static final ALIGNMENT LEFT   = new ALIGNMENT();
    public static final ALIGNMENT CENTER = new ALIGNMENT();
    public static final ALIGNMENT RIGHT  = new ALIGNMENT();

    private ALIGNMENT() {}
}
