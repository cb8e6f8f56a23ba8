package sun.jws.awt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;

import sun.jpro.i18n.I18N;
import sun.jws.base.Globals;
import sun.jws.base.Session;

/**
 * Dialog whose title, font and colors come from i18n properties.
 */
public class UserDialog extends Dialog {
    /**
     * name of ioc tool, used in i18n.
     */
    protected String name;

    /**
     * coordinate where this window was last moved to (either by
     * us or by the user).
     */
    private Integer top, left;

    /**
     * should show method be asynchronous (in thread).
     */
    private boolean threaded = true;

    /**
     * call the super class constructor with product from info and
     * title depending on name (i18n'd)
     *
     * @param threaded show a modal dialog in its own thread.
     * @param name name.
     * @param parent parent frame.
     * @param modal modal.
     */
    public UserDialog(boolean threaded,
		      String name,
		      Frame parent,
		      boolean modal) {
	// The title is an optional product prefix followed by the localized "<name>.title". Either
	// part may be empty, so the title can be the empty string.
	super(parent, (I18N.getBoolean("jws.showproductnameindialogtitles",
				       false)
		       ? I18N.fmtMsg("sun.jws.awt.UserDialog.FMT.0",
				     Globals.getProductName(),
				     I18N.getMsg("sun.jws.awt.UserDialog.-co-__"))
		       : "") + (I18N.getMessage(name + ".title") != null
			   ? I18N.getMessage(name + ".title")
			   : ""), modal);

	this.name = name;
	this.threaded = threaded;

	Font f = I18N.getFont(name + ".font");
	if (f != null) {
	    setFont(f);
	}

	Color c = I18N.getColor(name + ".background");
	if (c != null) {
	    setBackground(c);
	}
	c = I18N.getColor(name + ".foreground");
	if (c != null) {
	    setForeground(c);
	}

	// setCoord calls win.move, which dispatches to the move override here. A saved location
	// therefore fills top and left, and show() then keeps that location instead of centering.
	UserFrame.setCoord(this, name);
    }

    // Constructor variants with a different argument order.
    public UserDialog(boolean threaded,
		      String name,
		      Frame parent) {
	this(threaded, name, parent, false);
    }

    public UserDialog(boolean threaded,
		      Frame parent,
		      String name) {
	this(threaded, name, parent, false);
    }

    public UserDialog(boolean threaded,
		      Frame parent,
		      String name,
		      boolean modal) {
	this(threaded, name, parent, modal);
    }

    public void move(int x, int y) {
	// Recording any move marks the dialog as placed, so later shows never recenter it.
	top = new Integer(y);
	left = new Integer(x);
	super.move(x, y);
    }

    /**
     * center the dialog the first time it is shown, and show a
     * modal dialog in its own thread when threaded.
     */
    public void show() {
	// The dialog is centered only while it has never been moved. A dialog larger than the screen
	// gets negative coordinates.
	if (top == null || left == null) {
	    // center on the screen the first time it is shown.
	    Dimension sz = getSize();
	    Dimension screenSz = Toolkit.getDefaultToolkit().getScreenSize();
	    move ((screenSz.width - sz.width) / 2,
		  (screenSz.height - sz.height) / 2);
	}

	// A modal show blocks its caller. Starting a thread lets this method return at once. Non-modal
	// dialogs, or threaded=false, show directly.
	if (threaded && isModal()) {
	    UserDialogShowThread showThread =
		new UserDialogShowThread(this);
	    showThread.start();
	} else {
	    asynchShow();
	}
    }

    /**
     * call java.awt.Dialog.show.
     */
    protected void asynchShow() {
	super.show();
    }

    // busyLevel for keeping track of how busy this window is.
    int busyLevel = 0;

    public boolean action(String cmd, Event evt) {

	// A null cmd throws here.
	if (cmd.equals("setbusy")) {
	    setBusy();
	    return true;
	}

	if (cmd.equals("setnotbusy")) {
	    setNotBusy();
	    return true;
	}

	return false;
    }


    /**
     * set this window to show the busy cursor.
     */
    public void setBusy() {
	// Busy calls nest. After two setBusy calls and one setNotBusy, the wait cursor stays until the
	// second setNotBusy.
	if (busyLevel==0) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	busyLevel++;
    }

    /**
     * set this window to show the normal cursor.
     */
    public void setNotBusy() {
	// Extra setNotBusy calls are ignored, so the level never goes below zero.
	if (busyLevel > 0) {
	    busyLevel--;
	    if (busyLevel == 0) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	}
    }

    /**
     * cancel this window. when pressing the cancel button this method
     * is called. this dialog is hidden, not destroyed (see
     * ErrorDialog for a similar example). we don't set i18n focus
     * here, since we might have been run by a threaded show method.
     */
    protected void cancel() {
	hide();
    }

    /**
     * handle user input.
     *
     * @param evt the event.
     */
    public boolean handleEvent(Event evt) {
	// The close box hides the dialog through cancel(), which subclasses may override. It does not
	// dispose the dialog. Close and F1 are consumed; everything else goes to the superclass.
	if (evt.id == Event.WINDOW_DESTROY) {
	    // window close box
	    cancel();
	} else if (evt.id == Event.KEY_ACTION
		   && evt.key == Event.F1) {
	    Session.showHelp("jdoc:/lib/html/help/toc.html");
	} else {
	    return super.handleEvent(evt);
	}
	return true;
    }
} // UserDialog
