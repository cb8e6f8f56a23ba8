package sun.jws.base;

/**
 * A listener held by the DebuggerRegistry.
 */
public interface DebuggerNotice {
}
