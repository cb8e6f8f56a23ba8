/*
 * A text field that keeps a bounded list of past entries, which the Up and Down keys step through.
 * It reports Enter and Escape to registered listeners. The history is ordered oldest to newest,
 * and currentPos indexes the entry last shown, with -1 meaning none. When the position is on the
 * newest entry, Up first saves the text being typed, so Down can return to it. Gaining focus
 * selects the whole text and losing focus clears the selection.
 */
package sun.jws.awt;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

public class HistoryTextField extends UserTextField
    implements TextListener, KeyListener, FocusListener
{
    /**
     * Sentinel position meaning no history entry is selected.
     */
    static int CURRENT = -1;
    Vector choiceList;
    static final int CHOICE_SIZE = 20;
    static final int DEFAULT_TEXT_FIELD_WIDTH=20;
    int currentPos=CURRENT;
    int choice_size;
    String current;
    Vector notificationList;
    int textFieldWidth = DEFAULT_TEXT_FIELD_WIDTH;

    /**
     * Listeners are compared by identity, so adding the same object twice keeps a single entry.
     */
    public synchronized void addHistoryTextFieldListener(HistoryTextFieldListener l) {
	int i = findNotification(l);
	if (i>=0) return;
	notificationList.addElement(l);
    }

    public synchronized void removeHistoryTextFieldListener(HistoryTextFieldListener l) {
	int i = findNotification(l);
	if (i>=0) {
	    notificationList.removeElementAt(i);
	}
    }

    int findNotification(HistoryTextFieldListener l) {
	for (int i=0;i<notificationList.size();i++) {
	    if (l==(HistoryTextFieldListener)notificationList.elementAt(i)) {
		return i;
	    }
	}
	return -1;
    }

    public void setText(String s){
	current = s;
	super.setText(s);
    }

    public HistoryTextField(){
	this(DEFAULT_TEXT_FIELD_WIDTH, CHOICE_SIZE);
    }
    
    public HistoryTextField(String s) {
	this(s, DEFAULT_TEXT_FIELD_WIDTH, CHOICE_SIZE);
    }

    /**
     * size is the history capacity and w the field width passed to the superclass; the no-argument
     * constructor uses 20 for both.
     */
    public HistoryTextField(int size, int w) {
	super(w);
	textFieldWidth = w;
	init(size);
    }

    public HistoryTextField(String s, int size, int w) {
	super(s);
	textFieldWidth = w;
	init(size);
    }

    private void init(int size){
	choiceList = new Vector(size);
	choice_size = size;
	addFocusListener(this);
	addKeyListener(this);
	notificationList = new Vector(10);
    }

    /**
     * Null or empty text is not recorded. A match already present is moved to the newest end
     * instead of being duplicated, leaving currentPos unchanged, unless currentPos is 0, in which
     * case nothing moves. A new string evicts the oldest entry once the list holds choice_size
     * items, and it becomes the current position.
     */
    public void add(String s, boolean ignoreCase) {
 	if (s==null || s.equals("")) return;
	int i = find(s, ignoreCase);
	if (i>=0) {
	    if (currentPos==0) {
		return;
	    }
	    String fs = (String)(choiceList.elementAt(i));
	    // remove then add to avoid duplication
	    choiceList.removeElementAt(i);
	    choiceList.addElement(fs);
	}
	else {
	    if (choiceList.size()>=choice_size) {
		choiceList.removeElementAt(0);
	    }
	    choiceList.addElement(s);
	    currentPos = choiceList.size()-1;
	}
    }

    private void promptNotFound() {
	getToolkit().beep();
    }


    public String getNextChoice() {
	if (choiceList.size()==0) return null;
	// Stepping stops at either end and returns null, which keyPressed turns into a beep.
	if (currentPos==choiceList.size()-1) return null;
	return (String)(choiceList.elementAt(++currentPos));
    }

    public String getPrevChoice(){
	if (choiceList.size() == 0) return null;
    	if (currentPos==0) return null;
	return (String)(choiceList.elementAt(--currentPos));
    }
    
    // Find the current string in the history
    // return -1 if not there
    int find(String s, boolean ignoreCase){
	int sz = choiceList.size();
	boolean res = false;
	String s0 = null;		
	for (int i=0; i<sz; i++) {
	    s0 = (String)choiceList.elementAt(i);
	    res = ignoreCase ? s0.equalsIgnoreCase(s) : s0.equals(s);
	    if (res) return i;
	}
	return -1;
    }

    public void keyPressed(KeyEvent ke){
	int key = ke.getKeyCode();
	String s;
	if (key==KeyEvent.VK_UP) {	    
	    ke.consume();
	    // Example: history a, b with currentPos 1 and typed text c; c is appended, currentPos
	    // becomes 2, and getPrevChoice then shows b.
	    if (currentPos==choiceList.size()-1) {
		s = getText();
		add(s, false);
	    }
	    s = getPrevChoice();
	    if (s!=null) {
		setText(s);
		selectAll();
	    }
	    else {
		promptNotFound();
	    }
	}
	else if (key==KeyEvent.VK_DOWN) {
	    ke.consume();
	    s = getNextChoice();
	    if (s!=null) {
		setText(s);
		selectAll();
	    }
	    else {
		promptNotFound();
	    }
	}
	else if (key==KeyEvent.VK_ESCAPE) {
	    ke.consume();
	    notifySubscriberOfCancellation();
	
	}
	else if (key==KeyEvent.VK_ENTER) {	    
	    ke.consume();
	    notifySubscriberOfEnter(getText());	    
	}
    }

    /**
     * Listeners are called in registration order while the field's lock is held, so add and remove
     * calls from other threads wait until the loop ends.
     */
    synchronized void notifySubscriberOfCancellation() {
	int n = notificationList.size();
	for (int i=0; i<n; i++) {
	    HistoryTextFieldListener l = (HistoryTextFieldListener)(notificationList.elementAt(i));
	    l.textFieldCancelled(this);
	}
    }

    synchronized void notifySubscriberOfEnter(String s) {
	int n = notificationList.size();
	for (int i=0; i<n; i++) {
	    HistoryTextFieldListener l = (HistoryTextFieldListener)(notificationList.elementAt(i));
	    l.textFieldEntered(this, s);
	}
    }

    public void keyReleased(KeyEvent ke) {
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void textValueChanged(TextEvent te) {
    }

    public void focusGained(FocusEvent evt) {
	selectAll();
    }

    /**
     * Collapses the selection to the caret, so no highlighted text remains after focus leaves.
     */
    public void focusLost(FocusEvent evt) {
	int i = getCaretPosition();
	select(i, i);
    }
}
