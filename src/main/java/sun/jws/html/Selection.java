package sun.jws.html;

//
// Selection
//
//  This class represents a selection within a document
//


class Selection extends TagSet {

  //
  // A group of methods and variables for dealing with selections
  //


  //
  // Constants representing selection types
  //
  public static int     TYPE_SELECT;
  /**
   * TYPE_SELECT is not initialized, so it is 0. Only that type changes the selected flag.
   */
  public static int     TYPE_HIGHLIGHT = 1;

  //
  // Instance variables
  //
  private Page        page;         // Page containing this selection
  /**
   * Anchor of the selection. Each later select(TagPos) call spans from here to the new position.
   */
  private TagPos      initialPos;   // Saved Starting position 
                                     // Used for selecting without end      
  private boolean     selected = false;  // Currently in selected state
                                         // The opposite state being represented
                                         // by unselected
  private TagRange    tagRange; 


  //
  // Constructor that takes an initial position
  //
  public Selection(Page pg, TagPos tagPos) {
    page = pg;
    initialPos = tagPos;
  }

  //
  // Constructor that takes an initial TagRange
  //  
  public Selection(Page pg, TagRange tagRange) {
    page=pg;
    initialPos = tagRange.getStartTagPos();
    this.tagRange = tagRange;
    addTagRange(tagRange);
  }

  //
  // Copy constructor
  //
  public Selection(Selection selection) {
    copy(selection);
  }

  //
  // Create a new selection object that contains a
  // copy of this selection's data
  //
  public Object clone() {
    return new Selection(this);
  }

  //
  // Copy the data from selection into the current selection
  //
  public void copy(Selection selection) {
    super.copy(selection);
    page = selection.page;
    selected = selection.selected;
    if (selection.initialPos == null) 
      initialPos = null;
    else 
      initialPos = (TagPos)selection.initialPos.clone();
  }
    
  //
  // Get the Page object containing this selection
  //
  protected Page getPage() {
    return page;
  }

  //
  // Get the starting TagPos for this selection
  //
  public TagPos getStartPos() {
    // Only the first range is consulted. The result is null when the set holds no range.
    TagRange tagRange = getFirstTagRange();
    if (tagRange == null)
      return null;
    else
      return tagRange.getStartTagPos();
  }

  //
  // Get the ending TagPos for this selection
  //
  public TagPos getEndPos() {
    TagRange tagRange = getFirstTagRange();
    if (tagRange == null)
      return null;
    else
      return tagRange.getEndTagPos();
  }

  //
  // Given a destination select all Tags in the range
  //
  public void select(TagPos newPos) {
    // The first call only records the anchor and returns without highlighting or notifying the
    // page. The second call creates the range; later calls reuse it.
    if (tagRange == null) {
      //
      // If the very first selection has not been set, do so
      //
      if (initialPos == null)
      {
        initialPos = newPos;

        return;
      }

      //
      // If no end set, create a range
      //
      else
      {
        tagRange = new TagRange(initialPos, newPos);
        // Ordering makes start precede end whichever way the position moved from the anchor.
        tagRange.orderStartEnd();
        addTagRange(tagRange);
      }
    }
    else
    {
      //
      // If there was a prior selection, retrieve it
      //
      TagRange oldTagRange = (TagRange)tagRange.clone();

      //
      // Set the selection to be initialPos -> newPos
      //
      tagRange.copy(new TagRange(initialPos, newPos));
      tagRange.orderStartEnd();

      //
      // If the range hasn't changed, return
      //
      if((oldTagRange.equals(tagRange)) && (selected)) {
        return;
      }

      //
      // Otherwise, remove the old selection and add the new one
      //
      if (selected) {
        // The old range is put back briefly so that unselect clears what was highlighted before.
        // Then the new range is restored and highlighted.
        TagRange newTagRange = (TagRange)tagRange.clone();
        tagRange.copy(oldTagRange);
        unselect(TYPE_SELECT);
        tagRange.copy(newTagRange);
      }
    }
    //
    // Finally, make sure that everything within the range highlights
    //
    selectItems(true, TYPE_SELECT);

    //
    // Notify the default Page object that the selection has changed
    //
    page.selectionChanged();
  }

  //
  // Select all elements in the current range of type
  //
  public void select(int type) {
      selectItems(true, type);
  }

  //
  // Unselects every item selected
  //
  public void unselect(int type) {
      selectItems(false, type);
  }

  //
  // Goes through the entire list of selected items and sets
  // the selected flag to the value passed in
  //
  private void selectItems(boolean setSelect, int type) {
    //
    // If I'm dealing with this type of selection, then
    // I need to differentiate selected from unselected
    //
    if(type == TYPE_SELECT) {
      // Highlight-type calls repaint views but never change the selected flag.
      selected = setSelect;
    }

    //
    // Run through every tagview in every range and set the
    // new selection state of the tag
    //
    SelectionTraversal traversal = getTraversalObject();
    // Each TagView is given the start and end limits of the range it lies in, so partly covered
    // views select only that part.
    traversal.getFirst();
    while(traversal.tagView != null) {
      traversal.tagView.select(traversal.getStartOfCurrentRange(), 
                               traversal.getEndOfCurrentRange(), setSelect, type);
      traversal.getNext();
    }
  }




