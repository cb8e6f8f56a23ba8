package sun.jws.html;

import sun.jws.util.DebugImpl;

/**
 * Debug output of this package, switched on by the property debug.sun.jws.html.
 */
class Debug extends DebugImpl {
    static Debug g = new Debug();
}
