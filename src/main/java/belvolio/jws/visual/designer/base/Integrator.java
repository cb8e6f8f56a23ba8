package belvolio.jws.visual.designer.base;

/**
 * The program the designer runs inside: it shows help, keeps the user's configuration and
 * holds the menu items of the designer's actions.
 */
public interface Integrator {
    /** Show the help for the named window. */
    void showHelp(String window);

    /** The user's configuration directory, ending in a file separator. */
    String getConfigDirWithSeparator();

    /** Enable or disable the menu item of the designer's action code. */
    void enableAction(int action, boolean enabled);
}
