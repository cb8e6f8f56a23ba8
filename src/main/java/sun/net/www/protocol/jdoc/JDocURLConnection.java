/*
 * Serves jdoc: URLs from local files. Directories come from the jdoc.path system property; connect
 * picks a content type from the file's extension, then opens the file in the first directory where
 * it exists and stays inside that directory, and getInputStream connects on first use.
 */
package sun.net.www.protocol.jdoc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import sun.net.www.MessageHeader;
import sun.net.www.URLConnection;

//
// JDOC://hotjavadoc/...
//
public class JDocURLConnection extends URLConnection {
    InputStream is;
    static String searchPath;
    static String searchDirs[];

    // read properties during class loading
    static {
            searchPath = System.getProperty("jdoc.path");
            if (searchPath == null) {
                searchPath = "";
            }
	    // parse searchPath into dir[0..n]
	    StringTokenizer	st;
	    int nTokens;
	    // Tokens split on the platform path separator; an unset or empty property gives zero
	    // directories, so every connect then throws.
	    st = new StringTokenizer(searchPath,System.getProperty("path.separator"));
            nTokens = st.countTokens();
	    searchDirs = new String[nTokens];
	    for(int i=0; i<nTokens; i++) {
	        searchDirs[i] = st.nextToken();
	    }
    }

    JDocURLConnection(URL u) {
        super(u);
    }

    public void connect() throws IOException {
        String ct = "content/unknown";
        String file = url.getFile();
        MessageHeader header = new MessageHeader();
        String type;

        // Only the suffix decides the type, e.g. "x.jpg" gives image/jpeg and any unlisted suffix
        // gives text/plain.
        if (file.endsWith(".gif")) {
            type = "image/gif";
        } else if (file.endsWith(".jpg")) {
            type = "image/jpeg";
        } else if (file.endsWith(".html")) {
            type = "text/html";
        } else {
            type = "text/plain";
        }

        header.add("content-type", type);

        setProperties(header);

	// A leading separator lets the path be appended straight to a directory name, e.g. "docs" plus
	// "/a.html".
	if (file.charAt(0) != '/') {
	    file = "/" + file;
	}
	if (File.separatorChar != '/') {
	    file = file.replace('/', File.separatorChar);
	}
        // try stuff in path
        int	ndir = searchDirs.length;
        for (int i=0; i<ndir; i++) {
	    String	fullname = searchDirs[i] + file;
	    File	f = new File(fullname);
	    // Both paths are canonicalized, so a file whose ".." segments resolve outside this
	    // directory is skipped rather than opened.
	    if (!isInside(new File(searchDirs[i]), f)) {
		continue;
	    }
	    long	len = f.length();
	    int		bufSize = 8192;
	    // Small files get an exact-size buffer, e.g. 500 bytes gives 500; empty, missing or larger
	    // files keep 8192.
	    if (len > 0 && len < bufSize)
		bufSize = (int)len;
	    if (f.exists()) {
		header.add("Content-length", String.valueOf(len));
        	is = new BufferedInputStream(
			new FileInputStream(fullname),bufSize);
                connected = true;
		return;
	    }
	}

	// couldn't find file
        throw new IOException("Bad URL: " + url.toExternalForm());
    }

    private static boolean isInside(File dir, File f) throws IOException {
	String base = dir.getCanonicalPath();
	if (!base.endsWith(File.separator)) {
	    base = base + File.separator;
	}
	return f.getCanonicalPath().startsWith(base);
    }

    public synchronized InputStream getInputStream() throws IOException {
        if (!connected) {
            connect();
        }
        return is;
    }
}
