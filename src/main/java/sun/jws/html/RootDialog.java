/*
 * Frame base for dialogs: createBottomBtnPanel builds a row of labeled buttons, and action routes
 * each button press to an overridable hook by the ending of its action string. Every hook returns
 * true, reporting the event as handled, unless a subclass overrides it. setCurrentPage stores the
 * page such subclasses work on.
 */
package sun.jws.html;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;

import sun.jws.awt.UserTextButton;

class RootDialog extends Frame {
    protected Page curPage;

    public static void showDialog(Page page) {

    }

    RootDialog(String title) {
	super(title);
    }

    public void setCurrentPage(Page p) {
        curPage = p;
    }

    /**
     * OK and Cancel are always added; the flags insert Apply and Reset between them and Help at
     * the end.
     */
    protected Panel createBottomBtnPanel(boolean applyBtn,
					 boolean resetBtn,
                                         boolean helpBtn) {
	Panel buttons = new Panel();
	buttons.add(new UserTextButton("jws.ok"));
	if (applyBtn) {
	    buttons.add(new UserTextButton("jws.apply"));
	}
	if (resetBtn) {
	    buttons.add(new UserTextButton("jws.reset"));
	}
	buttons.add(new UserTextButton("jws.cancel"));
        if (helpBtn) {
            buttons.add(new UserTextButton("jws.help"));
        }
	return(buttons);
    }
    public boolean okBtnPress(Event evt, Object obj) {
	return true;
    }
    public boolean cancelBtnPress(Event evt, Object obj) {
	return true;
    }
    public boolean applyBtnPress(Event evt, Object obj) {
	return true;
    }
    public boolean resetBtnPress(Event evt, Object obj) {
	return true;
    }
    public boolean helpBtnPress(Event evt, Object obj) {
	return true;
    }

    public boolean action(Event evt, Object obj) {
	if (evt.target instanceof Button) {
	    String name = (String)evt.arg;
	    // Endings are checked in this order; an action string matching none of them, or a target
	    // that is not a Button, goes to Frame's action.
	    if (name.endsWith("ok")) {
		return(okBtnPress(evt, obj));
	    } else if (name.endsWith("apply")) {
		return(applyBtnPress(evt, obj));
	    } else if (name.endsWith("cancel")) {
		return(cancelBtnPress(evt, obj));
	    } else if (name.endsWith("reset")) {
		return(resetBtnPress(evt, obj));
	    } else if (name.endsWith("help")) {
		return(helpBtnPress(evt, obj));
	    }
	}
	return super.action(evt, obj);
    }
};
