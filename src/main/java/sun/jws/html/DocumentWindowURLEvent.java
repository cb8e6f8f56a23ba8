package sun.jws.html;

// REMIND: add setter methods
public class DocumentWindowURLEvent extends DocumentWindowEvent {

    // REMIND: make these private
    protected String	newURLString;

/**
 * The constructors are package-private (can only be invoked
 * from within sun.jws.html).
 */

    // REMIND: add state, or required parameters for initializing state
    DocumentWindowURLEvent ( DocumentWindow docwin ) {
        super ( docwin );
        // Marks this event as DOCWIN_URL_EVENT for observers that switch on getType.
        type = DocumentWindowObserver.DOCWIN_URL_EVENT;
    }

    /**
     * Copy constructor behind clone. Type and windows come from that event through super.
     */
    DocumentWindowURLEvent ( DocumentWindowURLEvent that ) {
        super ( that );
        this.newURLString = that.newURLString;
    }

    public String toString () {
        // Uses the inherited toString(String), so the URL is printed ahead of the window fields.
        return toString (
                new StringBuffer ()
                .append ( "url=" ).append ( newURLString )
                .toString ()
            );
    }

    public Object clone () { return new DocumentWindowURLEvent ( this ); }

/**
 * Accessors
 */

    public String			getURLString () { return newURLString; }

}
