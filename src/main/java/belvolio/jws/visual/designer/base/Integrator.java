package belvolio.jws.visual.designer.base;

/**
 * The program the designer runs inside: it shows help and keeps the user's configuration.
 */
public interface Integrator {
    /** Show the help for the named window. */
    void showHelp(String window);

    /** The user's configuration directory, ending in a file separator. */
    String getConfigDirWithSeparator();
}
