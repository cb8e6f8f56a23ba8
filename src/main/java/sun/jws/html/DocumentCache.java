/*
 * Keeps one shared, process-wide map from a URL string, with any reference part removed, to its
 * Document. getDocument looks a URL up and, when asked, builds and registers a new Document on a
 * miss. On a hit it re-applies the requested encoding. Document.setURL calls changeDocumentURL so
 * that a document stays filed under its current URL.
 */
package sun.jws.html;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class DocumentCache {

    /**
     * Key is string, value is Document.
     */
    static Hashtable hash = new Hashtable();
                                              
    /**
     * Returns true if url has been seen before.
     */
    public static boolean seenDocument(URL url) {
        // Looked up by the same reference-less key, so "page.html#a" is reported as seen once
        // "page.html" is cached.
        if (url != null) {
            return hash.get(getHashURL(url)) != null;
        } else {
            return false;
        }
    }
    
    public static void putDocument(Document doc) {
        putDocument(doc.getURL(false), doc);
    }

    public static synchronized void putDocument(URL cacheURL, Document doc) {
        if (cacheURL != null) {
            hash.put(getHashURL(cacheURL), doc);
        }
    }

    public static synchronized Document getDocument(URL url) {
        return getDocument(url,true, null);
    }

    public static synchronized Document getDocument(URL url, boolean createIfNonexistent, String defaultEncoding) {

        Document doc = null;
        if (url != null) {
            doc = (Document) hash.get(getHashURL(url));
            if (doc == null && createIfNonexistent) {
                doc = new Document(url, defaultEncoding);
                // putDocument files the new document under doc.getURL(false). That is the URL
                // after Document.setURL has mapped it, which is not always the url passed in here.
                putDocument(doc);
                return doc;
            }
        }

        // Reached only on a cache hit or a miss without creation, since a new document has already
        // returned. When defaultEncoding is null, equals(null) is false, so setEncoding(null) runs
        // and Document falls back to its default encoding.
        if (createIfNonexistent && doc != null && (doc.getEncoding() == null || !doc.getEncoding().equals(defaultEncoding))) {
            doc.setEncoding(defaultEncoding);
        }

        return doc;
    }

    public static synchronized void changeDocumentURL(Document doc, URL oldURL, URL newURL) {
        // Neither step acts on a null URL, so setURL(null) just drops the document from the cache.
        removeDocument(oldURL);
        putDocument(newURL, doc);
    }

    public static synchronized Enumeration getDocuments() {
        return hash.elements();
    }

    public static synchronized void removeDocument(URL url) {
        if (url != null) {
            hash.remove(getHashURL(url));
        }
    }

    public static void flushCache() {
        hash = new Hashtable();
    }

    /**
     * Cache key for a URL, ignoring any reference part.
     */
    private static String getHashURL(URL url) {
        URL hashURL = url;
        if(url.getRef()!=null) {
            try {
                hashURL = new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile());
            } catch(MalformedURLException e) {
                hashURL = url;
            }
        }
        return hashURL.toExternalForm();
    }
    
}
