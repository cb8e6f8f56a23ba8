package sun.jws.base;

/**
 * A window that shows error messages for the session.
 */
public interface ErrorFrame {
    void showError(String msg);
}
