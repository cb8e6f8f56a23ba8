package sun.jws.util;

import java.awt.SystemColor;
import java.io.File;

import sun.jpro.i18n.I18N;

/**
 * Base for per-OS settings. The one instance in use is chosen once, when the class loads, and kept
 * in host.
 */
public abstract class Platform {

    /**
     * If non-null, use this as the home dir.
     */
    protected static String userHome;

    public String getUserHome() {
	// With no home set, the file-system root (File.separator) becomes the home and is kept for
	// later calls.
	if(userHome == null) {
	    userHome = File.separator;
	}
	return userHome;
    }

    public abstract void setUserHome(String home);

    /**
     * Chooses the implementation from the "java.vendor" value. Only "SCO" is accepted. A missing
     * or any other value prints a fatal message and ends the VM with status 1.
     */
    private static Platform init() {
	String os = I18N.getNonLocalizedString("java.vendor");
	if (os == null) {
	    System.err.println(I18N.getMsg("sun.jws.util.Platform.Fatal__error-co-__cannot__.0"));
	    System.exit(1);
	}

	if (os.equals("SCO"))
	    return new Unixware();
	else {
	    System.err.println(I18N.fmtMsg("sun.jws.util.Platform.Fatal__error-co-__OS__nam.fmt",os));
	    System.exit(1);
	    // Never reached after System.exit, but Java still requires a return value on this path.
	    return null;
	}
    }
    /**
     * @returns a pathname to use for a config file.
     */

    public abstract String getConfigDir();

    public String getConfigDirWithSeparator() {
	return addSeparator(getConfigDir());
    }

    public abstract String getDefaultProjectDir();

    public String getDefaultProjectDirWithSeparator() {
	return addSeparator(getDefaultProjectDir());
    }

    /**
     * With config dir "/cfg" this gives "/cfg/ImportedComponents/generated", with no trailing
     * separator: where the bean import compiles the shadows.
     */
    public String getDefaultShadowLibraryDir() {
	return addSeparator(getConfigDirWithSeparator()+
				   "ImportedComponents") + "generated";
    }

    public String getDefaultJarLibraryDir() {
	return addSeparator(getConfigDirWithSeparator()+
				   "ImportedComponents") + "jars";
    }

    public String getDefaultJarLibraryDirWithSeparator() {
	return addSeparator(getDefaultJarLibraryDir());
    }

    public abstract String getCMClassName();

    /**
     * @returns a pathname list that should be used
     * by VisualRuntime for its classpath.
     */
    public abstract String getVisualRuntimePath();

    /**
     * @return the full pathname ready to be exec'ed for the javac command.
     */
    public abstract String getJavacPath(boolean keepGeneratedJava);

    public abstract String getPrintCmd();
    public abstract String getJWSPrintCmd();

    /**
     * The two system values are joined with a hyphen, as os.name-os.arch.
     */
    public String getOSNameAndArch() {
	return(I18N.getNonLocalizedString("os.name")+"-"+I18N.getNonLocalizedString("os.arch"));
    }

    /**
     * A set of characters not to permit in filenames.
     */
    public abstract String getIllegalPathnameChars();

    public abstract String getExecutableSuffix();

    public abstract String getExampleDirectory();

    public abstract String getJapaneseEncoding();

    public abstract boolean hasExecScript();

    public abstract boolean hasLocalSendmail();

    public abstract boolean hasJWSPrintCmd();

    public abstract boolean hasBgColorBug();
    public abstract SystemColor textFieldBgColor();
    public abstract SystemColor textFieldFgColor();

    public abstract boolean hasCM(String defaultCMClassName);

    public abstract boolean hasSingleCaseFilenames();

    public abstract boolean hasDriveSpecifier();

    public abstract boolean hasDriveInFilename(String filename);

    public abstract boolean hasTildeExpansion();

    public abstract boolean isRelativeFilename(String fn);

    /**
     * Always the exact opposite of isRelativeFilename, so both agree for every name.
     */
    public boolean isAbsoluteFilename(String fn) {
	return !isRelativeFilename(fn);
    }

    /**
     * Adds File.separator only if it is missing: "a" becomes "a/" and "a/" stays as it is. An
     * empty string becomes the separator alone.
     */
    public static String addSeparator(String s) {
	if (s.endsWith(File.separator))
	    return s;
	return s + File.separator;
    }

    public abstract boolean needSaveAsReplaceMenu();

    /**
     *	Whether the scrollbar values of a scrolling text area have to be
     *	set in order to hide its scrollbars.
     */
    public abstract boolean needSetValuesToHideScrollBar();

    /**
     *	This flag indicates that a frame will lose its default icon if the
     *	method setIconImage() is invoked.
     */
    public abstract boolean hasSetIconImageBug();

    public abstract boolean hasSharedFrameIcon();

    public abstract int getIconSize();

    public abstract boolean needsLocationAdjustment();

    /*
     *	Platforms differ in whether the file system distinguishes between
     *	upper and lowercase letters in file names.
     */
    public abstract boolean fileSystemCaseSensitive();

    /*
     *	Whether quotes must be added around arguments when creating a process.
     */
    public abstract boolean needsAddingQuotesForCreateProcess();

    /*
     *  Does the system have a task bar
     */
    public abstract boolean hasSystemTaskBar();

    /**
     * Runs init() as soon as the class is first used, so any access to Platform can end the VM.
     */
    public static Platform host = init();
}
