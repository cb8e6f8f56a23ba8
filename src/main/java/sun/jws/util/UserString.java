/*
 * Substring search that may ignore case: case-insensitive lookups test regionMatches at each start
 * index.
 */
package sun.jws.util;

/**
 * A string searched with or without regard to case.
 */
public class UserString {
    private String str;

    public UserString(String str) {
        this.str = str;
    }

    public int indexOf(boolean ignoreCase, String s) {
        if (!ignoreCase)
            return str.indexOf(s);
        for (int i = 0; i + s.length() <= str.length(); i++)
            if (str.regionMatches(true, i, s, 0, s.length()))
                return i;
        return -1;
    }

    public int lastIndexOf(boolean ignoreCase, String s) {
        if (!ignoreCase)
            return str.lastIndexOf(s);
        // Starts at the last index where s still fits; if s is longer than str the loop never runs
        // and -1 results.
        for (int i = str.length() - s.length(); i >= 0; i--)
            if (str.regionMatches(true, i, s, 0, s.length()))
                return i;
        return -1;
    }
}
