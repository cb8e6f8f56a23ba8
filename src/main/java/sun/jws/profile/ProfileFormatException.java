package sun.jws.profile;

/**
 * A profile file that does not have the form readProfile expects.
 */
public class ProfileFormatException extends Exception {
    public ProfileFormatException(String msg) {
        super(msg);
    }
}
