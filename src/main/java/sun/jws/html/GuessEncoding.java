package sun.jws.html;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is used to guess the encoding of a document.
 *
 * It looks for a charset identifier in a meta tag <META
 * HTTP-EQUIV="Content-Type" CONTENT="document-type;charset=(your encoding)"> 
 * that comes before a BODY or P tag.
 *
 */

class GuessEncoding {

    /**
     * The mark limit equals the buffer size, so reset() still works after the full 4096 bytes are
     * read. The stream must support mark/reset.
     */
    static final int MAX_SIZE = 4096;
    static final int BLOCK_SIZE = 1024;

    /**
     * Shared across instances and built on first use.
     */
    static Hashtable encTable = null;

    //hashtable stores Internet Encoding IDs and their Java IDs

    int idx, len;
    byte[] buf;
    String enc;

    public GuessEncoding(InputStream inputStream) throws IOException {

	if (encTable == null) {
	    initTable();
	}

	inputStream.mark(MAX_SIZE);

	len = 0;
	buf = new byte[MAX_SIZE];
	int start_idx = 0, buf_size = BLOCK_SIZE;

	try {

	    while (true) { //keep looking for a meta tag

		// Each read appends up to one block after the bytes already read.
		int inc_len = inputStream.read(buf, start_idx, BLOCK_SIZE);
		len += Math.max(inc_len, 0);
		idx = 0;

		while (idx < len) {

		    // look for the start of a tag
		    char ch = (char)buf[idx++];
		    // After '>' the next character is checked at once, so "><" starts a new tag.
		    if (ch == '>' && idx < len) { // see if it's a nested tag
			ch = (char)buf[idx++];
		    }


		    if (ch == '<') {
			ch = (char)buf[idx];
			if (ch == '!') { // skip comments
			    skipComment();
			    continue;
			}

			// skip the blanks
			skipBlanks();

			// skip closing tags
			if (ch == '/') {
			    idx++;
			    getToken(); // skip the tag string
			    continue;
			}

			// get the tag
			String tagName = getToken();
			if (tagName == null) {
			    continue;
			}

			//Look for either a meta tag that sets the encoding or
			//body which must occur pretty soon anyway
			if (tagName.indexOf("meta") >= 0) {
			    enc =  searchEncoding();
			    if (enc != null) {
				break; //found encoding - don't read anymore
			    }
			}
			// A tag name containing "body", or the tag "p" itself, ends the
			// search.
			if ((tagName.indexOf("body") >= 0) ||
				tagName.equals("p")) {
			    break; //start reading normal text. can't be meta any more
			}
		    }
		}

		/* no encoding yet but a full block was read: read the next
		 * block while the buffer still has room
		 */
		if ((enc == null) && (inc_len >= BLOCK_SIZE)) {
		    start_idx += BLOCK_SIZE;
		    buf_size += BLOCK_SIZE;
		    if (buf_size <= MAX_SIZE) {
			continue;
		    }
		}
		break;

	    }
	} catch (NullPointerException e) {
	}
	// Returns the stream to its mark so the caller reads the document from the start.
	inputStream.reset();
    }

    /**
     * Returns null if no charset was found or if the found name is not a key in the table, ignoring case.
     */
    public String returnGuessedEncoding() {

	if (enc == null) {
	    return(enc);
	}
	for (Enumeration e = encTable.keys(); e.hasMoreElements();) {
	    String key = (String)e.nextElement();
	    if (key.equalsIgnoreCase(enc)) {
		return((String)(encTable.get(key)));
	    }
	}
	return null;
    }

