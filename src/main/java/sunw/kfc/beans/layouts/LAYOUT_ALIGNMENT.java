package sunw.kfc.beans.layouts;

/**
 * type-safe alignment of the components a layout places.
 *
 * @see ColumnLayout
 */

public class LAYOUT_ALIGNMENT {
    public static final LAYOUT_ALIGNMENT LEFT = new LAYOUT_ALIGNMENT();

    private LAYOUT_ALIGNMENT() {}
}
