package sun.jws.base;

/**
 * The user's default profile cannot be read by this version.
 */
public class VersionException extends Exception {
    public VersionException() {
    }

    public VersionException(String msg) {
        super(msg);
    }
}
