/*
 * Event sent to observers when content is pushed into a document window, carrying the window state
 * after the push and the state before it.
 */
package sun.jws.html;

// REMIND: add setter methods
public class DocumentWindowContentPushedEvent extends DocumentWindowEvent {

    // REMIND: make these private
    protected DocumentWindowState       docwinState;
    protected DocumentWindowState       previousDocwinState;

/**
 * The constructors are package-private (can only be invoked
 * from within sun.jws.html).
 */

    // REMIND: add state, or required parameters for initializing state
    DocumentWindowContentPushedEvent ( DocumentWindow docwin ) {
        super ( docwin );
        // Sets the type code that getType reports for this class.
        type = DocumentWindowObserver.DOCWIN_CONTENT_PUSHED_EVENT;
    }

    /**
     * Copies the state references as they are, so the clone and the original share the same
     * DocumentWindowState objects.
     */
    DocumentWindowContentPushedEvent ( DocumentWindowContentPushedEvent that ) {
        super ( that );
        this.docwinState         = that.docwinState;
        this.previousDocwinState = that.previousDocwinState;
    }

    public String toString () {
        return super.toString (
            new StringBuffer ()
            .append ( "docwinState:"         ).append ( docwinState         )
            .append ( ", previousDocwinState:" ).append ( previousDocwinState )
            .toString ()
        );
    }

    public Object clone () { return new DocumentWindowContentPushedEvent ( this ); }

/**
 * Accessors
 */

    public DocumentWindowState    getDocumentWindowState () {
        // Both accessors hand out a clone, so an observer that changes the returned state does not
        // alter the event; a null state is returned as null.
        if ( docwinState == null ) return null;
        return (DocumentWindowState) docwinState.clone ();
    }


    public DocumentWindowState    getPreviousDocumentWindowState () {
        if ( previousDocwinState == null ) return null;
        return (DocumentWindowState) previousDocwinState.clone ();
    }

}
