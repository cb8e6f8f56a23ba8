/*
 * Routes the explorer's console traffic. println and prompt write to standard output. error, warn
 * and abort write to standard error, and warn and abort put a localized prefix in front of the
 * text. debug goes through a replaceable Debug object that carries the same Ex: prefix, and
 * readLine reads user input through one shared reader on standard input.
 */
package sun.jws.explore;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.PrintStream;

import sun.jpro.i18n.I18N;

public class ExplorableLog {
    private ExplorableLog() {} // no instances

    /**
     * A positive level also switches the debugger on, while zero or a negative level stores the
     * level and disables it.
     */
    public static void setDebugLevel(int level) {
        debugger.setLevel(level);
        if (level > 0) {
            debugger.enable(true);
        } else {
            debugger.disable();
        }
    }
    public static int getDebugLevel() {
        return debugger.getLevel();
    }
    /**
     * The new debugger is given the same prefix that the default one was built with.
     */
    public static void setDebug(Debug debug) {
        debugger = debug;
        debugger.setPrefix(PREFIX);
    }
    public static boolean at(int level) {
        return debugger.at(level);
    }
    public static void debug(String s) {
        debugger.println(s);
    }
    public static void println(String s) {
        out(s, true);
    }
    public static void warn(String s) {
        err((new StringBuffer(String.valueOf(I18N.getMsg("sun.jws.explore.Yg.Warning-co-__")))).append(s).toString(), true);
    }
    public static void error(String s) {
        err(s, true);
    }
    /**
     * Prints to standard error and then ends the JVM with status 1, so control never returns to
     * the caller.
     */
    public static void abort(String s) {
        err((new StringBuffer(String.valueOf(I18N.getMsg("sun.jws.explore.Yg.Abort-co-__")))).append(s).toString(), true);
        System.exit(1);
    }
    public static void prompt(String s) {
        out(s, false);
    }

    private static void out(String s, boolean newline) {
        msg(System.out, s, newline);
    }

    private static void err(String s, boolean newline) {
        msg(System.err, s, newline);
    }

    /**
     * The flush after every message keeps a prompt that has no newline visible before readLine
     * blocks for input.
     */
    private static void msg(PrintStream out, String s, boolean newline) {
        out.print(s);
        if (newline) out.println("");
        out.flush();
    }

    /**
     * Any exception from the shared reader is swallowed, and the initial value is returned
     * instead.
     */
    public static String readLine() {
        String rc = "";
        try {
            rc = in.readLine();
        } catch (Exception e) {
        }
        return rc;
    }

    private final static String PREFIX = "Ex: ";
    private static DataInput in
            = new DataInputStream(System.in);
    private static Debug debugger = new Debug(PREFIX);
}
