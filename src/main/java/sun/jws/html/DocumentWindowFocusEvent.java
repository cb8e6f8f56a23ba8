package sun.jws.html;

// REMIND: add setter methods
public class DocumentWindowFocusEvent extends DocumentWindowEvent {

    // REMIND: make these private
    protected boolean	hasFocus = false;

/**
 * The constructors are package-private (can only be invoked
 * from within sun.jws.html).
 */

    // REMIND: add state, or required parameters for initializing state
    DocumentWindowFocusEvent ( DocumentWindow docwin ) {
        super ( docwin );
        // Each event class sets exactly one type code here.
        type = DocumentWindowObserver.DOCWIN_FOCUS_EVENT;
    }

    /**
     * Copy constructor behind clone. Type and windows come from that event through super.
     */
    DocumentWindowFocusEvent ( DocumentWindowFocusEvent that ) {
        super ( that );
        this.hasFocus = that.hasFocus;
    }

    public String toString () {
        return super.toString (
                new StringBuffer ()
                .append ( "hasFocus=" ).append ( hasFocus )
                .toString ()
            );
    }

    /**
     * Returns a separate object, so later changes to hasFocus on the copy leave this event alone.
     */
    public Object clone () { return new DocumentWindowFocusEvent ( this ); }

/**
 * Accessors
 */

    public boolean	hasFocus () { return hasFocus; }

}
