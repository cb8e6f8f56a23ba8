package sun.jws.base;

/**
 * A tool started from the IDE's toolbar on the current project.
 */
public interface PlugIn {
    void startUp(Project project, PlugInSession session);
}
