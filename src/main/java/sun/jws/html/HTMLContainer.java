package sun.jws.html;

/** This is a simple container Tag to hold several logically separate
  *  things in HTML.
  */
class HTMLContainer extends Tag {
    
  public HTMLContainer() {
    super("HTMLContainer");
  }

  /**
   * An empty container, one with no child, is removed.
   */
  protected boolean shouldDeleteIfEmpty() { return true; }

  protected boolean isEmpty() { return (child == null); }

  protected boolean mergeIfTogether() { return true; }
  
  public boolean canBeParent(int contentsMode) { return true; }

  /* HTMLContainers don't nest inside each other
     */
  public boolean canBeParentOf(Tag newChild, int contentsMode) { 
    // Rejects only nested HTMLContainers; every other tag and type is accepted.
    return !(newChild instanceof HTMLContainer);
  }

  public boolean canBeParentOfType(String typeStr, int contentsMode) { 
    return true; 
  }

  public boolean needsEndTag() { return false; }
  
}
