/*
 * Moves whole texts between files or URLs and strings for the generator: both readers hand their
 * stream to streamToString, which reads it to the end and closes it, and a SecurityException from
 * any of the three methods is printed through GenGlobal and rethrown.
 */
package belvolio.jws.visual.gen;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Reads files and URLs into strings and writes strings to files, for the generator. A
 * security manager's refusal is printed and passed on to the caller.
 */
public class GenFileUtil {
    public String fileToString(String file) throws IOException {
	try {
	    return streamToString(new FileInputStream(file));
	} catch (SecurityException ex) {
	    throw securityException(ex);
	}
    }

    public String readURLToString(URL url) throws IOException {
	try {
	    return streamToString(url.openStream());
	} catch (SecurityException ex) {
	    throw securityException(ex);
	}
    }

    public void stringToFile(String text, String file) throws IOException {
	try {
	    OutputStream out = new FileOutputStream(file);
	    try {
		// getBytes uses the platform's default charset, as bytes.toString does when the text is
		// read back.
		out.write(text.getBytes());
	    } finally {
		out.close();
	    }
	} catch (SecurityException ex) {
	    throw securityException(ex);
	}
    }

    private String streamToString(InputStream in) throws IOException {
	try {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    byte[] buf = new byte[4096];
	    for (int n; (n = in.read(buf)) > 0; ) {
		bytes.write(buf, 0, n);
	    }
	    return bytes.toString();
	} finally {
	    // Closes the stream even when reading fails, so callers never close it themselves.
	    in.close();
	}
    }

    /**
     * Returns the same exception so each caller can rethrow it with throw.
     */
    private SecurityException securityException(SecurityException ex) {
	System.out.println(GenGlobal.fmtMsg(
	    "belvolio.jws.visual.gen.GenFileUtil.FMT.SecurityException", ex.getMessage()));
	return ex;
    }
}
