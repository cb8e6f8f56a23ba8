package sun.jws.pce;

/*
 * Utility class: To determine Java, C and C++ reserved words. Should never
 * be instantiated and contains only class methods. Calculates hashtables
 * for one reserved word list each for Java, C and C++. The reserved
 * words are sorted in increasing order of length and then increasing
 * alphabetical order. The passed word matches a reserved word by
 * its hashcode, then its length, and then its characters in order.
 */
public class KeyWords {
    static boolean hashTablesValid;
    /**
     * Each list must stay sorted by length and then alphabetically. isKeyWord stops at the first
     * longer entry, so an entry out of order can be missed.
     */
    final static String javaKeyWords[] = {
	"do", "if", "for", "int", "new", "try", "var",
	"byte", "case", "cast", "char", "else", "goto", "long", "null",
	"rest", "this", "true", "void",
	"break", "catch", "class", "const", "false", "final", "float",
	"inner", "outer", "short", "super", "throw", "while",
	"double", "future", "import", "native", "public", "return",
	"static", "switch", "throws", "boolean", "byvalue", "default",
	"extends", "finally", "generic", "package", "private",
	"abstract", "continue", "operator", "volatile",
	"interface", "protected", "transient",
	"implements", "instanceof", "synchronized",
    };

    static int[] javaKeyWordsHashTable;
    static char[][] javaKeyWordsCharArray;


    static char[][] ccKeyWordsCharArray;
    static String[] ccKeyWords = {
	"do", "if", "asm", "for", "int", "new", "try",
	"auto", "case", "char", "else", "enum", "goto", "long", "this",
	"void", "break", "catch", "class", "const", "float", "short",
	"throw", "union", "while", "delete", "double", "extern",
	"friend", "inline", "public", "return", "signed", "sizeof",
	"static", "struct", "switch", "default", "private", "typedef",
	"virtual", "continue", "operator", "register", "template",
	"unsigned", "volatile", "protected"
    } ;

    static int[] ccKeyWordsHashTable;

    static String[] cKeyWords = {
	"do", "if", "asm", "for", "int", "auto", "case", "char", "else",
	"enum", "goto", "long", "void", "break", "const", "float",
	"short", "union", "while", "double", "extern", "return",
	"signed", "sizeof", "static", "struct", "switch", "default",
	"typedef", "continue", "register", "unsigned", "volatile",
    } ;

    static int[] cKeyWordsHashTable;
    static char[][] cKeyWordsCharArray;


    static int hashCode(char[] line, int offset, int len) {
	long h = 1234;
	int pos = offset + len;
	int i = len;
	while (--i >= 0) {
	    // Each char is multiplied by its index, so the first char (index 0) adds nothing. For
	    // "do", 1234 ^ ('o'*1) = 1213.
	    h ^= line[--pos]*i;
	}
	return (int)(h>>32 ^ h);
    }


    static void calculateHashTables() {
	String str;
	int i, len;

	javaKeyWordsHashTable = new int[javaKeyWords.length];
	javaKeyWordsCharArray = new char[javaKeyWords.length][] ;
	for (i = 0; i < javaKeyWords.length; i++) {
	    str = javaKeyWords[i];
	    len = str.length();
	    char[] charArray = javaKeyWordsCharArray[i] = new char[len];
	    str.getChars(0, len, charArray, 0);
	    javaKeyWordsHashTable[i] = hashCode(charArray, 0, len);
	}

	ccKeyWordsHashTable = new int[ccKeyWords.length];
	ccKeyWordsCharArray = new char[ccKeyWords.length][];
	for (i = 0; i < ccKeyWords.length; i++) {
	    str = ccKeyWords[i];
	    len = str.length();
	    char[] charArray = ccKeyWordsCharArray[i] = new char[len];
	    str.getChars(0, len, charArray, 0);
	    ccKeyWordsHashTable[i] = hashCode(charArray, 0, len);
	}

	cKeyWordsHashTable = new int[cKeyWords.length];
	cKeyWordsCharArray = new char[cKeyWords.length][] ;
	for (i = 0; i < cKeyWords.length; i++) {
	    str = cKeyWords[i];
	    len = str.length();
	    char[] charArray = cKeyWordsCharArray[i] = new char[len];
	    str.getChars(0, len, charArray, 0);
	    cKeyWordsHashTable[i] = hashCode(charArray, 0, len);
	}

	hashTablesValid = true;
    }

    /**
     * This method tests to see if a given contiguous segment of
     * characters matches any of the reserved words
     * @param line array of characters from which the keyword match is
     *	        to take place.
     * @param index where the keyword search should begin
     * @param len number of characters to check for
     * @param lang language whose reserved words are checked (1 Java, 2 C++, 3 C)
     * @return {@code true} if a keyword was found,
     *         {@code false} otherwise.
     */
    static boolean isKeyWord(char[] line, int index, int len, int lang) {
	char[][] keywords;
	int[] keywordshashtable;

	// The tables are built on the first lookup.
	if (!hashTablesValid) calculateHashTables();
	if (lang == 1) {
	    keywords = javaKeyWordsCharArray;
	    keywordshashtable = javaKeyWordsHashTable;
	} else if (lang == 2) {
	    keywords = ccKeyWordsCharArray;
	    keywordshashtable = ccKeyWordsHashTable;
	} else if (lang == 3) {
	    keywords = cKeyWordsCharArray;
	    keywordshashtable = cKeyWordsHashTable;
	} else {
	    // Any lang other than 1, 2 or 3 matches nothing.
	    return false;
	}

	int key = hashCode(line, index, len);

	int tablelength = keywordshashtable.length;
	for (int i = 0; i < tablelength; i++) {
	    // The hash is only a prefilter. Length and then every char must also match.
	    if (key == keywordshashtable[i] &&
		len == keywords[i].length) {
		int j = 0;
		while (j < len && line[index + j] == keywords[i][j]) {
		    j++;
		}
		if (j == len) {
		    return true;
		}
	    } else if (len < keywords[i].length) {
		// The lists are ordered by length, so no later entry can match. A len of 0 stops at the
		// first entry.
		break;
	    }

	}
	return false;
    }


}
