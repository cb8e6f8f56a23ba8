/*
 * Shows an AWT dialog with an optional label in the North, an optional message in the Center and a
 * button row in the South, and reports through the listener how it was closed. The caller sets the
 * listener and the user data, then shows the dialog. OK sends 0, and Cancel or closing the window
 * sends 1, each only after the dialog is hidden.
 */
package belvolio.jws.visual.designer.importer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.rt.awt.MultiLineLabel;

/**
 * Asks the user to confirm: a message (with a label above it), an OK button and, unless its
 * label is null, a Cancel button. Closing the dialog hides it and tells the listener.
 */
public class ConfirmDialog extends java.awt.Dialog {
    private Button ok;
    private Button cancel;
    private ConfirmDialogListener listener;
    private Object userData;

    public ConfirmDialog(Frame f, boolean modal, String title, String msg) {
	// The short form shows no label and uses the localized OK and Cancel texts, so both buttons
	// appear.
	this(f, modal, title, null, msg, I18N.getMsg("jws.ok.button.text"),
	     I18N.getMsg("jws.cancel.button.text"));
    }

    public ConfirmDialog(Frame f, boolean modal, String title, String label, String msg,
			 String okLabel, String cancelLabel) {
	super(f, title, modal);
	setLayout(new BorderLayout(5, 5));
	if (label != null) {
	    add("North", new Label(label));
	}
	if (msg != null) {
	    MultiLineLabel text = new MultiLineLabel();
	    text.setText(msg);
	    add("Center", text);
	}
	Panel buttons = new Panel();
	buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
	buttons.add(ok = new Button(okLabel));
	// With a null cancelLabel the cancel field stays null, and only closing the window reports 1.
	if (cancelLabel != null) {
	    buttons.add(cancel = new Button(cancelLabel));
	}
	add("South", buttons);
	pack();
    }

    public void setListener(ConfirmDialogListener listener, Object userData) {
	this.listener = listener;
	this.userData = userData;
    }

    private void close(int operation) {
	setVisible(false);
	// Without a listener the dialog only hides; userData is handed back unchanged.
	if (listener != null) {
	    listener.confirmDialogClosing(operation, userData);
	}
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT && evt.target == ok) {
	    close(0);
	    return true;
	}
	if ((evt.id == Event.ACTION_EVENT && evt.target == cancel)
	    || evt.id == Event.WINDOW_DESTROY) {
	    close(1);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
