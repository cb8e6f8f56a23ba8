package sun.jws.base;

/**
 * Told when a launched process ends: e is the exception that ended it or
 * null, exitCode its exit status, normal false if it was stopped.
 */
public interface LauncherNotifier {
    void notify(Exception e, int exitCode, boolean normal);
}
