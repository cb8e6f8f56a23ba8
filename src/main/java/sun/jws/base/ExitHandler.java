package sun.jws.base;

/**
 * Asked before the session exits.
 */
public interface ExitHandler {
    /**
     * Returns false to stop the exit.
     */
    boolean onExit();
}
