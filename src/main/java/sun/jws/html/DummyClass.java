package sun.jws.html;

/**
 * Marks a table grid position that a cell of an earlier row covers with its rowspan.
 */
class DummyClass {
}
