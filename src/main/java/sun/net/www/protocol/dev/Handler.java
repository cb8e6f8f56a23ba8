/*
 * Handles dev: URLs without opening any connection: openConnection prints a localized notice and
 * returns null.
 */
package sun.net.www.protocol.dev;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import sun.jpro.i18n.I18N;

/**
 * URL stream handler for the dev protocol.
 *
 */
public class Handler extends URLStreamHandler {
    /**
    * Prints a notice; no connection is returned.
    */
    public synchronized URLConnection openConnection(URL u) {
        System.out.println(I18N.getMsg("sun.net.www.protocol.dev.Handler.[Using__DEV__protocol__.0"));
        return null;
    }

    protected void parseURL(URL url, String spec, int start, int limit) {
        // Everything after the protocol colon becomes the file, with no host, port or ref;
        // "dev:a/b" yields file "a/b", which toExternalForm turns back into "dev:a/b".
        setURL(url, url.getProtocol(), null, 0, spec.substring(start), null);
    }
    
    protected String toExternalForm(URL url) {
        return url.getProtocol() + ":" + url.getFile();
    }

}
