package sun.jws.explore;

class ExplorableUnknownFactory extends ExplorableFactory {
  private static final String typeName = "unkn";
  private static final ExplorableUnknownFactory theInstance =
      new ExplorableUnknownFactory();

  /**
   * Building the static instance registers it under "unkn". getBySubtype maps a subtype no
   * factory handles to this entry, so the entry must exist once an ExplorableUnknown was made.
   */
  protected ExplorableUnknownFactory() {
    put(typeName, this);
  }

  public static String getTypeName() {
    return typeName;
  }

  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    return new ExplorableUnknown(childName, fullName);
  }
}
