package belvolio.jws.visual.rt.base;

import java.util.Locale;

import sun.jpro.i18n.I18N;

/**
 * Runtime-wide helpers: line ends, the platform, the runtime's version and vendor, and its
 * messages, which come from the main bundle. The helpers that need an object are in util.
 */
public class Global {
    public static Util util = new Util();

    public static String newline() {
	return System.getProperty("line.separator");
    }

    public static void newline(StringBuffer buf) {
	buf.append(newline());
    }

    public static boolean isWindows() {
	return System.getProperty("os.name").toLowerCase(Locale.ENGLISH).startsWith("windows");
    }

    /**
     * True on X11 platforms, whose AWT once was Motif: neither Windows nor the Mac.
     */
    public static boolean isMotif() {
	return !isWindows()
	    && !System.getProperty("os.name").toLowerCase(Locale.ENGLISH).startsWith("mac");
    }

    /**
     * The runtime's version, which generated code needs at least.
     */
    public static double getVersion() {
	return 2.0;
    }

    public static String getVendor() {
	return "belvolio";
    }

    public static String fmtMsg(String key, Object arg) {
	return I18N.fmtMsg(key, arg);
    }

    public static String fmtMsg(String key, Object arg0, Object arg1) {
	return I18N.fmtMsg(key, arg0, arg1);
    }
}
