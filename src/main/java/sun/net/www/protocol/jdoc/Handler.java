/*
 * Opens every jdoc: URL through a JDocURLConnection for that URL.
 */
package sun.net.www.protocol.jdoc;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    public synchronized URLConnection openConnection(URL u) throws IOException {
        return new JDocURLConnection(u);
    }
}
