package sun.jpro.i18n;

/**
 * Records that I18N has begun loading its resources.
 */
public class I18NStatus {
    static boolean loading;

    public static void i18nIsLoading() {
        loading = true;
    }
}
