package sun.jws.pce;

/**
 * Tells how many display columns a char takes in the editor.
 */
interface ColumnCalculator {
    int charColumnWidth(char ch);

    /**
     * True for a char drawn as one wide glyph.
     */
    boolean isWideChar(char ch);
}
