package sun.jws.util;

import java.util.Hashtable;

import sun.jpro.i18n.I18N;

public class StringUtils {

    /**
     * Self-test for matching of strings containing *?[...\c
     * <p>
     * In a character class:<br>
     *   '!' indicates inverse rather than caret for complement<br>
     *   ']' doesn't need to be escaped if it's the first character in
     *       the class<br>
     *   range may be indicated by [a-z]<br>
     *   chars may be escaped with \ inside a character class
     */
    public static void main(String args[]) {
	test("","",true);
	test("a","a",true);
	test("ab","aa",false);
	test("a","?",true);
	test("ab","a?",true);
	test("ab","?b",true);
	test("ab","?c",false);
	test("a","*",true);
	test("ab","a*",true);
	test("ab","*b",true);
	test("abc","a*c",true);
	test("abc","*b",false);
	test("abc","b*",false);
	test("*","\\",false);
	test("\\","\\?",false);
	test("*","\\*",true);
	test("?","\\?",true);
	test("b","[abcde]",true);
	test("b","[a-z]",true);
	test("b","[ac-z]",false);
	test("b","[!ac-z]",true);
	test("-","[-]",true);
	test("-","[-z]",true);
	test("b","[-z]",false);
	test("b","[a-]",false);
	test("-","[a-]",true);
	test("a]b", "?[\\]]?", true);
	test("a]b", "?[!\\]]?", false);
	test("abhbdbcbcd", "a*bc*d", true);
	test("abhbdbccdbc", "a*bc*d", false);
    }

    private static void test(String str, String pat, boolean expectedResult) {
	boolean result;
	String score;
	result = match(str, pat);
	if (result == expectedResult) {
	    score = "passed";
	} else {
	    score = "FAILED";
	}
	System.out.println(str+"\t"+pat+"\t"+expectedResult+"\t"+result+"\t"+score);
    }

    /**
     * Glob match over the whole string: '*' any run, '?' one char, '[...]' a class, '\' an escape.
     * Self-tests are in main().
     */
    public static boolean match(String str, String pattern) {
	int patternLength = pattern.length();
	int strLength = str.length();
	char patternChars[] = new char[patternLength];
	char strChars[] = new char[strLength];
	
	pattern.getChars(0, patternLength, patternChars, 0);
	str.getChars(0, strLength, strChars, 0);
	
	return gmatch(strChars, patternChars, 0, 0);
    }

    /**
     * Recursive pattern matcher.
     * @param strIndex index of removed part
     * @param patternIndex index of removed part
     */
    static boolean gmatch(char strChars[], char patternChars[],
	    int strIndex, int patternIndex) {
	int patternLength = patternChars.length;
	int strLength = strChars.length;
	
	// Success needs both the pattern and the string to be used up together.
	if (patternIndex >= patternLength) {
	    // Pattern is empty. It matches iff string's also empty.
	    return strIndex == strLength;
	}
	// Checked before the switch, so an empty rest of the string fails unless the pattern is at a "*".
	if (strIndex >= strLength && patternChars[patternIndex] != '*') {
	    // Pattern is not empty but string is, so fail.
	    return false;
	}
	char c = strIndex < strLength ? strChars[strIndex] : 0;
	char pc = patternChars[patternIndex];
	
	
	switch(pc) {
	case '*':
	    patternIndex++;
	    // Collapse multiple *'s
	    while (patternIndex < patternLength && 
		   (pc = patternChars[patternIndex]) == '*') {
		patternIndex++;
	    }
	    // Star has now been collapsed.
	    if (patternIndex >= patternLength) {
		// trailing star matches anything
		return true;
	    }
	    // Try the rest of the pattern against each remaining
	    //  suffix of the string.
	    while (strIndex < strLength) {
		// Backtracks over every later start point. Patterns with many stars can cost many
		// recursive calls.
		if (gmatch(strChars, patternChars, strIndex, patternIndex)) {
		    return true;
		}
		strIndex++;
	    }
	    return false;
	case '?':
	    return gmatch(strChars, patternChars, 
			  strIndex + 1, patternIndex + 1);
	// On leaving the class loop, patternIndex sits on the closing ']', and matching resumes just
	// past it.
	case '[':
	    // scan to end of [] section
	    boolean ok = false;
	    boolean notFlag = false;
	    char lc = 0;
	    
	    // Point at the first pattern character
	    patternIndex++;
	    if (patternIndex >= patternLength) {
		return false;
	    }
	    if ( (pc = patternChars[patternIndex]) == '!' ) {
		notFlag = true;
		patternIndex++;
		if (patternIndex >= patternLength) {
		    return false;
		}
		pc = patternChars[patternIndex];
	    }
	    do {
		// '-' forms a range only after a literal and when ']' does not follow, so "[-z]" and
		// "[a-]" match '-' literally.
		if (pc == '-' && lc != 0 && patternIndex + 1 < patternLength &&
		    patternChars[patternIndex + 1] != ']') {
		    // Range
		    patternIndex++;
		    pc = patternChars[patternIndex];
		    if (pc == '\\') {
			patternIndex++;
			if (patternIndex >= patternLength) {
			    return false;
			}
			pc = patternChars[patternIndex];
		    }
		    // With '!', any member that matches rejects at once; ok means the class held at least
		    // one member.
		    if (notFlag) {
			if ( c >= lc && c <= pc) {
			    // Failed to exclude it.
			    return false;
			}
			ok = true;
		    } else {
			if ( lc <= c && c <= pc) {
			    ok = true;
			}
		    }
		} else if (pc == '\\') {
		    patternIndex++;
		    if (patternIndex >= patternLength) {
			return false;
		    }
		    pc = patternChars[patternIndex];
		}
		// Holds the last literal so a following '-' can use it as the range start. After a range
		// it holds the upper bound.
		lc = pc;
		if (notFlag) {
		    if ( c == lc) {
			// Failed to exclude it.
			return false;
		    }
		    ok = true;
		} else {
		    if ( c == lc) {
			ok = true;
		    }
		}
		patternIndex++;
		if (patternIndex >= patternLength) {
		    return false;
		}
		pc = patternChars[patternIndex];
	    } while (pc != ']');
	    if (ok) {
		return gmatch(strChars, patternChars,
			      strIndex + 1, patternIndex + 1);
	    }
	    return false;
	// The escaped character is compared literally below; a backslash at the very end fails.
	case '\\':
	    patternIndex++;
	    if (patternIndex >= patternLength) {
		// Trailing backslash matches nothing
		return false;
	    }
	    pc = patternChars[patternIndex];
	    break;
	default:
	    break;
	}
	// When we get here, we should have a non-multi, non-range char
	if (c != pc) {
	    return false;
	}
	strIndex++;
	patternIndex++;
	return gmatch(strChars, patternChars, strIndex, patternIndex);
    }

