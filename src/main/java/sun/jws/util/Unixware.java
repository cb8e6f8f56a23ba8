/*
 * Answers platform questions for a Unix-style host, mostly with fixed constants: config and
 * project directories under the user home, compiler and print command paths, path name rules,
 * color choices and UI quirks. The paths that depend on an installation are built from
 * I18N.getNonLocalizedString properties (jws.home, jws.bin, jdk.bin), joined with forward slashes.
 * The home value stored by setUserHome is used as given and read back through getUserHome when the
 * directory paths are built.
 */
package sun.jws.util;

import java.awt.SystemColor;

import sun.jpro.i18n.I18N;

public class Unixware extends Platform {

    public void setUserHome(String aUserHome) {

        userHome = aUserHome;

    }  // setUserHome

    public String getConfigDir() {
        // The leading dot makes this a hidden directory under the user home.
        return addSeparator(getUserHome()) + ".jws2.0";
    }

    public String getDefaultProjectDir() {
        return addSeparator(getUserHome()) + "jws";
    }

    public String getCMClassName() {
        return "sun.jws.change.CMsccs";
    }

    public String getVisualRuntimePath() {

        // Returns null, not a relative path, when jws.home is unset.
        String jwsHome = I18N.getNonLocalizedString("jws.home");
        if ( jwsHome != null ) {
            return jwsHome + "/lib/visualrt.zip";
        }

        return null;

    }  // getVisualRuntimePath

    public String getJavacPath(boolean fast) {

        String rc = null;
        if ( fast ) {
            // fast picks the fastjavac binary under jws.bin; otherwise javac under jdk.bin is
            // used.
            rc = I18N.getNonLocalizedString("jws.bin") + "/fastjavac";
        }
        else {
            rc = I18N.getNonLocalizedString("jdk.bin") + "/javac";
        }

        return rc;

    }  // getJavacPath

    public String getPrintCmd() {

        return "/usr/bin/lp";

    }  // getPrintCmd

    public String getJWSPrintCmd() {

        return null;

    }  // getJWSPrintCmd

    public String getIllegalPathnameChars() {
        // Colon and double quote are the only characters listed as illegal in path names here.
        return ":\"";
    }

    public String getExecutableSuffix() {

        return "";

    }  // getExecutableSuffix

    public String getExampleDirectory() {

        return I18N.getMessage("jws.example.directory.solaris");

    }  // getExampleDirectory Solaris

    public String getJapaneseEncoding() {
        return "EUCJIS";
    }

    public boolean hasExecScript() {

        return true;

    }  // hasExecScript

    public boolean hasLocalSendmail() {

        return true;

    }  // hasLocalSendmail

    public boolean hasJWSPrintCmd() {

        return false;

    }  // hasJWSPrintCmd

    public boolean hasBgColorBug() {

        return false;

    }  // hasBgColorBug

    public SystemColor textFieldBgColor() {

        return(SystemColor.text);

    }  // textFieldBgColor

    public SystemColor textFieldFgColor() {

        return(SystemColor.textText);

    }  // textFieldFgColor

    public boolean hasCM(String name) {

        // The match is exact and case-sensitive, so only "SCCS" and "RCS" return true; a null name
        // throws NullPointerException from equals.
        if (name.equals("SCCS")) return true;
        if (name.equals("RCS"))  return true;
        return false;

    }  // hasCM

    public boolean hasSingleCaseFilenames() {

        return false;

    }  // hasSingleCaseFilenames

    public boolean hasDriveSpecifier() {

        return false;

    }  // hasDriveSpecifier

    public boolean hasDriveInFilename(String fn) {

        return false;

    }  // hasDriveInFilename

    public boolean hasTildeExpansion() {

        return true;

    }  // hasTildeExpansion

    public boolean isRelativeFilename(String fn) {

        // Null and empty names count as not relative, and so does any name starting with '/'. For
        // example, "src/A.java" is relative, "/tmp/A.java" is not, and "~/A.java" is treated as
        // relative.
        if ((fn == null) || (fn.length() == 0))
            return false;
        if (fn.charAt(0) == '/')
            return false;

        return true;

    }  // isRelativeFilename

    public boolean needSaveAsReplaceMenu() {

        return true;

    }  // needSaveAsReplaceMenu

    public boolean needSetValuesToHideScrollBar() {

        return true;

    }  // needSetValuesToHideScrollBar

    public boolean hasSetIconImageBug() {

        return false;

    }  // hasSetIconImageBug

    public boolean hasSharedFrameIcon() {

        return false;

    }  // hasSharedFrameIcon

    public int getIconSize() {

        return 48;

    }  // getIconSize

    public boolean needsLocationAdjustment() {

        return true;

    }  // needsLocationAdjustment

    public boolean fileSystemCaseSensitive() {

        return true;

    }  // fileSystemCaseSensitive

    public boolean needsAddingQuotesForCreateProcess() {

        return false;

    }  // needsAddingQuotesForCreateProcess

    public boolean hasSystemTaskBar() {

        return false;

    }  // hasSystemTaskBar

}  // end of class Unixware
