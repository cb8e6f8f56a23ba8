package sun.jws.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;

/**
 * <p/>
 * A collection of routines for dealing with filenames.
 */
public class FileName {
    /**
     * While null, writable() never tries a checkout and reports read-only files as not writable.
     */
    private static ChangeManager changeManager = null;

    /**
     * Set the ChangeManager to be used by writable().
     */
    public static void setChangeManager(ChangeManager cm) {
        changeManager = cm;
    }

    /**
     * Only exact lowercase prefixes match, so "HTTP:" is not a URL here; a null name throws.
     */
    public static boolean isURL(String filename) {
        if ((isHttpURL(filename) == true) ||
                (isFileURL(filename) == true) ||
                (isDocURL(filename) == true))
            return true;
        else
            return false;
    }

    public static boolean isFileURL(String filename) {
        if (filename.startsWith("file:"))
            return true;
        else
            return false;
    }

    public static boolean isDocURL(String filename) {
        if (filename.startsWith("jdoc:"))
            return true;
        else
            return false;
    }

    public static boolean isHttpURL(String filename) {
        if (filename.startsWith("http:"))
            return true;
        else
            return false;
    }


    /**
     * Makes the relName a full filename, using fullname. This function will
     * not modify full-file names.
     */
    public static String makeAbsolute(String relname_in, String fullname_in) {
        // relname_in must be non-empty: on hosts without drive letters its first char is read
        // directly.
        char sep = File.separatorChar;    // local separator char
        //
        // convert file urls to filename form
        //
        if (isFileURL(fullname_in) == true)
            fullname_in = LocalName.get(fullname_in.substring(5));

        // original inputs: may-not altered
        String relname = relname_in;
        String fullname = fullname_in;
        File f;

        // make the pathname canonical if possible
        f = new File(fullname);
        try {
            // If canonicalization fails, the name is used as given.
            fullname = f.getCanonicalPath();
        } catch (IOException dummy) { // should not trapped
        }

        if (Platform.host.hasDriveSpecifier()) { // Windows-like
            if (Platform.host.hasDriveInFilename(relname_in)) {
                return relname_in;
            }
        } else {
            if (relname_in.charAt(0) == sep) {
                // a full FS file (Unix or Mac)
                return relname_in;
            }
        }

        // Check special case of a relative name that is the current directory.
        if (relname.equals(".")) {
            return fullname;
        }
        // Count the leading '..'s of the relative name; each one
        // drops a level from the fullname.
        int cnt = 0;
        // The separator is one char, so "../" or "..\\" is three characters long, matching
        // substring(3).
        String dotdot = new StringBuffer("..").append(sep).toString();
        String buf = new String(relname);
        while (buf.startsWith(dotdot)) {
            cnt++;
            buf = buf.substring(3); // skip initial '..' and separator
        }

        if (cnt == 0) {
            // No leading '/../'s in relname; thus register the relative name
            // under the fullname name space, and return the resultant name.
            if (fullname.endsWith(File.separator)) {
                return fullname.concat(relname); // already has full-FS slash
            } else {
                return new StringBuffer(fullname).append(sep).append(relname).toString();
            }
        }

        // Drop the last <cnt> levels of the absolute pathname;
        // append a fullname separator and the shortened relative name.
        int i = fullname.length() - 1;
        // Walks backward until cnt separators are passed. Example: fullname "/a/b/c" with
        // "../../x" gives cnt 2, stops with i=1, keeps "/a" and returns "/a/x".
        while (cnt > 0 && i >= 0) {
            if (fullname.charAt(i) == sep) {
                cnt--;
            }
            i--;
        }

        String str;
        if (buf.length() > 0) {
            str = new StringBuffer(fullname.substring(0, i + 1)).append(sep).append(buf).toString();
        } else {
            str = fullname.substring(0, i + 1);
        }

        // Dropping more levels than exist leaves an empty string, which becomes the root: "/a"
        // with "../" gives "/". "C:" becomes "C:\".
        if (str.length() == 0) {
            str = File.separator;   // was full-fs
        } else {
            if (Platform.host.hasDriveInFilename(str) &&
                    str.endsWith(":")) {
                str = str + File.separatorChar;   // was full-fs
            }
        }
        return str;
    }

