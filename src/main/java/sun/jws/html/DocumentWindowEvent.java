package sun.jws.html;

import sun.jws.util.DebugImpl;

/**
 * The abstract superclass of all events passed to DocumentWindowObserver's
 * via docwinNotify().  The accessor and state of these objects
 * is described here which is common father/superclass of all events.
 * Read the javadoc of the individual concrete subclasses to obtain the
 * specifics on accessors.
 *
 */
public abstract class DocumentWindowEvent implements Cloneable {

    /**
     * Stays DOCWIN_UNDEF_EVENT (0) unless a subclass constructor sets its own type.
     */
    protected int			type = DocumentWindowObserver.DOCWIN_UNDEF_EVENT;
    protected DocumentWindow    docwin;
    protected DocumentWindow	sourceDocwin;

/**
 * The constructors are package-private (can only be invoked
 * from within sun.jws.html).
 */

    DocumentWindowEvent ( DocumentWindow docwin ) {
        this.docwin = docwin;
        // The source window starts out as the same window as docwin.
        this.sourceDocwin = docwin;
    }

    /**
     * Copy constructor behind every subclass clone. It copies references, so both events share the
     * same windows.
     */
    DocumentWindowEvent ( DocumentWindowEvent that ) {
        this.type          = that.type;
        this.docwin        = that.docwin;
        this.sourceDocwin  = that.sourceDocwin;
    }

/**
* Dumps a short description of the event state.  Invoked via subclasses.
*/

    public String toString () { return toString ( null ); }

    /**
     * Subclasses pass their own fields as extra. With null, only the common fields appear, as in
     * Name[docwin=...,sourceDocwin=...].
     */
    String toString ( String extra ) {
        return new StringBuffer ()
            .append ( DebugImpl.getClassName(this)).append ( "[")
            .append ( extra == null ? "" : new StringBuffer ().append ( extra ).append ( "," ).toString() )
            .append ( "docwin=" ).append ( docwin )
            .append ( ",sourceDocwin=" ).append ( sourceDocwin )
            .append ( "]" )
            .toString ();
    }

    /**
     * Each concrete event returns a copy of its own class, built with its copy constructor.
     */
    public abstract Object clone ();

/**
 * Accessors
 */

 	public int				getType () { return type; }
    public DocumentWindow	getDocumentWindow () { return docwin; }
    public DocumentWindow	getSourceDocumentWindow () { return sourceDocwin; }

}
