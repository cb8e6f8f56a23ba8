/*
 * Records each insertion and deletion made through this buffer as a change descriptor on an undo
 * stack, so edits can be reversed and replayed. Each descriptor takes the current serialId as its
 * action id, and startNewOperation advances that id. Undo and redo therefore move a whole run of
 * descriptors that share one id between the two stacks as a single step. After each step the
 * touched line range goes to changeLines and, when syntax colouring is on, is marked for
 * rescanning.
 */
package sun.jws.pce;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import sun.jws.base.Session;
import sun.jws.source.SourceText;

/*
FileBuffer extends TextBuffer with the following:
 * undo_stack, redo_stack and support for undo/redo operations
 */

public class FileBuffer extends TextBuffer {

	/* Change descriptor list and top of stack pointer for undo and redo */
	ChangeStack          undoStack;
	ChangeStack          redoStack;

	/**
	 * Holds the undo top recorded by setSaveMark; isOnSaveMark compares by reference, so it
	 * matches only while that same descriptor is on top of the undo stack.
	 */
	ChangeDescriptor     savemark = null;

	/* Possible values of kind */
	public final static int CH_INSERT = 0;
	public final static int CH_DELETE = 1;
	public final static int CH_INSERT_STREAM = 2;
	public final static int CH_DELETE_STREAM = 3;

	public final static int DONTKNOW = 0;
	public final static int LETTERORDIGIT = 1;
	public final static int OTHERCHAR = 2;

	public FileBuffer(int tabsz) {
		super(tabsz);
		resetChangeStacks();
	}
	
	/**
	 * Stamped into every new descriptor as its action id; undo and redo handle descriptors sharing
	 * a value together.
	 */
	protected  int serialId = 0;

	public FileBuffer(int tabsz, int leftMargin, int topMargin, int pxlChar, int pxlLine) {
		// Chained first so the change stacks exist before the base layout fields are set.
		this(tabsz);
		super.leftMargin = leftMargin;
		super.topMargin = topMargin;
		super.hpixel = pxlChar;
		super.vpixel = pxlLine;
  	}		 

	public void close() {
		super.close();
		// After close or makeEmpty the stacks are null, so resetChangeStacks must run before
		// insert, deleteText, undo or redo are used again.
		redoStack=null;
		undoStack=null;
		savemark = null;
	}
	
	public void resetChangeStacks() {
		undoStack = new ChangeStack();
		redoStack = new ChangeStack();
		savemark = null;
	}
  
	public void makeEmpty() {
		super.makeEmpty();
		redoStack = null;
		undoStack = null;
		savemark = null;
	}

	public void startNewOperation(boolean insertBreak) {
		serialId++;
		// The id advances either way; insertBreak only adds a break mark on the current undo top.
		if (insertBreak) {
			if ((undoStack != null) && (undoStack.list != null)) {
				undoStack.list.breakmark  = true;
			}
		}

	}

	public void setSaveMark() {
		if (undoStack != null) {
			savemark = undoStack.list;
		} else {
			savemark = null;
		}
	}

	public boolean isOnSaveMark() {
		if (undoStack != null) {
			return (undoStack.list == savemark);
		} else {
			return  false;
		}
	}

	public int includeFile(String fname) throws IOException {
		int i = super.includeFile(fname);
		// Both change stacks are closed only when the base include returns 0.
		if (i==0)  {
		   undoStack.close();
		   redoStack.close();
	    }
	    return i;
	}

	public int insertFile(String fname) throws IOException {
		// Reads 1024-char blocks and grows buf by exactly the shortfall, e.g. full reads of a
		// 2500-char file grow it to 2048 and then to 2500.
		char block[] = new char[1024];
		char buf[] = new char[1024];
		int buflen = 0;

		//Open File and read its content into a char array.
		String encoding = SourceText.getSourceFileEncoding();
		FileInputStream fd = new FileInputStream(fname);
		try {
		BufferedReader reader = new BufferedReader(new InputStreamReader(fd, encoding));
		int len;
		while((len = reader.read(block, 0, block.length)) != -1) {
		    //resize buf if necessary
		    if (buflen + len > buf.length) {
				char t[] = new char[buf.length + len];
				System.arraycopy(buf, 0, t, 0, buflen);
				buf = t;
		    }

		    //append the block to the end of buf
		    System.arraycopy(block, 0, buf, buflen, len);
		    buflen += len;
		}
		reader.close();
		} finally {
		// The stream is closed even if reading or decoding throws.
		fd.close();
		}
		// The whole file goes through one insert, so it is recorded as a single descriptor.
		insert(buf, 0, buflen);
		return buflen;
	}

	public void insert(char[] newData, int offset, int len) {
		// Recorded before the base insert, at the position seek(0, 1) returns, with the new data
		// kept so redo can reinsert it.
		ChangeDescriptor x = new ChangeDescriptor(newData, seek(0, 1), len, CH_INSERT, serialId);
		undoStack.push(x);
		redoStack.close();
		super.insert(newData, offset, len);
	}

