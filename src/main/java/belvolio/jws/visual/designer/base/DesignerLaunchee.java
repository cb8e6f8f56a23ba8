package belvolio.jws.visual.designer.base;

/**
 * A module that gets control once the designer's UI is up, and is asked before the designer
 * quits.
 */
public interface DesignerLaunchee {
    void startLaunchee();

    void stopLaunchee();

    /** Whether the designer may quit now. */
    boolean confirmDesignerQuit();
}
