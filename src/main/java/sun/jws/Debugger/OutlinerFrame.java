/*
 * Abstract base for debugger windows built on an Outliner tree. It follows the same pattern as
 * IndentedListFrame: the subclass's makeGUI must create list, and close and help commands are
 * handled the same way. After building the GUI, the constructor registers an ExpansionHandler, so
 * expanding a folder calls debugger.expandItem with this frame's Outliner and that folder.
 */
package sun.jws.Debugger;

import java.awt.BorderLayout;
import java.awt.Event;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserFrame;
import sun.jws.base.DocumentController;
import sun.jws.base.Session;
import sun.jws.env.BasicFrame;

import sunw.kfc.beans.outliner.Outliner;
import sunw.kfc.beans.outliner.OutlinerFolder;

//
//	OutlinerFrame
//
public abstract class OutlinerFrame
extends UserFrame {
	protected Debugger debugger;
	protected DocumentController dc;
	protected String property;
	protected Outliner list;
	protected ExpansionHandler expansionHandler;

//---
// OutlinerFrame Constructor
//---

	public OutlinerFrame(Debugger db, BasicFrame frame,
		DocumentController docControl, String aName,
		String aProperty) {
		super(aName);
		setUseSessionRegistry(false);

		debugger = db;
		dc = docControl;
		property = aProperty;
		setLayout(new BorderLayout());
		makeGUI();
		pack();

		// Registration must come after makeGUI, because list is created there.
		expansionHandler = new ExpansionHandler(this);
		list.addOutlinerFolderObservable(expansionHandler);
	}

	public abstract void makeGUI();

	public boolean handleEvent(Event evt) {
		switch (evt.id) {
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
				// Builds the same help key form as IndentedListFrame and reuses its "resource not
				// defined" message.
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
		return false;
	}

	public Outliner getList() {
		return list;
	}

	public int getRoutingId() { return debugger.context.getRoutingId(); }

	public void clearList() {
		if (list == null) {
			return;
		}

		// The top node is assumed to be an OutlinerFolder.
		OutlinerFolder root = (OutlinerFolder) list.getTopNode();

		if (root == null) {
			return;
		}

		root.removeAllNodes();
		// Called after the nodes are removed so the outliner redraws the emptied tree.
		list.dataChanged();
		list.show();
	}

}