	public void deleteText(int len) {
		// Zero or negative lengths change nothing and record nothing.
		if (len <= 0) {
			return;
		}
		// The text is extracted before deletion so undo can put it back.
		String deletedData = extract(len);
		ChangeDescriptor x = new ChangeDescriptor(deletedData, seek(0, 1), len, CH_DELETE, serialId);
		undoStack.push(x);
		redoStack.close();
		super.deleteText(len);
	}

	public int undo() {

		// line1 and line2 collect the lowest and highest line touched across the whole group.
		int line1 = -1;
		int line2 = -1;
		int result;
		int oldlinecount = lineCount();

		ChangeDescriptor c = undoStack.pop();

		if (c != null) {
			// Every descriptor popped next with this same action id is reverted in this pass.
			int action_id = c.action_id;
			do {
				redoStack.pushElement(c);

				//Now do the undo
				if (( c.kind == CH_INSERT) || (c.kind == CH_INSERT_STREAM)) {
					result = seek(c.location, 0);
					if (line1 == -1 || getLineno() < line1) line1 = getLineno();
					super.deleteText(c.length);
					// Undoing an insert leaves the result at the start of the removed text.
					result = c.location;
					if (line2 == -1 || getLineno() > line2)
					    line2 = getLineno();
				}
				// could be CH_DELETE_STREAM.  That shouldn't happen as yet
				else {
					result = seek(c.location, 0);
					if (line1 == -1 || getLineno() < line1) line1 = getLineno();
					super.insert(c.data, 0, c.length);
					// Undoing a delete returns the end of the reinserted text, e.g. 5 chars put
					// back at location 10 give 15, and the seek leaves the position there.
					result = c.location + c.length;
					seek(result, 0);
					if ((line2 == -1) || (getLineno() > line2)) line2 = getLineno();
				}

				// continue if next Element is part of same operation
				if ((c = undoStack.top()) != null && action_id == c.action_id) {
					c = undoStack.pop();
					}
				else c = null;
			} while ( c != null);

			changeLines(line1, line2);  	/*Recolor Lines */
			if (Session.getPropertyEditor().syntaxColoring() ) {
				int nlines = lineCount();
				// An unchanged line count selects markRescanComment; a changed count selects
				// markRescan.
				if  (nlines == oldlinecount) markRescanComment(line1, line2);
				else markRescan(line1, line2);
			}
		}
		else result = -1;

		// Returns -1 when the undo stack was empty.
		return result;
	}

	/**
	 * Mirrors undo: inserts are reapplied from their stored data and deletes are deleted again,
	 * with the same grouping, line tracking and result positions.
	 */
	public int redo() {
		int line1 = -1;
		int line2 = -1;
		int result;
		int oldlinecount = lineCount();

		ChangeDescriptor c = redoStack.pop();

		if (c != null) {
			int action_id = c.action_id;

			do {
				undoStack.pushElement(c);

				//Now do the redo
				if (( c.kind != CH_INSERT) && (c.kind != CH_INSERT_STREAM)) {
					result = seek(c.location, 0);
					if (line1 == -1 || getLineno() < line1) line1 = getLineno();
					super.deleteText(c.length);
					result = c.location;
					if (line2 == -1 || getLineno() > line2)
						line2 = getLineno();
				}
				else {
					result = seek(c.location, 0);
					if (line1 == -1 || getLineno() < line1) line1 = getLineno();
					super.insert(c.data, 0, c.length);
					result = c.location + c.length;
					seek(result, 0);
					if (line2 == -1 || getLineno() > line2) line2 = getLineno();
				}

				// continue if next Element is part of same operation
				if ((c = redoStack.top()) != null && action_id == c.action_id) {
					c = redoStack.pop();
				} else {
					c = null;
				}

			} while ( c != null);

			changeLines(line1, line2);  	/*Recolor Lines */
			if (Session.getPropertyEditor().syntaxColoring() ) {
				int nlines = lineCount();
				if  (nlines == oldlinecount ) markRescanComment(line1, line2);
				else markRescan(line1, line2);
			}
		} else result = -1;


		return result;
	}

	public boolean lastEventWasInsert() {
		ChangeDescriptor  c = undoStack.list;
		// True only when the newest undo descriptor is an insert kind; false with no history.
		if (c != null) return ((c.kind == CH_INSERT)  || (c.kind == CH_INSERT_STREAM));
		else return false;
	}

	public boolean moreUndo() {
		return (undoStack.list != null);
	}

	public boolean moreRedo() {
		return (redoStack.list != null);
	}

	public int lastEventSize() {
		if (undoStack.list != null)
		    return undoStack.list.length;
		else return 0;
	}

	// Is the last operation a single, non composite character insert or delete
	public boolean lastEventSingle() {
		// True when the top descriptor has no predecessor, or its predecessor has a different
		// action id, so the last operation recorded exactly one change.
		if (undoStack.list == null) return false;
		if (undoStack.list.next == null) return true;
		if (undoStack.list.action_id == undoStack.list.next.action_id) return false;
		return true;
	}

    }
