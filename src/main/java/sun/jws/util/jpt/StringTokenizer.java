package sun.jws.util.jpt;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/******************************************************
 * This class is a replacement for java.util.StringTokenizer. The 
 * basic logic is identical.
 *
 * Note:
 * not threadsafe
 */
public
class StringTokenizer implements Enumeration {

    public void foo() {}

    /**
     * With returnTokens true no delimiters are skipped and each delimiter comes back as its own
     * one-char token. For example, "a  b" with the default set gives "a", " ", " ", "b" instead of
     * "a", "b".
     */
    public StringTokenizer(String str, String delim, boolean returnTokens) {
        init( str, delim, returnTokens);
    }
    
    public StringTokenizer(String str, String delim) {
        init( str, delim, false);
    }
    
    public StringTokenizer(String str) {
        // The default delimiters are space, tab, newline and carriage return.
        init( str, " \t\n\r", false);
    }
    

    /**
     * Timing loop: tokenizes each test string nIterations times, then prints the total token count
     * and the elapsed milliseconds.
     */
    public static void main( String arg[]) {
	// string to be tokenized
	String testString[] = new String[3];
	// number of iterations for test
	int nIterations = 1000;
	// number of tokens found
	int nTokens = 0;
	testString[0] = 
	    "1   java/lang/Class.newInstance()Ljava/lang/Object;  java/awt/Toolkit.getDefaultToolkit()Ljava/awt/Toolkit;         687\n";
	testString[1] = " xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
	// Two doublings leave four copies of the starting string.
	testString[1] += testString[1];
	testString[1] += testString[1];
	testString[2] = "x                                       x                                       ";
	for( int j=0; j < testString.length; j++) {
	    String ts = testString[j];
	    nTokens = 0;
	    long startTime = System.currentTimeMillis();
	    for(int i=0; i<nIterations;i++) {
		StringTokenizer token = new StringTokenizer(ts);
		while(token.hasMoreTokens()) {
		    token.nextToken();
		    nTokens++;
		}
	    }
	    long endTime = System.currentTimeMillis();
	    System.out.println(""+nTokens+" tokens scanned in "+(endTime-startTime)+"ms");
	}
    }

    /* 
     * Initializes a starting position and the character that marks the 
     * end of the tokenizer string. 
     * 
     * @param str a string to be parsed 
     * @param delim a select few characters that delimit the tokens in the
     * string. 
     * @param returnTokens a flag indicating whether to return the delimiters as
     * tokens
     */
    private void init(String str, String delim, boolean returnTokens) {
        // A null str throws NullPointerException here. The text is copied into a char array so
        // that scanning can index it directly.
        maxPosition = str.length(); 
        this.str = new char[maxPosition];
        str.getChars(0, maxPosition, this.str, 0);
        currentPosition = 0;
        setDelimiters(delim);
        retTokens = returnTokens;
    }
    
    /* 
     * Checks if a character is a delimiter 
     */ 
    private final boolean isDelimiter(char c) {
        // Quick reject: a char above the largest delimiter cannot match, so most text skips the
        // loop.
        if (c > maxDelimChar) return false;
        int n = delimiters.length;
        for(int i = 0; i < n; i++)
            if (c == delimiters[i]) return true;
        return false;
    }
    
    private final void setDelimiters(String delim) {
        int n = delim.length();
        delimiters = new char[n];
        delim.getChars(0, n, delimiters, 0);
        // Starts at 0, so an empty delimiter string leaves maxDelimChar at 0 and no char counts as
        // a delimiter.
        char m = 0; 
        for(int i = 0; i < n; i++) {
            char c = delimiters[i];
            if (m < c)  m = c; 
        }
        maxDelimChar = m; 
    }

    private void skipDelimiters() {
        // When delimiters are returned as tokens nothing is skipped, so nextToken sees each of
        // them.
        if (!retTokens) { 
            while (currentPosition < maxPosition 
                   && isDelimiter(str[currentPosition])) {      
                currentPosition++;
            }
        }
    }

