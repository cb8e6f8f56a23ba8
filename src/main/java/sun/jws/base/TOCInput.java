/*
 * Opens a TOC source as an InputStream, either from a URL or from a local file that must exist and
 * be readable, and reads the whole source into a String. getBuffer closes the stream when it
 * finishes, even on error, so an instance can be read only once.
 */
package sun.jws.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import sun.jpro.i18n.I18N;

class TOCInput {

    int c;
    InputStream is;
    InputStream urlis;
    FileInputStream fis;
    String returnbuffer;
    
    public TOCInput(URL url) throws IOException {

	urlis = url.openStream();	// open the URL
	is = urlis;

    }

    public TOCInput(String fn) throws IOException {
	File f;

	System.out.println("TOCInput(): " + fn);

	f = new File(fn);
	if (!f.exists()) {
	    throw new IOException(I18N.fmtMsg("sun.jws.base.TOC.File__{0}__does__not__.fmt", fn));
	}
	else {
	    if (f.canRead()) {
		fis = new FileInputStream(fn);
		is = fis;
	    }
	    else {
		throw new IOException(I18N.fmtMsg("sun.jws.base.TOC.Can't__open__{0}__for.fmt", fn));
	    }
	}
    }

    public String getBuffer() throws IOException {

	// The buffer starts at the size given by available() and grows until the end of the stream.
	byte[] buffer = new byte[is.available() + 1];
	int total = 0;
	int n;

	try {
	    while((n = is.read(buffer, total, buffer.length - total)) != -1) {
		total += n;
		if (total == buffer.length) {
		    byte[] grown = new byte[buffer.length * 2];
		    System.arraycopy(buffer, 0, grown, 0, total);
		    buffer = grown;
		}
	    }
	
	    // This constructor takes a high byte of 0, so each byte becomes the char of the same
	    // value, with no charset decoding.
	    returnbuffer = new String(buffer, 0, 0, total);
	} finally {
	    closeInputStream();
	}
	return returnbuffer;
    }

    public InputStream getInputStream() throws IOException {
	return is;
    }

    public void closeInputStream() throws IOException {
	is.close();
    }
}
