package sun.jws.html;

import java.net.MalformedURLException;
import java.net.URL;

import sun.jws.util.DebugImpl;

/**
 * A DocumentWindowState holds the state of a DocumentWindow: its frame name,
 * page, URL, view position and encoding.  It is cloneable, so a copy can be
 * kept and later used to restore or compare against the window.
 */
public class DocumentWindowState implements Cloneable {

	/**
	 * Frame name.
	 */
    // REMIND: make these private
	String		frameName;
	/**
	 * Frame page.
	 */
	Page		page;
	/**
	 * The url field is used by equals and setDocumentURL. getURL, getURLStr and isSameURL read the
	 * page's URL instead.
	 */
	URL			url;
	int			left;
	int			top;
	/**
	 * Character code.
	 */
	String		encoding;

	protected DocumentWindowState (
		String frameName, Page page, URL url, int left, int top, String encoding ) {
		this.frameName=frameName;
		this.page=page;
		this.url=url;
		this.left=left;
		this.top=top;
		this.encoding=encoding;
	}

	/**
	 * Copies references, so page and url are shared with that state.
	 */
	public DocumentWindowState ( DocumentWindowState that ) {
		this.frameName=that.frameName;
		this.page=that.page;
		this.url=that.url;
		this.left=that.left;
		this.top=that.top;
		this.encoding=that.encoding;
	}

	public String toString () {
		return new StringBuffer ()
			.append ( DebugImpl.getClassName(this)).append ( "[")
			.append ( "url=" ).append ( url )
			.append ( ",top=" ).append ( top )
			.append ( ",page#" ).append ( page == null ? "(null)" : String.valueOf(page.debugID) )
			.append ( ",encoding=" ).append ( encoding )
			.append ( "]" )
			.toString ();
	}

	public Object clone () { return new DocumentWindowState ( this ); }

	/**
	 * Compares page identity, URL and top only; frameName, left and encoding are ignored.
	 */
	public boolean equals ( DocumentWindowState e ) {
		return (page == e.page) && DocumentWindow.urlsAreEqual(url, e.url) && (top == e.top);
	}

/**
 * Accessors
 */

	public URL		getDocumentURL () { return DocumentWindow.urlToDocumentURL(getURL()); }

	/**
	 * Return the currently loaded visual page's URL (this is the view URL !).
	 */
	public String			getURLStr () {
		// A null page, or a page without a URL, gives null.
		URL url = (page == null) ? null : page.getURL();
		return (url == null) ? null : url.toExternalForm();
	}

	private URL		getURL () {
		return (page == null) ? null : page.getURL();
	}
	public int		getViewY () {
		return top;
	}
	public String	getEncoding () { return encoding; }

	/**
	 * Method to return the HTML document title.
	 *
	 * @return	This file's title.
	 */
	public String getDocumentTitle() {
		if (page != null)
			return page.getTitle();
		else
			return null;
	}


/**
 * Some comparisons that might be preformed externally.
 */

	/**
	 * Method to test if the URLs are the same.
	 *
	 * @param	other
	 *
	 * @return	True if the two states point to the same URL.
	 */
	public boolean isSameURL(DocumentWindowState other) {
		return DocumentWindow.urlsAreEqual(getURL(), other.getURL());
	}

	/**
	 * Method to test if these two states point to the same document.
	 *
	 * @param	other
	 *
	 * @return	True if both states point to the same document.
	 */
	public boolean isSameDocument(DocumentWindowState other) {
	  	// Documents are compared by identity. Two states whose pages are null, or have no
	  	// document, count as the same document.
	  	boolean isIt = false;
	  	Document thisDoc = null;
	  	Document otherDoc = null;
		Page p = null;
	  	if ((p = page) != null) {
	  		thisDoc = p.getDocument();
		}
	  	if ((p = other.page) != null) {
	  		otherDoc = p.getDocument();
		}
		isIt = (thisDoc == otherDoc);
		return isIt;
	}

/**
 * Setters
 */

    /**
     * Set the current URL in the HTML document.
     *
     * @param newDocumentURL	The document's current URL
     */
    public synchronized void setDocumentURL(java.net.URL newDocumentURL) {
		// With no earlier URL, the new one is taken as it is.
		if (url == null) {
                  	url = newDocumentURL;
                } else {
                  	// keep any ref from the old URL on the new one
                  	String ref = null;
                  	ref = url.getRef();
                  	// Keeps the old URL's fragment. For example, an old a.html#sec2 and a new
                  	// b.html give b.html#sec2.
                  	if (ref == null) {
                  		url = newDocumentURL;
                  	} else {
						try {
							// If the combined URL cannot be built, url keeps its old value.
							url = new URL(newDocumentURL.getProtocol(), newDocumentURL.getHost(), newDocumentURL.getPort(), newDocumentURL.getFile() + "#" + ref);
						} catch (MalformedURLException e) {}
                 	}
               	}
 		// Passes the resulting url to the page's document. Without a page or a document, this step
 		// is skipped.
 		Document doc = (page == null) ? null : page.getDocument();
        if (doc != null) {
            doc.setURL(url);
        }
    }



}
