package sun.jws.explore;

/**
 * Thrown when an Explorable cannot list its children, e.g. a missing or unreadable directory.
 */
public class CannotExpandException extends Exception {
  public CannotExpandException(String msg) {
    super(msg);
  }
}
