package sun.jpro.i18n;

import java.util.Locale;

/** 
 *  <p>Sets the 'jdoc.path' system property from jws.home,
 *  jws.variant and the default locale.</p>
 */

public class InitJDOC {

    /*
     *  For a non-US language, jdoc.path lists the locale directories
     *  <variant>/lib/locale/<locale> and lib/locale/<locale> below jws.home,
     *  followed by jws.home itself. Otherwise jdoc.path is jws.home.
     */

    public static void initJDOC() {

        final String jwsHome = System.getProperty("jws.home");
        final Locale defaultLocale = Locale.getDefault();

        // Only the language is compared, so any English locale, such as en_GB, takes the else
        // branch and gets jws.home alone.
        if (!defaultLocale.getLanguage().equals(Locale.US.getLanguage())) {
            final String pathSeparator = System.getProperty("path.separator");
            final String fs = System.getProperty("file.separator");
            final String variant = System.getProperty("jws.variant");
            // Locale.toString gives "fr_FR" for a full locale and "fr" for a language-only one.
            // Equal strings mean there is no country or variant part, so language directories are
            // not listed twice.
            final String libLocale = "lib" + fs + "locale" + fs + defaultLocale;
            final String libLangLocale = "lib" + fs + "locale" + fs + defaultLocale.getLanguage();

            // If any of these system properties is missing, jdoc.path is left unset for a
            // non-English locale.
            if ((jwsHome != null) && ( fs != null ) && ( variant != null ) && ( libLocale != null ) && ( pathSeparator != null ) )
            {
                if (libLangLocale.equals(libLocale) ){
                    // locale has only a language part
                    System.getProperties().put("jdoc.path", jwsHome + fs + variant + fs + libLocale + 
                                               pathSeparator + jwsHome + fs + libLocale + 
                                               pathSeparator + jwsHome 
                                               );
                } else {
                  // full locale directories first, then language-only directories
                  System.getProperties().put("jdoc.path", jwsHome + fs + variant + fs + libLocale + 
                                             pathSeparator + jwsHome + fs + variant + fs + libLangLocale +
                                             pathSeparator + jwsHome + fs + libLocale + 
                                             pathSeparator + jwsHome + fs + libLangLocale + 
                                             pathSeparator + jwsHome 
                                             );
                }
            }
        } else if (jwsHome != null) {
            // If jws.home is unset, jdoc.path is not set for English locales either.
            System.getProperties().put("jdoc.path", jwsHome);
        }
    }
}
