package sun.jws.html;

import java.util.Vector;

import sun.jws.util.DebugImpl;
import sun.jws.util.InvalidTreeException;
import sun.jws.util.StopWatch;

// Command is a class whose objects represent an entire atomic command.  By
// that, I mean that all of the operations performed by an object of this
// class can be undone/redone with a single state change.  The most important
// aspect is to be able to fail (and nail any needed UndoStates) before
// modifying anything in the document.  Otherwise, the state will become
// hopelessly confused.
// This style ends up being needed because we often have to consult the
// document tree to figure out what to do and we want to always undo all
// pieces of a command or none of them.
// The derived classes will send these operations to the document tree.

// The utility functions which govern how tag operations work (i.e. how far
// they reach in tagging) are in this file.

abstract class Cmd {
  protected boolean debug = false;
  public int debugID = DebugImpl.getNextID();

  public static final int BEFORE_TAG   = 0; // position to insert a tag
  public static final int AFTER_TAG    = 1; // position to insert a tag
  public static final int CHILD_OF_TAG = 2; // position to insert a tag

  protected Document document;
  protected boolean isAtomic;
  protected CanonifySpecifierSet canonifySpecifierSet;
  private boolean clearedCanonifySpecifiers;
  protected Document savedDocument;

  public Cmd(Document doc, boolean atomic) {
    if (!Debug.g.on()) {
      debug = false;
    }

    document = doc;
    isAtomic = atomic;
    canonifySpecifierSet = new CanonifySpecifierSet();
    clearedCanonifySpecifiers = false;
  }

  /**
   * Strips the package name: for debugID 12, "class sun.jws.html.CmdPageDeleteTag" becomes "12
   * CmdPageDeleteTag".
   */
  public String toString() {
    String className = getClass().toString();
    int i = className.lastIndexOf('.');
    if (i > 0) {
      className = className.substring(i + 1);
    }
    return new StringBuffer().append(debugID).append(" ").append(className).toString();
  }

  // If subclasses have to worry about nailing UndoStates for the command,
  // returning a non-null getAffectedTags() here allows for the most
  // convenient means of nailing those tags.
  protected TagSet getAffectedTags() {
    return null;
  }
  
  /**
   * Runs under the document's lock so that the undo state, the changes and canonify happen
   * together. Atomic commands return null because finishAtomicCommand has already canonified and
   * committed. Non-atomic ones hand their specifier set back for the caller to merge.
   */
  public final CanonifySpecifierSet doIt() {
    synchronized(document.getSynchObj()) {
      // for performance testing
      long beginTime  = 0;
      long performTime = 0; 
      long finishTime = 0;
      StopWatch timer = new StopWatch(getClass().toString());

      // start atomic command here

      if (isAtomic) {
        // The undo state is taken before performCommand changes the tree, so undo restores the
        // state from before the command.
        beginAtomicCommand();
        beginTime = timer.getElapsed();
      }

      // This command is run no matter what to perform the real work of
      // getting all of the changes spec'd into the tree.
      performCommand();

      // A command that adds no specifier canonifies the whole document by default, unless it
      // called clearCanonifySpecifiers.
      if (!clearedCanonifySpecifiers && (canonifySpecifierSet.size() == 0)) {
        canonifySpecifierSet.add(document);
      }
      performTime = timer.getElapsed();

      CanonifySpecifierSet returnedCanonifySpecifierSet = canonifySpecifierSet;
      if (isAtomic) {
        // finish atomic command: canonify the tree and commit changes
        returnedCanonifySpecifierSet = finishAtomicCommand();
      }

      // for performance testing
      finishTime = timer.getElapsed();

      if (debug && isAtomic) {
        Debug.g.println(new StringBuffer("Command:").append(this)
              .append(",   time: ").append(finishTime).append("ms")
              .append("   [")
              .append(isAtomic
                ? new StringBuffer("begin=").append(beginTime).append("ms ").toString()
                : "")
              .append("perform=").append(performTime - beginTime).append("ms")
              .append(isAtomic
                ? new StringBuffer(" finish=").append(finishTime - performTime).append("ms").toString()
                : "")
              .append("]")
              .toString());
      }

      return returnedCanonifySpecifierSet;
    }
  }

  // overridden in children
  protected abstract void performCommand();

  protected UndoState getUndoState()
                throws UndoStateUnavailableException {
    // Subclass must override this in order to get the right state.
    throw new UndoStateUnavailableException();
  }

  /**
   * A missing undo state is only logged; the command still runs, just without an undo entry.
   */
  protected void beginAtomicCommand() {
    try {
      UndoState undoState = getUndoState();
      document.addToUndoQueue(undoState);
    } catch (UndoStateUnavailableException e) {
      Debug.g.println("***  MAJOR ERROR, DUDE!!!  ***");
      Debug.g.println("*** Undo State Unavailable ***");
      Debug.g.printStackTrace();
      Debug.g.println("^^^ Undo State Unavailable ^^^");
    }
  }

