package sunw.kfc.beans.shared;

import sun.jpro.i18n.I18N;

/**
 * Utility class for input assertions.
 * <p>
 * These methods will throw an IllegalArgumentException if the condition is
 * not met.
 */
public class Assert {
    // Cannot be instantiated
    private Assert() {}

    /**
     * The message comes from the I18N lookup; use the overload with msg for a specific text.
     */
    public static void notFalse(boolean expression) {
        if (!expression)
            throw new IllegalArgumentException(I18N.getMsg(
                    "sunw.kfc.beans.shared.Assert.boolean__expression__f.0"));
    }

    /**
     * Null throws IllegalArgumentException, not NullPointerException.
     */
    public static void notNull(Object argument) {
        if (argument == null)
            throw new IllegalArgumentException(I18N.getMsg(
                    "sunw.kfc.beans.shared.Assert.null__argument"));
    }

    /**
     * msg is passed through unchanged to the exception.
     */
    public static void notFalse(boolean expression, String msg) {
        if (!expression)
            throw new IllegalArgumentException(msg);
    }

    public static void notNull(Object argument, String msg) {
        if (argument == null)
            throw new IllegalArgumentException(msg);
    }
}
