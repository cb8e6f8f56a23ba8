/*
 * Deletes a whole table column. The constructor builds one non-atomic CmdTagDelete for each
 * TagView in the vector, and performCommand runs them in that order.
 */
package sun.jws.html;

import java.util.Vector;

class CmdPageDeleteTableColumn extends CmdPageOp {

  public CmdPageDeleteTableColumn(Page page, Vector tableColumn,
                          boolean atomic) {
    super(page, atomic);

    for (int i = 0; i < tableColumn.size(); i++) {
        TagView tv = (TagView) tableColumn.elementAt(i);
        Cmd cmdTagDelete = new CmdTagDelete(page, tv, false);
                 cmdTagDeleteVector.addElement(cmdTagDelete);
    }
  }

  protected  void performCommand() {
    for (int i = 0; i < cmdTagDeleteVector.size(); i++) {
      Cmd cmdTagDelete = (Cmd) cmdTagDeleteVector.elementAt(i);
      cmdTagDelete.doIt();
    }
  }

  /**
   * Field initializers run right after super() and before the constructor's loop, so this vector
   * already exists when the loop fills it.
   */
  Vector cmdTagDeleteVector = new Vector();
}