  /**
   * A canonify failure is logged and the changes are committed anyway. Returns null because
   * nothing is left for the caller to canonify.
   */
  protected CanonifySpecifierSet finishAtomicCommand() {
    try {
      canonifySpecifierSet.canonify();
    } catch (InvalidTreeException e) {
      Debug.g.println("ERROR: invalidTreeException occurred in canonify()");
      Debug.g.println(new StringBuffer("   CanonifySpecifierSet={").append(canonifySpecifierSet).append("}").toString());
      canonifySpecifierSet.print(Debug.g);
      Debug.g.println(e);
      if (Debug.g.on()) {
        e.printStackTrace();
      }
    }

    // commit changes to document
    if (document != null) {
      document.commitChanges(false);
    }
    return null;
  }

  // Keeps doIt() from adding the document as the default canonify specifier
  // when the command has added none of its own.
  protected final void clearCanonifySpecifiers() {
    clearedCanonifySpecifiers = true;
  }

  // Find contiguous ranges of tags within a TagSet and chop off the edges
  // so the ranges have the same start and end values.
  protected Vector splitTags(TagSet tagSet) {
    Vector tags = new Vector();

    for (TagRange range = tagSet.getFirstTagRange();
         range != null;
         range = tagSet.getNextTagRange(range)) {
      splitTagsInRange(range, tags);
    }
    return tags;
  }

  // The guts of splitTags, this breaks a single TagRange into the pieces needed
  // so that when it's returned to caller, it would have the same startPos
  // and endPos.  It also adds all of the tags in the range into the tags vector.
  protected void splitTagsInRange(TagRange tagRange, Vector tags) {
    // Changes both the tree and the range: tags may be split and the start and end positions are
    // rewritten in place.
    TagPos startPos = tagRange.getStartTagPos();
    Tag     startTag = startPos.tag;
    TagPos endPos   = tagRange.getEndTagPos();
    Tag     endTag   = endPos.tag;
    Tag     curTag;

    //
    // Now all of the tag ranges are chopped into atomic chunks
    // Split up the tags so they're all atomic and add them all
    //
    // The capabilities of this function/method are for the caller it
    // to split his tagset once if need be and then walk through the
    // separate tags multiple times without doing so much
    // overlapping work which would
    // result if the splitting were done each time.
    // Furthermore, this pulls out the partial tagranges at the start
    // and end of the tagrange which the caller may want to break out
    // into their own atomic tags

    //
    // If the end position of the selection is 0 offset in a tag,
    // then it must have been because the next leaf was being
    // selected and that tag not the current/ending one, so,
    // retreat a tag
    //

    if (endPos.offset == 0) {
      Tag prevTag = (Tag)endTag.getPreviousInTree();
      if (prevTag != null) {
        endTag = prevTag;
        endPos.tag = endTag;
        endPos.offset = endTag.getLength();
      }
    }

    // If the start offset is not zero, then split up the tags
    boolean endIsIndex = false;
    if (startPos.offset > 0) {
      // Checked before the split, because when start and end share a tag the end text moves into
      // the new piece. For example, a range from 3 to 8 in one tag becomes 0 to 5 in that piece.
      // This is counted in the text's contents: the piece's tabs count from its own start.
      boolean startAndEndAreSameTag = (startTag == endTag);
      int start = splitIndex(startTag, startPos.offset);
      if (startAndEndAreSameTag)
        endPos.offset = splitIndex(endTag, endPos.offset);
      startTag = startPos.tag.split(start);
      if (startAndEndAreSameTag) {
        endTag = startTag;
        endPos.tag = endTag;
        endPos.offset -= start;
        endIsIndex = true;
      }
      startPos.tag = startTag;
      startPos.offset = 0;
    }

    // Splits off the text after the end; endTag keeps the first part, so its full length becomes
    // the end offset.
    if (endIsIndex ? endPos.offset < splitIndex(endTag, endTag.getLength())
                   : endPos.offset < endTag.getLength()) {
      endPos.tag.split(endIsIndex ? endPos.offset : splitIndex(endPos.tag, endPos.offset));
    }
    endPos.offset = endTag.getLength();

    tagRange.setStartTagPos(startPos);
    tagRange.setEndTagPos(endPos);

    // loop through all of the tags in the range and collect them
    // all into our vector.
    for (curTag = startTag; curTag != null; curTag = (Tag)curTag.getNextLeaf()) {
      tags.addElement(curTag);
  
      if (curTag == endTag) {
        break;
      }
    }
  }

  // The index into a Text's contents that a split takes, for an offset that counts its tabs
  // expanded; other tags split at the offset itself.
  static int splitIndex(Tag tag, int offset) {
    return (tag instanceof Text) ? ((Text)tag).getNonTabIndex(offset) : offset;
  }

  // returns true if the argument tag is enclosed by one of name=enclosingTagName
  protected boolean tagIsEnclosed(Tag tag,
                                  String enclosingTagName) {
    return (tag.getAncestor(enclosingTagName) != null);
  }

  // returns the enclosing tag
  protected Tag getEnclosingTag(Tag tag,
                                  String enclosingTagName) {
    return (tag.getAncestor(enclosingTagName));
  }
}
