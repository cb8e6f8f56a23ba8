/*
 * Event sent to observers to resolve a requested URL for a target window; an observer answers by
 * writing into the source specifier the event carries.
 */
package sun.jws.html;

// REMIND: add setter methods
public class DocumentWindowResolveURLEvent extends DocumentWindowEvent {

    // REMIND: make these private
    protected DocumentWindow        targetDocwin;
    protected String                requestedURLString;
    protected DocumentSourceSpecifier       sourceSpecifierInOut;

/**
 * The constructors are package-private (can only be invoked
 * from within sun.jws.html).
 */

    // REMIND: add state, or required parameters for initializing state
    DocumentWindowResolveURLEvent ( DocumentWindow docwin ) {
        super ( docwin );
        type = DocumentWindowObserver.DOCWIN_RESOLVE_URL_EVENT;
    }

    /**
     * The copy shares the same specifier object, so a change made through a clone is seen through
     * the original as well.
     */
    DocumentWindowResolveURLEvent ( DocumentWindowResolveURLEvent that ) {
        super ( that );
        this.targetDocwin = that.targetDocwin;
        this.requestedURLString = that.requestedURLString;
        this.sourceSpecifierInOut = that.sourceSpecifierInOut;
    }

    public String toString () {
        return super.toString (
                new StringBuffer ()
                .append ( "requestedURL=" ).append ( requestedURLString )
                .append ( ", target=" ).append ( targetDocwin )
                .toString ()
            );
    }

    public Object clone () { return new DocumentWindowResolveURLEvent ( this ); }

/**
 * Accessors
 */

    public DocumentWindow		getTargetDocumentWindow () {
        return targetDocwin;
    }

    public String		getRequestedURLString () {
        return requestedURLString;
    }

    public DocumentSourceSpecifier	getSourceSpecifier () {
        return sourceSpecifierInOut;
    }

    public void		setSourceSpecifier ( DocumentSourceSpecifier sourceSpecifier ) {
        // Passing the held specifier itself does nothing and a null argument is ignored; otherwise
        // its fields are copied into the held object rather than replacing it, so whoever built
        // the event reads the answer there.
        if ( sourceSpecifierInOut == sourceSpecifier ) return;
        if ( sourceSpecifier != null )
            sourceSpecifierInOut.copyFrom ( sourceSpecifier );
    }

}
