/*
 * Shows one Page in an AWT panel and turns mouse and keyboard input into selection, editing,
 * scrolling and per-tag events. The constructor starts a PagePanelQueue thread. validate, layout
 * and the events accepted by eventWillBeHandled are queued on it instead of running on the
 * caller's thread. Queued input comes back through PagePanelEvent.fire into handleQueuedEvent,
 * which dispatches it while holding the document's tag lock. The panel keeps its own copies of the
 * bubble and edit modes so a page set later by setPage takes them on. deleteSelf or a
 * WINDOW_DESTROY stops the queue and drops it.
 */
package sun.jws.html;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

import sun.jws.awt.EventPanel;
import sun.jws.util.InvalidTreeException;

class PagePanel extends EventPanel {
    /**
     * Null until setPage is given a page and again after deleteSelf; the mouse handlers check it,
     * while most keyboardAction branches use it directly and so expect a page to be set.
     */
    Page page;
    DocumentWindow window;
    /**
     * TagView that was under the pointer at the last mouse move; it drives the
     * mouse.leave/mouse.enter pairing and receives the PreviousTab and NextTab actions.
     */
    private TagView focusTag;
    int oldX, oldY;
    /**
     * Created and started in the constructor, so validate and layout can use it at once; it
     * becomes null after deleteSelf or a WINDOW_DESTROY event.
     */
    PagePanelQueue threadedQueue;
    /**
     * Cached modes, pushed to each page in setPage and refreshed from the page by the getters;
     * copyMode lets selection gestures reach the page even when edit mode is off.
     */
    protected boolean bubbleMode = false;
    protected boolean editMode = false;
    protected boolean copyMode = true;

    /**
     * TagView that accepted start.select; it receives extend.select until mouseEndSelect or
     * mouseExit posts end.select and clears it.
     */
    TagView selectedTagView;

    /**
     * A null layout means children keep the bounds they are given; nothing moves them
     * automatically.
     */
    PagePanel(DocumentWindow sw) {
        window = sw;
        setLayout(null);
        // The queue must exist before the first validate or layout call, since both dereference
        // it.
        threadedQueue = new PagePanelQueue(this);
        threadedQueue.start();

    }

    void delete() {
        deleteSelf();
    }

