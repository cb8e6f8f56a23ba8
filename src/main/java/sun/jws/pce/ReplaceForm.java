/*
 * Find-and-replace dialog driving a TextEditor, with the find and replace text kept in history
 * fields shared statically through PCEFindReplaceDialog. A find stores the found string in
 * performedSearchString, or null on failure, and both replace actions act only when it is set.
 * Editing the find text flags that the editor's search start must be reset by initFindReplace
 * before the next find. Each show resets this state.
 */
package sun.jws.pce;

import java.awt.Event;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import sun.jpro.i18n.I18N;
import sun.jws.awt.HistoryTextField;
import sun.jws.base.Session;

class ReplaceForm extends PCEReplaceDialog implements WindowListener, TextListener {
    TextEditor ed;
    /**
     * Find text of the last successful search; null after show or after a failed search.
     */
    String  performedSearchString;

    boolean findStringChanged = false;


    public ReplaceForm (TextEditor ed) {

	super ( "jws.pce" , ed.getFrame() , true );

	this.ed = ed;
	this.addWindowListener(this);
	PCEFindReplaceDialog.findString.addTextListener(this);	
    }

    public void show () {

	ed.initFindReplace () ;
	selectText () ;
        PCEFindReplaceDialog.findString.add( getFindString() , false );
        PCEFindReplaceDialog.replaceString.add( getReplaceString() , false );
	performedSearchString = null;
	findStringChanged = false ;
	PCEFindReplaceDialog.findString.requestFocus () ;
	findExecuted=false;

	super.show();

    }

    /**
     * Enter in the find field runs a search and moves focus to the replace field; Enter in the
     * replace field only records its text in the history.
     */
    public void textFieldEntered (Object target ,String text)  {
       if ( target instanceof HistoryTextField  ) {
	   HistoryTextField tf = (HistoryTextField) target;
	   if ( tf == PCEFindReplaceDialog.findString ) {
      	      PCEFindReplaceDialog.findString.add( getFindString() , false );
		findnextBtnPress ( null , null );
		PCEFindReplaceDialog.replaceString.requestFocus() ;
	   } else {
       	      PCEFindReplaceDialog.replaceString.add( getReplaceString() , false );
	   }
       }
    }

    public void textFieldCancelled (Object target )  {
	cancelBtnPress( null , null );
    }

    boolean initPositionChanged = false ;

    boolean findExecuted = false ;
    public boolean findnextBtnPress ( Event evt , Object obj) {

 	// The dialog is disabled during the search and re-enabled before returning, whatever the
 	// result.
 	setEnabled( false ) ;

	String srString = getFindString();
    PCEFindReplaceDialog.findString.add(srString,false);
	ed.setLastSearchString (srString)  ;
	boolean result = true;
	findExecuted = true ;

	// Set by textValueChanged when the find text differs from the last found string, so the
	// editor's search position is reset first.
	if ( initPositionChanged ) {
	     ed.initFindReplace () ; // must be initialized
    	     initPositionChanged = false ;
	}

	result =  ed.searchString ( srString ,getIgnoreCase() ,  getFindBackward() )   ;

	if ( result )   {
	    performedSearchString=srString ;
	    findStringChanged = false ;
	    PCEFindReplaceDialog.replaceString.requestFocus() ;
	} else {
	    performedSearchString = null ;
	}

	setEnabled( true ) ;

	return  result ;
    }