    /**
     * Compares two filenames and returns a relative filename from
     * <code>sub_in</code> to <code>full_in</code>. If the names cannot be
     * related to each other, returns the full name.
     *
     * @param full_in The longer (absolute) pathname
     * @param sub_in  The shorter (relative) pathname
     */
    public static String makeRelative(String full_in, String sub_in) {
        //
        // convert file urls to filename form
        //
        if (isFileURL(full_in) == true)
            full_in = LocalName.get(full_in.substring(5));
        if (isFileURL(sub_in) == true)
            sub_in = LocalName.get(sub_in.substring(5));

        File f;

        f = new File(full_in);
        try {
            full_in = f.getCanonicalPath();
        } catch (IOException dummy) { // should not trapped
        }
        f = new File(sub_in);
        try {
            sub_in = f.getCanonicalPath();
        } catch (IOException ex) {
        }

        // getCanonicalPath returns an absolute path, so both names are normally absolute by now.
        // The mixed cases apply only when canonicalization failed.
        if (Platform.host.isAbsoluteFilename(full_in)) {
            if (Platform.host.isRelativeFilename(sub_in)) {
                // Simple; return the absolute path of _full
                return full_in;
            }
            // full=absolute  _sub=absolute
        } else {
            if (Platform.host.isAbsoluteFilename(sub_in)) {
                // Return pathname (really just the name of one file)
                return full_in;
            }
            // full=relative  sub=relative
        }

        if (Platform.host.hasDriveSpecifier()) {
            if (Platform.host.hasDriveInFilename(full_in)) {
                // full absolute
                if (!Platform.host.hasDriveInFilename(sub_in)) {
                    return full_in;
                }
                // both absolute
                char d1 = full_in.charAt(0);
                char d2 = sub_in.charAt(0);
                if (Platform.host.hasSingleCaseFilenames()) {
                    d1 = Character.toLowerCase(d1);
                    d2 = Character.toLowerCase(d2);
                }
                if (d1 != d2) {
                    return full_in;  // Different drives
                }
                // fall through
            } else if (Platform.host.hasDriveInFilename(sub_in)) {
                // full relative/NULL  sub ends with drive letter:
                return full_in;
            }
        }


        if (namesAreEqual(full_in, sub_in)) { // Identical pathnames
            return ".";  // The same dir; return name of one file
        }

        // The leading separator becomes its own piece, so absolute names share element 0 and
        // cannot match a relative one there.
        String[] fullParts = breakApart(full_in);
        String[] subParts = breakApart(sub_in);
        String fs = File.separator;
        // Example: full "/a/b/c" and sub "/a/d" share two pieces, giving one ".." and then "b/c":
        // "../b/c".
        int n = firstNonMatch(fullParts, subParts);

        StringBuffer strbuf = new StringBuffer();
        int i;
        // Add all of the ".."s needed to get to the common parent directory
        for (i = n; i < subParts.length; i++) {
            strbuf.append("..");
            strbuf.append(fs);
        }
        // Add all the components from the longer path after that
        for (i = n; i < fullParts.length; i++) {
            strbuf.append(fullParts[i]);
            if (i < fullParts.length - 1) {
                strbuf.append(fs); // More so add a separator to be cool
            }
        }

        return strbuf.toString(); // The relative filename
    }

    /**
     * Read a line in and validate it as a filename.
     */
    public static String readFileName(DataInputStream in)
            throws IOException, IllegalFilenameException {
        String name;

        // read the line
        try {
            // A null result means end of stream and is passed back unvalidated.
            name = in.readLine();
        } catch (IOException e) {
            throw e;
        }

        /* this will return null if the file ends */
        if (name == null) {
            return null;
        }

        // do standard name validation
        try {
            name = validate(name);
        } catch (IllegalFilenameException e) {
            throw e;
        }

        return name;
    }

    /**
     * This checks filenames for consistency.  It checks for leading
     * dollar signs and for illegal characters.
     */
    public static String validate(String name) throws IllegalFilenameException {
        // Null and empty names come back unchanged, as do URLs.
        if ((name == null) || (name.length() == 0)) {
            return name;
        }

        if (isURL(name) == true) {
            return name;
        }

        // Separators are normalized first, because tilde expansion and trailing-separator
        // stripping test only File.separatorChar.
        name = canonicalize(name);

        try {
            name = expandFilename(name);

            checkForIllegalChars(name);
        } catch (IllegalFilenameException e) {
            throw e;
        }

        return name;
    }

