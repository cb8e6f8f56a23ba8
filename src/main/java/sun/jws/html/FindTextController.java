package sun.jws.html;

import sun.jws.base.FindController;

/**
 * Register with a Page to implement a text finder.
 *
 * This Object maintains the state/position of a text search.
 *
 * It works by going from Tag to Tag within a given Document and returning
 * Chunks of Text which can be highlighted again Page.
 */

class FindTextController implements FindController
{
    Page page;

    public boolean startAtTop = false;
    public boolean findBackward = false;
    public boolean ignoreCase = false;
    TagSet textChunkSet;
    public String findString;
    TagSet searchSet;
    StringBuffer textChunk;

    private TagSetTraversal trav;

    /**
     * Called at the start of a search query to get around the current position
     * in the page.
     */
    public void initFind(boolean atTop, boolean backward, boolean caseIgnore,
			 String findStr)
    {
    	TagPos startPos = null, endPos = null;
    	
    	startAtTop = atTop;
    	findBackward = backward;
    	ignoreCase = caseIgnore;
    	findString = findStr;

    	// A top-started search runs from offset 0 of the document, so the wrap pass in the chunk
    	// readers is skipped for it.
    	if (startAtTop) {
    	    /* in the top view. */
    	    startPos = new TagPos(page.getDocument(), 0);
    	} else {
    	    /* in the bottom view. */
    	    TagSet selection = page.getSelection();

    	    // With nothing selected, the search starts from the cursor.
    	    if ((selection == null) || selection.isEmpty()) {
    	    	/* there is no selection */
    	    	startPos = page.getCursorTagPos();
    	    	if (startPos == null) {
    	    	    /* there is no selection and no cursor */
    	    	    startAtTop = true;
    	    	    // With no selection and no cursor, startAtTop is forced true, so no wrap pass
    	    	    // follows. A backward search then starts at the document's last position.
    	    	    if (!findBackward) {
    	    	    	startPos = new TagPos(page.getDocument(), 0);
    	    	    } else {
    	    	    	startPos = page.getDocument().getLastTagPos();
    	    	    }
    	    	}
    	    } else {
    	    	/* there is a selection */
    	    	String selText = ((Selection)selection).getSelectionText();

    	    	// A selection equal to the search string is taken as the previous hit. The search
    	    	// then starts past it: after it going forward, before it going backward. Any other
    	    	// selection is searched too, so it can match.
    	    	if (!findBackward) {
    	    	    if (ignoreCase) { 
    	    		if (selText.equalsIgnoreCase(findStr)) {
    	    	    	    startPos =
    			    selection.getLastTagRange().getEndTagPos();
    	    		} else {
    	    	    	    startPos =
    			    (selection.getLastTagRange()).getStartTagPos();
    	    		}
    	    	    } else {
    	    	    	if (selText.equals(findStr)) {
    	    	    	    startPos =
    		    		selection.getLastTagRange().getEndTagPos();
    	    		} else {
    	    		    startPos =
    		    		selection.getLastTagRange().getStartTagPos();
    	    	    	}
    	    	    }
    	    	} else {
    	    	    /* find backward */
    	    	    if (ignoreCase) {
    	    	    	// Backward search starts before the selection when it is the previous hit.
    	    	    	// Otherwise it starts after the selection, so the selection itself can
    	    	    	// match.
    	    	    	if (selText.equalsIgnoreCase(findStr)) {
    	    	    	    startPos =
    		    	    	(selection.getFirstTagRange()).getStartTagPos();
    	    	    	} else {
    	    	    	    startPos =
    		    	    	selection.getFirstTagRange().getEndTagPos();
    	    	    	}
    	    	    } else {
    	    	    	if (selText.equals(findStr)) {
    	    	    	    startPos =
    		    	    	selection.getFirstTagRange().getStartTagPos();
    	    	    	} else {
    	    	    	    startPos =
    		    	    	selection.getFirstTagRange().getEndTagPos();
    	    	    	}
    	    	    }
    	    	}
    	    }
    	}

    	// The far end is the document end going forward and offset 0 going backward.
    	if (!findBackward) {
    	    endPos = page.getDocument().getLastTagPos();
    	} else {
    	    endPos = new TagPos(page.getDocument(), 0);
    	}

    	if ((startPos != null) && (endPos != null)) {
    	    TagRange searchRange = new TagRange(startPos, endPos);
    	    // A backward range arrives with start after end. orderStartEnd puts them in document
    	    // order before the set is built.
    	    searchRange.orderStartEnd();
    	    searchSet = new TagSet(searchRange);
    	}
 
    	// The traversal walks the whole set from the end the search moves away from.
    	trav = new TagSetTraversal(searchSet, 0);
    	if (!findBackward) {
    	    trav.getFirst();
    	} else {
    	    trav.getLast();
    	}
    }

