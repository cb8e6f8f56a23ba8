package sun.jws.html;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * The InputStreamReader superclass gets only an empty stream. All reading goes through the read
 * overrides, which use urlStream.
 */
class URLDocumentSource
  extends    InputStreamReader
  implements DocumentSource
{
  private static int    BLOCK_SIZE   = 1024;

  private URL           url;
  private boolean       urlIsHtml    = true;
  private Reader        urlStream;
  private InputStream   urlByteStream;
  private static String startString  = "<HTML><BODY><PRE>\n";
  private static String endString    = "\n</PRE></BODY></HTML>";
  private int           startStringOffset;
  private int           endStringOffset;
  private boolean       moreURLData  = true;
  private String        escapeString;
  private GuessEncoding guessEnc;
  private String        currentEncoding;
  private byte[]        rawBuffer;
  private ByteArrayOutputStream outStream;

  public URLDocumentSource(URL url) {
    super(new ByteArrayInputStream(new byte[0]));
    this.url = url;
  }

  public Reader openDocumentSource()
      throws UnknownServiceException, UnknownHostException,
      FileNotFoundException, MalformedURLException, IOException
  {
    return openDocumentSource(null);
  }

  public Reader openDocumentSource(String encoding)
      throws UnknownServiceException, UnknownHostException,
      FileNotFoundException, MalformedURLException, IOException
  {
    Reader source = null;

    // Only the first call opens the connection. Later calls just record the encoding and drop
    // urlStream, so the cached bytes are decoded again.
    if (urlByteStream == null && url != null) {
      urlIsHtml = true;
      String urlFile = url.getFile();
      if (urlFile != null) {
        // Takes the text after the last dot anywhere in the file part. "/a/page.HTM" counts as
        // HTML; "/v1.2/readme" gives "2/readme" and counts as plain text.
        int fileExtOff = urlFile.lastIndexOf('.');
        if (fileExtOff >= 0) {
          String fileExt = urlFile.substring(fileExtOff+1);
          urlIsHtml =   fileExt.equalsIgnoreCase("html") ||
                        fileExt.equalsIgnoreCase("htm");
        } else {
          // If there is no extension, treat as plain text.
          urlIsHtml = false;
        }
      } else {
        urlIsHtml = false;
      }

      URLConnection connection = null;
      String  ctype   = null;
      String  s       = null;
      Reader  is      = null;

      connection  = url.openConnection();
      // The error page is put into rawBuffer up front, so makeInputStream never reads the null
      // urlByteStream. guessEnc stays null here.
      if (connection == null) {
        // try to create the error string/reader
        String htmlErrString =
        "<html><head><title>Unresolvable URL</title></head><body><h3>" +
        url.toExternalForm() + "</h3><hr><h2>Cannot resolve URL</h2></body></html>";
        rawBuffer = htmlErrString.getBytes();
        urlIsHtml = true;
        encoding = null;
      } else {
        urlByteStream = connection.getInputStream();

        ctype   = connection.getContentType();
        // After redirects the connection may report a different URL, and getURL then returns it.
        URL newurl = connection.getURL();
        if (url.getProtocol().equals("jdoc")) {
            newurl = new URL("jdoc", null, newurl.getFile());
        } 
        else if (!newurl.toString().equals(url.toString())) {
            url = newurl;
        }

	guessEnc = new GuessEncoding(urlByteStream);
	// A missing type or text/html forces HTML even when the extension said plain text. Any other
	// type keeps the extension's verdict.
	if (ctype == null || ctype.equals("text/html")) urlIsHtml = true;
      }
    }

    currentEncoding = encoding;
    // recreate urlStream
    urlStream = null;
    return this;
  }

  public String getEncoding() {
    return currentEncoding;
  }

  public void setEncoding(String enc) {
    currentEncoding = enc;
    // recreate urlStream
    urlStream = null;
  }

  public String getGuessedEncoding() {
    if (guessEnc == null) return null;
    else return guessEnc.returnGuessedEncoding();
  }


  /**
   * The whole stream is read once and cached in rawBuffer. A guessed encoding wins over
   * currentEncoding, so setEncoding has no effect when a guess exists. The wrapper offsets are
   * reset, so wrapping starts over.
   */
  private void makeInputStream() throws IOException {
    outStream = new ByteArrayOutputStream();

    // convert url stream to byte array
    byte buf[] = new byte[1024];
    int n;
    
    // Only want to do this once since we are caching the bytes in rawBuffer.
    if (rawBuffer == null) {
      try {
        while ((n = urlByteStream.read(buf)) != -1)
          outStream.write(buf, 0, n);
      } finally {
        urlByteStream.close();
      }
      rawBuffer = outStream.toByteArray();
    }

    ByteArrayInputStream bis = new ByteArrayInputStream(rawBuffer);
    
    InputStreamReader is;

    if (getGuessedEncoding() != null)
      is = new InputStreamReader(bis, getGuessedEncoding());
    else if (currentEncoding != null)
      is = new InputStreamReader(bis, currentEncoding);
    else is = new InputStreamReader(bis);    

    urlStream = is;
    moreURLData = urlStream != null;
    startStringOffset = 0;
    endStringOffset   = 0;
  }

  /** 
   * Read characters into a portion of an array.
   * Note: This mirrors the method of the InputStreamReader except that
   * we check for !urlIsHtml->use faster code.
   */
  public int read(char[] ch, int off, int len) throws IOException {
      if (urlStream == null) makeInputStream(); 

      // HTML is passed straight through. Plain text goes one character at a time so escapes and
      // the PRE wrapper can be inserted.
      if (urlIsHtml) return urlStream.read(ch, off, len);

      int i;
      for(i = off; i < off + len; i ++) {
	  int c = read();
	  // Returns -1 only if nothing was read on this call; otherwise returns the count read so far.
	  if (c == -1) return (i == off) ? -1 : i - off;
	  ch[i] = (char) c;
      }
      return i - off;
  }

  /**
   * reads in the next input character, character by character.
   * Plain text is wrapped in an HTML PRE block and its special
   * characters are escaped as entities.
   */
  public int read() throws IOException {
    if (urlStream == null) makeInputStream(); 

    int ch = -1;

    if (urlIsHtml) 
      return urlStream.read();

    // Order is the start string, then the rest of a pending escape, then data, then the end
    // string. Example: "a<b" yields a, &, l, t, ;, b.
    if (startStringOffset < startString.length()) {
      ch = startString.charAt(startStringOffset++);
    } 
    else if (escapeString != null) {
      ch = escapeString.charAt(0);
      if (escapeString.length() > 1) escapeString = escapeString.substring(1);
      else                           escapeString = null;
    } 
    else if (moreURLData) {
      ch = urlStream.read();
      if (ch == -1) {
        moreURLData = false;
      } else if (ch == (int) '<') {
        ch = (int) '&';
        escapeString = "lt;";
      } else if (ch == (int) '>') {
        ch = (int) '&';
        escapeString = "gt;";
      } else if (ch == (int) '&') {
        ch = (int) '&';
        escapeString = "amp;";
      } else if (ch == (int) '"') {
        ch = (int) '&';
        escapeString = "quot;";
      }
    } else if (endStringOffset < endString.length()) {
      ch = endString.charAt(endStringOffset++);
    }

    return ch;
  }

  /**
   * Returns the URL of this document.
   */
  public URL getURL() { return url; }

  /**
   * Returns the raw byte stream that was fetched from the URL.
   */
  public byte[] getRawData() { return rawBuffer; }
}
