/*
 * Splits a string into records at recordDelimiter (newline by default) and each record into fields
 * at any char in fieldDelimiters. nextEntry fills EntryBuffer with the next record's chars.
 * getField, getFields and getNumberFields tokenize that record on first use and reuse the result
 * until nextEntry runs again. End of input and read errors both surface as the EOF char.
 */
package sun.jws.base;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;

class TOCParser {

    /**
     * A -1 from Reader.read, cast to char, equals this value.
     */
    final static char EOF = '\uffff';

    protected Reader source;
    int readOffset;
    TOCInputEntry EntryBuffer;

    String fieldDelimiters;
    String defaultFieldDelimiters = ";";
    char recordDelimiter;
    char defaultRecordDelimiter = '\n';

    String fieldArray[];
    int numberFields;

    boolean entryParsed;

    public TOCParser(String src, String fd) {
        source = new StringReader(src);
	fieldDelimiters = fd;
	init();
    }

    void init() {
	readOffset = 0;

	EntryBuffer = new TOCInputEntry();
	numberFields = 0;
	entryParsed = false;

	if (source.markSupported()) {
	    try {
		// StringReader supports mark, so the reset below returns to the start of the text.
		source.mark(0);
	    } catch (IOException e) {
		System.out.println(I18N.fmtMsg("sun.jws.base.TOC.{0}{1}-co-__Failed__to__s.fmt", "Class ", this.getClass().getName()));
	    }
	}

	// An empty delimiter string falls back to ";".
	if (fieldDelimiters.length() <= 0)
	    fieldDelimiters = defaultFieldDelimiters;
	recordDelimiter = defaultRecordDelimiter;

	try {
	    source.reset();
	} catch (IOException e) {
	    System.out.println(I18N.fmtMsg("sun.jws.base.TOC.{0}{1}-co-__Failed__to__s.fmt", "Class ", this.getClass().getName()));
	}
    }

    public String getDefaultFieldDelimiters() {
	return defaultFieldDelimiters;
    }
    public String getFieldDelimiters() {
	return fieldDelimiters;
    }
    public void setFieldDelimiters(String fd) {
	fieldDelimiters = fd;
    }
    public char getDefaultRecordDelimiter() {
	return defaultRecordDelimiter;
    }
    public char getRecordDelimiter() {
	return recordDelimiter;
    }
    public void setRecordDelimiter(char rd) {
	recordDelimiter = rd;
    }

    public String getField(int f) {
	if (!entryParsed)
	    ParseEntry();
	// An index past the last field returns null instead of throwing.
	if (f >= numberFields)
	    return null;
	return fieldArray[f];
    }

    public String[] getFields() {
	if (!entryParsed)
	    ParseEntry();
	return this.fieldArray;
    }

    public int getNumberFields() {
	if (!entryParsed)
	    ParseEntry();
	return numberFields;
    }

    public boolean nextEntry() {
	// collect chars until a complete entry is read and return true;
	// return false on EOF or error

	char c;

	EntryBuffer.clear();
	entryParsed = false;
	while (true) {
	    c = readChar();
	    // A last record with no trailing delimiter is still returned; EOF with nothing read returns false.
	    if (c == EOF)
		return EntryBuffer.length() > 0;
	    else if (c == recordDelimiter) {
		// A delimiter with nothing collected is a blank line; the recursive call refills the same
		// buffer with the next record, so "\n\nA;b\n" yields "A;b".
		if (EntryBuffer.length() == 0)
		    nextEntry();
		return true;
	    }
	    else {
		EntryBuffer.add(c);
	    }
	}
    }

    public String getEntry() {
	return EntryBuffer.getEntry();
    }

    private void ParseEntry() {
	StringTokenizer st = new StringTokenizer(EntryBuffer.getEntry(),
						 fieldDelimiters, false);
	// Runs of delimiters count as one and empty fields are dropped, so "a;;b;" gives 2 fields.
	numberFields = st.countTokens();
	fieldArray = new String[numberFields];
	for (int f = 0; f < numberFields; f++)
	    fieldArray[f] = st.nextToken();
	entryParsed = true;
    }

    /**
     * Consumes the reader, so later nextEntry calls see EOF.
     */
    public void dumpSource() {
	char c;
	while(true) {
	    c = readChar();
	    if (c == EOF)
		break;
	    else
		System.out.print(c); 
	}
    }

    char readChar() {
	try {
	    int c;
	    c = source.read();
	    readOffset++;
	    return (char)c;
	}
	catch (IOException ex) {
	    return EOF;
	}
    }
}