    /**
     * Expects lowercased tokens in the order http-equiv = content-type content = "text/html;
     * charset=x". Any mismatch gives null.
     */
    private String searchEncoding() {
	/* try to parse the line of format:
	 * <META
	 * HTTP-EQUIV="Content-Type" CONTENT="document-type;charset=(your encoding)"> 
	 */

	String ctype = "content-type";
	String cset = "charset";
	char ch;

	// now skip the blanks
	skipBlanks();


	try {

	    //It may be a possible tag
	    if (!(idx < len))
		return null;

	    // now skip the blanks
	    skipBlanks();

	    //the first token should be http
	    String st = getToken();
	    if (!st.equals("http")) return null;

	    //next token separated from the first by '-'
	    ch = (char)buf[idx++];
	    if (ch != '-')  return null;

	    //next token must be equiv
	    st = getToken();
	    if (!st.equals("equiv")) return null;

	    //skip the blanks
	    skipBlanks();

	    //'=' should follow
	    ch = (char)buf[idx++];
	    if (ch != '=') return null;

	    //skip blanks
	    skipBlanks();

	    //quotation mark now

	    ch = (char)buf[idx++];
	    if (ch == '"') {
		st = getString();
		// Skips the closing quote, which getString leaves in place.
		++idx; //increment to get over the '"'
	    } else {

		// An unquoted value is rebuilt as token + separator + token, for example "content" + '-' +
		// "type".
		st = getToken()+((char)buf[idx++]);
		st += getToken();
	    }
	    //does it contain the string "content-type"?
	    if (!st.equals(ctype)) return null;

	    //now there are blanks
	    // now skip the blanks
	    skipBlanks();


	    //now we have content
	    st = getToken();
	    if (!st.equals("content")) return null;

	    //now more blanks

	    // now skip the blanks
	    skipBlanks();


	    //'=' should follow
	    ch = (char)buf[idx++];

	    if (ch != '=') return null;

	    //more blanks

	    skipBlanks();

	    //quotation mark now
	    ch = (char)buf[idx++];
	    if (ch == '"') {
		st = getString();
	    } else {
		st = getToken();
	    }

	    //Now we have "document-type;charset=(charencoding)"
	    int typeidx = st.indexOf("text/html");
	    int sepidx = st.indexOf(";");
	    int csetidx = st.indexOf(cset);

	    if (typeidx == -1 || sepidx == -1 || csetidx == -1 ) {
		return null;
	    }
	    // "text/html", ';' and "charset" must appear in that order.
	    if (!(csetidx >= sepidx && sepidx >= typeidx)) {
		return null;
	    }

	    // now we have something like "text/html;charset the encoding"
	    int eqidx = st.indexOf("=");	

	    if (eqidx < 0) return null;

	    // For "text/html; charset=shift_jis" this gives "shift_jis", already lowercased by
	    // getString.
	    return st.substring(eqidx+1);

	} catch (ArrayIndexOutOfBoundsException e) {
	    // Hit the end of the array. Just terminate 
	    // the search and return
	    return null;
	} catch (NullPointerException e) {
	    return null;
	}
    }

    /**
     * Only acts at a '!'. It consumes everything through the first '>'.
     */
    private void skipComment() {

	char cc = (char)buf[idx];

	if (cc != '!') {
	    return;
	}

	while (idx < len) {
	    cc = (char)buf[idx++];
	    if (cc == '>') {
		return;
	    }
	}
    }

    /**
     * Returns a lowercased run of letters and digits without moving past the character that ends
     * it, or null if the run is empty.
     */
    private String getToken() {

	int tagIdx = 0;
	char[] ctag = new char[128];
	while (idx < len) {
	    char cc = (char)buf[idx];
	    if (Character.isLetterOrDigit(cc)) {
		ctag[tagIdx++] = Character.toLowerCase(cc);
		if (tagIdx == ctag.length) {
		    char[] tc = new char[ctag.length+256];
		    System.arraycopy(ctag, 0, tc, 0, ctag.length);
		    ctag = tc;
		}
	    } else {
		break;
	    }
	    idx++;
	}
	if (tagIdx == 0) {
	    return null;
	}
	return new String(ctag,0,tagIdx);

    }

