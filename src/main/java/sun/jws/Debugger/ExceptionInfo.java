package sun.jws.Debugger;

import sun.jpro.i18n.I18N;

/**
 * An exception class and what the debuggee does when it is thrown: mode 1 break always,
 * 2 ignore, 3 break when uncaught.
 */
public class ExceptionInfo {
    public String classname;
    public String filename;
    public int mode;

    public static String toModeString(int mode) {
	switch (mode) {
	case 1:	return I18N.getMsg("sun.jws.Debugger.ExceptionInfo.always");
	case 2:	return I18N.getMsg("sun.jws.Debugger.ExceptionInfo.ignore");
	case 3:	return I18N.getMsg("sun.jws.Debugger.ExceptionInfo.uncaught");
	}
	return String.valueOf(mode);
    }
}
