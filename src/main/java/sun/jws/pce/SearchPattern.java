/*
 * Matches a fixed string against one TextLine's characters, forward or backward, optionally
 * ignoring case by upper-casing both sides. Reversed and upper-cased copies of the pattern are
 * made once, so the case and direction setters need no recomputation.
 */
package sun.jws.pce;

public
class SearchPattern {
    String pattern, rev_pattern;
    String pattern_upper, rev_pattern_upper;
    int matchedLen ;
    boolean ignoreCase = false;
    boolean backward = false;

    void debug_println(Object obj) { System.out.println(obj); }

    public SearchPattern( String pat , boolean ignoreCase , boolean backward ) {
	this.pattern = pat;
	
	StringBuffer tmpBuf = new StringBuffer(pat);
	this.rev_pattern = new String(tmpBuf.reverse());
	
	this.pattern_upper = pat.toUpperCase();
	this.rev_pattern_upper = rev_pattern.toUpperCase();

	this.ignoreCase = ignoreCase;
	this.backward = backward;

	matchedLen = pattern.length();    
    }


    public  int   search(  TextLine t , int offset , int len) {

	char text[]= t.text;
	int textLen = (t.length);
	if ( matchedLen > textLen)
	    return -1;
	
	if ( len < 0) 
	    return -1;

	// Backward, offset is the last character of a candidate, so a pattern longer than offset + 1
	// cannot fit.
	if (backward) {
		if (offset + 1 < matchedLen)    // can't backout of line 
		    return -1;
	    	} else if (offset + matchedLen > textLen) 
		    return -1;


	// Convert the string to upper case if needed.
	char[] matchText = new char[textLen];

	int i;
	for (i=0; i<textLen; i++) 
	    matchText[i] = (ignoreCase ? Character.toUpperCase(text[i]) : text[i]);
	
	if (backward) {
	    String matchPattern = (ignoreCase ? rev_pattern_upper : rev_pattern);
 		// Backward example: in "abcabc" with pattern "ab", offset 5 and len 6 give endi 1; at
 		// offset 4 the reversed "ba" matches, returning 3.
 		int     endi=offset-len+matchedLen;
		if ( endi<0 ){
		    endi=0;
		} 

             for (; offset>=endi; offset--) {
		 for (i=0; i<matchedLen; i++) {
			if (matchText[offset-i] != matchPattern.charAt(i))
			    break;
		    }
		    if (i >= matchedLen)
			return offset - matchedLen + 1;
		}
		return -1;
	    } else {
		String matchPattern = (ignoreCase ? pattern_upper : pattern);

		// Forward example: in "abcabc" with pattern "bc", offset 2 and len 4 give endi 8, clamped
		// to 6; offset 4 matches and is returned.
		int     endi=offset+len+matchedLen;
		if ( endi > textLen  ) {
		    endi = textLen;
		}
		for (; offset+matchedLen <= endi ; offset++) {
		    for (i=0; i<matchedLen; i++) {
			if (matchText[offset+i] != matchPattern.charAt(i))
			    break;
		    }
		    if (i >= matchedLen)
			return offset;
		}
		return -1;
	    }
	}

    /**
     * Length of the pattern, which is the length of any match.
     */
    public	int matched(){
	return matchedLen ;
    }

    public	boolean getIgnoreCase() {
	return ignoreCase;
    }

    public	void setIgnoreCase( boolean ignoreCase) {
	this.ignoreCase= ignoreCase;
    }
    public	boolean getBackward() {
	return backward ;
    }

    public	void setBackward( boolean backward ) {
	this.backward = backward ;
    }

}
