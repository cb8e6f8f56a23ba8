package sun.jws.base;

/**
 * A window holding a selection that can be copied.
 */
public interface SelectionHolder {
    void copyToClipboard();
}
