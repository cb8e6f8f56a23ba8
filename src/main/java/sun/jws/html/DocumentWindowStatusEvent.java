package sun.jws.html;

// REMIND: add setter methods
public class DocumentWindowStatusEvent extends DocumentWindowEvent {

    // REMIND: make these private
    protected int		newStatus = 0;

/**
 * The constructors are package-private (can only be invoked
 * from within sun.jws.html).
 */

    // REMIND: add state, or required parameters for initializing state
    DocumentWindowStatusEvent ( DocumentWindow docwin ) {
        super ( docwin );
        // Starts at 0, DOCWIN_STATUS_UNDEF, until a status is stored.
        type = DocumentWindowObserver.DOCWIN_STATUS_EVENT;
    }

    /**
     * Copy constructor behind clone. Type and windows come from that event through super.
     */
    DocumentWindowStatusEvent ( DocumentWindowStatusEvent that ) {
        super ( that );
        this.newStatus = that.newStatus;
    }

    public String toString () {
        return super.toString (
            new StringBuffer ().append ("status=").append ( newStatus ).toString()
        );
    }

    public Object clone () { return new DocumentWindowStatusEvent ( this ); }

/**
 * Accessors
 */

 	public int				getStatus () {
        // Compare this value against the DOCWIN_STATUS_ codes in DocumentWindowObserver. It stays
        // 0 if no status was ever set.
        return newStatus;
    }


}