    /**
	 * Tests if there are more tokens available from this tokenizer's string. 
	 * @return <code>true</code> if there are more tokens available from this tokenizer's string.
	 *         Otherwise <code>false</code>.
	 */
    public boolean hasMoreTokens() {
        // This moves the position past leading delimiters. Calling it again is harmless because
        // there is nothing left to skip.
        skipDelimiters();
        return currentPosition < maxPosition;
    }

	/**
	 * Returns the next token from this string tokenizer.
	 * @return     the next token from this string tokenizer.
	 * @exception  NoSuchElementException  if there are no more tokens in this tokenizer's string.
	 */
    public String nextToken(){
	
        skipDelimiters();
        if (currentPosition >= maxPosition) 
            throw new NoSuchElementException();
       
        int start = currentPosition;
        char m = maxDelimChar;
        while (currentPosition < maxPosition
               && !isDelimiter(str[currentPosition]) ) {      
            currentPosition++;
        }
	
        // Reached only on a delimiter, which happens only with retTokens set. That delimiter
        // becomes a one-char token.
        if (start == currentPosition) {
            // single char token
            currentPosition++; 
        }
	
        return new String(str, start, currentPosition-start);
    }

	/**
	 * Returns the next token in this string tokenizer's string. First, 
	 * the set of characters considered to be delimiters by this  
	 * <code>StringTokenizer</code> is changed to be the characters in 
	 * the string <code>delim</code>. Then the next token in the string 
	 * after the current position is returned. The current position is 
	 * advanced beyond the recognized token.  The new delimiter set 
	 * remains the default after this call. 
     * @param delim the new delimiters.
	 * @return    the next token, after switching to the new delimiter set.
	 * @exception  NoSuchElementException  if there are no more tokens in this tokenizer's string.
	 */
    public String nextToken(String delim) {
	// The new set stays in force for all later calls, including countTokens.
	setDelimiters(delim);
	return nextToken();
    }

	/**
	 * Returns the same value as the <code>hasMoreTokens</code> method. It exists so that this class can implement the <code>Enumeration</code> interface.
	 * @return     <code>true</code> if there are more tokens; <code>false</code> otherwise.
	 */
    public boolean hasMoreElements() {
	return hasMoreTokens();
    }

	/**
	 * Returns the same value as the <code>nextToken</code> method, except that its declared return value is <code>Object</code> rather than <code>String</code>. It exists so that this class can implement the <code>Enumeration</code> interface.
	 * @return     the next token in the string.
	 * @exception  NoSuchElementException  if there are no more tokens in this tokenizer's string.
	 */
    public Object nextElement() {
	return nextToken();
    }

	/**
	 * Calculates the number of times that this tokenizer's <code>nextToken</code> method can be called before it generates an exception. The current position is not advanced.
	 * @return  the number of tokens remaining in the string using the current delimiter set.
	 */
    public int countTokens() {
        int count = 0;
        // Works on a copy of the position. It must repeat nextToken's scan step for step, or the
        // count and the actual tokens drift apart.
        int currpos = currentPosition;
        char m = maxDelimChar;
        while (currpos < maxPosition) {
            if (!retTokens) 
                while (currpos < maxPosition && isDelimiter(str[currpos]) ) 
                    currpos++; 
            if (currpos >= maxPosition) break; 
            int start = currpos;
            while (currpos < maxPosition && !isDelimiter(str[currpos]) ) 
                currpos++; 
            // A delimiter returned as a token counts as one token.
            if (start == currpos) currpos++;
            count++;
        }
        return count;
    }
    
    /* private data */ 
    /* the string to be tokenized */
    private char[] str;
    /* the index of the current position of scanning the string */
    private int   currentPosition;
    /* the maximum number of legal positions ( equals str.length ) */
    private int   maxPosition;
    /* the actual set of delimiters */
    private char[] delimiters; 
    /* whether delimiters are returned as tokens */
    private boolean retTokens;
    /* the largest value of a delimiter */
    private char maxDelimChar; 

}
