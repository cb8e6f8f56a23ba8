package sun.jws.html;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This is a holder class for the elements needed to specify a document
 * that can be shown in a DocumentWindow.
 *
 */
public class DocumentSourceSpecifier {
    /**
     * If the target is not null it is the DocumentWindow where the information
     * is/was to be shown.
     */
    public DocumentWindow       target;

    /**
     * This should be a legible URL. The valid values for it are:
     * <ul>
     * <li>a real URL;
     * <li>a URL made up (for example) from a parsed Location header; or
     * <li>a made up URL or pseudo-URL which has no real syntactic meaning
     * but it provided as a label for output. For example, "Edited Page".
     * </ul>
     *
     * Note: a value must be set either in actualURL or in this field.
     * The set value is determined by which is not null.
     */
    public String               visibleURLString;

    /**
     * The vertical scroll position in the data to be shown.
     */
    public int                  scrollToY;

    /**
     * If this is non-null then it is a URL that can be used to fetch
     * information from.
     *
     * Note: a value must be set either in actualURL or in this field.
     * The set value is determined by which is not null.
     */
    public URL                  actualURL;

    /**
     * This must be non-null if docwinState is not also non-null.
     * Setting it to non-null implies that docwinState is null.
     * Reciprocally, setting docwinState to non-null implies that documentSource 
     * is set to null.
     */
    public DocumentSource       documentSource;

    /**
     * This must be non-null if documentSource is not also non-null.
     * Setting it to non-null implies that documentSource is null.
     * Reciprocally, setting documentSource to non-null implies that docwinState
     * is set to null.
     */
    public DocumentWindowState  docwinState;
    
    /**
     * A shallow copy: the window, URL, source and window state objects are shared with that.
     */
    public void copyFrom(DocumentSourceSpecifier that) {
        target = that.target;
        visibleURLString = that.visibleURLString;
        scrollToY = that.scrollToY;
        actualURL = that.actualURL;
        documentSource = that.documentSource;
        docwinState = that.docwinState;
    }
    
    /**
     * The label and scroll position are kept, so the specifier can still be shown but has nothing
     * to load.
     */
    public void killSource() {
        actualURL = null;
        documentSource = null;
        docwinState = null;
    }
    
    /**
     * A target is required, along with at least one of actualURL, documentSource or
     * docwinState.
     */
    public boolean canBeLoaded() {
        return target != null && (actualURL != null || documentSource != null || docwinState != null);
    }
    
    /**
     * Sort out inconsistent actualURL, visibleURLString, documentSource and docwinState
     * values. The initial values of actualURL, visibleURLString, documentSource
     * and docwinState are used to determine (if possible) which values to set.
     */
    protected void normalizeSource(String defaultURLString) {
        // Precedence is actualURL, then documentSource, then defaultURLString parsed as a URL,
        // then visibleURLString parsed as a URL. A label such as "Edited Page" has no protocol, so
        // parsing it fails and actualURL stays null.
        if (actualURL != null) {
            documentSource = null;
            docwinState = null;
            if (visibleURLString == null) {
                visibleURLString = actualURL.toExternalForm();
            }
        } else if (documentSource != null) {
            docwinState = null;
        } else {
            if (defaultURLString != null) {
                try {
                    actualURL = new URL(defaultURLString);
                } catch (MalformedURLException e) {
                    /* ignore */
                }
            }
            if (actualURL == null && visibleURLString != null) {
                try {
                    actualURL = new URL(visibleURLString);
                } catch (MalformedURLException e) {
                    /* ignore */
                }
            }
        }
        // The label falls back to actualURL, then to the source's URL. It stays null when neither
        // is available.
        if (visibleURLString == null) {
            if (actualURL != null) {
                visibleURLString = actualURL.toExternalForm();
            } else if (documentSource != null) {
                URL url = documentSource.getURL();
                if (url != null) {
                visibleURLString = url.toExternalForm();
                }
            }
        }
    }
}
