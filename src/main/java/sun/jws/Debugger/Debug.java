package sun.jws.Debugger;

import sun.jws.util.DebugImpl;

/**
 * Debug output of this package, switched on by the property debug.sun.jws.Debugger.
 */
class Debug extends DebugImpl {
    static Debug g = new Debug();
}
