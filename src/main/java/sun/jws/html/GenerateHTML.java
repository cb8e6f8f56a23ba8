package sun.jws.html;

import java.io.CharArrayWriter;
import java.io.IOException;

/**
 * This is used to generate HTML for ascii text. The output is split into
 * blocks to keep the text within the specified column width,
 * and spaces at the line breaks are removed.
 * 
 * The algorithm only works as expected if the html document 
 * uses newlines only were they would be displayed as line breaks. 
 * Newlines inside HTML text strings are not handled correctly.
 * 
 * The algorithm implemented might be slow, but it is fast
 * enough for viewing text.
 */

public class GenerateHTML {

    /**
     * Scan state kept between moreText calls. offset is where the next block starts, and
     * inPRE/inTag carry over from one block to the next.
     */
    int columnWidth;
    char[] buffer;
    int offset;
    int lastOffset;
    int lastLength;
    boolean newlineNeeded;
    boolean inPRE;
    boolean inTag;

    /**
       Define a document to generate html text from. Lines will be
       broken to keep it from extending beyond the length given.
       */ 
    public GenerateHTML(Document doc, int col) { 	
	CharArrayWriter writer = new CharArrayWriter(1024);
	try {
	    doc.write(writer);
	} catch (IOException e) {
	    // the writer can't fail with an IOException.
	}
	buffer = writer.toCharArray();
	// Two columns are held back, so col 80 breaks blocks once they pass 78 characters.
	columnWidth = col-2;
    }
    

    /**
       Look to see if there is any more text in the document which
       has not been formatted. If so, format it and return thisOffset()
       and thisLength(). If the new block should be on a newline, 
       return true for needsNewline().
       */
    public boolean moreText() {				     
	// Every call moves offset forward, so a loop on moreText always ends.
	if (offset >= buffer.length) {
	    return false;
	}

	boolean inQuote = false;

	lastOffset = offset;
	int lastBreak = offset; 

	int i;							 
	for (i = offset; i < buffer.length; i++) {		
	    // A newline closes the block and is included in it. It does not ask for a new block, since
	    // the newline already breaks the line.
	    if (buffer[i] == '\n') {
		lastLength = (i+1) - offset;
		offset += lastLength;
		newlineNeeded = false;
		return true;
	    }
	    // A block breaks only at a space or tag end seen after its start, so a long unbroken word
	    // runs past the width. Text inside PRE is never broken.
	    if (!inPRE && i - offset >= columnWidth && lastBreak > offset) {
		lastLength = lastBreak - offset;
		offset += lastLength;
		// remove spaces at the end of a linebreak
		if (lastBreak < buffer.length && buffer[lastBreak] == ' ') {
		    offset += 1;
		}
		newlineNeeded = true;  
		return true;
	    }
	    else if (buffer[i] == '<') {
		inTag = true;
		// Only uppercase "<PRE" followed by ' ' or '>' matches. Text before the tag goes out
		// first, and the next block starts at the tag with inPRE already set.
		if (i+5 <= buffer.length && buffer[i+1] == 'P' && buffer[i+2] == 'R' && buffer[i+3] == 'E' && (buffer[i+4] == ' ' || buffer[i+4] == '>')) {
		    inPRE = true;
		    if (i > offset) {
			lastLength = i - offset;
			offset += lastLength;
			newlineNeeded = true;
			return true;
		    } 
		} else if (i+6 <= buffer.length && buffer[i+1] == '/' && buffer[i+2] == 'P' && buffer[i+3] == 'R' && buffer[i+4] == 'E' && buffer[i+5] == '>') {
		    // The closing tag is part of the PRE block, and a new block follows it.
		    i = i+6;
		    lastLength = i - offset;
		    offset += lastLength;
		    newlineNeeded = true;
		    inPRE = false;
		    inTag = false;
		    return true;
		}
	    } else if (buffer[i] == '"' && inTag) {
		// skip the quoted attribute value
		for (++i; i < buffer.length && buffer[i] != '"'; ++i) {}
	    }

	    else if (buffer[i] == '>') {
		inTag = false;
		// A break after '>' keeps a tag from being split across blocks.
		lastBreak = i+1;
	    } else if (buffer[i] == ' ' && !inTag) {
		lastBreak = i;
	    }
	} 
	// Text after the last newline or break is returned as the final block.
	lastLength = buffer.length - offset;
	offset = buffer.length;
	newlineNeeded = false;
	return true;
    }

    /**
       Get the buffer used for this object.
       */
    public char[] getBuffer() {
	return(buffer);
    }

    /**
       Get the length of the most recently returned html.
       */
    public int thisLength() {
	return(lastLength);
    }

    /**
       Get the offset of the most recently returned html.
       */
    public int thisOffset() {
	return(lastOffset);
    }
    
    /**
       Look at the most recently returned body. Should we start a
       new block?
       */
    public boolean needsNewline() {
	return(newlineNeeded);
    }
  
}
