package sun.jws.explore;

/**
 * The children of an expanded Explorable, in order.
 */
public interface ExplorableEnumeration {
  public boolean hasMoreElements();

  public Explorable nextElement();
}
