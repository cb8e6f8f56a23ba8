/*
 * Splits text into records and fields for the help table of contents. nextEntry reads characters
 * one at a time into a reusable Entry until the record delimiter, a newline by default, and skips
 * records that are empty or start with '#'. The field getters then tokenize the buffered record
 * lazily on the field delimiters, ';' by default. Callers loop on nextEntry and read fields after
 * each true result.
 */
package sun.jws.help;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;

public 
class Parser {

    /**
     * read() returns -1 at end of input, which the cast in readChar turns into this same value.
     */
    static final char EOF = (char)-1;
    protected Reader source;
    int readOffset;
    Entry EntryBuffer;
    String fieldDelimiters;
    String defaultFieldDelimiters = ";";
    char recordDelimiter;
    char defaultRecordDelimiter = '\n';
    String fieldArray[];
    int numberFields;
    boolean entryParsed;


    //
    //  Constructors
    //

    public Parser(Reader reader) {
	// The BufferedReader gives mark/reset support, which init relies on to rewind.
	source = new BufferedReader(reader);
	init();
    }

    public Parser(Reader reader, String fieldDelimeters) {
	source = new BufferedReader(reader);
	this.fieldDelimiters = fieldDelimeters;
	init();
    }

    public Parser(String str) {
	System.out.println(str);
	source = new StringReader(str);
	init();
    }

    public Parser(String str, String fieldDelimeters) {
	source = new StringReader(str);
	this.fieldDelimiters = fieldDelimeters;
	init();
    }

    //
    //  Initialization method
    //

    void init() {
	readOffset = 0;
	EntryBuffer = new Entry();

	numberFields = 0;
	entryParsed  = false;

	// Marking at the start lets the reset below seek back to the beginning; a reader without mark
	// support makes reset throw, and then a message is only logged.
	if (source.markSupported()) {
	    try { source.mark(0); } catch (IOException e) {}
	}

	if (fieldDelimiters == null
	    || (fieldDelimiters.length() <= 0)) {
	    fieldDelimiters = defaultFieldDelimiters;
	}

	recordDelimiter = defaultRecordDelimiter;

	//  Seek to beginning of input, if possible
	try {
		 source.reset();
	} catch (IOException e) {
	    System.out.println(I18N.fmtMsg("sun.jws.help.Parser.Class__{0}-co-__Failed__t.fmt", getClass().getName()));
	}
	
    }

    //
    //  Methods to access instance data
    //

    public String getDefaultFieldDelimiters() {
	return defaultFieldDelimiters;
    }

    public String getFieldDelimiters() {
	return fieldDelimiters;
    }

    public void setFieldDelimiters(String delimiters) {
	this.fieldDelimiters = delimiters;
    }

    public char getDefaultRecordDelimiter() {
	return defaultRecordDelimiter;
    }

    public char getRecordDelimiter() {
	return recordDelimiter;
    }

    public void setRecordDelimiter(char delimiter) {
	this.recordDelimiter = delimiter;
    }

    //
    //  Methods to access entry data
    //

    public String getField(int fieldNumber) {
	// Parsing happens once per record, so after a record has been parsed a delimiter change waits
	// for the next record; indexes at or past the field count give null.
	if (entryParsed == false) ParseEntry();
	return ((fieldNumber >= numberFields) ? null : fieldArray[fieldNumber]);
    }

    public String[] getFields() {
	if (entryParsed == false) ParseEntry();
	return fieldArray;
    }

    public int getNumberFields() {
	if (entryParsed == false) ParseEntry();
	return numberFields;
    }

    //
    //  Parsing methods
    //

    public boolean nextEntry() {
	char c;

	// Clearing the buffer and the parsed flag discards the fields of the previous record.
	EntryBuffer.clear();
	entryParsed = false;

	while(true) {
	    // true is returned after a record delimiter is seen; reaching EOF returns true only when
	    // a non-comment record has been buffered.
	    if ((c = readChar()) == EOF) 
		return EntryBuffer.length() > 0 && EntryBuffer.charAt(0) != '#';
	    if (c ==recordDelimiter) {
		//  If the entry is empty, or is a comment, try again
		if (EntryBuffer.length()==0 || 
				(EntryBuffer.charAt(0) == '#')) {
	    	    // The recursive call skips the blank or comment line and clears the buffer again
	    	    // before reading on.
	    	    return nextEntry();
		}
		return true;
	    } else {
		EntryBuffer.add(c);
	    }
	}
    }

    public String getEntry() {
	return EntryBuffer.getEntry();
    }

    private void ParseEntry() {
	StringTokenizer tokens = new StringTokenizer(
	    EntryBuffer.getEntry(), fieldDelimiters, false);
	// Delimiters are not returned and adjacent ones collapse, so "Intro;;a.html" yields 2 fields,
	// "Intro" and "a.html", and an empty record yields 0.
	numberFields = tokens.countTokens();
	fieldArray = new String[numberFields];

	for (int i = 0; i < numberFields; i++) {
	     fieldArray[i] = tokens.nextToken();
	}

	entryParsed = true;
    }



    //
    //  Debugging methods
    //
    public void dumpSource() {
	// Echoes the rest of the input to standard output and consumes it, so later nextEntry calls
	// find nothing left.
	char c;

	while (true) {
	    if ((c = readChar()) == EOF) return;
	    System.out.print(c);
	}
    }

    //
    //  Source Access
    //

    char readChar() {
	try {
	    char c = (char)source.read();
	    // readOffset counts the characters consumed, including the one read as end of input.
	    readOffset += 1;
	    return c;
	} catch (IOException e) {
	    // A read error is treated the same as end of input, so nextEntry stops instead of
	    // throwing.
	    return EOF;
	}
    }
}
