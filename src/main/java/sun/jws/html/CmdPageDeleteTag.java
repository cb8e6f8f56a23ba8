/*
 * Deletes either a range given by start and end tags with their offsets, or a single tag view,
 * through one non-atomic CmdTagDelete.
 */
package sun.jws.html;

class CmdPageDeleteTag extends CmdPageOp {

  public CmdPageDeleteTag(Page page,
                             Tag start, int si,
                             Tag end, int ei,
                             boolean atomic) {
    super(page, atomic);
    cmdTagDelete = new CmdTagDelete(start, si, end, ei, false);
  }

  public CmdPageDeleteTag(Page page, TagView tv, 
			  boolean atomic) {
    super(page, atomic);
    cmdTagDelete = new CmdTagDelete(page, tv, false);
  }

  protected  void performCommand() {
    // merge does nothing when given null.
    canonifySpecifierSet.merge(cmdTagDelete.doIt());
  }

  CmdTagDelete cmdTagDelete;

}
