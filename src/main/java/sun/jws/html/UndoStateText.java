package sun.jws.html;

import sun.jpro.i18n.I18N;

/**
 *
 * Undo state for a single typed, backspaced or deleted character.
 *
 */ 

class UndoStateText extends UndoState {
  protected static final int INSERT = 0;
  protected static final int BACKSPACE = 1;
  protected static final int DELETE = 2;

  int action;
  char text;

  PortableTagPos savedCursorPos;
  PortableTagPos redoCursorPos;

  public String toString() {
      return "UndoStateText" + "[action=" + action + ", text=<"
	  + text + ">]";
  }

    /**
     * tag must be a Text. BACKSPACE saves the character before the cursor and DELETE the one at
     * it, so offset must leave that index inside contents.
     */
    public UndoStateText(TagPos cursorTagPos, int op) {
	savedCursorPos = new PortableTagPos(cursorTagPos);
	action = op;
        if (action == BACKSPACE) {
          text = ((Text)cursorTagPos.tag).contents[cursorTagPos.offset - 1];
        } else if (action == DELETE) {
          text = ((Text)cursorTagPos.tag).contents[cursorTagPos.offset];
        } else {
          text = ' ';
        }
    }

    public UndoStateText(TagPos cursorTagPos) {
	savedCursorPos = new PortableTagPos(cursorTagPos);
	action = INSERT;
	text = ' ';
    }
   
    protected void undo(Document doc, TagPos newCursorTagPos) {
	redoCursorPos = new PortableTagPos(newCursorTagPos);

	TagPos cursorTagPos = savedCursorPos.getTagPos(doc);
	
	try {
	    if (action == BACKSPACE) {
		((Text)(cursorTagPos.tag)).textInsert(cursorTagPos.offset - 1,
						      text);
	    } else if (action == DELETE) {
		((Text)(cursorTagPos.tag)).textInsert(cursorTagPos.offset,
						      text);
	    } else if (action == INSERT) {
		// Saves the typed character before deleting it so redo can insert it again.
		text = ((Text)(cursorTagPos.tag)).contents[cursorTagPos.offset];
		((Text)(cursorTagPos.tag)).textDelete(cursorTagPos.offset, 
                                                      1, true);
            }
	} catch(DocumentException e) {
	    Debug.g.println("Error: DocumentException in UndoStateText.undo()");
	    Debug.g.printStackTrace();
	}

	doc.undoNotify(cursorTagPos); 
    }

    protected void redo(Document doc) {
      // Redo positions come from the cursor that was passed to undo.
      TagPos redoTagPos = redoCursorPos.getTagPos(doc);
	
      try {
	  if (action == BACKSPACE) {
	      ((Text)(redoTagPos.tag)).textDelete(redoTagPos.offset, 1, true);
	  } else if (action == DELETE) {
	      ((Text)(redoTagPos.tag)).textDelete(redoTagPos.offset, 1, true);
	  } else if (action == INSERT) {
	      ((Text)(redoTagPos.tag)).textInsert(redoTagPos.offset - 1, text);
          }
      } catch(DocumentException e) {
	  Debug.g.println("Error: DocumentException in UndoStateText.redo()");
	  Debug.g.printStackTrace();
      }

      doc.redoNotify(redoTagPos); 
    }

    protected  String getActionName() {
	if(action == BACKSPACE) {
	  return I18N.getMsg("sun.jws.html.UndoStateText.Backspace");
	}
	else if(action == DELETE) {
	  return I18N.getMsg("sun.jws.html.UndoStateText.Delete");
	}
	else if(action == INSERT) {
	  return I18N.getMsg("sun.jws.html.UndoStateText.Typing");
	}
	
	return "";
    }

   /**
    * Every text state counts as one unit however much it changes.
    */
   protected int getMemoryUsage() { 
	// a single character is counted as one unit
	int size = 1;
	return size;
    }
}