    public boolean replacerestBtnPress  ( Event evt , Object obj)  {

	setEnabled( false ) ;

	int     numReplaced = 0;

	String srString = getFindString();
	String rplString = getReplaceString();

	ed.setLastSearchString (srString)  ;
	ed.setLastReplaceString (rplString) ;
	boolean backward = getFindBackward();
	boolean ignoreCase = getIgnoreCase();

	// If the selection is not already the find text, a find runs first; if it is but no find has
	// run since show, the cursor is adjusted and a find runs so that performedSearchString gets
	// set.
	if ( ! selectionMatchesFindString() )
	    findnextBtnPress (  null , null );
	else {
	    if ( ! findExecuted ) {
		    ed.adjustCursorPosition(backward, true);
		findnextBtnPress (  null , null );
	    }
	}

	if ( performedSearchString != null ) {
	    // Replaces and searches again until loopDetected reports true or srFind finds nothing;
	    // each pass counts one replacement.
	    while( ! ed.loopDetected( backward ) ) {
		numReplaced++;
		ed.applyReplace( backward );
		if ( ! ed.srFind( ignoreCase , backward ) )
		    break;
	    }

	    if ( numReplaced > 0 ) {
		ed.postFooter( numReplaced + I18N.getMsg("jws.pce.more.occurences.replaced") );
	    }
	}

	setEnabled( true ) ;
	return true;
    }

    public boolean replaceBtnPress( Event evt , Object obj) {
	setEnabled( false ) ;

	String srString = getFindString();
	String rplString = getReplaceString();

	boolean backward = getFindBackward();
	boolean ignoreCase = getIgnoreCase();

	if ( ! selectionMatchesFindString() )
	    findnextBtnPress (  null , null );
	else {
	    if ( ! findExecuted ) {
		    ed.adjustCursorPosition(backward, true);
		findnextBtnPress (  null , null );
	    }
	}
	

	if ( performedSearchString != null ) {
 	    // Unlike replace-all, the strings are stored in the editor only when a match exists.
 	    ed.setLastSearchString (srString)  ;
	    ed.setLastReplaceString (rplString) ;
	    	    
	    // One replacement, then srFind moves on to the next match for the following press.
	    ed.applyReplace( backward );

	    ed.srFind( ignoreCase , backward ) ;
	}

	setEnabled( true ) ;
	return true;
    }


    boolean selectionMatchesFindString() {

	String findString = getFindString();
	String selectionString = ed.getSelectionString();

	// Empty or null text on either side is not a match, so an empty selection forces a new find.
	if ( selectionString == null ||  selectionString.equals("") ) 
	    return false;

	if ( findString == null || findString.equals("")) 
	    return false;

	if ( getIgnoreCase() ) {
	    return findString.equalsIgnoreCase( selectionString );
	}else {
	    return findString.equals( selectionString );
	}


    }

    public boolean cancelBtnPress (Event evt , Object obj ) {
	// The strings are saved in the editor before the dialog is disposed, so they outlive it.
	ed.setLastSearchString ( getFindString() ) ;
	ed.setLastReplaceString ( getReplaceString () ) ;
	hide();
	dispose();
	return true;
    }

    public void setFindString (String s)
    {
	if (s!=null)
	    super.setFindString(s);
    }

    public boolean helpBtnPress(Event evt, Object obj) {
	    Session.showHelp("jws.pce.findreplace.help.url");
	    return true;
    }

public void textValueChanged ( TextEvent te ) {
	String s = getFindString() ;
	// Both flags are cleared only when the find text equals the last found string again; any other
	// change, or no earlier match, sets them.
	if(performedSearchString==null || s==null || s.equals("") ) {
  	    initPositionChanged = true ;
	    findStringChanged = true ;
	} else {
	    if ( s.equals( performedSearchString) ) {
		initPositionChanged = false ;
		findStringChanged = false ;
	    }else {
		findStringChanged = true ;
		initPositionChanged = true ;
	   }
	}
 }

public void windowOpened(WindowEvent e) {
	PCEFindReplaceDialog.findString.requestFocus();
		
 }

public void windowClosing (WindowEvent e) {
	// Closing the window goes through cancel, so the strings are saved too.
	cancelBtnPress(null, this) ;
}

public void windowClosed (WindowEvent e) {
	ed.requestFocus() ;
}

public void windowIconified(WindowEvent e) {} 
public void windowDeiconified(WindowEvent e) {} 
public void windowActivated(WindowEvent e) {} 
public void windowDeactivated(WindowEvent e) {} 
 }