    /**
     * Same as validate(), but if the name is relative (is not qualifed
     * with a drive specifier or is not an absolute pathname), then
     * prepend the user's home directory to the name.<p>
     * <p/>
     * Note: The resulting name may not exist; the resulting name is just
     * a guess as to where the file _might_ go. So only use this for
     * filenames that will be created.
     */
    public static String validateAbsolute(String name) throws IllegalFilenameException {
        if (isURL(name) == true) {
            return name;
        }

        try {
            name = validate(name);
        } catch (IllegalFilenameException e) {
            throw e;
        }

        if (Platform.host.isRelativeFilename(name)) {
            // Relative results are placed under the user's home directory, even if nothing exists
            // there.
            name = I18N.getNonLocalizedString("user.home") + File.separator + name;
        }
        return name;
    }

    private static String canonicalize(String name) {
        char sep = File.separatorChar;

        // Turns the other platform's separator into the local one, so "a\b" and "a/b" mean the
        // same path.
        if (sep == '/') {
            // Use HotJava portable convention
            name = name.replace('\\', sep); // MS Dos-like
        } else if (sep == '\\') {
            // Use NT/DOS convention
            name = name.replace('/', sep);  // Unix-like
        }
        return name;
    }

    private static String expandFilename(String name) throws IllegalFilenameException {
        if (name.length() == 0) {
            // Not reached from validate, which returns empty names earlier.
            return null;
        }

        String newName = name;

        int nameLen = name.length();

        // dollar expansion is not supported
        if (name.startsWith("$")) {
            // Any name beginning with "$" is rejected rather than expanded.
            throw new IllegalFilenameException(I18N.fmtMsg("sun.jws.util.FileName.The__filename__con", name, "$"));
        } else if ((name.charAt(0) == '~') &&
                (Platform.host.hasTildeExpansion())) {
            // tilde expansion
            String home = I18N.getNonLocalizedString("user.home");
            // "~" becomes the home directory and "~/x" becomes home + "/x"; forms like "~user" are
            // left as written.
            if (nameLen == 1) {
                newName = home;
            } else if (name.charAt(1) == File.separatorChar) {
                newName = home + name.substring(1);
            }
        } else if ((Platform.host.hasDriveInFilename(name)) &&
                (Platform.host.isRelativeFilename(name))) {
            // MS Dos-like: check for drive-relative names
            throw new IllegalFilenameException(I18N.fmtMsg("sun.jws.util.FileName.The__filename_relative", name));
        }

        int len = newName.length();

        // get rid and slashes after the end
        int trailingSeps = 0;

        // Strips every trailing separator: "/a/b//" gives "/a/b". A bare "/" becomes empty and is
        // restored below.
        while (((len - 1 - trailingSeps) >= 0) &&
                (newName.charAt(len - 1 - trailingSeps) ==
                        File.separatorChar)) {
            trailingSeps++;
        }

        if (trailingSeps > 0) {
            newName = newName.substring(0, len - trailingSeps);
        }

        if (newName.length() == 0) {
            newName = File.separator;   // was full-fs
        } else {
            if (Platform.host.hasDriveInFilename(newName) &&
                    newName.endsWith(":")) {
                newName = newName + File.separator;         // was full-fs
            }
        }

        // absolute names are made canonical
        if (newName.startsWith(File.separator)) {
            File f;
            f = new File(newName);
            try {
                newName = f.getCanonicalPath();
            } catch (IOException dummy) { // should not trapped
            }
        }

        // done
        return newName;
    }

    private static void checkForIllegalChars(String name)
            throws IllegalFilenameException {
        String illegal = Platform.host.getIllegalPathnameChars();
        if (illegal == null) {
            return;
        }

        // check for illegal characters
        int nameLen = name.length();
        int illLen = illegal.length();
        int start;
        // Skips the two-character drive prefix so its colon is not tested against the illegal set.
        if (Platform.host.hasDriveInFilename(name)) {
            start = 2;
        } else {
            start = 0;
        }

        for (int i = start; i < nameLen; i++) {
            char c = name.charAt(i);

            for (int j = 0; j < illLen; j++) {
                if (c == illegal.charAt(j)) {
                    throw new IllegalFilenameException(I18N.fmtMsg("sun.jws.util.FileName.The__filename__con", name, Platform.host.getIllegalPathnameChars()));
                }
            }
        }
    }

    public static boolean namesAreEqual(String n1, String n2) {
        if (Platform.host.hasSingleCaseFilenames()) {
            // Case-insensitive on hosts that fold case, so "A.java" and "a.JAVA" are equal.
            return n1.equalsIgnoreCase(n2);

        }
        return n1.equals(n2);
    }

