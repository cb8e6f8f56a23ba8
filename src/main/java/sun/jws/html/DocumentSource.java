package sun.jws.html;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * Supplies the text a DocumentParser reads into a Document. getURL may return null, for example
 * for string sources. A non-null getGuessedEncoding is adopted by Document.openSource,
 * which then ignores setEncoding requests. The parser calls openDocumentSource(encoding) and
 * reports each listed exception as an error page, so implementations should throw the most
 * specific one. Document.getDecodedData sets the encoding before reading the content again.
 */
public interface DocumentSource {

    /**
     * Get the reader to read from the source
     * @see java.io.Reader for definition of Reader
     * @return A reader to read from the source document
     * @exception java.net.UnknownServiceException	if the connection cannot supply the requested input
     * @exception java.net.UnknownHostException		if the connection's host cannot be resolved
     * @exception java.io.FileNotFoundException		if there is no document specified or it cannot be found, or not of the correct type
     * @exception java.net.MalformedURLException		if the URL cannot be parsed
     * @exception java.io.IOException			if there is a problem opening the InputStream
     */
    Reader openDocumentSource ()
        throws UnknownServiceException,
               UnknownHostException,
               FileNotFoundException,
               MalformedURLException,
               IOException;

    /**
     * Get the reader to read from the source with the specified encoding
     * @see java.io.Reader for definition of Reader
     * @return A reader to read from the source document
     * @exception java.net.UnknownServiceException	if the connection cannot supply the requested input
     * @exception java.net.UnknownHostException		if the connection's host cannot be resolved
     * @exception java.io.FileNotFoundException		if there is no document specified or it cannot be found, or not of the correct type
     * @exception java.net.MalformedURLException		if the URL cannot be parsed
     * @exception java.io.IOException			if there is a problem opening the InputStream
     */
    Reader openDocumentSource (String encoding)
        throws UnknownServiceException,
               UnknownHostException,
               FileNotFoundException,
               MalformedURLException,
               IOException;

    /**
     * Get the URL of whatever the DocumentSource represents
     * @return URL The representation of the document source, or null if there is none
     */
    URL getURL();

    /**
     * Obtain the encoding set for this document source
     * @return the current encoding of the DocumentSource
     */
    String getEncoding();

    /**
     * Get an encoding that has possibly been guessed from the document source
     * (e.g. from a Content-Type header)
     * @return The guessed encoding
     */
    String getGuessedEncoding();

    /**
     * Set the encoding for this DocumentSource
     * to the new encoding given.
     * @param s the new encoding.
     */
    void setEncoding(String s);

    /**
     * Get the raw data from the source
     * @return raw data from the source as a byte[]
     */
    byte[] getRawData();
}
