package sun.jws.explore;

class ExplorableFileFactory extends ExplorableFactory {
  private static final String typeName = "file";
  private static final ExplorableFileFactory theInstance =
      new ExplorableFileFactory();

  /**
   * Building the static instance registers it under "file", so loading this class makes the type
   * available.
   */
  protected ExplorableFileFactory() {
    put(typeName, this);
  }

  public static String getTypeName() {
    return typeName;
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    return new ExplorableFile(parent, childName, fullName);
  }
}