    /**
     * Reads lowercased characters up to a '"' without consuming it. Returns null if the string is
     * empty.
     */
    private String getString() {
	int tagIdx = 0;
	char[] ctag = new char[256];
	while (idx < len) {
	    char cc = (char)buf[idx];
	    if (cc == '"') break;
	    ctag[tagIdx++] = Character.toLowerCase(cc);
	    if (tagIdx == ctag.length) {
		char[] tc = new char[ctag.length+256];
		System.arraycopy(ctag, 0, tc, 0, ctag.length);
		ctag = tc;
	    }
	    idx++;
	}
	if (tagIdx == 0) {
	    return null;
	}
	return new String(ctag,0,tagIdx);
    }


    private void skipBlanks() {

	while(idx < len) {
	    char ch = (char)buf[idx];
	    if (Character.isWhitespace(ch)) {
		idx++;
	    } else {
		break;
	    }
	}
    }

    //converts internet IDs for encodings to Java IDs
    private synchronized static void initTable() {

	encTable = new Hashtable();

	encTable.put("big5","Big5");
	encTable.put("CNS11643","CNS11643");
	encTable.put("x-euc-tw","CNS11643");
	encTable.put("csbig5","Big5");
	encTable.put("x-x-big5","Big5");
	encTable.put("chinese","GB2312");
	encTable.put("csGB2312","GB2312");
	encTable.put("csISO58GB231280","GB2312");
	encTable.put("gb2312","GB2312");
	encTable.put("GB_2312-80","GB2312");
	encTable.put("iso-ir-58","GB2312");
	encTable.put("csISO2022JP","JIS");
	encTable.put("iso-2022-jp","JIS");
	encTable.put("csEUCPkdFmtJapanese","EUCJIS");
	encTable.put("Extended_UNIX_Code_Packed_Format_for_Japanese","EUCJIS");
	encTable.put("x-euc-jp","EUCJIS");
	encTable.put("shift_jis","SJIS");
	encTable.put("x-sjis","SJIS");
	encTable.put("ms_Kanji","SJIS");
	encTable.put("csShiftJIS","SJIS");
	encTable.put("csKSC56011987","KSC5601");
	encTable.put("korean","KSC5601");
	encTable.put("ks_c_5601","KSC5601");
	encTable.put("ks_c_5601-1987","KSC5601");
	encTable.put("ANSI_X3.4-1968","8859_1");
	encTable.put("ANSI_X3.4-1986","8859_1");
	encTable.put("ascii","8859_1");
	encTable.put("cp367","8859_1");
	encTable.put("cp819","8859_1");
	encTable.put("csASCII","8859_1");
	encTable.put("IBM367","8859_1");
	encTable.put("ibm819","8859_1");
	encTable.put("iso8859-1","8859_1");
	encTable.put("iso-8859-1","8859_1");
	encTable.put("iso_8859-1:1987","8859_1");
	encTable.put("iso-ir-6","8859_1");
	encTable.put("iso-ir-100","8859_1");
	encTable.put("ISO_646.irv:1991","8859_1");
	encTable.put("ISO646-US","8859_1");
	encTable.put("latin1","8859_1");
	encTable.put("us","8859_1");
	encTable.put("us-ascii","8859_1");
	encTable.put("csISOLatin2","8859_2");
	encTable.put("iso8859-2","8859_2");
	encTable.put("iso-8859-2","8859_2");
	encTable.put("iso_8859-2","8859_2");
	encTable.put("iso_8859-2:1987","8859_2");
	encTable.put("iso-ir-101","8859_2");
	encTable.put("l2","8859_2");
	encTable.put("latin2","8859_2");
	encTable.put("windows-1250","Cp1250");
	encTable.put("x-cp1250","Cp1250");
	encTable.put("windows-1251","Cp1251");
	encTable.put("x-cp1251","Cp1251");
	encTable.put("windows-1253","Cp1253");
	encTable.put("windows-1254","Cp1254");
	encTable.put("windows-1257","Cp1257");

    }
}
