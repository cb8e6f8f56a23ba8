package sun.jws.util;

import java.io.File;

/**
 * Converts between the path of a file: URL and the local file name.
 */
public class LocalName {

    /**
     * The local file name for the path part of a file: URL, e.g.
     * "/home/u/a.html"; "/C:/a.html" or "/C|/a.html" give "C:\a.html" where
     * the separator is '\'.
     */
    public static String get(String urlPath) {
        String name = urlPath;
        if (File.separatorChar != '/') {
            if (name.length() > 2 && name.charAt(0) == '/'
                && (name.charAt(2) == ':' || name.charAt(2) == '|'))
                name = name.charAt(1) + ":" + name.substring(3);
            name = name.replace('/', File.separatorChar);
        }
        return name;
    }

    /**
     * The path of the file: URL for a local file name, with '/' separators.
     */
    public static String replace(String localPath) {
        String path = localPath.replace(File.separatorChar, '/');
        if (path.length() > 1 && path.charAt(1) == ':')
            path = "/" + path;
        return path;
    }
}
