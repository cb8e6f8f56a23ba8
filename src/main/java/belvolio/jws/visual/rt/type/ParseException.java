package belvolio.jws.visual.rt.type;

/**
 * Thrown when a saved string, such as a .gui file or an attribute value, cannot be read.
 * It is unchecked: parsing code throws it from deep inside without declaring it.
 */
public class ParseException extends RuntimeException {
    public ParseException(String message) {
	super(message);
    }
}
