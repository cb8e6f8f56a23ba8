package sun.jws.explore;

/**
 * An item of the explorer: a directory, a file, an HTML document, an anchor, an image and so
 * on. An item that can expand gives its children, which are Explorables themselves.
 */
public interface Explorable {
  /**
   * true gives the complete path or URL; false gives the name relative to the parent.
   */
  public String getName(boolean full);

  public String getTypeName();

  public String getDescription();

  public boolean canExpand();

  public boolean doesExpand(boolean all)
         throws CannotExpandException;

  public ExplorableEnumeration expand(boolean all)
         throws CannotExpandException;

  public Command getPrimaryCommand();

  public Command getSecondaryCommand();

  public CommandEnumeration getItemCommands();

  public CommandEnumeration getContainerCommands(Explorable selected);
}