    /**
     * Called at the start of a search query to get around the current position
     * in the page.
     */
    public void initFindAll(boolean atTop, boolean caseIgnore, String findStr)
    {
    	TagPos startPos = null, endPos = null;
    	
    	startAtTop = atTop;
    	// Find-all always runs forward, to the end of the document.
    	findBackward = false;
    	ignoreCase = caseIgnore;

    	if (startAtTop) {
    	    /* in the top view. */
    	    startPos = new TagPos(page.getDocument(), 0);
    	} else {
    	    /* in the bottom view. */
    	    TagSet selection = page.getLastHit();

    	    // With no hit and no cursor, find-all falls back to the top of the document.
    	    if ((selection == null) || selection.isEmpty()) {
    	    	/* there is no selection */
    	    	startPos = page.getCursorTagPos();
    	    	if (startPos == null) {
    	    	    /* there is no selection and no cursor */
    	    	    startPos = new TagPos(page.getDocument(), 0);
    	    	}
    	    } else {
    	    	/* there is a selection */
    	    	startPos = selection.getLastTagRange().getEndTagPos();
    	    }
    	}

    	endPos = page.getDocument().getLastTagPos();

    	if ((startPos != null) && (endPos != null)) {
    	    TagRange searchRange = new TagRange(startPos, endPos);
    	    searchRange.orderStartEnd();
    	    searchSet = new TagSet(searchRange);
    	}
 
    	trav = new TagSetTraversal(searchSet, 0);
   	trav.getFirst();
    }

    /**
     * Return the next chunk of Text and step forward.
     *
     * Returns null when at end of Document.
     */
    public String getNextTextChunk(boolean wrap)
    {
    	// Each call starts a new chunk. selectText and highlightText index into textChunkSet as
    	// built here.
    	textChunkSet = new TagSet();
    	textChunk = new StringBuffer();

    	TagPos startPos=null, endPos=null; 
    	// The wrap pass covers only the top of the document up to the selection or cursor. That is
    	// the part the first pass skipped, so no match is reported twice.
    	if (wrap == true && !startAtTop) {
    	    /*
    	     * Search the whole page.  But don't search the stuff in the
    	     * top view.  That would produce duplicates.
    	     */
    	    startPos = new TagPos(page.getDocument(), 0);
	
    	    TagSet selection = page.getSelection();
    	    if (selection != null && !selection.isEmpty()) {
    	    	endPos = selection.getFirstTagRange().getStartTagPos();
    	    } else {
    	    	endPos = page.getCursorTagPos();
    	    }
    	    searchSet = new TagSet(new TagRange(startPos, endPos));
    	    trav = new TagSetTraversal(searchSet, 0);
    	    trav.getFirst();
    	}

    	while (trav.tag != null) {
    	    TagView tagView = page.findViewForTag(trav.tag);
    	    // Only Text tags with a layout manager and a non-zero length add characters. Other
    	    // tags only end a chunk.
    	    if (trav.tag instanceof Text && !tagView.hasNullLayoutManager() &&
		    trav.tag.getLength() != 0) {
    	    	endPos = trav.getEndOfCurrentRange();
    	    	// A range running on into later tags is clipped to the end of this tag's contents.
    	    	if (trav.tag != endPos.tag) {
    	    	    endPos = new TagPos(trav.tag,
    	    	    	((Text)trav.tag).contents.length);
    	    	}
    	    	startPos = trav.tagPos;
    	    	// Offsets 3 to 8 append 5 characters, and textChunkSet gets the matching range.
    	    	textChunk.append(
    	    	    ((Text)trav.tag).contents,
    	    	    startPos.offset,
    	    	    endPos.offset - startPos.offset
    	    	);
    	    	textChunkSet.addTagRange(
    	    	    new TagRange(startPos, endPos)
    	    	);
    	    	trav.getNext();
    	    } else {
    	    	// The traversal advances before any return, so the next call resumes after the
    	    	// delimiter.
    	    	trav.getNext();
    	    	// A delimiter ends a chunk only when text was gathered, so leading delimiters
    	    	// never yield empty strings.
    	    	if (tagView.isDelimiter() && (textChunk.length() != 0)) {
    	    	    return textChunk.toString();
    	    	}
    	    }
    	}

    	// Null means the traversal ran out without finding any text.
    	if (textChunk.length() == 0) {
    	    return null;
    	}

    	return textChunk.toString();
    }

