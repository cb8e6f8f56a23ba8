/*
 * Records an action for undo by cloning the whole document and the cursor position before the
 * action takes place. Undo moves the document's current children into a new redo document and puts
 * the saved children back; redo moves them the other way, so undo and redo can alternate. Memory
 * use is measured as a node count.
 */
package sun.jws.html;

import sun.jws.util.Tree;

/** 
 * A regular undo state that just stores an entire document
 *
 */

class UndoStateDefault extends UndoState {
    Document savedDocument;
    Document redoDocument;
    PortableTagPos savedCursorPos;
    PortableTagPos redoCursorPos;
    String actionName;
    int numStoredNodes;

    public String toString() {
	return "UndoStateDefault" + "[savedDocument={" + savedDocument + "}]";
    }

  public UndoStateDefault(Document doc, TagPos cursorTagPos, String name) {
    savedDocument = (Document)doc.clone();
    savedCursorPos = new PortableTagPos(cursorTagPos);
    actionName = name;
  }

  public UndoStateDefault(Page page, String name) {
    savedDocument = (Document)page.getDocument().clone();
    savedCursorPos = new PortableTagPos(page.getCursorTagPos());
    actionName = name;
  }

  /**
   * The current children are moved out before the saved ones come in, so doc ends up holding only
   * the restored tree.
   */
  protected void undo(Document doc, TagPos newCursorTagPos) {
    redoCursorPos = new PortableTagPos(newCursorTagPos);

    redoDocument = new Document();
    redoDocument.copyDocumentData(doc);
    redoDocument.stealChildren(doc);

    doc.stealChildren(savedDocument, null);
    doc.copyDocumentData(savedDocument);

    TagPos cursorTagPos = savedCursorPos.getTagPos(doc);
    doc.undoNotify(cursorTagPos); 
  }

  protected void redo(Document doc)   {
    // The saved tree is refilled from the current one, so a later undo can restore it again.
    savedDocument.deleteAllChildren();
    savedDocument.stealChildren(doc, null);

    doc.stealChildren(redoDocument, null);
    doc.copyDocumentData(redoDocument);

    TagPos cursorTagPos = redoCursorPos.getTagPos(doc);
    doc.undoNotify(cursorTagPos); 
  }

  protected String getActionName() 
    { 
      if (actionName == null) return  ""; 
      else return actionName;
    }
    
  protected int getMemoryUsage() { 
    Tree tag;

    // The node count is taken on the first call and reused while it is nonzero; redoDocument adds
    // nothing while it is still null.
    if (numStoredNodes == 0) {
      for (tag = savedDocument; tag != null; tag = tag.getNextInTree()) { 
	numStoredNodes++;
      }
      for (tag = redoDocument; tag != null; tag = tag.getNextInTree()) { 
	numStoredNodes++;
      }
    }

    return numStoredNodes;
  }
    
}
