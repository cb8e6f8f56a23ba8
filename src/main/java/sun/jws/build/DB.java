package sun.jws.build;

import sun.jpro.i18n.I18N;

/**
 * Trace output of the build. The property jws.build.debug sets the level: at(n) is true for n up
 * to that level, and 0, the default, prints nothing.
 */
class DB {

    private static int level = I18N.getInt("jws.build.debug", 0);

    private DB() {
    }

    static boolean at(int n) {
	return n <= level;
    }

    static void debug(String s) {
	System.err.println("Build: " + s);
    }

    /**
     * Ends the VM after a state that should not happen; the code is the exit status.
     */
    static void abort(int code) {
	System.exit(code);
    }
}
