/*
 * Turns raw mouse and key events into select, extend-select and click callbacks and key-map
 * actions for subclasses to override; each callback here returns false.
 */
package sun.jws.awt;

import java.awt.Event;
import java.awt.Panel;

import sun.jws.util.DebugImpl;

public class EventPanel extends Panel {

    public int  debugID = DebugImpl.getNextID();

    protected KeyMap keyMap;

    boolean selectStarted, mouseMoved;
    int downX, downY, clickCount;
    long downWhen;

    public EventPanel() {
	keyMap  = new KeyMap();
    }

    public boolean mouseDown(Event evt, int x, int y) {
	
	// The press position is kept for the drag threshold.
	downX  = x;
	downY  = y;
	mouseMoved = false;

	// Only Shift on its own counts here; Shift together with another modifier falls through to the
	// click checks.
	if (evt.modifiers == Event.SHIFT_MASK) {
	    return mouseStartExtendSelect(x, y);
	} else if (downWhen != 0 && evt.when < downWhen + 300) {
	    clickCount++;
	    downWhen = evt.when;
	    return mouseClick(evt, x, y, clickCount, 0);
	} else {
	    clickCount = 1;
	    downWhen = evt.when;
	    return mouseStartSelect(evt, x, y);
	}
    }

    public boolean mouseDrag(Event evt, int x, int y) {
	if (!mouseMoved) {
	    // Drags under 5 pixels on both axes from the press are ignored until the first larger
	    // move: after a press at (10,10), (13,12) is ignored and (15,10) starts extending.
	    if (Math.abs(x - downX) < 5 && Math.abs(y - downY) < 5)
		return false;
	    mouseMoved = true;
	}

	return mouseExtendSelect(evt,x,y);
    }

    public boolean mouseUp(Event evt, int x, int y) {

	if (evt.modifiers == Event.SHIFT_MASK) {
	    return true;
	}

	if (mouseMoved) {
	    return mouseEndSelect(evt, x, y);
	}

	// Multiple clicks were already reported on press, so the release reports nothing; a plain
	// press is reported as a single click here.
	if (clickCount > 1) {
	    return false;
	}

	selectStarted = false;

	return mouseClick(evt,x,y,1,0);
    }

    public boolean mouseStartExtendSelect(int x, int y) {
	return false;
    }

    public boolean mouseStartSelect(Event evt, int x, int y) {
	return false;
    }

    public boolean mouseEndSelect(Event evt, int x, int y) {
	return false;
    }

    public boolean mouseExtendSelect(Event evt, int x, int y) {
	return false;
    }

    public boolean mouseClick(Event evt, int x, int y,
				int clicks, int button) {
	return false;
    }

    
    public boolean keyDown(Event evt, int key) {
	
  	// Keys with a mapped action go to keyboardAction first and reach the default handler only if
  	// it declines.
  	String action = keyMap.action(evt, key);

	if (action != null) {
	    if (keyboardAction(evt, action)) 
		return true;
	}

	boolean result = super.keyDown(evt, key);

	return result;
    }


    public boolean keyboardAction(Event evt, String action) {
	return false;
    }

    /**
     * Decides only from the key map: press and action events with a mapped action give true, and
     * all other events give false.
     */
    protected boolean eventWillBeHandled (Event evt) {
	String	action;

	switch (evt.id) {

	case Event.KEY_PRESS:
	case Event.KEY_ACTION:
	    action = keyMap.action(evt, evt.key);
	    return (action != null);

	case Event.KEY_RELEASE:
	case Event.KEY_ACTION_RELEASE:
	    return false;
	}

	return false;
    }

}
