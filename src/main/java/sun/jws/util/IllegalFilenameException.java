package sun.jws.util;

/**
 * A file name that cannot be used; the message says why.
 */
public class IllegalFilenameException extends Exception {
    public IllegalFilenameException(String msg) {
        super(msg);
    }
}