    /**
     * Return the previous chunk of Text and step backward.
     *
     * Returns null when at end of Document.
     */
    public String getPreviousTextChunk(boolean wrap)
    {
    	textChunkSet = new TagSet();
    	textChunk = new StringBuffer();

    	TagPos startPos = null, endPos = null; 
    	// The backward wrap pass covers the selection or cursor up to the document end, walked
    	// from the last position.
    	if (wrap == true && !startAtTop) {
    	    /* 
    	     * Search the whole page.  But don't search the stuff in the
    	     * top view.  That would produce duplicates.
    	     */
    	    TagSet selection = page.getSelection();
    	    if (selection != null && !selection.isEmpty()) {
    	    	startPos = selection.getLastTagRange().getEndTagPos();
    	    } else {
    	    	startPos = page.getCursorTagPos();
    	    }

    	    /*
    	     * Get the end of the document.  This may not be finalized but
    	     * that's okay, 'cause we'll go toward the cursor. :^)
    	     */
    	    endPos = page.getDocument().getLastTagPos();

    	    searchSet = new TagSet(new TagRange(startPos, endPos));
    	    trav = new TagSetTraversal(searchSet, 0);
    	    trav.getLast();
    	}

    	while (trav.tag != null) {
    	    TagView tagView = page.findViewForTag(trav.tag);
    	    if (trav.tag instanceof Text && !tagView.hasNullLayoutManager() &&
    		    trav.tag.getLength() != 0) {
    	    	// A range that starts in an earlier tag is clipped to offset 0 of this tag.
    	    	startPos = trav.getStartOfCurrentRange();
    	    	if (trav.tag != startPos.tag) {
    		    startPos = new TagPos(trav.tag, 0);
    	    	}
    	    	// The end is one past the traversal offset, so the character at that offset is
    	    	// included.
    	    	endPos = new TagPos(trav.tag, trav.tagPos.offset + 1);

    	    	int len = endPos.offset - startPos.offset;
    	    	int extra = ((Text)trav.tag).contents.length;
    	    	String str;
    	    	// The length is capped at the contents length. With 10 characters, start 0 and
    	    	// offset 12, len is 13 and is cut to 10.
    	    	if (len < extra) {
    	    	    extra = len;
    	    	}
    	    	str = new String(
    	    	    ((Text)trav.tag).contents, startPos.offset, extra);

    	    	// Walking backward, text and ranges are prepended, so both stay in document order.
    	    	textChunk.insert(0, str);
    	    	textChunkSet.insertTagRange(new TagRange(startPos, endPos), 0);
    	    	trav.getPrevious();
    	    } else {
    	    	trav.getPrevious();
    	    	if (tagView.isDelimiter() && (textChunk.length() != 0)) {
    	    	    return textChunk.toString();
    	    	}
    	    }
    	}

    	if (textChunk.length() == 0) {
    	    return null;
    	} else {
	    return textChunk.toString();
	}
    }