    /**
     * null and "" count as equal; otherwise equals() decides. streq(null,"") is true and
     * streq(null,"a") is false.
     */
    public static boolean streq(String a, String b) {
	if (a != null) {
	    if (b != null) {
		if (b.equals(a)) {
		    return true;
		}
		return false;
	    } 
	    if (a.length() > 0) {
		return false;
	    }
	    return true;
	}
	if (b != null) {
	    if (b.length() > 0) {
		return false;
	    }
	    return true;
	}
	return true;
    }

    //  replaceFromTable: replaces substrings between % marks with
    //  values in the Hashtable
    public static StringBuffer replaceFromTable(StringBuffer in,
	Hashtable table) {
	// On an os.name starting "Windows", a lone "\n" becomes "\r\n"; an existing "\r\n" is kept.
	String osname = I18N.getNonLocalizedString("os.name");
	boolean isWindows=osname.startsWith("Windows");
	StringBuffer buf = new StringBuffer();
	int len = in.length();
	int index = -1;
	char prevChar = '\0';
	// iterate over string
	for (int i = 0; i < len; i++) {
	    char c = in.charAt(i);
	    if (isWindows && c == '\n' && prevChar!='\r') {
		buf.append('\r');
		buf.append(c);
	    } else if (c == '%') {
		// hit % sign
		if (index == -1) {
		    // index points to previous % sign
		    index = i;
		} else {
		    // get substring from index to i, look in table
		    String substr = in.toString().substring(index + 1, i);
		    substr = (String)table.get(substr);
		    if (substr != null) {
			buf.append(substr);
		    }
		    index = -1;
		}
	    } else {
		if (index == -1) {
		    buf.append(c);
		}
	    }
	    prevChar=c;
	}
	return buf;
    }

    // Take a string, and make the control characters visible, so
    // printable characters are unaffected but CR is \r etc.
    public static String makeControlCharsVisible(String s) {
	StringBuffer in = new StringBuffer(s);
	StringBuffer out = new StringBuffer();
	int len = s.length();
	for (int i = 0; i < len; i++) {
	    char c = in.charAt(i);
	    if (c < ' ') {
		switch (c) {
		case '\t':
		case '\n':
		    out.append(c);
		    break;
		case '\r':
		    out.append("\\r");
		    break;
		case '\b':
		    out.append("\\b");
		    break;
		default:
		    out.append("\\u00");
		    out.append(Integer.toHexString(c >> 4));
		    out.append(Integer.toHexString(c & 0xf));
		}
	    } else {
		out.append(c);
	    }
	}
	return out.toString();
    }
}
