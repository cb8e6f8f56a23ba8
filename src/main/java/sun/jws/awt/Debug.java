package sun.jws.awt;

import sun.jws.util.DebugImpl;

/**
 * Debug output of this package, switched on by the property debug.sun.jws.awt.
 */
class Debug extends DebugImpl {
    static Debug g = new Debug();
}
