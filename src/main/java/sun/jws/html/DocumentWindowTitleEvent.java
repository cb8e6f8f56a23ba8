package sun.jws.html;

// REMIND: add setter methods
public class DocumentWindowTitleEvent extends DocumentWindowEvent {

    // REMIND: make these private
    protected String	newTitle;

/**
 * The constructors are package-private (can only be invoked
 * from within sun.jws.html).
 */

    // REMIND: add state, or required parameters for initializing state
    DocumentWindowTitleEvent ( DocumentWindow docwin ) {
        super ( docwin );
        // Marks this event as DOCWIN_TITLE_EVENT for observers that switch on getType.
        type = DocumentWindowObserver.DOCWIN_TITLE_EVENT;
    }

    /**
     * Copy constructor behind clone. Type and windows come from that event through super.
     */
    DocumentWindowTitleEvent ( DocumentWindowTitleEvent that ) {
        super ( that );
        this.newTitle = that.newTitle;
    }

    public String toString () {
        // Uses the inherited toString(String), so the title is printed ahead of the window fields.
        return toString (
                new StringBuffer ()
                .append ( "title=" ).append ( newTitle )
                .toString ()
            );
    }

    public Object clone () { return new DocumentWindowTitleEvent ( this ); }

/**
 * Accessors
 */

    public String     getTitle () {
        return newTitle;
    }

}
