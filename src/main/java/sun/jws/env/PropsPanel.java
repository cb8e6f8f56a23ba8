/*
 * Base for one settings card: subclasses load values in reset and store them in apply, returning
 * false to reject the input.
 */
package sun.jws.env;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;

abstract class PropsPanel extends Panel {
	final static String propName = "propswin";
    boolean syntaxHighlightingOn=false; 
	Frame owner;

	PropsPanel(Frame owner) {
		// GridLayout(0,2) allows any number of rows in two columns.
		this(new GridLayout(0,2), owner);	// default is two columns
	}

	PropsPanel(LayoutManager layout, Frame owner) {
		super();
		setLayout(layout);
	this.owner=owner;
	}

	abstract boolean apply();
	abstract void reset();

	void showError(String msgProp) {
		// The key is appended to "propswin", so ".badhostname" looks up "propswin.badhostname".
		ErrorDialog.show(owner,I18N.getMessage(propName+msgProp));
	}

	void showError(String msg, String arg) {
		ErrorDialog.show(owner,I18N.fmtMsg(propName+msg,arg));
	}
}
