/*
 * Shows a debugger window that lists exception classes with their handling mode, and lets the user
 * change the mode of selected entries, show their source, or add a class by name. The constructor
 * seeds eleven standard runtime exceptions locally with mode 1, without sorting. Button actions
 * send requests to debugger.debuggee under this frame's routing id and then call update(), which
 * asks the debuggee for its exception list; updateDisplay takes the returned list and rebuilds the
 * items. syncDebuggee pushes every local entry to the debuggee and sends a sync message, and
 * doSort stays false until listSynced sets it.
 */
package sun.jws.Debugger;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.IndentedList;
import sun.jws.awt.IndentedListItem;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.DocumentController;
import sun.jws.env.BasicFrame;

/**
 * Define the Exceptions frame.
 */

public class ExceptionsFrame extends IndentedListFrame  {
	TextField exceptionName;
	UserTextButton uncaughtButton;
	UserTextButton alwaysButton;
	UserTextButton ignoreButton;
	UserTextButton showSrcButton;
	UserTextButton addButton;
	/**
	 * When true, every add or refresh re-sorts the root's items by class name; it is false from
	 * construction through syncDebuggee until listSynced runs.
	 */
	boolean doSort;

	ExceptionsFrame(Debugger db, BasicFrame frame, DocumentController docControl) {
		super(db, frame, docControl, "jws.debug-exceptions", "exceptions");
		// Seeding needs list to exist already: if it is still null, addExceptionToDisplay returns
		// and the list starts empty.
		initExceptionsList();
	}
        //--------------
	// make gui
        
	public void makeGUI() {
		Panel p = new Panel();
		p.setLayout(new BorderLayout());

		list = new IndentedList(this, 50 /* indent */, /* expandable */ true);
		list.setImplementationStyle(1); /* list */
		p.add("Center", list);

		Panel buttons = new Panel();
		buttons.setLayout(new ColumnLayout());

		Panel p1 = new Panel();
		p1.setLayout(new GridLayout(1,5));
		// The same keys are the command strings tested in action(), so a renamed key must be
		// changed in both places.
		uncaughtButton = new UserTextButton("jws.debug-exceptions.break-on-uncaught");
		alwaysButton = new UserTextButton("jws.debug-exceptions.break-always");
		ignoreButton = new UserTextButton("jws.debug-exceptions.ignore");
		showSrcButton = new UserTextButton("jws.debug-exceptions.show-source");
		p1.add(uncaughtButton);
		p1.add(alwaysButton);
		p1.add(ignoreButton);
		p1.add(showSrcButton);
		buttons.add(p1);

		Panel p2 = new Panel();
		p2.setLayout(new BorderLayout());
		p2.add("West", new UserLabel("jws.debug-exceptions.exception"));
		exceptionName = new UserTextField();
		p2.add("Center", exceptionName);
		addButton = new UserTextButton("jws.debug-exceptions.add");
		p2.add("East", addButton);
		buttons.add(p2);

		p2 = new Panel();
		p2.setLayout(new FlowLayout());
		p2.add(new UserTextButton("jws.debug-dialog.close"));
		p2.add(new UserTextButton("jws.debug-dialog.help"));
		buttons.add(p2);

		p.add("South", buttons);
		add("Center", p);
	}

	//-----------------
	// Event handling
        
	public boolean action(Event evt, Object action) {
	    
            // Non-string actions, such as those from the close and help buttons' base handling, go
            // to the superclass unchanged.
            if (!(action instanceof String)) {
	      return super.action(evt,action);
            }
	
	    String cmd  = (String)action;
	    
            // Mode codes: break-on-uncaught sends 3, break-always 1, ignore 2; the seeded defaults
            // use 1.
            if (cmd.equals("jws.debug-exceptions.break-on-uncaught")) {
                setExceptionHandling(3);
		return true;
	    }
	    if (cmd.equals("jws.debug-exceptions.break-always")) {
	        setExceptionHandling(1);
		return true;
	    }
	    if (cmd.equals("jws.debug-exceptions.ignore")) {
                setExceptionHandling(2);
		return true;
	    }
	    if (cmd.equals("jws.debug-exceptions.show-source")) {
	        viewSelectedException();
		return true;
	    }
	    if (cmd.equals("jws.debug-exceptions.add")) {
	        addException();
		return true;
	    }
	    return super.action(evt,action);
	}

	/**
	 * Only the five action buttons are toggled; the text field and the close and help buttons stay
	 * as they are.
	 */
	public void enable() {
		uncaughtButton.enable();
		alwaysButton.enable();
		ignoreButton.enable();
		showSrcButton.enable();
		addButton.enable();
	}

	public void disable() {
		uncaughtButton.disable();
		alwaysButton.disable();
		ignoreButton.disable();
		showSrcButton.disable();
		addButton.disable();
	}

	//-----------------
	// initialization
        
	private void initExceptionsList() {
		doSort = false; // make sure we don't attempt to sort as we add items 
				// since list isn't sorted presently

		addExceptionToDisplay("java.lang.ArithmeticException", 1);
		addExceptionToDisplay("java.lang.ArrayIndexOutOfBoundsException", 1);
		addExceptionToDisplay("java.lang.ArrayStoreException", 1);
		addExceptionToDisplay("java.lang.ClassCastException", 1);
		addExceptionToDisplay("java.lang.IllegalArgumentException", 1);
		addExceptionToDisplay("java.lang.IllegalMonitorStateException", 1);
		addExceptionToDisplay("java.lang.IndexOutOfBoundsException", 1);
		addExceptionToDisplay("java.lang.NegativeArraySizeException", 1);
		addExceptionToDisplay("java.lang.NullPointerException", 1);
		addExceptionToDisplay("java.util.EmptyStackException", 1);
		addExceptionToDisplay("java.util.NoSuchElementException", 1);
	}

