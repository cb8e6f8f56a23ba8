package belvolio.jws.visual.gen;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import sun.jpro.i18n.InitJDOC;

/**
 * The generator's constants and messages. A .gui file begins with the line
 * "gui version 3.0": getGuiString(), then the file's version. This generator reads version
 * 3.0 files, upgrades older ones through Compat and refuses newer ones. The messages come
 * from VisualGENProperties.
 */
public class GenGlobal {
    private static ResourceBundle messages =
	ResourceBundle.getBundle("belvolio.jws.visual.gen.VisualGENProperties");

    static {
	// The templates are read through jdoc: URLs along jdoc.path, which the IDE sets from
	// jws.home as it starts; run on its own, the generator sets it the same way.
	if (System.getProperty("jdoc.path") == null) {
	    InitJDOC.initJDOC();
	}
    }

    public static String getGuiString() {
	return "gui version ";
    }

    public static double getGuiVersion() {
	return 3.0;
    }

    /**
     * The generator's version, which is also the runtime version its code needs.
     */
    public static double getVersion() {
	return 2.0;
    }

    public static String getVendor() {
	return "belvolio";
    }

    public static String getMsg(String key) {
	return messages.getString(key);
    }

    public static String fmtMsg(String key, Object arg) {
	return MessageFormat.format(getMsg(key), new Object[] {arg});
    }

    public static String fmtMsg(String key, Object arg0, Object arg1) {
	return MessageFormat.format(getMsg(key), new Object[] {arg0, arg1});
    }
}