    /**
     * Select a sub-set of the last retrieved text chunk.
     */
    public void selectText(int start, int len)
    { 
    	TagRange startRange, endRange = null;
    	TagPos startPos, endPos = null;
    	TagSetTraversal tagPosTrav;

    	// start and len count steps of this traversal over the last chunk's ranges.
    	tagPosTrav = new TagSetTraversal(textChunkSet, 2);

    	/* Get the tag position info for the last chunk of text.
    	 */
    	tagPosTrav.getLast();
    	// The end of the last range is the default end, kept when stepping runs past the chunk.
    	endRange = tagPosTrav.getTagRange();
    	endPos = (TagPos)tagPosTrav.getEndOfCurrentRange().clone();
    	tagPosTrav.getFirst();
    
    	for (int i=0; i<start; i++) {
    	    tagPosTrav.getNext();
    	}
    	startPos = (TagPos)tagPosTrav.tagPos.clone();
    	startRange = tagPosTrav.getTagRange();

    	for (int i=0; i<len; i++) {
    	    tagPosTrav.getNext();
    	}
    	if (tagPosTrav.tagPos != null) {
    	    endPos = (TagPos)tagPosTrav.tagPos.clone();
    	    endRange = tagPosTrav.getTagRange(); 
    	}

    	TagSet selectSet = null;
    	// A match spanning ranges keeps the first range from startPos and copies the middle ranges
    	// whole. The end range is cut at endPos.
    	if (!startRange.equals(endRange)){
    	    TagRange r, range;
    	    boolean copy;

    	    selectSet = new TagSet();
    	    r = textChunkSet.getFirstTagRange();
    	    copy = false;
    	    while (r != null) {
    	    	if (startRange.equals(r)) {
    	    	    range = new TagRange(r);
    	    	    range.setStartTagPos(startPos);
    	    	    selectSet.addTagRange(range);
    		    copy = true;
    	    	} else if (endRange.equals(r)) {
    	    	    range = new TagRange(r);
    	    	    range.setEndTagPos(endPos);
    	    	    selectSet.addTagRange(range);
    	    	    break;
    	    	} else if (copy) {
    	    	    selectSet.addTagRange(r);
    	    	}
    	    	r = textChunkSet.getNextTagRange(r);
    	    };
    	} else {
    	    selectSet = new TagSet(new TagRange(startPos, endPos));
    	}
    
    	// The match replaces the current selection.
    	page.removeThisSelection();
    	page.addToSelection(selectSet);

    	// The cursor goes to the side of the match that the search moves away from.
    	if (!findBackward) {
    	    page.moveCursor(endPos);
    	} else {
    	    page.moveCursor(startPos);
    	}

    	TagView t = page.findViewForTag(startPos.tag);
    	t = t.getLayoutManager();
    	// With no cursor, the page scrolls to the y of the match's layout manager.
    	if (page.getCursorPos() != null) {
    	    page.scrollToCursor();
    	} else {
    	    page.scrollToSelection(t.y);
    	}
    }  

    /**
     * Highlight a sub-set of the last retrieved text chunk.
     */
    public void highlightText(int start, int len)
    { 
    	TagRange startRange, endRange = null;
    	TagPos startPos, endPos = null;
    	TagSetTraversal tagPosTrav;

    	tagPosTrav = new TagSetTraversal(textChunkSet, 2);

    	/* Get the tag position info for the last chunk of text.
    	 */
    	tagPosTrav.getLast();
    	endRange = tagPosTrav.getTagRange();
    	endPos = (TagPos)tagPosTrav.getEndOfCurrentRange().clone();
    	tagPosTrav.getFirst();
    
    	for (int i=0; i<start; i++) {
    	    tagPosTrav.getNext();
    	}
    	startPos = (TagPos)tagPosTrav.tagPos.clone();
    	startRange = tagPosTrav.getTagRange();

    	for (int i=0; i<len; i++) {
    	    tagPosTrav.getNext();
    	}
    	if (tagPosTrav.tagPos != null) {
    	    endPos = (TagPos)tagPosTrav.tagPos.clone();
    	    endRange = tagPosTrav.getTagRange(); 
    	}

    	TagSet selectSet = null;
    	if (!startRange.equals(endRange)){
    	    TagRange r, range;
    	    boolean copy;

    	    selectSet = new TagSet();
    	    r = textChunkSet.getFirstTagRange();
    	    copy = false;
    	    while (r != null) {
    	    	if (startRange.equals(r)) {
    	    	    range = new TagRange(r);
    	    	    range.setStartTagPos(startPos);
    	    	    selectSet.addTagRange(range);
    		    copy = true;
    	    	} else if (endRange.equals(r)) {
    	    	    range = new TagRange(r);
    	    	    range.setEndTagPos(endPos);
    	    	    selectSet.addTagRange(range);
    	    	    break;
    	    	} else if (copy) {
    	    	    selectSet.addTagRange(r);
    	    	}
    	    	r = textChunkSet.getNextTagRange(r);
    	    };
    	} else {
    	    selectSet = new TagSet(new TagRange(startPos, endPos));
    	}

    	// Hits accumulate until clearAllHighlights.
    	page.addToHits(selectSet);
    
    	// Scrolling targets the first hit, not the one just added.
    	TagView t = page.findViewForTag(page.
    				    getFirstHit().getFirstTagRange().
    				    getStartTagPos().tag);
    	t = t.getLayoutManager();
    	if (page.getCursorPos() != null) {
    	    page.scrollToCursor();
    	} else {
    	    page.scrollToSelection(t.y);
    	}
    }  

    /**
     * Unhighlight everything in the hits set.
     */
    public void clearAllHighlights()
    {
    	page.removeAllHits();
    }
}
