package sun.jws.html;

/**
 * Thrown by a command that cannot give the undo state of the document before it runs.
 */
class UndoStateUnavailableException extends Exception {

    UndoStateUnavailableException() {
	super();
    }
}
