package sun.jws.html;

/**
 * The base interface for an observer of events that maintain a DocumentWindow.
 * The traditional usage of such Observers is to implement UI around a browser
 * like buttons, title bars, etc.
 */

public interface DocumentWindowObserver {

/**
 * Return values from Observers.
 */

	static final byte	DOCWIN_UNDEF = 0;
	/**
	 * Codes an observer returns from docwinNotify.
	 */
	static final int	DOCWIN_CONTINUE = 1;
	static final int	DOCWIN_LAST_OBSERVER = 2;
        static final int        DOCWIN_ABORT = 3;

/**
 * State of loading status of a document-window.  It implies
 * a state machine on the status.  This is reported by DOCWIN_STATUS_EVENT.
 *
 * @DOCWIN_STATUS_UNDEF			The status is undefined.	This is
 * a valid return from DocumentWindow.getStatus(), but can NOT be reported by
 * the DOCWIN_STATUS_EVENT.
 * @DOCWIN_STATUS_PARSING 		A document is being loaded. When a page is loading, this
 * status always preceeds DOCWIN_STATUS_COMPLETE so the Observer can expect
 * a long period of parsing, then a final state DOCWIN_STATUS_COMPLETE.
 * @DOCWIN_STATUS_WAITING 		The document window is waiting to perform
 * a long operation, but is not currently actively parsing a document.
 * @DOCWIN_STATUS_STALLED 		A long operation has started, but has stalled
 * for an unbounded period.  It is the opposite of DOCWIN_STATUS_WAITING in that
 * it has started loading the document, but is unable to make any progress.  If
 * a document window reports this state, the
 * Observer can generally expect an indefinite waiting period until
 * DOCWIN_STATUS_PARSING is reported.
 * @DOCWIN_STATUS_ABORTED	The load operation was canceled before completion.
 * When a load is aborted, if a new blank document is already loaded  then
 * the Observer knows it can get it using getDocument().  This event will only be
 * generated in response to a request by an Observer though the invocation of
 * abortLoad().
 * @DOCWIN_STATUS_COMPLETE	Loading a document (if it started) as completed.
 */

	static final byte	DOCWIN_STATUS_UNDEF		= 0;
	/**
	 * Status codes run from 0 to 5. DOCWIN_STATUS_UNDEF (0) may be returned by getStatus but is
	 * never sent in a status event.
	 */
	static final byte	DOCWIN_STATUS_PARSING	= 1;
	static final byte	DOCWIN_STATUS_WAITING	= 2;
	static final byte	DOCWIN_STATUS_STALLED	= 3;
	static final byte	DOCWIN_STATUS_ABORTED	= 4;
	static final byte	DOCWIN_STATUS_COMPLETE	= 5;

/**
 * The type of event passed to docwinNotify.
 */                

    final static byte DOCWIN_UNDEF_EVENT            = 0;
    /**
     * Codes returned by DocumentWindowEvent.getType. Each concrete event subclass sets one of
     * them: resolve 1, content pushed 2, title 3, URL 4, focus 5, status 6, status message 7. A
     * value of 0 means the type was never set.
     */
    final static byte DOCWIN_RESOLVE_URL_EVENT      = 1;
    final static byte DOCWIN_CONTENT_PUSHED_EVENT	= 2;
    final static byte DOCWIN_TITLE_EVENT            = 3;
    final static byte DOCWIN_URL_EVENT              = 4;
    final static byte DOCWIN_FOCUS_EVENT            = 5;
    final static byte DOCWIN_STATUS_EVENT           = 6;
    final static byte DOCWIN_STATUS_MESSAGE_EVENT   = 7;

/**
 * This method is called when an event happens on a DocumentWindow that
 * one of its observers needs to know about.
 */

    int docwinNotify ( DocumentWindowEvent event );

}
