/*
 * Answers the same platform questions for a Windows host, with backslash paths, ".exe" suffixes
 * and drive-letter rules. setUserHome trims the trailing separator from a bare drive root before
 * the home is stored. getJavacPath falls back to a bare "javac.exe" when its property is missing
 * or empty. isRelativeFilename relies on hasDriveInFilename to tell drive-absolute names from
 * drive-relative ones. hasBgColorBug is the only answer that depends on the running display; the
 * rest are constants or are built from I18N properties.
 */
package sun.jws.util;

import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.IndexColorModel;

import sun.jpro.i18n.I18N;

public class Win32 extends Platform {

    public void setUserHome(String aUserHome) {

        if (aUserHome.endsWith(":/") || aUserHome.endsWith(":\\")) {
            userHome = aUserHome.substring(0, aUserHome.length() - 1);
        }
        else {
            userHome = aUserHome;
        }

    }  // setUserHome

    public String getConfigDir() {
        return addSeparator(getUserHome()) + "jws20";
    }

    public String getDefaultProjectDir() {
        return addSeparator(getUserHome()) + "jws";
    }

    public String getCMClassName() {
        // No change-management class name is given for this platform.
        return null;
    }

    public String getVisualRuntimePath() {

        String jwsHome = I18N.getNonLocalizedString("jws.home");
        if ( jwsHome != null ) {
            return jwsHome + "\\lib\\visualrt.zip";
        }

        return null;

    }  // getVisualRuntimePath

    public String getJavacPath(boolean fast) {

        String rc = null;
        String home = null;
        if ( fast ) {
            home = I18N.getNonLocalizedString("jws.bin");
            // A missing or empty jws.bin falls back to plain "javac.exe", not fastjavac, so a fast
            // request then names the regular compiler.
            if ( home != null && home.length() > 0 ) {
                rc = home + "\\" + "fastjavac.exe";
            }
            else {
                rc = "javac.exe";
            }

        }
        else {

            home = I18N.getNonLocalizedString("jdk.bin");
            if ( home != null && home.length() > 0 ) {
                rc = home + "\\" + "javac.exe";
            }
            else {
                rc = "javac.exe";
            }
        }

        return rc;

    }  // getJavacPath

    public String getPrintCmd() {

        return "PRINT";

    }  // getPrintCmd

    public String getJWSPrintCmd() {

        // Builds the print tool path under the intel-win32\bin directory of jws.home.
        return I18N.getNonLocalizedString("jws.home") + "\\intel-win32\\bin\\print";

    }  // getJWSPrintCmd

    public String getIllegalPathnameChars() {
        // These are the characters Windows reserves in file names: colon, star, question mark,
        // double quote, angle brackets and the pipe.
        return ":*?\"<>|";
    }

    public String getExecutableSuffix() {

        return ".exe";

    }  // getExecutableSuffix

    public String getJapaneseEncoding() {
        return "SJIS";
    }

    public String getExampleDirectory() {

        return I18N.getMessage("jws.example.directory.win32");

    }  // getExampleDirectory Win32

    public boolean hasExecScript() {

        return true;

    }  // hasExecScript

    public boolean hasLocalSendmail() {

        return false;

    }  // hasLocalSendmail

    public boolean hasJWSPrintCmd() {

        return true;

    }  // hasJWSPrintCmd

    public boolean hasBgColorBug() {

        // True when the default toolkit uses an indexed (palette) color model, as on a 256-color
        // display. True-color models give false.
        return (Toolkit.getDefaultToolkit().getColorModel()
            instanceof IndexColorModel);

    }  // hasBgColorBug

    public SystemColor textFieldBgColor() {

        return(SystemColor.window);

    }  // textFieldBgColor

    public SystemColor textFieldFgColor() {

        return(SystemColor.windowText);

    }  // textFieldFgColor

    public boolean hasCM(String name) {

        // The match is exact and case-sensitive; a null name throws NullPointerException from
        // equals.
        return (name.equals("PVCS") || name.equals("RCS"));

    }  // hasCM()

    public boolean hasRCS() {

        return true;

    }  // hasRCS

    public boolean hasPVCS() {

        return true;

    }  // hasPVCS

    public boolean hasSingleCaseFilenames() {

        return true;

    }  // hasSingleCaseFilenames

    public boolean hasDriveSpecifier() {

        return true;

    }  // hasDriveSpecifier

    public boolean hasDriveInFilename(String fn) {

        // Any name whose second character is ':' counts, as in "C:foo" and "C:\foo". The first
        // character is not checked to be a letter.
        if (fn.length() >= 2 && fn.charAt(1) == ':')
            return true;

        return false;

    }  // hasDriveInFilename

    public boolean hasTildeExpansion() {

        return false;

    }  // hasTildeExpansion

    public boolean isRelativeFilename(String fn) {

        // Traced cases: "\dir" is absolute, "C:\dir" is absolute, while "C:dir", "C:" and "dir\x"
        // are relative. Only a backslash is checked after the drive or at the start, so "/dir" and
        // "C:/dir" count as relative.
        if ((fn == null) || (fn.length() == 0))
            return false;
        if (fn.charAt(0) == '\\')
            return false;
        if (hasDriveInFilename(fn))
            if (fn.length() >= 3)
                if (fn.charAt(2) == '\\')
                    return false;
                else
                    return true;
            else
                return true;

        return true;

    }  // isRelativeFilename

    public boolean needSaveAsReplaceMenu() {

        return false;

    }  // needSaveAsReplaceMenu

    public boolean needSetValuesToHideScrollBar() {

        return false;

    }  // needSetValuesToHideScrollBar

    public boolean hasSetIconImageBug() {

        return false;

    }  // hasSetIconImageBug

    public boolean hasSharedFrameIcon() {

        return true;

    }  // hasSharedFrameIcon

    public int getIconSize() {

        return 32;

    }  // getIconSize

    public boolean needsLocationAdjustment() {

        return false;

    }  // needsLocationAdjustment

    public boolean fileSystemCaseSensitive() {

        return false;

    }  // fileSystemCaseSensitive

    public boolean needsAddingQuotesForCreateProcess() {

        return true;

    }  // needsAddingQuotesForCreateProcess

    public boolean hasSystemTaskBar() {

        return true;

    }  // hasSystemTaskBar

}
