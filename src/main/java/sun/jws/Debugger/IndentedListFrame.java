/*
 * Abstract base for debugger windows that show an IndentedList. The constructor stores the
 * debugger, the controller and a help property, then calls the subclass's makeGUI. makeGUI must
 * create list, because the constructor calls list.show() right after it. Close and help commands
 * are handled here, and the IndentedListCallback methods do nothing unless a subclass overrides
 * them.
 */
package sun.jws.Debugger;

import java.awt.BorderLayout;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ClientDataCallback;
import sun.jws.awt.IndentedList;
import sun.jws.awt.IndentedListCallback;
import sun.jws.awt.IndentedListItem;
import sun.jws.awt.UserFrame;
import sun.jws.base.DocumentController;
import sun.jws.base.Session;
import sun.jws.env.BasicFrame;

//
//	IndentedListFrame
//
public abstract class IndentedListFrame
extends UserFrame
implements IndentedListCallback, ClientDataCallback {
	protected Debugger debugger;
	protected DocumentController dc;
	/**
	 * Names the help resource key in the form "button.jws.help.<property>.url".
	 */
	protected String property;
	protected IndentedList list;

//---
// IndentedListFrame Constructor
//---

	public IndentedListFrame(Debugger db, BasicFrame frame,
		DocumentController docControl, String aName,
		String aProperty) {
		super(aName);
		setUseSessionRegistry(false);

		debugger = db;
		dc = docControl;
		property = aProperty;
		setLayout(new BorderLayout());
		// Runs before the subclass constructor body has run, so makeGUI can only rely on what is
		// set above this point.
		makeGUI();
		list.show();
	}

	public abstract void makeGUI();

	public boolean handleEvent(Event evt) {
		switch (evt.id) {
		  // A window-close request only hides the frame, so the same instance can be shown again
		  // later.
		  case Event.WINDOW_DESTROY:
			hide();
			return true;
		}
		return super.handleEvent(evt);
	}

	public boolean action(Event evt, Object action) {
		if (action instanceof String) {
			String cmd = (String)action;
			if (cmd.equals("jws.debug-dialog.close")) {
				hide();
			} else if (cmd.equals("jws.debug-dialog.help")) {
				// For example, property "threads" gives "button.jws.help.threads.url". If that key
				// has no non-localized value, a message naming the key is shown instead of the
				// help. Session.showHelp is passed the key, not the looked-up value.
				String helpURL = "button.jws.help." + property + ".url";
				String url = I18N.getNonLocalizedString(helpURL);
				if (url == null || url.length() == 0) {
					debugger.showMessage(
					I18N.getMsg("sun.jws.Debugger.IndentedListFrame.help__resource__not__de.2") +
					helpURL);
					return true;
				}
				Session.showHelp(helpURL);
			}
		}
		// Close and successful help both reach this line and return false. Only the
		// missing-resource case returns true.
		return false;
	}

	public IndentedList getList() {
		return list;
	}

	public int getRoutingId() { return debugger.context.getRoutingId(); }

	/**
	 * May be called before the GUI exists or when there is no root item. Otherwise it empties the
	 * root and redisplays the list.
	 */
	public void clearList() {
		if (list == null) {
			return;
		}
		
		IndentedListItem root = list.getRootItem();
		
		if (root == null) {
			return;
		}
	
		root.clear();
		list.show();			
	}
	
	public void selectItem(Event evt, IndentedList list, IndentedListItem node)  { }

    	/**
	* IndentedListCallback
    	*/
	public void deselectItem(Event evt, IndentedList list, IndentedListItem node)  { }

    	/**
	* IndentedListCallback
    	*/
	public void expandItem(Event evt, IndentedList list, IndentedListItem node)  { }

	/**
	* IndentedListCallback
	*/
	public void dropOn(Event evt, IndentedList list, IndentedListItem source, IndentedListItem target) {}

	/**
	 * No client data is written, and loading always returns null.
	 */
	public void saveClientData(DataOutputStream s, Object clientData) throws IOException {}
    	public Object loadClientData(DataInputStream s) throws IOException { return null;}

}
