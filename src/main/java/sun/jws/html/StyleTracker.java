package sun.jws.html;

import java.awt.Color;

import sun.jpro.i18n.I18N;

//
// StyleTracker - This will watch the notifications coming from a
//                Document/DocumentWindow and appropriately track the current
//                style for the active page (page with selection or cursor).
//                Any class which implements StyleChangeObserver will be
//                notified when the current page's current style is changed.
//                The style can then be acquired by calling the appropriate
//                methods in this class.
//
class StyleTracker 
  implements PageObserver, DocumentWindowObserver
{
  // current document parameters
  private static Selection curSelection;
  /**
   * All tracking state is static, so one current page is shared by every window and every
   * StyleTracker instance.
   */
  private static CursorPos curCursorPos;
  private static Page curPage;
  
  // static instance to ensure static init before addDocumentWindow() 
  private static StyleTracker myInstance = null;

  // list of document windows to observe
  private static DocumentWindow[] docWins = null;
  private static int docWinCount;

  // list of style change observers
  private static StyleChangeObserver[] styleChangeObservers = null;
  private static int styleChangeObserverCount;

  /** add a new document window to this tracker */
  public static void addDocumentWindow(DocumentWindow newDocWinObsrv)
  {
    // if this is the first call, we need to init and we need to init now because
    // it must observe all docwins that are added.
    if (myInstance == null)
    {
      // myInstance is the one observer registered with every window and page. setPage attaches to
      // a page only once it exists.
      myInstance = new StyleTracker();
    }

    // check for a duplicate current DocumentWindow observer
    for (int i=0; i<docWinCount; ++i)
    {
      // Duplicates are found by identity. With no array yet the count is 0 and the loop is
      // skipped.
      if (docWins[i] == newDocWinObsrv)
      {
        return;
      }
    }

    // check for array no instanced
    if (docWins == null)
    {
      docWins = new DocumentWindow[1];
      docWinCount = 0;
    }

    // check for increasing array size
    if (docWinCount >= docWins.length)
    {
      // Capacity doubles, giving 1, 2, 4, 8.
      DocumentWindow[] newDocWins = new DocumentWindow[docWins.length*2];
      System.arraycopy(docWins, 0, newDocWins, 0, docWins.length);
      docWins = newDocWins;
    }

    // add new instance
    docWins[docWinCount++] = newDocWinObsrv;
    newDocWinObsrv.addObserver(myInstance);
  }

  /** remove a document (view) window to this tracker */
  public static void removeDocumentWindow(DocumentWindow docWinObsrv)
  {
    // look for the DocumentWindow observer
    for (int i=0; i<docWinCount; ++i)
    {
      // An unknown window is ignored. Removing the last one drops the array, and the next add
      // reallocates it with capacity 1.
      if (docWins[i] == docWinObsrv)
      {
        // remove DocumentWindow observer
        docWinObsrv.removeObserver(myInstance);
          
        // shift other observers down
        System.arraycopy(docWins, i+1, docWins, i, (docWinCount-(i+1)));
        docWins[--docWinCount] = null;
        
        break;
      }
    }

    // zero count - trim array
    if (docWinCount == 0)
    {
      docWins = null;
    }

  }

  /** adds a new style change observer to be notified when a style change
      has occured */
  public static void addStyleChangeObserver(StyleChangeObserver newSchob)
  {
    // look for duplicate observer
    for (int i=0; i<styleChangeObserverCount; ++i)
    {
      // Same identity check and growth rules as the window list.
      if (styleChangeObservers[i] == newSchob)
      {
        return;
      }
    }
      
    // check for array no instanced
    if (styleChangeObservers == null)
    {
      styleChangeObservers = new StyleChangeObserver[1];
      styleChangeObserverCount = 0;
    }

    // check for increasing array size
    if (styleChangeObserverCount >= styleChangeObservers.length)
    {
      StyleChangeObserver[] newStyleChangeObservers = new StyleChangeObserver[styleChangeObservers.length*2];
      System.arraycopy(styleChangeObservers, 0, newStyleChangeObservers, 0, styleChangeObservers.length);
      styleChangeObservers = newStyleChangeObservers;
    }

    // add new instance
    styleChangeObservers[styleChangeObserverCount++] = newSchob;
  }

  /** removes a style change observer to be notified when a style change
      has occured */
  public static void removeStyleChangeObserver(StyleChangeObserver schob)
  {
    // look for the observer
    for (int i=0; i<styleChangeObserverCount; ++i)
    {
      if (styleChangeObservers[i] == schob)
      {
        // remove this observer from the list
        System.arraycopy(styleChangeObservers, i+1, styleChangeObservers, i, (styleChangeObserverCount-(i+1)));
        // Later observers shift down one slot, so notification keeps registration order.
        styleChangeObservers[--styleChangeObserverCount] = null;
        
        break;
      }
    }

    // zero count - trim array
    if (styleChangeObserverCount == 0)
    {
      styleChangeObservers = null;
    }
  }


  //
  // NON-STATICS
  //

  // constructor for static initialization
  public StyleTracker()
  {
  }

  /**
   * schob is not stored or registered; only the page is set.
   */
  public StyleTracker(Page page, StyleChangeObserver schob)
  {
    setPage(page);
  } 

  //
  // API METHODS
  //

  // set the current page for this StyleTracker
  // returns true if a page was set, false if already the current page
  public boolean setPage(Page page)
  {
    // Also returns false when both are null. Otherwise the shared observer moves from the old page
    // to the new one.
    if (curPage==page)
    {
      return false;
    }

    if (myInstance != null && curPage != null)
      curPage.removeObserver(myInstance);
    
    curPage = page;

    if (myInstance != null && curPage != null)
      curPage.addObserver(myInstance);

    return true;
  }
  
  // get character styles
  // may return null
  public static TriStateCharacterStyles getCharacterStyleTriStates()
  {
	  // An empty selection is treated as a plain cursor. As a side effect this refreshes
	  // curSelection or curCursorPos.
	  TriStateCharacterStyles retStyle;

    if (curPage == null)
    {
		retStyle = null;
	}
    else
	{
      // do we have a selection
      curSelection = curPage.getSelection();
  
      if (curSelection != null && !curSelection.isEmpty())
	  {
		retStyle = getCharacterStateFromSelection();
      }
      else // we have a single cursor
	  {
		  // get cursor TagView and StyleSet
		  curCursorPos = curPage.getCursorPos();
		  retStyle = getCharacterStateFromCursor();
      }
    }
    
	return retStyle;
  }

  // get paragraph style
  // may return null
  public static ParagraphStyles getParagraphStyle()
  {
	  ParagraphStyles retStyle;

	  if (curPage == null)
	  {
		  retStyle = null;
	  }
	  else
	  {
      	  // do we have a selection
      	curSelection = curPage.getSelection();

		if (curSelection != null && !curSelection.isEmpty())
		{
			retStyle = getParagraphStateFromSelection();
		}
		else // we have a single cursor
		{
		  // get cursor TagView and StyleSet
		  curCursorPos = curPage.getCursorPos();
		  retStyle = getParagraphStateFromCursor();
		}
      }
    
	return retStyle;
  }

  //
  // STYLE LOOKUP ROUTINES
  //

  // get character styles
  // may return null
  public static TriStateCharacterStyles getCharacterStateFromCursor()
  {
    TagView tv;
    // Returns null when there is no cursor or it is not on a viewable.
    if (curCursorPos==null || curCursorPos.viewable == null )
    {
      return null;
    }

    tv = curCursorPos.viewable.getTagView();

    if (tv!=null)
    {
		TriStateCharacterStyles tscs = new TriStateCharacterStyles(0);
		CharacterStyles tempCharStyles = new CharacterStyles();

		// get the characterStyles from the tagview
		tv.getCharacterStyle(tempCharStyles);

		// update the triState
		tscs.updateTriState(tempCharStyles);

		return tscs;
    }
    
    return null;
  }

  // get paragraph styles based on cursor
  // may return null
  public static ParagraphStyles getParagraphStateFromCursor()
  {
    TagView tv;

    if (curCursorPos==null || curCursorPos.viewable == null )
    {
      return null;
    }

    tv = curCursorPos.viewable.getTagView();

    if (tv!=null)
    {
		ParagraphStyles ps = new ParagraphStyles();
		// Paragraph style comes from the view's layout manager, the enclosing block, not from the
		// view itself.
		TagView tvp = tv.getLayoutManager();

		// modify the paragraph styles
		updateParagraphStyles(ps, tvp);

		return ps;
    }
    
    return null;
  }

  // get character styles based on selection
  // may return null
  public static TriStateCharacterStyles getCharacterStateFromSelection()
  {
    SelectionTraversal trav;
    TagPos startPos;
    TagPos endPos;
    TriStateCharacterStyles tscs;
	CharacterStyles tempCharStyles;
  
    // retrieve the styles and positions
    startPos = curSelection.getStartPos();
    endPos = curSelection.getEndPos();
  
    // check for valid positions
    if (startPos == null || endPos == null)
    {
      return null;
    }

    // if the positions are the same, simply make an artificial cursor
    // and call getCharacterStateFromCursor()
    else if (startPos == endPos)
    {
      CursorPos oldPos = curCursorPos;
      curCursorPos = curPage.getCursorPos(startPos);
      
      TriStateCharacterStyles myStyles = getCharacterStateFromCursor();
      curCursorPos = oldPos;
      
      return myStyles;
    }
  
    else
    {
      // trav set and matched triState
	  tscs = new TriStateCharacterStyles(0);
	  tempCharStyles = new CharacterStyles();

      // Only TextViews contribute. The scratch styles are cleared after each view so one view's
      // styles never carry into the next.
      trav = curSelection.getTraversalObject();
      for (trav.getFirst() ; trav.tagView != null; trav.getNext())
      {
        // if this is not a text view, just skip it
		if (trav.tagView instanceof TextView)
		{
			// get a tag set of styles
			trav.tagView.getCharacterStyle(tempCharStyles);

			// get styles and compare to triState Object
			tscs.updateTriState(tempCharStyles);

			// delete the temporary CharacterStyles
			tempCharStyles.clearAllCharacterStyles();
		}
      }
  
	// When no text view supplied a color, the configured default is used, falling back to black.
	if (tscs.textColor == null) tscs.textColor = I18N.getColor("html.default.textcolor", Color.black);

      return tscs;
    }
  }

  // get paragraph styles based on selection
  // may return null
  public static ParagraphStyles getParagraphStateFromSelection()
  {
    SelectionTraversal trav;
    TagView prevParBlock, curParBlock;
    TagPos startPos;
    TagPos endPos;
    ParagraphStyles paragraphStyles;
  
    // retrieve the styles and positions
    startPos = curSelection.getStartPos();
    endPos = curSelection.getEndPos();
  
    // check for valid positions
    if (startPos == null || endPos == null)
    {
      return null;
    }

    // if the positions are the same, simply make an artificial cursor
    // and call getParagraphStateFromCursor()
    else if (startPos == endPos)
    {
      CursorPos oldPos = curCursorPos;
      curCursorPos = curPage.getCursorPos(startPos);
      
      ParagraphStyles myStyle = getParagraphStateFromCursor();
      curCursorPos = oldPos;
      
      return myStyle;
    }

    // OK, so we are doing a real select
    else
    {
      // get traversal object and iterate across the paragraph styles
      trav = curSelection.getTraversalObject();
  
      // init parapgraphs to null
      prevParBlock = null;
      curParBlock = null;
  
      // iterate across everything to make sure all paragraph types match
      for (trav.getFirst() ; trav.tagView != null; trav.getNext())
      {
        // Returns null as soon as two consecutive layout managers differ by tag name. A null
        // layout manager resets the comparison.
        curParBlock = trav.tagView.getLayoutManager();
    
        // compare them
        if (prevParBlock != null && 
            curParBlock != null && 
            !(curParBlock.tag.name.equals(prevParBlock.tag.name)))
        {
          return null;
        }
    
        prevParBlock = curParBlock;
      }
  
      // OK, if we are here, it's OK to send back the curParBlock styles
      paragraphStyles = new ParagraphStyles();

      // modify the paragraph styles
      updateParagraphStyles(paragraphStyles, curParBlock);

      return paragraphStyles;
    }
  }

  // updates a paragraph styles object with a passed in TagView representing
  // a paragraph
  private static void updateParagraphStyles(ParagraphStyles paragraphStyles, 
                                            TagView layoutManager)
  { 
    // bail if the passed in object is null
    if (paragraphStyles == null || layoutManager == null || layoutManager.tag == null)
    {
      // On null input the styles object is left unchanged.
      return;
    }

	paragraphStyles.setParaTypeIndex(layoutManager.tag.name);

    // get paragraph Tag information
    updateParagraphListStyle(paragraphStyles, layoutManager);

    // set align
    paragraphStyles.setAlignmentX(layoutManager.getAlignmentX());
    paragraphStyles.setAlignmentY(layoutManager.getAlignmentY());
  }
    
  private static void updateParagraphListStyle(ParagraphStyles paragraphStyles, 
                                               TagView layoutManager)
  {
    // The list type is "" for a non-list item. Otherwise it is the tag name of the item's own
    // layout manager, the list container.
    if (!layoutManager.isListItem())
    {
      // ok, not a "real" list, so set the list type index to nothing
      paragraphStyles.setListTypeIndex("");
    }
	else
    {
      // it's a real list, so set the listTypeIndex to list tag's name
      TagView container = layoutManager.getLayoutManager();
      paragraphStyles.setListTypeIndex(container.tag.name);
    }
  }
  

  // API METHODS
  
  // get functions
  //
  public static Selection getSelection()
  {
    // An empty selection is reported as null, since then the cursor is the real position.
    if (curPage != null)
    {
      curSelection = curPage.getSelection();

      // don't deliver back a "null" selection - this is caused when
      // a cursor is the "real" selection
      if (curSelection != null && curSelection.isEmpty())
      {
        curSelection = null;
      }
    }
    else
    {
      curSelection = null;
    }
    
    return curSelection;
  }

  public static CursorPos getCursorPos()
  {
    if (curPage != null)
    {
      // get the current cursor position
      curCursorPos = curPage.getCursorPos();
    }
    else
    {
      curCursorPos = null;
    }

    return curCursorPos;
  }

  public static Page getPage()
  {
    return curPage;
  }

  //
  // DOCUMENTWINDOW NOTIFICATION INTERFACE
  //
  
  // notification processing
  public int docwinNotify(DocumentWindowEvent docwinEvent)
  {
    // Type 2 (content pushed) switches the page without notifying style observers. Type 5 handles
    // focus, other types are ignored, and the result is always 1.
    switch (docwinEvent.getType())
    {
      case 2:
        // content pushed
        DocumentWindowContentPushedEvent contentPushedEvent = (DocumentWindowContentPushedEvent)docwinEvent;
        
        // set the current page to the pushed content
        setPage(contentPushedEvent.docwin.getPage());

        break;

        
      case 5:
          
        // check and set current page based on focus change notifications
        DocumentWindowFocusEvent docwinFocusEvent = (DocumentWindowFocusEvent)docwinEvent;
        docwinFocusChanged(docwinFocusEvent);
        
        break;

      default:

        // ignored notification

        break;
    }
    
    // done: return code ignored
    return 1;
  }

  // check for focus change and make the page current
  protected void docwinFocusChanged(DocumentWindowFocusEvent focusEvent)
  {
    DocumentWindow docwin = focusEvent.getSourceDocumentWindow();

    // Focus loss is ignored, so the page stays current after focus leaves. Focus gained with no
    // window clears the page and always notifies.
    if (focusEvent.hasFocus())
    {
      if (docwin != null)
      {
        // set the page to the page with focus notification
        if (setPage(docwin.getPage()))
        {
          // notify style observers
          notifyStyleObservers();
        }
      }
      else
      {
        // set it back to null and notify style observers
        setPage(null);
        notifyStyleObservers();
      }
    }
  }

  // notify all active style observers
  private void notifyStyleObservers()
  {
    // The array is null whenever no observer is registered.
    if (styleChangeObservers == null) {
      return;
    }
    
    for (int i=0; i<styleChangeObserverCount; ++i)
    {
      styleChangeObservers[i].styleChangeNotification(null);
    }
  }
  

  //
  // PAGE NOTIFICATION INTERFACE
  //
  
  public  void  selectionChanged(Page page, Selection selection)
  {
    // change the selection and notify the observer
    notifyStyleObservers();
  }
  /**
   * Both page callbacks ignore their arguments and just tell observers to re-query the current
   * style.
   */
  public  void  cursorMoved(Page page, CursorPos cursorPos)
  {
    // notify the observer
    notifyStyleObservers();
  }
}
