package sun.jws.html;

/**
 * UndoQueue
 */

class UndoQueue {
    /**
     * Trimming stops once one undoable entry is left or usage is at most 1000 units. The units are
     * whatever the states' getMemoryUsage returns.
     */
    private static final int MIN_UNDOABLE_ENTRIES = 1;
    private static final int MAX_MEMORY_USAGE = 1000;
    private Document document;

    //
    // head is the oldest entry while tail is newest. undo begins at the 
    // current node and goes toward the head while redo begins at the 
    // current node and goes toward the tail
    //
    protected UndoQueueEntry head;
    protected UndoQueueEntry tail;
    protected UndoQueueEntry currentUndo;

    public UndoQueue(Document doc) {
	 document = doc;
    	 currentUndo = head = tail = null;
  }

  public String toString() {
      return "UndoQueue, Doc:" + document; 
  }

  //
  // Undo Queue Function
  //

  /**
   * Adds an element to the end of the queue, removes the oldest items 
   * in the queue if the memory is getting too big 
   */ 
  protected void addToQueue(UndoState undoState) {

     //
     // if (currentUndo == null) no undo items
     // if (currentUndo != null && currentUndo == tail) only need to do undos
     // if (currentUndo != null && currentUndo != tail) redo/undo 
     if((currentUndo != null) && (currentUndo != tail)) {
	 tail = currentUndo;
	 tail.next = null;
     }
     //
     // if there are no more undo or redo items
     //
     else if(currentUndo == null) {
	 head = tail = null;
     }

     UndoQueueEntry oldTail = tail;
     tail = new UndoQueueEntry(undoState);
     currentUndo = tail;  // indicate that any undo from here is most recent

     tail.prev = oldTail;
     if(tail.prev != null)
	tail.prev.next = tail;
     //
     // If the queue is empty then fill it with the new item
     //
     if(head == null)
         head = tail;

     // Drops the oldest entries first. head.next is non-null here because more than one undoable
     // entry is counted.
     while(thisBabyIsFAT()) {
         head = head.next; 
	 head.prev = null; // don't want the old entry keeping stuff alive
     }
  }

    /**
     * If the queue isn't empty then get the last item on the queue and
     * call its undo function
     */ 
    protected void undo(TagPos cursorTagPos) {
	// currentUndo is the entry the next undo reverts. Undo applies it and then steps back; redo
	// steps forward and then applies.
	if(currentUndo == null)
	    return;

	UndoQueueEntry oldUndo = currentUndo;
	currentUndo = currentUndo.prev;
	oldUndo.undo(document, cursorTagPos);

    }

    /**
     * If the currentUndo item is at the end of the queue then there is nothing
     * to do. Otherwise, move to the next undo state and set the document to 
     * the redo state.
     */ 
    protected void redo(TagPos cursorTagPos) {
	if(currentUndo == tail)
	    return;
	
	if (currentUndo == null) 
	    currentUndo = head;
	else 
	    currentUndo = currentUndo.next;
	
	currentUndo.redo(document);
    }

   /**
    * Returns true if there any entries on the queue and currentUndo is not 
    * equal to null meaning that there is still something to undo
    */ 
 
    protected boolean hasUndoEntries() {
	return head != null && currentUndo != null;
    }

    /**
     * Returns true if there is anything to redo
     */ 
    protected boolean hasRedoEntries() {
	return tail != null && currentUndo != tail;
    }

  //
  // Helper Functions 
  //
    private int getMemoryUsage() {
	int memoryUsage = 0;
	UndoQueueEntry curr = head;

	// Counts from head through currentUndo only; redo entries after it are not counted. When
	// currentUndo is null this returns 0.
	while(   curr != null 
	      && curr.prev != currentUndo) {
	    memoryUsage += curr.getMemoryUsage();
	    curr = curr.next;
	}
	return memoryUsage;
    }

    private int getNumberOfUndoableEntries() {
	int undoableEntries = 0;
	UndoQueueEntry curr = head;

	while(   curr != null 
	      && curr.prev != currentUndo) {
	    undoableEntries++;
	    curr = curr.next;
	}
	return undoableEntries;
    }

    private boolean thisBabyIsFAT() {
	return (getNumberOfUndoableEntries() > MIN_UNDOABLE_ENTRIES)
	        && (getMemoryUsage() > MAX_MEMORY_USAGE);
    }
}
