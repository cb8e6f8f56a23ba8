/*
 * Adapts an InputStream to a document source: the constructor wraps it once in a Reader using the
 * platform default charset, and both open methods return that same Reader. Encoding and raw data
 * are not kept, so their getters return null.
 */
package sun.jws.html;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/*
 * Class that provides a DocumentSource interface for Form documents.
 */
class FormDocumentSource implements DocumentSource {
    Reader formDocumentSource;
    URL url;
	
    public Reader openDocumentSource(String encoding) {
    	// The requested encoding is ignored, because the stream was already decoded when the
    	// Reader was built.
    	return openDocumentSource();
    }

    public Reader openDocumentSource() {
    	return formDocumentSource;
    }

    public FormDocumentSource(InputStream inputSource, URL url) {
        formDocumentSource = new InputStreamReader(inputSource);
    	this.url = url; 
    }
    
    public URL getURL() {
    	return url;
    }
    
    public String getEncoding() {
    	return null;
    }
    
    public void setEncoding(String encoding) {
    }
    
    public byte[] getRawData() {
    	return null;
    }
    
    public String getGuessedEncoding() {
    	return null;
    }
}
