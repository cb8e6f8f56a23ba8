/*
 * Records one inserted, backspaced or deleted character, together with the cursor position and the
 * character's index in the Text contents. Undo puts a removed character back at that index, or
 * removes an inserted one after saving it. Redo repeats the edit at the cursor position that undo
 * was given. Errors from the Text edits are printed, and the document is notified either way.
 */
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
  int index; // the character's index in contents (the cursor's offsets count tabs expanded)

  PortableTagPos savedCursorPos;
  PortableTagPos redoCursorPos;

  public String toString() {
      return "UndoStateText" + "[action=" + action + ", text=<"
	  + text + ">]";
  }

    public UndoStateText(TagPos cursorTagPos, int op) {
	savedCursorPos = new PortableTagPos(cursorTagPos);
	action = op;
        Text t = (Text)cursorTagPos.tag;
        // Backspace removes the character before the cursor, so its index comes from offset - 1,
        // while delete and insert use the offset itself. getNonTabIndex maps the tab-expanded
        // offset to the contents index.
        index = t.getNonTabIndex((action == BACKSPACE) ? cursorTagPos.offset - 1 : cursorTagPos.offset);
        if (action == BACKSPACE || action == DELETE) {
          text = t.contents[index];
        } else {
          // An insert keeps a space as a placeholder until undo reads the real character.
          text = ' ';
        }
    }

    public UndoStateText(TagPos cursorTagPos) {
	savedCursorPos = new PortableTagPos(cursorTagPos);
	action = INSERT;
	index = ((Text)cursorTagPos.tag).getNonTabIndex(cursorTagPos.offset);
	text = ' ';
    }
   
    protected void undo(Document doc, TagPos newCursorTagPos) {
	redoCursorPos = new PortableTagPos(newCursorTagPos);

	TagPos cursorTagPos = savedCursorPos.getTagPos(doc);
	
	try {
	    if (action == BACKSPACE) {
		((Text)(cursorTagPos.tag)).textInsert(index,
						      text);
	    } else if (action == DELETE) {
		((Text)(cursorTagPos.tag)).textInsert(index,
						      text);
	    } else if (action == INSERT) {
		// The character is read before it is deleted, so that redo can insert it again.
		text = ((Text)(cursorTagPos.tag)).contents[index];
		((Text)(cursorTagPos.tag)).textDelete(index, 
                                                      1, true);
            }
	} catch(DocumentException e) {
	    Debug.g.println("Error: DocumentException in UndoStateText.undo()");
	    Debug.g.printStackTrace();
	}

	doc.undoNotify(cursorTagPos); 
    }

    protected void redo(Document doc) {
      TagPos redoTagPos = redoCursorPos.getTagPos(doc);
	
      try {
	  Text t = (Text)(redoTagPos.tag);
	  if (action == BACKSPACE) {
	      t.textDelete(t.getNonTabIndex(redoTagPos.offset), 1, true);
	  } else if (action == DELETE) {
	      t.textDelete(t.getNonTabIndex(redoTagPos.offset), 1, true);
	  } else if (action == INSERT) {
	      // Redo of an insert places the character at the contents index for one position before
	      // the redo cursor.
	      t.textInsert(t.getNonTabIndex(redoTagPos.offset - 1), text);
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
    * Each character state counts as one unit toward the undo queue's memory limit.
    */
   protected int getMemoryUsage() { 
	// a single character is counted as one unit
	return 1;
    }
}
