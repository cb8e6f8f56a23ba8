package sun.jws.util;

/**
 * A tree whose links are inconsistent.
 */
public class InvalidTreeException extends Exception {
    public InvalidTreeException(String msg) {
        super(msg);
    }
}
