package sun.jws.base;

/**
 * Told when the session's windows are iconified and deiconified.
 */
public interface IconifyHandler {
    void onIconify(DocumentController dc);

    void onDeiconify(DocumentController dc);
}
