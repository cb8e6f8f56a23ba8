package sun.jws.html;

import java.io.Reader;
import java.io.StringReader;
import java.net.URL;

/**
 * The object is its own Reader. Both open methods return this without rewinding, so a second open
 * continues where the last read stopped.
 */
class StringDocumentSource extends StringReader implements DocumentSource
{
    String string;
    URL url;
    String currentEncoding;

    /**
      * Construct a DocumentSource object wrapping a string
      */
    public StringDocumentSource(String string)
    {
	super(string);
	this.string=string;
    }

    /**
      * Construct a DocumentSource object wrapping a string
      */
    public StringDocumentSource(String string, URL url)
    {
	super(string);
	this.string=string;
	this.url=url;
    }

    /**
      * Record the encoding and return the Reader associated with this object.
      */
    public Reader openDocumentSource(String encoding) {
	// The string is already decoded, so the encoding is only recorded and does not change what is
	// read.
	currentEncoding = encoding;
	if (encoding == null) {
	    openDocumentSource();
	}
	return this;
    }

    /**
      * Return the Reader associated with this object.
      */
    public Reader openDocumentSource() {
	return this;
    }

    /**
      * Return the URL of the file this object is wrapping.
      */
    public URL getURL() {
	return url;
    }

    /**
      * Returns the raw byte stream associated with this document.
      */
    public byte[] getRawData()
    {
	// Encoded with the platform default charset, not currentEncoding.
	return string.getBytes();
    }

    public String getEncoding() { return currentEncoding; }
    public void setEncoding(String i) { currentEncoding = i; }
    public String getGuessedEncoding() { return null; }
}
