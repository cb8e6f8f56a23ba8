package sun.jws.html;

// REMIND: add setter methods
public class DocumentWindowStatusMessageEvent extends DocumentWindowEvent {

    // REMIND: make these private
    protected String        newStatusMessage;
    /**
     * Keeps the message from before this change, so an observer gets both the old and the new
     * text.
     */
    protected String        previousStatusMessage;

/**
 * The constructors are package-private (can only be invoked
 * from within sun.jws.html).
 */

    // REMIND: add state, or required parameters for initializing state
    DocumentWindowStatusMessageEvent ( DocumentWindow docwin ) {
        super ( docwin );
        type = DocumentWindowObserver.DOCWIN_STATUS_MESSAGE_EVENT;
    }

    /**
     * Copy constructor behind clone. Both message references are copied along with the inherited
     * fields.
     */
    DocumentWindowStatusMessageEvent ( DocumentWindowStatusMessageEvent that ) {
        super ( that );
        this.newStatusMessage = that.newStatusMessage;
        this.previousStatusMessage = that.previousStatusMessage;
    }

    /**
     * Uses the inherited toString(String), which wraps both messages in the common event text.
     */
    public String toString () {
        return toString (
                new StringBuffer ()
                .append ( "message=" ).append ( newStatusMessage )
                .append ( ", previous=" ).append ( previousStatusMessage )
                .toString ()
            );
    }

    public Object clone () { return new DocumentWindowStatusMessageEvent ( this ); }

/**
 * Accessors
 */

    public String     getStatusMessage () {
        return newStatusMessage;
    }

    public String     getPreviousStatusMessage () {
        // May be null, as may the new message.
        return previousStatusMessage;
    }

}
