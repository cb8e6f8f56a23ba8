package sun.jws.html;

/**
 * Thrown when the contents of a Text cannot be changed as asked.
 */
class DocumentException extends Exception {

    DocumentException() {
	super();
    }
}
