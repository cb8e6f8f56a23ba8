package sun.jws.build;

/**
 * The compiler cannot be run, e.g. because it does not exist.
 */
class JavacException extends Exception {

    JavacException(String msg) {
	super(msg);
    }
}
