package sun.jws.html;

import java.security.Permission;

/**
 * The security manager the program installs at start. The program's own code (file I/O, exec,
 * properties, class loading for applets and tools) is allowed everything; only an applet loaded
 * by an AppletClassLoader may not end the program.
 */
public class AppletSecurity extends SecurityManager {

    public AppletSecurity() {
	super();
    }

    public void checkPermission(Permission perm) {
    }

    public void checkPermission(Permission perm, Object context) {
    }

    /**
     * @exception AppletSecurityException when applet code is on the stack.
     */
    public void checkExit(int status) {
	if (inApplet()) {
	    throw new AppletSecurityException("checkexit", String.valueOf(status));
	}
    }

    /**
     * True when a class loaded by an AppletClassLoader is on the current stack.
     */
    private boolean inApplet() {
	Class context[] = getClassContext();
	for (int i = 0; i < context.length; i++) {
	    if (context[i].getClassLoader() instanceof AppletClassLoader) {
		return true;
	    }
	}
	return false;
    }
}