	/**
	 * Only direct children of the root are visited, and selected items whose data is not an
	 * ExceptionInfo are skipped; the list is then refetched so labels show the debuggee's modes.
	 */
	void setExceptionHandling(int mode) {
		if (list == null) {
			return;
		}
		IndentedListItem root = list.getRootItem();
		if (root == null) {
			return;
		}

		for (Enumeration e = root.elements() ; e.hasMoreElements() ;) {
			IndentedListItem item = (IndentedListItem)e.nextElement();
			if (item.isSelected()) {
				Object itemData = item.getItemData();
				if ((itemData != null) && (itemData instanceof ExceptionInfo)) {
					ExceptionInfo ei = (ExceptionInfo)itemData;
					debugger.debuggee.setExceptionHandling(getRoutingId(), ei.classname, mode);
				}
			}
		}
		update();
	}

	private void viewSelectedException() {
		if (list == null) {
			return;
		}
		IndentedListItem root = list.getRootItem();
		if (root == null) {
			return;
		}

		for (Enumeration e = root.elements() ; e.hasMoreElements() ;) {
			IndentedListItem item = (IndentedListItem)e.nextElement();
			if (item.isSelected()) {
				Object itemData = item.getItemData();
				// Unlike setExceptionHandling, this assumes every selected item carries an
				// ExceptionInfo.
				ExceptionInfo ei = (ExceptionInfo)itemData;
				debugger.listSource(ei);
			}
		}
		update();
	}

	private void addException() {
		String ex = exceptionName.getText();
		// An empty field shows an error and sends nothing; any other text goes to the debuggee
		// untrimmed, and the list is not refreshed here.
		if ((ex == null) || (ex.length() == 0)) {
			ErrorDialog.show(this, I18N.getMsg("sun.jws.Debugger.ExceptionsFrame.You__must__specify__an__.1"));
			return;
		}
		debugger.debuggee.loadExceptionClass(getRoutingId(), ex);
	}

	void update() {
		debugger.debuggee.getExceptions(getRoutingId());
	}

	//--------------
	// link with debugger
        
	void updateDisplay(ExceptionInfo[] eiList) {
		if (list == null) {
			return;
		}
		IndentedListItem root = list.getRootItem();
		if (root == null) {
			return;
		}

		// A null or empty reply clears every entry rather than leaving the old ones shown.
		if ((eiList == null) || (eiList.length == 0)) {
			root.clear();
			list.show();
			return;
		}

		IndentedListItem[] items = new IndentedListItem[eiList.length];

		if (items == null) {
			return;
		}

		for (int i = 0 ; i < items.length ; ++i) {
			ExceptionInfo ei = eiList[i];
			// Label is the mode string, " : ", then the class name; the class name is the key, so
			// sorting orders by class name.
			String label = ExceptionInfo.toModeString(ei.mode) + " : " + ei.classname;
			// no icon
            		String key = ei.classname;

			items[i]  = new IndentedListItem(null, null, null, label, ei, key, this);
			items[i].setExpandable(false);
		}

		// The whole item set comes from the reply, so entries added only locally are not kept
		// unless the debuggee returned them.
		root.updateItems(items);
		if (doSort) {
			root.sortByKey();
		}
		list.show();
	}

	void addExceptionToDisplay(String aClassname, int aMode) {
		ExceptionInfo ei = new ExceptionInfo(); 
		ei.classname  = aClassname; 
		ei.mode = aMode; 
		addExceptionToDisplay(ei); 
	}

	void addExceptionToDisplay(ExceptionInfo ei) {
		if ((list == null) || (ei == null)) {
			return;
		}
		IndentedListItem root = list.getRootItem();
		if (root == null) {
			return;
		}

		String label = ExceptionInfo.toModeString(ei.mode) + " : " + ei.classname;
		// no icon
		String key = ei.classname;
	
		// A class already listed is left untouched, including its mode and label, so adding
		// "java.lang.NullPointerException" twice gives one entry.
		IndentedListItem current = root.findByKey(key);

		if (current == null) {
			IndentedListItem newItem = new IndentedListItem(null, null, null, label, ei, key, this);
			newItem.setExpandable(false);
			root.addItem(newItem);
		}

		if (doSort) {
			root.sortByKey();
		}
		list.show();
	}

	void syncDebuggee() {
		if (list == null) {
			return;
		}
		IndentedListItem root = list.getRootItem();
		if (root == null) {
			return;
		}

		// Every sync request uses routing id -2 rather than getRoutingId().
		int routingId = -2;
		doSort = false; // make sure the list is not sorted 
				// while we're still adding the exceptions

		// set Debuggee to local state
		for (Enumeration e = root.elements() ; e.hasMoreElements() ;) {
			IndentedListItem item = (IndentedListItem)e.nextElement();
			// Each entry sends loadExceptionClass before setExceptionHandling, so the class is
			// requested before its mode is set.
			if (!item.isRoot()) {
				ExceptionInfo ei = (ExceptionInfo)item.getItemData();
				debugger.debuggee.loadExceptionClass(routingId, ei.classname);
				debugger.debuggee.setExceptionHandling(routingId, ei.classname, ei.mode);
			}
		}
		// no more changes; tell the agent the list is synced
		debugger.debuggee.synchronizeMessage(routingId,"exceptions-list-synced", false); 
	}

	void listSynced() {
		// Also affects later updateDisplay calls, which then sort each refreshed list.
		doSort = true; // from now on, each time an item is added, keep the list sorted
	}
}