    private static String[] breakApart(String name) {
        StringTokenizer tok = new StringTokenizer(name, File.separator);

        int count = tok.countTokens();
        String pieces[];
        int start;

        // Assumes a non-empty name, since the first char is read.
        if (name.charAt(0) == File.separatorChar) {
            // This was a full-fs absolute name: make List
            pieces = new String[count + 1];
            pieces[0] = File.separator; // slash
            start = 1;
            count++;

        } else {
            pieces = new String[count];
            start = 0;
        }

        for (int i = start; i < count; i++) {
            pieces[i] = tok.nextToken();
        }
        return pieces;
    }

    /**
     * Returns the length of the common leading run; if one array is a prefix of the other, this is
     * the shorter length.
     */
    private static int firstNonMatch(String[] a, String[] b) {
        int n = Math.min(a.length, b.length);
        int i;

        for (i = 0; i < n; i++) {
            if (!namesAreEqual(a[i], b[i])) {
                break;
            }
        }
        return i;
    }

    /**
     * Returns true if the filename is writeable.  If the file is checked in to
     * a repository, writeable or not, checks the file out and returns true when
     * that succeeds.  Any other file that is not writeable gives false.  If the
     * file doesn't exit but the directory is writeable as well, returns true.
     */

    public static boolean writable(String str) {
        File file = new File(str);
        // str must have a directory part; a bare name gives a null parent, and new File(null)
        // throws NullPointerException.
        File parent = new File(file.getParent());

        if (!parent.canWrite()) {
            return (false);
        } else if (!file.exists()) {
            return (true);
        } else if (!file.canWrite() || changeManager != null) {
            // A checked-in file is read-only, though a user such as root may write it anyway.
            ChangeManager cm = changeManager;
            if (cm == null) {
                return (false);
            }
            int status = cm.fileStatus(str, null);
            if (status == 2) { // checked in
                int ret;
                // Only a file that the change manager reports as checked in is offered for
                // checkout; with any other status the file's own permission counts.
                if ((ret = cm.checkout(str)) == 0) {
                    return (true);
                } else { // Problems in checkout
                    return (false);
                }
            } else { // Not checked in
                return (file.canWrite());
            }
        } else { // File exists and is writable
            return (true);
        }
    }

    public static boolean endsWith(String str, String suffix) {
        if (Platform.host.hasSingleCaseFilenames()) {
            int len = str.length() - suffix.length();
            // A suffix longer than the name can never match.
            if (len < 0) return false;
            String sub = str.substring(len);
            return sub.equalsIgnoreCase(suffix);
        } else {
            return str.endsWith(suffix);
        }
    }

    public static void main(String[] args) {
        String relativeName = "../../../../classes";
        Vector fullnames = new Vector(22);

        fullnames.addElement("/set/hotjava/hotjava1/kern/JWS/src/sun/jws/util/../build");
        fullnames.addElement("/set/hotjava/hotjava1/kern/JWS/src/sun/jws/util/..");
        fullnames.addElement("/set/hotjava/hotjava1/kern/JWS/src/sun/jws/util/../../jws/build");
        fullnames.addElement("/set/hotjava/hotjava1/kern/JWS/src/sun/../sun/jws/util/../build");

        for (Enumeration e = fullnames.elements(); e.hasMoreElements(); ) {
            String fn = (String) e.nextElement();
            System.out.println("\n Fullname: " + fn);

            System.out.println("Absolute: " +
                    makeAbsolute(relativeName, fn));
            System.out.println("Relative: " +
                    makeRelative(fn, relativeName));

        }
    }

    /**
     * "/a/b" gives "file:/a/b" and "C:\a" gives "file:/C:/a"; backslashes become slashes only
     * after the prefix is chosen.
     */
    public static String toFileUrl(String filename) {
        String retString;

        if (filename.startsWith("file:/")) {
            retString = new String(filename);
        } else if (filename.startsWith("file:")) {
            if (Platform.host.hasDriveInFilename(filename.substring(5))) {
                retString = new StringBuffer("file:/").append(filename.substring(5)).toString();
            } else {
                retString = new String(filename);
            }
        } else if (filename.startsWith("/")) {
            retString = new StringBuffer("file:").append(filename).toString();
        } else {
            retString = new StringBuffer("file:/").append(filename).toString();
        }
        retString = retString.replace('\\', '/');
        return retString;
    }
}
