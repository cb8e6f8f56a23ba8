package sun.jws.explore;

/**
 * The commands an Explorable offers, in order.
 */
public interface CommandEnumeration {
  public boolean hasMoreElements();

  public Command nextElement();
}