  //
  // getSelectionTraversal
  // Return a SelectionTraversal object which can be used
  // to traverse all component TagViews within a Selection. The traversal
  // object instance should be discarded after use as it is neither thread
  // safe nor cloneable.
  //
  public SelectionTraversal getTraversalObject(int traversalType) {
    return new SelectionTraversal(this, traversalType);
  } // End of getTraversalObject()
  /**
   * Traversal type 0 is the default used for selecting and styling.
   */
  public SelectionTraversal getTraversalObject() {
      return getTraversalObject(0);
  } // End of getTraversalObject()
   
    /**
     * Reads the page's current selection, not this object. The result is empty when nothing is
     * selected or the span covers any non-Text delimiter view.
     */
    public String getSelectionText() {
	Selection selection = page.getSelection(); // Current selection
	StringBuffer findString = new StringBuffer(""); // Selection to string
	TagSetTraversal tagPosTrav, tagTrav;
	TagPos startPos, endPos;
	TagSet set;
	TagView t;
	boolean noDelimiter = true;

	if (selection != null && !selection.isEmpty()) {
	    // Here the type 2 traversal is read position by position through tagPos. The type 0
	    // traversal below is read tag by tag.
	    tagPosTrav = new TagSetTraversal(selection, 2);
	    tagPosTrav.getFirst();
	    startPos = (TagPos) tagPosTrav.tagPos.clone();
	    tagPosTrav.getLast();
	    endPos = (TagPos) tagPosTrav.getEndOfCurrentRange().clone();
	    // The span runs from the first position to the end of the last range, so gaps between
	    // ranges are included in the delimiter check.
	    set = new TagSet(new TagRange(startPos, endPos));

	    // See if the selection contains any delimiters or modifiers
	    tagTrav = new TagSetTraversal(set, 0);
	    tagTrav.getFirst();
	    while(noDelimiter && (tagTrav.tag != null)) {
		t = page.findViewForTag(tagTrav.tag);
		if (!(tagTrav.tag instanceof Text) && t.isDelimiter()){
		    noDelimiter = false;
		    break;
		}
		tagTrav.getNext();
	    }
	    if (!noDelimiter) {
		// terminate processing
	    }
	    else {
		int lastOffset = -1;
		tagPosTrav.getFirst();
		while (tagPosTrav.tag != null && tagPosTrav.tagPos != null){
		    if (tagPosTrav.tag instanceof Text) {
			TextStyle style;
			char text[];
			int textOffset;
			t = page.findViewForTag(tagPosTrav.tag);
			text = ((Text)tagPosTrav.tag).contents;
			textOffset = tagPosTrav.tagPos.offset;

			if (t instanceof TextView) {
			    style = 
				((TextView)t).getTextStyle(); 
			    // Example: a tab expanded over positions 4 to 7 maps all four to one source index,
			    // so that character is appended once.
			    if ((style.isMonospace()) &&
				(((Text)tagPosTrav.tag).tabbedContents != null)) {
				// several tab-expanded positions map to one character
				textOffset = ((Text)tagPosTrav.tag).
					getNonTabIndex(textOffset);
				if (textOffset == lastOffset) {
				    tagPosTrav.getNext();
				    continue;
				}
				lastOffset= textOffset;
			    }
			}
			// Text whose view is not a TextView is copied at its raw offset with no tab mapping.
			findString.append(text[textOffset]);
		    }
		    tagPosTrav.getNext();
		}
	    }
	}
	return findString.toString();
    } 

    /*
     * As above, but processes and returns all of the selected text.
     */
    public String getAllSelectionText() {
	Selection selection = page.getSelection(); // Current selection
	StringBuffer findString = new StringBuffer(""); // Selection to string
	TagSetTraversal tagPosTrav, tagTrav;
	TagPos startPos, endPos;
	TagSet set;
	TagView t;
	
	if (selection != null && !selection.isEmpty()) {
	    tagPosTrav = new TagSetTraversal(selection, 2);
	    tagPosTrav.getFirst();
	    startPos = (TagPos) tagPosTrav.tagPos.clone();
	    tagPosTrav.getLast();
	    endPos = (TagPos) tagPosTrav.getEndOfCurrentRange().clone();
	    set = new TagSet(new TagRange(startPos, endPos));

	    tagTrav = new TagSetTraversal(set, 0);
	    tagTrav.getFirst();

	    {
		int lastOffset = -1;
		tagPosTrav.getFirst();
		while (tagPosTrav.tag != null && tagPosTrav.tagPos != null){
		    if (tagPosTrav.tag instanceof Text) {
			TextStyle style;
			char text[];
			int textOffset;
			t = page.findViewForTag(tagPosTrav.tag);
			text = ((Text)tagPosTrav.tag).contents;
			textOffset = tagPosTrav.tagPos.offset;

			if (t instanceof TextView) {
			    style = 
				((TextView)t).getTextStyle(); 
			    if ((style.isMonospace()) &&
				(((Text)tagPosTrav.tag).tabbedContents != null)) {
				textOffset = ((Text)tagPosTrav.tag).
					getNonTabIndex(textOffset);
				if (textOffset == lastOffset) {
				    tagPosTrav.getNext();
				    continue;
				}
				lastOffset= textOffset;
			    }
			    findString.append(text[textOffset]);
			}
		    }
		    else if (page.findViewForTag(tagPosTrav.tag).isDelimiter()) {
			findString.append("\n");
		    }
		    tagPosTrav.getNext();
		}
	    }
	}
	return findString.toString();
    }

}
