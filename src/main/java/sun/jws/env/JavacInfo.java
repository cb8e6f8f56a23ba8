/*
 * Static holder for compiler settings. It keeps override strings for options, class directory and
 * classpath, an alternate compiler path, and selection flags stored in a caller's Properties under
 * "compiler."-prefixed keys. init does its work only once. When the JDK flag is not "true", it
 * marks the JWS compiler selected, and it reads the altjavac system property. choose sets one flag
 * true after clearing both known flags.
 */
package sun.jws.env;

import java.util.Properties;

public class JavacInfo {
    private final static String userPrefix = "compiler.";

    public final static String JDK = "jdkcompiler";
    public final static String JWS = "jwscompiler";

    private static String altPath = null;
    private static String overrideClasspath = null;
    private static String overrideClassdir = null;
    private static String overrideOptions = null;

    /**
     * Guards init so that later calls keep any altPath set in the meantime.
     */
    private static boolean initDone = false;

    public static String getOptions() {
        return overrideOptions;
    }

    public static void setOptions(String str) {
        overrideOptions = str;
    }

    public static String getClassdir() {
        return overrideClassdir;
    }

    public static void setClassdir(String str) {
        overrideClassdir = str;
    }

    public static String getClasspath() {
        return overrideClasspath;
    }

    public static void setClasspath(String str) {
        overrideClasspath = str;
    }

    public static void init(Properties p) {
        if (!initDone) {
            initDone = true;
            if (! isSelected(p, JDK)) setSelected(p, JWS, true);
            // Overwrites altPath with the system property, which is null when unset.
            altPath = System.getProperty("altjavac");
        }
    }

    public static boolean isSelected(Properties p, String name) {
        String tmp = p.getProperty(makeValueName(name));
        // Only the exact string "true" counts; a missing or any other value reads as not selected.
        return ((tmp != null) && (tmp.equals("true")));
    }

    public static void setSelected(Properties p, String name, boolean state) {
        p.put(makeValueName(name), (new Boolean(state)).toString());
    }
    
    public static void choose(Properties p, String name) {
        // Both known flags are cleared before the chosen one is set, so an unknown name leaves
        // neither JDK nor JWS selected.
        p.put(makeValueName(JDK), "false");
        p.put(makeValueName(JWS), "false");
        p.put(makeValueName(name), "true");
    }

    public static String getAltPath() {
        return altPath;
    }

    public static void setAltPath(String path) {
        altPath = path;
    }

    private static String makeValueName(String s) {
        return userPrefix+s;
    }
}