    /**
     * Hides and detaches the panel before dropping its references. A second call does nothing
     * beyond clearing fields, because the parent and the queue are already gone. Afterwards
     * threadedQueue is null, so validate and layout must not be called again (handleEvent then
     * queues nothing).
     */
    void deleteSelf() {
         setVisible(false);
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.validate();
        }
        window = null;
        focusTag = null;
        page = null;
        if(threadedQueue != null) {
            threadedQueue.stop();
            threadedQueue = null;
        }
    }

    protected void setPage(Page newPage, int top) {
        page = newPage;
        // Clear the old contents before showing the new page
        clear();
        if (page != null) {
            page.show(window, this, top);
            // Modes are applied after show, so a page replacing another inherits whatever was set
            // on the panel, even while no page was shown.
            page.setBubbleMode(bubbleMode);
            page.setEditMode(editMode);
        }
    }

    /**
     * Converts this <code>PagePanel</code> to a <code>String</code>
     * representation.
     * @return the string representation of this <code>PagePanel</code>.
     */
    public String toString() {
        Rectangle shape = bounds();
        return debugID+" "+"sun.jws.html.PagePanel["+shape.x+","+shape.y+","+shape.width+"x"+shape.height+"]";
    }

    /**
     * Queues validation instead of validating right away.
     */
    public void validate() {
	threadedQueue.addToQueue(new PagePanelValidateEvent());
    }

    /**
     * Runs the inherited validation directly; calling validate here would only queue another
     * event.
     */
    public void asynchValidate() {
	super.validate();
    }

    /**
     * Queues layout instead of laying out right away.
     */
    public void layout() {
	threadedQueue.addToQueue(new PagePanelLayoutEvent());
    }



    /**
     * Waits on up to three locks in a fixed order: tag, then view, then window. Each defaults to
     * the window, and the tag lock falls back to the view lock when the page has no tag. Java
     * monitors are re-entrant, so nesting the same object twice is harmless.
     */
    void asynchLayout() {
	Object tagSynchObj = window;
	Object viewSynchObj = window;
	Object windowSynchObj = window;
	// A local copy keeps the same page through the whole method, even if setPage or deleteSelf
	// changes the field meanwhile.
	Page page = this.page;

	if (page != null) {
	    // Both lock objects are read under the page's monitor, so they come from one consistent
	    // state.
	    synchronized (page) {
		viewSynchObj = page.getSynchObj();
		if (page.tag != null) {
		    tagSynchObj = page.tag.getSynchObj();
		} else {
		    tagSynchObj = viewSynchObj;
		}
	    }
	}

	synchronized (tagSynchObj) {
	    synchronized (viewSynchObj) {
		synchronized (windowSynchObj) {
		    if (page != null) {
			Dimension d = size();
			// The page learns the panel's current size before the inherited layout positions any
			// children.
			page.updateViewAreaSize(d.width, d.height);
		    }
		    super.layout();
		}
	    }
	}
    }

    public void clear() {
        Dimension d = size();
        // getGraphics returns null when the panel is not displayable, so clearing is then skipped;
        // the context is disposed because it was created here.
        Graphics g = getGraphics();
        if (g != null) {
            g.clearRect(0, 0, d.width, d.height);
	    g.dispose();
	    g = null;
        }

        debugPaintBorder();
    }


    public void paint(Graphics g) {
        debugPaintBorder();

        if (page != null) {
            page.repaint(g);
        }
    }

    public void print(Graphics g) {
    }


    protected void debugPaintBorder() {
    }


    /**
     * Always consumes the click. Focus goes to the component the event targets, or to this panel
     * when the target is not a Component.
     */
    public boolean mouseClick(Event evt, int x, int y, int cCount, int button) {
        Component target = this;
        if (evt.target instanceof Component) {
            target = (Component) evt.target;
        }
        target.requestFocus();

        if (page != null) {
            // Word and line selection need edit or copy mode; a single click only shows the
            // cursor.
            if (page.editMode() || copyMode) {
                page.setCursorVisible(true);

                if (cCount == 2) { // double-click
                    page.mouseSelectWord(evt, x, y);
                } else if (cCount == 3) { // triple-click
                    page.mouseSelectLine(evt, x, y);
                }
            }

            // Only cCount 1 or 2 reach the TagView; for a triple click (cCount 3) the page selects
            // the line but no tag event is posted.
            TagView t = page.findTagView(x, y);
            if (t != null) {
		if(cCount == 1) {
		    t.postEvent("click", evt);
		} else if(cCount == 2) {
		    t.postEvent("doubleClick", evt);
		}
            }
        }

        target.requestFocus();
        return true;
    }


    public boolean mouseMove(Event evt, int x, int y) {
        if (page == null) {
            return false;
        }

        // A nested window forwards the move to its parent's inner panel, offset by its own bounds;
        // a child at (20,30) reports a point (5,5) as (25,35). Only the root panel tracks
        // focusTag.
        if (window != null && !window.isRoot()) {
            Rectangle docBounds = window.getBounds();
            return window.getParentDocumentWindow().getInnerPanel().mouseMove(evt, x + docBounds.x, y + docBounds.y);
        } else {
            // A change of tag posts mouse.leave to the old one and mouse.enter to the new one;
            // every move also posts mouse.move to the tag under the pointer.
            TagView t = page.findTagView(x, y);
            if(focusTag != null && focusTag != t) {
                focusTag.postEvent("mouse.leave", evt);
            }
            if(t != null) {
                if(focusTag != t) {
                    t.postEvent("mouse.enter", evt);
                }
                t.postEvent("mouse.move", evt);
            }
            focusTag = t;
        }
        return true;
    }


    /**
     * Reusing mouseMove makes entering the panel post mouse.enter to whatever tag lies under the
     * pointer.
     */
    public boolean mouseEnter(Event evt, int x, int y) {
        return mouseMove(evt, x, y);
    }


    /**
     * Leaving the panel ends any tag selection and hover state, so no TagView is left waiting for
     * end.select or mouse.leave.
     */
    public boolean mouseExit(Event evt, int x, int y) {
        if (page != null) {
            if (selectedTagView != null) {
                selectedTagView.postEvent("end.select", evt);
                selectedTagView = null;
            }
            if (focusTag != null) {
                focusTag.postEvent("mouse.leave", evt);
                focusTag = null;
            }
        }
        return true;
    }


    /**
     * Uses window before checking page, so a window must still be attached.
     */
    public boolean mouseStartSelect(Event evt, int x, int y) {
        if (!window.getHasFocus()) {
            window.setHasFocus(true);
        }

        if (page != null) {
            if (selectedTagView != null) {
                selectedTagView.postEvent("end.select", evt);
                selectedTagView = null;
            }

            // postEvent reports whether the tag consumed the event; only an unconsumed start lets
            // the page begin its own text selection.
            boolean eventCaught = false;
            selectedTagView = page.findTagView(x, y);
            if (selectedTagView != null) {
                eventCaught = selectedTagView.postEvent("start.select", evt);
	    }

            if ((page.editMode() || copyMode) && !eventCaught) {
                page.mouseStartSelect(evt, x, y);
            }
        }
        return true;
    }


    /**
     * The tag keeps receiving extend.select; the page extends its own selection only when the tag
     * did not consume it and edit or copy mode is on.
     */
    public boolean mouseExtendSelect(Event evt, int x, int y) {
        if (page != null) {
            boolean eventCaught = false;
            if (selectedTagView != null) {
                eventCaught = selectedTagView.postEvent("extend.select", evt);
            }

            if ((page.editMode() || copyMode) && !eventCaught) {
                page.mouseExtendSelect(evt, x, y);
            }
        }
        return true;
    }


        
    /**
     * The tag gets its end.select first; the page ends its selection only when the tag did not
     * consume it.
     */
    public boolean mouseEndSelect(Event evt, int x, int y) {
        if (page != null) {
            boolean eventCaught = false;
            if (selectedTagView != null) {
                eventCaught = selectedTagView.postEvent("end.select", evt);
                selectedTagView = null;
            }

            if ((page.editMode() || copyMode) && !eventCaught) {
                page.mouseEndSelect(evt, x, y);
            }
        }
        return true;
    }


    void saveDocument() {
	try {
	    // page.tag must be a Document; an unsupported encoding raises an IOException and lands in
	    // the catch below.
	    String page_enc = ((Document)page.tag).getEncoding();
	    FileOutputStream fileout = new FileOutputStream("/tmp/save.html");
	    try {
		System.out.println("PagePanel.saveDocument(): writing also to /tmp/save.html ...");
		OutputStreamWriter filewriter = new OutputStreamWriter(fileout, page_enc);
		BufferedWriter out = new BufferedWriter(filewriter);
		page.tag.write(out);
		// The flush is required because the finally closes only the underlying stream, which would
		// discard text still held in the BufferedWriter.
		out.flush();
	    } finally {
		fileout.close();
	    }
	} catch (IOException e) {
	    // Failed saves are reported in the status line
	    window.setStatusMessage("Unable to save /tmp/save.html: " + e);
	    e.printStackTrace();
	}
    }


    /**
     * Maps a named action to edit, scroll or navigation behaviour. Each recognised name returns
     * true and an unknown one returns false, so the caller can pass it on. Example: NextItem with
     * Ctrl held and edit mode off posts a forward action; without modifiers and with a
     * TextComponent as target it does nothing, but still returns true.
     */
    public boolean keyboardAction(Event evt, String action) {


        // Every action clears the status line before anything else, including actions that are not
        // recognised.
        window.setStatusMessage("");

	if(action.equals("NextItem")) {
	    if (page.editMode()) {
		page.cursorRight(evt.modifiers);
	    } else {
		// With a modifier held, post a "forward" action instead of scrolling
		if ((evt.modifiers & (Event.CTRL_MASK | Event.META_MASK | Event.ALT_MASK)) != 0) {
		    postEvent(new Event(null, Event.ACTION_EVENT, "forward"));
		    return true;
		}
		// if we aren't on a textcomponent, send to page
		if (!(evt.target instanceof TextComponent)) {
		    page.scrollAction(7, 0);
		    return true;
		}
	    }
	    return true;
	}

	// The tab action is forwarded as an ACTION_EVENT whose argument is the action name; with no
	// hovered tag nothing happens.
	if(action.equals("PreviousTab") | action.equals("NextTab")) {
	    if (focusTag != null) {
		focusTag.postEvent(action, new Event(null, Event.ACTION_EVENT, action));
	    }
	    return true;
	}

	if(action.equals("PreviousItem")) {
	    if (page.editMode()) {
		page.cursorLeft(evt.modifiers);
	    } else {
		// With a modifier held, post a "back" action instead of scrolling
		if ((evt.modifiers & (Event.CTRL_MASK | Event.META_MASK | Event.ALT_MASK)) != 0) {
		    postEvent(new Event(null, Event.ACTION_EVENT, "back"));
		    return true;
		}
		// If we aren't on a textcomponent, send to page
		if (!(evt.target instanceof TextComponent)) {
		    page.scrollAction(6, 0);
		    return true;
		}
	    }
	    return true;
	}

	// Vertical and page actions yield only to a TextArea target, whereas horizontal, Home and End
	// yield to any TextComponent, so Up or Down in a single-line text field still scrolls the
	// page.
	if(action.equals("UpLine")) {
	    if (page.editMode()) {
		page.cursorUp(evt.modifiers);
	    } else {
		// if we aren't on a textarea, send to page
		if (!(evt.target instanceof TextArea)) {
		    page.scrollAction(1, 0);
		    return true;
		}
	    }

	    return true;
	}


	if(action.equals("DownLine")) {
	    if (page.editMode()) {
		page.cursorDown(evt.modifiers);
	    } else {
		// If we aren't on a textarea, send to page
		if (!(evt.target instanceof TextArea)) {
		    page.scrollAction(2, 0);
		    return true;
		}
	    }

	    return true;
	}


	if(action.equals("Home")) {
	    if (page.editMode()) {
		page.cursorHome(evt.modifiers);
	    } else {
		// If we're not on a textfield, send to page
		if (!(evt.target instanceof TextComponent)) {
		    page.scrollAction(5, 0);
		}
	    }

	    return true;
	}


	if(action.equals("End")) {
	    if (page.editMode()) {
		page.cursorEnd(evt.modifiers);
	    } else {
		// If we're not on a textfield, send to page
		if (!(evt.target instanceof TextComponent)) {
		    // Home and End share the first argument and differ only in the second, 0 versus
		    // page.height.
		    page.scrollAction(5, page.height);
		}
	    }

	    return true;
	}


	if(action.equals("PageUp")) {
	    if (page.editMode()) {
		page.cursorPageUp(evt.modifiers);
	    } else {
		// If we aren't on a textarea, send to page
		if (!(evt.target instanceof TextArea)) {
		    page.scrollAction(3, 0);
		}
	    }

	    return true;
	}


	if(action.equals("PageDown")) {
	    if (page.editMode()) {
		page.cursorPageDown(evt.modifiers);
	    } else {
		// If we aren't on a textarea, send to page
		if (!(evt.target instanceof TextArea)) {
		    page.scrollAction(4, 0);
		}
	    }

	    return true;
	}


	// Editing keys act only in edit mode but are consumed in either mode.
	if(action.equals("BackSpace")) {
	    if (page.editMode()) {
		backSpace();
	    }

	    return true;
	}

	if(action.equals("Delete")) {
	    if (page.editMode()) {
		deleteChar();
	    }

	    return true;
	}


	if(action.equals("CarriageReturn")) {
	    if (page.editMode()) {
		newLine();
	    }

	    return true;
	}

	// Undo and redo are passed to the page whatever the edit mode.
	if(action.equals("undo")) {
	    page.unDo();
	    return true;
	}

	if(action.equals("redo")) {
	    page.reDo();
	    return true;
	}

	if(action.equals("Reload")) {
	    postEvent(new Event(null, Event.ACTION_EVENT, "reload"));
	    return true;
	}


	if(action.equals("Stop")) {
	    window.stop();
	    return true;
	}


	if(action.equals("Help")) {
	    postEvent(new Event(null, Event.ACTION_EVENT, "help"));
	    return true;
	}


	// Recognised and consumed with no further effect.
	if(action.startsWith("NewTag.")) {
	    return true;
	}

	if(action.equals("TextSearch")) {
	    find("find");
	    return true;
	}


	if(action.equals("FindAgain")) {
	    find("find.again");
	    return true;
	}


	if(action.equals("TextReplace")) {
	    return true;
	}

    // Saving is a recognised action, so it returns true.
    if (action.equals("SaveFile")) {
        saveDocument();
        return true;
    }



	// DEBUG ACTIONS

	if (action.equals("Debug.Refresh.Page")) {
            window.redisplay();
	    return true;
	}

	// The actions below are recognised only while Debug.g.on() returns true; otherwise they fall
	// through to false.
	if (Debug.g.on()) {
	    if(action.startsWith("Debug.Test")) {
		// Takes the digits after the ten-character prefix Debug.Test, so Debug.Test2 runs test 2.
		// A number outside 0 to 3 only prints; a non-numeric suffix throws NumberFormatException.
		int testNumber = Integer.parseInt(action.substring(10));
		Debug.g.println("Debug test #" + testNumber);

		switch (testNumber) {
		case 0: debugTest0(); break;
		case 1: debugTest1(); break;
                case 2: debugTest2(); break;
                case 3: debugTest3(); break;
		}
		return true;
	    }

	    if (action.equals("Debug.displaytoggle")) {
		// This branch is reached only while on, so the call always passes false.
		Debug.g.enable(!Debug.g.on());
		System.out.println("Debug " + (Debug.g.on() ? "on" : "off"));
		return true;
	    }


	    if (action.equals("Debug.Clear.Page")) {
		clear();
		return true;
	    }


	    if (action.equals("Debug.EditMode.Toggle")) {
		Debug.g.println("Setting edit mode to: " + !editMode);
		setEditMode(!editMode);
		return true;
	    }


	    if (action.equals("Debug.Print.Tag.Stack")) {
		page.tag.display(0, true);
		return true;
	    }


	    if (action.equals("Debug.Print.Display.Stack")) {
		page.display(0, true);
		return true;
	    }


	    if (action.equals("Debug.DumpBlock")) {
		// Locate the layout manager that contains the range the cursor is on
		TagView para = page.getCursorPos().viewable.getTagView().getLayoutManager();
		if (para != null && para instanceof Paragraph) {
		    ((Paragraph)para).print(Debug.g);
		}
		return true;
	    }


	    if (action.equals("Debug.Draw.Page")) {
		page.draw();
		return true;
	    }


	    if (action.equals("Debug.Invalidate.Page")) {
		page.invalidate();
		return true;
	    }

	    if (action.equals("Debug.ShowBubbleMode")) {
		page.setBubbleMode(true);
		return true;
	    }

	    if (action.equals("Debug.HideBubbleMode")) {
		page.setBubbleMode(false);
		return true;
	    }

	    if (action.equals("Debug.TagNames")) {
		Enumeration e = TagViewClass.getNames();
		while(e.hasMoreElements()) {
		    System.out.println("\t" + (String) e.nextElement());
		}
		return true;
	    }
	}

	// Returning false leaves the action to whatever handles it next.
	return false;
    }


    public void setBubbleMode(boolean newMode) {
        bubbleMode = newMode;
        if (page != null) {
            page.setBubbleMode(bubbleMode);
        }
    }


    /**
     * Refreshes the cached flag from the page, so the value returned is also what setPage will
     * hand to the next page.
     */
    public boolean bubbleMode() {
        if (page != null) {
            bubbleMode = page.bubbleMode();
        }
        return bubbleMode;
    }


    public void setEditMode(boolean newMode) {
        editMode = newMode;
        if (page != null) {
            page.setEditMode(editMode);
        }
    }


    public boolean editMode() {
        if (page != null) {
			editMode = page.editMode();
        }
        return editMode;
    }


    /**
     * Returns the selected characters, or an empty string when there is no selection, the
     * selection is empty, or it spans a non-Text tag whose view reports isDelimiter. Example: a
     * selection covering ab inside a single Text yields ab.
     */
    public String getSelectionText() {
        Selection selection = page.getSelection();
	StringBuffer findString = new StringBuffer("");

	if (selection == null || selection.isEmpty()) {
	    return findString.toString();
	}

	// Walks the selection position by position; the traversal below walks tags of a range built
	// from the first and last positions.
	TagSetTraversal tagPosTrav =
	    new TagSetTraversal(selection, 2);
	TagView t;
	TagPos startPos, endPos;
	TagSet set;
	boolean noDelimiter;

	tagPosTrav.getFirst();
	// Copies are taken because the same traversal is moved again with getLast and later getFirst.
	startPos = (TagPos) tagPosTrav.tagPos.clone();
	tagPosTrav.getLast();
	endPos = (TagPos) tagPosTrav.getEndOfCurrentRange().clone();
	set = new TagSet(new TagRange(startPos, endPos));

	TagSetTraversal tagTrav =
	    new TagSetTraversal(set, 0);
	tagTrav.getFirst();
	noDelimiter = true;
	// Stops at the first non-Text tag whose view is a delimiter; in that case nothing is
	// collected.
	while (noDelimiter && tagTrav.tag != null) {
	    t = page.findViewForTag(tagTrav.tag);
	    if (!(tagTrav.tag instanceof Text) && t.isDelimiter()) {
		noDelimiter = false;
		break;
	    }
	    tagTrav.getNext();
	}

	// Each position inside a Text contributes the one character at its offset.
	if (noDelimiter) {
	    tagPosTrav.getFirst();
	    while (tagPosTrav.tag != null && tagPosTrav.tagPos != null) {
		if (tagPosTrav.tag instanceof Text) {
		    findString.append(((Text)tagPosTrav.tag).contents[tagPosTrav.tagPos.offset]);
		}
		tagPosTrav.getNext();
	    }
	}
	return findString.toString();
    }


    /**
     * find.again with a stored search string searches at once without showing the dialog. With no
     * stored string it falls back to find, so the first FindAgain opens the dialog.
     */
    public void find(String findCmd) {
	// The find dialog is shared through the top-level document window
	DocumentWindow topWindow = window.getTopDocumentWindow();

	HtmlFindDialog findDialog = topWindow.getFindDialog();

	if (findCmd.equals("find.again")) {

	    FindTextController fc = window.getFindTextController();
	    String str = fc.findString;

	    if (str == null || str.length() == 0) {
		findCmd = "find";
	    } else {
		FindText.find(window, fc.findString, fc.ignoreCase, fc.findBackward, false);
	    }
	}

	if (findCmd.equals("find")) {
	    // The dialog is created once per top-level window and stored there, so nested windows
	    // share it.
	    if (findDialog == null) {
		findDialog = new HtmlFindDialog(page.getFrame(), window);
		topWindow.setFindDialog(findDialog);
	    }
	    findDialog.show();
	}
    }


    /**
     * Always sets window focus first; after that only keys aimed at this panel are handled here.
     */
    public boolean keyDown(Event evt, int key) {
        if (!window.getHasFocus()) {
            window.setHasFocus(true);
        }

        // Returning false leaves keys aimed at child components to those components.
        if (!(evt.target instanceof PagePanel)) {
            return false;
        }

	// The inherited handling gets the first chance; characters are inserted only when it declines.
	if (super.keyDown(evt, key)) {
	    return true;
	}

	// Outside edit mode the key is still consumed. Only a typed key inserts a character.
	if (page != null && page.editMode() && evt.id == Event.KEY_PRESS) {
	    asciiKey(evt, (char)key);
	}

	return true;
    }

    /**
     * manage the insertion of ASCII keystrokes.
     */

    void asciiKey(Event evt, char keyPress) {
        if (!window.getHasFocus()) {
            window.setHasFocus(true);
        }

	// Control characters, such as backspace (8) or newline (10), insert nothing here.
	if (Character.isISOControl(keyPress)) {
	    return;
	}

        if (page != null) {
	    page.insertText(keyPress);
	}
    }


    void backSpace() {
        if (page != null) {
	    page.backspace();
	}
    }


    void deleteChar() {
        if (page != null) {
	    page.deleteChar();
	}
    }


    void newLine() {
        if (page != null) {
	    page.insertNewLine();
        }
    }

    public boolean handleEvent(Event evt) {
    	if (evt.id ==  Event.WINDOW_DESTROY) {
     		// From here on the queue is gone, so every later event, validate and layout call skips
     		// queueing.
     		threadedQueue.stop();
    		threadedQueue = null;
    		return super.handleEvent(evt);
	}
	// Queued events are reported as handled at once and are processed later by handleQueuedEvent
	// on the queue thread. A panel deleted has no queue, yet AWT may still send it a mouse exit.
	if (threadedQueue != null && eventWillBeHandled(evt)) {
	    threadedQueue.addToQueue(new PagePanelEvent(evt));
	    return true;
	}
	return super.handleEvent(evt);
    }

    /**
     * Handles a queued event while holding the document's tag lock,
     * or the parent's lock when there is no document.
     */
    protected void handleQueuedEvent(Event evt) {

	Object synchObj = null;
	Component parent = getParent();
	// The parent's monitor is held only while the lock object is chosen; the panel must still have
	// a parent at this point.
	synchronized(parent) {
	    if (page != null && page.tag != null)
	    synchObj = page.tag.getSynchObj();
	    if (synchObj == null)
	    synchObj = parent;
	}

	// The whole dispatch runs under one lock, so queued handlers do not overlap other code holding
	// the same tag lock.
	synchronized (synchObj) {

	    boolean handled = false;

	    if (Debug.g.on()) {
		switch (evt.id) {

		// edit mode toggles are dispatched directly here
		case Event.ACTION_EVENT:
		    if ((evt != null) && (evt.arg != null) &&
			(evt.arg instanceof String)) {
			if (((String)evt.arg).equals("Debug.EditMode.Toggle")) {
			    handled = true;
			    keyboardAction(evt, (String)evt.arg);
			}
		    }
		    break;
		}
	    }
	    if (!handled) {
		super.handleEvent(evt);
	    }
	}
    }

    /**
     * Decides which events go to the queue. Key events qualify only when aimed at this panel,
     * mouse events always, ACTION_EVENT only for two arguments, and focus events never. Example: a
     * KEY_PRESS aimed at a TextField child returns false and is handled at once by the inherited
     * handleEvent.
     */
    protected boolean eventWillBeHandled(Event evt) {
	if (evt.target instanceof PagePanel &&
		super.eventWillBeHandled(evt)) {
	    return true;
	}
	switch (evt.id) {
	case Event.KEY_PRESS:
	case Event.KEY_RELEASE:
	case Event.KEY_ACTION:
	case Event.KEY_ACTION_RELEASE:
	    return evt.target instanceof PagePanel;
	case Event.MOUSE_DOWN:
	case Event.MOUSE_UP:
	case Event.MOUSE_MOVE:
	case Event.MOUSE_ENTER:
	case Event.MOUSE_EXIT:
	case Event.MOUSE_DRAG:
	    return true;
	case Event.ACTION_EVENT:
	    return evt.arg != null && 
		(evt.arg.equals("Debug.EditMode.Toggle") || evt.arg.equals("stop"));
	case Event.GOT_FOCUS:
	case Event.LOST_FOCUS:
	    return false;
	}
	return false;
    }


    // DEBUGGING TESTS


    /**
     * Builds an HTML tag tree with B, P, UL and LI children, verifies it
     * and displays it before and after canonify.
     */
    public void debugTest0() {

    	// Runs only when debugging is on; each verify below stops the test at the first step that
    	// leaves an invalid tree.
    	if (!Debug.g.on()) {
    		return;
    	}

    	Debug.g.println("TAG TEST 0");

    	Tag tag1 = null, tag2 = null, tag3 = null, tag4 = null;

    	// Build the test case
    	tag1 = new Tag("HTML");
    	try {
    	    tag1.verify();
    	} catch(InvalidTreeException e) {
    	    Debug.g.println(e);
    	    e.printStackTrace();
    	    return;
    	}

    	tag2 = new Tag("B");
    	tag1.appendChild(tag2);
   	try {
    	    tag1.verify();
    	} catch(InvalidTreeException e) {
    	    Debug.g.println(e);
    	    e.printStackTrace();
    	    return;
    	}

    	tag3 = new Tag("P");
    	try {
    	    tag1.verify();
   	} catch(InvalidTreeException e) {
    	    Debug.g.println(e);
    	    e.printStackTrace();
    	    return;
    	}

    	tag2.appendChild(tag3);
        try {
    	    tag1.verify();
   	} catch(InvalidTreeException e) {
    	    Debug.g.println(e);
    	    e.printStackTrace();
    	    return;
    	}

        tag3.appendChild(new Text("def"));
    	tag2.appendChild(new Text("abc"));

    	tag3 = new Tag("UL");
    	tag2.appendChild(tag3);

    	tag4 = new Tag("LI");
    	tag3.appendChild(tag4);
    	tag4.appendChild(new Text("xyz"));

    	try {
    	    tag1.verify();
    	} catch(InvalidTreeException e) {
    	    Debug.g.println(e);
    	    e.printStackTrace();
    	    return;
    	}

    	// Now do the actual test

    	Debug.g.println("===================================================");
    	tag1.display();

    	try {
    	    Debug.g.println("Calling canonify...\n");
    	    tag1.canonify();
    	} catch(InvalidTreeException e) {
    	    Debug.g.println("Unable to canonify!! " + e);
    	    e.printStackTrace();
    	}

    	Debug.g.println("\nAfter canonify\n");
    	tag1.display();
    	Debug.g.println("===================================================");
    }

    /**
     * Builds an HTML/BODY tag tree with B, P, UL, LI and nested B children,
     * verifies it and displays it before and after canonify.
     */
    public void debugTest1() {
        if (!Debug.g.on()) {
            return;
        }
        Debug.g.println("TAG TEST 1");
        Tag tag0 = null, tag1 = null, tag2 = null, tag3 = null, tag4 = null, tag5 = null;
        // Build the test case

        tag0 = new Tag("HTML");
        tag1 = new Tag("BODY");
        tag0.appendChild(tag1);
        try {
            tag0.verify();
        } catch(InvalidTreeException e) {
            Debug.g.println(e);
            e.printStackTrace();
            return;
        }

        tag2 = new Tag("B");
        tag1.appendChild(tag2);
        try {
            tag0.verify();
        } catch(InvalidTreeException e) {
            Debug.g.println(e);
            e.printStackTrace();
            return;
        }

        tag3 = new Tag("P");
        try {
            tag0.verify();
        } catch(InvalidTreeException e) {
            Debug.g.println(e);
            e.printStackTrace();
            return;
        }
        tag2.appendChild(tag3);
        try {
            tag0.verify();
        } catch(InvalidTreeException e) {
            Debug.g.println(e);
            e.printStackTrace();
            return;
        }
        tag3.appendChild(new Text("def"));
        tag2.appendChild(new Text("abc"));

        tag3 = new Tag("UL");
        tag2.appendChild(tag3);

        tag4 = new Tag("LI");
        tag3.appendChild(tag4);

        tag5 = new Tag("B");
        tag4.appendChild(tag5);
        tag5.appendChild(new Text("xyz"));

        try {
            tag0.verify();
        } catch(InvalidTreeException e) {
            Debug.g.println(e);
            e.printStackTrace();
            return;
        }

        // Now do the actual test

        Debug.g.println("===================================================");
        tag0.display();

        try {
            tag0.canonify();
        } catch(InvalidTreeException e) {
            Debug.g.println("Unable to canonify!! " + e);
            e.printStackTrace();
        }

        Debug.g.println("\nAfter canonify\n");
        tag0.display();
        Debug.g.println("===================================================");
    }

    /**
     * Builds a UL/LI/B tag tree, verifies it and displays it before and
     * after canonify.
     */
    public void debugTest2() {
        if (!Debug.g.on()) {
            return;
        }

        Debug.g.println("TAG TEST 2");
        Tag tag0 = null, tag1 = null, tag2 = null, tag3 = null, tag4 = null, tag5 = null;
        // Build the test case
        tag0 = new Tag("UL");
        tag1 = new Tag("LI");
        tag0.appendChild(tag1);
        tag2 = new Tag("B");
        tag1.appendChild(tag2);
        tag2.appendChild(new Text("xyz"));

        try {
            tag0.verify();
        } catch(InvalidTreeException e) {
            Debug.g.println(e);
            e.printStackTrace();
            return;
        }

        // Now do the actual test

        Debug.g.println("===================================================");
        tag0.display();

        try {
            tag0.canonify();
        } catch(InvalidTreeException e) {
            Debug.g.println("Unable to canonify!! " + e);
            e.printStackTrace();
        }

        Debug.g.println("\nAfter canonify\n");
        tag0.display();
        Debug.g.println("===================================================");
    }

    /**
     * Redisplays the page 100 times, waiting for each pass to finish,
     * then exits.
     */
    public void debugTest3() {
        if (!Debug.g.on()) {
            return;
        }

        // Each pass redisplays and then polls every 500 ms until page.workDone reaches 4, followed
        // by a one-second pause, so the 100 passes take at least 100 seconds.
        for (int i = 100; i > 0; i--) {
            Debug.g.println("redraw -- " + i);
	    window.redisplay();
	    while (page.workDone < 4) {
		try { Thread.sleep(500); } catch(Exception e) {};
	    }
	    try { Thread.sleep(1000); } catch(Exception e) {};
        }
	// Ends the whole JVM after the last pass.
	System.exit(0);
    }

}
