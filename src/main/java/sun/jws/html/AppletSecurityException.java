/*
 * Builds security exception messages through I18N.getMessage, using the given key with "security."
 * prefixed.
 */
package sun.jws.html;

import sun.jpro.i18n.I18N;

public class AppletSecurityException extends SecurityException {
    public AppletSecurityException(String s) {
	super(
	      I18N.getMessage("security." + s,
                              "security." + s)
              );
    }
    public AppletSecurityException(String s, String s2) {
	// Appends the detail after a colon: the looked-up text, then ": ", then s2.
	super(
	          I18N.getMessage("security." + s,
                                  "security." + s)
	      + ": " + s2
	      );
    }
}
